/*
 * Drawing and reset contract; PatternViewBase.onDraw calls draw on its controller.
 */
package com.evrarel.framework.board;

import org.jetbrains.annotations.NotNull;

import android.graphics.Canvas;

/**
 * Patterns renderer
 *
 */
public interface PatternRenderer {

    void draw(@NotNull Canvas canvas);

    void reset();

}
