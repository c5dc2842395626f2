package lanvetia.com.myapplication.bean;

/**
 * Only its nested types are used, as a field type in MakeClassActivity.
 */
public class SubscribeBean {

    public static class DataBean {

        public static class ListBean {

            public static class CourseBean {
            }
        }
    }
}
