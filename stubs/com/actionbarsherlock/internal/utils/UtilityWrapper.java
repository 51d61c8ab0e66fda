// Stand-in for ActionBarSherlock's internal UtilityWrapper, which the served ActionBarSherlock 4.4.0
// does not hold; written from its one caller (ui.dialpad.DigitsEditText), with the one member it calls.
package com.actionbarsherlock.internal.utils;

import java.lang.reflect.Method;

public final class UtilityWrapper {
	/** Calls the method on the receiver; a method the platform refuses is skipped. */
	public static void safelyInvokeMethod(Method method, Object receiver, Object... args) {
		try {
			method.invoke(receiver, args);
		} catch (Exception e) {
			// Not available on this platform version
		}
	}
}
