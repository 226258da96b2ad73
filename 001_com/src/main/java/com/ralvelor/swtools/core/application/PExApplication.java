/*
 * An Equinox application entry point that, when started, only sets one system property, using its
 * key as its value, and returns the normal exit code at once.
 */
package com.ralvelor.swtools.core.application;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class PExApplication implements IApplication {

	@NonNull
	public static final String PEX_CONSOLE_PROPERTY = "com.ralvelor.swtools.core.console";


	@Override
	public Object start(IApplicationContext context) throws Exception {
		System.setProperty(PEX_CONSOLE_PROPERTY,PEX_CONSOLE_PROPERTY);
		return IApplication.EXIT_OK;
	}

	@Override
	public void stop() {
	}


}
