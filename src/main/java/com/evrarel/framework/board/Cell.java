/*
 * Immutable row and column pair that addresses one spot in the 3×3 pattern grid.
 */
package com.evrarel.framework.board;

public final class Cell {
    private final int row;

    private final int column;

    public final int getColumn() {
        return this.column;
    }

    public final int getRow() {
        return this.row;
    }

    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
