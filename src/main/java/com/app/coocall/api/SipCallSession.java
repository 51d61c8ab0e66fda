package com.app.coocall.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call as the SIP service last saw it (a snapshot: the service makes a new one on each change).
 * Call states: 0 none, 1 calling, 2 incoming, 3 early (ringing), 4 connecting, 5 confirmed,
 * 6 disconnected; the timer of a call runs from {@link #getConnectStart()}
 * (SystemClock.elapsedRealtime) while it is confirmed.
 */
public class SipCallSession implements Parcelable {
	public static final int NULL = 0;
	public static final int CALLING = 1;
	public static final int INCOMING = 2;
	public static final int CONFIRMED = 5;
	public static final int DISCONNECTED = 6;

	/** Media status: no media, media flowing, held by us. */
	public static final int MEDIA_NONE = 0;
	public static final int MEDIA_ACTIVE = 1;
	public static final int MEDIA_LOCAL_HOLD = 2;

	public int callId = -1;
	public int callState;
	public int lastStatusCode;
	public String lastStatusComment = "";
	public String remoteContact;
	public String sipCallId;
	public long connectStart;
	public boolean incoming;
	public boolean localHeld;
	public boolean zrtpVerified;

	public SipCallSession() {
	}

	private SipCallSession(Parcel in) {
		callId = in.readInt();
		callState = in.readInt();
		lastStatusCode = in.readInt();
		lastStatusComment = in.readString();
		remoteContact = in.readString();
		sipCallId = in.readString();
		connectStart = in.readLong();
		boolean[] flags = new boolean[3];
		in.readBooleanArray(flags);
		incoming = flags[0];
		localHeld = flags[1];
		zrtpVerified = flags[2];
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(callId);
		out.writeInt(callState);
		out.writeInt(lastStatusCode);
		out.writeString(lastStatusComment);
		out.writeString(remoteContact);
		out.writeString(sipCallId);
		out.writeLong(connectStart);
		out.writeBooleanArray(new boolean[] { incoming, localHeld, zrtpVerified });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SipCallSession> CREATOR = new Parcelable.Creator<SipCallSession>() {
		public SipCallSession createFromParcel(Parcel in) {
			return new SipCallSession(in);
		}

		public SipCallSession[] newArray(int size) {
			return new SipCallSession[size];
		}
	};

	public int getCallId() {
		return callId;
	}

	public int getCallState() {
		return callState;
	}

	/** Code of the last SIP response of the call (180 ringing, 200 answered, 486 busy...). */
	public int getLastStatusCode() {
		return lastStatusCode;
	}

	/** Reason phrase of that response ("Ringing", "OK", "Busy Here"...). */
	public String getLastStatusComment() {
		return lastStatusComment;
	}

	/** "sip:number@host" of the far end. */
	public String getRemoteContact() {
		return remoteContact;
	}

	public String getSipCallId() {
		return sipCallId;
	}

	public long getConnectStart() {
		return connectStart;
	}

	public int getMediaStatus() {
		return callState != CONFIRMED ? MEDIA_NONE : localHeld ? MEDIA_LOCAL_HOLD : MEDIA_ACTIVE;
	}

	public boolean isIncoming() {
		return incoming;
	}

	public boolean isLocalHeld() {
		return localHeld;
	}

	public boolean isZrtpVerified() {
		return zrtpVerified;
	}

	public boolean isBeforeConfirmed() {
		return callState >= CALLING && callState < CONFIRMED;
	}

	public boolean isAfterEnded() {
		return callState == DISCONNECTED || callState == NULL;
	}

	/** Answered, not ended and not held by us. */
	public boolean isActive() {
		return callState == CONFIRMED && !localHeld;
	}

	// The stack (stubs/org/pjsip/pjsua) has no far-end hold, video, recording or conference bridge.
	public boolean isRemoteHeld() {
		return false;
	}

	public boolean isVideoActive() {
		return false;
	}

	public boolean isRecording() {
		return false;
	}

	public boolean canRecord() {
		return false;
	}

	public boolean isConference() {
		return false;
	}
}
