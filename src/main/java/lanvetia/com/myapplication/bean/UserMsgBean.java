/*
 * Holds the user-info reply: a status code and the child's profile, with English name, birth date,
 * portrait address, sex, type and points. Only getters exist, so the fields stay null or 0 unless
 * filled reflectively.
 */
package lanvetia.com.myapplication.bean;

/**
 * The user-info reply: a code and the child's profile.
 */
public class UserMsgBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String englishName;
        /**
         * Declared as Object, so its runtime type depends on how the reply was parsed; callers
         * must check it before casting, and it may be null.
         */
        private Object studentBirth;
        private String studentPortraitUrl;
        private int studentSex;
        private int studentType;
        private int membershipPoints;

        public String getEnglishName() {
            return englishName;
        }

        public Object getStudentBirth() {
            return studentBirth;
        }

        public String getStudentPortraitUrl() {
            return studentPortraitUrl;
        }

        public int getStudentSex() {
            return studentSex;
        }

        public int getStudentType() {
            return studentType;
        }

        public int getMembershipPoints() {
            return membershipPoints;
        }
    }
}
