/*
 * Loads a custom typeface from the app's bundled font assets on each call, logging the asset path
 * first.
 */
package lanvetia.com.myapplication.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class levelfont {

    public levelfont() {

    }

    public Typeface getlevelfont(Context context){
        String mFonttype="fonts/guankaziti.ttf";
        Log.d("字体路径",""+mFonttype);
        return Typeface.createFromAsset(context.getAssets(),mFonttype);
    }

}
