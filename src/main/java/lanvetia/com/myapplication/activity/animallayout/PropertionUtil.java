package lanvetia.com.myapplication.activity.animallayout;

/**
 * Scales sizes from the 375 dp wide design to this screen.
 */
public class PropertionUtil {

    /**
     * Returns designDp scaled to this screen's width, in dp: designDp * (widthPixels / density) / 375.
     */
    public float getmargin_left(int widthPixels, float density, float designDp) {
        return designDp * (widthPixels / density) / 375f;
    }
}
