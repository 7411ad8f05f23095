package com.evrarel.framework.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrarel.framework.LaunchActivity;
import com.evrarel.framework.LaunchActivityTest;
import com.evrarel.framework.OverFrameLayout;

import common.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PatternViewTest {

    private LaunchActivity activity;

    private PatternView patternView() {
        activity = LaunchActivityTest.launch().get();
        ViewGroup content = activity.findViewById(R.id.contentView);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof PatternView) {
                return (PatternView) content.getChildAt(i);
            }
        }
        throw new AssertionError("activity_launch has no PatternView");
    }

    /** The path as "row,column" pairs. */
    private static List<String> path(PatternController proxy) {
        List<String> cells = new ArrayList<>();
        for (Object cell : proxy.getPath()) {
            cells.add(((Cell) cell).getRow() + "," + ((Cell) cell).getColumn());
        }
        return cells;
    }

    /** Touches the centre of a cell of pattern, dispatched to target: the pattern or a view over it. */
    private static boolean touch(View target, PatternView pattern, int action, long time, int row, int column) {
        PatternController proxy = pattern.getProxy();
        MotionEvent event = MotionEvent.obtain(0, time, action, proxy.getCellX(column), proxy.getCellY(row), 0);
        if (target != pattern) {
            event.offsetLocation(pattern.getLeft(), pattern.getTop());
        }
        return target.dispatchTouchEvent(event);
    }

    private static int pixelBetweenFirstCells(PatternView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        PatternController proxy = view.getProxy();
        return bitmap.getPixel((int) ((proxy.getCellX(0) + proxy.getCellX(1)) / 2), (int) proxy.getCellY(0));
    }

    private static void assertColor(int expected, int actual) {
        int[] shifts = {24, 16, 8, 0};
        for (int shift : shifts) {
            int difference = ((expected >>> shift) & 0xFF) - ((actual >>> shift) & 0xFF);
            assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), Math.abs(difference) <= 3);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewDrawsPresetPathInLineColours() {
        PatternView view = patternView();
        PatternController proxy = view.getProxy();
        assertEquals(List.of("0,0", "0,1", "1,1", "2,1"), path(proxy));
        int selected = 0;
        for (Boolean[] row : proxy.getSelected()) {
            for (Boolean cell : row) {
                selected += cell ? 1 : 0;
            }
        }
        assertEquals(4, selected);
        assertTrue(proxy.getSelected()[2][1]);

        int alpha = activity.getResources().getInteger(R.integer.pattern_line_alpha) << 24;
        assertColor(alpha | activity.getColor(R.color.pattern_line) & 0xFFFFFF, pixelBetweenFirstCells(view));
        view.setDisplayMode(1);
        assertColor(alpha | activity.getColor(R.color.pattern_line_error) & 0xFFFFFF, pixelBetweenFirstCells(view));
    }

    @Test
    public void dragFillsSkippedCellAndUpEndsTracking() {
        PatternView view = patternView();
        PatternController proxy = view.getProxy();
        touch(view, view, MotionEvent.ACTION_DOWN, 0, 0, 0);
        assertEquals(List.of("0,0"), path(proxy));
        assertTrue(proxy.isTrackTouch());
        touch(view, view, MotionEvent.ACTION_MOVE, 50, 0, 2);
        assertEquals(List.of("0,0", "0,1", "0,2"), path(proxy));
        touch(view, view, MotionEvent.ACTION_UP, 60, 0, 2);
        assertFalse(proxy.isTrackTouch());
        assertEquals(3, path(proxy).size());
    }

    @Test
    public void knightMoveAddsNoGapCell() {
        PatternView view = patternView();
        touch(view, view, MotionEvent.ACTION_DOWN, 0, 0, 0);
        touch(view, view, MotionEvent.ACTION_MOVE, 50, 2, 1);
        assertEquals(List.of("0,0", "2,1"), path(view.getProxy()));
    }

    @Test
    public void cancelClearsPathAndLongPressSetsErrorMode() {
        PatternView view = patternView();
        PatternController proxy = view.getProxy();
        touch(view, view, MotionEvent.ACTION_DOWN, 0, 1, 1);
        touch(view, view, MotionEvent.ACTION_MOVE, 100, 1, 2);
        touch(view, view, MotionEvent.ACTION_CANCEL, 150, 1, 2);
        assertTrue(path(proxy).isEmpty());
        assertFalse(proxy.isTrackTouch());

        touch(view, view, MotionEvent.ACTION_DOWN, 0, 1, 1);
        touch(view, view, MotionEvent.ACTION_MOVE, 500, 1, 1);
        assertFalse(proxy.getErrorMode());
        touch(view, view, MotionEvent.ACTION_MOVE, 700, 1, 1);
        assertTrue(proxy.getErrorMode());
    }

    @Test
    public void unspecifiedSpecMeasuresTheMinimumSquare() {
        PatternView view = patternView();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        assertEquals(view.getSuggestedMinimumWidth(), view.getMeasuredWidth());
        assertEquals(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void cellsOutsideTheGridAreRefused() {
        PatternController proxy = patternView().getProxy();
        assertThrows(IllegalArgumentException.class, () -> proxy.getCell(3, 0));
        assertThrows(IllegalArgumentException.class, () -> proxy.getCell(0, -1));
    }

    @Test
    public void shownOverlayTakesEveryTouch() {
        PatternView view = patternView();
        OverFrameLayout overlay = activity.findViewById(R.id.fmvOverlay);
        int[] calls = {0};
        overlay.setDoOnTouchEvent(() -> {
            calls[0]++;
            return Unit.INSTANCE;
        });
        overlay.setVisibility(View.VISIBLE);
        ShadowLooper.idleMainLooper();

        View content = activity.findViewById(R.id.contentView);
        assertTrue(touch(content, view, MotionEvent.ACTION_DOWN, 0, 0, 2));
        touch(content, view, MotionEvent.ACTION_MOVE, 50, 2, 2);
        touch(content, view, MotionEvent.ACTION_UP, 60, 2, 2);
        assertEquals(3, calls[0]);
        assertEquals(List.of("0,0", "0,1", "1,1", "2,1"), path(view.getProxy()));
    }
}
