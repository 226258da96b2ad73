/*
 * Forwards a message to the activator's info log only when the Eclipse starter's debug flag is
 * set; otherwise the message is dropped.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

public class SdkRegistryLogger {

	private SdkRegistryLogger() {
	}

	public static void logDebugInfo(String logMessage) {
		if (EclipseStarter.debug) {
			SdkRegistryCoreActivator.getInstance().logInfo(logMessage);
		}
	}
}
