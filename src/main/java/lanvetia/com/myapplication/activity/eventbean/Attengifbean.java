package lanvetia.com.myapplication.activity.eventbean;

/**
 * Posted for a gift in class (socket message 1015): combo flag, credit and section id.
 */
public class Attengifbean {

    private boolean combo;
    private int credit;
    private int sectionId;

    public Attengifbean(boolean combo, int credit, int sectionId) {
        this.combo = combo;
        this.credit = credit;
        this.sectionId = sectionId;
    }

    public int getCredit() {
        return credit;
    }
}
