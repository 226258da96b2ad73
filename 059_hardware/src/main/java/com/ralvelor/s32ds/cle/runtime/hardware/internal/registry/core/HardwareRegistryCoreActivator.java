/*
 * Loads hardware descriptions from Eclipse extension points into OSGi registry services when the
 * bundle starts. start opens a ServiceTracker for each of ten registry interfaces and keeps the
 * service each one holds at that moment. It then runs the register methods, which turn
 * configuration elements from this bundle's extension points into descriptor objects and add them
 * to the matching registry. For boards, cores, devices, families, flashes and protocols,
 * contributor classes then run and add more entries in code. The kept services are handed out
 * through the getters and the static getDefault instance, and stop closes every tracker and clears
 * those fields, so the getters return registries only between start and stop.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.BoardDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.BoardDeviceDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.ClusterDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.CoreDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.DeviceCoreDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.DeviceDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.FamilyDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.FamilyDeviceDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.FamilyFlashDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.FlashAlgorithmDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.FlashDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.FlashProtocolDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.HardwareCompatibilityDescriptorImpl;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.HardwareToolsDescriptorImpl;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.OperationModeDescriptorImpl;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.ProtocolDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.SimulatorDescriptorImpl;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ClusterDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyFlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashAlgorithmDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.OperationModeRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.SimulatorRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator class controls the plug-in life cycle
 */
public class HardwareRegistryCoreActivator implements BundleActivator {

	/**
	 * Namespace passed to every Extensions lookup below, so extension point ids such as boards or
	 * cores are looked up under this bundle's symbolic name.
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.hardware.registry.core";
	/**
	 * Element through which an extension names a contributor class; it is read from the boards,
	 * cores, devices, families, flashes and protocols points.
	 */
	public static final String CONTRIBUTOR_ELEMENT = "contributor";
	/**
	 * Attribute of a contributor element that names the class to instantiate; the resulting list
	 * is typed to the contributor interface passed with it, for example BoardContributor for the
	 * boards point.
	 */
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class";
	// boards extension
	public static final String BOARDS_EXTENSION_POINT = "boards";
	/**
	 * Board element, read with its id attribute and turned into a BoardDescriptorImplementation.
	 */
	public static final String BOARD_ELEMENT = "board";
	/**
	 * Board-to-device link element, read with its boardId and deviceId attributes.
	 */
	public static final String BOARD_DEVICE_ELEMENT = "boardDevice";
	// cores extension
	public static final String CORES_EXTENSION_POINT = "cores";
	/**
	 * Core element, read with its id attribute and turned into a CoreDescriptorImplementation.
	 */
	public static final String CORE_ELEMENT = "core";
	// devices extension
	public static final String DEVICES_EXTENSION_POINT = "devices";
	/**
	 * Device element, read with its id attribute.
	 */
	public static final String DEVICE_ELEMENT = "device";
	/**
	 * Device-to-core link element, read with deviceId and coreId.
	 */
	public static final String DEVICE_CORE_ELEMENT = "deviceCore";
	/**
	 * Cluster element; it lives under the devices point but is read in a separate pass by
	 * registerClusters.
	 */
	public static final String CLUSTER_ELEMENT = "cluster";
	// families extension
	public static final String FAMILIES_EXTENSION_POINT = "families";
	/**
	 * Family element, read with its id attribute.
	 */
	public static final String FAMILY_ELEMENT = "family";
	/**
	 * Family-to-device link, read with familyId and deviceId.
	 */
	public static final String FAMILY_DEVICE_ELEMENT = "familyDevice";
	/**
	 * Family-to-flash link, read with familyId and flashId.
	 */
	public static final String FAMILY_FLASH_ELEMENT = "familyFlash";
	// flashes extension
	public static final String FLASHES_EXTENSION_POINT = "flashes";
	/**
	 * Flash element, read with its id attribute.
	 */
	public static final String FLASH_ELEMENT= "flash";
	/**
	 * Flash-to-protocol link, read with flashId and protocolId.
	 */
	public static final String FLASH_PROTOCOL_ELEMENT = "flashProtocol";
	/**
	 * Flash algorithm element, read with its own id plus flashId and deviceId.
	 */
	public static final String FLASH_ALORITHM_ELEMENT = "flashAlgorithm";
	// protocols extension
	public static final String PROTOCOLS_EXTENSION_POINT = "protocols";
	/**
	 * Protocol element, read with its id attribute.
	 */
	public static final String PROTOCOL_ELEMENT = "protocol";
	// hardwareTools extension
	public static final String HARDWARE_TOOLS_EXTENSION_POINT = "hardwareTools";
	/**
	 * The element has the same name as its extension point.
	 */
	public static final String HARDWARE_TOOLS_ELEMENT = "hardwareTools";
	// simulator extension
	public static final String SIMULATOR_EXTENSION_POINT = "simulator";
	/**
	 * The element has the same name as its extension point.
	 */
	public static final String SIMULATOR_ELEMENT = "simulator";
	// operation mode extension
	public static final String OPMODE_EXTENSION_POINT = "operationModes";
	/**
	 * Outer element of the operationModes point; it carries the device attribute and holds
	 * operationMode children.
	 */
	public static final String OPMODE_DEVICE_ELEMENT = "deviceOperationMode";
	/**
	 * Only children of a deviceOperationMode element with this name become operation mode
	 * descriptors.
	 */
	public static final String OPMODE_ELEMENT = "operationMode";
	public static final String OPMODE_PAIR_ELEMENT = "pairDeviceCores";
	// hardware compatibility extension
	public static final String HARDWARE_COMPATIBILITY_EXTENSION_POINT = "hardwareCompatibility";
	/**
	 * Outer element of the hardwareCompatibility point; its component attribute is shared by all
	 * of its compatibleHardware children.
	 */
	public static final String HARDWARE_COMPATIBILITY_COMPONENTS_ELEMENT = "components";
	public static final String HARDWARE_COMPATIBILITY_COMPONENT_ELEMENT = "component";
	/**
	 * Child name selected under each components element; every match becomes one compatibility
	 * descriptor.
	 */
	public static final String HARDWARE_COMPATIBILITY_HARDWARE_ELEMENT = "compatibleHardware";
	// activator
	private static HardwareRegistryCoreActivator activator;

	/**
	 * Returns the instance stored by start; null before start runs and after stop.
	 */
	public static HardwareRegistryCoreActivator getDefault(){
		return activator;
	}
	
	/**
	 * Bundle context from start, kept static alongside activator and cleared in stop; the trackers
	 * are created against it.
	 */
	private static BundleContext context;

	/**
	 * Each registry has a tracker and a field; the field holds the service the tracker returned
	 * once during start and is not updated if that service later changes.
	 */
	private ServiceTracker<BoardRegistry,BoardRegistry> boardRegistryServiceTracker;
	private BoardRegistry boardRegistryService;
	
	private ServiceTracker<CoreRegistry,CoreRegistry> coreRegistryServiceTracker;
	private CoreRegistry coreRegistryService;
	
	private ServiceTracker<DeviceRegistry,DeviceRegistry> deviceRegistryServiceTracker;
	private DeviceRegistry deviceRegistryService;
	
	private ServiceTracker<FamilyRegistry,FamilyRegistry> familyRegistryServiceTracker;
	private FamilyRegistry familyRegistryService;
	
	private ServiceTracker<FlashRegistry,FlashRegistry> flashRegistryServiceTracker;
	private FlashRegistry flashRegistryService;
	
	private ServiceTracker<ProtocolRegistry,ProtocolRegistry> protocolRegistryServiceTracker;
	private ProtocolRegistry protocolRegistryService;
	
	private ServiceTracker<HardwareToolsRegistry,HardwareToolsRegistry> hardwareToolsRegistryServiceTracker;
	private HardwareToolsRegistry hardwareToolsRegistryService;
	
	private ServiceTracker<SimulatorRegistry,SimulatorRegistry> simulatorRegistryServiceTracker;
	private SimulatorRegistry simulatorRegistryService;
	
	private ServiceTracker<OperationModeRegistry,OperationModeRegistry> opmodeRegistryServiceTracker;
	private OperationModeRegistry opmodeRegistryService;
	
	private ServiceTracker<HardwareCompatibilityRegistry,HardwareCompatibilityRegistry> hardwareCompatibilityRegistryServiceTracker;
	private HardwareCompatibilityRegistry hardwareCompatibilityRegistryService;
	
	/**
	 * Stores this instance and the context statically, takes one snapshot of each registry
	 * service, then fills the registries. All ten trackers are opened before any register call
	 * runs, and the register calls use the snapshots directly, so each registry service has to be
	 * registered already when this bundle starts; getService returns null otherwise.
	 */
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		// Set before the register calls so getDefault already returns this instance while they
		// run, including contributor code they invoke.
		context = bundleContext;
		activator = this;
		
		String boardRegistryClassName = BoardRegistry.class.getName();
		// A null customizer makes the tracker keep the service objects themselves; the class name
		// selects services registered under the BoardRegistry interface name.
		boardRegistryServiceTracker = new ServiceTracker<BoardRegistry,BoardRegistry>(context,boardRegistryClassName,null);
		// Opened before getService, which returns null on a tracker that is not open.
		boardRegistryServiceTracker.open();
		// Snapshot of the highest-ranked BoardRegistry at this moment, or null if none is
		// registered.
		boardRegistryService = boardRegistryServiceTracker.getService();
		
		String coreRegistryClassName = CoreRegistry.class.getName();
		coreRegistryServiceTracker = new ServiceTracker<CoreRegistry,CoreRegistry>(context,coreRegistryClassName,null);
		coreRegistryServiceTracker.open();
		coreRegistryService = coreRegistryServiceTracker.getService();
		
		String deviceRegistryClassName = DeviceRegistry.class.getName();
		deviceRegistryServiceTracker = new ServiceTracker<DeviceRegistry,DeviceRegistry>(context,deviceRegistryClassName,null);
		deviceRegistryServiceTracker.open();
		deviceRegistryService = deviceRegistryServiceTracker.getService();

		String familyRegistryClassName = FamilyRegistry.class.getName();
		familyRegistryServiceTracker = new ServiceTracker<FamilyRegistry,FamilyRegistry>(context,familyRegistryClassName,null);
		familyRegistryServiceTracker.open();
		familyRegistryService = familyRegistryServiceTracker.getService();

		String flashRegistryClassName = FlashRegistry.class.getName();
		flashRegistryServiceTracker = new ServiceTracker<FlashRegistry,FlashRegistry>(context,flashRegistryClassName,null);
		flashRegistryServiceTracker.open();
		flashRegistryService = flashRegistryServiceTracker.getService();

		String protocolRegistryClassName = ProtocolRegistry.class.getName();
		protocolRegistryServiceTracker = new ServiceTracker<ProtocolRegistry,ProtocolRegistry>(context,protocolRegistryClassName,null);
		protocolRegistryServiceTracker.open();
		protocolRegistryService = protocolRegistryServiceTracker.getService();

		String hardwareToolsRegistryClassName = HardwareToolsRegistry.class.getName();
		hardwareToolsRegistryServiceTracker = new ServiceTracker<HardwareToolsRegistry,HardwareToolsRegistry>(context,hardwareToolsRegistryClassName,null);
		hardwareToolsRegistryServiceTracker.open();
		hardwareToolsRegistryService = hardwareToolsRegistryServiceTracker.getService();

		String simulatorRegistryClassName = SimulatorRegistry.class.getName();
		simulatorRegistryServiceTracker = new ServiceTracker<SimulatorRegistry,SimulatorRegistry>(context,simulatorRegistryClassName,null);
		simulatorRegistryServiceTracker.open();
		simulatorRegistryService = simulatorRegistryServiceTracker.getService();
		
		// Tracks OperationModeRegistry; the service found here is what getClusterRegistry returns.
		String clusterRegistryClassName = OperationModeRegistry.class.getName();
		opmodeRegistryServiceTracker = new ServiceTracker<OperationModeRegistry,OperationModeRegistry>(context,clusterRegistryClassName,null);
		opmodeRegistryServiceTracker.open();
		opmodeRegistryService = opmodeRegistryServiceTracker.getService();
		
		String hardwareCompatibilityRegistryClassName = HardwareCompatibilityRegistry.class.getName();
		hardwareCompatibilityRegistryServiceTracker = new ServiceTracker<HardwareCompatibilityRegistry,HardwareCompatibilityRegistry>(context,hardwareCompatibilityRegistryClassName,null);
		hardwareCompatibilityRegistryServiceTracker.open();
		hardwareCompatibilityRegistryService = hardwareCompatibilityRegistryServiceTracker.getService();
		
		// Each register call finishes its element-based entries before its own contributors run,
		// so a contributor receives a registry that already holds every descriptor declared for
		// its area.
		registerBoards(boardRegistryService);
		registerCores(coreRegistryService);
		registerDevices(deviceRegistryService);
		// Clusters come from the devices point too and go into the same DeviceRegistry, but only
		// after that point's device contributors have already run in registerDevices.
		registerClusters(deviceRegistryService);
		registerFamilies(familyRegistryService);
		registerFlashes(flashRegistryService);
		registerProtocols(protocolRegistryService);
		registerHardwareTools(hardwareToolsRegistryService);
		registerSimulators(simulatorRegistryService);
		registerOpModes(opmodeRegistryService);
		registerHardwareCompatibility(hardwareCompatibilityRegistryService);
		
	}

	/**
	 * Adds board descriptors, then board-device links, then runs board contributors against the
	 * same registry.
	 */
	private void registerBoards(BoardRegistry registry) {

		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = BOARDS_EXTENSION_POINT;
		String board = BOARD_ELEMENT;
		String id = "id";
		// Each board element under the boards point becomes one BoardDescriptorImplementation
		// built from that element, with id named as the attribute for the lookup.
		List<IConfigurationElement> boardElements = Extensions.getConfigrationElements(ns, ep, board, new String[]{id});
		for(IConfigurationElement element : boardElements) {
			BoardDescriptor descriptor = new BoardDescriptorImplementation(element);
			registry.addBoardDescriptor(descriptor);
		}
		
		String boardDevice = BOARD_DEVICE_ELEMENT;
		String boardId = "boardId";
		String deviceId = "deviceId";
		// Holds the boardDevice elements; each one, read with boardId and deviceId, becomes a
		// BoardDeviceDescriptor.
		List<IConfigurationElement> familyDeviceElements = Extensions.getConfigrationElements(ns, ep, boardDevice, new String[]{boardId,deviceId});
		for(IConfigurationElement element : familyDeviceElements) {
			BoardDeviceDescriptor reference = new BoardDeviceDescriptorImplementation(element);
			registry.addBoardDeviceDescriptor(reference);
		}
		
		String contributor = CONTRIBUTOR_ELEMENT;
		String attribute = CONTRIBUTOR_CLASS_ATTRIBUTE;
		Class<BoardContributor> clazz = BoardContributor.class;
		// Instantiates the class named in each contributor element's class attribute, typed to
		// BoardContributor.
		List<BoardContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
		for(BoardContributor executable : executables) {
			// Contributors get the registry after the declared boards and links are in it and can
			// add further entries.
			executable.contribute(registry);
		}
	}
	
	/**
	 * Same pattern as boards but with no link element: core descriptors first, then core
	 * contributors.
	 */
	private void registerCores(CoreRegistry registry) {
		
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = CORES_EXTENSION_POINT;
		String core = CORE_ELEMENT;
		String id = "id";
		
		List<IConfigurationElement> coreElements = Extensions.getConfigrationElements(ns, ep, core, new String[]{id});
		for(IConfigurationElement element : coreElements) {
			CoreDescriptor descriptor = new CoreDescriptorImplementation(element);
			registry.addCoreDescriptor(descriptor);
		}

		String contributor = CONTRIBUTOR_ELEMENT;
		String attribute = CONTRIBUTOR_CLASS_ATTRIBUTE;
		Class<CoreContributor> clazz = CoreContributor.class;
		// Each contributor element under the cores point yields one CoreContributor instance.
		List<CoreContributor>executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
		for(CoreContributor executable : executables) {
			executable.contribute(registry);
		}	
	}

	/**
	 * Adds devices, then device-core links, then device contributors; clusters from the same point
	 * are added afterwards by registerClusters.
	 */
	private void registerDevices(DeviceRegistry registry) {
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = DEVICES_EXTENSION_POINT;
		String device = DEVICE_ELEMENT;
		String id = "id";
		List<IConfigurationElement> deviceElements = Extensions.getConfigrationElements(ns, ep, device, new String[]{id});
		for(IConfigurationElement element : deviceElements) {
			DeviceDescriptor descriptor = new DeviceDescriptorImplementation(element);
			registry.addDeviceDescriptor(descriptor);
		}
		
		String deviceCore = DEVICE_CORE_ELEMENT;
		String deviceId = "deviceId";
		String coreId = "coreId";
		// Each deviceCore element ties a deviceId to a coreId and is added as a
		// DeviceCoreDescriptor.
		List<IConfigurationElement> familyDeviceElements = Extensions.getConfigrationElements(ns, ep, deviceCore, new String[]{deviceId,coreId});
		for(IConfigurationElement element : familyDeviceElements) {
			DeviceCoreDescriptor reference = new DeviceCoreDescriptorImplementation(element);
			registry.addDeviceCoreDescriptor(reference);
		}
		
		String contributor = CONTRIBUTOR_ELEMENT;
		String attribute = CONTRIBUTOR_CLASS_ATTRIBUTE;
		Class<DeviceContributor> clazz = DeviceContributor.class;
		List<DeviceContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
		for(DeviceContributor executable : executables) {
			executable.contribute(registry);
		}
	}
	
	/**
	 * Reads cluster elements with an id from the devices point into the device registry; no
	 * contributor step follows here, since the device contributors ran in registerDevices.
	 */
	private void registerClusters(DeviceRegistry registry) {
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = DEVICES_EXTENSION_POINT;
		String cluster = CLUSTER_ELEMENT;
		String id = "id";
		List<IConfigurationElement> clusterElements = Extensions.getConfigrationElements(ns, ep, cluster, new String[]{id});
		for(IConfigurationElement element : clusterElements) {
			ClusterDescriptor descriptor = new ClusterDescriptorImplementation(element);
			registry.addClusterDescriptor(descriptor);
		}
		
	}
	
	/**
	 * Adds family descriptors, then family-device and family-flash links, then runs family
	 * contributors.
	 */
	private void registerFamilies(FamilyRegistry registry) {
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = FAMILIES_EXTENSION_POINT;
		String family = FAMILY_ELEMENT;
		String id = "id";
		// get family descriptors from the extension registry
		List<IConfigurationElement> familyElements = Extensions.getConfigrationElements(ns, ep, family, new String[]{id});
		// add the descriptors into the registry
		for(IConfigurationElement element : familyElements) {
			FamilyDescriptor descriptor = new FamilyDescriptorImplementation(element);
			registry.addFamilyDescriptor(descriptor);
		}
		// register the family - device,flash  associations in the registry
		registerFamilyDevices(registry, ns, ep);
		// Both link passes run after every family descriptor is added and before the family
		// contributors.
		registerFamilyFlashes(registry, ns, ep);
		
		String contributor = CONTRIBUTOR_ELEMENT;
		String attribute = CONTRIBUTOR_CLASS_ATTRIBUTE;
		Class<FamilyContributor> clazz = FamilyContributor.class;
		List<FamilyContributor>executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
		for(FamilyContributor executable : executables) {
			executable.contribute(registry);
		}
	}
	
	/**
	 * Each familyDevice element, read with familyId and deviceId, becomes a
	 * FamilyDeviceDescriptor; ns and ep come from registerFamilies, so the same namespace and
	 * point are used.
	 */
	private void registerFamilyDevices(FamilyRegistry registry, String ns, String ep) {
		List<IConfigurationElement> familyDeviceElements = Extensions.getConfigrationElements(ns, ep, FAMILY_DEVICE_ELEMENT, new String[]{"familyId","deviceId"});
		for(IConfigurationElement element : familyDeviceElements) {
			FamilyDeviceDescriptor reference = new FamilyDeviceDescriptorImplementation(element);
			registry.addFamilyDeviceDescriptor(reference);
		}
	}
	
	/**
	 * Each familyFlash element, read with familyId and flashId, becomes a FamilyFlashDescriptor.
	 */
	private void registerFamilyFlashes(FamilyRegistry registry, String ns, String ep) {
		List<IConfigurationElement> familyDeviceElements = Extensions.getConfigrationElements(ns, ep, FAMILY_FLASH_ELEMENT, new String[]{"familyId","flashId"});
		for(IConfigurationElement element : familyDeviceElements) {
			FamilyFlashDescriptor reference = new FamilyFlashDescriptorImplementation(element);
			registry.addFamilyFlashDescriptor(reference);
		}
	}
	
	/**
	 * Adds flash descriptors, then protocol and algorithm links, then runs flash contributors.
	 */
	private void registerFlashes(FlashRegistry registry) {
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = FLASHES_EXTENSION_POINT;
		String flash = FLASH_ELEMENT;
		String id = "id";
		List<IConfigurationElement> flashElements = Extensions.getConfigrationElements(ns, ep, flash, new String[]{id});
		for(IConfigurationElement element : flashElements) {
			FlashDescriptor descriptor = new FlashDescriptorImplementation(element);
			registry.addFlashDescriptor(descriptor);
		}
		
		// Protocol links, then algorithm links, both after every flash descriptor and before the
		// flash contributors.
		registerFlashProtocols(registry, ns, ep);
		registerFlashAlgorithms(registry, ns, ep);
		
		String contributor = CONTRIBUTOR_ELEMENT;
		String attribute = CONTRIBUTOR_CLASS_ATTRIBUTE;
		Class<FlashContributor> clazz = FlashContributor.class;
		List<FlashContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
		for(FlashContributor executable : executables) {
			executable.contribute(registry);
		}
	}
	
	/**
	 * Each flashProtocol element ties a flashId to a protocolId and is added as a
	 * FlashProtocolDescriptor.
	 */
	private void registerFlashProtocols(FlashRegistry registry, String ns, String ep) {
		List<IConfigurationElement> flashProtocolElements = Extensions.getConfigrationElements(ns, ep, FLASH_PROTOCOL_ELEMENT, new String[]{"flashId","protocolId"});
		for(IConfigurationElement element : flashProtocolElements) {
			FlashProtocolDescriptor reference = new FlashProtocolDescriptorImplementation(element);
			registry.addFlashProtocolDescriptor(reference);
		}
	}
	
	private void registerFlashAlgorithms(FlashRegistry registry, String ns, String ep) {
		// A flash algorithm is read with three attributes: its own id plus the flashId and
		// deviceId it belongs to.
		List<IConfigurationElement> flashAlgorithmElements = Extensions.getConfigrationElements(ns, ep, FLASH_ALORITHM_ELEMENT, new String[]{"id","flashId","deviceId"});
		for(IConfigurationElement element : flashAlgorithmElements) {
			FlashAlgorithmDescriptor reference = new FlashAlgorithmDescriptorImplementation(element);
			registry.addFlashAlgorithmDescriptor(reference);
		}
	}
	
	/**
	 * Adds protocol descriptors, then runs protocol contributors against the same registry.
	 */
	private void registerProtocols(ProtocolRegistry registry) {
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = PROTOCOLS_EXTENSION_POINT;
		String protocol = PROTOCOL_ELEMENT;
		String id = "id";
		List<IConfigurationElement> protocolElements = Extensions.getConfigrationElements(ns, ep, protocol, new String[]{id});
		for(IConfigurationElement element : protocolElements) {
			ProtocolDescriptor descriptor = new ProtocolDescriptorImplementation(element);
			registry.addProtocolDescriptor(descriptor);
		}
		
		String contributor = CONTRIBUTOR_ELEMENT;
		String attribute = CONTRIBUTOR_CLASS_ATTRIBUTE;
		Class<ProtocolContributor> clazz = ProtocolContributor.class;
		List<ProtocolContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
		for(ProtocolContributor executable : executables) {
			executable.contribute(registry);
		}
	}
	
	/**
	 * Adds hardware tools descriptors only; this method has no contributor step, so its entries
	 * come from hardwareTools elements alone.
	 */
	private void registerHardwareTools(HardwareToolsRegistry registry) {
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = HARDWARE_TOOLS_EXTENSION_POINT;
		String el = HARDWARE_TOOLS_ELEMENT;
		String id = "id";
		List<IConfigurationElement> hwtElements = Extensions.getConfigrationElements(ns, ep, el, new String[]{id});
		for(IConfigurationElement element : hwtElements) {
			HardwareToolsDescriptor descriptor = new HardwareToolsDescriptorImpl(element);
			registry.addHardwareToolsDescriptor(descriptor);
		}
	}
	
	/**
	 * Adds one SimulatorDescriptorImpl per simulator element; like hardware tools, there is no
	 * contributor step.
	 */
	private void registerSimulators(SimulatorRegistry registry ) {
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		String ep = SIMULATOR_EXTENSION_POINT;
		String simulator = SIMULATOR_ELEMENT;
		String id = "id";
		List<IConfigurationElement> simulatorElements = Extensions.getConfigrationElements(ns, ep, simulator, new String[]{id});
		for(IConfigurationElement element : simulatorElements) {
			SimulatorDescriptorImpl descriptor = new SimulatorDescriptorImpl(element);
			registry.addSimulatorDescriptor(descriptor);
		}
		
	}
	
	/**
	 * Reads every deviceOperationMode element, passing an empty attribute array to the lookup,
	 * then walks each one's children. A child named operationMode becomes an
	 * OperationModeDescriptorImpl built from that child and the parent's device attribute, so a
	 * device element with three operationMode children yields three descriptors that share one
	 * device value. If the parent has no device attribute, getAttribute returns null and that null
	 * is passed on.
	 */
	private void registerOpModes(OperationModeRegistry registry) {
		// get the namespace
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		// get the extension point
		String extensionPoint = OPMODE_EXTENSION_POINT;
		// get the element
		String extensionElement = OPMODE_DEVICE_ELEMENT;
		// get the elements
		List<IConfigurationElement> elements = Extensions.getConfigrationElements(ns, extensionPoint, extensionElement,new String[] {});
		// traverse all the elements
		for(IConfigurationElement element : elements) {
			// get the device attribute
			String device = element.getAttribute("device");
			// get the children for each device element
			for(IConfigurationElement opmode : element.getChildren()) {
				// Matched by name, so children of any other kind under the device element are
				// skipped.
				if(OPMODE_ELEMENT.equals(opmode.getName())) {
					OperationModeDescriptorImpl descriptor = new OperationModeDescriptorImpl(opmode,device);
					registry.addOperationModeDescriptor(descriptor);
				}
			}
		}
	}
	
	/**
	 * Reads components elements and, for each compatibleHardware child selected by name, adds a
	 * descriptor built from that child and the parent's component attribute; a components element
	 * with no such children adds nothing.
	 */
	private void registerHardwareCompatibility(HardwareCompatibilityRegistry service) {
		// get the namespace
		String ns = HardwareRegistryCoreActivator.BUNDLE_SYMBOLIC_NAME;
		// get the extension point
		String extensionPoint = HARDWARE_COMPATIBILITY_EXTENSION_POINT;
		// get the element
		String extensionElement = HARDWARE_COMPATIBILITY_COMPONENTS_ELEMENT;
		// get the elements
		List<IConfigurationElement> elements = Extensions.getConfigrationElements(ns, extensionPoint, extensionElement,new String[] {});
		// traverse all elements
		for(IConfigurationElement element : elements) {
			// get the component attribute
			String component = element.getAttribute("component");
			// get the children -- compatible hardware elements
			for(IConfigurationElement child : element.getChildren(HARDWARE_COMPATIBILITY_HARDWARE_ELEMENT )) {
				// create a descriptor and add it to registry 
				HardwareCompatibilityDescriptor descriptor = new HardwareCompatibilityDescriptorImpl(child,component);
				// One descriptor per compatibleHardware child; repeated entries are passed to the
				// registry as they are, with no check here.
				service.addHardwareCompatiblityDescriptor(descriptor);
			}
		}
		
	}
	
	/**
	 * Closes each tracker, which stops tracking and releases the services it held, and clears the
	 * tracker and snapshot fields. The statics are cleared last. It uses every tracker created in
	 * start, so it relies on start having completed.
	 */
	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		
		boardRegistryServiceTracker.close();
		boardRegistryServiceTracker = null;
		boardRegistryService = null;
		
		coreRegistryServiceTracker.close();
		coreRegistryServiceTracker = null;
		coreRegistryService = null;
		
		deviceRegistryServiceTracker.close();
		deviceRegistryServiceTracker = null;
		deviceRegistryService = null;
		
		familyRegistryServiceTracker.close();
		familyRegistryServiceTracker = null;
		familyRegistryService = null;
		
		flashRegistryServiceTracker.close();
		flashRegistryServiceTracker = null;
		flashRegistryService = null;
		
		protocolRegistryServiceTracker.close();
		protocolRegistryServiceTracker = null;
		protocolRegistryService = null;
		
		hardwareToolsRegistryServiceTracker.close();
		hardwareToolsRegistryServiceTracker = null;
		hardwareToolsRegistryService = null;
		
		simulatorRegistryServiceTracker.close();
		simulatorRegistryServiceTracker = null;
		simulatorRegistryService = null;
		
		opmodeRegistryServiceTracker.close();
		opmodeRegistryServiceTracker = null;
		opmodeRegistryService = null;
		
		hardwareCompatibilityRegistryServiceTracker.close();
		hardwareCompatibilityRegistryServiceTracker = null;
		hardwareCompatibilityRegistryService = null;
		
		// From here getDefault returns null until the next start.
		activator = null;
		context = null;
	}


	/**
	 * Returns the BoardRegistry snapshot taken in start, not the tracker's current service; null
	 * before start, after stop, or if none was registered at start.
	 */
	public BoardRegistry getBoardRegistry() {
		return boardRegistryService;
	}
	
	/**
	 * Returns the CoreRegistry snapshot from start, with the same null cases as getBoardRegistry.
	 */
	public CoreRegistry getCoreRegistry() {
		return coreRegistryService;
	}


	/**
	 * Returns the DeviceRegistry snapshot, which holds both the device and the cluster
	 * descriptors.
	 */
	public DeviceRegistry getDeviceRegistry() {
		return deviceRegistryService;
	}


	/**
	 * Returns the FamilyRegistry snapshot, including family-device and family-flash links.
	 */
	public FamilyRegistry getFamilyRegistry() {
		return familyRegistryService;
	}


	/**
	 * Returns the FlashRegistry snapshot, including flash protocol and algorithm links.
	 */
	public FlashRegistry getFlashRegistry() {
		return flashRegistryService;
	}


	/**
	 * Returns the ProtocolRegistry snapshot from start.
	 */
	public ProtocolRegistry getProtocolRegistry() {
		return protocolRegistryService;
	}


	/**
	 * Returns the HardwareToolsRegistry snapshot from start.
	 */
	public HardwareToolsRegistry getHardwareToolsRegistry() {
		return hardwareToolsRegistryService;
	}


	/**
	 * Returns the SimulatorRegistry snapshot from start.
	 */
	public SimulatorRegistry getSimulatorRegistry() {
		return simulatorRegistryService;
	}


	/**
	 * Returns the OperationModeRegistry snapshot, the one filled by registerOpModes.
	 */
	public OperationModeRegistry getClusterRegistry() {
		return opmodeRegistryService;
	}
	
	/**
	 * Returns the HardwareCompatibilityRegistry snapshot, the one filled by
	 * registerHardwareCompatibility.
	 */
	public HardwareCompatibilityRegistry getHardwareCompatibilityRegistry() {
		return hardwareCompatibilityRegistryService;
	}
}
