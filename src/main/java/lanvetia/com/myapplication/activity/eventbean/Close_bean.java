package lanvetia.com.myapplication.activity.eventbean;

/**
 * Posted when the class room closes; code 101 closes the lesson socket.
 */
public class Close_bean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
