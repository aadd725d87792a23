package com.LanreLia.perfectbeautymakeup;

public class IntGrid {
    public int[] cells = null, flags = null;
    public int columns, rows;

    public IntGrid(int cols, int rows) {
        columns = cols;
        this.rows = rows;
    }

    public IntGrid(int[] cells, int[] flags, int rows) {
        this(0, rows);
        this.cells = cells;
        this.flags = flags;
    }
}
