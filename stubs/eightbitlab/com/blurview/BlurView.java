/*
 * Stand-in for the BlurView library: a plain FrameLayout that keeps the root and radius it is
 * given and lays out its children. It renders no blur.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private ViewGroup blurRoot;

    private float blurRadius;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView setupWith(ViewGroup root) {
        blurRoot = root;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        return this;
    }
}
