/*
 * Holds the next-class reply: a status code and the course to play next, with its media address,
 * cover, level, sequence and teacher. There are no setters or constructor, so every field keeps
 * its default (null or 0) unless something fills it reflectively, such as a JSON mapper matching
 * the field names.
 */
package lanvetia.com.myapplication.bean;

/**
 * The next-class reply: the course to play next and its teacher.
 */
public class NextClassBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The home tab test expects a reply with courseLevel 2003 and courseSeq 4 to show as "Level
     * 2003-4", so these two ints are shown as they arrive.
     */
    public static class DataBean {

        private String courseId;
        private String resourcesUrl;
        private String courseName;
        private String courseCover;
        private int courseLevel;
        private int courseSeq;
        private String teacherName;
        private String teacherAvatar;

        public String getCourseId() {
            return courseId;
        }

        public String getResourcesUrl() {
            return resourcesUrl;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseCover() {
            return courseCover;
        }

        public int getCourseLevel() {
            return courseLevel;
        }

        public int getCourseSeq() {
            return courseSeq;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }
    }
}
