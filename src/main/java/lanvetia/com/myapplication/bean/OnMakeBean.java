package lanvetia.com.myapplication.bean;

/**
 * The reply to a booking request; only its code is read.
 */
public class OnMakeBean {

    private int code;

    public int getCode() {
        return code;
    }
}
