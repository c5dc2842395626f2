/*
 * Builds its whole layout in code: a vertical LinearLayout with a ProgressBar above a TextView, 20
 * dp padding, and a GradientDrawable with 8 dp corners in the given background color. The window
 * background is made transparent, so only the rounded box shows. setMessage changes the text after
 * construction.
 */
package lanvetia.com.myapplication.activity.attend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner over a message, on a dark rounded box. The int is 1 when the back
 * key may cancel it (the cancel listener then runs); touching outside never cancels it.
 */
public class LoadingDialog extends Dialog {

    private TextView messageTv;

    public LoadingDialog(Context context, int cancelable) {
        // #CC000000 is black with alpha 0xCC, about 80% opaque, under white text.
        this(context, cancelable, Color.parseColor("#CC000000"), Color.WHITE);
    }

    LoadingDialog(Context context, int cancelable, int backgroundColor, int textColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels: at density 3.0 this is 60 px, and the message gets half of that, 30 px,
        // above it.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        messageTv = new TextView(context);
        messageTv.setTextColor(textColor);
        // With a single argument, setTextSize takes the size in sp.
        messageTv.setTextSize(14);
        messageTv.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageTv);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any value other than 1, such as 0 or 2, makes the dialog non-cancelable by Back.
        setCancelable(cancelable == 1);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }
}
