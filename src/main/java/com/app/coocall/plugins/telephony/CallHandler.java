package com.app.coocall.plugins.telephony;

/**
 * The telephony call handler. Its component name keys it among the call handlers that
 * utils.SipAccountLookup lists for the registration widget.
 */
public class CallHandler {
}
