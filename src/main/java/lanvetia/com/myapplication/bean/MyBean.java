/*
 * Pairs two strings, tu and wen; the only constructor needs both, and each can be replaced later
 * by its setter.
 */
package lanvetia.com.myapplication.bean;

public class MyBean {
    String tu;
    String wen;

    public String getTu() {
        return tu;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public String getWen() {
        return wen;
    }

    public void setWen(String wen) {
        this.wen = wen;
    }

    public MyBean(String tu, String wen) {
        this.tu = tu;
        this.wen = wen;
    }
}
