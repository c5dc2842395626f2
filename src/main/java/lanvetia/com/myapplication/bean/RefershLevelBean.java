/*
 * Holds a result whose payload is a list of course records; each record can carry a nested
 * AppointBean and a typed ReportBean. The outer class keeps a code, a message and the
 * List<DataBean>. A caller reads each entry's fields, then its report and appointment when they
 * are non-null. Every class only stores and returns values through getters and setters, with no
 * checks, copies or conversions; unset references read as null and ints as 0.
 */
package lanvetia.com.myapplication.bean;

import java.util.List;

public class RefershLevelBean {

    /**
     * Integer result code, 0 when never set.
     */
    private int code;
    private String msg;
    /**
     * A list of entries; it is null until setData is called and may also be empty.
     */
    private List<DataBean> data;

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
     * Returns the stored list itself, so changes made through it alter this object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One course entry, with no status field of its own; the only status values in an entry sit
     * inside ReportBean and AppointBean.
     */
    public static class DataBean {

        private String courseId;
        private String courseName;
        private String teacher;
        private String teacherSex;
        private String teachingStyle;
        /**
         * courseLevel and topicNum are ints, so a missing value reads as 0.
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
         * reportId stays an Object and accepts any value, while report below is typed as
         * ReportBean.
         */
        private Object reportId;
        private String sentencePoints;
        private String wordsPoints;
        /**
         * Typed report object, so its fields can be read without a cast; it is null until
         * setReport is called.
         */
        private ReportBean report;
        /**
         * appointActionStatus is an Object, so it can be null or any type, and reading it as a
         * number needs a type check and a cast.
         */
        private Object appointActionStatus;
        /**
         * lock is an int and defaults to 0; nothing here checks its value.
         */
        private int lock;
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

        /**
         * Returns the stored object unchanged, possibly null.
         */
        public Object getAppointActionStatus() {
            return appointActionStatus;
        }

        public void setAppointActionStatus(Object appointActionStatus) {
            this.appointActionStatus = appointActionStatus;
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

        /**
         * Returns the ReportBean reference itself or null, so callers must check for null before
         * reading report_id or status.
         */
        public ReportBean getReport() {
            return report;
        }

        public void setReport(ReportBean report) {
            this.report = report;
        }

        public AppointBean getAppoint() {
            return appoint;
        }

        public void setAppoint(AppointBean appoint) {
            this.appoint = appoint;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        /**
         * Appointment attached to one entry; it is static, so it is built on its own and set with
         * setAppoint.
         */
        public static class AppointBean {

            private String appointId;
            private String courseId;
            private String studentId;
            /**
             * classId is an Object, while the other ids are Strings.
             */
            private Object classId;
            /**
             * appointTime is a raw String; no format is enforced.
             */
            private String appointTime;
            /**
             * Appointment status, independent of ReportBean.status.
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

        /**
         * Report attached to one entry, holding an id, an int status and a begin time; its fields
         * use underscore names, and the accessors are named to match.
         */
        public static class ReportBean {

            /**
             * report_id is a String here, whereas the entry's reportId is an Object; the two are
             * separate fields and nothing keeps them equal.
             */
            private String report_id;
            /**
             * Defaults to 0 when never set, and no range is checked.
             */
            private int status;
            /**
             * class_begin_time is stored as a raw String with no parsing.
             */
            private String class_begin_time;

            public String getReport_id() {
                return report_id;
            }

            public void setReport_id(String report_id) {
                this.report_id = report_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getClass_begin_time() {
                return class_begin_time;
            }

            public void setClass_begin_time(String class_begin_time) {
                this.class_begin_time = class_begin_time;
            }
        }
    }
}
