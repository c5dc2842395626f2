package lanvetia.com.myapplication.bean;

/**
 * The avatar upload reply: a code and, in data, the address of the uploaded picture.
 */
public class Header_update {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
