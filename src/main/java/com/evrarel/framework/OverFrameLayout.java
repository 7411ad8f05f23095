/*
 * A FrameLayout that takes every touch away from its children. onInterceptTouchEvent always
 * returns true, so each event is sent to this layout's own onTouchEvent. That method runs the
 * optional callback and reports the event as consumed.
 */
package com.evrarel.framework;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** 拦截触摸操作 */
public class OverFrameLayout extends FrameLayout {
    /**
     * Runs once for every touch event the layout receives, such as down, each move and up, so one
     * gesture can call it many times.
     */
    @Nullable
    private Function0<Unit> doOnTouchEvent = null;

    public OverFrameLayout(@NotNull Context context, @NotNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OverFrameLayout(@NotNull Context context, @NotNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Nullable
    public final Function0<Unit> getDoOnTouchEvent() {
        return doOnTouchEvent;
    }

    public final void setDoOnTouchEvent(@Nullable Function0<Unit> value) {
        doOnTouchEvent = value;
    }

    @Override
    public boolean onInterceptTouchEvent(@Nullable MotionEvent event) {
        // Returning true on every event keeps children from ever seeing touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        if (doOnTouchEvent != null) {
            doOnTouchEvent.invoke();
        }

        return true;
    }
}
