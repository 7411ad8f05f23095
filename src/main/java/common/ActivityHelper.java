package common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/** Lays the activity out behind transparent status and navigation bars, so the skin fills the screen. */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** The system may reset the bars while the activity is away, so they are laid out again. */
    public static void resume(Activity activity) {
        setup(activity);
    }
}
