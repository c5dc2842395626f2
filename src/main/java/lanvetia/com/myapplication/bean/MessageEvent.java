package lanvetia.com.myapplication.bean;

/**
 * An EventBus event carrying a code; 200 tells the home card to reload the next class.
 */
public class MessageEvent {

    private int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
