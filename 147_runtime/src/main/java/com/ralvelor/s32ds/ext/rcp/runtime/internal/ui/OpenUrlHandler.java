package com.ralvelor.s32ds.ext.rcp.runtime.internal.ui;

import java.net.URL;
import java.util.regex.Pattern;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

@SuppressWarnings("restriction")
public class OpenUrlHandler extends AbstractHandler {

	private static final String URL_PARAM_ID = "com.ralvelor.s32ds.ext.rcp.runtime.ui.openUrl.url.param";
	private static final String FILE_PROTOCOL_PREFIX = "file:";
	private static final String ECLIPSE_HOME = "${eclipse_home}";

	
	@Override
	public Object execute(ExecutionEvent event) {
		
		try {
			String path = event.getParameter(URL_PARAM_ID);
			path = resolveVars(path);
			if (path.startsWith(FILE_PROTOCOL_PREFIX)) {
				path = path.substring(FILE_PROTOCOL_PREFIX.length());
				// strip leading '/'s so that exactly "file:///" prefixes the path
				while(path.startsWith("/")) {
					path = path.substring(1);
				}
				path = FILE_PROTOCOL_PREFIX + "///" + path;
			}
			URL url = new URL(urlEncodeForSpaces(path));
			IWebBrowser externalBrower = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
			externalBrower.openURL(url);
		} catch (Exception e) {
			RuntimeUiActivator.getInstance().logError("Error during open url", e);
		}
		return null;
	}
	
	private static String resolveVars(String str) {
		// Pattern.quote is needed because $, { and } are regex metacharacters in the placeholder.
		return str.replaceAll(Pattern.quote(ECLIPSE_HOME), Platform.getInstallLocation().getURL().toExternalForm());
	}
	
	private static String urlEncodeForSpaces(String path) {
		// Only spaces are encoded; other characters pass through unchanged into the URL
		// constructor.
		return path.replaceAll(" ", "%20");
	}
}
