package com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.buildstep.BuildStepSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.environment.EnvironmentSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.CoreSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceCoreSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware.DeviceSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.lang.LangSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformHostSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.platform.PlatformTargetSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.symbol.SymbolSdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain.ToolChainSdkRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Activator class for the runtime SDK registry feature. It sets all the necessary service and
 * bundle references.
 *
 */
public class SdkRegistryCoreActivator extends RcpBundle {
    /** This field keeps the reference to {@link SdkRegistryCoreActivator}. */
    private static SdkRegistryCoreActivator instance;
    
    
    /** {@link ServiceTracker} for {@link SdkRegistry}. */
    private ServiceTracker<SdkRegistry, SdkRegistry> sdkRegistryServiceTracker;
    /** {@link SdkRegistry} available service. */
    private SdkRegistry sdkRegistryService;
    
    /** {@link ServiceTracker} for {@link DeviceCoreSdkRegistry}. */
    private ServiceTracker<DeviceCoreSdkRegistry, DeviceCoreSdkRegistry> deviceCoreSdkRegistryServiceTracker;
    /** {@link DeviceCoreSdkRegistry} available service. */
    private DeviceCoreSdkRegistry deviceCoreSDKRegistryService;
    
    /** {@link ServiceTracker} for {@link CoreSdkRegistry}. */
    private ServiceTracker<CoreSdkRegistry, CoreSdkRegistry> coreSdkRegistryServiceTracker;
    /** {@link CoreSdkRegistry} available service. */
    private CoreSdkRegistry coreTypeSDKRegistryService;
    
    /** {@link ServiceTracker} for {@link DeviceSdkRegistry}. */
    private ServiceTracker<DeviceSdkRegistry, DeviceSdkRegistry> deviceSdkRegistryServiceTracker;
    /** {@link DeviceSdkRegistry} available service. */
    private DeviceSdkRegistry deviceSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link LangSdkRegistry}. */
    private ServiceTracker<LangSdkRegistry, LangSdkRegistry> langSdkRegistryServiceTracker;
    /** {@link LangSdkRegistry} available service. */
    private LangSdkRegistry langSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link EnvironmentSdkRegistry}. */
    private ServiceTracker<EnvironmentSdkRegistry, EnvironmentSdkRegistry> environmentSdkRegistryServiceTracker;
    /** {@link EnvironmentSdkRegistry} available service. */
    private EnvironmentSdkRegistry environmentSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link ToolChainSdkRegistry}. */
    private ServiceTracker<ToolChainSdkRegistry, ToolChainSdkRegistry> toolChainSdkRegistryServiceTracker;
    /** {@link ToolChainSdkRegistry} available service. */
    private ToolChainSdkRegistry toolChainSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link SymbolSdkRegistry}. */
    private ServiceTracker<SymbolSdkRegistry, SymbolSdkRegistry> symbolSdkRegistryServiceTracker;
    /** {@link SymbolSdkRegistry} available service. */
    private SymbolSdkRegistry symbolSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link PlatformTargetSdkRegistry}. */
    private ServiceTracker<PlatformTargetSdkRegistry, PlatformTargetSdkRegistry> platformTargetSdkRegistryServiceTracker;
    /** {@link PlatformTargetSdkRegistry} available service. */
    private PlatformTargetSdkRegistry platformTargetSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link PlatformHostSdkRegistry}. */
    private ServiceTracker<PlatformHostSdkRegistry, PlatformHostSdkRegistry> platformHostSdkRegistryServiceTracker;
    /** {@link PlatformHostSdkRegistry} available service. */
    private PlatformHostSdkRegistry platformHostSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link ResourceSdkRegistry}. */
    private ServiceTracker<ResourceSdkRegistry, ResourceSdkRegistry> resourceSdkRegistryServiceTracker;
    /** {@link ResourceSdkRegistry} available service. */
    private ResourceSdkRegistry resourceSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link ModuleSdkRegistry}. */
    private ServiceTracker<ModuleSdkRegistry, ModuleSdkRegistry> moduleSdkRegistryServiceTracker;
    /** {@link ModuleSdkRegistry} available service. */
    private ModuleSdkRegistry moduleSdkRegistryService;
    
    /** {@link ServiceTracker} for {@link BuildStepSdkRegistry}. */
    private ServiceTracker<BuildStepSdkRegistry, BuildStepSdkRegistry> buildStepSdkRegistryServiceTracker;
    /** {@link BuildStepSdkRegistry} available service. */
    private BuildStepSdkRegistry buildStepSdkRegistryService;
    

    /**
     * Gets the {@code SdkRegistryCoreActivator} instance.
     * @return instance of {@code SdkRegistryCoreActivator}.
     */
    public static SdkRegistryCoreActivator getInstance() {
        // Null before start and after stop.
        return instance;
    }

    /**
     * Opens one ServiceTracker per registry interface and caches the service each tracker holds
     * right after opening. Each cached field is a snapshot taken here. A service registered or
     * replaced later is not seen by the getters, which return null if no matching service was
     * registered at this moment.
     */
    @Override
    public void start(final BundleContext bundleContext) throws Exception {
        // The inherited start runs before anything else here, and the inherited stop runs last in
        // stop, so this class's work sits inside the parent's lifecycle.
        super.start(bundleContext);
        // The instance is published before any tracker opens, so a caller reaching getInstance
        // during start can still get null registry references.
        SdkRegistryCoreActivator.instance = this;
        
        final String sdkRegistryClassName = SdkRegistry.class.getName();
        // With a null customizer, the tracker follows every service registered under this
        // interface name with default handling.
        this.sdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, sdkRegistryClassName, null);
        this.sdkRegistryServiceTracker.open();
        // getService returns the tracked service with the highest ranking (the lowest service id
        // on a tie), or null when none is registered. It does not wait for a service to appear.
        // Every block below behaves the same way.
        this.sdkRegistryService = this.sdkRegistryServiceTracker.getService();
        
        // Each block repeats the same open-then-snapshot steps. A new registry needs a tracker
        // field, a service field, a block here, a matching close in stop and a getter.
        final String deviceCoreRegistryClassName = DeviceCoreSdkRegistry.class.getName();
        this.deviceCoreSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, deviceCoreRegistryClassName, null);
        this.deviceCoreSdkRegistryServiceTracker.open();
        this.deviceCoreSDKRegistryService = this.deviceCoreSdkRegistryServiceTracker.getService();
        
        final String coreRegistryClassName = CoreSdkRegistry.class.getName();
        this.coreSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, coreRegistryClassName, null);
        this.coreSdkRegistryServiceTracker.open();
        this.coreTypeSDKRegistryService = this.coreSdkRegistryServiceTracker.getService();
        
        final String deviceRegistryClassName = DeviceSdkRegistry.class.getName();
        this.deviceSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, deviceRegistryClassName, null);
        this.deviceSdkRegistryServiceTracker.open();
        this.deviceSdkRegistryService = this.deviceSdkRegistryServiceTracker.getService();
        
        final String langRegistryClassName = LangSdkRegistry.class.getName();
        this.langSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, langRegistryClassName, null);
        this.langSdkRegistryServiceTracker.open();
        this.langSdkRegistryService = this.langSdkRegistryServiceTracker.getService();
        
        final String environmentRegistryClassName = EnvironmentSdkRegistry.class.getName();
        this.environmentSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, environmentRegistryClassName, null);
        this.environmentSdkRegistryServiceTracker.open();
        this.environmentSdkRegistryService = this.environmentSdkRegistryServiceTracker.getService();
        
        final String toolChainRegistryClassName = ToolChainSdkRegistry.class.getName();
        this.toolChainSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, toolChainRegistryClassName, null);
        this.toolChainSdkRegistryServiceTracker.open();
        this.toolChainSdkRegistryService = this.toolChainSdkRegistryServiceTracker.getService();
        
        final String symbolRegistryClassName = SymbolSdkRegistry.class.getName();
        this.symbolSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, symbolRegistryClassName, null);
        this.symbolSdkRegistryServiceTracker.open();
        this.symbolSdkRegistryService = this.symbolSdkRegistryServiceTracker.getService();
        
        final String platformTargetRegistryClassName = PlatformTargetSdkRegistry.class.getName();
        this.platformTargetSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, platformTargetRegistryClassName, null);
        this.platformTargetSdkRegistryServiceTracker.open();
        this.platformTargetSdkRegistryService = this.platformTargetSdkRegistryServiceTracker.getService();
        
        final String platformHostRegistryClassName = PlatformHostSdkRegistry.class.getName();
        this.platformHostSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, platformHostRegistryClassName, null);
        this.platformHostSdkRegistryServiceTracker.open();
        this.platformHostSdkRegistryService = this.platformHostSdkRegistryServiceTracker.getService();
        
        final String resourceRegistryClassName = ResourceSdkRegistry.class.getName();
        this.resourceSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, resourceRegistryClassName, null);
        this.resourceSdkRegistryServiceTracker.open();
        this.resourceSdkRegistryService = this.resourceSdkRegistryServiceTracker.getService();
        
        final String moduleRegistryClassName = ModuleSdkRegistry.class.getName();
        this.moduleSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, moduleRegistryClassName, null);
        this.moduleSdkRegistryServiceTracker.open();
        this.moduleSdkRegistryService = this.moduleSdkRegistryServiceTracker.getService();
        
        final String buildStepRegistryClassName = BuildStepSdkRegistry.class.getName();
        this.buildStepSdkRegistryServiceTracker = new ServiceTracker<>(bundleContext, buildStepRegistryClassName, null);
        this.buildStepSdkRegistryServiceTracker.open();
        this.buildStepSdkRegistryService = this.buildStepSdkRegistryServiceTracker.getService();
    }

    /**
     * Closes every tracker and drops the cached references, so the getters return null once the
     * bundle has stopped. Every tracker must have been created by start. A null tracker field here
     * throws NullPointerException and skips the rest of the cleanup, including clearing instance
     * and the parent stop.
     */
    @Override
    public void stop(final BundleContext bundleContext) throws Exception {
        // Closing a tracker stops tracking and releases the services it obtained. The cached field
        // is cleared as well, so no caller keeps a service from a stopped bundle.
        this.buildStepSdkRegistryServiceTracker.close();
        this.buildStepSdkRegistryServiceTracker = null;
        this.buildStepSdkRegistryService = null;
        
        this.moduleSdkRegistryServiceTracker.close();
        this.moduleSdkRegistryServiceTracker = null;
        this.moduleSdkRegistryService = null;
        
        this.resourceSdkRegistryServiceTracker.close();
        this.resourceSdkRegistryServiceTracker = null;
        this.resourceSdkRegistryService = null;
        
        this.platformHostSdkRegistryServiceTracker.close();
        this.platformHostSdkRegistryServiceTracker = null;
        this.platformHostSdkRegistryService = null;
        
        this.platformTargetSdkRegistryServiceTracker.close();
        this.platformTargetSdkRegistryServiceTracker = null;
        this.platformTargetSdkRegistryService = null;
        
        this.symbolSdkRegistryServiceTracker.close();
        this.symbolSdkRegistryServiceTracker = null;
        this.symbolSdkRegistryService = null;
        
        this.toolChainSdkRegistryServiceTracker.close();
        this.toolChainSdkRegistryServiceTracker = null;
        this.toolChainSdkRegistryService = null;
        
        this.environmentSdkRegistryServiceTracker.close();
        this.environmentSdkRegistryServiceTracker = null;
        this.environmentSdkRegistryService = null;
        
        this.langSdkRegistryServiceTracker.close();
        this.langSdkRegistryServiceTracker = null;
        this.langSdkRegistryService = null;
        
        this.deviceCoreSdkRegistryServiceTracker.close();
        this.deviceCoreSdkRegistryServiceTracker = null;
        this.deviceCoreSDKRegistryService = null;
        
        this.coreSdkRegistryServiceTracker.close();
        this.coreSdkRegistryServiceTracker = null;
        this.coreTypeSDKRegistryService = null;
        
        this.deviceSdkRegistryServiceTracker.close();
        this.deviceSdkRegistryServiceTracker = null;
        this.deviceSdkRegistryService = null;

        // The base SdkRegistry tracker is closed last, after all the specific registries.
        this.sdkRegistryServiceTracker.close();
        this.sdkRegistryServiceTracker = null;
        this.sdkRegistryService = null;
        
        // Cleared only after all trackers are closed. From here on getInstance returns null, so
        // its callers must handle null after stop.
        SdkRegistryCoreActivator.instance = null;
        
        super.stop(bundleContext);
    }
    
    /**
     * Gets a reference to the {@link SdkRegistry} service.
     * @return Reference to the {@link SdkRegistry} service.
     */
    public SdkRegistry getSdkRegistry() {
        // Returns the value captured in start, not the tracker's current service. It is null if
        // nothing was registered at that time, and null after stop.
        return this.sdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link DeviceCoreSdkRegistry} service.
     * @return Reference to the {@link DeviceCoreSdkRegistry} service.
     */
    public DeviceCoreSdkRegistry getDeviceCoreSdkRegistry() {
        return this.deviceCoreSDKRegistryService;
    }
    
    /**
     * Gets a reference to the {@link CoreSdkRegistry} service.
     * @return Reference to the {@link CoreSdkRegistry} service.
     */
    public CoreSdkRegistry getCoreSdkRegistry() {
        return this.coreTypeSDKRegistryService;
    }
    
    /**
     * Gets a reference to the {@link DeviceSdkRegistry} service.
     * @return Reference to the {@link DeviceSdkRegistry} service.
     */
    public DeviceSdkRegistry getDeviceSdkRegistry() {
        return this.deviceSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link LangSdkRegistry} service.
     * @return Reference to the {@link LangSdkRegistry} service.
     */
    public LangSdkRegistry getLangSdkRegistry() {
        return this.langSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link EnvironmentSdkRegistry} service.
     * @return Reference to the {@link EnvironmentSdkRegistry} service.
     */
    public EnvironmentSdkRegistry getEnvironmentSdkRegistry() {
        return this.environmentSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link ToolChainSdkRegistry} service.
     * @return Reference to the {@link ToolChainSdkRegistry} service.
     */
    public ToolChainSdkRegistry getToolChainSdkRegistry() {
        return this.toolChainSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link SymbolSdkRegistry} service.
     * @return Reference to the {@link SymbolSdkRegistry} service.
     */
    public SymbolSdkRegistry getSymbolSdkRegistry() {
        return this.symbolSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link PlatformTargetSdkRegistry} service.
     * @return Reference to the {@link PlatformTargetSdkRegistry} service.
     */
    public PlatformTargetSdkRegistry getPlatformTargetSdkRegistry() {
        return this.platformTargetSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link PlatformHostSdkRegistry} service.
     * @return Reference to the {@link PlatformHostSdkRegistry} service.
     */
    public PlatformHostSdkRegistry getPlatformHostSdkRegistry() {
        return this.platformHostSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link ResourceSdkRegistry} service.
     * @return Reference to the {@link ResourceSdkRegistry} service.
     */
    public ResourceSdkRegistry getResourceSdkRegistry() {
        return this.resourceSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link ModuleSdkRegistry} service.
     * @return Reference to the {@link ModuleSdkRegistry} service.
     */
    public ModuleSdkRegistry getModuleSdkRegistry() {
        return this.moduleSdkRegistryService;
    }
    
    /**
     * Gets a reference to the {@link BuildStepSdkRegistry} service.
     * @return Reference to the {@link BuildStepSdkRegistry} service.
     */
    public BuildStepSdkRegistry getBuildStepSdkRegistry() {
        return this.buildStepSdkRegistryService;
    }

    @Override
    protected String getBundleId() {
        // Fixed identifier handed to the inherited RcpBundle code. The //$NON-NLS-1$ marker keeps
        // the literal out of string externalization.
        return "com.ralvelor.s32ds.cle.runtime.sdk.registry.core"; //$NON-NLS-1$
    }

    /**
     * Logs information.
     * @param message Information message.
     */
    public void logInfo(final String message) {
        // Wraps the message in an INFO status through the inherited createStatus and writes it
        // with the inherited log.
        log(createStatus(IStatus.INFO, message));
    }
}
