/*
 * Turns the JSON voicemail listing into VoiceMailItem objects. Each record in the "default" array
 * has its fields copied and its callerid split into a display name and a number. A record is kept
 * only when origmailbox and origtime are whole numbers, and the list is sorted newest first. A
 * record missing any of the keys read here raises JSONException, which makes the whole result
 * null.
 */
package com.app.coocall.ui.netsapiens.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoicemailListParser {
	
	ArrayList messages;
	
	 public static boolean isNumeric(String str)  
	{  
	  // The whole string must match: "1001" and "-5" pass, while "", "12a" and "1.5" fail.
	  return str.matches("[+-]?\\d+");  
	}
	 
	 public ArrayList parseVoicemails(String inputJSON){
	        try {
				JSONObject newMsgs = new JSONObject(inputJSON);
				JSONArray vmArray = newMsgs.getJSONArray("default");
				
				messages = new ArrayList();
				if(vmArray!=null&&vmArray.length()>0){
		    		for(int i=0;i<vmArray.length();i++){
		    			VoiceMailItem msg = new VoiceMailItem();
		    			JSONObject vm = vmArray.getJSONObject(i);
		    			msg.setMailbox(vm.getString("origmailbox"));
		    			msg.setContext(vm.getString("context"));
		    			msg.setMacroContext(vm.getString("macrocontext"));
		    			msg.setExten(vm.getString("exten"));
		    			msg.setRdnis(vm.getString("rdnis"));
		    			msg.setPriority(vm.getString("priority"));
		    			msg.setCallerChannel(vm.getString("callerchan"));
		    			String callerid=vm.getString("callerid");
		    			// For "\"Front Desk\" <1001>" the quotes are dropped and the text before
		    			// "<" is kept, giving "Front Desk" after trimming. A value of seven
		    			// characters or fewer is used as it stands.
		    			if(callerid.contains("<")&&callerid.length()>7){
		    				callerid=callerid.replace("\"", "");
		    				callerid=callerid.substring(0, callerid.indexOf("<"));
		    			}   	
		    			String callerNumber=vm.getString("callerid");
		    			if(callerNumber.contains("<")&&callerNumber.length()>7){
		    				
		    				// This reads the raw value again, so the number here is "1001".
		    				// Without a usable "<", the item's call number is not set.
		    				callerNumber=callerNumber.substring(callerNumber.indexOf("<") + 1,callerNumber.indexOf(">"));
		    				
		    				msg.setCallNumber(callerNumber);
		    			}   			
		    			
		    			msg.setOrigMailbox(callerid.trim());
		    			msg.setOrigDateText(vm.getString("origdate"));
		    			msg.setOrigDate(vm.getString("origtime"));
		    			msg.setDuration(vm.getString("duration"));
		    			msg.setType(vm.getString("type"));
		    			msg.setFileName(vm.getString("msg_name"));
		    			msg.setVoicemailType(vm.getString("audio_type"));
		    			if(isNumeric(vm.getString("origmailbox"))&&isNumeric(vm.getString("origtime"))
		    					&&vm.getString("msg_name")!=null
		    					){
		    				messages.add(msg);
		    			}		    			
		    			
		    			if(messages!= null && messages.size()>0){
		    				Collections.sort(messages, comparator);
		    			}
		    		}    
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
				messages = null; // no part of a list that could not be read
			}
	        
	        return messages;
	 }
	 	 
	    Comparator comparator=new DescendingTimeComparator(this);
}
