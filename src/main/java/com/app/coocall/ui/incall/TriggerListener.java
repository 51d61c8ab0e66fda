package com.app.coocall.ui.incall;

import com.app.coocall.api.SipCallSession;

/**
 * Callback receiving an integer trigger code with the call it concerns.
 */
public interface TriggerListener {

    public abstract void onTrigger(int trigger, SipCallSession call);
}
