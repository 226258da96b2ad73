package com.ralvelor.s32ds.cle.runtime.migration.internal.provider;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * Migration provider activator; logs on behalf of the migration providers.
 */
public class MigrationProviderActivator extends RcpBundle {

	/** The s32ds migration provider bundle id. */
	public final static String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.migration.provider";

	/** The instance of migration provider activator. */
	private static MigrationProviderActivator INSTANCE;

	@Override
	public String getBundleId() {
		return BUNDLE_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		INSTANCE = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		INSTANCE = null;
		super.stop(context);
	}

	/**
	 * Get the migration provider activator
	 * @return {@link MigrationProviderActivator}, null before start and after stop
	 */
	public static MigrationProviderActivator getInstance() {
		return INSTANCE;
	}
}
