/*
 * Holds three points, A, B and C, as mutable PointF objects. The no-argument constructor starts
 * all three at the origin, while the other keeps the given points without copying. Setters change
 * the points in place, so anyone holding a getter's result sees the change.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;

public class TrianglePoints {
    private final PointF pointA;
    private final PointF pointB;
    private final PointF pointC;

    public TrianglePoints() {
        pointA = new PointF();
        pointB = new PointF();
        pointC = new PointF();
    }

    public TrianglePoints(PointF pointA, PointF pointB, PointF pointC) {
        this.pointA = pointA;
        this.pointB = pointB;
        this.pointC = pointC;
    }

    public void setPointA(float x, float y) {
        this.pointA.set(x, y);
    }

    public PointF getPointA() {
        return pointA;
    }

    public void setPointB(float x, float y) {
        this.pointB.set(x, y);
    }

    public PointF getPointB() {
        return pointB;
    }

    public void setPointC(float x, float y) {
        this.pointC.set(x, y);
    }

    public PointF getPointC() {
        return pointC;
    }
}
