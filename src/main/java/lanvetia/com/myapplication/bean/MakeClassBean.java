/*
 * Wraps one string, given to its only constructor and replaceable later through setMakeclass.
 */
package lanvetia.com.myapplication.bean;

public class MakeClassBean {

    public MakeClassBean(String makeclass) {
        this.makeclass = makeclass;
    }

    String makeclass;
    


    public void setMakeclass(String makeclass) {
        this.makeclass = makeclass;
    }

    public String getMakeclass() {
        return makeclass;
    }


}
