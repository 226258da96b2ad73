package com.ralvelor.s32ds.ext.rcp.runtime.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;

public class OpenUrlHandler extends AbstractHandler {
	
	public static final String URL_PARAM_ID = "com.ralvelor.s32ds.ext.rcp.runtime.ui.openUrl.url.param";
	
	private static final Map<String, String> VARS = 
			Collections.unmodifiableMap( new LinkedHashMap<String, String>() {
			{
				put("${eclipse_home}", Platform.getInstallLocation().getURL().toExternalForm());
			}
		});
	
	private static String resolveVars(String value) {
		for (Map.Entry<String, String> entry : VARS.entrySet()) {
			// Pattern.quote makes the token match literally rather than as a regex.
			value = value.replaceAll(Pattern.quote(entry.getKey()), entry.getValue());
		}
		return value;
	}

	@Override
	public Object execute(ExecutionEvent event) {
		try {
			String url = resolveVars(event.getParameter(URL_PARAM_ID));
			// normalize file URLs to the file:/// form
			if (url.startsWith("file:")) {
				url = url.substring("file:".length());
				while (url.startsWith("/")) {
					url = url.substring(1);
				}
				url = "file:///"+url;
			}
			url = urlEncodeForSpaces(url.toCharArray());
			URL resURL = new URL(url);
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(resURL);
		} catch (Throwable th) {
			// Catching Throwable keeps any failure, such as a malformed URL, from leaving the
			// command.
			Log.log(th.getMessage(), th);
		}
		return null;
	}
	
	private static String urlEncodeForSpaces(char[] input){
	    StringBuilder retu=new StringBuilder(input.length);
	    for(int i=0;i<input.length;i++){
	        char ch=input[i];
	        // Only spaces are encoded, e.g. "a b" becomes "a%20b".
	        if(ch==' '){
	            retu.append("%20");
	        }else
	          retu.append(ch);
	    }
	    return retu.toString();
	}
}
