/*
 * Turns touch events on a PatternViewBase into an ordered path over a 3×3 grid of cells.
 * handleTouchEvent passes events to the subclass's onDown, onUp, onMove and onCancel only while
 * both this controller and the view are enabled. Subclasses call addCellAt, which hit-tests the
 * coordinates, fills in a skipped middle cell, records the cell in both the selected grid and the
 * path list, and vibrates. The grids and path are created lazily and shared by all methods. A
 * handler message with what 10 triggers reset(), and cancelVibrate removes that pending message.
 */
package com.evrarel.framework.board;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class PatternController implements PatternRenderer {

    public static final ProxyCompanion Companion = new ProxyCompanion();

    /**
     * Passed to Vibrator.vibrate with repeat index -1, so the sequence of alternating wait and
     * vibrate durations in milliseconds plays once.
     */
    private static final long vibratePattern[] = {0L, 1L, 26L, 30L};

    private final Context context;

    private final PatternViewBase patternView;

    /**
     * Lazily resolves to null when the system service is not a Vibrator, so vibrate checks for
     * null before each use.
     */
    private final Lazy<Vibrator> vibrator;

    /**
     * Raw list of Cell objects in the order they were selected. Readers cast each element back to
     * Cell.
     */
    private final Lazy<ArrayList> path;

    private final Lazy<Cell[][]> cells;

    /**
     * The [row][column] entry becomes true once that cell is in the path. getUnselectedCellAt uses
     * it to stop a cell from being picked twice.
     */
    private final Lazy<Boolean[][]> selected;

    /**
     * Its callback calls reset() for messages whose what is 10, and cancelVibrate removes those
     * messages, so cancelling drops any pending reset.
     */
    private final Handler handler;

    private boolean errorMode;

    private boolean vibrateEnabled;

    private boolean hapticEnabled;

    private boolean trackTouch;

    private boolean enabled = true;

    private int displayMode;

    private static final Boolean[][] createSelectedGrid() {
        Boolean[][] arr = new Boolean[3][];
        for (int i = 0; i < 3; i++) {
            Boolean[] groupArr = new Boolean[3];
            for (int j = 0; j < 3; j++) {
                groupArr[j] = false;
            }

            arr[i] = groupArr;
        }
        return arr;
    }

    private static final Cell[][] createCells() {
        Cell[][] arr = new Cell[3][];
        for (int i = 0; i < 3; i++) {
            Cell[] groupArr = new Cell[3];
            for (int j = 0; j < 3; j++) {
                Cell cell = new Cell(i, j);
                groupArr[j] = cell;
            }

            arr[i] = groupArr;
        }
        return arr;
    }

    private static final ArrayList createPathList() {
        return new ArrayList();
    }

    /**
     * Throws unless marker is null. Bit 1 of mask overrides removeCallbacks with false. For
     * example, addCellAt passes (false, 1), which results in vibrate(false), so any pending reset
     * stays queued.
     */
    public static void vibrateDefault(PatternController controller, boolean removeCallbacks, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: vibrate");
        }

        if ((mask & 1) != 0) {
            removeCallbacks = false;
        }

        controller.vibrate(removeCallbacks);
    }

    private static final Vibrator createVibrator(PatternController controller) {
        Object systemService = controller.context.getSystemService(Context.VIBRATOR_SERVICE);
        Vibrator vibrator = null;
        if (systemService instanceof Vibrator) {
            vibrator = (Vibrator) systemService;
        }
        return vibrator;
    }

    protected final boolean getErrorMode() {
        return this.errorMode;
    }

    public final boolean isHapticEnabled() {
        return this.hapticEnabled;
    }

    public final boolean isTrackTouch() {
        return this.trackTouch;
    }

    /**
     * Each pattern hook only reads the view's listener, which PatternViewBase returns as null. The
     * stop and finish hooks also cancel a pending reset.
     */
    protected void onPatternStart() {
        this.patternView.getListener();
    }

    protected void onPatternStop() {
        this.patternView.getListener();

        cancelVibrate();
    }

    protected void onPatternResume() {
        this.patternView.getListener();
    }

    protected void onPatternFinish() {
        this.patternView.getListener();

        cancelVibrate();
    }

    /**
     * Rejects coordinates outside 0–2 and returns the instance from the cells grid, so the same
     * coordinates always yield the same object from that grid.
     */
    protected synchronized Cell getCell(int row, int column) {
        if (row < 0 || row > 2) {
            throw new IllegalArgumentException("row must be in range 0-2");
        }

        if (column < 0 || column > 2) {
            throw new IllegalArgumentException("column must be in range 0-2");
        }

        return this.getCells()[row][column];
    }

    /**
     * While either this controller or the view is disabled, every event returns false without
     * reaching the subclass. Action codes other than the four handled also return false.
     */
    public boolean handleTouchEvent(@NotNull MotionEvent event) {
        if (enabled && patternView.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return onDown(event);
                case MotionEvent.ACTION_UP:
                    return onUp(event);
                case MotionEvent.ACTION_MOVE:
                    return onMove(event);
                case MotionEvent.ACTION_CANCEL:
                    return onCancel(event);
                default:
                    return false;
            }

        } else {
            return false;
        }
    }


    protected void cancelVibrate() {
        handler.removeMessages(10);
    }

    protected void vibrate(boolean removeCallbacks) {
        if (removeCallbacks) {
            cancelVibrate();
        }

        if (vibrateEnabled && vibrator.getValue() != null) {
            vibrator.getValue().vibrate(vibratePattern, -1);
        }
    }

    /**
     * Calls onPatternStart for every cell added, so a move that fills a gap triggers it twice.
     */
    protected void selectCell(@NotNull Cell newCell) {
        getSelected()[newCell.getRow()][newCell.getColumn()] = true;
        getPath().add(newCell);
        onPatternStart();
    }

    protected void invalidateView() {
        patternView.invalidate();
    }

    /**
     * Example: with last cell (0,0) and new cell (0,2), dRow is 0 and dCol is 2, so the gap cell
     * is (0,1). From (0,0) to (2,2) both adjustments apply, giving (1,1). From (0,0) to (1,2),
     * dRow is 1, so no adjustment is made. For adjacent moves like this, the gap cell is the last
     * cell itself, which is already selected and so is skipped.
     */
    protected Cell addCellAt(float x, float y) {
        Cell cell = this.getUnselectedCellAt(x, y);
        if (cell == null) {
            return null;
        }

        Cell fillInGapCell = null;
        if (!this.getPath().isEmpty()) {
            Cell lastCell = (Cell) this.getPath().get(this.getPath().size() - 1);

            int dRow = cell.getRow() - lastCell.getRow();
            int dCol = cell.getColumn() - lastCell.getColumn();
            int fillInRow = lastCell.getRow();
            int fillInCol = lastCell.getColumn();
            if (Math.abs(dRow) == 2 && Math.abs(dCol) != 1) {
                fillInRow = lastCell.getRow() + (dRow > 0 ? 1 : -1);
            }

            if (Math.abs(dCol) == 2 && Math.abs(dRow) != 1) {
                fillInCol = lastCell.getColumn() + (dCol > 0 ? 1 : -1);
            }

            fillInGapCell = this.getCell(fillInRow, fillInCol);
        }

        if (fillInGapCell != null && !getSelected()[fillInGapCell.getRow()][fillInGapCell.getColumn()]) {
            this.selectCell(fillInGapCell);
        }

        this.selectCell(cell);
        vibrateDefault(this, false, 1, null);
        return cell;
    }

    /**
     * Rounds to the nearest pixel. For example, 10dp at density 1.5 gives 15 + 0.5, which
     * truncates to 15.
     */
    protected final int dpToPx(@NotNull Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5F);
    }

    protected final Cell[][] getCells() {
        return this.cells.getValue();
    }

    /**
     * Returns the horizontal center of a column. For example, with left padding 10 and squareWidth
     * 90, column 2 gives 10 + 180 + 45 = 235.
     */
    protected float getCellX(int column) {
        return (patternView.getPaddingLeft() + column * patternView.getSquareWidth()) + (patternView.getSquareWidth() / 2F);
    }

    protected float getCellY(int row) {
        return (patternView.getPaddingTop() + row * patternView.getSquareHeight()) + (patternView.getSquareHeight() / 2F);
    }

    /**
     * Only the central 60% of each square counts as a hit, and the outer 20% on each side returns
     * -1. For example, with squareWidth 100 and no padding, column 1 spans 120–180, so x = 110
     * misses.
     */
    protected int getColumn(float x) {
        float squareWidth = patternView.getSquareWidth();
        float hitSize = 0.6F * squareWidth;
        float offset = this.patternView.getPaddingLeft() + (squareWidth - hitSize) / 2;

        for (int i = 0; i < 3; ++i) {
            float cellOffset = i * squareWidth + offset;
            if (x >= cellOffset && x <= cellOffset + hitSize) {
                return i;
            }
        }

        return -1;
    }

    protected final Context getContext() {
        return this.context;
    }

    public final int getDisplayMode() {
        return this.displayMode;
    }

    protected final ArrayList getPath() {
        return this.path.getValue();
    }

    protected final Boolean[][] getSelected() {
        return this.selected.getValue();
    }

    /**
     * Same hit test as getColumn, applied vertically using squareHeight and the top padding.
     */
    protected int getRow(float y) {
        float squareHeight = patternView.getSquareHeight();
        float hitSize = 0.6F * squareHeight;
        float offset = this.patternView.getPaddingTop() + (squareHeight - hitSize) / 2;

        for (int i = 0; i < 3; ++i) {
            float cellOffset = i * squareHeight + offset;
            if (y >= cellOffset && y <= cellOffset + hitSize) {
                return i;
            }
        }

        return -1;
    }

    protected final PatternViewBase getView() {
        return patternView;
    }

    protected Cell getCellAt(float x, float y) {
        int row = this.getRow(y);
        if (row < 0) {
            return null;
        }

        int col = this.getColumn(x);
        if (col < 0) {
            return null;
        }

        return this.getCell(row, col);
    }

    /**
     * Returns null both for a miss and for a cell that is already selected, so the path can never
     * revisit a cell.
     */
    protected Cell getUnselectedCellAt(float x, float y) {
        int row = this.getRow(y);
        if (row < 0) {
            return null;
        }

        int col = this.getColumn(x);
        if (col < 0) {
            return null;
        } else if (this.getSelected()[row][col]) {
            return null;
        } else {
            return this.getCell(row, col);
        }
    }

    /**
     * Clears only the selected grid and leaves the path list untouched.
     */
    protected void resetCells() {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                this.getSelected()[i][j] = false;
            }
        }

    }

    /**
     * Whatever these return is returned from the view's onTouchEvent.
     */
    protected abstract boolean onDown(@NotNull MotionEvent event);

    protected abstract boolean onUp(@NotNull MotionEvent event);

    protected abstract boolean onMove(@NotNull MotionEvent event);

    protected abstract boolean onCancel(@NotNull MotionEvent event);

    protected final void setErrorMode(boolean errorMode) {
        this.errorMode = errorMode;
    }

    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        invalidateView();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setHapticEnabled(boolean hapticEnabled) {
        this.hapticEnabled = hapticEnabled;
    }

    public final void setTrackTouch(boolean trackTouch) {
        this.trackTouch = trackTouch;
    }

    public final void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    /**
     * The handler takes the Looper of the thread that constructs the controller. Its callback
     * returns true, marking every message as handled.
     */
    public PatternController(@NotNull PatternViewBase view) {
        this.patternView = view;
        Context context = view.getContext();
        this.context = context;
        this.vibrator = LazyKt.lazy(() -> createVibrator(this));
        this.cells = LazyKt.lazy(() -> createCells());
        this.selected = LazyKt.lazy(() -> createSelectedGrid());
        this.path = LazyKt.lazy(() -> createPathList());
        this.handler = new Handler((it) -> {
            if (it.what == 10) {
                reset();
            }
            return true;
        });
        // Pre-loads the path (0,0), (0,1), (1,1), (2,1) through addCell, which skips
        // onPatternStart and vibration.
        this.addCell(new Cell(0, 0));
        this.addCell(new Cell(0, 1));
        this.addCell(new Cell(1, 1));
        this.addCell(new Cell(2, 1));
    }

    /**
     * Marks the cell selected and appends it to the path, with none of selectCell's listener call.
     */
    private final void addCell(Cell it) {
        this.getSelected()[it.getRow()][it.getColumn()] = true;
        this.getPath().add(it);
    }

    public static final class ProxyCompanion {
        private ProxyCompanion() {
        }
    }
}
