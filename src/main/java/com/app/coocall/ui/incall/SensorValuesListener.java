package com.app.coocall.ui.incall;

/**
 * Callback receiving three integer values on each change.
 */
public interface SensorValuesListener {

    public abstract void onValuesChanged(int i, int j, int k);
}
