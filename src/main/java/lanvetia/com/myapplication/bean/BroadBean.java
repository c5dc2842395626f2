package lanvetia.com.myapplication.bean;

/**
 * The ad card reply. Every field of data is an Object that may be null; callers fall back to
 * built-in text or images then.
 */
public class BroadBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private Object title;
        private Object subTitle;
        private Object adAbstract;
        private Object img;
        private Object contentPageUrl;

        public Object getTitle() {
            return title;
        }

        public Object getSubTitle() {
            return subTitle;
        }

        public Object getAdAbstract() {
            return adAbstract;
        }

        public Object getImg() {
            return img;
        }

        public Object getContentPageUrl() {
            return contentPageUrl;
        }
    }
}
