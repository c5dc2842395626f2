package lanvetia.com.myapplication.bean;

import java.util.List;

/**
 * The feed reply: a list of items, each with an id and a picture address.
 */
public class MBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String pic;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }
    }
}
