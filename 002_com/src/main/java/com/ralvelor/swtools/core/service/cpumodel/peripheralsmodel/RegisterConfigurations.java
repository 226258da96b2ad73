/*
 * Keeps, for one peripherals model, a Register object per register name and a global set of active
 * assignments and disallows, and compares the clear and set bit masks of register settings to find
 * conflicts. Model elements are fed in through registerAssignsAndDisallows.
 * GlobalRegistersSettings then marks assignments active or inactive, forwards the change to the
 * matching Register and clears the pins model routing caches. The validate methods compare masks
 * within one register and configuration step, and validateRegisters resolves conflicts either
 * automatically or by switching the alternative register configurations of the two values
 * involved. Work between startOperation and endOperation collects per-thread runnables and flushes
 * queued register and configuration updates around them, while static helpers load EMF models and
 * validate a processor's pins and property models into a text problem list.
 */
package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.util.PeripheralsinfoResourceFactoryImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PeripheralConnectionImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.util.PropertyModelResourceFactoryImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.ClrSetMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.Register;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredRoute;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.PinsModelQuery;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RoutingRequirement;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.Idea2Text;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An instance of this class per model manages all Registers used in that
 * PheripheralsModel.
 */
public class RegisterConfigurations {
	/**
	 * Global set of active register restrictions. Its add and remove overrides keep the
	 * per-register active lists and the routing caches in step. Callers reach it through
	 * getGlobalRegisterRequirements, which first flushes queued register updates.
	 */
	@NonNull
	GlobalRegistersSettings allRequiredRegisters = new GlobalRegistersSettings();
	/**
	 * Passed to every Register that getRegister creates. It stays null when the no-argument
	 * constructor is used.
	 */
	@Nullable
	private IPeripheralsModel peripheralsModel = null;
	/**
	 * Register objects keyed by register name and created on first request by getRegister. The map
	 * also serves as the lock for getRegister, getAssignableRegisters and
	 * registerAssignsAndDisallows.
	 */
	@NonNull
	private Map<@NonNull String, Register> registers = new HashMap<>();
	/**
	 * Cache of register name to peripheral for registers that have assignments. It is volatile so
	 * the unlocked first check in getAssignableRegisters sees a fully built map.
	 */
	@Nullable
	private volatile Map<@NonNull String, String> assignableRegisters = null;
	/**
	 * Registers queued by addRegisterToUpdate. Being a set, a register queued twice before a flush
	 * is updated once.
	 */
	@NonNull
	private HashSet<Register> registersToUpdate = new HashSet<>();
	/**
	 * Configurations whose parent config value must be refreshed. updateAssignConfigurations
	 * drains it by swapping in a new set before iterating.
	 */
	@NonNull
	private Collection<IAssignConfiguration> assignConfigurationsToUpdate = new HashSet<>();
	/**
	 * Set by setConfigurationSequence. Both getAllStepsForInitSequence overloads read it through
	 * getNonNullConfigurationSequence, which asserts that it is present.
	 */
	@Nullable
	private IConfigurationSequenceType configurationSequence;
	
	/** update properties conditioned by automatic configuration change */
	private Collection<IRefresher> automaticPropertiesRefresher = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Runnables per thread. An entry exists only between startOperation and endOperation of that
	 * thread, and the map itself is used as the lock for the get-then-add and put steps.
	 */
	private Map<Thread, Collection<Runnable>> toRunAfterOperation = Collections
			.synchronizedMap(new HashMap<Thread, Collection<Runnable>>());
	
	/**
	 * Automatic configurations waiting to be applied. It holds at most one value per configurable,
	 * because a later registerPendingAutoConfig for the same configurable replaces the earlier
	 * value.
	 */
	private Map<IConfigurable, IConfigValue> pendingAutoConfigs = Collections
			.synchronizedMap(new HashMap<IConfigurable, IConfigValue>());

	/**
	 * Pins model query set by setPinsModelRef. While it is null, routing caches are not cleared
	 * and getOwnerConfigValue returns null.
	 */
	PinsModelQuery pinsModelRef;

	/**
	 * Shared by all instances: maps a model file name to the file age seen at its last validation,
	 * so validatePinsAndPropertyModels skips a file whose age is unchanged unless validation is
	 * forced.
	 */
	private static Map<String, Integer> validatedModelFileNames = new HashMap<String, Integer>();

	/**
	 * Parses a property model from the stream with the EMF resource factory. It returns the
	 * property configuration of the root object, or null when the resource is empty or its first
	 * object is not a property model root.
	 */
	public static @Nullable IPropertyConfigurationType loadPropertyModel(@NonNull InputStream is,
			@NonNull String fileName) throws IOException {

		/* Load required packages and create resource set. */
		IPropertyModelPackage.eINSTANCE.eClass();
		// The URI only labels the in-memory resource. The content is read from the given stream,
		// not from that location.
		Resource resource = (new PropertyModelResourceFactoryImpl()).createResource(URI.createURI("propertymodel")); //$NON-NLS-1$
		resource.load(is, null);
		EList<EObject> modelObjects = resource.getContents();
		// Only the first top-level object is inspected, and any further contents are ignored.
		if (!modelObjects.isEmpty()) {
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPropertyModelRoot) {
				return ((IPropertyModelRoot) modelEntry).getPropertyConfiguration();
			}
		}
		return null;
	}

	public static IPeripheralsModelInfoType loadPeripheralsInfoModel(InputStream is, String fileName)
			throws IOException {

		/* Load required packages and create resource set. */
		IPeripheralsinfoPackage.eINSTANCE.eClass();
		Resource resource = (new PeripheralsinfoResourceFactoryImpl()).createResource(URI.createURI("peripheralsinfo")); //$NON-NLS-1$
		resource.load(is, null);
		EList<EObject> modelObjects = resource.getContents();
		if (!modelObjects.isEmpty()) {
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPeripheralsModelInfoRoot) {
				IPeripheralsModelInfoType modelFromXml = ((IPeripheralsModelInfoRoot) modelEntry)
						.getPeripheralsModelInfo();
				// In debug mode the loaded model is given to a scheduled validator. The validator
				// gets a null problem list here, unlike the direct runs in
				// validatePinsAndPropertyModels, which collect findings into the caller's list.
				if (PEDebug.isFSLdebug()) {
					/*
					 * Run EMF validator in FSL debug mode only; the validation is scheduled
					 * rather than run directly.
					 */
					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(modelFromXml, fileName, null);
					RunnableEmfValidator.scheduleValidation(runnableEmfValidator);
				}
				return modelFromXml;
			}
		}
		return null;
	}

	// =========================================================
	/**
	 * Constructor.
	 */
	public RegisterConfigurations() {
	}

	// =========================================================
	/**
	 * Constructor.
	 * 
	 * @param peripheralsModel
	 */
	public RegisterConfigurations(@NonNull IPeripheralsModel peripheralsModel) {
		this.peripheralsModel = peripheralsModel;
	}

	// =========================================================
	public @NonNull Register getRegister(@NonNull String registerName) {
		// Lookup and insert happen under the registers lock, so two threads asking for a new name
		// get the same Register instance.
		synchronized (registers) {
			Register result = registers.get(registerName);
			if (result == null) {
				// The name is interned through StringPool before it is given to the Register,
				// while the map key stays the caller's string. The method never returns null,
				// because an unknown name gets a new, empty Register.
				result = new Register(StringPool.intern(registerName), peripheralsModel, this);
				registers.put(registerName, result);
			}
			return result;
		}
	}

	// =========================================================

	public @NonNull Map<@NonNull String, String> getAssignableRegisters() {

		// Double-checked: the first read skips locking once the cache exists, and the second read
		// under the lock keeps two threads from both building it.
		if (assignableRegisters != null) {
			return assignableRegisters;
		}

		synchronized (registers) {
			if (assignableRegisters != null) {
				return assignableRegisters;
			}
			Map<@NonNull String, String> assignRegisters = new HashMap<>();
			// Only registers reporting assignments are listed, each mapped to the peripheral name
			// its Register gives. Example: with register A (has assignments) and register B
			// (none), the result holds only A.
			for (Map.Entry<@NonNull String, Register> registerEntry : registers.entrySet()) {
				Register register = registerEntry.getValue();
				if (register.hasAssignments()) {
					assignRegisters.put(registerEntry.getKey(), register.getPeripheral());
				}
			}
			// The map is stored only after it is filled, so readers of the volatile field see a
			// complete map. Later calls return this same map.
			assignableRegisters = assignRegisters;
			return assignRegisters;
		}
	}

	// =========================================================
	/** This method was developed for testing purpose only. */
	public @NonNull Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting() {
		// Collects, for each register that has assignments, the assignments registered with it,
		// keyed by register name.
		HashMap<String, Collection<IAssign>> registersAssignments = new HashMap<>();
		for (Map.Entry<String, Register> registerEntry : registers.entrySet()) {
			Register register = registerEntry.getValue();
			if (register.hasAssignments()) {
				registersAssignments.put(registerEntry.getKey(), register.getRegisteredAssignmentsForTesting());
			}
		}
		return registersAssignments;
	}

	/**
	 * 
	 * @param fullRegisterName
	 * @param mask
	 * @return list of resolved properties mapped to the given register causing value
	 *         restriction.
	 */
	public @NonNull Collection<IReqOwner> getOwnerProperties(@NonNull String fullRegisterName, @NonNull BigInteger mask,
			@Nullable String cfgStrategy, @Nullable String configStep, boolean includeAutomatic) {
		// A set, so an owner reached through several assignments or configs is reported once.
		Set<IReqOwner> items = new HashSet<IReqOwner>();
		Register register = getRegister(fullRegisterName);

		// Only the assignments that the register reports as active for this step and mask are
		// traced back to their owners.
		Collection<IAssign> assignments = register.getActiveAssignments(configStep, mask, includeAutomatic);
		for (IAssign assignment : assignments) {
			IConfigValue configValue = null;
			IConfigurable configurable = null;
			// An assignment whose parent lookup fails, or that has no config value or configurable
			// parent, is skipped.
			try {
				configValue = Utils.getParent(assignment, IConfigValue.class);
				configurable = Utils.getParent(assignment, IConfigurable.class);
			} catch (ModelException e) {
				PEDebug.printStackTraceForDebug(e);
				continue;
			}
			if (configValue == null || configurable == null)
				continue;
			Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations(configValue);
			for (IConfig config : configs) {
				String strategy = config.getConfigurationStrategy();
				// A config without a strategy always matches. A config with a strategy matches
				// only an equal cfgStrategy, and a null cfgStrategy accepts every config.
				if (strategy != null) { // else will be accepted
					if (cfgStrategy != null && !strategy.equals(cfgStrategy)) {
						continue;
					}
				}
				IReqOwner owner = config.getOwner();
				// Explicit owners are added directly. A null owner falls through and adds nothing,
				// and the automatic owner is expanded into its automatic owners only when
				// includeAutomatic is set.
				if (owner == null || owner == IConfig.AUTO_OWNER) {
					/* continue with auto configurations */
				} else {
					items.add(owner);
					continue;
				}
				if (owner == IConfig.AUTO_OWNER && includeAutomatic) {
					Collection<IReqOwner> autoOwners = config.getAutomaticOwners();
					for (IReqOwner autoOwner : autoOwners) {
						assert autoOwner != IConfig.AUTO_OWNER;
						if (autoOwner != null) {
							items.add(autoOwner);
						}
					}
				}
			}
		}

		return items;
	}

	/**
	 * 
	 * @param assign
	 * @return true is assign is currently active, false otherwise
	 */
	public boolean isActiveAssignment(@NonNull IAssign assign) {
		String regName = assign.getRegister();
		String cfgStep = assign.getConfigurationStep();
		BigInteger clrMask = assign.getClearMask();
		BigInteger setMask = assign.getSetMask();
		// A missing register, step or mask means the assignment cannot be matched, so it is
		// reported as inactive.
		if (regName == null || cfgStep == null || clrMask == null || setMask == null) {
			return false;
		}
		// getRealValue gives the combined clear and set masks requested for the register in this
		// step. Null means nothing was requested, and the register keeps its default value.
		ClrSetMask realValue = getRegister(regName).getRealValue(cfgStep);
		if (realValue == null) {
			return false; /* default register value */
		}
		BigInteger realClrMask = realValue.getClrMask();
		BigInteger realSetMask = realValue.getSetMask();

		assert realClrMask != null && realSetMask != null;

		// Bits that are both cleared and set in the real value are in conflict, and an assign
		// touching any of them is not active. Example: realClr 0b0110 and realSet 0b0011 give
		// conflict 0b0010, so an assign with setMask 0b0010 is rejected.
		BigInteger conflictMask = realClrMask.and(realSetMask);
		if (!clrMask.or(setMask).and(conflictMask).equals(BigInteger.ZERO)) {
			return false;
		}
		/* is assign a subset of register speciffied value ? */
		if (clrMask.and(realClrMask).equals(clrMask) && setMask.and(realSetMask).equals(setMask)) {
			// Reached only when every clear bit of the assign is also cleared, and every set bit
			// also set, in the real value. Example: an assign with set 0b0001 is active against
			// real set 0b0011 and inactive against real set 0b0010.
			return true;
		}
		return false;
	}

	/**
	 * Validates PinsModel and PropertyModel of given processor.
	 * 
	 * @param processor
	 * @param processorName
	 * @param problems
	 * @param monitor
	 * @param forceValidation
	 */
	public static void validatePinsAndPropertyModels(@NonNull IPeripheralsModel processor,
			@NonNull String processorName, @NonNull TStringList problems,
			@Nullable IProgressMonitor monitor, boolean forceValidation) {
		// Works in three phases: pins model descriptions and defaults, property model defaults,
		// then conflicts among all collected default register settings. Each phase appends lines
		// to problems, and its heading is added just before its first problem.
		IPinsModel pinsModel = processor.getPinsModel();
		ISignalConfigurationType pinsXmlModel = null;
		IPropertyModel propertyModel = processor.getPropertyModel();
		IPropertyConfigurationType propertyXmlModel = null;
		boolean afterResetValuesEnabled = processor.isEnabledAfterResetValues();
		String heading = null;
		// Collects the register settings of every chosen default configuration and default state
		// from both models. The last phase checks them for conflicts.
		RegistersSettings defaultRegistersSettings = new RegistersSettings();
		// Maps copies of numeral-property assignments back to their model originals, so conflicts
		// found on copies can still be traced to their configurable.
		HashMap<IAssign, IAssign> assignsCopyToOriginal = new HashMap<>();
		// Routing vectors seen per pin-signal id. A vector added again for the same id is recorded
		// in pinSigToDupRoutingVectors.
		HashMap<String, Set<IRoutingVector>> pinSigToRoutingVectors = new HashMap<>();
		HashMap<String, Set<IRoutingVector>> pinSigToDupRoutingVectors = new HashMap<>();
		String pinsModelFileName = null;
		String propertyModelFileName = null;
		Messages messages = processor.getMessages();

		// A cancel before any work returns without reporting anything.
		if (monitor != null && monitor.isCanceled()) {
			return;
		}
		if (pinsModel != null) {
			pinsXmlModel = pinsModel.getModel();
		}
		// After-reset checks are reported as unsupported and switched off for the rest of this
		// run, so the isActiveAfterReset branches below are not taken.
		if (afterResetValuesEnabled) {
			/* after reset values are not supported */
			problems.add(UtilsText.safeString(messages.RegisterConfigurations_AfterResetValuesNotSupported));
			afterResetValuesEnabled = false;
		}
		if (pinsXmlModel != null) {
			/* let's validate also models according to conditions used below */
			String fileName = pinsXmlModel.getFileName();
			if (fileName != null) {
				// The file is validated again when forced, when it was never validated, or when
				// its age differs from the stored age. The age is stored before validating, and a
				// cancelled run removes it again.
				Integer curFileAge = Idea2Text.sysfileAge(fileName);
				Integer validatedFileAge = validatedModelFileNames.get(fileName);
				pinsModelFileName = fileName;
				if (forceValidation || validatedFileAge == null || validatedFileAge.intValue() != curFileAge) {
					validatedModelFileNames.put(fileName, curFileAge);

					TreeIterator iterator = pinsXmlModel.eAllContents();
					// The heading is added to problems just before the first problem and then set
					// to null. A model with no problems therefore adds no heading at all.
					heading = String.format(messages.RegisterConfigurations_PinsModelHeading, processorName, fileName);
					
					if (monitor != null) {
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPinsModelDefVal+processorName);
					}
					while (iterator.hasNext()) {
						EObject element = (EObject) iterator.next();
						// Peripheral types need a description. The checks below are independent of
						// this one, so an element is tested against each type in turn.
						if (element instanceof IPeripheralTypeType) {
							IPeripheralTypeType peripheralType = (IPeripheralTypeType) element;
							if (UtilsText.isEmpty(peripheralType.getDescription())) {
								String message = String.format(
										messages.RegisterConfigurations_PinsModelErrorPeripheralTypeDescription,
										peripheralType.getName());
								assert (message != null);
								if (heading != null) {
									problems.add(heading);
									heading = null;
								}
								problems.add(message);
							}
						}
						if (element instanceof IConnectableSignal) {
							IConnectableSignal connectableSignal = (IConnectableSignal) element;
							boolean isPeripheralSignalWithChannels = false;
							if (element instanceof IPeripheralSignalType) {
								ISignalChannelsType sigChannels = ((IPeripheralSignalType) element).getSignalChannels();
								// A peripheral signal with at least one channel is exempt from the
								// description rule. One with a missing or empty channel list is
								// not exempt.
								isPeripheralSignalWithChannels = (sigChannels != null) ? !sigChannels.getSignalChannel().isEmpty() : false;
							}
							if (!UtilsText.isEmpty(connectableSignal.getDescription()) || isPeripheralSignalWithChannels) {
								continue;
							}
							String message = String.format(messages.RegisterConfigurations_PinsModelErrorSignalDescription,
									getSignalLocation(connectableSignal, messages));
							assert (message != null);
							if (heading != null) {
								problems.add(heading);
								heading = null;
							}
							problems.add(message);
							
						} else if (element instanceof IPeripheralType) {
							IPeripheralType peripheral = (IPeripheralType) element;
							// A peripheral whose name differs from its id is reported. The
							// comparison is case sensitive.
							if (!peripheral.getName().equals(peripheral.getId())) {
								String message = String.format(messages.RegisterConfigurations_PinsModelErrorPrphNameId,
										peripheral.getName(), peripheral.getId());
								assert (message != null);
								if (heading != null) {
									problems.add(heading);
									heading = null;
								}
								problems.add(message);
							}
						}

						else if (element instanceof IPeripheralConnection) {
							IPeripheralConnection peripheralConnection = (IPeripheralConnection) element;
							// Within a default connection, a configuration marked default wins,
							// and if several are marked, the last marked one wins. If none is
							// marked, the first configuration is used, and a connection without
							// configurations adds nothing.
							if (peripheralConnection.isDefault()) {
								Collection<IConfigurationType> configurations = peripheralConnection.getConfiguration();
								IConfigurationType defaultConfiguration = null;
								for (IConfigurationType configuration : configurations) {
									if (defaultConfiguration == null) {
										defaultConfiguration = configuration;
									}
									if (configuration.isDefault()) {
										defaultConfiguration = configuration;
									}
								}
								if (defaultConfiguration != null) {
									RegistersSettings regSettings = new RegistersSettings();

									regSettings.add(defaultConfiguration.getRegistersSettings(null).getAssignments());
									if (afterResetValuesEnabled) {
										if (!Register.isActiveAfterReset(regSettings, processor)) {
											String pinSigName = peripheralConnection.getParentConfiguredRoute()
													.getName();
											RoutingVector routingVector = peripheralConnection.getRoutingVector();
											String message = String.format(
													messages.RegisterConfigurations_PinsModelErrorDefaultConnection, pinSigName,
													routingVector);
											assert (message != null);
											if (heading != null) {
												problems.add(heading);
												heading = null;
											}
											problems.add(message);
										}
									}
									// Added whether or not the after-reset check ran, so the
									// conflict phase sees the settings of every default
									// connection.
									defaultRegistersSettings.add(regSettings);
								}
							}
							IUnroutedPinFunctionRefType unroutedPinFunction = peripheralConnection
									.getUnroutedPinFunctionRef();
							if (unroutedPinFunction != null) {
								ConfiguredRoute parentRoute = peripheralConnection.getParentConfiguredRoute();
								if (parentRoute != null) {
									/* route type 1 is an unrouted pin function */
									if (parentRoute.getType() != 1) {
										String message = String.format(
												messages.RegisterConfigurations_UnroutedPinFunctionNotOnPin,
												unroutedPinFunction.getId(), parentRoute.getName());
										assert (message != null);
										if (heading != null) {
											problems.add(heading);
											heading = null;
										}
										problems.add(message);
									}
								}
							}

							RoutingVector routingVector = peripheralConnection.getRoutingVector();
							ConfiguredRoute pinSigRoute = peripheralConnection.getParentConfiguredRoute();
							// HashSet.add returns false when an equal routing vector is already
							// stored for this pin-signal id. Example: vectors V1, V2, V1 for one
							// id leave {V1,V2} in the first map and {V1} in the duplicates.
							if (routingVector != null && pinSigRoute != null) {
								String pinSigId = pinSigRoute.getModel().getId();
								Set<IRoutingVector> vectors = pinSigToRoutingVectors.get(pinSigId);
								if (vectors == null) {
									HashSet<IRoutingVector> newVectors = new HashSet<>();
									newVectors.add(routingVector);
									pinSigToRoutingVectors.put(pinSigId, newVectors);
								} else if (!vectors.add(routingVector)) {
									Set<IRoutingVector> dupVectors = pinSigToDupRoutingVectors.get(pinSigId);
									if (dupVectors == null) {
										HashSet<IRoutingVector> newVectors = new HashSet<>();
										newVectors.add(routingVector);
										pinSigToDupRoutingVectors.put(pinSigId, newVectors);
									} else {
										dupVectors.add(routingVector);
									}
								}
							}

						} else if (element instanceof IFunctionalPropertyType) {
							IFunctionalPropertyType functionalProperty = (IFunctionalPropertyType) element;
							String defaultStateId = functionalProperty.getDefault();
							// A functional property with a default uses the same
							// first-or-last-marked rule to pick the configuration of its default
							// state. An unknown default state id adds nothing.
							if (defaultStateId != null) {
								IStateType defaultState = functionalProperty.getState(defaultStateId, null);
								if (defaultState != null) {
									Collection<IConfigurationType> configurations = defaultState.getConfiguration();
									IConfigurationType defaultConfiguration = null;
									for (IConfigurationType configuration : configurations) {
										if (defaultConfiguration == null) {
											defaultConfiguration = configuration;
										}
										if (configuration.isDefault()) {
											defaultConfiguration = configuration;
										}
									}
									if (defaultConfiguration != null) {
										RegistersSettings regSettings = new RegistersSettings();
										regSettings.add(defaultConfiguration.getRegistersSettings(null).getAssignments());
										if (afterResetValuesEnabled) {
											if (!Register.isActiveAfterReset(regSettings, processor)) {
												String message = String.format(
														messages.RegisterConfigurations_PinsModelErrorDefaultState,
														functionalProperty.getSpecification());
												assert (message != null);
												if (heading != null) {
													problems.add(heading);
													heading = null;
												}
												problems.add(message);
											}
										}
										defaultRegistersSettings.add(regSettings);
									}
								}
							} else {
								// Without a default, a property that has states is reported, and
								// one without states is accepted.
								List<IStateType> possibleStates = functionalProperty.getState();
								if (possibleStates != null && !possibleStates.isEmpty()) {
									String message = String.format(messages.RegisterConfigurations_PinsModelErrorNoDefaultState,
											functionalProperty.getSpecification());
									assert (message != null);
									if (heading != null) {
										problems.add(heading);
										heading = null;
									}
									problems.add(message);
								}
							}
						} else if (element instanceof IConnectionSpecificExceptionType) {
							IConnectionSpecificExceptionType connSpecException = (IConnectionSpecificExceptionType) element;
							String defaultStateId = connSpecException.getDefault();
							// Connection-specific exceptions follow the functional property rule,
							// except that a missing default is not reported.
							if (defaultStateId != null) {
								IStateType defaultState = connSpecException.getState(defaultStateId);
								if (defaultState != null) {
									Collection<IConfigurationType> configurations = defaultState.getConfiguration();
									IConfigurationType defaultConfiguration = null;
									for (IConfigurationType configuration : configurations) {
										if (defaultConfiguration == null) {
											defaultConfiguration = configuration;
										}
										if (configuration.isDefault()) {
											defaultConfiguration = configuration;
										}
									}
									if (defaultConfiguration != null) {
										RegistersSettings regSettings = new RegistersSettings();
										regSettings.add(defaultConfiguration.getRegistersSettings(null).getAssignments());
										if (afterResetValuesEnabled) {
											if (!Register.isActiveAfterReset(regSettings, processor)) {
												String message = String
														.format(messages.RegisterConfigurations_PinsModelErrorDefaultState,
																connSpecException.getSpecification());
												assert (message != null);
												if (heading != null) {
													problems.add(heading);
													heading = null;
												}
												problems.add(message);
											}
										}
										defaultRegistersSettings.add(regSettings);
									}
								}
							}
						}
					}
					// Adds one line per pin-signal id with duplicates, listing the duplicated
					// vectors separated by commas and ending with a period.
					if (!pinSigToDupRoutingVectors.isEmpty()) {
						if (heading != null) {
							problems.add(heading);
							heading = null;
						}
						for (Map.Entry<String, Set<IRoutingVector>> entry : pinSigToDupRoutingVectors.entrySet()) {
							StringBuilder message = new StringBuilder();
							message.append(String.format(messages.RegisterConfigurations_PinsModelErrorDupPinConnection, entry.getKey()));
							boolean addComma = false;
							for (IRoutingVector vector : entry.getValue()) {
								if (addComma) {
									message.append(",");
								}
								// Each vector is quoted as peripheral instance, signal and
								// optional channel ids. Example: instance P, signal S, channel C
								// give "P,S,C", and without a channel "P,S".
								message.append(String.format("\"%s,%s%s\"", vector.getPeripheralInstanceId(), vector.getPeripheralSignalId(), //$NON-NLS-1$
										(vector.getChannelId() != null) ? "," + vector.getChannelId() : "")); //$NON-NLS-1$ //$NON-NLS-2$
								addComma = true;
							}
							message.append("."); //$NON-NLS-1$
							problems.add(UtilsText.safeToString(message));
						}
					}
					// On cancel the stored age of the file is removed, so the next run validates
					// it again instead of skipping it as done.
					if (monitor != null) {
						if (monitor.isCanceled()) {
							validatedModelFileNames.remove(fileName);
							return;
						}
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPinsModelEmfModel+processorName);
					}
					// The EMF validator runs directly on this thread and writes its findings into
					// the same problems list.
					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(pinsXmlModel,
							pinsXmlModel.getFileName(), problems);
					runnableEmfValidator.run();
				}
			}
		}

		if (monitor != null) {
			// Two work units per model plus one for the conflict phase add up to the five per
			// processor counted by getModelsValidationWorkUnits.
			monitor.worked(2);
			if (monitor.isCanceled()) {
				return;
			}
		}
		if (propertyModel != null) {
			propertyXmlModel = propertyModel.getPropertyModelConfiguration();
		}
		// Same age check and heading handling as for the pins model. The property model heading
		// replaces any pins heading that was never used.
		if (propertyXmlModel != null) {
			String fileName = propertyXmlModel.getFileName();
			if (fileName != null) {
				Integer curFileAge = Idea2Text.sysfileAge(fileName);
				Integer validatedFileAge = validatedModelFileNames.get(fileName);
				propertyModelFileName = fileName;
				if (forceValidation || validatedFileAge == null || validatedFileAge.intValue() != curFileAge) {
					validatedModelFileNames.put(fileName, curFileAge);

					heading = String.format(messages.RegisterConfigurations_PropertyModelHeading, processorName,
							fileName);
					TreeIterator iterator = propertyXmlModel.eAllContents();
					if (monitor != null) {
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPropModelDefVal+processorName);
					}
					while (iterator.hasNext()) {
						EObject element = (EObject) iterator.next();
						// An enum property with a default contributes the configuration of its
						// default state. An unknown state id still adds an empty settings object.
						if (element instanceof IEnumProperty) {
							IEnumProperty enumProperty = (IEnumProperty) element;
							RegistersSettings regSettings;
							String defaultStateId = enumProperty.getDefault();
							if (defaultStateId != null) {
								regSettings = new RegistersSettings();
								com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType stateType = enumProperty
										.getStateId(defaultStateId);
								if (stateType != null) {
									IEnumConfiguration stateConf = stateType.getConfiguration();
									regSettings.add(stateConf.getRegistersSettings(null).getAssignments());
								}

								if (afterResetValuesEnabled) {
									if (!Register.isActiveAfterReset(regSettings, processor)) {
										String message = String.format(messages.RegisterConfigurations_PropertyModelErrorDefaultState,
												enumProperty.getSpecification());
										assert (message != null);
										if (heading != null) {
											problems.add(heading);
											heading = null;
										}
										problems.add(message);
									}
								}
								defaultRegistersSettings.add(regSettings);
							}
						} else if (element instanceof INumeralProperty) {
							INumeralProperty numeralProperty = (INumeralProperty) element;
							RegistersSettings regSettings;
							double defaultDoubleValue = numeralProperty.getDefault();

							// The long cast truncates the double default toward zero, so 2.9
							// becomes 2 and -2.9 becomes -2, before the property's expression is
							// evaluated with it.
							BigInteger defaultValue = BigInteger.valueOf((long) defaultDoubleValue);
							if (defaultValue != null) {
								regSettings = new RegistersSettings();
								
								ExpressionValue result = numeralProperty.getExpression().evaluate(defaultValue);
								if (result != null) {
									Number resultValue = result.getValue();
									// The expression result is expected to be a successful
									// BigInteger, and the cast below depends on this.
									assert (!result.isFailed() && resultValue instanceof BigInteger);

									ArrayList<IExprAssign> newAssignments = new ArrayList<>();
									INumeralConfiguration numeralConfiguration = numeralProperty.getConfiguration();
									for (IExprAssign assign : numeralConfiguration.getExprAssign()) {
										// Assignments are copied with EcoreUtil so the what-if
										// result can be set without changing the model objects.
										// Each copy is mapped back to its original.
										IExprAssign newAssign = EcoreUtil.copy(assign);
										if (newAssign != null) {
											newAssign.setExpressionResultWhatIf((BigInteger) resultValue);
											newAssignments.add(newAssign);
											assignsCopyToOriginal.put(newAssign, assign);
										}
									}
									regSettings.add(newAssignments);

									if (afterResetValuesEnabled) {
										if (!Register.isActiveAfterReset(regSettings, processor)) {
											String message = String.format(messages.RegisterConfigurations_PropertyModelErrorDefaultValue,
													numeralProperty.getSpecification());
											assert (message != null);
											if (heading != null) {
												problems.add(heading);
												heading = null;
											}
											problems.add(message);
										}
									}
									defaultRegistersSettings.add(regSettings);
								} else {
									assert (false);
								}
							}
						}
					}
					if (monitor != null) {
						if (monitor.isCanceled()) {
							validatedModelFileNames.remove(fileName);
							return;
						}
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPropModelEmfModel+processorName);
					}

					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(propertyXmlModel,
							propertyXmlModel.getFileName(), problems);
					runnableEmfValidator.run();
				}
			}
		}
		
		if (monitor != null) {
			monitor.worked(2);
			if (monitor.isCanceled()) {
				return;
			}
			monitor.setTaskName(messages.RegisterConfigurations_CheckingDefaultValuesConflicts+processorName);
		}
		// The conflict-phase heading names each model that had a file name, joined by the And text
		// when both did. This holds even when that model's validation was skipped as up to date.
		heading = String.format(messages.RegisterConfigurations_HeadingDefaultValues, processorName,
				(pinsModelFileName != null) ? String.format(messages.RegisterConfigurations_PinsModelDesc, pinsModelFileName) : "", //$NON-NLS-1$
				(pinsModelFileName != null && propertyModelFileName != null) ? messages.RegisterConfigurations_And : "", //$NON-NLS-1$
				(propertyModelFileName != null) ? String.format(messages.RegisterConfigurations_PropertyModelDesc, propertyModelFileName)
						: "");//$NON-NLS-1$

		// Checks assign-versus-disallow pairs and pairs of assignments among the collected
		// defaults only, not against the live global requirements.
		Collection<RegisterConflict> conflicts = validate(defaultRegistersSettings);

		for (RegisterConflict conflict : conflicts) {
			Collection<IConfigurable> valuesInConflict = new ArrayList<>();
			BigInteger conflictMask = null;
			IDisallow disallow = conflict.getDisallow();
			IAssign firstAssign = conflict.getFirstAssignment();
			IAssign secondAssign = conflict.getSecondAssignment();
			assert (firstAssign != null);
			String register = firstAssign.getRegister();
			if (disallow != null) {
				// For a disallow conflict, the mask is every bit the disallow names. For two
				// assignments, it is the bits one sets and the other clears. Example: first clr
				// 0x0C set 0x03 and second clr 0x01 set 0x04 give (0x0C&0x04)|(0x03&0x01) = 0x05.
				conflictMask = disallow.getClearMask().or(disallow.getSetMask());
			} else if (secondAssign != null) {
				BigInteger firstClrMask = firstAssign.getClearMask();
				BigInteger firstSetMask = firstAssign.getSetMask();
				BigInteger secondClrMask = secondAssign.getClearMask();
				BigInteger secondSetMask = secondAssign.getSetMask();
				conflictMask = firstClrMask.and(secondSetMask).or(firstSetMask.and(secondClrMask));
			}
			for (ISetClearMask registerRestriction : conflict.getRegistersSettings().getAllRegisterRestrictions()) {
				ISetClearMask origRegRestr = registerRestriction;
				if (registerRestriction instanceof IAssign) {
					// EcoreUtil copies have no container, so the original assignment is used to
					// find the configurable parent.
					origRegRestr = assignsCopyToOriginal.get(registerRestriction);
					if (origRegRestr == null) {
						origRegRestr = registerRestriction;
					}
				}
				try {
					IConfigurable confValue = Utils.getParent(origRegRestr, IConfigurable.class);
					if (confValue != null) {
						valuesInConflict.add(confValue);
					}
				} catch (ModelException e) {
					PEDebug.printStackTraceForDebug(e);
				}
			}
			// Reported only when exactly two configurables were found. The mask is printed in hex,
			// so 255 appears as ff.
			if (valuesInConflict.size() == 2 && conflictMask != null && register != null) {
				IConfigurable[] valuesArray = valuesInConflict.toArray(new IConfigurable[2]);
				String message = String.format(messages.RegisterConfigurations_PinsPropertyModelsErrorDefValConflict,
						valuesArray[0].getSpecification(), valuesArray[1].getSpecification(), register,
						conflictMask.toString(16));
				assert (message != null);
				if (heading != null) {
					problems.add(heading);
					heading = null;
				}
				problems.add(message);
			} else {
				assert (false);
			}
		}
		if (monitor != null) {
			monitor.worked(1);
		}
	}
	
	/**
	 * Counts five units per processor reference and none for non-processor entries or a null
	 * collection, matching the worked calls in validatePinsAndPropertyModels.
	 */
	public static int getModelsValidationWorkUnits(@Nullable Collection<IComponentReference> processors) {
		int result = 0;
		if (processors != null) {
			for (IComponentReference processorComponent : processors) {
				if (processorComponent.isProcessor()) {
					/* for each processor validation of Pins and Property model and dpendent models is needed */
					result += 5;
				}
			}
		}
		return result;
	}
	
	/**
	 * Builds a location text for a signal. Non-peripheral pin functions get a fixed prefix and
	 * their id. Others get peripheral type, parent signal and own id joined by commas, with
	 * missing parts dropped. Example: signal X under signal S under type T gives T,S,X, and a
	 * peripheral signal X directly under T gives T,X.
	 */
	private static String getSignalLocation(@NonNull IConnectableSignal signal, Messages messages) {
		if (signal instanceof INonPeripheralPinFunctionType) {
			return messages.RegisterConfigurations_PinsModelErrorNonPeripheralPinFunction + signal.getId();
		}
		StringBuilder result = new StringBuilder();
		IPeripheralTypeType peripheralType = null;
		IPeripheralSignalType peripheralSignal = null;
		try {
			peripheralType = Utils.getParent(signal, IPeripheralTypeType.class);
			if (!(signal instanceof IPeripheralSignalType)) {
				peripheralSignal = Utils.getParent(signal, IPeripheralSignalType.class);
			}
		} catch (ModelException e) {
		}
		if (peripheralType != null) {
			result.append(peripheralType.getId()).append(","); //$NON-NLS-1$
		}
		if (peripheralSignal != null) {
			result.append(peripheralSignal.getId()).append(","); //$NON-NLS-1$
		}
		result.append(signal.getId());
		
		return result.toString();
	}

	// =========================================================

	/**
	 * 
	 * @param registerSettings
	 *            static requirements (may combine assignments and disallows)
	 * @return collection of any conflicts
	 */
	public @NonNull Collection<RegisterConflict> validateAgainstAllPinsSettings(
			@NonNull RegistersSettings registerSettings) {
		// Same as the two-argument form with onlyOwned set to false.
		return validateAgainstAllPinsSettings(registerSettings, false);
	}

	// =========================================================

	/**
	 * Validates given register settings located inside 'registerSettings' object
	 * against the currently active register settings.
	 * 
	 * @param registerSettings
	 *            static requirements (may combine assignments and disallows)
	 * @param onlyOwned
	 *            not used by the validation
	 * @return collection of any conflicts
	 */
	public @NonNull Collection<RegisterConflict> validateAgainstAllPinsSettings(
			@NonNull RegistersSettings registerSettings, boolean onlyOwned) {
		return validateAgainstAllRegistersSettings(registerSettings, onlyOwned);
	}

	// =========================================================
	public @NonNull Collection<RegisterConflict> validateAgainstAllRegistersSettings(
			@NonNull RegistersSettings registersSettings, boolean onlyOwned) {
		// New disallows are checked against the register's active assignments and against the new
		// assignments. New assignments are then checked against the active disallows and active
		// assignments of their register, and every conflict found is kept in discovery order.
		Collection<RegisterConflict> conflicts = new ArrayList<>();
		Collection<IAssign> assignments = registersSettings.getAssignments();
		Collection<IDisallow> disallows = registersSettings.getDisallows();
		for (IDisallow newDisallow : disallows) {
			/*
			 * Find previous assignments if there are any conflicts, first check previously
			 * set disallows only if this has a potential conflict
			 */
			if (newDisallow.isInConflict()) {
				// Only disallows flagged by isInConflict are checked against the register's active
				// assignments. New assignments are checked against every new disallow regardless
				// of the flag.
				String regName = newDisallow.getRegister();
				assert (regName != null);
				Register register = getRegister(regName);
				for (IAssign previousAssignment : register.getActiveAssignmentsInConflict(newDisallow)) {
					RegisterConflict conflict = validate(previousAssignment, newDisallow);
					if (conflict != null) {
						conflicts.add(conflict);
					}
				}
			}
			for (IAssign newAssignment : assignments) {
				/* Check newly set assignments against the newly set disallow. */
				RegisterConflict conflict = validate(newAssignment, newDisallow);
				if (conflict != null) {
					conflicts.add(conflict);
				}
			}
		}

		for (IAssign newAssignment : assignments) {
			String regName = newAssignment.getRegister();
			assert (regName != null);
			Register register = getRegister(regName);
			// The isInDisallowConflict and isInAssignmentConflict flags gate the lookups in the
			// register's active lists, so an unflagged assignment finds no conflicts with active
			// settings.
			if (newAssignment.isInDisallowConflict()) {
				for (IDisallow previousDisallow : register.getActiveDisallowsInConflict(newAssignment)) {
					/* Find previously set disallows for newly set assignment. */
					RegisterConflict conflict = validate(newAssignment, previousDisallow);
					if (conflict != null) {
						conflicts.add(conflict);
					}
				}
			}
			/* Find previously set assignments conflicting with this one. */
			if (newAssignment.isInAssignmentConflict()) {
				for (IAssign previousAssignment : register.getActiveAssignmentsInConflict(newAssignment)) {
					RegisterConflict conflict = validate(newAssignment, previousAssignment);
					if (conflict != null) {
						conflicts.add(conflict);
					}
				}
			}
		}

		return conflicts;
	}

	// =========================================================
	public @NonNull Collection<RegisterConflict> validateAgainstRequiredRegistersSettings(
			@NonNull RegistersSettings registersSettings) {
		// Same shape as validateAgainstAllRegistersSettings, but compares against the register's
		// required assignments and disallows. New assignments are not checked against new
		// disallows here.
		Collection<RegisterConflict> conflicts = new ArrayList<>();
		Collection<IAssign> assignments = registersSettings.getAssignments();
		Collection<IDisallow> disallows = registersSettings.getDisallows();
		for (IDisallow newDisallow : disallows) {
			/*
			 * Find previous assignments if there are any conflicts, first check previously
			 * set disallows only if this has a potential conflict
			 */
			if (newDisallow.isInConflict()) {
				String regName = newDisallow.getRegister();
				assert (regName != null);
				Register register = getRegister(regName);
				for (IAssign previousAssignment : register.getRequiredAssignmentsInConflict(newDisallow)) {
					RegisterConflict conflict = validate(previousAssignment, newDisallow);
					if (conflict != null) {
						conflicts.add(conflict);
					}
				}
			}

		}

		for (IAssign newAssignment : assignments) {
			String regName = newAssignment.getRegister();
			assert (regName != null);
			Register register = getRegister(regName);
			if (newAssignment.isInDisallowConflict()) {
				for (IDisallow previousDisallow : register.getRequiredDisallowsInConflict(newAssignment)) {
					/* Find previously set disallows for newly set assignment. */
					RegisterConflict conflict = validate(newAssignment, previousDisallow);
					if (conflict != null) {
						conflicts.add(conflict);
					}
				}
			}
			/* Find previously set assignments conflicting with this one. */
			if (newAssignment.isInAssignmentConflict()) {
				for (IAssign previousAssignment : register.getRequiredAssignmentsInConflict(newAssignment)) {
					RegisterConflict conflict = validate(newAssignment, previousAssignment);
					if (conflict != null) {
						conflicts.add(conflict);
					}
				}
			}
		}

		return conflicts;
	}

	// =========================================================
	/**
	 * Validates given register settings located inside 'validatedRegSettings' object
	 * against the reference register settings.
	 * 
	 * @param validatedRegSettings
	 *            static requirements (may combine assignments and disallows)
	 * @param referenceRegSettings
	 *            register settings to validate against
	 * @param onlyOwned
	 *            not used by the validation
	 * @return collection of any conflicts
	 */
	public static @NonNull Collection<RegisterConflict> validateAgainstAllPinsSettings(
			@NonNull RegistersSettings validatedRegSettings, @NonNull RegistersSettings referenceRegSettings,
			boolean onlyOwned) {
		// Compares the validated settings with an explicit reference set instead of the registers'
		// active lists. This lets callers check a working copy such as globalRegsCopy without
		// touching live state.
		Collection<IAssign> assignments = validatedRegSettings.getAssignments();
		Collection<IDisallow> disallows = validatedRegSettings.getDisallows();
		ArrayList<RegisterConflict> allConflicts = new ArrayList<RegisterConflict>();

		// Empty input returns an empty list at once.
		if (assignments.isEmpty() && disallows.isEmpty()) {
			return allConflicts;
		}
		for (IDisallow newDisallow : disallows) {
			for (IAssign previousAssignment : referenceRegSettings.getAssignments()) {
				RegisterConflict conflict = validate(previousAssignment, newDisallow);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
			for (IAssign newAssignment : assignments) {
				RegisterConflict conflict = validate(newAssignment, newDisallow);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
		}

		for (IAssign newAssignment : assignments) {
			for (IDisallow previousDisallow : referenceRegSettings.getDisallows()) {
				RegisterConflict conflict = validate(newAssignment, previousDisallow);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
			for (IAssign previousAssignment : referenceRegSettings.getAssignments()) {
				RegisterConflict conflict = validate(newAssignment, previousAssignment);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
		}
		return allConflicts;

	}

	// =========================================================
	/**
	 * @param valAssign
	 *            register assignment which may cause possibly activate register
	 *            value
	 * @param refAssign
	 *            reference register assignment
	 * @return true if valAssign is a subset of refAssign in the same step and register
	 */
	static boolean isPossiblyActiveByAssignment(@NonNull IAssign valAssign, @NonNull IAssign refAssign) {
		// Example: a val assignment with set 0x01 and clr 0x00, and a ref assignment with set 0x03
		// and clr 0x04, in the same step and register, give true, since each val bit is contained
		// in the ref masks.
		String cfgValStep = valAssign.getConfigurationStep();
		String cfgRefStep = refAssign.getConfigurationStep();
		String valRegister = valAssign.getRegister();
		String refRegister = refAssign.getRegister();
		assert (cfgValStep != null && cfgRefStep != null && valRegister != null && refRegister != null);

		// Assignments in different steps or registers never match.
		if (!cfgValStep.equals(cfgRefStep) || !valRegister.equals(refRegister)) {
			return false;
		}
		BigInteger valClearMask = valAssign.getClearMask();
		BigInteger valSetMask = valAssign.getSetMask();
		BigInteger refClearMask = refAssign.getClearMask();
		BigInteger refSetMask = refAssign.getSetMask();
		if (!valClearMask.and(refClearMask).equals(valClearMask) || !valSetMask.and(refSetMask).equals(valSetMask)) {
			return false;
		}
		return true;
	}

	// =========================================================

	/**
	 * @param validatedRegSettings
	 *            assignments and disallows that we need to activate
	 * @param referenceRegSettings
	 *            all assignments and disallows that can influence the register
	 *            value
	 * @return true if every validated assignment is possibly active by a reference assignment
	 */
	public static boolean isPossiblyActiveByRegisterSettings(@NonNull RegistersSettings validatedRegSettings,
			@NonNull RegistersSettings referenceRegSettings) {
		Collection<@NonNull IAssign> valAssignments = validatedRegSettings.getAssignments();
		// An empty validated set counts as not active rather than as trivially active.
		if (valAssignments.isEmpty()) {
			return false;
		}
		// Every validated assignment needs at least one reference assignment covering it. The
		// first uncovered assignment ends the check with false.
		for (IAssign valAssignment : valAssignments) {
			boolean isAssignActive = false;
			for (IAssign refAssignment : referenceRegSettings.getAssignments()) {
				if (isPossiblyActiveByAssignment(valAssignment, refAssignment)) {
					isAssignActive = true;
					break;
				}
			}
			if (!isAssignActive) {
				return false;
			}
		}
		return true;
	}

	// =========================================================

	private static Collection<RegisterConflict> validate(RegistersSettings registerSettings) {
		// Checks each assignment against each disallow, then every unordered pair of assignments
		// once.
		Collection<IAssign> assignments = registerSettings.getAssignments();
		Collection<IDisallow> disallows = registerSettings.getDisallows();
		ArrayList<RegisterConflict> allConflicts = new ArrayList<RegisterConflict>();
		for (IAssign assign : assignments) {
			for (IDisallow disallow : disallows) {
				RegisterConflict conflict = validate(assign, disallow);
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
		}
		ArrayList<IAssign> assignmentsList = new ArrayList<>(assignments);
		// With no assignments there are no pairs to check.
		if (assignmentsList.size() < 1)
			return allConflicts;

		// j starts at i+1, so no pair is tested in both orders or against itself. Example: three
		// assignments give pairs (0,1), (0,2) and (1,2).
		for (int i = 0; i < assignmentsList.size(); i++) {
			for (int j = i + 1; j < assignmentsList.size(); j++) {
				RegisterConflict conflict = validate(assignmentsList.get(i), assignmentsList.get(j));
				if (conflict != null) {
					allConflicts.add(conflict);
				}
			}
		}
		return allConflicts;
	}

	/**
	 * For each conflict in the global requirements that has at least one config value and one
	 * owner, reruns the owner-based validation with the first owner and first value. That path
	 * applies changes, and whatever stays unresolved is collected.
	 */
	@Deprecated
	public Collection<RegisterConflict> validateRegisters() throws ModelException {
		Collection<RegisterConflict> conflicts = validate(getGlobalRegisterRequirements());
		ArrayList<RegisterConflict> remainingConflicts = new ArrayList<>();
		for (RegisterConflict conflict : conflicts) {
			Collection<IConfigValue> confValues = conflict.getConflictualConfigValues();
			Collection<IReqOwner> confOwners = conflict.getOwners();
			if (confValues.isEmpty() || confOwners.isEmpty()) {
				continue;
			}
			IReqOwner ownerItem = CollectionsUtils.first(confOwners);
			Set<RegisterConflict> unresolvedConflicts = this.validateRegisters(ownerItem,
					CollectionsUtils.first(confValues));
			if (unresolvedConflicts.size() > 0) {
				remainingConflicts.addAll(unresolvedConflicts);
			}
		}
		return remainingConflicts;
	}

	public @NonNull Set<RegisterConflict> validateRegisters(@NonNull RegistersSettings regSettings)
			throws ModelException {

		// When a conflict has an automatic resolution, the settings it returns are removed from
		// the global requirements. The rest are returned and marked on their model elements with
		// Operation.ADD.
		HashSet<RegisterConflict> conflicts = new HashSet<>();
		Collection<RegisterConflict> allConflicts = validateAgainstAllPinsSettings(regSettings);
		for (RegisterConflict conflict : allConflicts) {
			List<ISetClearMask> toBeRemovedSettings = conflict.resolveAutomatic();
			if (toBeRemovedSettings == null) {
				conflicts.add(conflict);
				continue;
			}
			getGlobalRegisterRequirements().remove(toBeRemovedSettings);
		}
		for (RegisterConflict foundConflict : conflicts) {
			foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
		}
		return conflicts;
	}

	/**
	 * Attempts to change configurations activated due to 'confValue' setting while
	 * setting new value for 'ownerItem'. It returns set of unresolved conflicts.
	 * 
	 * @param ownerItem
	 * @param confValue
	 * @throws ModelException
	 */
	public @NonNull Set<RegisterConflict> validateRegisters(@NonNull IReqOwner ownerItem,
			@NonNull IConfigValue confValue) throws ModelException {
		// Uses the value's current registers configuration. A value without one has nothing to
		// check and gets an empty set.
		IAssignConfiguration defaultConfiguration = confValue.getRegistersConfiguration();
		if (defaultConfiguration == null) {
			return CollectionsUtils.emptySet();
		}
		// apply is true here, so switched configurations and automatic resolutions change the live
		// global requirements.
		Set<RegisterConflict> conflicts = validateRegisters(ownerItem, defaultConfiguration, true);
		for (RegisterConflict foundConflict : conflicts) {
			foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
		}
		
		return conflicts;
	}

	public @NonNull Set<RegisterConflict> validateRegistersForPotentialConflicts(@NonNull IReqOwner ownerItem,
			IConfigValue confValue) throws ModelException {
		// Check-only variant: apply is false, so only a working copy is changed and conflicts are
		// not marked on the model.
		IAssignConfiguration defaultConfiguration = confValue.getRegistersConfiguration();
		if (defaultConfiguration == null) {
			return CollectionsUtils.emptySet();
		}
		return validateRegisters(ownerItem, defaultConfiguration, false);
	}

	/**
	 * Attempts to change configurations activated due to 'regConfiguration' setting while
	 * setting new value for 'ownerItem'. It returns set of unresolved conflicts.
	 * 
	 * @param ownerItem
	 * @param regConfiguration
	 * @param apply
	 *            apply the changes if true, otherwise check only
	 * @throws ModelException
	 */
	private @NonNull Set<RegisterConflict> validateRegisters(@NonNull IReqOwner ownerItem,
			IAssignConfiguration regConfiguration, boolean apply) throws ModelException {

		HashSet<RegisterConflict> conflicts = new HashSet<>();
		RegistersSettings globalRegsCopy = null;
		boolean isResolvedByIgnoringDynamicConflicts = false;
		IAssignConfiguration finalValidatedRegConfiguration = regConfiguration;
		// Owner init type, used for potential error codes in check mode.
		int initType = ownerItem.getPinsModelInitType();
		// In check mode, the connection currently configured for this owner is looked up so that
		// conflicts with it can be ignored. In apply mode nothing is ignored.
		IConfigValue ownerConfigValueToIgnore = (apply) ? null : getOwnerConfigValue(ownerItem);

		Collection<RegisterConflict> allConflicts = validateAgainstAllPinsSettings(
				regConfiguration.getRegistersSettings(null));

		for (RegisterConflict conflict : allConflicts) {
			// apply chooses between resolving now and only asking whether resolution is possible.
			// A null list means no automatic resolution exists.
			List<ISetClearMask> toBeRemovedSettings = (apply) ? conflict.resolveAutomatic()
					: conflict.canResolveAutomatic();
			if (toBeRemovedSettings == null) {
				boolean isConflictFixed = false;
				// Index 0 is the value whose configuration is being validated and index 1 the
				// other side, where getConflictualConfigValues can tell them apart.
				List<@Nullable IConfigValue> confValues = getConflictualConfigValues(conflict, regConfiguration);
				IConfigValue validatedConfValue = confValues.get(0);
				IConfigValue otherConfValue = confValues.get(1);
				if (otherConfValue != null && validatedConfValue != null) {
					Collection<? extends IAssignConfiguration> otherRegConfigurations = otherConfValue
							.getAllRegistersConfigurations();
					Collection<? extends IAssignConfiguration> validatedRegConfigurations = validatedConfValue
							.getAllRegistersConfigurations();
					/* conflicts with the value configured for the owner itself are ignored */
					if (otherConfValue == ownerConfigValueToIgnore) {
						continue;
					}
					/*
					 * Try to alternate between all applicable 'validatedRegConfiguration' and
					 * 'otherRegConfigurations' and hope to resolve conflict.
					 */
					if (otherRegConfigurations.size() > 1 || validatedRegConfigurations.size() > 1) {
						/* Update global register requirements. */
						if (globalRegsCopy == null || apply) {
							// In check mode the working copy is built once and reused across
							// conflicts, so switches found for earlier conflicts stay in it. In
							// apply mode it is rebuilt from the live requirements for each
							// conflict. Either way, the owner's own current settings are removed
							// from it first.
							globalRegsCopy = new RegistersSettings(getGlobalRegisterRequirements());
							//remove registers settings related to the current owner
							IAssignConfiguration configurationToIgnore = (ownerConfigValueToIgnore != null)
									? ownerConfigValueToIgnore.getRegistersConfiguration()
									: null;
							if (configurationToIgnore != null) {
								RegistersSettings regSettingsToIgnore = configurationToIgnore.getRegistersSettings(null);
								globalRegsCopy.remove(regSettingsToIgnore);
							}
						}
						//try to fix the conflict by switching configurations first
						IAssignConfiguration resolvedValidatedRegConfiguration = resolveConflictBySwitchingConfigurations(validatedConfValue,
								otherConfValue, globalRegsCopy, ownerItem, apply, false);
						// A switch that works without ignoring anything is tried first. Its
						// validated configuration becomes the one revalidated at the end.
						if (resolvedValidatedRegConfiguration != null) {
							isConflictFixed = true;
							finalValidatedRegConfiguration = resolvedValidatedRegConfiguration;
						}
						// try to fix conflict for dynamic owners
						if (!isConflictFixed) {
							int conflictType = (apply) ? conflict.getErrorCode(ownerItem)
									: conflict.getPotentialErrorCode(ownerItem, validatedConfValue, initType);
							// Only when the error code has any bit of 0xf0 set is a second attempt
							// made, with ignoreDynamicConflicts true. Example: code 0x21
							// qualifies, and 0x0F does not.
							if ((conflictType & 0xf0) != 0) {
								resolvedValidatedRegConfiguration = resolveConflictBySwitchingConfigurations(
										validatedConfValue, otherConfValue, globalRegsCopy, ownerItem, apply, true);
								if (resolvedValidatedRegConfiguration != null) {
									isResolvedByIgnoringDynamicConflicts = true;
									isConflictFixed = true;
									finalValidatedRegConfiguration = resolvedValidatedRegConfiguration;
								}
							}
						}
					}
				}
				if (!isConflictFixed) {
					conflicts.add(conflict);
				}
			} else if (apply) {
				/* remove the settings returned by the automatic resolution */
				getGlobalRegisterRequirements().remove(toBeRemovedSettings);
			}
		}
		// Precedence reads as ignored-dynamic OR (configuration changed AND conflicts remain). In
		// either case, the collected conflicts are replaced by a fresh validation of the final
		// configuration: against live state when applying, against the working copy otherwise.
		if (isResolvedByIgnoringDynamicConflicts
				|| finalValidatedRegConfiguration != regConfiguration && !conflicts.isEmpty()) {
			/*
			 * it could pass by ignoring dynamic conflict, while other code were deactivated
			 * previously and available dynamics could resolve it -> remove found conflicts
			 */
			conflicts.clear();
			if (apply) {
				allConflicts = validateAgainstAllPinsSettings(finalValidatedRegConfiguration.getRegistersSettings(null));
			} else {
				assert (globalRegsCopy != null);
				allConflicts = validateAgainstAllPinsSettings(finalValidatedRegConfiguration.getRegistersSettings(null), globalRegsCopy, true);
			}
			/*
			 * need to handle still unsatisfied conflicts
			 */
			conflicts.addAll(allConflicts);
		}

		return conflicts;
	}

	/**
	 * Returns list of all duplicate configurations of the specified configuration value.
	 * A duplicate configuration is a configuration that has the same assigns defined as 
	 * the specified configuration and also is the first configuration of its connection.
	 *
	 * @param confValue The value for which to process configurations.
	 * @param direction The declared direction to be checked.
	 * @return List of duplicate configurations and directions.
	 */
	public @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>> getDuplicateConfigurations(
			@NonNull IConfigValue confValue, @Nullable Direction direction) {
		
		// Collects pairs of configuration and direction whose assignments equal those of one of
		// the value's own configurations.
		@NonNull List<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>> duplicates = new ArrayList<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>>();
		try {
			Collection<? extends @NonNull IAssignConfiguration> allRegistersConfigurations = confValue
					.getAllRegistersConfigurations();
			for (IAssignConfiguration assignConfiguration : allRegistersConfigurations) {
				Collection<@NonNull IAssign> routingAssignments = new ArrayList<@NonNull IAssign>();
				// Assignments of each own configuration for the given direction are compared
				// against candidates found through each register's duplicate assignments.
				routingAssignments.addAll(assignConfiguration.getRegistersSettings(direction).getAssignments());
				Collection<@NonNull IAssignConfiguration> possibleDuplicates = new HashSet<@NonNull IAssignConfiguration>();
				for (IAssign assign : routingAssignments) {
					String registerName = assign.getRegister();
					if (registerName == null) {
						continue;
					}
					Register register = null;
					// The Register comes from the RegisterConfigurations returned by the
					// assignment's context provider, not from this instance's map.
					IGlobalContextProvider globalContextProvider = Utils.getParent(assign,
							IGlobalContextProvider.class);
					if (globalContextProvider == null) {
						continue;
					}
					RegisterConfigurations registerConfigurations = globalContextProvider.getRegisterConfigurations();
					register = registerConfigurations.getRegister(registerName);
					Set<@NonNull IAssign> duplicateAssignments = register.getDuplicateAssignments(assign);
					for (IAssign duplicateAssign : duplicateAssignments) {
						IAssignConfiguration parent = Utils.getParent(duplicateAssign, IAssignConfiguration.class);
						// Only configurations that are first in their connection count as
						// candidates.
						if (parent != null && isFirstConfigurationInConnection(parent)) {
							possibleDuplicates.add(parent);
						}
					}
				}
				// Candidates are kept per own configuration, so matches found for one
				// configuration do not carry over to the next.
				duplicates.addAll(getDuplicates(routingAssignments, possibleDuplicates));
			}
		} catch (ModelException e) {
		}
		// A failed parent lookup ends the search and returns what was found so far.
		return duplicates;
	}
	
	/**
	 * Reaches the container through the implementation class. Returns true only when that
	 * container is a peripheral connection whose first configuration is this exact object.
	 */
	private static boolean isFirstConfigurationInConnection(IAssignConfiguration configuration) {
		EObject container = ((ConfigurationTypeImpl) configuration).eContainer();
		
		if (container instanceof PeripheralConnectionImpl) {
			PeripheralConnectionImpl connection = (PeripheralConnectionImpl) container;
			EList<IConfigurationType> configurations = connection.getConfiguration();
			if (!configurations.isEmpty() && configurations.get(0) == configuration) {
				return true;
			}
		}
		
		return false;
	}
	
	private static @NonNull Collection<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>> getDuplicates(
			@NonNull Collection<@NonNull IAssign> originalAssignments,
			@NonNull Collection<@NonNull IAssignConfiguration> othreConfigurations) {
		
		// For a mode-specific candidate, each mode's assignments are the common ones plus the
		// mode's own. Other candidates are compared on the common ones only.
		Collection<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>> duplicates = new ArrayList<CollectionsUtils.@NonNull Pair<@NonNull IAssignConfiguration, @Nullable Direction>>();
		
		/* Iterate over all possible duplicates */
		for (IAssignConfiguration otherAssignConfiguration : othreConfigurations) {
			
			/* Only configurations of type IConfigurationType are processed. */
			if (!(otherAssignConfiguration instanceof IConfigurationType)) {
				continue;
			}
			IConfigurationType otherConfiguration = (IConfigurationType) otherAssignConfiguration;
			
			EList<IModeSpecificType> modeSpecific = otherConfiguration.getModeSpecific();
			/* Process mode specific configuration */
			if (modeSpecific != null && !modeSpecific.isEmpty()) {
				for (IModeSpecificType mode : modeSpecific) {
					Collection<@NonNull IAssign> otherAssignments = new ArrayList<>();
					/* Get all configuration's assignments in all modes */
					otherAssignments.addAll(otherConfiguration.getAssign());
					otherAssignments.addAll(mode.getAssign());
					/* Check if specific mode is relevant for processing */
					if (assignmentsEquals(otherAssignments, originalAssignments)) {
						// getDirections returns a fresh HashSet, so the cast holds and removing
						// from it changes no model data. Directions shared with any other mode of
						// the same configuration are removed. Example: this mode {A,B} and another
						// mode {B} leave {A}.
						Set<@Nullable Direction> directions = (Set<@Nullable Direction>) getDirections(mode.getApplicableMode());
						for(IModeSpecificType otherMode : modeSpecific) {
							Set<@Nullable Direction> otherDirections;
							if (otherMode == mode) {
								continue;
							}
							otherDirections = (Set<@Nullable Direction>) getDirections(otherMode.getApplicableMode());
							otherDirections.retainAll(directions);
							if (!otherDirections.isEmpty()) {
								/* 
								 * Values from otherDirections will not appear in the
								 * directions set. This way all the possible directions are
								 * separated to disjoined sets and thus no configurations
								 * will be duplicated.
								 */
								directions.removeAll(otherDirections);
							}
						}
						/*
						 * Add duplicates of all directions not taken over by other
						 * duplicate configurations.
						 */
						for (Direction direction : directions) {
							// A direction set left empty by the removal adds no pair.
							duplicates.add(new CollectionsUtils.Pair<IAssignConfiguration, @Nullable Direction>(otherConfiguration, direction));
						}
						/* only the first matching mode is processed */
						break;
					}
				}
			} else {
				List<IAssign> assigns = new ArrayList<>();
				assigns.addAll(otherConfiguration.getAssign());
				// Configurations without modes match with a null direction.
				if (assignmentsEquals(originalAssignments, assigns)) {
					duplicates.add(new CollectionsUtils.Pair<IAssignConfiguration, @Nullable Direction>(otherConfiguration, null));
				}
			}
		}
		return duplicates;
	}
	
	/**
	 * Returns the union of the directions of all non-null modes. An empty or null mode list, or
	 * modes without directions, yield a set holding only null, meaning the direction is unknown.
	 */
	private static @NonNull Collection<@Nullable Direction> getDirections(Collection<IApplicableModeType> modes) {
		Set<@Nullable Direction> directions = new HashSet<>();
		if (modes != null) {
			for (IApplicableModeType mode : modes) {
				if (mode != null) {
					directions.addAll(mode.getDirections());
				}
			}
		}
		/*
		 * If applicable mode does not have any directions defined it is equivalent to the
		 * situation when the direction is not known. In this case the value will be null.
		 * Need to add this also for case when modes were not null but were empty.
		 */
		if (directions.isEmpty()) {
			directions.add(null);
		}
		return directions;
	}

	private static boolean assignmentsEquals(@NonNull Collection<@NonNull IAssign> firstAssignments,
			@NonNull Collection<@NonNull IAssign> secondAssignments) {
		// Compares sizes first, then looks up each assignment of the first collection in the
		// second by field values through containsAssignment.
		if (firstAssignments.size() != secondAssignments.size()) {
			return false;
		}
		for (IAssign requestedAssignment : firstAssignments) {
			if (!containsAssignment(secondAssignments, requestedAssignment)) {
				return false;
			}
		}
		return true;
	}

	private static boolean containsAssignment(
			Collection<@NonNull IAssign> collection, @NonNull IAssign requestedAssignment) {

		for (IAssign assignment : collection) {
			assert (assignment != null);
			// Two assignments match when register, bit field, bit field mask and bit field value
			// are all equal, with null equal to null. Object identity and configuration step are
			// not compared.
			if (Objects.equals(requestedAssignment.getRegister(), assignment.getRegister())
					&& Objects.equals(requestedAssignment.getBitField(), assignment.getBitField())
					&& Objects.equals(requestedAssignment.getBitFieldMask(), assignment.getBitFieldMask())
					&& Objects.equals(requestedAssignment.getBitFieldValue(), assignment.getBitFieldValue())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * tries to change alternate register's configurations to not conflict global
	 * settings
	 * 
	 * @param validatedConfValue
	 * @param otherConfValue
	 * @param globalRegsCopy
	 * @param ownerItem
	 * @param apply
	 * @param ignoreDynamicConflicts
	 * @throws ModelException
	 */
	@Nullable IAssignConfiguration resolveConflictBySwitchingConfigurations(@NonNull IConfigValue validatedConfValue,
			@NonNull IConfigValue otherConfValue, @NonNull RegistersSettings globalRegsCopy,
			@NonNull IReqOwner ownerItem, boolean apply, boolean ignoreDynamicConflicts) throws ModelException {

		// Searches pairs of configurations, one of the validated value and one of the other value,
		// that fit the working copy. The first working pair is applied or kept in the copy, and
		// the validated configuration of that pair is returned, or null when none fits.
		boolean isConflictFixed = false;
		IAssignConfiguration finalValidatedRegConfiguration = null;

		Collection<? extends @NonNull IAssignConfiguration> otherRegConfigurations = otherConfValue
				.getAllRegistersConfigurations();
		Collection<? extends @NonNull IAssignConfiguration> validatedRegConfigurations = validatedConfValue
				.getAllRegistersConfigurations();

		/*
		 * Find and remove currently active register settings to avoid further
		 * asymmetrical register settings
		 */
		IAssignConfiguration validatedActiveRegConfiguration = validatedConfValue.getRegistersConfiguration();
		// Both values' active settings are taken out of the copy first, so each candidate is
		// checked without the current settings of the same values in the way.
		RegistersSettings validatedActiveConfigRegSettings = validatedActiveRegConfiguration.getRegistersSettings(null);
		globalRegsCopy.remove(validatedActiveConfigRegSettings);
		IAssignConfiguration otherActiveRegConfiguration = otherConfValue.getRegistersConfiguration();
		RegistersSettings otherActiveConfigRegSettings = otherActiveRegConfiguration.getRegistersSettings(null);
		globalRegsCopy.remove(otherActiveConfigRegSettings);

		for (IAssignConfiguration validatedRegConfiguration : validatedRegConfigurations) {
			RegistersSettings validatedRegSettings = validatedRegConfiguration.getRegistersSettings(null);
			// A validated candidate with conflicts is skipped unless all of them resolve
			// automatically. When ignoring dynamic conflicts, it is also kept if
			// isAllConflictsOnValidatedDynamic accepts what remains.
			Collection<RegisterConflict> possibleConflicts = validateAgainstAllPinsSettings(validatedRegSettings,
					globalRegsCopy, true);
			if (!possibleConflicts.isEmpty()) {
				Collection<RegisterConflict> remainingConflicts = resolveConflictsWithAutomaticReqs(possibleConflicts, apply);
				if (!remainingConflicts.isEmpty()) {
					if (ignoreDynamicConflicts && isAllConflictsOnValidatedDynamic(remainingConflicts, ownerItem, validatedConfValue, apply)) {
						/* remaining conflicts are accepted, continue with this register configuration */
					}
					else {
						continue;
					}
				}
			}
			//possible configuration for validated value found
			globalRegsCopy.add(validatedRegSettings);

			// With the validated candidate added to the copy, each configuration of the other
			// value is tried, and the first that fits ends the search.
			for (IAssignConfiguration otherRegConfiguration : otherRegConfigurations) {
				RegistersSettings otherRegSettings = otherRegConfiguration.getRegistersSettings(null);
				/* Check compatibility between disallows and assignments */
				possibleConflicts = validateAgainstAllPinsSettings(otherRegSettings, globalRegsCopy, true);
				if (possibleConflicts.isEmpty()) {
					isConflictFixed = true;
				} else {
					Collection<RegisterConflict> remainingConflicts = resolveConflictsWithAutomaticReqs(possibleConflicts, apply);
					if (remainingConflicts.isEmpty()) {
						/*  it could fix on its own or could be fixed by automatic changes of source value */
						isConflictFixed = true;
					} else if (ignoreDynamicConflicts) {
						if (isAllConflictsOnOtherDynamic(remainingConflicts, ownerItem, validatedConfValue, apply)) {
							isConflictFixed = true;
						}
					}
				}
				// Applying sets both values' configurations and moves their settings in the live
				// requirements: old other out, new other in, then old validated out, new validated
				// in. In check mode the other candidate is added to the copy instead, leaving the
				// copy updated for later conflicts.
				if (isConflictFixed) {
					//found working configuration
					if (apply) {
						//set found configuration on other value
						otherConfValue.setRegistersConfiguration(otherRegConfiguration);
						//update registers
						getGlobalRegisterRequirements().remove(otherActiveConfigRegSettings);
						getGlobalRegisterRequirements().add(otherRegSettings);
						// set found configuration on validated value
						validatedConfValue.setRegistersConfiguration(validatedRegConfiguration);
						//update registers
						getGlobalRegisterRequirements().remove(validatedActiveConfigRegSettings);
						getGlobalRegisterRequirements().add(validatedRegSettings);
					}
					else {
						globalRegsCopy.add(otherRegSettings);
					}
					finalValidatedRegConfiguration = validatedRegConfiguration;
					break;
				}
			}
			// When no other configuration fits, the validated candidate is taken back out of the
			// copy before the next one is tried.
			if (isConflictFixed) {
				break;
			}
			//remove updated settings
			globalRegsCopy.remove(validatedRegSettings);
		}
		// In check mode, a failed search restores both values' original settings into the copy.
		// After a successful search, the copy keeps the new pair in place of the old settings.
		if (!isConflictFixed && !apply) {
			//no working combination found - put back present settings to the globalRegsCopy
			globalRegsCopy.add(validatedActiveConfigRegSettings);
			globalRegsCopy.add(otherActiveConfigRegSettings);
		}

		return finalValidatedRegConfiguration;
	}

	/**
	 * Try to resolve conflicts automatically and return list of unresolved
	 * conflicts (if any)
	 * 
	 * @param conflicts
	 *            all conflicts to be resolved
	 * 
	 * @param resolve
	 *            resolve only if true, check solvability if false
	 * @return unresolved conflicts
	 * @throws ModelException
	 */
	private @NonNull Collection<RegisterConflict> resolveConflictsWithAutomaticReqs(
			@NonNull Collection<RegisterConflict> conflicts, boolean resolve) throws ModelException {

		// Conflicts without an automatic resolution are returned. When resolve is set, the
		// settings named by each resolution are removed from the live global requirements.
		Collection<RegisterConflict> remainingConflicts = new ArrayList<>();
		for (RegisterConflict conflict : conflicts) {
			List<ISetClearMask> toRemovedSettingsforAuto = (resolve) ? conflict.resolveAutomatic() : conflict.canResolveAutomatic();
			if (toRemovedSettingsforAuto == null) {
				remainingConflicts.add(conflict);
			} else if (resolve) {
				getGlobalRegisterRequirements().remove(toRemovedSettingsforAuto);
			}
		}
		return remainingConflicts;
	}

	/**
	 * Checks the error codes of all input validated configuration conflicts.
	 * 
	 * @param conflicts
	 *            conflicts to be resolved
	 * @param ownerItem
	 *            actually connected dynamic
	 * @param validatedConfValue
	 *            validated configuration corresponding to requested dynamic
	 * @param apply
	 *            set resolved conflicts if true otherwise verification only
	 * @return false if any conflict reports an error code with bits of mask 0xf0 set,
	 *         true otherwise
	 */
	private static boolean isAllConflictsOnValidatedDynamic(@NonNull Collection<RegisterConflict> conflicts,
			@NonNull IReqOwner ownerItem,
			@NonNull IConfigValue validatedConfValue,
			boolean apply) throws ModelException {

		// In check mode, the potential error code is asked for only when the conflict has owners
		// and the validated owner is not among them. Otherwise the code stays 0 and the conflict
		// is accepted. Example: code 0x12 has bit 0x10 set and fails, and 0x0F passes.
		int initType = ownerItem.getPinsModelInitType();
		for (RegisterConflict conflict : conflicts) {
			int conflictType = 0;
			if (apply) {
				conflictType = conflict.getErrorCode(ownerItem);
			} else {
				/*
				 * if conflict owners are not empty means that it haven't been switched so can
				 * be resolved by owner possibility check only in that case
				 */
				Collection<IReqOwner> conflictOwners = conflict.getOwners();
				if (!conflictOwners.isEmpty() && !conflictOwners.contains(ownerItem)) {
					conflictType = conflict.getPotentialErrorCode(ownerItem, validatedConfValue, initType);
				}
			}
			if ((conflictType & 0xf0) != 0) {
				return false;
			}
		}
		return true;
	}

	private static @NonNull List<@NonNull IReqOwner> getOwnersRequiringValue(
			@NonNull IConfigValue confValue)
					throws ModelException {

		// Lists the non-automatic owners of configs on the parent configurable whose config value
		// is this exact object. A value without a configurable parent gets an empty list.
		List<@NonNull IReqOwner> owners = new ArrayList<@NonNull IReqOwner>();
		IConfigurable configurableElement = Utils.getParent(confValue, IConfigurable.class);
		if (configurableElement == null) {
			return owners;
		}
		for (IConfig req : configurableElement.getConfigurations()) {

			IReqOwner reqOwner = req.getOwner();
			if (reqOwner == null || IConfig.AUTO_OWNER == reqOwner) {
				continue;
			}
			IConfigValue configValue = req.getConfigValue();
			if (configValue == confValue) {
				owners.add(reqOwner);
			}
		}
		return owners;
	}

	/**
	 * 
	 * Checks if all input other configuration conflicts have possible way to
	 * resolve by other dynamic owners by applying automatic changes to validated
	 * value.
	 * 
	 * @param conflicts
	 *            conflicts to be resolved
	 * @param ownerItem
	 *            actually connected dynamic
	 * @param validatedConfValue
	 *            validated configuration corresponding to requested dynamic
	 * @param apply
	 *            set resolved conflicts if true otherwise verification only
	 * @return true if all conflicts can be resolved by other dynamic owners true
	 *         false otherwise
	 */
	private static boolean isAllConflictsOnOtherDynamic(@NonNull Collection<RegisterConflict> conflicts,
			@NonNull IReqOwner ownerItem,
			@NonNull IConfigValue validatedConfValue,
			boolean apply)
					throws ModelException {
		for (RegisterConflict conflict : conflicts) {

			// A conflict not tied to exactly two values cannot be accepted.
			List<@NonNull IConfigValue> confValues = new ArrayList<>(conflict.getConflictualConfigValues());
			if (confValues.size() != 2) {
				return false;
			}
			Collection<@NonNull IReqOwner> firstOwners = getOwnersRequiringValue(confValues.get(0));
			Collection<@NonNull IReqOwner> secondOwners = getOwnersRequiringValue(confValues.get(1));
			// If an owner of one value is related to an owner of the other value, the conflict is
			// not accepted.
			for (@NonNull IReqOwner firstOwner : firstOwners) {
				if (firstOwner.isOwnerRelated(secondOwners)) {
					return false;
				}
			}
			// In check mode, a conflict involving the validated value also fails when the
			// validated owner is related to the owners of the opposite value.
			if (!apply && conflict.getConflictualConfigValues().contains(validatedConfValue)) {
				//can cause possible conflict between to be removed static configuration and violates owner configured value
				IConfigValue firstConfValue = confValues.get(0);
				Collection<@NonNull IReqOwner> otherOwners = (firstConfValue == validatedConfValue) ? secondOwners : firstOwners;
				if (ownerItem.isOwnerRelated(otherOwners)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Return list of two configured values (user configured values that activated
	 * conflicting register assignments). Original order is preserved if not sure.
	 * 
	 * @param conflict
	 *            the conflict to process
	 * @param configuration
	 *            value of last changed configuration
	 * @return list of two values
	 */
	public @NonNull List<@Nullable IConfigValue> getConflictualConfigValues(RegisterConflict conflict,
			IAssignConfiguration configuration) {
		// Starts as [null, null], so callers can read indexes 0 and 1 even when the conflict
		// cannot be traced.
		ArrayList<@Nullable IConfigValue> result = new ArrayList<>(2);
		result.add(null);
		result.add(null);

		List<ISetClearMask> regsInvolved = conflict.getRegistersSettings().getAllRegisterRestrictions();
		// Exactly two restrictions are expected, and anything else returns the two nulls.
		if (regsInvolved.size() != 2) {
			assert (false);
			return result;
		}
		try {
			IAssignConfiguration secondRestrictionConfiguration = Utils.getParent(regsInvolved.get(1),
					IAssignConfiguration.class);
			if (secondRestrictionConfiguration == null) {
				assert (false);
				return result;
			}
			result.clear();
			// When the second restriction belongs to the given configuration, its value goes
			// first, so index 0 is the changed side. Otherwise model order is kept.
			if (secondRestrictionConfiguration == configuration) {
				result.add(Utils.getParent(regsInvolved.get(1), IConfigValue.class));
				result.add(Utils.getParent(regsInvolved.get(0), IConfigValue.class));
			} else {
				result.add(Utils.getParent(regsInvolved.get(0), IConfigValue.class));
				result.add(Utils.getParent(regsInvolved.get(1), IConfigValue.class));
			}
		} catch (ModelException e) {
			// A failed parent lookup falls back to two nulls.
			result.clear();
			result.add(null);
			result.add(null);
		}
		return result;
	}

	private @Nullable IConfigValue getOwnerConfigValue(@NonNull IReqOwner ownerItem) {
		// Returns the first peripheral connection of the owner's non-automatic routing
		// requirement, to be used as the config value to ignore. The result is null without a pins
		// model, requirement, connection, configurable or configs.
		PinsModelQuery pinsModel = pinsModelRef;
		if (pinsModel == null) {
			return null;
		}
		RoutingRequirement req = pinsModel.getRoutingRequirement(ownerItem);
		if (req == null || req.isAutomatic()) {
			return null;
		}
		Collection<IPeripheralConnection> connections = req.getPeripheralConnections();
		if (connections.isEmpty()) {
			return null;
		}
		// Only the first connection of the requirement is considered.
		IPeripheralConnection connection = connections.iterator().next();
		IConfigurable configurable = null;
		try {
			configurable = Utils.getParent(connection, IConfigurable.class);
		} catch (ModelException e) {
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		if (configurable == null) {
			return null;
		}
		Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations(connection);
		if (configs.isEmpty()) {
			return null;
		}
		for (IConfig config : configs) {
			IReqOwner configOwner = config.getOwner();
			// Skips this owner itself, missing owners and the automatic owner. Any other owner of
			// the connection that is related to this owner makes the result null.
			if (ownerItem.equals(configOwner) || configOwner == null || configOwner == IConfig.AUTO_OWNER) {
				continue;
			}
			if (ownerItem.isOwnerRelated(configOwner)) {
				return null;
			}
		}
		return connection;
	}

	// =========================================================
	/**
	 * This is the expensive part of the validator where conflicts related to
	 * assignments and disallows get validated.
	 * 
	 * @param assign1
	 * @param assign2
	 * @return created {@link RegisterConflict} if any conflict detected, otherwise
	 *         null.
	 */
	static RegisterConflict validate(IAssign assign1, IAssign assign2) {
		// If either side opts out of conflict checks, there is no conflict.
		if (!assign1.isCheckConflictTrue() || !assign2.isCheckConflictTrue()) {
			return null;
		}
		String cfgStep1 = assign1.getConfigurationStep();
		String cfgStep2 = assign2.getConfigurationStep();
		String register1 = assign1.getRegister();
		String register2 = assign2.getRegister();

		assert (cfgStep1 != null && cfgStep2 != null && register1 != null && register2 != null);

		if (!cfgStep1.equals(cfgStep2) || !register1.equals(register2)) {
			return null;
		}

		BigInteger clearMask1 = assign1.getClearMask();
		BigInteger setMask1 = assign1.getSetMask();
		BigInteger clearMask2 = assign2.getClearMask();
		BigInteger setMask2 = assign2.getSetMask();

		// A conflict exists when one assignment sets a bit the other clears. Example: set1 0x04
		// and clr2 0x06 give 0x04, a conflict. set1 0x01 with clr2 0x06, and set2 0x02 with clr1
		// 0x01, give 0 and 0, so no conflict.
		BigInteger conflict1 = setMask1.and(clearMask2);
		BigInteger conflict2 = setMask2.and(clearMask1);
		if (conflict1.equals(BigInteger.ZERO) && conflict2.equals(BigInteger.ZERO)) {
			return null;
		}
		RegisterConflict conflict = new RegisterConflict();

		// The conflict records the register and both assignments in argument order.
		conflict.setRegister(assign1.getRegister());
		conflict.setFirstAssignment(assign1);
		conflict.setSecondAssignment(assign2);
		return conflict;
	}

	// =========================================================
	/**
	 * This is the expensive part of the validator where conflicts related to
	 * assignments and disallows get validated.
	 * 
	 * @param assign
	 * @param disallow
	 * @return created {@link RegisterConflict} if any conflict detected, otherwise
	 *         null.
	 */
	static RegisterConflict validate(IAssign assign, IDisallow disallow) {
		// Only the assignment's opt-out flag is checked here; the disallow has none.
		if (!assign.isCheckConflictTrue()) {
			return null;
		}
		String assignCfgStep = assign.getConfigurationStep();
		String disallowCfgStep = disallow.getConfigurationStep();
		String assignRegister = assign.getRegister();
		String disallowRegister = disallow.getRegister();

		// A disallow without a step applies to every step of its register. One with a step must
		// match the assignment's step.
		assert (assignCfgStep != null && assignRegister != null && disallowRegister != null);

		/* check if configuration step and register are equal */
		if ((disallowCfgStep != null && !assignCfgStep.equals(disallowCfgStep))
				|| !assignRegister.equals(disallowRegister)) {
			return null;
		}

		/* Check masks */
		BigInteger assignClrMask = assign.getClearMask();
		BigInteger assignSetMask = assign.getSetMask();
		BigInteger disallowClrMask = disallow.getClearMask();
		BigInteger disallowSetMask = disallow.getSetMask();

		/* conflict when the disallowed set and clear bits are all covered by the assignment */
		if (!disallowSetMask.and(assignSetMask).equals(disallowSetMask)
				|| !disallowClrMask.and(assignClrMask).equals(disallowClrMask)) {
			// Unlike two assignments, a disallow conflicts only when all its set bits are set, and
			// all its clear bits are cleared, by the assignment. Example: disallow set 0x01 clr
			// 0x02 conflicts with assign set 0x03 clr 0x06, but not with assign set 0x01 clr 0x04,
			// since bit 0x02 is not cleared there.
			return null;
		}

		RegisterConflict conflict = new RegisterConflict();

		conflict.setRegister(assign.getRegister());
		conflict.setFirstAssignment(assign);
		conflict.setDisallow(disallow);
		return conflict;
	}

	// =========================================================

	/**
	 * Updates pending registers and returns the global register requirements.
	 */
	public @NonNull RegistersSettings getGlobalRegisterRequirements() {
		// Queued registers are updated before the set is returned.
		updateRegisters();
		return allRequiredRegisters;
	}

	// =========================================================

	public @NonNull IRegisterConfigSequence getAllStepsForInitSequence(boolean excludeAutomatic,
			@Nullable String cfgStrategy) {
		// Passes the set's current assignment collection without taking its lock. The overload
		// below passes a copy made under the lock instead.
		return new RegisterConfigSequence(null, allRequiredRegisters.getAssignments(), getNonNullConfigurationSequence(),
				excludeAutomatic, cfgStrategy);
	}

	// =========================================================

	public @NonNull IRegisterConfigSequence getAllStepsForInitSequence(@Nullable String stepName,
			boolean excludeAutomatic, @Nullable String cfgStrategy, int modelType) {
		ArrayList<IAssign> assignments;
		// The copy is taken under the set's lock, so concurrent add or remove calls cannot change
		// it mid-copy. The sequence is built from this snapshot outside the lock.
		allRequiredRegisters.lock.lock();
		try {
			assignments = new ArrayList<>(allRequiredRegisters.getAssignments());
		} finally {
			allRequiredRegisters.lock.unlock();
		}

		return new RegisterConfigSequence(stepName, assignments, getNonNullConfigurationSequence(), excludeAutomatic,
				cfgStrategy, modelType);
	}

	// =========================================================
	public void setConfigurationSequence(IConfigurationSequenceType sequence) {
		configurationSequence = sequence;
	}

	// =========================================================
	public @NonNull IConfigurationSequenceType getNonNullConfigurationSequence() {
		IConfigurationSequenceType localConfigurationSequence = configurationSequence;
		// Requires setConfigurationSequence to have been called first.
		assert (localConfigurationSequence != null) : "Configuration sequence is not initialized.";
		return localConfigurationSequence;
	}

	// =========================================================
	public @Nullable IConfigurationSequenceType getConfigurationSequence() {
		return configurationSequence;
	}

	// =========================================================

	public void registerAssignsAndDisallows(@NonNull EObject modelRoot) {
		// Walks the whole model tree and registers each assign and disallow with the Register for
		// its name, skipping elements without a register name. The lock is held for the whole
		// walk, and the nested lock in getRegister re-enters the same monitor.
		TreeIterator iterator = modelRoot.eAllContents();
		synchronized (registers) {
			while (iterator.hasNext()) {
				EObject element = (EObject) iterator.next();
				if (element instanceof IAssign) {
					IAssign assign = (IAssign) element;
					String regName = assign.getRegister();
					if (regName != null) {
						this.getRegister(regName).registerAssignment(assign);
					}
				} else if (element instanceof IDisallow) {
					IDisallow disallow = (IDisallow) element;
					String regName = disallow.getRegister();
					if (regName != null) {
						this.getRegister(regName).registerDisallow(disallow);
					}
				}
			}
		}
	}

	// =========================================================
	public void clearConflictsForConfigurables(EObject modelRoot) {
		// Clears the conflicts of every configurable and the automatic conflicts of every
		// functional property in the tree. An element can be both, and then both are cleared.
		TreeIterator iterator = modelRoot.eAllContents();
		while (iterator.hasNext()) {
			EObject element = (EObject) iterator.next();
			if (element instanceof IConfigurable) {
				((IConfigurable) element).getConflicts().clear();
			}
			if (element instanceof IFunctionalPropertyType) {
				((IFunctionalPropertyType) element).clearAutoConflicts();
			}
		}
	}

	// =========================================================
	public boolean registerRefresherAutoProperties(IRefresher refresher) {
		return automaticPropertiesRefresher.add(refresher);
	}

	// =========================================================
	public boolean unregisterRefresherAutoProperties(IRefresher refresher) {
		return automaticPropertiesRefresher.remove(refresher);
	}

	// =========================================================
	public void fireAutomaticPropRefresh() {
		// Iterates over a copy, so a refresher may register or unregister refreshers while
		// running.
		for (IRefresher refresher : new ArrayList<>(automaticPropertiesRefresher)) {
			refresher.refresh();
		}
	}

	/**
	 * startOperation begins its transactions, and endOperation ends them when it finds the
	 * thread's runnable list.
	 */
	@NonNull
	private OwnersRefresher ownersRefresher = new OwnersRefresher(); 
	
	// =========================================================
	
	/**
	 * Starts an operation for the current thread.
	 * 
	 * Runnables added by method scheduleAfterOperation are stored per thread
	 * and executed by endOperation.
	 */
	public void startOperation() {
		// Starting again on the same thread replaces its list, so runnables scheduled since the
		// previous start are not run.
		synchronized (toRunAfterOperation) {
			toRunAfterOperation.put(Thread.currentThread(), new ArrayList<Runnable>());
		}
		ownersRefresher.beginTransaction();
	}

	// =========================================================
	
	public boolean scheduleAfterOperation(Runnable runnable) {
		synchronized (toRunAfterOperation) {
			Collection<Runnable> runnables = toRunAfterOperation.get(Thread.currentThread());
			// Outside an operation of the current thread, the runnable is not stored and false is
			// returned.
			if (runnables == null) {
				return false;
			}
			return runnables.add(runnable);
		}
	}

	// =========================================================
	
	public void endOperation() {
		// Removes the thread's list under the lock and runs the work outside it. An endOperation
		// without a matching start does nothing, not even ending the owners transaction.
		Collection<Runnable> runnables = null;
		synchronized (toRunAfterOperation) {
			Thread key = Thread.currentThread();
			runnables = toRunAfterOperation.remove(key);
		}
		if (runnables != null) {
			// original flush list 
			updateRegisters();
			updateAssignConfigurations();

			// Runnables run after the first flush, and the second flush picks up registers and
			// configurations they queued. Runnables scheduled during this loop are not run,
			// because the thread's list was already removed.
			for (Runnable runnable : runnables) {
				runnable.run();
			}
			
			// additional update for new operations which could be registered in the
			// step before 
			updateRegisters();
			updateAssignConfigurations();
			// The owners transaction ends only after both flushes.
			ownersRefresher.endTransaction();
		}
	}

	// =========================================================
	private void updateAssignConfigurations() {
		// The field is replaced with a new set before iterating, so configurations queued during
		// updateParentConfigValue wait for the next flush instead of changing this loop's set.
		Collection<IAssignConfiguration> configurations = assignConfigurationsToUpdate;
		assignConfigurationsToUpdate = new HashSet<>();
		for (IAssignConfiguration configuration : configurations) {
			configuration.updateParentConfigValue();
		}
	}

	// =========================================================
	public void addAssignConfigurationToUpdate(@NonNull IAssignConfiguration assignConfiguration) {
		assignConfigurationsToUpdate.add(assignConfiguration);
	}

	// =========================================================
	public void registerPendingAutoConfig(IConfigurable configurable, IConfigValue confValue) {
		pendingAutoConfigs.put(configurable, confValue);
	}

	// =========================================================
	
	public void clearPendingAutoConfigs() {
		pendingAutoConfigs.clear();
	}
	
	// =========================================================
	
	/**
	 * 
	 * Go through pending auto configs and if possible apply them
	 */
	public void runPendingAutoConfigurations() {
		
		// Iterates over a copy of the entries and removes only those whose applyConfig returned
		// true. Entries that failed stay for a later run.
		ArrayList<Map.Entry<IConfigurable, IConfigValue>> toDelete = new ArrayList<Map.Entry<IConfigurable, IConfigValue>>();
		
		for (Map.Entry<IConfigurable, IConfigValue> entry : new ArrayList<>(pendingAutoConfigs.entrySet())) {
			IConfigurable configurable = entry.getKey();
			IConfigValue value = entry.getValue();
			if (configurable.applyConfig(value, IConfig.AUTO_OWNER, false)) {
				toDelete.add(entry);
			}
		}
		
		// remove already processed entities
		pendingAutoConfigs.entrySet().removeAll(toDelete);
	}
	
	// =========================================================

	/**
	 * 
	 * @param assign
	 * @return set of assignments which must be satisfied in order to have the
	 *         specified assignment
	 * 
	 *         Note: see also Register.getRequiredAssignments.
	 */
	public @NonNull Set<IAssign> getRequiredAssignments(@NonNull IAssign assign) {
		// A missing register name yields an empty set after the assertion.
		String registerName = assign.getRegister();
		if (registerName == null) {
			assert false;
			return CollectionsUtils.emptySet();
		}
		return getRegister(registerName).getRequiredAssignments(assign);
	}

	// =========================================================
	public @NonNull Set<IAssign> getActiveAssignMents(@NonNull IAssign assign) {
		String registerName = assign.getRegister();
		if (registerName == null) {
			assert false;
			return CollectionsUtils.emptySet();
		}
		return getRegister(registerName).getActiveAssignments(assign);
	}

	// =========================================================
	
	public @NonNull Set<IAssign> getActiveAssignMents(@NonNull String step, @NonNull String registerName) {
		return getRegister(registerName).getActiveAssignments(step);
	}

	// =========================================================
	public void setPinsModelRef(PinsModelQuery pinsModelRef) {
		this.pinsModelRef = pinsModelRef;
	}

	// =========================================================
	/**
	 * @param onlyStatic
	 *            consider only static requirements. If onlyStatic is false
	 *            judgment also respect runtime registers settings depending on any
	 *            HW status situation
	 * @return <code>true</code> if assignments are required by any static owner,
	 *         otherwise false.
	 */
	public static boolean registerSettingsRequired(
			RegistersSettings registersSettings,
			RegisterConfigurations registerConfigurations, boolean onlyStatic) {
		// True only when every assignment has an active assignment on its register whose
		// configurable has a config with an explicit, non-automatic owner, and with onlyStatic
		// also init type 0. An empty settings object yields false.
		Collection<IAssign> assignments = registersSettings.getAssignments();
		if (assignments.isEmpty()) {
			return false;
		}
		for (IAssign assignment : assignments) {
			boolean assignRequired = false;
			Set<IAssign> assigns = registerConfigurations.getActiveAssignMents(assignment);
			if (assigns != null) {
				Set<IConfig> configs = new HashSet<>();
				for (IAssign assign : assigns) {
					IConfigurable configurable = null;
					try {
						// Lookup errors are logged. An assignment without a configurable adds no
						// configs, and a failed value lookup passes null to getConfigurations.
						configurable = Utils.getParent(assign, IConfigurable.class);
					} catch (ModelException e) {
						ServiceActivator.logError(e);
					}
					IConfigValue configValue = null;
					try {
						configValue = Utils.getParent(assign, IConfigValue.class);
					} catch (ModelException e) {
						ServiceActivator.logError(e);
					}
					if (configurable != null) {
						configs.addAll(configurable.getConfigurations(configValue));
					}
				}
				for (IConfig config : configs) {
					if (config.getOwner() != null && !config.getOwner().equals(IConfig.AUTO_OWNER)) {
						/* init type 0 is static */
						if (!onlyStatic || config.getInitType() == 0) {
							assignRequired = true;
							break;
						}
					}
				}
			}
			if (!assignRequired) {
				return false;
			}
		}
		return true;
	}

	// =========================================================

	/**
	 * @param onlyStatic
	 *            consider only static requirements. If onlyStatic is false
	 *            judgment also respect runtime registers settings depending on any
	 *            HW status situation
	 * @return <code>true</code> if assignments are required by any static owner,
	 *         otherwise false.
	 */
	public boolean isRequiredByUser(@NonNull RegistersSettings registersSettings, boolean onlyStatic) {
		// Without onlyStatic, this only checks that every assignment has a non-empty set of
		// required assignments. With onlyStatic, at least one of them must also have a config set
		// by the user with init type 0. An empty settings object yields false.
		Collection<IAssign> assignments = registersSettings.getAssignments();
		if (assignments.isEmpty()) {
			return false;
		}
		for (IAssign assignment : assignments) {
			boolean assignRequired = false;
			assert assignment != null;
			// An assignment with no required assignments makes the whole result false.
			Collection<IAssign> assigns = getRequiredAssignments(assignment);
			if (assigns.isEmpty()) {
				return false;
			}
			if (onlyStatic) {
				for (IAssign assign : assigns) {

					IConfigurable configurable = null;
					IConfigValue configValue = null;
					try {
						configurable = Utils.getParent(assign, IConfigurable.class);
						configValue = Utils.getParent(assign, IConfigValue.class);
					} catch (ModelException e) {
						PEDebug.printStackTraceForDebug(e);
					}
					if (configurable != null) {
						for (IConfig config : configurable.getConfigurations(configValue)) {
							/* init type 0 is static */
							if (config.isSetByUser() && config.getInitType() == 0) {
								assignRequired = true;
								break;
							}
						}
						if (assignRequired) {
							break;
						}
					}
				}
				if (!assignRequired) {
					return false;
				}
			}
		}
		return true;
	}

	public @NonNull OwnersRefresher getOwnersRefresher() {
		return ownersRefresher;
	}

	public void addRegisterToUpdate(@NonNull Register register) {
		synchronized (registersToUpdate) {
			registersToUpdate.add(register);
		}
	}
	
	public void updateRegisters() {
		ArrayList<Register> queue;
		// The queue is copied and cleared before the updates, all under its lock. A register
		// queued again during an update by the same thread, through the re-entrant monitor, waits
		// for the next flush.
		synchronized (registersToUpdate) {
			queue = new ArrayList<>(registersToUpdate);
			registersToUpdate.clear();
			for (Register register : queue) {
				register.update();
			}
		}
	}

	/**
	 * RegistersSettings whose add and remove also mark assignments active or inactive, keep each
	 * Register's active lists and clear routing caches whenever the base class reports a change. A
	 * ReentrantLock serializes these updates and lets getAllStepsForInitSequence take a consistent
	 * snapshot.
	 */
	class GlobalRegistersSettings extends RegistersSettings {

		private final ReentrantLock lock = new ReentrantLock();

		@Override
		public boolean add(RegistersSettings otherSettings) {
			lock.lock();
			try {
				// The side effects below run only when super.add returns true.
				boolean registersUpdate = super.add(otherSettings);
				if (registersUpdate) {
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS) {
						Collection<ISetClearMask> addRegisters = otherSettings.getAllRegisterRestrictions();
						for (ISetClearMask addRegister : addRegisters) {
							System.out.println("Added: " + addRegister);
						}
					}

	
					Collection<IAssign> newAssignments = otherSettings.getAssignments();
	
					for (IAssign newAssign : newAssignments) {
						// Each assignment is marked active before its Register is told about it.
						newAssign.setActive(true);
						addActiveAssignment(newAssign);
					}

					Collection<IDisallow> newDisallows = otherSettings.getDisallows();
					for (IDisallow newDisallow : newDisallows) {
						assert (newDisallow != null);
						addActiveDisallow(newDisallow);
					}
				}
				return registersUpdate;
			} finally {
				lock.unlock();
			}
		}

		// =========================================================

		@Override
		public boolean remove(RegistersSettings otherSettings) {
			lock.lock();
			try {
				// After a removal, each assignment is marked inactive, and a runnable is scheduled
				// to reset its configurable to the default configuration once it has no
				// configurations left. Outside an operation that runnable is not stored.
				boolean registersUpdate = super.remove(otherSettings);
				if (registersUpdate) {
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS) {
						Collection<ISetClearMask> removedRegisters = otherSettings.getAllRegisterRestrictions();
						for (ISetClearMask removedRegister : removedRegisters) {
							System.out.println("Removed: " + removedRegister);
						}
					}
					Collection<IAssign> removedAssignments = otherSettings.getAssignments();
					for (final IAssign removedAssign : removedAssignments) {
						removeActiveAssignment(removedAssign);
						removedAssign.setActive(false);
						scheduleAfterOperation(new Runnable() {
							// remove subproperty
							@Override
							public void run() {
								try {
									IConfigurable configurable = Utils.getParent(removedAssign, IConfigurable.class);
									if (configurable != null && !configurable.hasConfigurations()) {
										configurable.setDefaultConfiguration();
									}
								} catch (ModelException e) {
									ServiceActivator.logError(e);
								}
							}
						});
					}
	
					Collection<IDisallow> removedDisallows = otherSettings.getDisallows();
					// Null disallow collections are tolerated and skipped.
					if (removedDisallows != null) {
						for (IDisallow removedDisallow : removedDisallows) {
							assert (removedDisallow != null);
							removeActiveDisallow(removedDisallow);
						}
					}
				}
				return registersUpdate;
			} finally {
				lock.unlock();
			}
		}
		// =========================================================

		@Override
		public boolean add(Collection<? extends ISetClearMask> registerRestrictions) {
			// Mixed list: restrictions are dispatched by type, with assignments going to the
			// active-assignment path and disallows to the active-disallow path. Other types get no
			// side effects.
			lock.lock();
			try {
				boolean registersUpdate = super.add(registerRestrictions);
				if (registersUpdate) {
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS) {
						for (ISetClearMask addRegister : registerRestrictions) {
							System.out.println("Added: " + addRegister);
						}
					}
					for (ISetClearMask registerRestriction : registerRestrictions) {
						if (registerRestriction instanceof IAssign) {
							IAssign newAssign = (IAssign) registerRestriction;
							newAssign.setActive(true);
							addActiveAssignment(newAssign);
						} else if (registerRestriction instanceof IDisallow) {
							IDisallow newDisallow = (IDisallow) registerRestriction;
							addActiveDisallow(newDisallow);
						}
					}
				}
				return registersUpdate;
			} finally {
				lock.unlock();
			}
		}

		// =========================================================

		@Override
		public boolean remove(Collection<? extends ISetClearMask> registerRestrictions) {
			lock.lock();
			try {
				boolean registersUpdate = super.remove(registerRestrictions);
				if (registersUpdate) {
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS) {
						for (ISetClearMask removedRegister : registerRestrictions) {
							System.out.println("Removed: " + removedRegister);
						}
					}
					// Mirrors remove(RegistersSettings) for a mixed list, dispatching by type, and
					// schedules the same default-configuration reset for each removed assignment.
					for (ISetClearMask registerRestriction : registerRestrictions) {
						if (registerRestriction instanceof IAssign) {
							final IAssign newAssign = (IAssign) registerRestriction;
							removeActiveAssignment(newAssign);
							newAssign.setActive(false);
							scheduleAfterOperation(new Runnable() {
								// remove subproperty
								@Override
								public void run() {
									try {
										IConfigurable configurable = Utils.getParent(newAssign, IConfigurable.class);
										if (configurable != null && !configurable.hasConfigurations()) {
											configurable.setDefaultConfiguration();
										}
									} catch (ModelException e) {
										ServiceActivator.logError(e);
									}
								}
							});
						} else if (registerRestriction instanceof IDisallow) {
							removeActiveDisallow((IDisallow) registerRestriction);
						}
					}
				}
				return registersUpdate;
			} finally {
				lock.unlock();
			}
		}

		// =========================================================
		private void addActiveAssignment(IAssign assign) {
			// Forwards to the Register for the assignment's name, skipped when the name is null.
			// The routing caches are cleared whenever a pins model query is set, even for a null
			// name.
			String registerName = assign.getRegister();

			if (registerName != null) {
				getRegister(registerName).addActiveAssign(assign);
			}
			if (pinsModelRef != null) {
				pinsModelRef.clearRoutingCaches();
			}
		}

		// =========================================================
		private void removeActiveAssignment(IAssign assign) {
			// Inverse of addActiveAssignment, with the same null-name and cache rules.
			String registerName = assign.getRegister();

			if (registerName != null) {
				getRegister(registerName).removeActiveAssign(assign);
			}
			if (pinsModelRef != null) {
				pinsModelRef.clearRoutingCaches();
			}

		}
		// ===========================================================

		private void addActiveDisallow(@NonNull IDisallow disallow) {
			// Same pattern for disallows: the named Register records the disallow as active, and
			// the routing caches are cleared.
			String registerName = disallow.getRegister();

			if (registerName != null) {
				getRegister(registerName).addActiveDisallow(disallow);
			}
			if (pinsModelRef != null) {
				pinsModelRef.clearRoutingCaches();
			}
		}

		// ===========================================================
		private void removeActiveDisallow(@NonNull IDisallow disallow) {
			// Inverse of addActiveDisallow.
			String registerName = disallow.getRegister();
			if (registerName != null) {
				getRegister(registerName).removeActiveDisallow(disallow);
			}
			if (pinsModelRef != null) {
				pinsModelRef.clearRoutingCaches();
			}
		}

		// =========================================================
		/**
		 * Assert that currently no assignment is registered. Its purpose as
		 * consistency check.
		 */
		@Override
		public void clear() {

			// Leaves the contents untouched. Outside debug mode it returns at once, and in debug
			// mode it only reports restrictions still held, with their configurable, value and
			// configs, to standard output.
			if (!PEDebug.isFSLdebug()) {
				return;
			}

			List<ISetClearMask> leakingAssignments = getAllRegisterRestrictions();
			if (leakingAssignments.size() == 0) {
				return;
			}

			// With assertions enabled, this fails before the report is built.
			assert (false) : "This shall not happen, please inform Pavel!!";

			final StringBuilder sb = new StringBuilder();
			sb.append("There are " + leakingAssignments.size() + " leaking registers into register requirements:\n");
			for (ISetClearMask assign : leakingAssignments) {
				sb.append(assign + "\n");

				try {
					// Labels come from IModelElementLabelProvider when the parent implements it,
					// otherwise from toString, and are empty for a missing parent.
					IConfigurable configurable = Utils.getParent(assign, IConfigurable.class);
					IConfigValue configValue = Utils.getParent(assign, IConfigValue.class);

					String configurableLabel = (configurable == null ? "" : configurable.toString());
					if (configurable instanceof IModelElementLabelProvider) {
						IModelElementLabelProvider labelProvider = (IModelElementLabelProvider) configurable;
						configurableLabel = labelProvider.getLabel();
					}

					String configValueLabel = (configValue == null ? "" : configValue.toString());
					if (configValue instanceof IModelElementLabelProvider) {
						configValueLabel = ((IModelElementLabelProvider) configValue).getLabel();
					}
					sb.append(" ... used for:\n");
					sb.append(" ... configurable: " + configurableLabel + "\n");
					sb.append(" ... configured value: " + configValueLabel + "\n");

					if (configurable != null) {
						Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations();
						// Prints the configurable's config count, then one line per config.
						sb.append(String.format(" ... configurables has %d configurations.%n", configs.size()));
						for (IConfig config : configs) {
							sb.append(String.format(" ... ... %s%n", config.toString()));
						}
					}
				} catch (ModelException e) {
					PEDebug.printStackTraceForDebug(e);
				}
			}
			System.out.println(sb.toString());
		}

	}

}
