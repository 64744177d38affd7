/*
 * Provides the parallel lookup tables that `DrawableCache` reads by id offset. `resourceIds`
 * covers the 2000-range selectors, the gradient arrays cover the 3000 range and the shape arrays
 * cover the 4000 range. `cornerRadii` copies `ScreenDimens` fields when this class first loads, so
 * its values depend on whether `ScreenDimens.init` ran before that.
 */
package com.unionpay.mpay.c;

import com.unionpay.mpay.a.ScreenDimens;

public final class DrawableTables { 
    /**
     * Row index is the id minus 2000; for example, 2003 yields a selector from 1038 and 1039 with
     * two empty states. Ids in the 1000 range come from the data file, 4000-range ids build
     * shapes, and -1 gives null.
     */
    public static final int[][] resourceIds = {
        {1022, 1023, -1, -1},
        {4000, 4001, -1, -1},
        {4002, 4003, -1, -1},
        {1038, 1039, -1, -1},
        {1009, -1, -1, 1010},
        {4005, 4006, -1, -1},
        {4007, 4008, -1, -1},
        {1008, 1004, 1003, -1, -1},
        {1007, 1006, 1005, -1, -1},
        {1008, 1004, 1003, -1, -1},
        {1024, 1025, -1, -1},
        {1027, 1028, -1, -1},
        {1029, 1030, -1, -1},
        {4012, 4013, -1, -1},
        {4014, 4015, -1, -1},
        {1036, 1037, 1012, -1},
        {1012, 1013, -1, -1},
    };

    /**
     * Row index is the id minus 3000; row 8 holds four stops to match the four colors in row 8 of
     * `gradientColors`, while every other row has three.
     */
    public static final float[][] gradientStops = {
        {0.0f, 0.95f, 1.00f},
        {0.0f, 0.95f, 1.00f},
        {0.0f, 0.50f, 1.00f},
        {0.0f, 0.50f, 1.00f},
        {0.0f, 0.50f, 1.00f},  
        {0.0f, 0.50f, 1.00f},  
        {0.0f, 0.50f, 1.00f}, 
        {0.0f, 0.50f, 1.00f},  
        {0.0f, 0.25f, 0.50f, 1.00f},
        {0.0f, 0.50f, 1.00f}  
    };

    /**
     * The fourth value of each row is read from `ScreenDimens` only once, at class load, so
     * `longSide` is 0 here if `init` had not yet run.
     */
    public static final float[][] cornerRadii = {
        {0, 0, 0, ScreenDimens.rowHeight},
        {0, 0, 0, ScreenDimens.rowHeight},
        {0, 0, 0, ScreenDimens.rowHeight},
        {0, 0, 0, ScreenDimens.rowHeight},
        {0, 0, 0, ScreenDimens.toolbarHeight},
        {0, 0, 0, ScreenDimens.toolbarHeight},
        {0, 0, 0, ScreenDimens.toolbarHeight},
        {0, 0, 0, ScreenDimens.toolbarHeight},
        {0, 0, 0, ScreenDimens.longSide},
        {0, 0, 0, ScreenDimens.inputHeight}
    };
    
    /**
     * Colors are packed ARGB ints, negative because the alpha byte sets the sign bit; each row
     * lines up entry for entry with the stops in `gradientStops`.
     */
    public static final int[][] gradientColors = {
        {-10303937, -13655552, -9584818},
        {-11881683, -14513662, -14513662},
        {-12805904, -14186789, -15568442},
        {-13991189, -15045681, -16033611},
        {-11818241, -13067277, -14053914},
        {-14582560, -13726992, -12804866},
        {-854539, -1643540, -2367263},
        {-2892837, -1972505, -855309},
        {-15104831, -15172165, -15504981, -15705955},
        {-16746013, -16751172, -16758134}
    };

    /**
     * Passed as the first argument to `createGradient` for the matching row: -1 for rows 0 to 3
     * and 0 for rows 4 to 9.
     */
    public static final int[] gradientTypes = {
        -1,
        -1,
        -1,
        -1,
        0, 0, 0, 0, 0, 0
    };

    /**
     * Row index is the id minus 4000, so 4005 reads entry 5 here, in `strokeWidths` and in
     * `dashWidths`; all three arrays hold 16 entries.
     */
    public static final int[] fillColors = {
        -16749391,
        -16761484,
        -16749391,
        -16766120,        
        -1,
        -16749391,
        -16761484,
        -194295,
        -6873052,
        -15568442,
        -16033611,
        -6965796,
        -657931,
        -3355444,
        -1,
        -3355444
    };
    /**
     * Passed as the second argument to `createShape`; the value -1 appears alongside fills with no
     * stroke width set.
     */
    public static final int[] strokeWidths = {
        8,
        8,
        4,
        4,
        -1,
        12,
        12,
        -1,
        -1,
        -1,
        -1,
        -1,
        0,
        0,
        0,
        0
    };

    /**
     * Passed as the third argument to `createShape`, using the same index as `fillColors`.
     */
    public static final float[] dashWidths = {
        3f,
        3f,
        3f,
        3f,
        5f,
        3f,
        3f,
        18f,
        18f,
        5f,
        5f,
        5f,
        0f,
        0f,
        0f,
        0f
    };
}
