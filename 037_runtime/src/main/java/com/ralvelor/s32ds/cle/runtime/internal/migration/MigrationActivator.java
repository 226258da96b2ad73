package com.ralvelor.s32ds.cle.runtime.internal.migration;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.osgi.framework.BundleContext;

/**
 * Migration activator; logs on behalf of the migration registries.
 */
public class MigrationActivator extends RcpBundle {

	/** The s32ds migration bundle id. */
	public final static String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.migration";

	/** The instance of migration activator. */
	private static MigrationActivator INSTANCE;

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
	 * Get the migration activator
	 * @return {@link MigrationActivator}, null before start and after stop
	 */
	public static MigrationActivator getInstance() {
		return INSTANCE;
	}
}
