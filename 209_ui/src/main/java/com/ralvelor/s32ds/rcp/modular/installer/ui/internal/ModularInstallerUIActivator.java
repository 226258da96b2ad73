/*
 * Bundle activator for the modular installer UI. On start it fills the image and font registries,
 * maps category names to registry images, opens OSGi service trackers for the p2 provisioning
 * agent, the p2 UI policy and the modular installer service, caches two product properties and
 * adds a workbench close listener; stop releases these. The static instance and context let other
 * classes reach the active bundle and are null outside its lifetime. The p2 ProvisioningUI and the
 * preference node are built on first request and cached in fields. An atomic flag records whether
 * an installation job is running.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.internal;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;
import com.ralvelor.s32ds.rcp.modular.ModularInstallerService;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIRegistryFonts;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIRegistryImages;
import com.ralvelor.s32ds.rcp.modular.internal.core.preferences.ModularPreferenceInitializer;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.equinox.p2.core.IAgentLocation;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.ui.Policy;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.statushandlers.StatusManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;
import org.osgi.util.tracker.ServiceTracker;

public class ModularInstallerUIActivator extends RcpUIBundle {

	/** Bundle id */
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.rcp.modular.installer.ui"; //$NON-NLS-1$

	/**
	 * Path relative to the bundle root, resolved to a canonical file path by
	 * getOverviewCssStylePath.
	 */
	private static final String OVERVIEW_CSS_STYLE_RELATIVE_PATH = "resources/style.css";

	private static final String OVERVIEW_JS_RELATIVE_PATH = "resources/script.js";

	/** Version */
	private static final String VERSION = "version"; //$NON-NLS-1$

	/**
	 * Product property key read once in start; the value is exposed through getProductName.
	 */
	private static final String APP_SHORT_NAME = "shortName"; //$NON-NLS-1$

	/**
	 * Created on the first call to getPreferenceStoreForModularPreferencePage; until then
	 * savePreferences does nothing.
	 */
	private Preferences preferenceStore;	

	private static ModularInstallerUIActivator instance;

	private static BundleContext context;

	private ModularInstallerService modularService;

	private ServiceTracker<ModularInstallerService, ModularInstallerService> modularServiceTracker;

	private ServiceTracker<IProvisioningAgent, IProvisioningAgent> provisionAgentService;

	private IProvisioningAgent provisionAgent;

	private ServiceTracker<Policy, Policy> policyService;

	private Policy policy;

	private ProvisioningSession session;

	private ProvisioningUI ui;

	private String productName;

	private String productVersion;
	
	/**
	 * Static and filled on every start, so a restart overwrites the same keys. A value is null
	 * when the registry holds no image under the requested key.
	 */
	private static Map<String, Image> category2image = new HashMap<>();
	
    /**
     * Atomic, so a flag set on one thread is seen by reads on another; starts as false.
     */
    private AtomicBoolean hasInstalationJob =new AtomicBoolean();

	private S32DSCloseListener closeListener;
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
		ModularInstallerUIActivator.context = context;
		// Runs before the category lookups below, which read images from this same registry.
		MIRegistryImages.init(getImageRegistry());
		MIRegistryFonts.init();
		
		category2image.put("Extension", getImageRegistry()
				.get("platform:/plugin/org.eclipse.pde.ui/icons/obj16/extensions_obj.png"));
		category2image.put("Tools", getImageRegistry()
				.get("platform:/plugin/org.eclipse.jdt.ui/icons/full/obj16/test_attrib.png"));
		category2image.put("Development", getImageRegistry()
				.get("platform:/plugin/org.eclipse.cdt.ui/icons/obj16/environment.gif"));
		category2image.put("Premium", getImageRegistry().get(
				"platform:/plugin/org.eclipse.ui.intro.universal/themes/purpleMesh/graphics/icons/ctool/whatsnew16.png"));
		category2image.put("SDK", getImageRegistry()
				.get("platform:/plugin/org.eclipse.jdt.ui/icons/full/obj16/logical_package_obj.png"));
		category2image.put("default", getImageRegistry()
				.get("platform:/plugin/org.eclipse.cdt.ui/icons/obj16/unknown_type_obj.gif"));
		category2image.put("Other", getImageRegistry()
				.get("platform:/plugin/org.eclipse.wst.xsd.ui/icons/obj16/sequence_obj.gif"));
		
		provisionAgentService = new ServiceTracker<IProvisioningAgent, IProvisioningAgent>(context,
				IProvisioningAgent.class.getName(), null);
		provisionAgentService.open();
		// A ServiceTracker returns a service only if one is registered at this moment, otherwise
		// null. The field keeps that snapshot and is not updated if a service appears later.
		provisionAgent = provisionAgentService.getService();

		policyService = new ServiceTracker<Policy, Policy>(context, Policy.class.getName(), null);
		policyService.open();
		// Null here makes getProvisionUI fall back to a default Policy.
		policy = policyService.getService();

		modularServiceTracker = new ServiceTracker<>(context, ModularInstallerService.class.getName(), null);
		modularServiceTracker.open();
		modularService = modularServiceTracker.getService();

		// The short name and version are read once here and served unchanged by the getters.
		IProduct product = Platform.getProduct();
		productName = product.getProperty(APP_SHORT_NAME);
		productVersion = product.getProperty(VERSION);
		IWorkbench workbench = PlatformUI.getWorkbench();
		closeListener = new S32DSCloseListener();
		// The listener is kept in a field so stop can remove it again.
		workbench.addWorkbenchListener(closeListener);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		super.initializeImageRegistry(reg);
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// PlatformUI.getWorkbench throws once the workbench is gone, so the listener is removed
		// only while the workbench still runs.
		if (closeListener != null && PlatformUI.isWorkbenchRunning()) {
			PlatformUI.getWorkbench().removeWorkbenchListener(closeListener);
		}
		closeListener = null;
		MIRegistryImages.deInit(getImageRegistry());
		MIRegistryFonts.deInit();
		modularServiceTracker.close();
		modularServiceTracker = null;
		modularService = null;
		provisionAgentService.close();
		provisionAgentService = null;
		provisionAgent = null;
		policyService.close();
		policyService = null;
		policy = null;
		instance = null;
		ModularInstallerUIActivator.context = null;
		// Cleared so that the next getProvisionUI after a restart builds a new UI from the agent
		// tracked in that start.
		ui = null;
		super.stop(context);
	}

	public static ModularInstallerUIActivator getInstance() {
		return instance;
	}


	public static BundleContext getContext() {
		return context;
	}

	public ModularInstallerService getModularService() {
		return modularService;
	}

	public ProvisioningUI getProvisionUI() {
		// The UI is built lazily from the agent captured in start. "_SELF_" is the p2 alias for
		// the running profile. A default Policy created here is kept for later calls.
		if (ui == null) {
			session = new ProvisioningSession(provisionAgent);
			if (policy == null) {
				policy = new Policy();
			}
			ui = new ProvisioningUI(session, "_SELF_", policy);
		}
		return ui;
	}

	public IAgentLocation getAgentLocation() {
		ServiceReference<IAgentLocation> ref = getContext()
				.getServiceReference(IAgentLocation.class);
		// Returns null when no agent location service is registered.
		if (ref == null) {
			return null;
		}
		IAgentLocation location = getContext().getService(ref);
		// The service is released right after it is fetched, so the returned object is no longer
		// counted as in use by this bundle.
		getContext().ungetService(ref);
		return location;
	}
	
	/**
	 * @return the preferenceStore
	 */
	public Preferences getPreferenceStoreForModularPreferencePage() {
		if (preferenceStore == null) {
			// A configuration-scope node is shared by every workspace of this installation.
			// Defaults are applied only when the "is-initialization" flag reads false, which is
			// also its value when the key is absent.
			preferenceStore = ConfigurationScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core"); //$NON-NLS-1$
			// Quick check if initialize is necessary
			if (!preferenceStore.getBoolean("is-initialization", false)) { //$NON-NLS-1$
				ModularPreferenceInitializer.setDefault(preferenceStore);
			}
		}
		return preferenceStore;
	}
	
	/**
	 * Saves preference for Modular Plugins
	 */
	public void savePreferences() {
		if (preferenceStore != null) {
			try {
				// Writes pending changes to the backing store; a failure is logged and shown to
				// the user instead of being thrown.
				preferenceStore.flush();
			} catch (BackingStoreException e) {
				StatusManager.getManager().handle(
						new Status(IStatus.ERROR, BUNDLE_ID, IStatus.OK, e.getMessage(), e),
						StatusManager.LOG | StatusManager.SHOW);
			}
		}
	}

	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * @return the productVersion
	 */
	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * Return Eclipse UI plug-in ID
	 * 
	 * @return plug-in ID
	 */
	public String getBundleId() {
		return BUNDLE_ID;
	}

	public String getOverviewCssStylePath() {
		// The bundle entry URL is resolved to a platform URL and then turned into a canonical file
		// path. On a URI or I/O error the error is logged and the empty string is returned.
		URL cssURL = Platform.getBundle(getBundleId()).getEntry(OVERVIEW_CSS_STYLE_RELATIVE_PATH);
		String cssPath = "";
		try {
			cssPath = new File(FileLocator.resolve(cssURL).toURI()).getCanonicalPath();
		} catch (URISyntaxException | IOException e) {

			logError(e.getMessage(), e);
		}
		return cssPath;
	}

	public String getOverviewJsScriptPath() {
		// Resolves the script path the same way as the stylesheet path, returning the empty string
		// on error.
		URL cssURL = Platform.getBundle(getBundleId()).getEntry(OVERVIEW_JS_RELATIVE_PATH);
		String cssPath = "";
		try {
			cssPath = new File(FileLocator.resolve(cssURL).toURI()).getCanonicalPath();
		} catch (URISyntaxException | IOException e) {

			logError(e.getMessage(), e);
		}
		return cssPath;
	}
	
	public static Image getImageForCategory(String category) {
		// Any category not in the map, such as "Misc" or null, gets the "default" image.
		return category2image.getOrDefault(category, category2image.get("default"));
	}
	
	 /**
     * Sets the installation job flag.
     * 
     * @param value true if there is a job runing, false if there is no jab running.
     */
    public void setHasInstallationJob(boolean value) {
    	hasInstalationJob.set(value);
    }
    
    /**
     * Indicates if there is an intallation job started
     * 
     * @return true if there is a job started, false otherwise
     * 
     */
    public boolean hasInstallationJob() {
    	return hasInstalationJob.get();
    }

}
