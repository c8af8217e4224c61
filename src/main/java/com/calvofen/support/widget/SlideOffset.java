/*
 * Mutable holder for a horizontal and a vertical float offset, both starting at zero.
 */
package com.calvofen.support.widget;

public class SlideOffset {

    private float offsetX = 0;
    private float offsetY = 0;

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
