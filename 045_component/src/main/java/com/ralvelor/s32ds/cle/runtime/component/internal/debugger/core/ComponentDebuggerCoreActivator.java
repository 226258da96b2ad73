package com.ralvelor.s32ds.cle.runtime.component.internal.debugger.core;

import com.ralvelor.s32ds.cle.runtime.component.debugger.ArchetypeDebuggerContributor;
import com.ralvelor.s32ds.cle.runtime.component.debugger.ArchetypeDebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.debugger.ArchetypeDebuggerRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Bundle activator that fetches the debugger registry service and fills it from the
 * archetypeDebuggers extension point when the bundle starts.
 */
public class ComponentDebuggerCoreActivator extends RcpBundle {

    /** unique bundle identifier of this bundle*/
    public final static String BUNDLE_ID = "com.ralvelor.s32ds.cle.runtime.component.debugger.core";

    /** the class element identifier */
    public final static String CONTRIBUTOR_ELEMENT       = "contributor";
    public final static String CONTRIBUTOR_CLASS_ATTRIBUTE     = "class";
    
    /** the identifer of the debuggers extension point */
    public final static String ARCHETYPES_EXTENSION_POINT   = "archetypeDebuggers";
    
    public final static String ARCHETYPE_DEBUGER_ELEMENT   = "archetypeDebugger";
    public final static String ARCHETYPE_DEBUGER_DEVICE_ID_ATTRIBUTE   = "archetypeId";
    public final static String ARCHETYPE_DEBUGER_DEBUGER_ID_ATTRIBUTE   = "debuggerId";

    /** the only single instance of this class*/
    private static ComponentDebuggerCoreActivator INSTANCE;

    /** the context in {@link #start} obtained and in {@link #stop stopping process} reseted*/
    private static BundleContext context;

    /** service tracker for fetching {@link ArchetypeDebuggerRegistry} */
    private ServiceTracker<ArchetypeDebuggerRegistry, ArchetypeDebuggerRegistry> archetypeDebuggerRegistryServiceTracker;

    /** Fetched service instance from the {@link #archetypeDebuggerRegistryServiceTracker} */
    private ArchetypeDebuggerRegistry archetypeDebuggerRegistryService;

    /**
     * Gets an instance of the {@link ComponentDebuggerCoreActivator}
     * @return the instance of the class.
     */
    public static ComponentDebuggerCoreActivator getInstance() {
        return INSTANCE;
    }

    /**
     * Bundle activation method, called when the bundle starts.
     *
     * @param aContext the context to use with start this bundle
     * @throws Exception whatever goes wrong
     */
    public void start(BundleContext aContext) throws Exception {
        super.start(aContext);
        context = aContext;
        INSTANCE = this;

        // Initialize and open the ArchetypeRegistry service tracker
        String archetypeRegistryClassName = ArchetypeDebuggerRegistry.class.getName();
        // The tracker is built from the class name, so it follows any service registered under
        // ArchetypeDebuggerRegistry.
        this.archetypeDebuggerRegistryServiceTracker =
            new ServiceTracker<ArchetypeDebuggerRegistry, ArchetypeDebuggerRegistry>(context, archetypeRegistryClassName, null) {
                @Override
                public ArchetypeDebuggerRegistry addingService(ServiceReference<ArchetypeDebuggerRegistry> reference) {
                    ArchetypeDebuggerRegistry service = super.addingService(reference);
                    if (service != null && ComponentDebuggerCoreActivator.this.archetypeDebuggerRegistryService == null) {
                        ComponentDebuggerCoreActivator.this.archetypeDebuggerRegistryService = service;
                        // Runs after INSTANCE is set, so contributors can reach the registry through getInstance.
                        registerArchetypes(service);
                    }
                    return service;
                }
            };
        // Opening the tracker fills the registry from a service already present, or later when
        // the first registry service is registered.
        this.archetypeDebuggerRegistryServiceTracker.open();
    }

    /**
     * Register archetypes to the registry.
     *
     * @param registry the archetype registry to which archetypes are registered
     */
    private static void registerArchetypes(ArchetypeDebuggerRegistry registry) {
    	
    	String archetypeDebugger = ARCHETYPE_DEBUGER_ELEMENT;
    	String archetypeId = ARCHETYPE_DEBUGER_DEVICE_ID_ATTRIBUTE;
    	String debuggerId = ARCHETYPE_DEBUGER_DEBUGER_ID_ATTRIBUTE;
    	
        // Declared descriptors are added first, so contributors below already see them in the
        // registry.
        List<IConfigurationElement> familyArchetypeElements =
            Extensions.getConfigrationElements(BUNDLE_ID, ARCHETYPES_EXTENSION_POINT, archetypeDebugger, new String[] { archetypeId, debuggerId });
        for (IConfigurationElement element : familyArchetypeElements) {
            ArchetypeDebuggerDescriptor reference = new ArchetypeDebuggerDescriptorImplementation(element);
            registry.addArchetypeDebuggerDescriptor(reference);
        }

        String contributor = CONTRIBUTOR_ELEMENT;
        String attribute = CONTRIBUTOR_CLASS_ATTRIBUTE;
        Class<ArchetypeDebuggerContributor> clazz = ArchetypeDebuggerContributor.class;
        // Contributors come from the same extension point as the descriptors and run in the order
        // this list returns them.
        List<ArchetypeDebuggerContributor> executables = Extensions.createSimpleExecutableExtensions(BUNDLE_ID, ARCHETYPES_EXTENSION_POINT, contributor, attribute, clazz);
        for (ArchetypeDebuggerContributor executable : executables) {
            executable.contribute(registry);
        }
    }

    /** {@inheritDoc}*/
    public void stop(BundleContext aContext) throws Exception {
        super.stop(aContext);

        // Assumes start completed, since the tracker is only created there.
        this.archetypeDebuggerRegistryServiceTracker.close();
        this.archetypeDebuggerRegistryServiceTracker = null;
        this.archetypeDebuggerRegistryService = null;

        // Clearing the statics makes getInstance and the registry getter return null once the
        // bundle has stopped.
        INSTANCE = null;
        context = null;
    }

    /**
     * Getter for the {@link ArchetypeDebuggerRegistry}
     * @return {@link ArchetypeDebuggerRegistry}
     */
    public ArchetypeDebuggerRegistry getArchetypeDebuggerRegistry() {
        return this.archetypeDebuggerRegistryService;
    }

	@Override
	protected String getBundleId() {
		return BUNDLE_ID;
	}

}
