package lanvetia.com.myapplication.activity.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts with the application context given by init, which the Application calls in
 * onCreate.
 */
public class ToastUtils {

    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
