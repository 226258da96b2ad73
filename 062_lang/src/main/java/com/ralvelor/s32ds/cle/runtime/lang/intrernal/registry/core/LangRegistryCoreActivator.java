/*
 * OSGi bundle activator that waits for a LangRegistry service and fills it from this bundle's
 * langs extension point with language descriptors, hardware language descriptors and contributor
 * callbacks. start stores the context and the singleton, then opens a tracker whose addingService
 * keeps the first non-null registry and calls registerLangs once for it. stop closes the tracker
 * and clears all stored state.
 */
package com.ralvelor.s32ds.cle.runtime.lang.intrernal.registry.core;

import com.ralvelor.s32ds.cle.runtime.lang.registry.LangContributor;
import com.ralvelor.s32ds.cle.runtime.lang.registry.LangRegistry;
import com.ralvelor.s32ds.cle.runtime.lang.registry.core.LangRegistryCore;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class LangRegistryCoreActivator extends RcpBundle {
  /**
   * Set in start and cleared in stop, so getInstance returns null while the bundle is not active.
   */
  private static LangRegistryCoreActivator instance;
  private static BundleContext context;

  private ServiceTracker<LangRegistry, LangRegistry> langRegistryServiceTracker;

  /**
   * First registry the tracker delivered; it stays null until one appears and is reset in stop.
   */
  private LangRegistry langRegistryService;

  public static LangRegistryCoreActivator getInstance() {
    return instance;
  }

  public String getBundleId() {
    return LangRegistryCore.BUNDLE_SYMBOLIC_NAME;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  @Override
  public void start(BundleContext bundleContext) throws Exception {
    super.start(bundleContext);

    context = bundleContext;
    LangRegistryCoreActivator.instance = this;

    // The tracker passes the first LangRegistry it sees to registerLangs, including one
    // registered after start.
    langRegistryServiceTracker = new ServiceTracker<LangRegistry, LangRegistry>(context, LangRegistry.class.getName(), null) {
      @Override
      public LangRegistry addingService(ServiceReference<LangRegistry> reference) {
        LangRegistry service = super.addingService(reference);
        // Only the first registry is populated; any registry added later is still returned to the
        // tracker but gets no descriptors.
        if (service != null && langRegistryService == null) {
          langRegistryService = service;
          registerLangs(service);
        }
        return service;
      }
    };
    // When no LangRegistry service exists at this moment, descriptors are registered once it
    // appears.
    langRegistryServiceTracker.open();

  }

  /**
   * Adds plain language descriptors first, then hardware language descriptors, and only then runs
   * each contributor against the same registry.
   */
  private static void registerLangs(LangRegistry langRegistry) {

    Extensions.getConfigrationElements(LangRegistryCore.BUNDLE_SYMBOLIC_NAME, LangRegistryCore.LANGS_EXTENSION_POINT,
        LangRegistryCore.LANG_ELEMENT).stream().map(LangDescriptorImplementation::new).forEach(langRegistry::addLangDescriptor);

    Extensions.getConfigrationElements(LangRegistryCore.BUNDLE_SYMBOLIC_NAME, LangRegistryCore.LANGS_EXTENSION_POINT,
        LangRegistryCore.HARDWARE_LANG_ELEMENT).stream().map(HardwareLangDescriptorImplementation::new)
        .forEach(langRegistry::addHardwareLangDescriptor);

    // Each contributor element yields one instance of its class attribute, typed as
    // LangContributor.
    List<LangContributor> executables = Extensions.createSimpleExecutableExtensions(LangRegistryCore.BUNDLE_SYMBOLIC_NAME,
        LangRegistryCore.LANGS_EXTENSION_POINT, LangRegistryCore.CONTRIBUTOR_ELEMENT, LangRegistryCore.CONTRIBUTOR_CLASS_ATTRIBUTE,
        LangContributor.class);

    executables.forEach(executable -> executable.contribute(langRegistry));
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  @Override
  public void stop(BundleContext bundleContext) throws Exception {
    super.stop(bundleContext);

    // Closing the tracker stops callbacks, so no registration can start after the fields below are
    // cleared.
    langRegistryServiceTracker.close();
    langRegistryServiceTracker = null;

    langRegistryService = null;

    LangRegistryCoreActivator.instance = null;
    context = null;
  }

  /**
   * Returns null before any registry has been tracked and after stop.
   */
  public LangRegistry getLangRegistry() {
    return langRegistryService;
  }
}
