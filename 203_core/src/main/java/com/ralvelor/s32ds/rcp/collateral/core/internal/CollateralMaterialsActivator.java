package com.ralvelor.s32ds.rcp.collateral.core.internal;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The plugin activator. Use {@link #getDefault()} to access the plugin class
 * instance. <br/>
 * 
 */
public class CollateralMaterialsActivator extends RcpBundle
{

	/**
	 * The four extension point ids are this id plus a suffix from CollateralStringConstants, for
	 * example com.ralvelor.s32ds.rcp.collateral.core.features.
	 */
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.collateral.core";

	// The shared instance
	private static CollateralMaterialsActivator activator;

	final CollateralRegistryLoader collateralRegistryLoader = new CollateralRegistryLoader();

	private ServiceTracker<ModularInstallerService, ModularInstallerService> modularServiceTracker;

	@Override
	public void start(final BundleContext context) throws Exception
	{
		super.start(context);
		// the loader logs through getDefault(), so the shared instance must be set before loading
		activator = this;
		final String modularServiceClassName = ModularInstallerService.class.getName();
		// The service is tracked by class name. getService returns null while no service is
		// registered, and getInstalledPacks covers that case.
		modularServiceTracker = new ServiceTracker<>(context, modularServiceClassName, null);
		modularServiceTracker.open();
		final IExtensionPoint featureExtensionPoint = Platform.getExtensionRegistry()
				.getExtensionPoint(PLUGIN_ID + CollateralStringConstants.COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_FEATURE);
		final IExtensionPoint tagExtensionPoint = Platform.getExtensionRegistry()
				.getExtensionPoint(PLUGIN_ID + CollateralStringConstants.COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_TAG);
		final IExtensionPoint resourceExtensionPoint = Platform.getExtensionRegistry()
				.getExtensionPoint(PLUGIN_ID + CollateralStringConstants.COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_RESOURCE);
		final IExtensionPoint packExtensionPoint = Platform.getExtensionRegistry()
				.getExtensionPoint(PLUGIN_ID + CollateralStringConstants.COLLATERAL_SERVICE_IMPLEMENTATION_COLLATERAL_PACKS);
		// All four loads fill the same shared compiler. Each load only stores objects and id links
		// and never reads another load's data, so their order does not change the result.
		final CollatorRegistryCompiler instance = CollatorRegistryCompiler.getInstance();
		collateralRegistryLoader.loadFeatures(featureExtensionPoint.getExtensions(), instance);
		collateralRegistryLoader.loadTags(tagExtensionPoint.getExtensions(), instance);
		collateralRegistryLoader.loadResources(resourceExtensionPoint.getExtensions(), instance);
		collateralRegistryLoader.loadPacks(packExtensionPoint.getExtensions(), instance);
	}

	@Override
	public void stop(final BundleContext context) throws Exception
	{
		super.stop(context);
		// After stop, getDefault returns null, so loader logging must not run once the bundle is
		// stopped.
		modularServiceTracker.close();
		modularServiceTracker = null;
		activator = null;
	}

	protected String getBundleId()
	{
		return PLUGIN_ID;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static CollateralMaterialsActivator getDefault()
	{
		return activator;
	}

	/**
	 * @return the installed modular packs, or an empty set when the installer service is unavailable
	 */
	public Collection<ModularPack> getInstalledPacks()
	{
		// The null case is a service that is not registered at present, or a stopped bundle.
		final ServiceTracker<ModularInstallerService, ModularInstallerService> tracker = modularServiceTracker;
		final ModularInstallerService service = tracker != null ? tracker.getService() : null;
		if (service != null)
		{
			return service.getInstalledUnit(new NullProgressMonitor());
		}
		return Collections.emptySet();
	}
}
