/*
 * Orders voicemail items newest first for VoicemailListParser by comparing their origDate values
 * in reverse.
 */
package com.app.coocall.ui.netsapiens.api;

import java.util.Comparator;

class DescendingTimeComparator implements Comparator {
    final VoicemailListParser parser;

    DescendingTimeComparator(VoicemailListParser parser) {
        this.parser = parser;
    }

    public int compareDescending(VoiceMailItem a,VoiceMailItem b){
        return b.getOrigDate().compareTo(a.getOrigDate());
    }	    
   
    @Override
    public int compare(Object first,Object second){
    	// Raw Comparator: any element that is not a VoiceMailItem throws ClassCastException here.
    	VoiceMailItem a= (VoiceMailItem)first;
    	VoiceMailItem b = (VoiceMailItem)second;
        return compareDescending(a,b);
    }
}
