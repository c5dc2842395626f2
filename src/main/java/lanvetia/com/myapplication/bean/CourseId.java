/*
 * Groups a course id, an appointment id and an int status as mutable fields with getters and
 * setters.
 */
package lanvetia.com.myapplication.bean;

public class CourseId {
    String courseid;
    String appointid;
    int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setAppointid(String appointid) {
        this.appointid = appointid;
    }

    public String getAppointid() {
        return appointid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCourseid() {
        return courseid;
    }


    /**
     * Prints only courseid; appointid and status are not part of the returned text.
     */
    @Override
    public String toString() {
        return "CourseId{" +
                "courseid='" + courseid + '\'' +
                '}';
    }
}
