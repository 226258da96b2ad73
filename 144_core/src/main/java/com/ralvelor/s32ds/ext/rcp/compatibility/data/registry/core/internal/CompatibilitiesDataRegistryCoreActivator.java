/*
 * Bundle activator that, on start, finds the compatibilities data registry service and fills it
 * once from extension-point configuration. Archetype elements become archetypes first.
 * Compatibility-data elements are then matched to those archetypes by an id attribute, and each
 * child of a matched element becomes a data descriptor holding attributes built from its own
 * children. The context, activator and registry are kept in static fields, and addToRegistry reads
 * the registry field, so start must set it before filling. Stop closes the tracker and clears
 * these fields.
 */
package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.internal;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.Archetype;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataRegistry;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilityAttribute;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.core.CompatibilitiesDataRegistryCore;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class CompatibilitiesDataRegistryCoreActivator extends RcpBundle {

	private static final String PLUGIN_ID = CompatibilitiesDataRegistryCore.BUNDLE_SYMBOLIC_NAME;

	private static CompatibilitiesDataRegistryCoreActivator activator;
	private ServiceTracker<CompatibilitiesDataRegistry, CompatibilitiesDataRegistry> compatibilitiesDataRegistryServiceTracker;
	/**
	 * Holds the service found at start, or null if none was registered at that moment; it is not
	 * refreshed when services change later.
	 */
	private static CompatibilitiesDataRegistry compatibilitiesDataRegistry;
	private static BundleContext context;

	/*
	 * (non-Javadoc)
	 *
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.
	 * BundleContext)
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		CompatibilitiesDataRegistryCoreActivator.context = bundleContext;
		activator = this;

		String compatibilitiesDataRegistryClassName = CompatibilitiesDataRegistry.class.getName();
		this.compatibilitiesDataRegistryServiceTracker = new ServiceTracker<>(CompatibilitiesDataRegistryCoreActivator.context,
				compatibilitiesDataRegistryClassName, null);
		this.compatibilitiesDataRegistryServiceTracker.open();
		// getService returns whatever is registered right after opening, so a registry registered
		// later is never filled.
		compatibilitiesDataRegistry = compatibilitiesDataRegistryServiceTracker.getService();

		if (compatibilitiesDataRegistry != null) {
			registerDataRegistry(compatibilitiesDataRegistry);
		}

		super.start(context);
		activator = this;
	}
	
	private static void registerDataRegistry(CompatibilitiesDataRegistry compatibilitiesDataRegistry) {
		String ns = CompatibilitiesDataRegistryCore.BUNDLE_SYMBOLIC_NAME;
		String ep = CompatibilitiesDataRegistryCore.ENVIRONMENTS_EXTENSION_POINT;

		// Archetypes are added before the compatibility data is read, so the set fetched below
		// already contains them.
		Extensions.getConfigrationElements(ns, ep, CompatibilitiesDataRegistryCore.ARCHETYPE_ELEMENT).stream()
				.map(ArchetypeImplementation::new)
				.forEach(compatibilitiesDataRegistry::addArchetype);
		
		List<IConfigurationElement> configrationElements = Extensions.getConfigrationElements(ns, ep,
				CompatibilitiesDataRegistryCore.COMPATIBILITY_DATA_ELEMENT);
		
		Set<Archetype> archetypes = compatibilitiesDataRegistry.getAllArchetypes();
		
		for (IConfigurationElement element : configrationElements) {
			String archetypeId = element.getAttribute(CompatibilitiesDataRegistryCore.ARCHETYPE_ID_ATTRIUBUTE);
			// An element whose archetype id matches no archetype is skipped silently; if several
			// archetypes share the id, findAny picks one of them.
			archetypes.stream().filter(a -> a.getId().equals(archetypeId)).findAny()
					.ifPresent(archetype -> addToRegistry(archetype, element));
		}
	}

	/**
	 * Each child of the element becomes one descriptor for the archetype. A child without children
	 * still yields a descriptor, with an empty attribute set. The descriptors are added to the
	 * static registry field, not to a passed-in registry.
	 */
	private static void addToRegistry(Archetype archetype, IConfigurationElement element) {
		IConfigurationElement[] children = element.getChildren();

		for (IConfigurationElement childrenElement : children) {
			IConfigurationElement[] compatibilityAttributes = childrenElement.getChildren();
			// A HashSet drops attributes that compare equal under their own equals.
			Collection<CompatibilityAttribute> attributes = new HashSet<>();
			
			if (compatibilityAttributes.length > 0) {
				for (IConfigurationElement compatibilityAttribute : compatibilityAttributes) {
					attributes.add(new CompatibilityAttributeImplementation(compatibilityAttribute));
				}
			}
			
			CompatibilitiesDataDescriptorImplementation dataDescriptorImplementation = new CompatibilitiesDataDescriptorImplementation(
					childrenElement, archetype.getId());
			dataDescriptorImplementation.addAllAttributes(attributes);

			compatibilitiesDataRegistry.addCompatibilitiesDataDescriptorForArchetype(archetype,
					dataDescriptorImplementation);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.
	 * BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Once these fields are cleared, getInstance and getCompatibilitiesDataRegistry return
		// null until the next start.
		this.compatibilitiesDataRegistryServiceTracker.close();
		this.compatibilitiesDataRegistryServiceTracker = null;
		compatibilitiesDataRegistry = null;
		activator = null;
		CompatibilitiesDataRegistryCoreActivator.context = null;

	}

	public static CompatibilitiesDataRegistryCoreActivator getInstance() {
		return activator;
	}

	/**
	 * Indicate the bundle identifier of this bundle.
	 *
	 * @return The id of the bundle.
	 */
	public static String getPluginId() {
		return PLUGIN_ID;
	}

	@Override
	protected String getBundleId() {
		return getPluginId();
	}

	/**
	 * Returns the registry that was filled at start, or null if no service was found or the bundle
	 * has stopped.
	 */
	public CompatibilitiesDataRegistry getCompatibilitiesDataRegistry() {
		return compatibilitiesDataRegistry;
	}
}
