/*
 * Fetches voicemail pages from a token-protected HTTPS API and turns the XML reply into maps in
 * the static voiceMailList. fetchVoiceMails renews the bearer token through requestAccessToken
 * when none was taken yet or the last one is over an hour old. It then installs an SSL socket
 * factory, posts the paging query and stores the reply in responseBody. parseXml hands the parsed
 * document to extractVoiceMails. All state is static and shared with the UI tasks, and
 * voiceMailList only grows; errors are printed, not thrown.
 */
package com.app.coocall.ui.netsapiens.api;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("NewApi")
public class VoiceMailApi { 
	
	/**
	 * Used both as the line buffer in fetchVoiceMails and as the full text that parseXml parses.
	 */
	public static String xmlText;
	public static String responseBody;
    
	/**
	 * Scratch arrays refilled by each extractVoiceMails call, one slot per matching XML element in
	 * document order.
	 */
	public static String [] indexes;
	public static String [] fileNames;
	public static String[] remotePaths;
	public static String [] durations;
	public static String [] recordTimes;
	public static String [] callNumbers;
	
	/**
	 * Maps of String to String keyed nameView, dateView, durationView, linkView, filenameView and
	 * indexView; entries are appended and never cleared in this class.
	 */
	public static ArrayList voiceMailList = new ArrayList();
    
	public static String linkViewKey = "linkView";
	
	
	public static void parseXml (){
		// After the read loop in fetchVoiceMails xmlText is null, so the body is copied in before
		// parsing.
		xmlText = responseBody;
        DocumentBuilderFactory documentBuilderFactory = null;
        DocumentBuilder documentBuilder = null;
        InputSource inputSource = null;
        Document document = null;
        try {
        	documentBuilderFactory = DocumentBuilderFactory.newInstance();
        	documentBuilder = documentBuilderFactory.newDocumentBuilder();
        	inputSource = new InputSource();
        	inputSource.setCharacterStream(new StringReader(xmlText));
        	document = documentBuilder.parse(inputSource);
    		VoiceMailApi.extractVoiceMails(document);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public static void requestAccessToken(String clientId, String clientSecret, String tokenUrl, String tokenUsername, String tokenPassword) {
		
		System.setProperty("jsse.enableSNIExtension","false");
		TrustManager[] trustManager = new TrustManager[1];
		trustManager[0] = new AccessTokenTrustManager();
		SSLContext sc;
		try {
			sc = SSLContext.getInstance("SSL");
			sc.init(null, trustManager, new SecureRandom());
			// Sets the default factory for every later HttpsURLConnection in the process, not just
			// this request; if setup fails, only a message is printed and the request still runs.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			System.out.println("Trust manager");
		} catch(Exception ex) {
			System.out.println("SSL Error");
		}
		AccessTokenHostnameVerifier verifier = new AccessTokenHostnameVerifier();
	
        try {
			// OAuth password grant sent as a form body, with every value URL-encoded as UTF-8.
			String query = "client_id="+URLEncoder.encode(clientId, "UTF-8")+"&client_secret="+URLEncoder.encode(clientSecret, "UTF-8")+"&grant_type=password&username="+URLEncoder.encode(tokenUsername, "UTF-8")+"&password="+URLEncoder.encode(tokenPassword, "UTF-8");
			HttpsURLConnection connection = (HttpsURLConnection)new URL(tokenUrl).openConnection();
			connection.setHostnameVerifier(verifier);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			// Content-Length counts bytes in the platform default charset, which matches
			// writeBytes because URL-encoding keeps the query ASCII.
			connection.setRequestProperty("Content-Length", Integer.toString(query.getBytes().length));
			connection.setUseCaches(false);
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(query);
			wr.flush();
			wr.close();
			BufferedReader in = new BufferedReader( new InputStreamReader(connection.getInputStream()));
			String line;
			while((line = in.readLine()) != null){
				try {
					// Each line is tried as a whole JSON object; a line without access_token
					// throws JSONException, which is printed and skipped.
					JSONObject jsonResponse = new JSONObject(line);
					if (jsonResponse.getString("access_token").length() != 0) {
						ApiConfig.accessToken = jsonResponse.getString("access_token");
						// Stored as epoch milliseconds in text, which fetchVoiceMails parses back
						// to judge the token's age.
						ApiConfig.tokenTime = String.valueOf(new Date().getTime());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        in.close();
	        connection.disconnect();
			
        } catch (MalformedURLException e) {
			e.printStackTrace();
		
        } catch (IOException e) {
			 e.printStackTrace();
		}
        
    }
	
	public static void fetchVoiceMails(String user, String domain, String offset, String apiUrl, String clientId, String clientSecret, String tokenUrl, String tokenUsername, String tokenPassword) {
		
		String time = Long.toString(new Date().getTime());
		String tokenTime = ApiConfig.tokenTime;
		long currTime = Long.parseLong(time);
		long convTime = Long.parseLong(tokenTime);
		long diff = currTime-convTime;
		long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(diff);
		// Renews when no token was taken yet ("0") or it is older than 3600 seconds. A token from
		// 61 minutes ago gives 3660 and is renewed; one from 30 minutes ago gives 1800 and is
		// reused.
		if (ApiConfig.tokenTime.equals("0") || diffInSeconds > 3600) {
			requestAccessToken(clientId,clientSecret,tokenUrl,tokenUsername,tokenPassword);
        }
		System.setProperty("jsse.enableSNIExtension","false");
		TrustManager[] trustManager = new TrustManager[1];
		trustManager[0] = new VoiceMailTrustManager();
		SSLContext sc;
		try {
			sc = SSLContext.getInstance("SSL");
			sc.init(null, trustManager, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			System.out.println("Trust manager");
		} catch(Exception ex) {
			System.out.println("SSL Error");
		}
		VoiceMailHostnameVerifier verifier = new VoiceMailHostnameVerifier();
		
        try {
			// Pages of 10 from the given start; callers move offset in steps of 10 to match.
			String offsetQuery = "&limit=10&start="+offset;
			String query = "object=audio&action=read&domain="+domain+"&type=vmail/new&user="+user+offsetQuery;
			HttpsURLConnection connection = (HttpsURLConnection)new URL(apiUrl).openConnection();
			connection.setHostnameVerifier(verifier);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			// The token held by ApiConfig goes in as a bearer header.
			connection.setRequestProperty("Authorization", "Bearer "+ApiConfig.accessToken);
			connection.setRequestProperty("Content-Length", Integer.toString(query.getBytes().length));
			connection.setUseCaches(false);
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(query);
			wr.flush();
			wr.close();
			BufferedReader in = new BufferedReader( new InputStreamReader(connection.getInputStream()));
			// The whole response is kept, line by line
			VoiceMailApi.responseBody = "";
			while((xmlText = in.readLine()) != null){
		        	// Each line gets a trailing newline, so the parser sees the reply's line
		        	// breaks.
		        	VoiceMailApi.responseBody += xmlText + "\n";
			}
	        in.close();
	        connection.disconnect();
	        // An empty body skips parsing, leaving voiceMailList unchanged.
	        if (VoiceMailApi.responseBody.length() != 0) {
				parseXml();
	        }
        } catch (MalformedURLException e) {
			e.printStackTrace();
        } catch (IOException e) {
			 e.printStackTrace();
		}
    }

	static void extractVoiceMails(Document document) {
		// The wildcard returns every element in document order, so the counters below pair the nth
		// occurrence of each tag by position.
		NodeList nl = document.getElementsByTagName("*");
        int x,z,indexCount = 0,filenamesCount = 0,remotePathCount = 0,durationCount = 0,recordTimeCount = 0,callNumberCount = 0;
        int size = nl.getLength();
        // Fixed room for 40000 of each tag; one more throws ArrayIndexOutOfBoundsException, which
        // parseXml catches before any map is added.
        callNumbers = new String[40000];
        recordTimes = new String[40000];
        durations = new String[40000];
        remotePaths = new String[40000];
        fileNames = new String[40000];
        indexes = new String[40000];
        for (x = 0; x < size; x++) {
        	Element elem = (Element) nl.item(x);
            if(elem.getTagName().equals("NmsAni")){
        	    callNumbers[callNumberCount] = elem.getTextContent();
        	    callNumberCount++;
        	}	
	        if(elem.getTagName().equals("remotepath")){
	        	remotePaths[remotePathCount] = elem.getTextContent();
	        	remotePathCount++;
	        }
            if(elem.getTagName().equals("RecordTime")){
        	    recordTimes[recordTimeCount] = elem.getTextContent();
        	    recordTimeCount++;
        	}	
            if(elem.getTagName().equals("length")){
       		    durations[durationCount] = elem.getTextContent();
        	    durationCount++;
        	}	
            if(elem.getTagName().equals("filename")){
        	    fileNames[filenamesCount] = elem.getTextContent();
        	    filenamesCount++;
        	}
            if(elem.getTagName().equals("index")){
        	    indexes[indexCount] = elem.getTextContent();
        	    indexCount++;
        	}
	    }
        // One map per NmsAni element; if another tag appears fewer times, its slots past that
        // count are null. For example, 3 NmsAni and 2 length elements give a third map with a null
        // durationView.
        for (z = 0; z < callNumberCount; z++){
        	Map<String,String> hmap = new HashMap<String,String>();
    		hmap.put("nameView", callNumbers[z]);
			hmap.put("dateView", recordTimes[z]);
			hmap.put("durationView", durations[z]);
			hmap.put(linkViewKey, remotePaths[z]);
			hmap.put("filenameView",fileNames[z]);
			hmap.put("indexView",indexes[z]);
    		voiceMailList.add(hmap);
        }
    }
	
}
