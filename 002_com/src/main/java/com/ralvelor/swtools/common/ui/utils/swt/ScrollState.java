/*
 * Immutable snapshot of the horizontal and vertical scroll bar selection and maximum, with -1 for
 * an absent bar.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

public class ScrollState {

    public final int horizontalPos, horizontalMax, verticalPos, verticalMax;

    public ScrollState(int horizontalPos, int horizontalMax, int verticalPos, int verticalMax) {
        this.horizontalPos = horizontalPos;
        this.horizontalMax = horizontalMax;
        this.verticalPos = verticalPos;
        this.verticalMax = verticalMax;
    }
}
