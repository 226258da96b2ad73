/*
 * Bundle activator that, when started, looks up the ResourceRegistry OSGi service once and fills
 * it from this bundle's resources extension point. Each resource element becomes a
 * ResourceDescriptorImplementation added to the registry, and each contributor element's class is
 * then created as a ResourceContributor and asked to contribute. The singleton and bundle context
 * are static, set in start and cleared in stop. getResourceRegistry returns the service captured
 * at start, or null if none was available then.
 */
package com.ralvelor.s32ds.cle.runtime.resource.internal.registry.core;

import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.BUNDLE_SYMBOLIC_NAME;
import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.CONTRIBUTOR_CLASS_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.CONTRIBUTOR_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.RESOURCES_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.resource.registry.core.ResourceRegistryCore.RESOURCE_ELEMENT;

import com.ralvelor.s32ds.cle.runtime.resource.registry.ResourceContributor;
import com.ralvelor.s32ds.cle.runtime.resource.registry.ResourceRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class ResourceRegistryCoreActivator extends RcpBundle {

    /**
     * Set in start and cleared in stop, so getInstance returns null before start and after stop.
     */
    private static ResourceRegistryCoreActivator INSTANCE;
	private static BundleContext context;

	private ServiceTracker<ResourceRegistry, ResourceRegistry> resourceRegistryServiceTracker;
	private ResourceRegistry resourceRegistryService;

	public static ResourceRegistryCoreActivator getInstance() {
		return INSTANCE;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_SYMBOLIC_NAME;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);
		ResourceRegistryCoreActivator.context = bundleContext;
        ResourceRegistryCoreActivator.INSTANCE = this;
    
        String resourceRegistryClassName = ResourceRegistry.class.getName();
        // The tracker is built from the static context assigned just above, so that assignment
        // must come before this line.
        resourceRegistryServiceTracker = new ServiceTracker<>(context, resourceRegistryClassName, null);
        resourceRegistryServiceTracker.open();
        // getService does not wait for a service; because the tracker has a null customizer, a
        // registry registered later leaves this null and triggers no registration.
        resourceRegistryService = resourceRegistryServiceTracker.getService();
        
        if (resourceRegistryService!=null) {
        	registerResources(resourceRegistryService);
        }
    }
    
    private void registerResources(ResourceRegistry resourceRegistry) {
    	String ns=BUNDLE_SYMBOLIC_NAME;
    	String ep=RESOURCES_EXTENSION_POINT;
    	// Add Resource Descriptors to resource registry
    	Extensions
        	.getConfigrationElements(ns,ep,RESOURCE_ELEMENT)
        	.stream()
        	.map(ResourceDescriptorImplementation::new)
        	.forEach(resourceRegistry::addResourceDescriptor);

    	// Contributors run only after every declared resource descriptor has been added to the
    	// registry.
    	List<ResourceContributor> executables = 
        	Extensions.createSimpleExecutableExtensions(ns,ep,CONTRIBUTOR_ELEMENT,CONTRIBUTOR_CLASS_ATTRIBUTE,ResourceContributor.class);
        executables.forEach(executable -> executable.contribute(resourceRegistry));
    }

	@Override
    public void stop(BundleContext bundleContext) throws Exception {
        super.stop(bundleContext);
		// The tracker is closed before the fields are cleared; calling stop without a prior start
		// would fail here on a null tracker.
		resourceRegistryServiceTracker.close();
		resourceRegistryServiceTracker = null;
        resourceRegistryService=null;
		ResourceRegistryCoreActivator.INSTANCE = null;
		ResourceRegistryCoreActivator.context = null;
    }

	public ResourceRegistry getResourceRegistry() {
		return resourceRegistryService;
	}

}
