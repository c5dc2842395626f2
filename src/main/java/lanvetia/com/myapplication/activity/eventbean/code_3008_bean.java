package lanvetia.com.myapplication.activity.eventbean;

/**
 * Posted (sticky) when the teacher left the class, code 3008.
 */
public class code_3008_bean {

    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
