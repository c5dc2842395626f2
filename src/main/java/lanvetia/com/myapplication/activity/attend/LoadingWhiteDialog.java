package lanvetia.com.myapplication.activity.attend;

import android.content.Context;
import android.graphics.Color;

/**
 * The same loading dialog as LoadingDialog, on a white box with dark text.
 */
public class LoadingWhiteDialog extends LoadingDialog {

    public LoadingWhiteDialog(Context context, int cancelable) {
        super(context, cancelable, Color.WHITE, Color.parseColor("#333333"));
    }
}
