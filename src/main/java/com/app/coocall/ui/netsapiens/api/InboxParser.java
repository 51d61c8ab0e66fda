/*
 * Collects, into a new list, the entries of the JSON "default" array whose type is "Inbox" in any
 * letter case; each item carries only that type.
 */
package com.app.coocall.ui.netsapiens.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxParser {
	
	ArrayList messages;
	
	
	public ArrayList parseInbox(String inputJSON){
        try {
			JSONObject newMsgs = new JSONObject(inputJSON);
			JSONArray vmArray = newMsgs.getJSONArray("default");
			
			messages = new ArrayList();
			if(vmArray!=null&&vmArray.length()>0){
	    		for(int i=0;i<vmArray.length();i++){
	    			VoiceMailItem msg = new VoiceMailItem();
	    			JSONObject vm = vmArray.getJSONObject(i);
	    			msg.setType(vm.getString("type"));
	    			if(vm.getString("type").equalsIgnoreCase("Inbox")){
	    				messages.add(msg);
	    			}
	    		
	    		}
	    		
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
  
        // On a JSON error this returns the list built up to that point. If the error came before
        // the list was created, it returns whatever an earlier call left in messages.
        return messages;
 }
}
