package lanvetia.com.myapplication.bean;

/**
 * A lesson socket message; only its code is read, to pick the message type.
 */
public class GetMsgBean {

    private int code;

    public int getCode() {
        return code;
    }
}
