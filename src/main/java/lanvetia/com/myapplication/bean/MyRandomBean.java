/*
 * Pairs two strings, tu and wen, with getters and setters; the empty constructor leaves both null,
 * while the other sets both at once.
 */
package lanvetia.com.myapplication.bean;

public class MyRandomBean {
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

    public MyRandomBean(String tu, String wen) {
        this.tu = tu;
        this.wen = wen;
    }

    public MyRandomBean() {
    }
}
