/*
 * Orders contact maps by their "nameView" string, ignoring case through toLowerCase; a missing or
 * non-string value makes compare throw.
 */
package com.app.coocall.ui.api;

import java.util.Comparator;
import java.util.Map;

class NameComparator implements Comparator {
    public int compareByName(final Map map, final Map map2) {
        return ((String)map.get("nameView")).toLowerCase().compareTo(((String)map2.get("nameView")).toLowerCase());
    }
	
	@Override
	public int compare(final Object o, final Object o2) {
        return this.compareByName((Map)o, (Map)o2);
    }
}
