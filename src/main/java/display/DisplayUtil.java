package display;

import android.content.res.Resources;

/** Screen sizes from the system display metrics, usable without a context. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
