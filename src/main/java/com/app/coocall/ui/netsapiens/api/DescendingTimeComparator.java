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
    public int compare(Object obj1,Object obj2){
    	VoiceMailItem a= (VoiceMailItem)obj1;
    	VoiceMailItem b = (VoiceMailItem)obj2;
        return compareDescending(a,b);
    }
}
