/*
 * Relative layout that inflates attend_share_layout into itself; its only constructor takes an
 * AttributeSet, which is the one XML layout inflation calls.
 */
package lanvetia.com.myapplication.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import lanvetia.com.myapplication.R;

public class Share_friend extends RelativeLayout {
    public Share_friend(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater lay = LayoutInflater.from(context);
        lay.inflate(R.layout.attend_share_layout, this);
    }
}
