/*
 * Builds a one-button dialog in code with no layout file. The Builder collects a title, a message,
 * a button label and a listener, and create() lays them out top to bottom on a rounded white card.
 * The dialog comes back unshown, and the caller shows it. Each create() call makes a new dialog
 * from the Builder's current values.
 */
package lanvetia.com.myapplication.socket;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and one button, made by its Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * The setters return void, so calls cannot be chained; set every value before create(),
     * because create() reads the fields only once.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * The listener is optional; with none set, the button does nothing, not even close the
         * dialog.
         */
        public void setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // This has to run before setContentView, or the window refuses the feature.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Converts dp to pixels: at density 2.0, padding is 40 px and the corner radius 16 px;
            // the bottom padding is half, 20 px, because the button already has its own inner
            // space.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            layout.setBackground(background);

            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            // Sizes given to setTextSize without a unit are in sp, so these follow the user's font
            // scale.
            titleTv.setTextSize(18);
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            titleTv.setTextColor(Color.parseColor("#333333"));
            layout.addView(titleTv);

            TextView messageTv = new TextView(context);
            messageTv.setText(message);
            messageTv.setTextSize(15);
            messageTv.setTextColor(Color.parseColor("#666666"));
            messageTv.setPadding(0, padding / 2, 0, padding / 2);
            layout.addView(messageTv);

            Button button = new Button(context);
            button.setText(positiveButtonText);
            // A click never dismisses the dialog by itself; the listener gets the dialog and
            // BUTTON_POSITIVE and must call dismiss if the dialog should close.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.addView(button);

            dialog.setContentView(layout);
            // The window's own background is made transparent so that only the card's rounded
            // corners show, not a square frame behind them.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            return dialog;
        }
    }
}
