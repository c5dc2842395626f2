package lanvetia.com.myapplication.bean;

/**
 * Lesson socket message 3001: the teacher took the class; data holds the room id.
 */
public class GetMsgBean_3001 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String roomId;

        public String getRoomId() {
            return roomId;
        }
    }
}
