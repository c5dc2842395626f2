package lanvetia.com.myapplication.bean;

/**
 * Lesson socket message 1015: a gift, with its combo flag, credit and section id.
 */
public class GetMsgBean_1015 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean combo;
        private int credit;
        private int sectionId;

        public boolean getCombo() {
            return combo;
        }

        public int getCredit() {
            return credit;
        }

        public int getSectionId() {
            return sectionId;
        }
    }
}
