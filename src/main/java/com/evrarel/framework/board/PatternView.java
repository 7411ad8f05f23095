/*
 * Concrete pattern view whose controller is a PatternBoard built from the app's resources and
 * package name, with vibration and haptic feedback turned off.
 */
package com.evrarel.framework.board;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

public final class PatternView extends PatternViewBase {

    /**
     * Runs lazily on the first getProxy call, which comes from the first draw, touch or
     * setDisplayMode. checkNotNull throws if either value is null.
     */
    @Override
    public PatternController createProxy() {
        String pkgName = getContext().getPackageName();
        Resources res = getContext().getResources();
        Intrinsics.checkNotNull(res);
        Intrinsics.checkNotNull(pkgName);
        PatternController proxy = new PatternBoard(this, res, pkgName);
        proxy.setVibrateEnabled(false);
        proxy.setHapticEnabled(false);
        return proxy;
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
