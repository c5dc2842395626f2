package lanvetia.com.myapplication.bean;

/**
 * The reply to a profile update; only its code is read.
 */
public class StudentSuccessBean {

    private int code;

    public int getCode() {
        return code;
    }
}
