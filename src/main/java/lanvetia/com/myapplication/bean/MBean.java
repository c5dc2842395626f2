package lanvetia.com.myapplication.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * The feed reply: a list of items, each with an id and a picture address.
 */
public class MBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The items of a feed reply body, or null when the body is empty, is not JSON of this form or
     * holds no data list.
     */
    public static List<DataBean> dataOf(String body) {
        try {
            MBean mBean = new Gson().fromJson(body, MBean.class);
            return mBean == null ? null : mBean.getData();
        } catch (JsonSyntaxException e) {
            return null;
        }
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
