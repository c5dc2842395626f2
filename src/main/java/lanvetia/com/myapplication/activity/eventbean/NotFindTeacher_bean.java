package lanvetia.com.myapplication.activity.eventbean;

/**
 * Posted when no teacher is free for the class (socket message 1001).
 */
public class NotFindTeacher_bean {

    private String teacherid;

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }
}
