/*
 * Abstract View that lays out a 3×3 grid and passes drawing and touch handling to a
 * PatternController built by the subclass's createProxy. onMeasure sizes the view, and
 * onSizeChanged computes the square sizes that the controller uses for hit-testing and cell
 * centers. onDraw, onTouchEvent and setDisplayMode all go through getProxy, so the controller is
 * created on the first of these calls, after construction has finished.
 */
package com.evrarel.framework.board;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class PatternViewBase extends View {
    public static final ViewCompanion Companion = new ViewCompanion();

    /**
     * Deferring creation means createProxy never runs during the constructor, when subclass state
     * may not yet be set up.
     */
    private final Lazy<PatternController> proxy = LazyKt.lazy(() -> createProxyHelper(this));

    /**
     * Private and never assigned in this class, so it stays 0 and onMeasure always takes the
     * square case.
     */
    private int measureMode;

    private float squareWidth;

    private float squareHeight;

    private final void init(Context context) {
    }

    private static final PatternController createProxyHelper(PatternViewBase view) {
        return view.createProxy();
    }

    /**
     * Example: an AT_MOST or EXACTLY spec of 300 with a minimum of 608 gives 300.
     */
    private final int measureSize(int measureSpec, int fixedSize) {
        int specSize = MeasureSpec.getSize(measureSpec);
        // An unspecified spec has no size, so it takes the minimum size; else the smaller of the two.
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED ? fixedSize : Math.min(fixedSize, specSize);
    }

    /**
     * Four times 76dp. At density 2 this is 152 × 4 = 608 pixels.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        Context context = getContext();
        return dpToPx(context, 76.0F) * 4;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        Context context = getContext();
        return dpToPx(context, 76.0F) * 4;
    }

    protected final int dpToPx(@NotNull Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    protected void onDraw(@NotNull Canvas canvas) {
        try {
            // Catching Throwable means a drawing failure only prints a stack trace and the rest of
            // the frame continues.
            getProxy().draw(canvas);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Case 0 makes a square from the smaller side. For example, sizes of 1080 and 608 measure as
     * 608 × 608. Cases 1 and 2 keep one full side and cap the other.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = this.getSuggestedMinimumWidth();
        int minimumHeight = this.getSuggestedMinimumHeight();

        int viewWidth = measureSize(widthMeasureSpec, minimumWidth);
        int viewHeight = measureSize(heightMeasureSpec, minimumHeight);

        int desiredWidth;
        int desiredHeight;

        switch (this.measureMode) {
            case 1:
                desiredWidth = viewWidth;
                desiredHeight = Math.min(viewWidth, viewHeight);
                break;
            case 2:
                desiredWidth = Math.min(viewWidth, viewHeight);
                desiredHeight = viewHeight;
                break;
            case 0:
                desiredWidth = Math.min(viewWidth, viewHeight);
                desiredHeight = desiredWidth;
                break;
            default:
                desiredWidth = viewWidth;
                desiredHeight = viewHeight;
        }

        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Example: a width of 600 with 30 padding on each side gives squares 180 wide.
        this.squareWidth = (float) (width - this.getPaddingLeft() - this.getPaddingRight()) / 3f;
        this.squareHeight = (float) (height - this.getPaddingTop() - this.getPaddingBottom()) / 3f;
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        // Returning false for ACTION_DOWN, as a disabled controller does, means Android sends this
        // view no further events from that gesture.
        return getProxy().handleTouchEvent(event);
    }

    protected final PatternController getProxy() {
        return this.proxy.getValue();
    }

    public abstract PatternController createProxy();

    /**
     * Always returns null, and setListener ignores its argument, so the controller's pattern hooks
     * never get a listener.
     */
    public OnPatternListener getListener() {
        return null;
    }

    public void setListener(@Nullable OnPatternListener listener) {

    }

    public final float getSquareHeight() {
        return this.squareHeight;
    }

    public final float getSquareWidth() {
        return this.squareWidth;
    }

    public final void setDisplayMode(int displayMode) {
        // Creates the controller if it does not exist yet, then redraws through its setter.
        getProxy().setDisplayMode(displayMode);
    }

    protected final void setSquareHeight(float squareHeight) {
        this.squareHeight = squareHeight;
    }

    protected final void setSquareWidth(float squareWidth) {
        this.squareWidth = squareWidth;
    }

    public PatternViewBase(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public static final class ViewCompanion {
        private ViewCompanion() {
        }
    }

    public interface OnPatternListener {

    }
}
