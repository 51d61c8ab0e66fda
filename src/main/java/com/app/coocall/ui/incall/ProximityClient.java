/*
 * Active flag that CallProximityManager reads before locking and sets on acquire and release.
 */
package com.app.coocall.ui.incall;

public interface ProximityClient {

    public abstract boolean isActive();

    public abstract void setActive(boolean active);
}
