/*
 * Moves a popup in a straight line between two screen points, turning each animation time step
 * into a position that is pushed to the popup.
 */
package com.galvimex.andrtlv2.bubblev2;

/**
 * Moves the Popup to x and y parameters.
 */
public class TranslatePopupAnimation extends PopupAnimation {

    private int mFromX;
    private int mToX;
    private int mFromY;
    private int mToY;

    public TranslatePopupAnimation(int fromX, int toX, int fromY, int toY) {
        super();
        this.mFromX = fromX;
        this.mToX = toX;
        this.mFromY = fromY;
        this.mToY = toY;
    }

    @Override
    public void apply(Popup popup, float interpolatedTime) {
        float value = getInterpolator().getInterpolation(interpolatedTime);
        // Each axis moves its own distance times the eased value, truncated toward zero; for fromX
        // 0, toX 100 and value 0.25 the popup goes to x 25.
        int x = mFromX + (int) ((mToX - mFromX) * value);
        int y = mFromY + (int) ((mToY - mFromY) * value);
        popup.updatePosition(x, y);
    }
}
