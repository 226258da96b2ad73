package com.ralvelor.s32ds.ext.rcp.internal.preferences;

import com.ralvelor.s32ds.ext.rcp.preferences.RcpPreferencesManager;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

public class RcpPreferencesActivator extends RcpBundle {
	
	private static volatile RcpPreferencesActivator INSTANCE;

	private static volatile boolean providerRegistered;

	public static RcpPreferencesActivator getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RcpPreferencesActivator();
		}
		
		return INSTANCE;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Replaces any instance getInstance created earlier with the framework-started activator.
		INSTANCE = this;
		
		// The manager accepts only one provider, so if another was set first this throws and start
		// fails.
		// The provider is kept across a stop and start of the bundle, so it is set only once.
		if (!providerRegistered) {
			RcpPreferencesManager.INSTANCE.setPreferencesProvider(EclipsePreferencesProvider.INSTANCE);
			providerRegistered = true;
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		
		INSTANCE = null;
	}

	protected String getBundleId() {
		return "com.ralvelor.s32ds.ext.rcp.preferences";
	}
	
}
