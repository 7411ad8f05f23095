package com.evrarel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import common.R;

import eightbitlab.com.blurview.BlurView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static final String WATCHER = "com.evrarel.applockwatcher";

    /** Starts the activity that the manifest gives as the launcher's. */
    public static ActivityController<LaunchActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup();
    }

    private static ShadowPackageManager installWatcher() {
        PackageInfo info = new PackageInfo();
        info.packageName = WATCHER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WATCHER;
        info.applicationInfo.nonLocalizedLabel = "App Lock";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        return pm;
    }

    private static int resIdOf(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchLaysOutWindowBlurAndHidesOverlay() {
        ActivityController<LaunchActivity> controller = launch();
        LaunchActivity activity = controller.get();
        Window window = activity.getWindow();
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, window.getNavigationBarColor());
        assertNotEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        BlurView blurView = activity.findViewById(R.id.blurView);
        assertSame(activity.findViewById(R.id.contentView), ReflectionHelpers.getField(blurView, "blurRoot"));
        assertEquals(View.GONE, activity.findViewById(R.id.fmvOverlay).getVisibility());

        window.setStatusBarColor(Color.RED);
        controller.pause().resume();
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
    }

    @Test
    public void missingWatcherShowsPlainLayerWithFallbackIcon() {
        LaunchActivity activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.itmAppLayer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.itmOAppLayer).getVisibility());
        assertEquals(activity.getString(R.string.app_name_format, activity.getString(R.string.app_name)),
                ((TextView) activity.findViewById(R.id.txvAppName)).getText().toString());
        assertEquals(R.drawable.ic_app_icon, resIdOf(activity.findViewById(R.id.imvAppIcon)));
    }

    @Test
    public void installedWatcherShowsItsLayerAndIcon() {
        Drawable icon = new ColorDrawable(Color.MAGENTA);
        installWatcher().setApplicationIcon(WATCHER, icon);
        LaunchActivity activity = launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.itmOAppLayer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.itmAppLayer).getVisibility());
        assertEquals(activity.getString(R.string.oapp_name_format, "App Lock"),
                ((TextView) activity.findViewById(R.id.txvOAppName)).getText().toString());
        assertSame(icon, ((ImageView) activity.findViewById(R.id.imvOAppIcon)).getDrawable());
    }

    @Test
    public void clickLaunchesInstalledWatcher() throws Exception {
        ComponentName main = new ComponentName(WATCHER, WATCHER + ".Main");
        ShadowPackageManager pm = installWatcher();
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        LaunchActivity activity = launch().get();

        activity.findViewById(R.id.itmAppLock).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void clickOpensMarketOrToastsWithoutOne() {
        LaunchActivity activity = launch().get();
        activity.findViewById(R.id.itmAppLayer).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + WATCHER), market.getData());

        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.itmAppLock).performClick();
        assertEquals(activity.getString(R.string.open_market_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plainSkinKeepsLayoutImages() {
        LaunchActivity activity = launch().get();
        assertEquals(R.drawable.bg_launch, resIdOf(activity.findViewById(R.id.imvBackground)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imvForeground).getVisibility());
        assertEquals(R.drawable.fg_launch, resIdOf(activity.findViewById(R.id.imvForeground)));
    }
}
