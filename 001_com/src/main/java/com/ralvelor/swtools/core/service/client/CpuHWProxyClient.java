/*
 * Exposes the active processor's pins, peripherals, signal routes and power rails to the client
 * side, and builds register bit-field values for a component. Public lookups take the project
 * lock, call loadPinsAndPeripherals, then read the cached maps under loadDevicesLock.
 * loadPinsAndPeripherals rebuilds those maps when the active TCpu object or its part name changes.
 * After a rebuild, or once invalidate() clears allocationValid, the same call refreshes each
 * device's allocation colors and recomputes statuses from the pin settings of enabled components.
 * The register path reads the target CPU's register database and turns init values or after-reset
 * masks into per-field values. Those values are compared with the previous result kept in
 * registersToBitFieldsMap to flag changes.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.CpuHWProxy;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ICpuPowerRail;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.core.service.cpu.CpuUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.registersview.PrphInspUtils;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.graphics.RGB;

/**
 * Fills and clears the device caches it inherits from CpuHWProxy (peripheries, pins, signalRoutes,
 * pinDefaultNameMap, registersToBitFieldsMap) for the processor currently active in the project,
 * guarding them with loadDevicesLock.
 */
public class CpuHWProxyClient extends CpuHWProxy {

	// changes across reallocks and invalidate/clearProxy()
	protected TCpu activeCpu = null;

	/**
	 * Whether device allocation colors and statuses match the current caches. Cleared on every map
	 * rebuild and by invalidate(), and set back to true at the start of the refresh in
	 * loadPinsAndPeripherals; always written under loadDevicesLock.
	 */
	boolean allocationValid = false;

	/**
	 * Part name of the processor the maps were last built for. A different name forces a rebuild
	 * even when the TCpu object is the same; it stays empty until a TProcessorForPinsTool is seen.
	 */
	@NonNull
	private String activeCpuVariant = ""; //$NON-NLS-1$

	@NonNull
	private static final Logger LOGGER = LogManager
			.getLogger(CpuHWProxyClient.class); //$NON-NLS-1$

	public CpuHWProxyClient(ProjectPEclient projectPEclient) {
		setProject(projectPEclient);
	}

	/**
	 * Resolves the project's active CPU to its service-side TCpu through the CompClient helper.
	 * Returns null when there is no project or CPU, when the helper is not a CompClient, when its
	 * service component is not a TCpu, or when that processor is being destroyed, so no caches get
	 * built for a dying processor.
	 */
	private TCpu getActiveCpu() {
		if(getProject() == null)
			return null;
		CPU cpu = getProject().getActiveCpu();
		if (cpu == null) {
			return null;
		}

		TCpu activeProcessor = null;
		IPEProjectObject classHelper = cpu.getSuperClassHelper();
		if (classHelper instanceof CompClient) {
			TPrjNode serviceComp = ((CompClient) classHelper).getServiceComp();
			if (serviceComp instanceof TCpu) {
				activeProcessor = (TCpu) serviceComp;
				if (activeProcessor.Destroing) {
					/*
					 * processor is going to be destroyed, therefore do not
					 * give it
					 */
					return null;
				}
			}
		}
		return activeProcessor;

	}

	/**
	 * @return ProcessorPackage of currently active cpu; null if there is no cpu
	 * at the moment
	 */
	public ProcessorPackage getCpuPackage() {
		TCpu curActiveCpu = getActiveCpu();
		if (curActiveCpu == null) {
			return null;
		}
		return curActiveCpu.getPackageInfo();
	}

	/**
	 * Returns the ICPUPeripheral object that corresponds to @peripheralName
	 * 
	 * @param peripheralName
	 *            - The name of the peripheral
	 * 
	 * @return the ICPUPeripheral object that corresponds to @peripheralName
	 */
	public ICPUPeripheral getPeriphery(String peripheralName) {
		// Empty names return null before any locking or loading; a null name throws here.
		if (peripheralName.isEmpty()) {
			return null;
		}
		IPEProject project = getProject();
		if (project == null) {
			return null;
		}

		// The project lock is taken before loadDevicesLock, and loadPinsAndPeripherals takes the
		// same project lock again inside; every getter here keeps this order.
		ProjectPE prj = (ProjectPE) project;
		try {
			prj.lockProject();

			// Rebuilds the maps if the CPU changed and refreshes statuses if allocation was
			// invalidated, so the lookup below sees current data.
			loadPinsAndPeripherals();
			synchronized (loadDevicesLock) {
				// Read into a local because clearProxy can null the field; keys are the names the
				// peripheral objects report.
				Map<String, ICPUPeripheral> peripheriesLoc = peripheries;

				if (peripheriesLoc != null) {
					return peripheriesLoc.get(peripheralName);
				}
			}

		} finally {
			prj.unlockProject();
		}

		// Reached when the maps stay null, e.g. when there is no active TCpu and loading returned
		// early.
		return null;
	}

	/**
	 * @return the CpuPin object that corresponds to @pinName
	 */
	public ICpuPin getPinFromUserName(String pinName) {
		if (pinName.isEmpty()) {
			return null;
		}

		IPEProject project = getProject();
		if (project == null) {
			return null;
		}

		ProjectPE prj = (ProjectPE) project;
		try {
			prj.lockProject();

			loadPinsAndPeripherals();
			synchronized (loadDevicesLock) {
				Map<String, ICpuPin> pinsLoc = pins;

				if (pinsLoc != null) {
					// pins is keyed by the name getActiveFromDefault returns for each pin id;
					// lookups by pin id go through getPinFromDefaultName.
					return pinsLoc.get(pinName);
				}
			}

		} finally {
			prj.unlockProject();
		}

		return null;

	}

	/**
	 * @return the CpuPin object that corresponds to @pinOrigName
	 */
	@Override
	public ICpuPin getPinFromDefaultName(String pinOrigName) {
		if (pinOrigName.isEmpty()) {
			return null;
		}

		IPEProject project = getProject();
		if (project == null) {
			return null;
		}

		ProjectPE prj = (ProjectPE) project;
		try {
			prj.lockProject();

			loadPinsAndPeripherals();
			synchronized (loadDevicesLock) {
				Map<String, ICpuPin> pinDefaultNameMapLoc = pinDefaultNameMap;

				if (pinDefaultNameMapLoc != null) {
					// pinDefaultNameMap is keyed by IPinModel id and holds the same CpuPin objects
					// as pins.
					return pinDefaultNameMapLoc.get(pinOrigName);
				}
			}

		} finally {
			prj.unlockProject();
		}

		return null;

	}

	/**
	 * Returns a signal route with the ID specified by @signalRouteId
	 * 
	 * @param signalRouteId
	 *            - The ID of the signal route
	 * @return a signal route with the ID specified by @signalRouteId
	 */
	public ICpuSignalRoute getSignalRoute(@NonNull String signalRouteId) {
		if (signalRouteId.isEmpty()) {
			return null;
		}
		IPEProject project = getProject();
		if (project == null) {
			return null;
		}

		ProjectPE prj = (ProjectPE) project;
		try {
			prj.lockProject();

			loadPinsAndPeripherals();
			synchronized (loadDevicesLock) {
				final Map<String, ICpuSignalRoute> signalRoutesLoc = signalRoutes;

				if (signalRoutesLoc != null) {
					// Keyed by the IPinSignal id of each route.
					return signalRoutesLoc.get(signalRouteId);
				}
			}

		} finally {
			prj.unlockProject();
		}

		return null;
	}

	/**
	 * Returns the cached pins of the active CPU, optionally filtered by package side; null when
	 * there is no project or nothing is loaded.
	 */
	public Collection<ICpuPin> getPins(int filter) {

		IPEProject project = getProject();
		if (project == null) {
			return null;
		}

		ProjectPE prj = (ProjectPE) project;
		try {
			prj.lockProject();

			loadPinsAndPeripherals();
			synchronized (loadDevicesLock) {

				Map<String, ICpuPin> pinsLoc = pins;

				if (pinsLoc != null) {

					// 0 = no filter, 2 = top side, 3 = bottom side
					if (filter != 0) {
						// The filtered copy is keyed by pin id, while pinsLoc is keyed by active
						// name.
						Map<String, ICpuPin> result = new HashMap<>();
						for (Iterator iterator = pinsLoc.values().iterator(); iterator
								.hasNext();) {
							ICpuPin pin = (ICpuPin) iterator.next();

							final String pinSide = pin.getSide();

							// Any other nonzero filter value falls to default and copies every
							// pin.
							switch (filter) {
							case 2: {
								if (PackageSide.TOP.getName().equals(pinSide))
									result.put(pin.getId(), pin);
							}
								break;
							case 3: {
								if (PackageSide.BOTTOM.getName().equals(
										pinSide))
									result.put(pin.getId(), pin);
							}
								break;
							default:
								result.put(pin.getId(), pin);
							}
						}
						// When the side filter matches nothing, the full pin collection is
						// returned rather than an empty one; e.g. filter 3 on a package with no
						// BOTTOM pins yields all pins.
						if (result.size() != 0)
							return result.values();
					}

					// Hashtable.values() is a live view of the cached map, not a copy.
					return pinsLoc.values();
				}
			}
		} finally {
			prj.unlockProject();
		}
		return null;
	}

	public Collection<ICpuPowerRail> getPowerRails(int filter) {
		IPEProject project = getProject();
		if (project == null) {
			return null;
		}

		ProjectPE prj = (ProjectPE) project;
		// Unlike the other getters, rails are built fresh on each call instead of being cached,
		// loadDevicesLock is not taken, and the active CPU is read once into a local.
		prj.lockProject();
		try {
			loadPinsAndPeripherals();
			final TCpu activeCpuCopy = this.activeCpu;
			// Null, not an empty collection, also comes back when the pins model is missing or
			// does not support power rails.
			if (activeCpuCopy == null)
				return null;
			IPinsModel pinsModel = activeCpuCopy.getPinsModel();
			if (pinsModel == null) {
				return null;
			}
			if (!pinsModel.isPowerRailSupported()) {
				return null;
			}
			// Keyed by rail id, so several pins on one rail yield one entry: the CpuPowerRail
			// built for the last such pin.
			Hashtable<String, ICpuPowerRail> powerRails = new Hashtable<>();

			List<IPinModel> pinList = pinsModel.getAllPinsByPackageNumber();
			assert pinList.size() == activeCpuCopy.getPinsCount();

			// iterate over pins
			for (IPinModel pin : pinList) {

				final String powerRailId = pin.getPowerRailId();
				if(powerRailId != null) {//pin could be NC//
					CpuPowerRail cpuPowerRail = new CpuPowerRail(powerRailId,
							pinsModel.getPowerRailDescription(powerRailId),
							activeCpuCopy,
							pinsModel.getPowerRailVoltage(powerRailId),
							pinsModel.getPowerRailVoltageLoLimit(powerRailId),
							pinsModel.getPowerRailVoltageHiLimit(powerRailId),
							pinsModel.getPowerRailVoltageAllowedValues(powerRailId));
					powerRails.put(powerRailId, cpuPowerRail);
				}
			}
			return powerRails.values();
		} finally {
			prj.unlockProject();
		}
	}

	/**
	 * Applies the inherited filterPeripheries to the cached peripherals; null when there is no
	 * project or nothing is loaded.
	 */
	@Override
	public Collection<ICPUPeripheral> getPeripheries(int filter) {

		IPEProject project = getProject();
		if (project == null) {
			return null;
		}

		ProjectPE prj = (ProjectPE) project;
		try {
			prj.lockProject();

			loadPinsAndPeripherals();
			synchronized (loadDevicesLock) {

				Map<String, ICPUPeripheral> peripheriesLoc = peripheries;
				if (peripheriesLoc != null) {
					return filterPeripheries(peripheriesLoc.values(), filter);
				}
			}
		} finally {
			prj.unlockProject();
		}
		return null;

	}

	/**
	 * Resolves each peripheral's sub-peripheral names (pin names from
	 * CpuUtils.getPinsForPeripheral) against the pins map and stores the array on the peripheral.
	 * A name with no pin under that key leaves a null slot, keeping positions aligned with the
	 * name array. Must run after both maps are built; it does nothing if either is null.
	 */
	private void connectPinsAndPeripheries() {

		Map<String, ICpuPin> pinsLoc = pins;
		Map<String, ICPUPeripheral> peripheriesLoc = peripheries;

		if (peripheriesLoc == null || pinsLoc == null)
			return;

		for (ICPUPeripheral periph : peripheriesLoc.values()) {

			String[] names = periph.getSubPeripheralNames();
			if (names != null) {

				ICPUDeviceAllocable devices[] = new ICPUDeviceAllocable[names.length];

				for (int i = 0; i < names.length; i++) {

					devices[i] = pinsLoc.get(names[i]);
				}

				// Peripherals put in the map by this class are created by loadPeriphery as
				// CPUPeripheral.
				CPUPeripheral prph = (CPUPeripheral) periph;
				prph.setSubPeripherals(devices);
			}
		}
	}

	/**
	 * Adds one entry per name, reusing the object already in the current peripheries cache and
	 * otherwise creating one through loadPeriphery. Entries go under the object's own name, so a
	 * name present in both the visible and invisible lists keeps the object from the later call.
	 * Reuse only happens when the cache was not nulled for a CPU change.
	 */
	private void updatePeripherals(@NonNull TCpu cpu,
			@NonNull Map<String, ICPUPeripheral> peripherals,
			@NonNull Collection<String> peripheralNames, boolean visibleOnPackage) {

		Map<String, ICPUPeripheral> peripheriesLoc = peripheries;
		for (String peripheryName : peripheralNames) {
			assert peripheryName != null;
			ICPUPeripheral periph = (peripheriesLoc != null) ? peripheriesLoc
					.get(peripheryName) : null;

			if (periph == null) {

				periph = loadPeriphery(peripheryName, cpu, visibleOnPackage);
			}
			peripherals.put(periph.getName(), periph);
		}
	}

	private void loadPinsAndPeripherals() {

		// With no active TCpu the caches are left as they are and nothing is loaded.
		TCpu cpu = getActiveCpu();
		if (cpu == null)
			return;

		boolean isCpuVariantChanged = false;

		IPEProject project = getProject();
		if (project == null) {
			return;
		}

		ProjectPE prj = (ProjectPE) project;
		try {
			prj.lockProject();

			synchronized (loadDevicesLock) {
				// Only TProcessorForPinsTool exposes a part name; for other TCpu types only object
				// identity decides whether to rebuild.
				if (cpu instanceof TProcessorForPinsTool) {
					final String cpuVariant = ((TProcessorForPinsTool) cpu)
							.getProcessorPartName();
					if (activeCpuVariant.isEmpty()
							|| !activeCpuVariant.equals(cpuVariant)) {
						/*
						 * active CPU is solved by object case, not by variant
						 * name eg. same variant of same CPU is still active,
						 * but model is reloaded when switching between devices
						 */
						isCpuVariantChanged = true;
						activeCpuVariant = cpuVariant;
					}
				}

				// Reference comparison: a new TCpu object or a changed variant drops all maps,
				// including the register bit-field cache, so devices of the previous processor are
				// not returned.
				if (activeCpu != cpu || isCpuVariantChanged) {
					peripheries = null;
					pins = null;
					signalRoutes = null;
					pinDefaultNameMap = null;
					activeCpu = cpu;

					registersToBitFieldsMap = null;
				}

				// Rebuilds when any of the three maps is missing, which covers the first call, a
				// CPU change and clearProxy.
				if (peripheries == null || pins == null
						|| signalRoutes == null) {
					allocationValid = false; // clear cache of allocation info
												// in devices
					// will be set next time when asked

					Hashtable<String, @NonNull ICPUPeripheral> peripheriesVector = new Hashtable<>();

					TStringList peripherals = cpu.getPeripheralsOnPackage();
					// On-package peripherals first, then hidden modules, into one table.
					updatePeripherals(cpu, peripheriesVector,
							peripherals.getItems(), true);
					peripherals = cpu.getUnvisiblePeripheralModules();
					updatePeripherals(cpu, peripheriesVector,
							peripherals.getItems(), false);

					peripheries = peripheriesVector;

					// If activeCpu is null here the whole proxy is cleared and loading stops
					// before the allocation refresh.
					final TCpu activeCpuCopy = this.activeCpu;
					if (activeCpuCopy == null) {
						clearProxy();
						return;
					}

					/*
					 * get package pins
					 */
					{
						Hashtable<String, @NonNull ICpuPin> pinsVector = new Hashtable<>();
						Hashtable<String, @NonNull ICpuPin> newPinsDefaultNames = new Hashtable<>();
						List<@NonNull IPinModel> pinList = activeCpuCopy
								.getPins();
						assert pinList.size() == activeCpuCopy.getPinsCount();
						int pinIndex = 1;// all pins on HW side are numbered
											// from 1
						for (@NonNull IPinModel pin : pinList) {

							// Each CpuPin is stored under its active name in pins and under its
							// pin id in pinDefaultNameMap, sharing one object.
							String pinName = activeCpuCopy
									.getActiveFromDefault(pin.getId());

							CpuPin cpuPin = new CpuPin(pin, activeCpuCopy,
									pinIndex);
							cpuPin.setProject(getProject());

							// Two pin ids that map to the same active name leave only the later
							// pin in pins, while pinDefaultNameMap keeps both.
							pinsVector.put(pinName, cpuPin);
							newPinsDefaultNames.put(pin.getId(), cpuPin);
							pinIndex++;
						}

						pins = pinsVector;
						pinDefaultNameMap = newPinsDefaultNames;
					}

					/*
					 * get package signal routes
					 */
					{
						Hashtable<String, ICpuSignalRoute> signalRoutesMap = new Hashtable<>();

						final @NonNull List<@NonNull IPinSignal> sigRoutes = activeCpuCopy
								.getSignalRoutes();
						for (@NonNull IPinSignal sigRoute : sigRoutes) {

							final CpuSignalRoute cpuSigRoute = new CpuSignalRoute(
									sigRoute, activeCpuCopy);
							cpuSigRoute.setProject(getProject());

							signalRoutesMap.put(sigRoute.getId(), cpuSigRoute);
						}

						signalRoutes = signalRoutesMap;
					}

					// Runs once the new pins map is in place, so sub-peripheral arrays point to
					// the new CpuPin objects.
					connectPinsAndPeripheries();
				}

				if (allocationValid == false) {
					long timeStampStart = System.currentTimeMillis();

					// Set to true whatever getPeripheriesUsage returns, so a disabled CPU is not
					// retried until the next rebuild or invalidate().
					allocationValid = true; // reset state for allocation cache
					// Peripherals are recolored first, then pins.
					getPeripheriesUsage(peripheries.values());
					getPeripheriesUsage(pins.values());

					// 0x800 = performance debug flag
					if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
						// console output - start
						long timeStampStarted = System.currentTimeMillis();
						System.out
								.println("PExAction: Get get pins and peripheries usage took " //$NON-NLS-1$
										+ (timeStampStarted - timeStampStart)
										+ " ms."); //$NON-NLS-1$
						// console output - end
					}

					// Statuses are recomputed after the colors, from the same maps.
					updatePinsPeripheralsStatus(pins, peripheries,
							signalRoutes);
				}
			}
		} finally {
			prj.unlockProject();
		}
	}

	/**
	 * Creates a CPUPeripheral and attaches its pin names and signal route names taken from the
	 * processor's PE state; the route name collection may be null.
	 */
	private ICPUPeripheral loadPeriphery(@NonNull String peripheryName,
			@NonNull TCpu processor, boolean visible) {

		CPUPeripheral periph = new CPUPeripheral(getProject(), processor,
				peripheryName, visible);
		TStringList prphPins = CpuUtils.getPinsForPeripheral(
				processor.peSts, peripheryName);
		periph.setSubPeripheralNames(prphPins.toArray());

		/*
		 * get package signal routes
		 */
		@Nullable
		Collection<@NonNull String> signalRouteNames = CpuUtils
				.getSignalRoutesForPeripheral(processor.peSts,
						peripheryName);
		periph.setSignalRouteNames(signalRouteNames);

		return periph;
	}

	/**
	 * Recomputes each component's usage status on pins, signal routes and peripherals from the pin
	 * settings of every enabled non-CPU component. Returns without clearing anything when there is
	 * no active CPU, its project is null, or the CPU is destroying or disabled.
	 */
	private void updatePinsPeripheralsStatus(
			@Nullable Map<String, ICpuPin> pinsMap,
			@Nullable Map<String, ICPUPeripheral> peripheralsMap,
			@Nullable Map<String, ICpuSignalRoute> signalRoutesMap) {

		final TCpu activeCpuCopy = this.activeCpu;
		if (activeCpuCopy == null)
			return;

		final TProject servicePrj = activeCpuCopy.peSts.Project;
		if (servicePrj == null || activeCpuCopy.Destroing == true
				|| activeCpuCopy.getCompEnabled() == false)
			return;

		/*
		 * clear UI decorations
		 */
		if (pinsMap != null)
			pinsMap.values().forEach(p -> p.clearStatus());
		if (signalRoutesMap != null)
			signalRoutesMap.values().forEach(s -> s.clearStatus());
		if (peripheralsMap != null)
			peripheralsMap.values().forEach(p -> p.clearStatus());

		/*
		 * iterate over pin settings of enabled components
		 */
		{
			// Statuses were cleared first so devices no longer referenced by any component lose
			// their old decoration; the walk starts from null and ends when getNextEnabledCompnt
			// returns null.
			TCompnt component = null;
			while ((component = servicePrj.getNextEnabledCompnt(component)) != null) {
				if (component instanceof TCpu)
					continue;

				for (IPEInspectorGroupItem pinGrp : component.getPinSettings()) {

					TPinRoutingParamItem peripheralItem = null;
					String peripheralId = null;
					String peripheralSignalId = null;
					String signalId = null;
					String pinSigName = null;

					// item status: 0 = not used, 1 = error, 2 = warning, 3 = info
					byte settingStatus = 0;
					{
						// A group is usable only if its "peripheral" child is a
						// TPinRoutingParamItem. The signal id comes only from a second link of
						// type PERIPHERAL_SIGNAL_CHANNEL, and the pin name from the pin link.
						InspItem item = pinGrp
								.findChildByBaseSymbol("peripheral");
						peripheralItem = item instanceof TPinRoutingParamItem ? (TPinRoutingParamItem) item
								: null;
						if (peripheralItem != null) {

							peripheralId = peripheralItem.getTextValue();

							TPinRoutingParamItem signalItem = peripheralItem
									.getSecondParamLink();
							if (signalItem != null
									&& IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL
											.equals(signalItem
													.getRoutingParamType()))
								signalId = signalItem.getTextValue();

							TPinNumItem pinItm = peripheralItem.getPinLink();
							pinSigName = (pinItm != null) ? pinItm
									.getTextValue() : null;
						}
					}

					// All four values must be present; empty strings still pass and are checked
					// further down.
					if (peripheralId == null || signalId == null
							|| pinSigName == null || peripheralItem == null) {
						continue; // no info to decorate pin/channel in editor
					}

					// get status from all pin group childs
					List pinItems = pinGrp.getChildren();
					// Disabled items and items under a hidden parent do not count toward the group
					// status.
					for (Iterator iter = pinItems.iterator(); iter.hasNext();) {
						InspItem item = (InspItem) iter.next();
						if (item.isItemEnabled() == false
								|| item.isAllParentsVisible() == false)
							continue;

						final byte status = item.getExtendedStatus();

						// Keeps the most severe status seen, ranked error 1, warning 2, info 3,
						// unused 0. E.g. children reporting 3, 0, 2 give 3, then 3, then 2; a 1 at
						// any point sets 1 and ends the scan.
						if (status == 1
								|| ((status == 2) && (settingStatus == 3 || settingStatus == 0))
								|| ((status == 3) && (settingStatus == 0))) {
							settingStatus = status;
						}

						// error status has precedence
						if (settingStatus == 1)
							break;
					}

					// map set status
					final int compId = component.CompNumb;
					// A group whose children report no status still marks its devices
					// USED_WITHOUT_PROBLEM.
					ICPUDeviceWithImage.IStatusForPinsTool status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM;
					if (settingStatus == 1) {
						status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR;
					} else if (settingStatus == 2) {
						status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING;
					} else if (settingStatus == 3) {
						status = ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_INFO;
					}

					// lookup for data model and set status
					if (!pinSigName.isEmpty()) {
						// The pin signal name is looked up as a pin first (by active name), then
						// as a signal route; the cast requires the stored pin object to implement
						// ICpuSignalRoute.
						ICpuSignalRoute pinSig = (pinsMap != null) ? (ICpuSignalRoute) pinsMap
								.get(pinSigName) : null;
						if (pinSig == null) {
							pinSig = (signalRoutesMap != null) ? (ICpuSignalRoute) signalRoutesMap
									.get(pinSigName) : null;
						}

						if (pinSig != null) {
							pinSig.setStatus(compId, status);

							if (peripheralId.isEmpty() == false
									&& signalId.isEmpty() == false) {
								// The signal key joins the ids with comma and space, e.g.
								// peripheral "P" and signal "S" give "P, S".
								peripheralSignalId = new StringBuilder()
										.append(peripheralId).append(", ")
										.append(signalId).toString();
								pinSig.updateSignalStatus(compId,
										peripheralSignalId,
										peripheralItem.getServiceList(),
										status);
							}
						}
					}
					// The peripheral gets the component's status and, when a signal id is present,
					// the status of that signal keyed by the bare signal id.
					ICPUPeripheral peripheral = (peripheralId.isEmpty() == false && peripheralsMap != null) ? peripheralsMap
							.get(peripheralId) : null;
					if (peripheral != null) {

						peripheral.setStatus(compId, status);

						if (signalId.isEmpty() == false) {
							peripheral
							.updateSignalStatus(
									compId,
									signalId,
									peripheralItem
									.getServiceList(),
									status);
						}
					}
				}
			}
		}

	}

	/**
	 * Clears each device's bean allocation and sets its routing colors from the active CPU's
	 * resource colors for the device name. Returns false, touching nothing, when there is no
	 * active CPU or it is destroying or disabled.
	 */
	protected boolean getPeripheriesUsage( //-V3013
			Collection<? extends @NonNull ICPUDeviceAllocable> selPeripheries) {

		// test of cpu is not destroying
		if(activeCpu != null && activeCpu.Destroing == false &&
			activeCpu.getCompEnabled()){
			for (ICPUDeviceAllocable periph : selPeripheries) { //-V6008
				periph.setBeansAllocation(null);
				@NonNull RGB[] col = activeCpu.getResColors(periph.getName());
				periph.setPinSigRoutingColors(col);
			}
			return true;
		}
		else{
			return false;
		}
	}


	@Override
	public synchronized void invalidate() {
		super.invalidate();

		/*
		 * mark that allocation is invalid, clear cache in devices
		 */
		synchronized (loadDevicesLock) {
			allocationValid = false;
		}

	}


	public @Nullable
	IRegistersDatabaseAPI getRegistersDB(@NonNull IPEProject project) {
		ProjectPEclient prj = (ProjectPEclient) project;
		final TProject serviceProject = (TProject) prj.getServiceProject();
		if (serviceProject == null)
			return null;

		final TCpu actProcessor;
		synchronized (serviceProject) {
			TPE_Sts peSts = serviceProject.FPE_Sts;
			actProcessor = (TCpu) peSts.TgtCpu;
			if (actProcessor == null)
				return null;
			return actProcessor.getRegistersDB();
		}
	}

	/**
	 * Collects bit-field values for all peripheral registers ("*all*") plus clock gate registers,
	 * using init values computed for the given component. An empty list comes back when the
	 * project is not a ProjectPEclient or lacks a service project, target CPU, register list,
	 * component or register database. The work runs under the project lock, and prphRegs is
	 * destroyed even on an early return from inside.
	 */
	public @NonNull Collection<@NonNull BitFieldInfo> getRegistersBitFields(
			@NonNull IPEProject project, @NonNull IComponent component) {
		String peripheral = "*all*"; //$NON-NLS-1$
		long timeStampStart = System.currentTimeMillis();
		List<@NonNull BitFieldInfo> bitFieldsInfo = new ArrayList<>();

		if (!(project instanceof ProjectPEclient))
			return bitFieldsInfo;
		ProjectPEclient prj = (ProjectPEclient) project;
		final TProject serviceProject = (TProject) prj
				.getServiceProject();
		if (serviceProject == null)
			return bitFieldsInfo;

		prj.lockProject();
		try {
			TPE_Sts peSts = serviceProject.FPE_Sts;
			TCpu actProcessor = peSts.TgtCpu;
			if (actProcessor == null) {
				return bitFieldsInfo;
			}

			TStringList prphRegs = PrphInspUtils.getPeripheralRegisters(
					peSts, peripheral);

			if (prphRegs == null) {
				return bitFieldsInfo;
			}

			TCompnt comp = null;
			comp = serviceProject.findBean(component.getIDInt());
			if (comp == null) {
				return bitFieldsInfo;
			}

			TStringList RegValues = new TStringList(2);

			try {
				TStringList list = new TStringList();
				// Copies register names with their attached objects, so clock gate registers can
				// be appended without changing prphRegs.
				for (int i = 0; i < prphRegs.count(); i++)
					list.addObject(prphRegs.get(i), prphRegs.getObject(i));

				// add clocks/modules registers to list if any
				TStringList clockRegs = PrphInspUtils
						.getClockGateRegisters(peSts, peripheral);
				if (clockRegs != null) {
					for (int i = 0; i < clockRegs.count(); i++)
						list.addObject(clockRegs.get(i),
								clockRegs.getObject(i));
				}

				IRegistersDatabaseAPI regsDB = actProcessor.getRegistersDB();
				if (regsDB == null) {
					return bitFieldsInfo;
				}

				// Fills RegValues with name/value pairs that createRegistersBitFields looks up by
				// register full name.
				PrphInspUtils.computeCtrlRegInitValues(peSts, comp, list,
						RegValues);

				Collection<@NonNull BitFieldInfo> registers = createRegistersBitFields(
						list, RegValues, regsDB);
				bitFieldsInfo.addAll(registers);

			} finally {
				prphRegs.Destroy();
			}
		} finally {
			prj.unlockProject();
		}
		// 0x800 = performance debug flag
		if ((PEDebug.getDebugLevel() & 0x800L) > 0) {
			// console output - start
			long timeStampStarted = System.currentTimeMillis();
			// Printed only when the debug level has bit 0x800 set and the call took at least one
			// millisecond.
			if (timeStampStarted - timeStampStart > 0)
				System.out
				.println(MessageFormat
						.format("PExClient: Get component and pripheral initialization registers took {0} ms.",//$NON-NLS-1$
								String.valueOf(timeStampStarted
										- timeStampStart)));
			// console output - end
		}
		return bitFieldsInfo;
	}

	/**
	 * Builds an MSB-first bit string for the register, preferring a field's ROM-modified value
	 * over its reset value. Each bit is inserted at the front, so a later bit field lands to the
	 * left of earlier ones, and the assert expects the fields to cover the register width. E.g. a
	 * width-2 field with mask 01 and value 11: bit 0 gives "1", bit 1 gives "?", result "?1".
	 */
	private static @NonNull String getAfterResetMask(
			@NonNull IRegisterAPI register) {

		StringBuilder result = new StringBuilder();

		// build unified mask
		for (IRegBitFieldAPI bitField : register.getBitFields()) {
			BigInteger resetMask = bitField.getResetMaskAsBigInteger();
			BigInteger resetValue = (bitField
					.getRomModifiedValueAsBigInteger() != null ? bitField
							.getRomModifiedValueAsBigInteger() : bitField
							.getResetValueAsBigInteger());

			assert resetValue != null;

			/*
			 * bits covered by the reset mask get their reset value bit,
			 * other bits are unknown ('?')
			 */
			for (int bitIndex = 0; bitIndex < bitField.getWidth(); bitIndex++) {
				if (resetMask.testBit(bitIndex)) {
					result.insert(0, resetValue.testBit(bitIndex) ? '1'
							: '0');
				} else {
					result.insert(0, '?'); // don't care
				}
			}
		}

		assert result.length() == register.getWidth();

		return UtilsText.safeToString(result);
	}

	/**
	 * Turns each listed register into BitFieldInfo objects holding each field's value from the
	 * register's init string, and marks changes against the previous build.
	 * registersToBitFieldsMap is replaced with the new result at the end, so each call compares
	 * with the one before.
	 */
	private @NonNull Collection<@NonNull BitFieldInfo> createRegistersBitFields(
			@NonNull TStringList regList, @NonNull TStringList regInitValues,
			@NonNull IRegistersDatabaseAPI regsDB) {
		ArrayList<@NonNull BitFieldInfo> result = new ArrayList<>();

		String regInitVal = "";
		assert regList != null;
		assert regInitValues != null;

		for (int i = 0; i < regList.count(); i++) {

			String regFullName = regList.get(i);
			Object regObject = regList.getObject(i);
			// When a String is attached to the entry it names the peripheral, and the register is
			// found by short name within it; otherwise both are resolved by full name.
			String periphName = regObject instanceof String ? (String) regObject
					: null;
			assert regFullName != null;

			IRegParentPeripheralAPI parPeripheral = periphName != null ? regsDB
					.getPeripheral(periphName) : regsDB
					.getPeripheralByFullName(regFullName);
			if (parPeripheral == null) {
				assert false : "Error in XML register database - parent peripheral was not found: " //$NON-NLS-1$
						+ regFullName;
				continue;
			}

			String regName = periphName != null ? PrphInspUtils
					.getRegisterName(periphName, regFullName) : null;
			IRegisterAPI register = regName != null ? parPeripheral
					.getRegisterByName(regName) : regsDB
					.getRegisterByFullName(regFullName);

			if (register == null) {
				assert false : "Error in XML register database - register was not found: " //$NON-NLS-1$
						+ regFullName;
				continue;
			}

			// Only full names with an underscore after the first character go on; any other
			// register is skipped.
			int underscorePos = regFullName.indexOf('_');
			if (underscorePos > 0) {
				// regular register
			} else if (underscorePos == -1) {
				assert false;
				continue;
			} else {
				assert false;
				continue;
			}

			String regAfterResetMask = getAfterResetMask(register);
			// When the register has no computed init value, its after-reset mask is used.
			int regValInd = regInitValues.findName(regFullName);
			if (regValInd >= 0)
				regInitVal = PrphInspUtils.getRegBinInitValue(
						regAfterResetMask,
						regInitValues.getValue(regValInd));
			else
				regInitVal = regAfterResetMask;
			// With an empty init string every field fails the substring in getBitFieldSetValue,
			// which logs and leaves the value zero.
			if (regInitVal == null
					|| regInitVal.isEmpty()) {
				LOGGER.info(MessageFormat
						.format("Register {0} has empty initValue mask'",//$NON-NLS-1$
								regFullName));
				regInitVal = ""; //$NON-NLS-1$
			}

			List<BitFieldInfo> newBitFields = new ArrayList<>();
			for (IRegBitFieldAPI bitField : register
					.getBitFields()) {
				assert bitField != null;

				BigInteger setValue = getBitFieldSetValue(
						bitField, register, regInitVal);
				boolean isRomModified = bitField
						.getRomModifiedValueAsBigInteger() != null;

				BitFieldInfo bitFieldInfo = new BitFieldInfo(
						parPeripheral, register,
						bitField, setValue, false);
				bitFieldInfo.setRomModified(isRomModified);

				newBitFields.add(bitFieldInfo);
			}

			// Changed flags are set only when a previous build holds the same register name; the
			// first build after clearing leaves them as constructed.
			if (registersToBitFieldsMap != null) {
				List<BitFieldInfo> oldBitFields = registersToBitFieldsMap
						.get(regFullName);
				if (oldBitFields != null) {
					updateBitFieldsChangedState(
							oldBitFields, newBitFields);
				}
			}

			result.addAll(newBitFields);
		}

		registersToBitFieldsMap = createRegistersToBitFieldsMap(result);

		return result;
	}

	private static @NonNull BigInteger getBitFieldSetValue(
			@NonNull IRegBitFieldAPI bitField, @NonNull IRegisterAPI register,
			@NonNull String regInitValue) {
		short offset = bitField.getOffset();
		short width = bitField.getWidth();
		int regWidth = register.getWidth();
		BigInteger fieldSetValue = BigInteger.ZERO;
		try {
			// regInitValue is read as an MSB-first bit string exactly regWidth characters long, so a
			// field's bits sit regWidth - offset - width .. regWidth - offset from the left. For
			// example, regWidth 32, offset 4 and width 3 select substring(25, 28). A shorter string
			// is logged below, and the field value stays zero.
			String initValue = regInitValue.substring(regWidth - offset - width,
					regWidth - offset);
			// Unknown bits count as zero before parsing base 2, e.g. "1?1" becomes "101", value 5.
			fieldSetValue = new BigInteger(new StringBuffer(initValue.replace(
					'?', '0')).toString(), 2);
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, register + " register has invalid init value " + regInitValue, e); //$NON-NLS-1$
		}
		assert fieldSetValue != null;
		return fieldSetValue;
	}

	/**
	 * Pairs old and new fields by position within one register and marks a field changed when the
	 * values differ; a null old value counts as changed when the new value is non-null. Lists of
	 * different sizes set no flags and only trip the assert.
	 */
	private static void updateBitFieldsChangedState(
			@NonNull List<BitFieldInfo> oldBitFields,
			@NonNull List<BitFieldInfo> newBitFields) {
		if (oldBitFields.size() == newBitFields.size()) {
			for (int i = 0; i < newBitFields.size(); i++) {
				BitFieldInfo oldBitField = oldBitFields.get(i);
				BitFieldInfo newBitFiled = newBitFields.get(i);
				if (newBitFiled != null && oldBitField != null) {
					BigInteger newBitFieldValue = newBitFiled.getValue();
					BigInteger oldBitFieldValue = oldBitField.getValue();
					if (oldBitFieldValue != null) {
						newBitFiled.setChanged(!oldBitFieldValue.equals(newBitFieldValue));
					} else {
						newBitFiled.setChanged(newBitFieldValue != null);
					}
				}
			}

		} else {
			assert false : "Inconsistent state of register bit-fields in cached map."; //$NON-NLS-1$
		}
	}

	/**
	 * Groups bit fields by full register name in the order given. Each list therefore follows the
	 * register's bit-field order, which the positional pairing in updateBitFieldsChangedState
	 * relies on.
	 */
	@SuppressWarnings("null")
	private static @NonNull HashMap<@NonNull String, @Nullable List<@NonNull BitFieldInfo>> createRegistersToBitFieldsMap(
			@NonNull Collection<@NonNull BitFieldInfo> bitFields) {

		HashMap<@NonNull String, @Nullable List<@NonNull BitFieldInfo>> map = new HashMap<>();
		for (BitFieldInfo bitField : bitFields) {
			String regName = bitField.getFullRegisterName();
			List<@NonNull BitFieldInfo> bitFieldsList = map.get(regName);
			if (bitFieldsList == null) {
				bitFieldsList = new ArrayList<>();
				map.put(regName, bitFieldsList);
			}
			bitFieldsList.add(bitField);
		}
		return map;
	}

	/**
	 * Drops every cache, including the register bit-field map, and clears activeCpu under
	 * loadDevicesLock before delegating to the superclass, so the next getter rebuilds from
	 * scratch. activeCpuVariant is kept; the null activeCpu alone triggers the rebuild.
	 */
	@Override
	public void clearProxy() {
		synchronized (loadDevicesLock) {
			peripheries = null;
			pins = null;
			signalRoutes = null;
			pinDefaultNameMap = null;
			activeCpu = null;

			registersToBitFieldsMap = null;

			super.clearProxy();
		}
	}

	/**
	 * Drops only the register cache, without taking loadDevicesLock; the next
	 * createRegistersBitFields has nothing to compare with, so it sets no changed flags.
	 */
	public void clearRegistersBitFieldsCache() {
		registersToBitFieldsMap = null;
	}

}
