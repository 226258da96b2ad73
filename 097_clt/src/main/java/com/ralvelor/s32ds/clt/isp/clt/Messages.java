/*
 * Loads the license-check messages: the static block fills each public String field from the key
 * of the same name in the messages bundle.
 */
package com.ralvelor.s32ds.clt.isp.clt;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.clt.isp.clt.messages";

	public static String IspClt_license_check;
	public static String IspClt_license_verified;
	
	static
	{
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}
