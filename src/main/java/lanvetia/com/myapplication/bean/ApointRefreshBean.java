/*
 * Carries only an integer code, read and written through its accessor pair.
 */
package lanvetia.com.myapplication.bean;

public class ApointRefreshBean {

    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }



}
