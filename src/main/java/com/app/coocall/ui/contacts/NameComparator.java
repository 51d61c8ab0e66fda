/*
 * Orders contact maps by the String under "nameView" with case-sensitive compareTo, so "Zoe" sorts
 * before "adam"; the stored screen reference is unused.
 */
package com.app.coocall.ui.contacts;

import java.util.Comparator;
import java.util.Map;

class NameComparator implements Comparator {
    final ScreenInCallContacts contacts;

    NameComparator(ScreenInCallContacts contacts) {
        this.contacts = contacts;
    }

    public int compareNames(Map optA, Map optB) {
        return ((String) optA.get("nameView")).compareTo((String) optB.get("nameView"));
    }

    @Override
    public int compare(Object optA, Object optB) {
        return compareNames((Map) optA, (Map) optB);
    }
}
