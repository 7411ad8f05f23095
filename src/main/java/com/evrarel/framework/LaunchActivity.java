/*
 * Shows a launch screen with a blurred content panel that either offers to open a companion app or
 * names this app, depending on whether that companion package is installed. onCreate inflates the
 * layout and then calls bindViews and setupContent in that order. bindViews looks up every view
 * and attaches blur and click handling. setupContent fills in the icon, the name and the skin
 * images. Each tap on an app layer or the lock item goes through unlockApp, which launches the
 * companion app, else opens its market page, else shows a toast.
 */
package com.evrarel.framework;

import common.ActivityHelper;
import common.AppInfo;
import common.BlurHelper;
import common.R;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrarel.framework.board.ResourceHelper;

import eightbitlab.com.blurview.BlurView;

/** 内容区域使用毛玻璃效果 */
public final class LaunchActivity extends Activity {

    /**
     * These view fields stay null until bindViews runs, so bindAppInfo and setupContent must only
     * be called after it.
     */
    private ImageView imvBackground;
    private ImageView imvForeground;
    private TextView txvAppName;
    private TextView txvOAppName;
    private BlurView blurView;
    private ViewGroup itmAppLayer;
    private ViewGroup itmOAppLayer;
    private ViewGroup itmAppLock;
    private ViewGroup itmDoLock;
    private ImageView imvAppIcon;
    private ImageView imvAppLogo;
    private ImageView imvOAppIcon;
    private ImageView imvOAppLogo;
    private ViewGroup fmvOverlay;
    private FrameLayout contentView;

    /**
     * Falls back to the bundled icon when AppInfo returns none. It then shows exactly one of the
     * two app layers, chosen by whether the companion package is installed, and sets the matching
     * name text.
     */
    private void bindAppInfo() {
        AppInfo appInfo = AppInfo.INSTANCE;
        Drawable icon = appInfo.getIcon(this);
        if (icon != null) {
            imvAppIcon.setImageDrawable(icon);
            imvOAppIcon.setImageDrawable(icon);
        }
        else {
            imvAppIcon.setImageResource(R.drawable.ic_app_icon);
            imvOAppIcon.setImageResource(R.drawable.ic_app_icon);
        }

        String appName = appInfo.getAppName(this);
        // When the companion is installed, its layer replaces this app's layer and the name goes
        // through oapp_name_format instead of app_name_format. If a format has no placeholder, the
        // name is simply dropped.
        if (appInfo.isInstalled(this, "com.evrarel.applockwatcher")) {
            itmOAppLayer.setVisibility(View.VISIBLE);
            itmAppLayer.setVisibility(View.GONE);
            txvOAppName.setText(String.format(getString(R.string.oapp_name_format), appName));
        }
        else {
            itmOAppLayer.setVisibility(View.GONE);
            itmAppLayer.setVisibility(View.VISIBLE);
            txvAppName.setText(String.format(getString(R.string.app_name_format), appName));
        }

        // The do-lock item is hidden on every call, even though setupContent still gives it a
        // click listener.
        itmDoLock.setVisibility(View.GONE);
        imvAppLogo.setImageResource(R.drawable.ic_app_logo);
    }

    private void setupContent() {
        bindAppInfo();

        ResourceHelper resHelper = ResourceHelper.INSTANCE;
        // A live skin puts the skin background behind the content. The default background is
        // layered on top only when the show_foreground resource flag is true.
        if (ResourceHelper.getHasLiveSkin$default(resHelper, this, null, 2, null)) {
            imvBackground.setImageDrawable(resHelper.getBackg(this));
            if (getResources().getBoolean(R.bool.show_foreground)) {
                imvForeground.setVisibility(View.VISIBLE);
                imvForeground.setImageDrawable(resHelper.getDefaultBackg(this));
            }
            else {
                imvForeground.setVisibility(View.GONE);
            }
        }
        // This check runs after the live-skin branch, so when both skins are present the
        // foreground is made visible with the decoration image, overriding a GONE set just above.
        if (ResourceHelper.getHasParticleSkin$default(resHelper, this, null, 2, null)) {
            imvForeground.setVisibility(View.VISIBLE);
            imvForeground.setImageDrawable(resHelper.getNumBackgDecor(this));
        }

        itmAppLock.setOnClickListener(this::onUnlockClick);
        itmDoLock.setOnClickListener(this::onDoLockClick);
    }

    private final void onUnlockClick(View v) {
        unlockApp();
    }

    private final void onDoLockClick(View v) {
    }

    /**
     * Tries three outcomes in order and stops at the first that succeeds. It launches the app if
     * the companion is installed, otherwise tries to open its market page, and shows a toast only
     * when openMarket returns false.
     */
    private void unlockApp() {
        AppInfo appInfo = AppInfo.INSTANCE;
        if (appInfo.isInstalled(this, "com.evrarel.applockwatcher")) {
            appInfo.launchApp(this);
            return;
        }

        if (appInfo.openMarket(this, "com.evrarel.applockwatcher")) {
            return;
        }

        Toast.makeText(this, getString(R.string.open_market_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Must run after setContentView, because every findViewById here returns null before the
     * layout is inflated.
     */
    private void bindViews() {
        contentView = findViewById(R.id.contentView);
        blurView = findViewById(R.id.blurView);
        itmAppLayer = findViewById(R.id.itmAppLayer);
        itmOAppLayer = findViewById(R.id.itmOAppLayer);

        fmvOverlay = findViewById(R.id.fmvOverlay);
        imvBackground = findViewById(R.id.imvBackground);
        imvForeground = findViewById(R.id.imvForeground);
        itmAppLock = findViewById(R.id.itmAppLock);
        itmDoLock = findViewById(R.id.itmDoLock);
        imvAppLogo = findViewById(R.id.imvAppLogo);
        imvAppIcon = findViewById(R.id.imvAppIcon);
        txvAppName = findViewById(R.id.txvAppName);
        imvOAppIcon = findViewById(R.id.imvOAppIcon);
        txvOAppName = findViewById(R.id.txvOAppName);

        imvOAppLogo = findViewById(R.id.imvOAppLogo);

        // Runs only after both blurView and contentView are found, because the helper is handed
        // both views.
        BlurHelper.setupBlur(blurView, contentView);

        itmAppLayer.setOnClickListener((v) -> onAppLayerClick(v));
        itmOAppLayer.setOnClickListener((v) -> onOAppLayerClick(v));

        // The overlay starts hidden, so it cannot cover the content until something makes it
        // visible.
        fmvOverlay.setVisibility(View.GONE);
    }

    private void onAppLayerClick(View v) {
        unlockApp();
    }

    private void onOAppLayerClick(View v) {
        unlockApp();
    }

    /**
     * The order matters: the layout must exist before bindViews, and the views must be bound
     * before setupContent uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ActivityHelper.setup(this);
        bindViews();
        setupContent();
    }


    @Override
    protected void onResume() {
        // The helper runs before super.onResume, so it acts before the framework's resume
        // handling.
        ActivityHelper.resume(this);
        super.onResume();
    }
}
