// Stand-in for the native SIP/media stack (pjsua) and for the PBX's SIP side, which are not available here.
// The PBX's SIP side is on this machine (registrar host 127.0.0.1 or localhost): it checks the account's user
// and password against the PBX stand-in's users (pbx.PbxServer) and plays the far ends of the calls.
package org.pjsip.pjsua;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import pbx.PbxServer;

/**
 * One account registered at the PBX, the calls through it, the presence of buddies and the codec
 * settings. Every change happens on the main looper, after the time the PBX or a far end takes, and
 * is reported to the {@link Callback} there. Call states: 1 calling, 2 incoming, 3 early (ringing),
 * 4 connecting, 5 confirmed, 6 disconnected.
 */
public class pjsua {
	/** Time the PBX takes to answer a request, and a far end to answer its ringing phone (ms). */
	static final long PBX_DELAY = 200, ANSWER_DELAY = 2000;

	public interface Callback {
		void on_reg_state(int code, String reason, int expires);

		void on_incoming_call(Call call);

		void on_call_state(Call call);

		/** status: "Ready", "On the phone", "Ringing" or "Not online". */
		void on_buddy_state(String uri, String status);

		void on_zrtp_show_sas(Call call, String sas);
	}

	/** A call as the stack keeps it; an ended call stays until the next call starts. */
	public static class Call {
		public int id;
		public String remote;
		public final String sipCallId = UUID.randomUUID().toString();
		public boolean incoming;
		public int state;
		public int lastCode;
		public String lastReason = "";
		public boolean localHold;
		public boolean zrtpVerified;
		public final long startTime = System.currentTimeMillis();
		/** SystemClock.elapsedRealtime() when the call was answered, 0 before. */
		public long connectStart;
		/** The DTMF digits the far end has received. */
		public final StringBuilder dtmf = new StringBuilder();
		/** Where the far end was transferred to, or null. */
		public String transferredTo;
	}

	/** The codec priorities and frames per packet the app has set, by codec id. */
	public static final Map<String, Short> codecPriorities = new HashMap<>();
	public static final Map<String, Integer> codecFramesPerPacket = new HashMap<>();
	/** Whether the PBX side offers ZRTP on the media of its calls. */
	public static boolean zrtp;

	private static Callback callback;
	private static Object account;
	private static String user, password, registrar;
	private static int regTimeout;
	private static boolean registered, micMute;
	private static final Map<Integer, Call> calls = new LinkedHashMap<>();
	/** Subscribed buddies, with the status last reported. */
	private static final Map<String, String> buddies = new LinkedHashMap<>();
	private static final Map<String, Boolean> extensions = new HashMap<>();

	/** Starts the stack afresh: no account, calls or buddies. */
	public static synchronized void init(Callback cb) {
		callback = cb;
		account = null;
		registered = micMute = false;
		calls.clear();
		buddies.clear();
	}

	/** Adds the account and registers it at the registrar ("sip:host[:port]"). */
	public static synchronized void acc_add(String user, String password, String registrar, int regTimeout) {
		account = new Object();
		pjsua.user = user;
		pjsua.password = password;
		pjsua.registrar = registrar;
		pjsua.regTimeout = regTimeout;
		register(regTimeout);
	}

	public static synchronized void acc_set_registration(boolean renew) {
		if (account != null) {
			register(renew ? regTimeout : 0);
		}
	}

	/** Drops the account (unregistering it) without a report. */
	public static synchronized void acc_del() {
		account = null;
		registered = false;
	}

	private static void register(final int expires) {
		final Object acc = account;
		post(() -> {
			if (account == acc) {
				int code = authorize();
				registered = code == 200 && expires > 0;
				callback.on_reg_state(code, reason(code), code == 200 ? expires : 0);
				presence();
			}
		}, PBX_DELAY);
	}

	/** The PBX's answer to the account's requests: 408 when the registrar is not this machine's PBX, 403 for a wrong user or password. */
	private static int authorize() {
		String host = host();
		if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
			return 408;
		}
		return PbxServer.checkUser(user, password) ? 200 : 403;
	}

	private static String host() {
		return registrar.replaceFirst("^sip:", "").split("[:;]")[0];
	}

	/** Calls uri ("sip:number@host"): any number rings and answers, unless it is this account or already in a call with it (486). */
	public static synchronized Call call_make_call(String uri) {
		final Call c = newCall(uri, false);
		c.state = 1;
		post(() -> {
			if (c.state != 1) {
				return;
			}
			String to = userOf(c.remote);
			boolean busy = to.equals(user);
			for (Call other : calls.values()) {
				busy |= other != c && other.state != 6 && to.equals(userOf(other.remote));
			}
			int code = authorize();
			if (code == 200 && busy) {
				code = 486;
			}
			if (code != 200) {
				end(c, code);
				return;
			}
			set(c, 3, 180);
			post(() -> {
				if (c.state == 3) {
					confirm(c);
				}
			}, ANSWER_DELAY);
		}, PBX_DELAY);
		return c;
	}

	/** The PBX rings the account from `from` (an extension or number); the call id, or -1 when the account is not registered. */
	public static synchronized int ring(String from) {
		if (!registered) {
			return -1;
		}
		final Call c = newCall("sip:" + from + "@" + host(), true);
		c.state = 2;
		c.lastCode = 180;
		c.lastReason = reason(180);
		post(() -> {
			callback.on_incoming_call(c);
			presence();
		}, 0);
		return c.id;
	}

	private static Call newCall(String remote, boolean incoming) {
		calls.values().removeIf(c -> c.state == 6);
		Call c = new Call();
		while (calls.containsKey(c.id)) {
			c.id++;
		}
		c.remote = remote;
		c.incoming = incoming;
		calls.put(c.id, c);
		return c;
	}

	public static synchronized Call call_get_info(int callId) {
		return calls.get(callId);
	}

	/** Code 200 answers an incoming call, a code from 300 up declines it. */
	public static synchronized void call_answer(int callId, final int code) {
		final Call c = calls.get(callId);
		post(() -> {
			if (c.state != 2) {
				return;
			}
			if (code >= 300) {
				end(c, code);
				return;
			}
			set(c, 4, 200);
			post(() -> {
				if (c.state == 4) {
					confirm(c);
				}
			}, PBX_DELAY);
		}, 0);
	}

	/** Cancels an outgoing call (487), declines an incoming one (the code, else 603) or ends an answered one. */
	public static synchronized void call_hangup(int callId, final int code) {
		final Call c = calls.get(callId);
		post(() -> {
			if (c.state == 2) {
				end(c, code >= 300 ? code : 603);
			} else if (c.state != 6) {
				end(c, c.state < 5 ? 487 : 0);
			}
		}, 0);
	}

	public static synchronized void call_set_hold(int callId) {
		final Call c = calls.get(callId);
		post(() -> {
			if (c.state == 5) {
				c.localHold = true;
				set(c, 5, 200);
			}
		}, PBX_DELAY);
	}

	public static synchronized void call_reinvite(int callId, final boolean unhold) {
		final Call c = calls.get(callId);
		post(() -> {
			if (c.state == 5) {
				c.localHold &= !unhold;
				set(c, 5, 200);
			}
		}, PBX_DELAY);
	}

	/** Blind transfer: the far end goes on to uri and this call ends. */
	public static synchronized void call_xfer(int callId, final String uri) {
		final Call c = calls.get(callId);
		if (c.state == 5) {
			c.transferredTo = uri;
			post(() -> {
				if (c.state != 6) {
					end(c, 0);
				}
			}, PBX_DELAY);
		}
	}

	/** Attended transfer: the far ends of both calls are joined and both calls end. */
	public static synchronized void call_xfer_replaces(int callId, int destCallId) {
		final Call c = calls.get(callId), d = calls.get(destCallId);
		post(() -> {
			if (c.state == 5 && d.state == 5) {
				c.transferredTo = d.remote;
				d.transferredTo = c.remote;
				end(c, 0);
				end(d, 0);
			}
		}, PBX_DELAY);
	}

	public static synchronized void call_dial_dtmf(int callId, String digits) {
		Call c = calls.get(callId);
		if (c != null && c.state == 5) {
			c.dtmf.append(digits);
		}
	}

	public static synchronized void zrtp_sas_verified(int callId) {
		final Call c = calls.get(callId);
		post(() -> {
			c.zrtpVerified = true;
			callback.on_call_state(c);
		}, 0);
	}

	public static synchronized void set_mic_mute(boolean mute) {
		micMute = mute;
	}

	/** Levels 0-255 of an answered call's voices, received in bits 8-15 and sent in bits 0-7; 0 while held or muted. */
	public static synchronized long get_signal_levels(int callId) {
		Call c = calls.get(callId);
		if (c == null || c.state != 5 || c.localHold) {
			return 0;
		}
		long t = SystemClock.elapsedRealtime() - c.connectStart;
		return level(t) << 8 | (micMute ? 0 : level(t + 400));
	}

	private static long level(long t) {
		return Math.round(127.5 * (1 + Math.sin(t / 80.0)));
	}

	public static synchronized void buddy_add(String uri) {
		buddies.put(uri, null);
		post(pjsua::presence, 0);
	}

	public static synchronized void buddy_del(String uri) {
		buddies.remove(uri);
	}

	/** Reports each buddy whose status has changed. */
	private static void presence() {
		for (Map.Entry<String, String> buddy : buddies.entrySet()) {
			String status = status(userOf(buddy.getKey()));
			if (!status.equals(buddy.getValue())) {
				buddy.setValue(status);
				callback.on_buddy_state(buddy.getKey(), status);
			}
		}
	}

	private static String status(String ext) {
		boolean self = account != null && ext.equals(user);
		for (Call c : calls.values()) {
			if (c.state != 6 && (self || ext.equals(userOf(c.remote)))) {
				return c.state == 5 || c.incoming != self ? "On the phone" : "Ringing";
			}
		}
		return (self ? registered : extensions.computeIfAbsent(ext, pjsua::known)) ? "Ready" : "Not online";
	}

	/** Whether the PBX has this extension: it refuses a wrong password (401) only for a user it knows. */
	private static boolean known(String ext) {
		PbxServer.start();
		try {
			return ((HttpURLConnection) new URL("http://127.0.0.1:" + PbxServer.CGI_PORT + "/cgi-bin/CoocallSrvCgi"
					+ "?action=account_status&password_md5=&username=" + URLEncoder.encode(ext, "UTF-8"))
					.openConnection()).getResponseCode() == 401;
		} catch (Exception e) {
			return false;
		}
	}

	private static void set(Call c, int state, int code) {
		c.state = state;
		c.lastCode = code;
		c.lastReason = reason(code);
		callback.on_call_state(c);
		presence();
	}

	private static void confirm(Call c) {
		c.connectStart = SystemClock.elapsedRealtime();
		set(c, 5, 200);
		if (zrtp) {
			String sas = Integer.toString(Math.floorMod(c.sipCallId.hashCode(), 36 * 36 * 36 * 36), 36);
			callback.on_zrtp_show_sas(c, ("000" + sas).substring(sas.length() - 1).toUpperCase());
		}
	}

	/** Ends the call; code 0 keeps the last response's code. */
	private static void end(Call c, int code) {
		set(c, 6, code == 0 ? c.lastCode : code);
	}

	private static String userOf(String uri) {
		String s = uri.replaceFirst("^sips?:", "");
		return s.indexOf('@') < 0 ? s : s.substring(0, s.indexOf('@'));
	}

	private static String reason(int code) {
		switch (code) {
		case 180: return "Ringing";
		case 200: return "OK";
		case 403: return "Forbidden";
		case 408: return "Request Timeout";
		case 486: return "Busy Here";
		case 487: return "Request Terminated";
		case 603: return "Decline";
		default: return "";
		}
	}

	private static void post(final Runnable r, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			synchronized (pjsua.class) {
				r.run();
			}
		}, delay);
	}

	public static pj_str_t pj_str_copy(String s) {
		return new pj_str_t(s);
	}

	public static synchronized void codec_set_priority(pj_str_t codecId, short priority) {
		codecPriorities.put(codecId.value, priority);
	}

	public static synchronized void codec_set_frames_per_packet(pj_str_t codecId, int framesPerPacket) {
		codecFramesPerPacket.put(codecId.value, framesPerPacket);
	}
}
