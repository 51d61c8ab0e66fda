package com.app.coocall.ui.incall;

/**
 * Takes orientation codes; CallProximityManager treats 2 as horizontal.
 */
public interface TiltCallback {

    public abstract void setOrientation(int orientation);
}
