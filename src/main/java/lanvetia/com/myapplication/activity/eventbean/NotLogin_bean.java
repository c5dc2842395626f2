package lanvetia.com.myapplication.activity.eventbean;

/**
 * Posted on logout; code 101 closes the main screen.
 */
public class NotLogin_bean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
