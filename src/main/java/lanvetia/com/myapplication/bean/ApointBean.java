/*
 * Holds one result as plain mutable objects: an outer wrapper with an integer code, a message
 * string and a single nested DataBean, which can in turn hold one AppointBean. Each class only
 * stores and returns values through paired getters and setters, with no validation, conversion or
 * shared state. A caller fills an instance through the setters and reads the same references back.
 * Reference fields stay null and int fields stay 0 until set, and the nested classes are static,
 * so each can be created without an outer instance.
 */
package lanvetia.com.myapplication.bean;

public class ApointBean {

    /**
     * Integer result code with no range enforced; 0 is also what an instance reports when the code
     * was never set, so a default and an explicit 0 can't be told apart.
     */
    private int code;
    private String msg;
    /**
     * A single object rather than a list; it stays null until setData is called, so callers must
     * check it before reading any course field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference itself, so changes made through it show up in this wrapper too.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Course record carried inside the wrapper; it is static, so it is created on its own and
     * attached with setData.
     */
    public static class DataBean {

        private String courseId;
        private String courseName;
        private String teacher;
        private String teacherSex;
        private String teachingStyle;
        /**
         * courseLevel and topicNum are primitive ints, so a missing value reads as 0, unlike the
         * String fields, which read as null.
         */
        private int courseLevel;
        private String forKidCharacter;
        private String forKidAge;
        private String courseTopic;
        private String courseScene;
        private String teachingTool;
        private int topicNum;
        private String englishName;
        private String teacherPortrait;
        private String courseCover;
        private String introVideo;
        /**
         * reportId and report are typed as Object, so any value can be stored; no getter narrows
         * the type, so a caller must check the runtime type before casting.
         */
        private Object reportId;
        private String sentencePoints;
        private String wordsPoints;
        private Object report;
        /**
         * status, appointActionStatus and lock are int flags that each default to 0; the class
         * gives their values no meaning and doesn't check them.
         */
        private int status;
        private int appointActionStatus;
        private int lock;
        /**
         * Nested appointment, null until setAppoint is called.
         */
        private AppointBean appoint;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getTeacherSex() {
            return teacherSex;
        }

        public void setTeacherSex(String teacherSex) {
            this.teacherSex = teacherSex;
        }

        public String getTeachingStyle() {
            return teachingStyle;
        }

        public void setTeachingStyle(String teachingStyle) {
            this.teachingStyle = teachingStyle;
        }

        public int getCourseLevel() {
            return courseLevel;
        }

        public void setCourseLevel(int courseLevel) {
            this.courseLevel = courseLevel;
        }

        public String getForKidCharacter() {
            return forKidCharacter;
        }

        public void setForKidCharacter(String forKidCharacter) {
            this.forKidCharacter = forKidCharacter;
        }

        public String getForKidAge() {
            return forKidAge;
        }

        public void setForKidAge(String forKidAge) {
            this.forKidAge = forKidAge;
        }

        public String getCourseTopic() {
            return courseTopic;
        }

        public void setCourseTopic(String courseTopic) {
            this.courseTopic = courseTopic;
        }

        public String getCourseScene() {
            return courseScene;
        }

        public void setCourseScene(String courseScene) {
            this.courseScene = courseScene;
        }

        public String getTeachingTool() {
            return teachingTool;
        }

        public void setTeachingTool(String teachingTool) {
            this.teachingTool = teachingTool;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getTeacherPortrait() {
            return teacherPortrait;
        }

        public void setTeacherPortrait(String teacherPortrait) {
            this.teacherPortrait = teacherPortrait;
        }

        public String getCourseCover() {
            return courseCover;
        }

        public void setCourseCover(String courseCover) {
            this.courseCover = courseCover;
        }

        public String getIntroVideo() {
            return introVideo;
        }

        public void setIntroVideo(String introVideo) {
            this.introVideo = introVideo;
        }

        public Object getReportId() {
            return reportId;
        }

        public void setReportId(Object reportId) {
            this.reportId = reportId;
        }

        public String getSentencePoints() {
            return sentencePoints;
        }

        public void setSentencePoints(String sentencePoints) {
            this.sentencePoints = sentencePoints;
        }

        public String getWordsPoints() {
            return wordsPoints;
        }

        public void setWordsPoints(String wordsPoints) {
            this.wordsPoints = wordsPoints;
        }

        public Object getReport() {
            return report;
        }

        public void setReport(Object report) {
            this.report = report;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAppointActionStatus() {
            return appointActionStatus;
        }

        public void setAppointActionStatus(int appointActionStatus) {
            this.appointActionStatus = appointActionStatus;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public AppointBean getAppoint() {
            return appoint;
        }

        public void setAppoint(AppointBean appoint) {
            this.appoint = appoint;
        }

        /**
         * Appointment details attached to a course; its courseId is a separate field from
         * DataBean.courseId, and nothing here keeps the two equal.
         */
        public static class AppointBean {

            private String appointId;
            private String courseId;
            private String studentId;
            /**
             * classId is an Object, so unlike the String ids beside it, it may hold any type.
             */
            private Object classId;
            /**
             * appointTime is kept as a raw String; no parsing or format check happens here.
             */
            private String appointTime;
            /**
             * This status is separate from DataBean.status, and setting one leaves the other
             * unchanged.
             */
            private int status;

            public String getAppointId() {
                return appointId;
            }

            public void setAppointId(String appointId) {
                this.appointId = appointId;
            }

            public String getCourseId() {
                return courseId;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public Object getClassId() {
                return classId;
            }

            public void setClassId(Object classId) {
                this.classId = classId;
            }

            public String getAppointTime() {
                return appointTime;
            }

            public void setAppointTime(String appointTime) {
                this.appointTime = appointTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
