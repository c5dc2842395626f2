package lanvetia.com.myapplication.bean;

/**
 * The reply to a cancelled booking; only its code is read.
 */
public class RefershBean {

    private int code;

    public int getCode() {
        return code;
    }
}
