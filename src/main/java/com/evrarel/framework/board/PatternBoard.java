/*
 * Draws a 3x3 grid of cells that the user links by dragging, on top of PatternController, which
 * holds the path, the selection matrix, the display mode and the tracking flag used here. The
 * constructor picks a skin once. With a live skin it loads bitmaps by name and takes line colors
 * from a bitmap palette or the theme; otherwise it loads fixed resource ids through
 * ResourceHelper. The touch callbacks add cells, store the finger position in touchX/touchY and
 * request redraws. draw then paints an optional unselected grid, the line through the selected
 * cells up to the finger, and each cell's bitmaps.
 */
package com.evrarel.framework.board;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import theme.ThemeColors;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Iterator;

public final class PatternBoard extends PatternController {

    private final Resources resources;
    private final String packageName;
    private final Paint fillPaint;
    /**
     * Paint for the line between cells; draw resets its color and alpha on every frame from
     * normalColor or errorColor and alpha.
     */
    private final Paint strokePaint;
    /**
     * Scratch rectangles shared by every drawCell call: srcRect covers the whole source bitmap and
     * dstRect the square it is scaled into.
     */
    private final Rect srcRect;
    private final Rect dstRect;
    /**
     * Rewound and rebuilt on every draw.
     */
    private final Path linePath;
    private int normalColor;
    private int errorColor;
    /**
     * Line alpha on Paint's 0 to 255 scale; 128 is about half opaque.
     */
    private int alpha;

    /**
     * Cell images; any of them may be null when its resource is missing, and drawCell then skips
     * the cell.
     */
    private Bitmap defaultBitmap;
    private Bitmap hoverBitmap;
    private Bitmap activeBitmap;
    private Bitmap pressedBitmap;
    private Bitmap errorBitmap;

    /**
     * Side of the square each cell bitmap is scaled into: the widest loaded bitmap, capped in the
     * constructor. The height is set equal to it.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Holds the five cell bitmaps only so the constructor can scan their widths.
     */
    private final Lazy<ArrayList> bitmapList = LazyKt.lazy(PatternBoard::createBitmapList);

    /**
     * Cell hit by the last down event, kept for long-press detection in onMove. It is cleared when
     * the finger leaves the cell, when the long press fires, and on up or cancel.
     */
    private Cell pressedCell;
    /**
     * Latest finger position, used as the free end of the trailing line in draw; -1 until the
     * first touch.
     */
    private float touchX = -1.0f;
    private float touchY = -1.0f;

    /**
     * Evaluated on first use in the constructor and fixed afterwards.
     */
    private final Lazy<Boolean> liveSkin = LazyKt.lazy(() -> computeLiveSkin(this));

    public static final Companion companion = new Companion(null);
    private boolean showGrid;

    public PatternBoard(PatternViewBase view, Resources res, String pkg) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(res, "res");
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        this.resources = res;
        this.packageName = pkg;
        // Filtered, dithered and anti-aliased, so scaled cell bitmaps stay smooth.
        this.fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.srcRect = new Rect();
        this.dstRect = new Rect();
        this.linePath = new Path();
        this.normalColor = Color.WHITE;
        this.errorColor = Color.parseColor("#E33010");
        this.alpha = 128;
        String gridPackages = "com.evrarel.aut.ablue,com.evrarel.aut.agreen,com.evrarel.aut.apink";
        // The grid of unselected cells is drawn only for the package names listed in gridPackages.
        this.showGrid = StringsKt.contains(gridPackages, pkg, false);
        // With a live skin, every resource is looked up by name in the context's own package
        // instead of by a fixed id.
        if (isLiveSkin()) {
            Resources res2 = res;
            Bitmap bitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res2, 0, "pattern_line_norm", getContext().getPackageName(), 2, null);
            if (bitmap != null) {
                // Both line colors come from the palette of the line bitmap. The pick falls back
                // to the initial normalColor, white.
                this.normalColor = this.errorColor = Palette.from(bitmap).generate().getDominantColor(this.normalColor);
            } else {
                // Without the line bitmap, both line colors use the same theme color.
                this.normalColor = ContextCompat.getColor(getContext(), ThemeColors.patternLine);
                this.errorColor = ContextCompat.getColor(getContext(), ThemeColors.patternLine);
            }
            this.alpha = 128;
            this.defaultBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res2, 0, "pattern_button_normal_0", getContext().getPackageName(), 2, null);
            // Falls back to the shorter resource name when the first name is absent.
            if (this.defaultBitmap == null)
                this.defaultBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res2, 0, "pattern_button_norm_0", getContext().getPackageName(), 2, null);

            // In a live skin, hover and active share the default image.
            this.hoverBitmap = this.defaultBitmap;
            this.activeBitmap = this.defaultBitmap;
            // Pressed and error cells load the same resource name, so they look alike in a live
            // skin.
            this.pressedBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res2, 0, "pattern_button_down_0", getContext().getPackageName(), 2, null);
            this.errorBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res2, 0, "pattern_button_down_0", getContext().getPackageName(), 2, null);
        } else {
            // Fixed ids with mask 12: the name and package are blanked and each id is used as
            // given. A missing color comes back as 0, and a missing integer gives alpha 0.
            this.normalColor = ResourceHelper.getColor$default(ResourceHelper.INSTANCE, res, 2131034112, null, null, 12, null);
            this.errorColor = ResourceHelper.getColor$default(ResourceHelper.INSTANCE, res, 2131034113, null, null, 12, null);
            this.alpha = ResourceHelper.getInteger$default(ResourceHelper.INSTANCE, res, 2130968576, null, null, 12, null);
            this.defaultBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res, 2130837525, null, null, 12, null);
            this.hoverBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res, 2130837526, null, null, 12, null);
            this.activeBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res, 2130837529, null, null, 12, null);
            this.pressedBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res, 2130837523, null, null, 12, null);
            this.errorBitmap = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, res, 2130837524, null, null, 12, null);
        }
        // Null entries are allowed; the width scan below skips them.
        getBitmapList().add(this.defaultBitmap);
        getBitmapList().add(this.hoverBitmap);
        getBitmapList().add(this.activeBitmap);
        getBitmapList().add(this.pressedBitmap);
        getBitmapList().add(this.errorBitmap);
        // Upper bound for bitmapWidth. Example: a cap of 144 with bitmaps 120 and 200 wide gives
        // bitmapWidth 144. If every bitmap is null, the width stays 0.
        int bmpMax = dpToPx(getContext(), 72.0f);
        Iterator iterator = getBitmapList().iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Bitmap bmp = (Bitmap) iterator.next();
            if (bmp != null) {
                this.bitmapWidth = Math.max(this.bitmapWidth, bmp.getWidth());
            }
        }
        this.bitmapWidth = Math.min(this.bitmapWidth, bmpMax);
        this.bitmapHeight = this.bitmapWidth;

        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setColor(this.normalColor);
        this.strokePaint.setAlpha(this.alpha);
        // Round joins and caps smooth the corners where the line bends at a cell and round its
        // ends.
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private static final ArrayList createBitmapList() {
        return new ArrayList();
    }

    /**
     * Draws one cell whose top-left corner is (x, y). It picks a base bitmap, drawn first, and a
     * top bitmap drawn over it in the same square; a live skin draws only the base. If either
     * bitmap is null, nothing is drawn.
     */
    private void drawCell(Canvas canvas, int x, int y, boolean isSelected) {
        Bitmap hover, bitmap;
        // The selected look applies only when haptic mode is off or the pattern is shown as an
        // error (mode 1); otherwise selected cells look like unselected ones.
        if (isSelected && (!isHapticEnabled() || getDisplayMode() == 1)) {
            // While tracking the finger: pressed base under hover. After release: mode 1 gives an
            // error base, modes 0 and 2 a pressed base, and any other mode draws nothing.
            if (isTrackTouch()) {
                hover = this.pressedBitmap;
                bitmap = this.hoverBitmap;
            } else if (getDisplayMode() == 1) {
                hover = this.errorBitmap;
                bitmap = this.defaultBitmap;
            } else if (getDisplayMode() == 0 || getDisplayMode() == 2) {
                hover = this.pressedBitmap;
                bitmap = this.defaultBitmap;
            } else {
                hover = null;
                bitmap = null;
            }
        } else {
            hover = this.activeBitmap;
            bitmap = this.defaultBitmap;
        }

        if (hover == null || bitmap == null) return;

        float w = getView().getSquareWidth();
        float h = getView().getSquareHeight();
        // Center of the cell square. Example: x 0, square width 200 and bitmapWidth 144 give
        // center 100 and dstRect left 28, right 172.
        float x2 = x + w * 0.5f;
        float y2 = y + h * 0.5f;

        // The whole bitmap is scaled into dstRect, whatever its own size.
        this.srcRect.set(0, 0, hover.getWidth(), hover.getHeight());
        this.dstRect.left = (int) (x2 - this.bitmapWidth * 0.5f);
        this.dstRect.top = (int) (y2 - this.bitmapHeight * 0.5f);
        this.dstRect.right = (int) (x2 + this.bitmapWidth * 0.5f);
        this.dstRect.bottom = (int) (y2 + this.bitmapHeight * 0.5f);
        canvas.drawBitmap(hover, this.srcRect, this.dstRect, fillPaint);

        this.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (!isLiveSkin())
            canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, fillPaint);
    }

    private ArrayList getBitmapList() {
        return this.bitmapList.getValue();
    }

    private boolean isLiveSkin() {
        return this.liveSkin.getValue();
    }

    /**
     * Reads the style_live_skin flag from the context's own package; mask 2 makes ResourceHelper
     * fill in that package name.
     */
    private static final boolean computeLiveSkin(PatternBoard board) {
        return ResourceHelper.getHasLiveSkin$default(ResourceHelper.INSTANCE, board.getContext(), null, 2, null);
    }

    @Override
    protected boolean onCancel(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");

        // Drops any pending long press. A pattern still being traced is cleared and onPatternStop
        // is reported, while a released pattern stays as it is.
        this.pressedCell = null;
        if (isTrackTouch()) {
            setTrackTouch(false);
            clearPattern();
            onPatternStop();
        }

        return true;
    }

    @Override
    protected boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Each new touch starts from an empty pattern with error mode off.
        setErrorMode(false);
        clearPattern();

        float x = motionEvent.getX();
        float y = motionEvent.getY();
        Cell hitCell = addCellAt(x, y);
        if (hitCell != null) {
            // A hit is remembered as pressedCell so onMove can detect a long press on it.
            this.pressedCell = hitCell;
            setTrackTouch(true);
            setDisplayMode(0);
            onPatternFinish();
        } else if (isTrackTouch()) {
            setTrackTouch(false);
            onPatternStop();
        }
        // Redraws only the hit cell's square, centered on getCellX/getCellY. Example: center (300,
        // 500) with a 200 by 160 square invalidates left 200, top 420, right 400, bottom 580.
        if (hitCell != null) {
            float startX = getCellX(hitCell.getColumn());
            float startY = getCellY(hitCell.getRow());
            float halfWidth = getView().getSquareWidth() / 2.0f;
            float halfHeight = getView().getSquareHeight() / 2.0f;
            getView().invalidate((int) (startX - halfWidth), (int) (startY - halfHeight),
                    (int) (startX + halfWidth), (int) (startY + halfHeight));
        }
        this.touchX = x;
        this.touchY = y;
        return true;
    }

    @Override
    protected boolean onMove(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        Cell hitCell = getCellAt(motionEvent.getX(), motionEvent.getY());
        int LONG_PRESS_TIME = 600;
        // Long press: more than 600 ms since the down event while still over the pressed cell
        // turns on error mode and vibrates once, since pressedCell is then cleared. It is checked
        // only when a move event arrives.
        if (motionEvent.getEventTime() - motionEvent.getDownTime() > LONG_PRESS_TIME && this.pressedCell != null && Intrinsics.areEqual(hitCell, this.pressedCell)) {
            setErrorMode(true);
            vibrate(true);
            pressedCell = null;
            getView().invalidate();
        } else if (pressedCell != null && !Intrinsics.areEqual(hitCell, this.pressedCell)) {
            pressedCell = null;
        }

        int historySize = motionEvent.getHistorySize();
        // Runs batched historical samples before the current position, so each sample gets a cell
        // test. With historySize 3, i from 0 to 2 reads historical points and i 3 reads the
        // current one.
        for (int i = 0, N = historySize + 1; i < N; i++) {
            float x = i < historySize ? motionEvent.getHistoricalX(i) : motionEvent.getX();
            float y = i < historySize ? motionEvent.getHistoricalY(i) : motionEvent.getY();
            this.touchX = x;
            this.touchY = y;
            hitCell = addCellAt(x, y);
            getView().invalidate();
            int patternSize = getPath().size();
            // When a sample hits a cell while the path holds exactly one cell, tracking starts and
            // onPatternFinish is reported, as in onDown.
            if (hitCell != null && patternSize == 1) {
                setTrackTouch(true);
                onPatternFinish();
            }
        }

        return true;
    }

    @Override
    protected boolean onUp(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Release ends the long-press window. With a non-empty path, tracking stops and
        // onPatternResume is reported. The line to the finger then disappears on the next draw
        // unless the display mode is 2.
        pressedCell = null;
        if (!getPath().isEmpty()) {
            setTrackTouch(false);
            onPatternResume();
            getView().invalidate();
        }
        return true;
    }

    @Override
    public void reset() {
        // Any Throwable from clearPattern is printed and swallowed, so reset does not throw.
        try {
            clearPattern();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int pathSize = getPath().size();
        float w = getView().getSquareWidth();
        float h = getView().getSquareHeight();
        // The line is 5% of the square width wide: w 200 gives 10.
        this.strokePaint.setStrokeWidth(0.1f * w * 0.5f);
        // rewind drops the previous frame's segments and keeps the path's storage for reuse.
        this.linePath.rewind();
        int topPadding = getView().getPaddingTop();
        int leftPadding = getView().getPaddingLeft();

        // This pass draws all nine cells as unselected; the cell pass at the end paints over them.
        if (this.showGrid) {
            for (int row = 0; row < 3; row++) {
                // Cell top-left corners step by the square size from the padding: row 2 with top
                // padding 20 and h 160 starts at 340.
                float topY = topPadding + row * h;
                for (int col = 0; col < 3; col++) {
                    float leftX = leftPadding + col * w;
                    drawCell(canvas, (int) leftX, (int) topY, false);
                }
            }
        }

        boolean isError = getDisplayMode() == 1;
        // With haptic mode on, no line is drawn unless the pattern shows as an error or error mode
        // is set.
        boolean stealthMode = isHapticEnabled() && !isError && !getErrorMode();
        strokePaint.setColor(isError ? errorColor : normalColor);
        strokePaint.setAlpha(this.alpha);
        if (!stealthMode) {
            for (int i = 0; i < pathSize - 1; i++) {
            Cell cell = (Cell) getPath().get(i + 1);
            Intrinsics.checkNotNullExpressionValue(cell, "get(...)");
                if (!this.getSelected()[cell.getRow()][cell.getColumn()])
                    break;
            }
        }

        if (!stealthMode) {
            boolean anyCircleDrawn = false;
            // Links cell centers in path order and stops at the first path cell not marked
            // selected.
            for (int i = 0; i < pathSize; i++) {
                Cell cell = (Cell) getPath().get(i);
                Intrinsics.checkNotNullExpressionValue(cell, "get(...)");
                if (!this.getSelected()[cell.getRow()][cell.getColumn()])
                    break;
                anyCircleDrawn = true;
                float centerX = getCellX(cell.getColumn());
                float centerY = getCellY(cell.getRow());
                if (i == 0) {
                    this.linePath.moveTo(centerX, centerY);
                } else {
                    this.linePath.lineTo(centerX, centerY);
                }
            }

            // While tracking, or in display mode 2, the line runs on from the last linked cell to
            // the finger.
            if ((isTrackTouch() || getDisplayMode() == 2) && anyCircleDrawn)
                this.linePath.lineTo(this.touchX, this.touchY);

            canvas.drawPath(this.linePath, this.strokePaint);
        }

        // Cells are drawn after the line so their bitmaps cover its ends.
        for (int row = 0; row < 3; row++) {
            float topY = topPadding + row * h;
            for (int col = 0; col < 3; col++) {
                float leftX = leftPadding + col * w;
                drawCell(canvas, (int) leftX, (int) topY, this.getSelected()[row][col]);
            }
        }
    }

    /**
     * Returns the controller to an enabled, empty state in display mode 0 and redraws the whole
     * view; onDown, onCancel and reset go through here.
     */
    public void clearPattern() {
        setEnabled(true);
        getPath().clear();
        resetCells();
        setDisplayMode(0);
        getView().invalidate();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
