// Stand-in for the native SIP/media stack's string type (pj_str_t), which is not available here.
package org.pjsip.pjsua;

/** A string as the stack takes it (a codec id, for example "PCMU/8000/1"). */
public class pj_str_t {
	final String value;

	pj_str_t(String value) {
		this.value = value;
	}
}
