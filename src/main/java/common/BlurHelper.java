package common;

import android.view.ViewGroup;

import eightbitlab.com.blurview.BlurView;

/** Blurs what lies under the panel. */
public final class BlurHelper {

    private static final float BLUR_RADIUS = 16f;

    private BlurHelper() {
    }

    public static void setupBlur(BlurView blurView, ViewGroup root) {
        blurView.setupWith(root).setBlurRadius(BLUR_RADIUS);
    }
}
