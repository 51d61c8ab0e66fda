package com.app.coocall.api;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * What the screens ask of the SIP service (com.app.coocall.service.SipService), through the
 * binder that {@link SipServiceBinder#asInterface} hands them. Call ids are the stack's call
 * slots; the account id is the account's row (1).
 */
public interface ISipService {

	/** Loads account row 1 and registers it, unless it is registered already. */
	void startSipStack() throws RemoteException;

	/** Unregisters the account and drops it from the stack. */
	void stopSipStack() throws RemoteException;

	/** Stops and starts the stack again once the caller's work is done, so it takes the saved account. */
	void restartSipStack() throws RemoteException;

	/** renew 1 registers the account again, 0 unregisters it. */
	void setAccountRegistration(int accountId, int renew) throws RemoteException;

	/** Command 1 disconnects: the stack is stopped. */
	void sendCommand(int command, int arg) throws RemoteException;

	void makeCall(String number, int accountId, Bundle options) throws RemoteException;

	/** Code 200 answers an incoming call; any code from 300 up declines it with that code. */
	void answer(int callId, int code) throws RemoteException;

	/** Ends the call, or declines it while it rings (code 0 declines with 603). */
	void hangUp(int callId, int code) throws RemoteException;

	void hold(int callId) throws RemoteException;

	/** Sends the call again to the far end; unhold takes it off hold. */
	void reinvite(int callId, boolean unhold) throws RemoteException;

	/** Attended transfer: joins the far ends of both calls. */
	void transferCall(int callId, int otherCallId, int flags) throws RemoteException;

	/** Blind transfer of the call's far end to a SIP URI. */
	void transferCall(int callId, String uri) throws RemoteException;

	/** Sends the digit of an android.view.KeyEvent key code (0-9, *, #) to the far end. */
	void sendDtmf(int callId, int keyCode) throws RemoteException;

	SipCallSession[] getCalls() throws RemoteException;

	MediaState getCurrentMediaState() throws RemoteException;

	/** Levels 0-255 of the call's audio: received in bits 8-15, sent in bits 0-7. */
	long getSignalLevels(int callId) throws RemoteException;

	/** The user has compared the ZRTP short authentication string with the far end's. */
	void confirmSas(int callId) throws RemoteException;

	void setMicrophoneMute(boolean on) throws RemoteException;

	void setSpeakerphoneOn(boolean on) throws RemoteException;

	void setBluetoothOn(boolean on) throws RemoteException;

	/** Subscribes to the presence of a "sip:user@host" buddy (broadcast com.app.coocall.APP_BLF_Status). */
	void addBuddy(String uri) throws RemoteException;

	void removeBuddy(String uri) throws RemoteException;
}
