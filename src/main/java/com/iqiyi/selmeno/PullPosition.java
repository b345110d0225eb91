/*
 * Holds the pull state shared by the layout and its UI handlers: the current and previous offset
 * (positive with the content moved down, negative moved up), both trigger distances, whether a
 * finger is down, and the last damped move. onTouchMove turns finger motion into moveDelta, the
 * layout stores the clamped result through setOffset, and the paired offset checks tell the
 * direction and whether a trigger was just crossed.
 */
package com.iqiyi.selmeno;

public class PullPosition {

    private float baseDistance = 100.f;
    /**
     * A fifth of the base distance; getDragRatio damps in bands of this width, and setBaseDistance
     * recomputes it.
     */
    private float stepDistance = baseDistance / 5;
    private int refreshTrigger = 0;
    private int loadTrigger = 0;
    private int offset = 0;
    private int lastOffset = 0;
    private int lastTouchY = 0;
    private int moveDelta;
    private boolean touching = false;

    public boolean isTouching() {
        return touching;
    }

    public int getRefreshTrigger() {
        return refreshTrigger;
    }

    public void setRefreshTrigger(int refreshTrigger) {
        this.refreshTrigger = refreshTrigger;
    }

    public int getMoveDelta() {
        return moveDelta;
    }

    protected void setMoveDelta(int moveDelta) {
        this.moveDelta = moveDelta;
    }

    public int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.lastOffset = this.offset;
        this.offset = offset;
    }

    public int getLoadTrigger() {
        return loadTrigger;
    }

    public void setLoadTrigger(int loadTrigger) {
        this.loadTrigger = loadTrigger;
    }

    public void setBaseDistance(float distance) {
        baseDistance = distance;
        stepDistance = this.baseDistance / 5;
    }

    public void onTouchDown() {
        touching = true;
    }

    public void setTouchStartY(int scrollY) {
        // Only an empty baseline, 0, is filled, so repeated calls keep the first Y until
        // onTouchMove or resetTouchStart changes it.
        if (lastTouchY == 0) {
            lastTouchY = scrollY;
        }
    }

    public void resetTouchStart() {
        lastTouchY = 0;
    }

    public void onTouchUp() {
        touching = false;
    }

    public final void onTouchMove(int scrollY) {
        // With stepDistance 20 and offset 45 the ratio is 2, so a 10 px finger move gives
        // moveDelta 5; the cast truncates toward zero.
        float rawMoveDelta = scrollY - lastTouchY;
        lastTouchY = scrollY;
        float dragRatio = getDragRatio();
        setMoveDelta((int)(rawMoveDelta / dragRatio));
    }

    public final float getDragRatio() {
        if (offset < stepDistance) {
            return 1;
        } else if (offset < stepDistance * 2) {
            return 1.5f;
        } else if (offset < stepDistance * 3) {
            return 2;
        } else if (offset < stepDistance * 4) {
            return 3;
        }
        return 4;
    }

    public boolean hasOffset() {
        return offset != 0;
    }

    /**
     * True only on the step that leaves 0.
     */
    public boolean isPullStart() {
        return lastOffset == 0 && hasOffset();
    }

    public boolean isAtTopMovingUp() {
        return isAtRest() && lastOffset < 0;
    }

    public boolean reachedRefreshTrigger() {
        return offset >= refreshTrigger;
    }

    public boolean justReachedRefresh() {
        return lastOffset != refreshTrigger && reachedRefreshTrigger();
    }

    public boolean reachedLoadTrigger() {
        // The positive load trigger is checked against a negative offset: trigger 80 is reached at
        // -80 or below.
        return offset <= -loadTrigger;
    }

    public boolean justReachedLoad() {
        return lastOffset != -loadTrigger && reachedLoadTrigger();
    }

    public boolean isAtRest() {
        return offset == 0;
    }

    public boolean isAtOffset(int offset) {
        return this.offset == offset;
    }

    /**
     * content is moved up, or has just come back to rest from above
     */
    public boolean isPullingUp() {
        return offset < 0 || offset == 0 && lastOffset < 0;
    }

    /**
     * content is moved down, or has just come back to rest from below
     */
    public boolean isPullingDown() {
        return offset > 0 || offset == 0 && lastOffset > 0;
    }

    public void reset() {
        moveDelta = 0;
        offset = 0;
        lastOffset = 0;
        lastTouchY = 0;
        touching = false;
    }

}
