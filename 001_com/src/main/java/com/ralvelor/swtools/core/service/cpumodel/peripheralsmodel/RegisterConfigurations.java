/*
 * Keeps the global set of register requirements, meaning assignments and disallows that are
 * set/clear masks on a named register in a configuration step. It also keeps a per-name cache of
 * Register objects and checks requested settings for conflicts, either against that global set or
 * against another settings group. When conflicts appear, it tries automatic resolution or switches
 * config values to other register configurations, and changes the global set only when asked to
 * apply. Per-thread startOperation/endOperation calls bracket model changes: endOperation flushes
 * queued register and assign-configuration updates, runs deferred runnables, flushes again and
 * ends the owners-refresher transaction. Static helpers load EMF property and peripherals-info
 * models from streams and validate pins and property model files against their defaults, skipping
 * files whose age is unchanged.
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
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectionSpecificExceptionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalChannelsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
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
import java.util.Map.Entry;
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
 * Three locks guard the shared state: the registers map monitor (getRegister,
 * getAssignableRegisters, registerAssignsAndDisallows), the registersToUpdate monitor (update
 * queue), and the ReentrantLock inside the global settings (add, remove and the init-sequence
 * snapshot).
 */
public class RegisterConfigurations
{
	/**
	 * The global requirement set. Its overridden add/remove methods keep each Register's active
	 * assignment and disallow lists in step and flip the assignments' active flag. Most readers go
	 * through getGlobalRegisterRequirements, which flushes pending register updates first.
	 */
	@NonNull
	GlobalRegistersSettings allRequiredRegisters = new GlobalRegistersSettings();

	// It can be null in unit tests (or not yet initialised model).
	@Nullable
	private IPeripheralsModel peripheralsModel = null;

	// TODO: Revisit this map in terms of MT.
	@NonNull
	private Map<@NonNull String, Register> registers = new HashMap<@NonNull String, Register>();

	/**
	 * Cache for the map with names of all registers having assignments.
	 * Initialized lazily.
	 *
	 */
	@Nullable
	private volatile Map<@NonNull String, String> assignableRegisters = null;

	// Contains set of all registers waiting for an update
	@NonNull
	private HashSet<Register> registersToUpdate = new HashSet<Register>();

	/**
	 * Filled by addAssignConfigurationToUpdate and drained by updateAssignConfigurations, which
	 * swaps in a fresh set before calling updateParentConfigValue. Entries added during a drain
	 * wait for the next one.
	 */
	@NonNull
	private Collection<IAssignConfiguration> assignConfigurationsToUpdate = new HashSet<IAssignConfiguration>();

	/**
	 * TODO: Remove configuration sequence from register configurations after complete removal of legacy configuration
	 */
	@Nullable
	private IConfigurationSequenceType configurationSequence;

	/**
	 * Synchronized set of listeners for automatic property refresh. Adding an already present
	 * refresher has no effect, and registering returns false in that case.
	 */
	private Collection<IRefresher> automaticPropertiesRefresher = Collections.synchronizedSet(new HashSet<IRefresher>());

	/**
	 * Holds a runnable list per thread, present only between startOperation and endOperation on
	 * that thread. scheduleAfterOperation uses its absence to refuse work outside an operation.
	 */
	private Map<Thread, Collection<Runnable>> toRunAfterOperation = Collections.synchronizedMap(new HashMap<Thread, Collection<Runnable>>());

	/**
	 * Holds at most one pending value per configurable; a later registerPendingAutoConfig for the
	 * same configurable replaces the earlier value. Entries leave only when applied successfully
	 * or when the map is cleared.
	 */
	private Map<IConfigurable, IConfigValue> pendingAutoConfigs = Collections.synchronizedMap(new HashMap<IConfigurable, IConfigValue>());

	/**
	 * Optional link to the pins model. When set, every change to active assignments or disallows
	 * clears its routing caches, and getOwnerConfigValue reads routing requirements from it. When
	 * null, both steps are skipped.
	 */
	PinsModelQuery pinsModelRef;

	/**
	 * beginTransaction is called from startOperation; endTransaction is called from endOperation,
	 * but only when that thread had an operation open.
	 */
	@NonNull
	private OwnersRefresher ownersRefresher = new OwnersRefresher();

	public @NonNull Register getRegister(@NonNull String registerName)
	{
		// The map is locked here. Every name queried, even an unknown one, gets a Register
		// entry that is kept, so this never returns null.
		synchronized (registers)
		{
			Register result = registers.get(registerName);
			if (result == null)
			{
				// A new Register gets the pooled name, the current peripheralsModel (null when
				// built with the no-argument constructor) and this configurations object.
				result = new Register(StringPool.intern(registerName), peripheralsModel, this);
				registers.put(registerName, result);
			}
			return result;
		}
	}

	/** Returns map with names of all registers assigneable. */
	public @NonNull Map<@NonNull String, String> getAssignableRegisters()
	{
		// Double-checked lazy build: the volatile field lets a map published by one thread be read
		// without locking, and the second check inside the lock stops two threads from building it
		// twice. After the first build, the cached map is returned directly on every call.
		if (assignableRegisters != null)
			// There is no reason to lock in case map already exists
			return assignableRegisters;

		synchronized (registers)
		{
			//for completeness of flow
			if (assignableRegisters != null)
				return assignableRegisters;

			// Maps each register name that has assignments to the value of getPeripheral on that
			// register. Registers without assignments are left out.
			Map<@NonNull String, String> assignRegisters = new HashMap<String, String>();
			for (Entry<@NonNull String, Register> registerEntry: registers.entrySet())
			{
				Register register = registerEntry.getValue();
				if (register.hasAssignments())
					assignRegisters.put(registerEntry.getKey(), register.getPeripheral());
			}
			assignableRegisters = assignRegisters;
			return assignRegisters;
		}
	}

	/**
	 * Builds a fresh map from register name to that register's registered assignments. Registers
	 * with no assignments are left out, so an unconfigured model gives an empty map.
	 */
	public @NonNull Map<String, Collection<IAssign>> getRegistersAssignmentsForTesting()
	{
		HashMap<String, Collection<IAssign>> registersAssignments = new HashMap<String, Collection<IAssign>>();
		for (Entry<String, Register> registerEntry: registers.entrySet())
		{
			Register register = registerEntry.getValue();

			if (register.hasAssignments())
				registersAssignments.put(registerEntry.getKey(), register.getRegisteredAssignmentsForTesting());
		}
		return registersAssignments;
	}

	/**
	 * Collects the owners behind the active assignments matching a register, mask and step. For
	 * each assignment it climbs to the parent config value and configurable, then looks at every
	 * config of that configurable for that value. Explicit owners other than AUTO_OWNER are always
	 * taken; AUTO_OWNER configs contribute their automatic owners only when includeAutomatic is
	 * set. The set removes duplicate owners.
	 */
	public @NonNull Collection<IReqOwner> getOwnerProperties(@NonNull String fullRegisterName, @NonNull BigInteger mask, @Nullable String cfgStrategy, @Nullable String configStep, boolean includeAutomatic)
	{
		Set<IReqOwner> items = new HashSet<IReqOwner>();
		Register register = getRegister(fullRegisterName);

		Collection<IAssign> assignments = register.getActiveAssignments(configStep, mask, includeAutomatic);

		for (IAssign assignment : assignments)
		{
			IConfigValue configValue = null;
			IConfigurable configurable = null;
			try
			{
				// A failing parent lookup only skips this assignment; the other assignments are
				// still scanned.
				configValue = Utils.getParent(assignment, IConfigValue.class);
				configurable = Utils.getParent(assignment, IConfigurable.class);
			}
			catch (ModelException e)
			{
				PEDebug.printStackTraceForDebug(e);
				continue;
			}
			if (configValue == null || configurable == null)
				continue;

			Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations(configValue);
			for (IConfig config : configs)
			{
				String strategy = config.getConfigurationStrategy();
				// A config is dropped only when both strategies are non-null and differ. For
				// example, config strategy "A" with requested null is kept, and "A" against "B" is
				// dropped.
				if (strategy != null && cfgStrategy != null && !strategy.equals(cfgStrategy))
					continue;

				IReqOwner owner = config.getOwner();
				if (owner != null && owner != IConfig.AUTO_OWNER)
				{
					items.add(owner);
				}
				else if (owner == IConfig.AUTO_OWNER && includeAutomatic)
				{
					Collection<IReqOwner> autoOwners = config.getAutomaticOwners();
					for (IReqOwner autoOwner : autoOwners)
					{
						assert autoOwner != IConfig.AUTO_OWNER;
						if (autoOwner != null)
							items.add(autoOwner);
					}
				}
			}
		}
		return items;
	}

	/**
	 * Compares an assignment with the register's real value in its step. Any bit that is set in
	 * both the real clear and real set masks makes a touching assignment inactive. Otherwise the
	 * assignment's clear bits must all lie in the real clear mask and its set bits in the real set
	 * mask. Example: real clr 1100b, set 0110b gives conflict 0100b; an assignment clr 1000b, set
	 * 0010b avoids it and is covered, so it returns true, while one with set 0100b returns false.
	 */
	public boolean isActiveAssignment(@NonNull IAssign assign)
	{
		String regName = assign.getRegister();
		String cfgStep = assign.getConfigurationStep();
		BigInteger clrMask = assign.getClearMask();
		BigInteger setMask = assign.getSetMask();

		// Incomplete assignments are reported as inactive instead of raising an exception.
		if (regName == null || cfgStep == null || clrMask == null || setMask == null)
			return false;

		ClrSetMask realValue = getRegister(regName).getRealValue(cfgStep);
		if (realValue == null)
			return false;

		BigInteger realClrMask = realValue.getClrMask();
		BigInteger realSetMask = realValue.getSetMask();

		assert realClrMask != null && realSetMask != null;

		// Clear mask has to be at 0 positions where 1 is in real value
		// set mask has to be at 1 positions where 1 is in real value

		BigInteger conflictMask = realClrMask.and(realSetMask);
		if (!clrMask.or(setMask).and(conflictMask).equals(BigInteger.ZERO))
			return false;

		if (clrMask.and(realClrMask).equals(clrMask) && setMask.and(realSetMask).equals(setMask))
			return true;
		return false;
	}

	/**
	 * Reads a property model from the stream into a new EMF resource and returns the property
	 * configuration of the first root. It returns null when the resource is empty or its first
	 * object is not a property model root. Load failures propagate as IOException.
	 */
	public static @Nullable IPropertyConfigurationType loadPropertyModel(@NonNull InputStream is, @NonNull String fileName) throws IOException
	{
		// Touching the package instance forces EMF to initialise and register the package before
		// the resource parses content of its types.
		IPropertyModelPackage.eINSTANCE.eClass();
		Resource resource = new PropertyModelResourceFactoryImpl().createResource(URI.createURI("propertymodel"));

		resource.load(is, null);

		EList<EObject> modelObjects = resource.getContents();
		if (!modelObjects.isEmpty())
		{
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPropertyModelRoot)
			{
				return ((IPropertyModelRoot) modelEntry).getPropertyConfiguration();
			}
		}
		return null;
	}

	/**
	 * Same loading pattern as loadPropertyModel for the peripherals-info model. When
	 * PEDebug.isFSLdebug() is true, it also schedules an EMF validation of the loaded model with
	 * the given file name and no problem list. It returns null on an empty resource or an
	 * unexpected root.
	 */
	public static IPeripheralsModelInfoType loadPeripheralsInfoModel(InputStream is, String fileName) throws IOException
	{
		IPeripheralsinfoPackage.eINSTANCE.eClass();
		Resource resource = new PeripheralsinfoResourceFactoryImpl().createResource(URI.createURI("peripheralsinfo"));

		resource.load(is, null);

		EList<EObject> modelObjects = resource.getContents();
		if (!modelObjects.isEmpty())
		{
			EObject modelEntry = modelObjects.get(0);
			if (modelEntry instanceof IPeripheralsModelInfoRoot)
			{
				IPeripheralsModelInfoType modelFromXml = ((IPeripheralsModelInfoRoot) modelEntry).getPeripheralsModelInfo();
				if (PEDebug.isFSLdebug())
				{
					// run validation 
					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(modelFromXml, fileName, null);
					RunnableEmfValidator.scheduleValidation(runnableEmfValidator);
				}
				return modelFromXml;
			}
		}
		return null;
	}

	/**
	 * Leaves peripheralsModel null, so every Register created later receives null.
	 */
	public RegisterConfigurations()
	{
	}

	public RegisterConfigurations(@NonNull IPeripheralsModel peripheralsModel)
	{
		this.peripheralsModel = peripheralsModel;
	}

	/**
	 * Both instance overloads end in validateAgainstAllRegistersSettings; this one passes
	 * onlyOwned as false.
	 */
	public @NonNull Collection<RegisterConflict> validateAgainstAllPinsSettings(@NonNull RegistersSettings registerSettings)
	{
		return validateAgainstAllPinsSettings(registerSettings, false);
	}

	public @NonNull Collection<RegisterConflict> validateAgainstAllPinsSettings(@NonNull RegistersSettings registerSettings, boolean onlyOwned)
	{
		return validateAgainstAllRegistersSettings(registerSettings, onlyOwned);
	}

	/**
	 * Validate a group of requested register settings against current in global register set, where all requested register settings are also active.
	 * 
	 * @param registersSettings
	 * @param onlyOwned
	 * @return
	 */
	public @NonNull Collection<RegisterConflict> validateAgainstAllRegistersSettings(@NonNull RegistersSettings registersSettings, boolean onlyOwned)
	{
		// New disallows are checked against the register's active assignments only when flagged
		// isInConflict, but always against every new assignment. Each new assignment is checked
		// against the register's active disallows and active assignments only when the matching
		// conflict flag is set. New assignments are not compared with each other here.
		Collection<RegisterConflict> conflicts = new ArrayList<RegisterConflict>();
		Collection<IAssign> assignments = registersSettings.getAssignments();
		Collection<IDisallow> disallows = registersSettings.getDisallows();

		for (IDisallow newDisallow : disallows)
		{
			if (newDisallow.isInConflict())
			{
				String regName = newDisallow.getRegister();
				assert regName != null;
				Register register = getRegister(regName);
				// try to validate against all registers
				for (IAssign previousAssignment : register.getActiveAssignmentsInConflict(newDisallow))
				{
					RegisterConflict conflict = RegisterConfigurations.validate(previousAssignment, newDisallow);
					if (conflict != null)
						conflicts.add(conflict);
				}
			}
			// try to validate new disallow versus all new register assignments
			for (IAssign newAssignment : assignments)
			{
				RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, newDisallow);
				if (conflict != null)
					conflicts.add(conflict);
			}
		}
		// all new disallows were validated, do the same for all new register assignments
		for (IAssign newAssignment : assignments)
		{
			String regName = newAssignment.getRegister();
			assert regName != null;
			Register register = getRegister(regName);

			if (newAssignment.isInDisallowConflict())
			{
				for (IDisallow previousDisallow : register.getActiveDisallowsInConflict(newAssignment))
				{
					RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, previousDisallow);
					if (conflict != null)
						conflicts.add(conflict);
				}
			}

			if (newAssignment.isInAssignmentConflict())
			{
				for (IAssign previousAssignment : register.getActiveAssignmentsInConflict(newAssignment))
				{
					RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, previousAssignment);
					if (conflict != null)
						conflicts.add(conflict);
				}
			}
		}
		return conflicts;
	}

	/**
	 * Same shape as validateAgainstAllRegistersSettings, but it looks only at the register's
	 * required lists, not the active ones. Unlike that method, it does not check new disallows
	 * against new assignments.
	 */
	public @NonNull Collection<RegisterConflict> validateAgainstRequiredRegistersSettings(@NonNull RegistersSettings registersSettings)
	{
		Collection<RegisterConflict> conflicts = new ArrayList<RegisterConflict>();
		Collection<IAssign> assignments = registersSettings.getAssignments();
		Collection<IDisallow> disallows = registersSettings.getDisallows();

		for (IDisallow newDisallow : disallows)
		{
			if (newDisallow.isInConflict())
			{
				String regName = newDisallow.getRegister();
				assert regName != null;
				Register register = getRegister(regName);
				// try to validate against all registers
				for (IAssign previousAssignment : register.getRequiredAssignmentsInConflict(newDisallow))
				{
					RegisterConflict conflict = RegisterConfigurations.validate(previousAssignment, newDisallow);
					if (conflict != null)
						conflicts.add(conflict);
				}
			}
		}
		for (IAssign newAssignment : assignments)
		{
			String regName = newAssignment.getRegister();
			assert regName != null;
			Register register = getRegister(regName);

			if (newAssignment.isInDisallowConflict())
			{
				for (IDisallow previousDisallow : register.getRequiredDisallowsInConflict(newAssignment))
				{
					RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, previousDisallow);
					if (conflict != null)
						conflicts.add(conflict);
				}
			}

			if (newAssignment.isInAssignmentConflict())
			{
				for (IAssign previousAssignment : register.getRequiredAssignmentsInConflict(newAssignment))
				{
					RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, previousAssignment);
					if (conflict != null)
						conflicts.add(conflict);
				}
			}
		}
		return conflicts;
	}

	/**
	 * Validate a group of requested register settings against another group of register settings.
	 * 
	 * @param validatedRegSettings the group of requested register settings on which the conflicts are checked
	 * @param referenceRegSettings the group of requested register settings used as reference
	 * @param onlyOwned
	 * @return found conflicts of validatedRegSettings versus referencesRegSettings
	 */
	public static @NonNull Collection<RegisterConflict> validateAgainstAllPinsSettings(@NonNull RegistersSettings validatedRegSettings,
			@NonNull RegistersSettings referenceRegSettings, boolean onlyOwned)
	{
		// Pure comparison of two settings groups with no Register lookup, so it also works on
		// detached copies such as globalRegsCopy. Each validated disallow is checked against every
		// reference assignment and every validated assignment. Each validated assignment is
		// checked against every reference disallow and assignment. The cost grows with the product
		// of the group sizes.
		Collection<IAssign> assignments = validatedRegSettings.getAssignments();
		Collection<IDisallow> disallows = validatedRegSettings.getDisallows();
		ArrayList<RegisterConflict> allConflicts = new ArrayList<RegisterConflict>();

		if (assignments.isEmpty() && disallows.isEmpty())
		{
			return allConflicts;
		}

		for (IDisallow newDisallow : disallows)
		{
			// try to validate against all registers
			for (IAssign previousAssignment : referenceRegSettings.getAssignments())
			{
				RegisterConflict conflict = RegisterConfigurations.validate(previousAssignment, newDisallow);
				if (conflict != null)
					allConflicts.add(conflict);
			}

			// try to validate new disallow versus all new register assignments
			for (IAssign newAssignment : assignments)
			{
				RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, newDisallow);
				if (conflict != null)
					allConflicts.add(conflict);
			}
		}

		// all new disallows were validated, do the same for all new register assignments
		for (IAssign newAssignment : assignments)
		{

			for (IDisallow previousDisallow : referenceRegSettings.getDisallows())
			{
				RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, previousDisallow);
				if (conflict != null)
					allConflicts.add(conflict);
			}

			for (IAssign previousAssignment : referenceRegSettings.getAssignments())
			{
				RegisterConflict conflict = RegisterConfigurations.validate(newAssignment, previousAssignment);
				if (conflict != null)
					allConflicts.add(conflict);
			}
		}
		return allConflicts;
	}

	/**
	 * Same step, same register, and each of valAssign's clear and set masks must be a subset of
	 * refAssign's. Example: val clr 0x3, set 0x4 against ref clr 0xF, set 0x4 gives true. Against
	 * ref set 0x0, the set mask is not covered, so it gives false.
	 */
	static boolean isPossiblyActiveByAssignment(@NonNull IAssign valAssign, @NonNull IAssign refAssign)
	{
		// check whether the register and the configuration step are equal
		String cfgValStep = valAssign.getConfigurationStep();
		String cfgRefStep = refAssign.getConfigurationStep();
		String valRegister = valAssign.getRegister();
		String refRegister = refAssign.getRegister();

		assert cfgValStep != null && cfgRefStep != null && valRegister != null && refRegister != null;
		if (!cfgValStep.equals(cfgRefStep) || !valRegister.equals(refRegister))
		{
			return false;
		}
		// check whether the valAssign mask is included whithin the refAssign
		BigInteger valClearMask = valAssign.getClearMask();
		BigInteger valSetMask = valAssign.getSetMask();

		BigInteger refClearMask = refAssign.getClearMask();
		BigInteger refSetMask = refAssign.getSetMask();

		if (valClearMask.and(refClearMask).equals(valClearMask) && valSetMask.and(refSetMask).equals(valSetMask))
			return true;

		return false;
	}

	/**
	 * Validate a group of requested register settings for activation by another group of register settings.
	 * 
	 * @param validatedRegSettings the group of requested register settings on which results are checked
	 * @param referenceRegSettings the group of requested register settings used as reference
	 * @return true if every assignment of validatedRegSettings is covered by an assignment of referenceRegSettings
	 */
	public static boolean isPossiblyActiveByRegisterSettings(@NonNull RegistersSettings validatedRegSettings,
			@NonNull RegistersSettings referenceRegSettings)
	{

		// An empty validated group gives false rather than a vacuous true. Disallows of either
		// group play no part in the result.
		Collection<@NonNull IAssign> valAssignments = validatedRegSettings.getAssignments();
		if (valAssignments.isEmpty())
		{
			return false;
		}

		for (IAssign valAssignment : valAssignments)
		{
			boolean isAssignActive = false;
			for (IAssign refAssignment : referenceRegSettings.getAssignments())
			{
				if (isPossiblyActiveByAssignment(valAssignment, refAssignment))
				{
					isAssignActive = true;
					break;
				}
			}
			if (!isAssignActive)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks one settings group against itself: every assignment against every disallow, then each
	 * unordered pair of assignments exactly once (j starts after i). With 3 assignments that makes
	 * pairs (0,1), (0,2), (1,2).
	 */
	private static Collection<RegisterConflict> validate(RegistersSettings registerSettings)
	{
		Collection<IAssign> assignments = registerSettings.getAssignments();
		Collection<IDisallow> disallows = registerSettings.getDisallows();
		ArrayList<RegisterConflict> allConflicts = new ArrayList<RegisterConflict>();

		for (IAssign assign : assignments)
		{
			for (IDisallow disallow : disallows)
			{
				RegisterConflict conflict = RegisterConfigurations.validate(assign, disallow);
				if (conflict != null)
					allConflicts.add(conflict);
			}
		}

		// The copy allows indexed pair loops; with zero or one assignment no pair is compared.
		ArrayList<IAssign> assignmentsList = new ArrayList<IAssign>(assignments);
		if (assignmentsList.size() > 1)
		{
			for (int i = 0; i < assignmentsList.size(); i++)
			{
				for (int j = i + 1; j < assignmentsList.size(); j++)
				{
					RegisterConflict conflict = RegisterConfigurations.validate(assignmentsList.get(i), assignmentsList.get(j));
					if (conflict != null)
						allConflicts.add(conflict);
				}
			}
		}
		return allConflicts;
	}

	@Deprecated
	public Collection<RegisterConflict> validateRegisters() throws ModelException
	{
		// Validates the whole global set against itself. For each conflict that has both a config
		// value and an owner, it re-runs the applying per-owner validation on the first of each.
		// Only conflicts that survive that pass are returned.
		Collection<RegisterConflict> conflicts = RegisterConfigurations.validate(getGlobalRegisterRequirements());
		ArrayList<RegisterConflict> remainingConflicts = new ArrayList<RegisterConflict>();
		for (RegisterConflict conflict : conflicts)
		{
			Collection<IConfigValue> confValues = conflict.getConflictualConfigValues();
			Collection<IReqOwner> confOwners = conflict.getOwners();
			if (!confValues.isEmpty() && !confOwners.isEmpty())
			{
				IReqOwner ownerItem = CollectionsUtils.first(confOwners);
				Set<RegisterConflict> unresolvedConflicts = validateRegisters(ownerItem, CollectionsUtils.first(confValues));
				if (unresolvedConflicts.size() > 0)
				{
					remainingConflicts.addAll(unresolvedConflicts);
				}
			}
		}
		return remainingConflicts;
	}

	public @NonNull Set<RegisterConflict> validateRegisters(@NonNull RegistersSettings regSettings) throws ModelException
	{
		HashSet<RegisterConflict> conflicts = new HashSet<RegisterConflict>();
		// Each conflict is either resolved automatically, in which case resolveAutomatic names the
		// settings to drop from the global set, or kept as unresolved.
		Collection<RegisterConflict> allConflicts = validateAgainstAllPinsSettings(regSettings);
		for (RegisterConflict conflict : allConflicts)
		{
			List<ISetClearMask> toBeRemovedSettings = conflict.resolveAutomatic();
			if (toBeRemovedSettings == null)
				// unresolved conflict, remaining
				conflicts.add(conflict);
			else
				getGlobalRegisterRequirements().remove(toBeRemovedSettings);
		}

		// update parent model elements for conflicts in conflicting state
		for (RegisterConflict foundConflict : conflicts)
		{
			foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
		}

		return conflicts;
	}

	public @NonNull Set<RegisterConflict> validateRegisters(@NonNull IReqOwner ownerItem, @NonNull IConfigValue confValue) throws ModelException
	{
		// A config value without a current register configuration cannot conflict, so the result
		// is an empty set. Otherwise the applying path runs and may change the global set.
		IAssignConfiguration defaultConfiguration = confValue.getRegistersConfiguration();
		if (defaultConfiguration == null)
			return CollectionsUtils.emptySet();

		Set<RegisterConflict> conflicts = validateRegisters(ownerItem, defaultConfiguration, true);

		// update parent model elements for conflicts in conflicting state
		for (RegisterConflict foundConflict : conflicts)
		{
			foundConflict.updateParentModelElements(RegisterConflict.Operation.ADD);
		}
		return conflicts;
	}

	public @NonNull Set<RegisterConflict> validateRegistersForPotentialConflicts(@NonNull IReqOwner ownerItem, IConfigValue confValue) throws ModelException
	{

		// Runs the non-applying path, so the global set and config values stay unchanged and no
		// parent model elements are updated.
		IAssignConfiguration defaultConfiguration = confValue.getRegistersConfiguration();
		if (defaultConfiguration == null)
			return CollectionsUtils.emptySet();

		return validateRegisters(ownerItem, defaultConfiguration, false);
	}

	private @NonNull Set<RegisterConflict> validateRegisters(@NonNull IReqOwner ownerItem, IAssignConfiguration regConfiguration, boolean apply) throws ModelException
	{
		// Core conflict handling. When apply is true, automatic resolutions and configuration
		// switches are written to the global set and the config values. When apply is false, the
		// same decisions are simulated on a copy. Returns the conflicts that no strategy could
		// remove.
		HashSet<RegisterConflict> conflicts = new HashSet<RegisterConflict>();

		RegistersSettings globalRegsCopy = null;
		boolean isResolvedByIgnoringDynamicConflicts = false;
		IAssignConfiguration finalValidatedRegConfiguration = regConfiguration;

		int initType = ownerItem.getPinsModelInitType();
		// Only in the non-applying check is the owner's own pin connection looked up, so conflicts
		// caused by its own route can be skipped below.
		IConfigValue ownerConfigValueToIgnore = apply ? null : getOwnerConfigValue(ownerItem);

		Collection<RegisterConflict> allConflicts = validateAgainstAllPinsSettings(regConfiguration.getRegistersSettings());

		for (RegisterConflict conflict : allConflicts)
		{
			// A null result means automatic resolution is not possible. In the non-applying case,
			// canResolveAutomatic only reports this and nothing is removed.
			List<ISetClearMask> toBeRemovedSettings = apply ? conflict.resolveAutomatic() : conflict.canResolveAutomatic();
			if (toBeRemovedSettings == null)
			{
				boolean isConflictFixed = false;
				List<@Nullable IConfigValue> confValues = getConflictualConfigValues(conflict, regConfiguration);
				// getConflictualConfigValues always returns two entries, ordered so the value
				// belonging to regConfiguration comes first whenever the second restriction
				// belongs to it.
				IConfigValue validatedConfValue = confValues.get(0);
				IConfigValue otherConfValue = confValues.get(1);

				if (otherConfValue != null && validatedConfValue != null)
				{
					// if the configured property does not have multiple configurations then the conflict cannot be fixed here and it must be solved by changing a
					// dependent property

					Collection<? extends IAssignConfiguration> otherRegConfigurations = otherConfValue.getAllRegistersConfigurations();
					Collection<? extends IAssignConfiguration> validatedRegConfigurations = validatedConfValue.getAllRegistersConfigurations();

					// This conflict is neither resolved nor added to the result, so the owner's
					// own route never counts against it.
					if (otherConfValue == ownerConfigValueToIgnore)
						continue; // conflict created by pin route

					// Switching only makes sense when at least one side has an alternative
					// register configuration; otherwise the conflict stays, to be solved
					// elsewhere.
					if (otherRegConfigurations.size() > 1 || validatedRegConfigurations.size() > 1)
					{
						// When applying, the copy is rebuilt for every conflict because earlier
						// switches have changed the global set. When not applying, one copy is
						// built and then mutated by each switching attempt.
						if (globalRegsCopy == null || apply)
						{
							globalRegsCopy = new RegistersSettings(getGlobalRegisterRequirements());

							IAssignConfiguration configurationToIgnore = ownerConfigValueToIgnore != null ? ownerConfigValueToIgnore.getRegistersConfiguration() : null;
							if (configurationToIgnore != null)
							{
								RegistersSettings regSettingsToIgnore = configurationToIgnore.getRegistersSettings();
								globalRegsCopy.remove(regSettingsToIgnore);
							}
						}

						// First attempt: find a pair of configurations without tolerating dynamic
						// conflicts. This call mutates globalRegsCopy.
						IAssignConfiguration resolvedValidatedRegConfiguration = resolveConflictBySwitchingConfigurations(validatedConfValue, otherConfValue,
								globalRegsCopy, ownerItem, apply, false);
						if (resolvedValidatedRegConfiguration != null)
						{
							isConflictFixed = true;
							finalValidatedRegConfiguration = resolvedValidatedRegConfiguration;
						}

						if (!isConflictFixed)
						{
							// try to allow dynamic reconfiguration
							int conflictType = apply ? conflict.getErrorCode(ownerItem) : conflict.getPotentialErrorCode(ownerItem, validatedConfValue, initType);
							// A second attempt runs only when the conflict's error code has a bit
							// set within 0xf0. That attempt accepts remaining conflicts judged
							// dynamic by the helper checks.
							if ((conflictType & 0xf0) != 0)
							{
								resolvedValidatedRegConfiguration = resolveConflictBySwitchingConfigurations(validatedConfValue, otherConfValue, globalRegsCopy,
										ownerItem, apply, true);
								if (resolvedValidatedRegConfiguration != null)
								{
									isResolvedByIgnoringDynamicConflicts = true;
									isConflictFixed = true;
									finalValidatedRegConfiguration = resolvedValidatedRegConfiguration;
								}
							}
						}
					}
				}
				if (!isConflictFixed)
				{
					conflicts.add(conflict);
				}
			}
			else if (apply)
			{
				getGlobalRegisterRequirements().remove(toBeRemovedSettings);
			}

		}

		// After a switch, the conflicts gathered for the old configuration no longer describe the
		// result, so they are recomputed for the chosen configuration: against the live global set
		// when applying, otherwise against the simulated copy.
		if (isResolvedByIgnoringDynamicConflicts || (finalValidatedRegConfiguration != regConfiguration && !conflicts.isEmpty()))
		{
			conflicts.clear();

			if (apply)
			{
				allConflicts = validateAgainstAllPinsSettings(finalValidatedRegConfiguration.getRegistersSettings());
			}
			else
			{
				assert globalRegsCopy != null;
				allConflicts = validateAgainstAllPinsSettings(finalValidatedRegConfiguration.getRegistersSettings(), globalRegsCopy, true);
			}

			conflicts.addAll(allConflicts);
		}
		return conflicts;
	}

	/**
	 * Tries to resolve a conflict between two config values by switching both of them to other available register configurations.
	 *           
	 * @param validatedConfValue
	 * @param otherConfValue
	 * @param globalRegsCopy
	 * @param ownerItem
	 * @param apply indicates whether the fix will be applied or not. no updates if this is false
	 * @param ignoreDynamicConflicts
	 * @return configuration that needs to be applied for the validatedConfValue in order to avoid the conflict, null if the conflict was not resolved
	 * @throws ModelException
	 */
	@Nullable IAssignConfiguration resolveConflictBySwitchingConfigurations(@NonNull IConfigValue validatedConfValue, @NonNull IConfigValue otherConfValue,
			@NonNull RegistersSettings globalRegsCopy, @NonNull IReqOwner ownerItem, boolean apply, boolean ignoreDynamicConflicts) throws ModelException
	{
		// Tries every register configuration of the validated value, and for each one every
		// configuration of the other value, stopping at the first pair that can coexist with the
		// rest of globalRegsCopy. Both values' active settings are first removed from the copy. A
		// fixed pair is applied to the live global set when apply is true, or left in the copy
		// otherwise. Returns the chosen configuration of the validated value, or null.
		boolean isConflictFixed = false;
		IAssignConfiguration finalValidatedRegConfiguration = null;

		Collection<? extends @NonNull IAssignConfiguration> otherRegConfigurations = otherConfValue.getAllRegistersConfigurations();
		Collection<? extends @NonNull IAssignConfiguration> validatedRegConfigurations = validatedConfValue.getAllRegistersConfigurations();

		// IMPORTANT: the globalRegsCopy contains now all other configrations

		// remove the currently active configuration from the copy and group the required registers
		IAssignConfiguration validatedActiveRegConfiguration = validatedConfValue.getRegistersConfiguration();
		RegistersSettings validatedActiveConfigRegSettings = validatedActiveRegConfiguration.getRegistersSettings();
		// Removing the active settings of both values lets each candidate be checked against
		// everything else only; otherwise a candidate would clash with its own sibling
		// configuration.
		globalRegsCopy.remove(validatedActiveConfigRegSettings);

		IAssignConfiguration otherActiveRegConfiguration = otherConfValue.getRegistersConfiguration();
		RegistersSettings otherActiveConfigRegSettings = otherActiveRegConfiguration.getRegistersSettings();
		globalRegsCopy.remove(otherActiveConfigRegSettings);

		// try all available configurations of the currently selected configValue  
		for (IAssignConfiguration validatedRegConfiguration : validatedRegConfigurations)
		{
			RegistersSettings validatedRegSettings = validatedRegConfiguration.getRegistersSettings();

			// try to validate against all globalRegsCopy registers
			Collection<RegisterConflict> possibleConflicts = validateAgainstAllPinsSettings(validatedRegSettings, globalRegsCopy, true);

			if (!possibleConflicts.isEmpty())
			{
				Collection<RegisterConflict> remainingConflicts = resolveConflictsWithAutomaticReqs(possibleConflicts, apply);

				// A candidate is skipped when conflicts remain after automatic resolution, unless
				// dynamic conflicts are being ignored and all remaining ones pass
				// isAllConflictsOnValidatedDynamic.
				if (!remainingConflicts.isEmpty() && (!ignoreDynamicConflicts || !isAllConflictsOnValidatedDynamic(remainingConflicts, ownerItem, validatedConfValue, apply)))
					continue;
			}

			// the second property has to have valid configuration that satisfies the newRequiredSettings
			// globalRegsCopy registers configurations do not have anything left from the previous applied config
			// I am going to try to find any configuration that can be successfully activated
			// In this implementation I try to activate the configurations one by one in sequence. 

			// this may causes some issues in case of unfortunate overlaps of the constraints
			// I need to build up stable list combinations
			// Find proper register level solution later
			globalRegsCopy.add(validatedRegSettings);

			// try all available register configurations
			for (IAssignConfiguration otherRegConfiguration : otherRegConfigurations)
			{
				RegistersSettings otherRegSettings = otherRegConfiguration.getRegistersSettings();
				possibleConflicts = validateAgainstAllPinsSettings(otherRegSettings, globalRegsCopy, true);
				// A pair counts as fixed when the other configuration has no conflicts, when all
				// its conflicts resolve automatically, or, if dynamic conflicts are ignored, when
				// all remaining ones pass isAllConflictsOnOtherDynamic.
				if (possibleConflicts.isEmpty())
				{
					isConflictFixed = true;
				}
				else
				{
					Collection<RegisterConflict> remainingConflicts = resolveConflictsWithAutomaticReqs(possibleConflicts, apply);
					if (remainingConflicts.isEmpty())
					{
						isConflictFixed = true;
					}
					else if (ignoreDynamicConflicts && isAllConflictsOnOtherDynamic(remainingConflicts, ownerItem, validatedConfValue, apply))
					{
						isConflictFixed = true;
					}
				}
				if (isConflictFixed)
				{
					if (apply)
					{
						// update registers and config values. set also otherConfValue because it may be used as regConf if a conflict remains after this
						// resolution attemt
						otherConfValue.setRegistersConfiguration(otherRegConfiguration);
						getGlobalRegisterRequirements().remove(otherActiveConfigRegSettings);
						getGlobalRegisterRequirements().add(otherRegSettings);
						validatedConfValue.setRegistersConfiguration(validatedRegConfiguration);
						getGlobalRegisterRequirements().remove(validatedActiveConfigRegSettings);
						getGlobalRegisterRequirements().add(validatedRegSettings);
					}
					else
					{
						// Without apply, the copy now holds the chosen pair, so later conflicts
						// checked against the same copy see this choice.
						globalRegsCopy.add(otherRegSettings);
					}

					finalValidatedRegConfiguration = validatedRegConfiguration;
					break;
				}
			}

			// On failure the candidate is taken out of the copy again before the next candidate is
			// tried.
			if (isConflictFixed)
				// we found valid configuration that fixed both registers, no need to continue
				break;
			else
				globalRegsCopy.remove(validatedRegSettings);
		}
		// in case no configured pair has been fixed I can set initial configuration to all registers
		if (!isConflictFixed && !apply)
		{
			globalRegsCopy.add(validatedActiveConfigRegSettings);
			globalRegsCopy.add(otherActiveConfigRegSettings);
		}
		return finalValidatedRegConfiguration;
	}

	/**
	 * Splits conflicts into those that automatic resolution can remove and those that remain. With
	 * resolve true, the removable settings are also taken out of the live global set. A null
	 * result from the conflict marks it as remaining.
	 */
	private @NonNull Collection<RegisterConflict> resolveConflictsWithAutomaticReqs(@NonNull Collection<RegisterConflict> conflicts, boolean resolve)
			throws ModelException
	{
		Collection<RegisterConflict> remainingConflicts = new ArrayList<RegisterConflict>();
		for (RegisterConflict conflict : conflicts)
		{
			List<ISetClearMask> toRemovedSettingsforAuto = resolve ? conflict.resolveAutomatic() : conflict.canResolveAutomatic();
			if (toRemovedSettingsforAuto == null)
				remainingConflicts.add(conflict);
			else
			{
				if (resolve)
					getGlobalRegisterRequirements().remove(toRemovedSettingsforAuto);
			}
		}
		return remainingConflicts;
	}

	/**
	 * Returns false if any of the conflicts is a non-dynamic one, true otherwise.
	 * 
	 * @param conflicts
	 * @param ownerItem
	 * @param validatedConfValue
	 * @param apply
	 * @return
	 * @throws ModelException
	 */
	private static boolean isAllConflictsOnValidatedDynamic(@NonNull Collection<RegisterConflict> conflicts, @NonNull IReqOwner ownerItem,
			@NonNull IConfigValue validatedConfValue, boolean apply) throws ModelException
	{
		// When applying, the owner's error code is used for every conflict. Otherwise a potential
		// error code is computed only for conflicts that have owners and where ownerItem is not
		// one of them; the rest count as type 0. Any conflict with a bit set within 0xf0 gives
		// false, and an empty collection gives true.
		int initType = ownerItem.getPinsModelInitType();

		// check whether ignoring dynamic conflicts will resolve this conflict
		for (RegisterConflict conflict : conflicts)
		{
			int conflictType = 0;
			if (apply)
			{
				conflictType = conflict.getErrorCode(ownerItem);
			}
			else
			{
				Collection<IReqOwner> conflictOwners = conflict.getOwners();
				// Account connections created only by other resources
				if (!conflictOwners.isEmpty() && !conflictOwners.contains(ownerItem))
					conflictType = conflict.getPotentialErrorCode(ownerItem, validatedConfValue, initType);
			}

			if ((conflictType & 0xf0) != 0)
				return false;
		}
		return true;
	}

	/**
	 * Returns a list (best effort) of the owners requiring the value.
	 *  
	 * @param confValue parent config value
	 * @return the list of IReqOwner requiring the value
	 * @throws ModelException 
	 */
	private static @NonNull List<@NonNull IReqOwner> getOwnersRequiringValue(@NonNull IConfigValue confValue) throws ModelException
	{
		// Lists the explicit owners (not null, not AUTO_OWNER) of the parent configurable's
		// configs whose config value is this exact object. An owner appears once per matching
		// config. With no parent configurable the list is empty.
		List<@NonNull IReqOwner> owners = new ArrayList<@NonNull IReqOwner>();

		IConfigurable configurableElement = Utils.getParent(confValue, IConfigurable.class);

		if (configurableElement != null)
		{
			Collection<? extends @NonNull IConfig> requirements = configurableElement.getConfigurations();
			for (IConfig req : requirements)
			{
				IReqOwner reqOwner = req.getOwner();
				if (reqOwner != null && IConfig.AUTO_OWNER != reqOwner && req.getConfigValue() == confValue)
				{
					owners.add(reqOwner);
				}
			}
			return owners;
		}

		return owners;
	}

	/**
	 * Return true if all the conflicts in the collection are due to a conflict on the dynamically configured <code>validatedConfValue</code>
	 * @param conflicts
	 * @param ownerItem
	 * @param validatedConfValue
	 * @param apply
	 * @throws ModelException 
	 */
	private static boolean isAllConflictsOnOtherDynamic(@NonNull Collection<RegisterConflict> conflicts, @NonNull IReqOwner ownerItem,
			@NonNull IConfigValue validatedConfValue, boolean apply) throws ModelException
	{
		// check whether ignoring dynamic conflicts will resolve this conflict
		for (RegisterConflict conflict : conflicts)
		{
			// A conflict passes only if it has exactly two config values and no owner of the first
			// value is related to the owners of the second. In a dry run, when the validated value
			// is involved, ownerItem must also be unrelated to the other value's owners. An empty
			// collection gives true.
			List<@NonNull IConfigValue> confValues = new ArrayList<@NonNull IConfigValue>(conflict.getConflictualConfigValues());
			if (confValues.size() == 2)
			{
				Collection<@NonNull IReqOwner> firstOwners = getOwnersRequiringValue(confValues.get(0));
				Collection<@NonNull IReqOwner> secondOwners = getOwnersRequiringValue(confValues.get(1));
				for (@NonNull
				IReqOwner firstOwner : firstOwners)
				{
					if (firstOwner.isOwnerRelated(secondOwners))
					{
						return false;
					}
				}
				if (!apply)
				{
					if (conflict.getConflictualConfigValues().contains(validatedConfValue))
					{
						IConfigValue firstConfValue = confValues.get(0);
						Collection<@NonNull IReqOwner> otherOwners = firstConfValue == validatedConfValue ? secondOwners : firstOwners;
						if (ownerItem.isOwnerRelated(otherOwners))
							return false;
					}
				}
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	public @NonNull List<@Nullable IConfigValue> getConflictualConfigValues(RegisterConflict conflict, IAssignConfiguration configuration)
	{
		// The result always has exactly two slots, possibly null, because callers read indices 0
		// and 1 without checking the size.
		ArrayList<@Nullable IConfigValue> result = new ArrayList<@Nullable IConfigValue>(2);
		result.add(null);
		result.add(null);

		// Expects exactly two restrictions in the conflict; any other count returns the two nulls.
		List<ISetClearMask> regsInvolved = conflict.getRegistersSettings().getAllRegisterRestrictions();
		if (regsInvolved.size() != 2)
		{
			assert false;
			return result;
		}

		IAssignConfiguration secondRestrictionConfiguration;
		try
		{
			secondRestrictionConfiguration = Utils.getParent(regsInvolved.get(1), IAssignConfiguration.class);
			if (secondRestrictionConfiguration == null)
			{
				assert false;
				return result;
			}

			result.clear();
			// Only the second restriction's owner is tested. If it belongs to the given
			// configuration the pair is swapped; otherwise restriction order is kept.
			if (secondRestrictionConfiguration == configuration)
			{
				result.add(Utils.getParent(regsInvolved.get(1), IConfigValue.class));
				result.add(Utils.getParent(regsInvolved.get(0), IConfigValue.class));
			}
			else
			{
				result.add(Utils.getParent(regsInvolved.get(0), IConfigValue.class));
				result.add(Utils.getParent(regsInvolved.get(1), IConfigValue.class));
			}

		}
		catch (ModelException e)
		{
			result.clear();
			result.add(null);
			result.add(null);
		}
		return result;
	}

	private @Nullable IConfigValue getOwnerConfigValue(@NonNull IReqOwner ownerItem)
	{
		// Reads the field once into a local, so later steps use the same reference even if
		// setPinsModelRef runs meanwhile.
		PinsModelQuery pinsModel = pinsModelRef;

		if (pinsModel == null)
			return null;

		// Returns the first peripheral connection of the owner's non-automatic routing
		// requirement, used as the config value to ignore. It returns null when there is no pins
		// model, no requirement, an automatic one, no connection, no parent configurable or no
		// configs for it, or when another explicit owner of those configs is related to ownerItem.
		RoutingRequirement req = pinsModel.getRoutingRequirement(ownerItem);
		if (req != null && !req.isAutomatic())
		{
			Collection<IPeripheralConnection> connections = req.getPeripheralConnections();
			if (connections.isEmpty())
				return null;

			IPeripheralConnection connection = connections.iterator().next();
			IConfigurable configurable = null;
			try
			{
				configurable = Utils.getParent(connection, IConfigurable.class);
			}
			catch (ModelException e)
			{
				Utils_Console.logConsole_Internal(e.getLocalizedMessage());
			}

			if (configurable != null)
			{
				Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations(connection);
				if (!configs.isEmpty())
				{
					for (IConfig config : configs)
					{
						IReqOwner configOwner = config.getOwner();
						if (!ownerItem.equals(configOwner))
						{
							// Configs owned by ownerItem itself, or by no owner or the automatic
							// owner, never block the result.
							if (configOwner == null || configOwner == IConfig.AUTO_OWNER)
							{
								continue;
							}
							if (ownerItem.isOwnerRelated(configOwner))
								// pin route creates a conflict, do not ignore the claims
								return null;
						}
					}
					return connection;
				}
			}
		}
		return null;
	}

	/**
	 * Two assignments on the same register and step conflict when one sets a bit the other clears,
	 * in either direction. Example: a1 set 0x1, clr 0x2 and a2 set 0x2, clr 0x0 give set2 AND clr1
	 * = 0x2, so a conflict is returned. Either assignment with checkConflict off gives null.
	 */
	static RegisterConflict validate(IAssign assign1, IAssign assign2)
	{
		// we are performing this check only when checkConflict is active
		if ((!assign1.isCheckConflictTrue()) || (!assign2.isCheckConflictTrue()))
		{
			return null;
		}

		// not equal registers or configuration steps can't be in conflict
		String cfgStep1 = assign1.getConfigurationStep();
		String cfgStep2 = assign2.getConfigurationStep();
		String register1 = assign1.getRegister();
		String register2 = assign2.getRegister();

		assert cfgStep1 != null && cfgStep2 != null && register1 != null && register2 != null;

		if (!cfgStep1.equals(cfgStep2) || !register1.equals(register2))
		{
			return null;
		}
		// check intersection of set mask from one with clear from other.

		BigInteger clearMask1 = assign1.getClearMask();
		BigInteger setMask1 = assign1.getSetMask();
		BigInteger clearMask2 = assign2.getClearMask();
		BigInteger setMask2 = assign2.getSetMask();

		BigInteger conflict1 = setMask1.and(clearMask2);
		BigInteger conflict2 = setMask2.and(clearMask1);
		if (!conflict1.equals(BigInteger.ZERO) || !conflict2.equals(BigInteger.ZERO))
		{
			RegisterConflict conflict = new RegisterConflict();
			conflict.setRegister(assign1.getRegister());
			conflict.setFirstAssignment(assign1);
			conflict.setSecondAssignment(assign2);
			return conflict;
		}
		return null;
	}

	/**
	 * A disallow with a null step applies to every step of its register. The assignment conflicts
	 * when it contains the whole forbidden pattern: all disallow set bits in its set mask and all
	 * disallow clear bits in its clear mask. Example: disallow set 0x4 against assign set 0x6, clr
	 * 0x1 gives a conflict. Only the assignment's checkConflict flag is consulted.
	 */
	static RegisterConflict validate(IAssign assign, IDisallow disallow)
	{
		if (!assign.isCheckConflictTrue())
			return null;

		String assignCfgStep = assign.getConfigurationStep();
		String disallowCfgStep = disallow.getConfigurationStep();
		String assignRegister = assign.getRegister();
		String disallowRegister = disallow.getRegister();

		assert assignCfgStep != null && assignRegister != null && disallowRegister != null;

		if ((disallowCfgStep != null && !assignCfgStep.equals(disallowCfgStep)) || !assignRegister.equals(disallowRegister))
		{
			return null;
		}
		BigInteger assignClrMask = assign.getClearMask();
		BigInteger assignSetMask = assign.getSetMask();
		BigInteger disallowClrMask = disallow.getClearMask();
		BigInteger disallowSetMask = disallow.getSetMask();

		if (disallowSetMask.and(assignSetMask).equals(disallowSetMask) && disallowClrMask.and(assignClrMask).equals(disallowClrMask))
		{
			RegisterConflict conflict = new RegisterConflict();
			conflict.setRegister(assign.getRegister());
			conflict.setFirstAssignment(assign);
			conflict.setDisallow(disallow);
			return conflict;
		}
		return null;
	}

	/**
	 * Pending Register updates are flushed first. The returned object is the live global set
	 * itself, so callers' add and remove calls go through its overrides.
	 */
	@SuppressWarnings("null")
	public @NonNull RegistersSettings getGlobalRegisterRequirements()
	{
		updateRegisters();
		return allRequiredRegisters;
	}

	/**
	 * Uses the global assignments as returned, with no step name and no flush of pending register
	 * updates.
	 */
	public @NonNull IRegisterConfigSequence getAllStepsForInitSequence(boolean excludeAutomatic, @Nullable String cfgStrategy)
	{
		return new RegisterConfigSequence(null, allRequiredRegisters.getAssignments(), getNonNullConfigurationSequence(), excludeAutomatic, cfgStrategy);
	}

	public @NonNull IRegisterConfigSequence getAllStepsForInitSequence(@Nullable String stepName, boolean excludeAutomatic, @Nullable String cfgStrategy, int modelType)
	{
		ArrayList<IAssign> assignments;
		// The snapshot is taken under the global set's lock so it never sees a half-finished add
		// or remove. The sequence is then built from the copy outside the lock.
		allRequiredRegisters.lock.lock();
		try
		{
			assignments = new ArrayList<IAssign>(allRequiredRegisters.getAssignments());
		}
		finally
		{
			allRequiredRegisters.lock.unlock();
		}

		return new RegisterConfigSequence(stepName, assignments, getNonNullConfigurationSequence(), excludeAutomatic, cfgStrategy, modelType);
	}

	public void setConfigurationSequence(@SuppressWarnings("hiding") IConfigurationSequenceType configurationSequence)
	{
		this.configurationSequence = configurationSequence;
	}

	public @NonNull IConfigurationSequenceType getNonNullConfigurationSequence()
	{
		// Requires setConfigurationSequence to have run first. The check is an assert, so with
		// assertions disabled the field is returned as it is.
		IConfigurationSequenceType localConfigurationSequence = this.configurationSequence;
		assert localConfigurationSequence != null : "Configuration sequence is not initialized.";
		return localConfigurationSequence;
	}

	public @Nullable IConfigurationSequenceType getConfigurationSequence()
	{
		return configurationSequence;
	}

	public void registerAssignsAndDisallows(@NonNull EObject modelRoot)
	{
		// Walks the whole EMF subtree and registers each assignment and disallow that names a
		// register with that Register. Holding the registers monitor keeps the pass atomic against
		// other map users; the nested getRegister calls re-enter the same monitor. Restrictions
		// without a register name are skipped.
		TreeIterator iterator = modelRoot.eAllContents();
		synchronized (registers)
		{
			while (iterator.hasNext())
			{
				EObject element = (EObject) iterator.next();
				if (element instanceof IAssign)
				{
					IAssign assign = (IAssign) element;
					String regName = assign.getRegister();
					if (regName != null)
						getRegister(regName).registerAssignment(assign);
				}
				else if (element instanceof IDisallow)
				{
					IDisallow disallow = (IDisallow) element;
					String regName = disallow.getRegister();
					if (regName != null)
						getRegister(regName).registerDisallow(disallow);
				}
			}
		}
	}

	/**
	 * Clears the conflicts of all configurables and the automatic conflicts of all functional properties under the model root.
	 */
	public void clearConflictsForConfigurables(EObject modelRoot)
	{
		// Two independent checks because one element can be both a configurable and a functional
		// property, and then gets both clears.
		TreeIterator iterator = modelRoot.eAllContents();
		while (iterator.hasNext())
		{
			EObject element = (EObject) iterator.next();
			if (element instanceof IConfigurable)
			{
				IConfigurable configurable = (IConfigurable) element;
				configurable.getConflicts().clear();
			}
			if (element instanceof IFunctionalPropertyType)
			{
				IFunctionalPropertyType functProperty = (IFunctionalPropertyType) element;
				functProperty.clearAutoConflicts();
			}
		}
	}

	public boolean registerRefresherAutoProperties(IRefresher refresher)
	{
		return automaticPropertiesRefresher.add(refresher);
	}

	public boolean unregisterRefresherAutoProperties(IRefresher refresher)
	{
		return automaticPropertiesRefresher.remove(refresher);
	}

	public void fireAutomaticPropRefresh()
	{
		// Iterating a snapshot lets a refresher register or unregister refreshers during refresh
		// without disturbing the loop.
		for (IRefresher refresher : new ArrayList<IRefresher>(automaticPropertiesRefresher))
			refresher.refresh();
	}

	public void startOperation()
	{
		// A second call on the same thread before endOperation replaces the list and drops the
		// runnables queued so far.
		synchronized (toRunAfterOperation)
		{
			toRunAfterOperation.put(Thread.currentThread(), new ArrayList<Runnable>());
		}
		ownersRefresher.beginTransaction();
	}

	/**
	 * Returns false when the current thread has no open operation; the runnable is then not queued
	 * and never runs.
	 */
	public boolean scheduleAfterOperation(Runnable runnable)
	{
		synchronized (toRunAfterOperation)
		{
			Collection<Runnable> runnables = toRunAfterOperation.get(Thread.currentThread());
			if (runnables == null)
			{
				// Nobody is listening.
				return false;
			}
			return runnables.add(runnable);
		}
	}

	public void endOperation()
	{
		// The list is removed under the lock but run outside it. Runnables that try to schedule
		// more work during this phase get false, because the entry is already gone.
		Collection<Runnable> runnables = null;
		synchronized (toRunAfterOperation)
		{
			Thread key = Thread.currentThread();
			runnables = toRunAfterOperation.remove(key);
		}

		// Without a matching startOperation nothing happens here, including no endTransaction.
		// Register updates are flushed before assign configurations so parent config values are
		// recomputed from current registers.
		if (runnables != null)
		{
			updateRegisters();
			updateAssignConfigurations();
			for (Runnable runnable : runnables)
				runnable.run();

			// Runnables could have originated writes
			updateRegisters();
			updateAssignConfigurations();
			ownersRefresher.endTransaction();
		}
	}

	private void updateAssignConfigurations()
	{
		// Swapping in a new set before iterating means configurations queued by
		// updateParentConfigValue land in the next round instead of the one being iterated.
		Collection<IAssignConfiguration> configurations = assignConfigurationsToUpdate;
		assignConfigurationsToUpdate = new HashSet<IAssignConfiguration>();
		for (IAssignConfiguration configuration : configurations)
			configuration.updateParentConfigValue();
	}

	/**
	 * Backed by a set, so queuing the same configuration twice leads to one update.
	 */
	public void addAssignConfigurationToUpdate(@NonNull IAssignConfiguration assignConfiguration)
	{
		assignConfigurationsToUpdate.add(assignConfiguration);
	}

	public void registerPendingAutoConfig(IConfigurable configurable, IConfigValue confValue)
	{
		pendingAutoConfigs.put(configurable, confValue);
	}

	public void clearPendingAutoConfigs()
	{
		pendingAutoConfigs.clear();
	}

	public void runPendingAutoConfigurations()
	{
		// Walks a snapshot, tries each pending value with the automatic owner, and removes only
		// the successful entries at the end. Failed ones stay for the next run.
		ArrayList<Entry<IConfigurable, IConfigValue>> toDelete = new ArrayList<Map.Entry<IConfigurable, IConfigValue>>();
		for (Entry<IConfigurable, IConfigValue> entry : new ArrayList<Entry<IConfigurable, IConfigValue>>(pendingAutoConfigs.entrySet()))
		{
			IConfigurable configurable = entry.getKey();
			IConfigValue value = entry.getValue();
			if (configurable.applyConfig(value, IConfig.AUTO_OWNER, false))
				toDelete.add(entry);
		}
		pendingAutoConfigs.entrySet().removeAll(toDelete);
	}

	/**
	 * An assignment without a register name trips an assert and otherwise yields an empty set.
	 */
	public @NonNull Set<IAssign> getRequiredAssignments(@NonNull IAssign assign)
	{
		String registerName = assign.getRegister();
		if (registerName == null)
		{
			assert false;
			return CollectionsUtils.emptySet();
		}
		return getRegister(registerName).getRequiredAssignments(assign);
	}

	public @NonNull Set<IAssign> getActiveAssignMents(@NonNull IAssign assign)
	{
		String registerName = assign.getRegister();
		if (registerName == null)
		{
			assert false;
			return CollectionsUtils.emptySet();
		}
		return getRegister(registerName).getActiveAssignments(assign);
	}

	public @NonNull Set<IAssign> getActiveAssignMents(@NonNull String step, @NonNull String registerName)
	{
		return getRegister(registerName).getActiveAssignments(step);
	}

	public void setPinsModelRef(PinsModelQuery pinsModelRef)
	{
		this.pinsModelRef = pinsModelRef;
	}

	/**
	 * Every assignment must have, among the active assignments its Register returns for it, at
	 * least one whose configurable holds a config with an explicit owner (not null, not
	 * AUTO_OWNER). When onlyStatic is set, that config must also have init type 0. No assignments
	 * gives false. Parent lookup failures are logged; a missing configurable contributes no
	 * configs, and a missing config value is passed on as null.
	 */
	public static boolean registerSettingsRequired(RegistersSettings registersSettings, RegisterConfigurations registerConfigurations, boolean onlyStatic)
	{
		Collection<IAssign> assignments = registersSettings.getAssignments();
		if (assignments.isEmpty())
			return false;

		// check whether for each register the required properties have been activated 
		for (IAssign assignment : assignments)
		{
			boolean assignRequired = false;
			Set<IAssign> assigns = registerConfigurations.getActiveAssignMents(assignment);
			if (assigns == null)
				// no required properties were found
				return false;

			Set<IConfig> configs = new HashSet<IConfig>();
			for (IAssign assign : assigns)
			{
				IConfigurable configurable = null;
				try
				{
					configurable = Utils.getParent(assign, IConfigurable.class);
				}
				catch (ModelException e)
				{
					ServiceActivator.logError(e);
				}
				IConfigValue configValue = null;
				try
				{
					configValue = Utils.getParent(assign, IConfigValue.class);
				}
				catch (ModelException e)
				{
					ServiceActivator.logError(e);
				}
				if (configurable != null)
					configs.addAll(configurable.getConfigurations(configValue));
			}
			for (IConfig config : configs)
			{
				if (config.getOwner() == null)
					continue;
				if (config.getOwner().equals(IConfig.AUTO_OWNER))
					continue;
				if (onlyStatic && config.getInitType() != 0)
					continue;
				assignRequired = true;

				break;
			}
			if (!assignRequired)
				return false;
		}
		return true;
	}

	/**
	 * The method provides information whether the <code>registersSettigs</code> have been triggered by user. In
	 * other words, for registersSettings to be created by user one assignment must be explicitely set by user. Even though
	 * pin requirements are registered for a property, if the automated property settings remove set clear masks then these will
	 * have no effect to the registers. Therefore there is no way how the user can check that he/she has enabled the property.
	 * User can only check for peripheral signal settings.
	 * 
	 * For the registers to be considered as triggered by user there should be at least one assignment which is required by
	 * some user settings.
	 * 
	 * Note: Only registers are taken into account, pin signals are ignored.
	 * 
	 * @return true or false
	 */
	public boolean isRequiredByUser(@NonNull RegistersSettings registersSettings, boolean onlyStatic)
	{
		// Every assignment needs at least one required assignment on its register, or the answer
		// is false. With onlyStatic, one of those required assignments must also belong to a
		// configurable with a config that isSetByUser and has init type 0. Without onlyStatic,
		// non-empty required lists are enough.
		Collection<IAssign> assignments = registersSettings.getAssignments();
		if (assignments.isEmpty())
			return false;

		// check whether this requirement is required by outer user settings
		for (IAssign assignment : assignments)
		{
			assert assignment != null;
			Collection<IAssign> assigns = getRequiredAssignments(assignment);

			if (assigns.isEmpty())
				// there is no active require
				return false;

			if (onlyStatic)
			{
				// for static we need to check 
				boolean assignRequired = false;
				for (IAssign assign : assigns)
				{
					IConfigurable configurable = null;
					IConfigValue configValue = null;
					try
					{
						configurable = Utils.getParent(assign, IConfigurable.class);
						configValue = Utils.getParent(assign, IConfigValue.class);
					}
					catch (ModelException e)
					{
						PEDebug.printStackTraceForDebug(e);
					}
					if (configurable != null)
					{
						Collection<? extends IConfig> configs = configurable.getConfigurations(configValue);
						for (IConfig config : configs)
						{
							if (config.isSetByUser() && config.getInitType() == 0)
							{
								assignRequired = true;
								break;
							}
						}
						if (assignRequired)
							break;
					}
				}
				if (!assignRequired)
					return false;
			}
		}
		return true;

	}

	public @NonNull OwnersRefresher getOwnersRefresher()
	{
		return ownersRefresher;
	}

	public void addRegisterToUpdate(@NonNull Register register)
	{
		// Backed by a set, so a register queued several times before the next flush is updated
		// once.
		synchronized (registersToUpdate)
		{
			registersToUpdate.add(register);
		}
	}

	public void updateRegisters()
	{
		synchronized (registersToUpdate)
		{
			// The queue is copied and cleared before the updates run. A register re-queued during
			// update (the monitor is reentrant on this thread) waits for the next updateRegisters
			// call.
			ArrayList<Register> queue = new ArrayList<Register>(registersToUpdate);
			registersToUpdate.clear();
			for (Register register : queue)
				register.update();
		}
	}

	private static String getSignalLocation(@NonNull IConnectableSignal signal, Messages messages)
	{
		// Builds a readable location: a message prefix plus id for non-peripheral pin functions.
		// Otherwise it joins the peripheral type id, the parent peripheral signal id and the
		// signal id with commas, for example "T1,S1,C1". Parts whose lookup fails or finds nothing
		// are left out.
		if (signal instanceof INonPeripheralPinFunctionType)
		{
			return messages.RegisterConfigurations_PinsModelErrorNonPeripheralPinFunction + signal.getId();
		}
		StringBuilder result = new StringBuilder();
		IPeripheralTypeType peripheralType = null;
		IPeripheralSignalType peripheralSignal = null;
		try
		{
			peripheralType = Utils.getParent(signal, IPeripheralTypeType.class);
			if (!(signal instanceof IPeripheralSignalType))
			{
				peripheralSignal = Utils.getParent(signal, IPeripheralSignalType.class);
			}
		}
		catch (ModelException e)
		{
		}
		if (peripheralType != null)
		{
			result.append(peripheralType.getId()).append(",");
		}
		if (peripheralSignal != null)
		{
			result.append(peripheralSignal.getId()).append(",");
		}
		result.append(signal.getId());
		return result.toString();
	}

	/**
	 * Validates the pins and property models of the processor and reports found problems.
	 * 
	 * @param processor
	 * @param processorName
	 * @param problems collects the error messages
	 */
	public static void validatePinsAndPropertyModels(@NonNull IPeripheralsModel processor, @NonNull String processorName, @NonNull TStringList problems,
			@Nullable IProgressMonitor monitor, boolean forceValidation)
	{
		// Checks the pins model and then the property model of a processor, each only when it is
		// file based and changed since its last validation. Along the way it gathers the default
		// register settings of both. Finally it reports conflicts among all those defaults.
		// Problems are appended to the list, with each section heading emitted once, just before
		// the section's first problem.
		IPinsModel pinsModel = processor.getPinsModel();
		ISignalConfigurationType pinsXmlModel = null;
		IPropertyModel propertyModel = processor.getPropertyModel();
		IPropertyConfigurationType propertyXmlModel = null;
		boolean afterResetValuesEnabled = processor.isEnabledAfterResetValues();
		String heading = null;
		RegistersSettings defaultRegistersSettings = new RegistersSettings();
		HashMap<IAssign, IAssign> assignsCopyToOriginal = new HashMap<IAssign, IAssign>();
		HashMap<String, Set<IRoutingVector>> pinSigToRoutingVectors = new HashMap<String, Set<IRoutingVector>>();
		HashMap<String, Set<IRoutingVector>> pinSigToDupRoutingVectors = new HashMap<String, Set<IRoutingVector>>();
		String pinsModelFileName = null;
		String propertyModelFileName = null;
		Messages messages = processor.getMessages();

		// Cancellation is checked between phases. Each model phase reports 2 work units and the
		// final conflict check 1, matching the 5 per processor from getModelsValidationWorkUnits.
		if (monitor != null && monitor.isCanceled())
			return;

		if (pinsModel != null)
			pinsXmlModel = pinsModel.getModel();

		if (afterResetValuesEnabled)
		{
			// The message is added once and the local flag is cleared. That flag gates the
			// after-reset checks further down.
			problems.add(UtilsText.safeString(messages.RegisterConfigurations_AfterResetValuesNotSupported));
			afterResetValuesEnabled = false;
		}

		if (pinsXmlModel != null)
		{
			String fileName = pinsXmlModel.getFileName();
			if (fileName != null) // validate just file based models
			{
				// Validation is skipped when the recorded age for this file equals the current
				// one, unless forced. The map is static, so the record is shared by every
				// processor and call.
				Integer curFileAge = Integer.valueOf(Idea2Text.sysfileAge(fileName));
				Integer validatedFileAge = validatedModelFileNames.get(fileName);
				pinsModelFileName = fileName;
				if (forceValidation || validatedFileAge == null || validatedFileAge.intValue() != curFileAge.intValue())
				{
					validatedModelFileNames.put(fileName, curFileAge);

					// heading is set to null right after it is first printed, so a section without
					// problems adds no heading at all.
					heading = String.format(messages.RegisterConfigurations_PinsModelHeading, processorName, fileName);

					if (monitor != null)
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPinsModelDefVal + processorName);

					// iterate through pins model for validation purposes
					for (TreeIterator iterator = pinsXmlModel.eAllContents(); iterator.hasNext();)
					{
						EObject element = (EObject) iterator.next();
						if (element instanceof IPeripheralTypeType)
						{
							IPeripheralTypeType peripheralType = (IPeripheralTypeType) element;
							if (UtilsText.isEmpty(peripheralType.getDescription()))
							{
								String message = String.format(messages.RegisterConfigurations_PinsModelErrorPeripheralTypeDescription, peripheralType.getName());
								assert message != null;
								if (heading != null)
								{
									problems.add(heading);
									heading = null;
								}
								problems.add(message);
							}
						}

						if (element instanceof IConnectableSignal)
						{
							IConnectableSignal connectableSignal = (IConnectableSignal) element;
							boolean isPeripheralSignalWithChannels = false;

							// A peripheral signal with at least one channel may lack its own
							// description; any other connectable signal must have one.
							if (element instanceof IPeripheralSignalType)
							{
								ISignalChannelsType sigChannels = ((IPeripheralSignalType) element).getSignalChannels();
								isPeripheralSignalWithChannels = sigChannels != null ? !sigChannels.getSignalChannel().isEmpty() : false;
							}

							if (UtilsText.isEmpty(connectableSignal.getDescription()) && !isPeripheralSignalWithChannels)
							{
								String message = String.format(messages.RegisterConfigurations_PinsModelErrorSignalDescription, getSignalLocation(connectableSignal, messages));
								assert message != null;
								if (heading != null)
								{
									problems.add(heading);
									heading = null;
								}
								problems.add(message);
							}
						}
						else if (element instanceof IPeripheralType)
						{
							IPeripheralType peripheral = (IPeripheralType) element;
							if (!peripheral.getName().equals(peripheral.getId()))
							{
								String message = String.format(messages.RegisterConfigurations_PinsModelErrorPrphNameId, peripheral.getName(), peripheral.getId());
								assert message != null;
								if (heading != null)
								{
									problems.add(heading);
									heading = null;
								}
								problems.add(message);
							}
						}
						else if (element instanceof IPeripheralConnection)
						{
							IPeripheralConnection peripheralConnection = (IPeripheralConnection) element;
							// The default configuration is the first one, unless some
							// configuration is flagged default; when several are flagged, the last
							// flagged one wins. Only its assignments, not its disallows, join the
							// default settings.
							if (peripheralConnection.isDefault())
							{
								Collection<IConfigurationType> configurations = peripheralConnection.getConfiguration();
								IConfigurationType defaultConfiguration = null;
								for (IConfigurationType configuration : configurations)
								{
									if (defaultConfiguration == null)
										defaultConfiguration = configuration;

									if (configuration.isDefault())
										defaultConfiguration = configuration;
								}
								if (defaultConfiguration != null)
								{
									RegistersSettings regSettings = new RegistersSettings();
									regSettings.add(defaultConfiguration.getRegistersSettings().getAssignments());
									if (afterResetValuesEnabled && !Register.isActiveAfterReset(regSettings, processor))
									{
										String pinSigName = peripheralConnection.getParentConfiguredRoute().getName();
										RoutingVector routingVector = peripheralConnection.getRoutingVector();
										String message = String.format(messages.RegisterConfigurations_PinsModelErrorDefaultConnection, pinSigName, routingVector);
										assert message != null;
										if (heading != null)
										{
											problems.add(heading);
											heading = null;
										}
										problems.add(message);
									}
									defaultRegistersSettings.add(regSettings);
								}
							}
							IUnroutedPinFunctionRefType unroutedPinFunction = peripheralConnection.getUnroutedPinFunctionRef();
							if (unroutedPinFunction != null)
							{
								ConfiguredRoute parentRoute = peripheralConnection.getParentConfiguredRoute();
								// Reported only for a parent route whose getType() is not 1; a
								// null parent route is not reported.
								if ((parentRoute != null) && (parentRoute.getType() != 1))
								{
									String message = String.format(messages.RegisterConfigurations_UnroutedPinFunctionNotOnPin, unroutedPinFunction.getId(), parentRoute.getName());
									assert message != null;
									if (heading != null)
									{
										problems.add(heading);
										heading = null;
									}
									problems.add(message);
								}
							}
							// Records routing vectors per pin-signal model id. When a second equal
							// vector arrives for the same id, Set.add returns false and the vector
							// is stored in the duplicates map, where it appears once however many
							// more repeats follow.
							RoutingVector routingVector = peripheralConnection.getRoutingVector();
							ConfiguredRoute pinSigRoute = peripheralConnection.getParentConfiguredRoute();
							if ((routingVector != null) && (pinSigRoute != null))
							{
								String pinSigId = pinSigRoute.getModel().getId();
								Set<IRoutingVector> vectors = pinSigToRoutingVectors.get(pinSigId);
								if (vectors == null)
								{
									HashSet<IRoutingVector> newVectors = new HashSet<IRoutingVector>();
									newVectors.add(routingVector);
									pinSigToRoutingVectors.put(pinSigId, newVectors);
								}
								else if (!vectors.add(routingVector))
								{
									Set<IRoutingVector> dupVectors = pinSigToDupRoutingVectors.get(pinSigId);
									if (dupVectors == null)
									{
										HashSet<IRoutingVector> newVectors = new HashSet<IRoutingVector>();
										newVectors.add(routingVector);
										pinSigToDupRoutingVectors.put(pinSigId, newVectors);
									}
									else
									{
										dupVectors.add(routingVector);
									}
								}
							}
						}
						else if (element instanceof IFunctionalPropertyType)
						{
							IFunctionalPropertyType functionalProperty = (IFunctionalPropertyType) element;
							String defaultStateId = functionalProperty.getDefault();
							if (defaultStateId != null)
							{
								// Same default-configuration choice as for connections. A property
								// without a default is reported only when it declares states.
								IStateType defaultState = functionalProperty.getState(defaultStateId, null);
								if (defaultState != null)
								{
									Collection<IConfigurationType> configurations = defaultState.getConfiguration();
									IConfigurationType defaultConfiguration = null;
									for (IConfigurationType configuration : configurations)
									{
										if (defaultConfiguration == null)
											defaultConfiguration = configuration;

										if (configuration.isDefault())
											defaultConfiguration = configuration;
									}
									if (defaultConfiguration != null)
									{
										RegistersSettings regSettings = new RegistersSettings();
										regSettings.add(defaultConfiguration.getRegistersSettings().getAssignments());
										if (afterResetValuesEnabled && !Register.isActiveAfterReset(regSettings, processor))
										{
											String message = String.format(messages.RegisterConfigurations_PinsModelErrorDefaultState,
													functionalProperty.getSpecification());
											assert message != null;
											if (heading != null)
											{
												problems.add(heading);
												heading = null;
											}
											problems.add(message);
										}
										defaultRegistersSettings.add(regSettings);
									}
								}
							}
							else
							{
								List<IStateType> possibleStates = functionalProperty.getState();
								if (possibleStates != null && !possibleStates.isEmpty())
								{
									String message = String.format(messages.RegisterConfigurations_PinsModelErrorNoDefaultState, functionalProperty.getSpecification());
									assert message != null;
									if (heading != null)
									{
										problems.add(heading);
										heading = null;
									}
									problems.add(message);
								}
							}
						}
						else if (element instanceof IConnectionSpecificExceptionType)
						{
							IConnectionSpecificExceptionType connSpecException = (IConnectionSpecificExceptionType) element;
							String defaultStateId = connSpecException.getDefault();
							if (defaultStateId != null)
							{
								// Same default handling as functional properties, but a missing
								// default id is not reported here.
								IStateType defaultState = connSpecException.getState(defaultStateId);
								if (defaultState != null)
								{
									Collection<IConfigurationType> configurations = defaultState.getConfiguration();
									IConfigurationType defaultConfiguration = null;
									for (IConfigurationType configuration : configurations)
									{
										if (defaultConfiguration == null)
											defaultConfiguration = configuration;

										if (configuration.isDefault())
											defaultConfiguration = configuration;
									}
									if (defaultConfiguration != null)
									{
										RegistersSettings regSettings = new RegistersSettings();
										regSettings.add(defaultConfiguration.getRegistersSettings().getAssignments());
										if (afterResetValuesEnabled && !Register.isActiveAfterReset(regSettings, processor))
										{
											String message = String.format(messages.RegisterConfigurations_PinsModelErrorDefaultState,
													connSpecException.getSpecification());
											assert message != null;
											if (heading != null)
											{
												problems.add(heading);
												heading = null;
											}
											problems.add(message);
										}
										defaultRegistersSettings.add(regSettings);
									}
								}
							}
						}
					}
					if (!pinSigToDupRoutingVectors.isEmpty())
					{
						if (heading != null)
						{
							problems.add(heading);
							heading = null;
						}
						for (Entry<String, Set<IRoutingVector>> entry : pinSigToDupRoutingVectors.entrySet())
						{
							StringBuilder message = new StringBuilder();
							message.append(String.format(messages.RegisterConfigurations_PinsModelErrorDupPinConnection, entry.getKey()));
							boolean addComma = false;
							for (IRoutingVector vector : entry.getValue())
							{
								if (addComma)
									message.append(",");
								// Each duplicate renders as a quoted "instance,signal" pair, with
								// ",channel" appended when a channel id exists, for example
								// "\"I0,S,2\"". Entries are separated by commas and the message
								// ends with a period.
								message.append(String.format("\"%s,%s%s\"", vector.getPeripheralInstanceId(), //$NON-NLS-1$
										vector.getPeripheralSignalId(), vector.getChannelId() != null ? "," + vector.getChannelId() : ""));
								addComma = true;
							}
							message.append(".");
							problems.add(UtilsText.safeToString(message));
						}
					}

					// all other validations except of syntactic against emf model must be done here 

					if (monitor != null)
					{
						if (monitor.isCanceled())
						{
							// Forgetting the file's age on cancel makes the next run validate this
							// model again.
							validatedModelFileNames.remove(fileName);
							return;
						}
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPinsModelEmfModel + processorName);
					}

					// syntactic validation against the emf model, problems are collected into the list
					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(pinsXmlModel, pinsXmlModel.getFileName(), problems);
					// Runs the EMF validation synchronously and appends its findings to the same
					// problem list, unlike the scheduled, list-less validation in the loader.
					runnableEmfValidator.run();
				}
			}
		}

		if (monitor != null)
		{
			monitor.worked(2);
			if (monitor.isCanceled())
				return;
		}

		if (propertyModel != null)
			propertyXmlModel = propertyModel.getPropertyModelConfiguration();

		if (propertyXmlModel != null)
		{
			String fileName = propertyXmlModel.getFileName();
			if (fileName != null) // validate only file based models
			{
				Integer curFileAge = Integer.valueOf(Idea2Text.sysfileAge(fileName));
				Integer validatedFileAge = validatedModelFileNames.get(fileName);
				propertyModelFileName = fileName;
				if (forceValidation || validatedFileAge == null || validatedFileAge.intValue() != curFileAge.intValue())
				{
					validatedModelFileNames.put(fileName, curFileAge);

					heading = String.format(messages.RegisterConfigurations_PropertyModelHeading, processorName, fileName);

					if (monitor != null)
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPropModelDefVal + processorName);

					// iterate through property model for validation purposes
					for (TreeIterator iterator = propertyXmlModel.eAllContents(); iterator.hasNext();)
					{
						EObject element = (EObject) iterator.next();
						if (element instanceof IEnumProperty)
						{
							IEnumProperty enumProperty = (IEnumProperty) element;
							String defaultStateId = enumProperty.getDefault();
							if (defaultStateId != null)
							{
								RegistersSettings regSettings = new RegistersSettings();
								// The enum's default state contributes the assignments of its
								// configuration. If the state id is not found, an empty settings
								// object is still added.
								com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType stateType = enumProperty.getStateId(defaultStateId);
								if (stateType != null)
								{
									IEnumConfiguration stateConf = stateType.getConfiguration();
									regSettings.add(stateConf.getRegistersSettings().getAssignments());
								}
								if (afterResetValuesEnabled && !Register.isActiveAfterReset(regSettings, processor))
								{
									String message = String.format(messages.RegisterConfigurations_PropertyModelErrorDefaultState, enumProperty.getSpecification());
									assert message != null;
									if (heading != null)
									{
										problems.add(heading);
										heading = null;
									}
									problems.add(message);
								}
								defaultRegistersSettings.add(regSettings);
							}
						}
						else if (element instanceof INumeralProperty)
						{
							INumeralProperty numeralProperty = (INumeralProperty) element;
							double defaultDoubleValue = numeralProperty.getDefault();
							// The double default is truncated by the cast, so 3.9 becomes 3 before
							// the expression is evaluated.
							BigInteger defaultValue = BigInteger.valueOf((long) defaultDoubleValue);
							if (defaultValue != null)
							{
								RegistersSettings regSettings = new RegistersSettings();
								ExpressionValue result = numeralProperty.getExpression().evaluate(defaultValue);
								if (result != null)
								{
									Number resultValue = result.getValue();
									assert (!result.isFailed() && resultValue instanceof BigInteger);
									ArrayList<IExprAssign> newAssignments = new ArrayList<IExprAssign>();
									INumeralConfiguration numeralConfiguration = numeralProperty.getConfiguration();
									for (IExprAssign assign : numeralConfiguration.getExprAssign())
									{
										// Each expression assignment is copied before the what-if
										// result is set, so the model's own assignments stay
										// unchanged. The copy is mapped to its original for the
										// conflict report below.
										IExprAssign newAssign = EcoreUtil.copy(assign);
										if (newAssign != null)
										{
											newAssign.setExpressionResultWhatIf((BigInteger) resultValue);
											newAssignments.add(newAssign);
											assignsCopyToOriginal.put(newAssign, assign);
										}
									}
									regSettings.add(newAssignments);
									if (afterResetValuesEnabled && !Register.isActiveAfterReset(regSettings, processor))
									{
										String message = String.format(messages.RegisterConfigurations_PropertyModelErrorDefaultValue, numeralProperty.getSpecification());
										assert message != null;
										if (heading != null)
										{
											problems.add(heading);
											heading = null;
										}
										problems.add(message);
									}
									defaultRegistersSettings.add(regSettings);
								}
								else
								{
									assert false;
								}
							}
						}
					}

					// all other validations except of syntactic against emf model must be done here 

					if (monitor != null)
					{
						if (monitor.isCanceled())
						{
							validatedModelFileNames.remove(fileName);
							return;
						}
						monitor.setTaskName(messages.RegisterConfigurations_ValidatingPropModelEmfModel + processorName);
					}

					// syntactic validation against the emf model, problems are collected into the list
					RunnableEmfValidator runnableEmfValidator = new RunnableEmfValidator(propertyXmlModel, propertyXmlModel.getFileName(), problems);
					runnableEmfValidator.run();
				}
			}
		}

		if (monitor != null)
		{
			monitor.worked(2);
			if (monitor.isCanceled())
				return;
			monitor.setTaskName(messages.RegisterConfigurations_CheckingDefaultValuesConflicts + processorName);
		}

		// The file parts of the heading appear only for models whose file name was recorded above;
		// the joining word appears only when both are present.
		heading = String.format(messages.RegisterConfigurations_HeadingDefaultValues, processorName, pinsModelFileName != null ? String.format(
				messages.RegisterConfigurations_PinsModelDesc, pinsModelFileName) : "", (pinsModelFileName != null && propertyModelFileName != null) ? messages.RegisterConfigurations_And : "",
				propertyModelFileName != null ? String.format(messages.RegisterConfigurations_PropertyModelDesc, propertyModelFileName) : "");

		// Checks all collected defaults against each other. The reported mask is the disallow's
		// clear OR set bits, or, for two assignments, (clr1 AND set2) OR (set1 AND clr2). Example:
		// clr1 0x3, set1 0x4, clr2 0x4, set2 0x1 gives 0x1 OR 0x4 = 0x5, printed in hex as "5".
		Collection<RegisterConflict> conflicts = validate(defaultRegistersSettings);
		for (RegisterConflict conflict : conflicts)
		{
			Collection<IConfigurable> valuesInConflict = new ArrayList<IConfigurable>();
			BigInteger conflictMask = null;
			IDisallow disallow = conflict.getDisallow();
			IAssign firstAssign = conflict.getFirstAssignment();
			IAssign secondAssign = conflict.getSecondAssignment();

			assert firstAssign != null;

			String register = firstAssign.getRegister();

			if (disallow != null)
			{
				conflictMask = disallow.getClearMask().or(disallow.getSetMask());
			}
			else if (secondAssign != null)
			{
				BigInteger firstClrMask = firstAssign.getClearMask();
				BigInteger firstSetMask = firstAssign.getSetMask();
				BigInteger secondClrMask = secondAssign.getClearMask();
				BigInteger secondSetMask = secondAssign.getSetMask();
				conflictMask = firstClrMask.and(secondSetMask).or(firstSetMask.and(secondClrMask));
			}

			for (ISetClearMask registerRestriction : conflict.getRegistersSettings().getAllRegisterRestrictions())
			{
				ISetClearMask origRegRestr = registerRestriction;
				if (registerRestriction instanceof IAssign)
				{
					// Copies made by EcoreUtil.copy have no container, so the parent lookup must
					// use the original assignment. Non-copied restrictions map to themselves.
					origRegRestr = assignsCopyToOriginal.get(registerRestriction);
					if (origRegRestr == null)
						origRegRestr = registerRestriction;
				}

				try
				{
					IConfigurable confValue = Utils.getParent(origRegRestr, IConfigurable.class);
					if (confValue != null)
						valuesInConflict.add(confValue);
				}
				catch (ModelException e)
				{
					PEDebug.printStackTraceForDebug(e);
				}
			}
			// A message is produced only when exactly two configurables were found and both the
			// mask and the register name are known.
			if (valuesInConflict.size() == 2 && conflictMask != null && register != null)
			{
				IConfigurable[] valuesArray = valuesInConflict.toArray(new IConfigurable[2]);

				String message = String.format(messages.RegisterConfigurations_PinsPropertyModelsErrorDefValConflict, valuesArray[0].getSpecification(),
						valuesArray[1].getSpecification(), register, conflictMask.toString(16));
				assert message != null;
				if (heading != null)
				{
					problems.add(heading);
					heading = null;
				}
				problems.add(message);
			}
			else
			{
				assert false;
			}
		}

		if (monitor != null)
			monitor.worked(1);
	}

	/**
	 * Maps a validated model file name to the file age recorded when it was last validated; read
	 * and written only by validatePinsAndPropertyModels.
	 */
	private static Map<String, Integer> validatedModelFileNames = new HashMap<String, Integer>();

	public static int getModelsValidationWorkUnits(@Nullable Collection<IComponentReference> processors)
	{
		// Counts 5 work units for each processor component; a null collection gives 0.
		int result = 0;
		if (processors != null)
		{
			for (IComponentReference processorComponent : processors)
				if (processorComponent.isProcessor())
					result += 5;
		}
		return result;
	}

	/**
	 * Class collects assignments and disallows. Holds separate list of active assignments.
	 *
	 */
	class GlobalRegistersSettings extends RegistersSettings
	{
		/**
		 * Reentrant, so an add or remove that triggers nested calls on the same thread does not
		 * deadlock. getAllStepsForInitSequence also takes it to copy the assignments.
		 */
		private final ReentrantLock lock = new ReentrantLock();

		@Override
		public boolean add(RegistersSettings otherSettings)
		{
			lock.lock();
			try
			{
				// Follow-up work runs only when the base set reports a change. All assignments of
				// otherSettings are then marked active and put on their Register's active list,
				// and all its disallows likewise.
				boolean registersUpdate = super.add(otherSettings);
				if (registersUpdate)
				{
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS)
					{
						Collection<ISetClearMask> addRegisters = otherSettings.getAllRegisterRestrictions();
						for (ISetClearMask addRegister : addRegisters)
							System.out.println("Added: " + addRegister);
					}
					Collection<IAssign> newAssignments = otherSettings.getAssignments();
					for (IAssign newAssign : newAssignments)
					{
						// TODO Check whether these can be active yet
						newAssign.setActive(true);
						addActiveAssignment(newAssign);
					}
					Collection<IDisallow> newDisallows = otherSettings.getDisallows();
					for (IDisallow newDisallow : newDisallows)
					{
						assert newDisallow != null;
						addActiveDisallow(newDisallow);
					}
				}
				return registersUpdate;
			}
			finally
			{
				lock.unlock();
			}
		}

		@Override
		public boolean remove(RegistersSettings otherSettings)
		{
			lock.lock();
			try
			{
				// Mirrors add, and also queues one runnable per removed assignment. After the
				// current operation, that runnable restores the default configuration of the
				// assignment's configurable once no configurations remain. Outside an operation
				// the queueing is refused and the check never runs.
				boolean registersUpdate = super.remove(otherSettings);
				if (registersUpdate)
				{
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS)
					{
						Collection<ISetClearMask> removedRegisters = otherSettings.getAllRegisterRestrictions();
						for (ISetClearMask removedRegister : removedRegisters)
							System.out.println("Removed: " + removedRegister);
					}
					Collection<IAssign> removedAssignments = otherSettings.getAssignments();
					for (final IAssign removedAssign : removedAssignments)
					{
						removeActiveAssignment(removedAssign);
						removedAssign.setActive(false);
						scheduleAfterOperation(new Runnable()
						{

							@Override
							public void run()
							{
								IConfigurable configurable;
								try
								{
									configurable = Utils.getParent(removedAssign, IConfigurable.class);
									if (configurable != null && configurable.getConfigurations().size() == 0)
									{
										configurable.setDefaultConfiguration();
									}
								}
								catch (ModelException e)
								{
									ServiceActivator.logError(e);
								}
							}
						});
					}

					Collection<IDisallow> removedDisallows = otherSettings.getDisallows();
					if (removedDisallows != null)
					{
						for (IDisallow removedDisallow : removedDisallows)
						{
							assert removedDisallow != null;
							removeActiveDisallow(removedDisallow);
						}
					}
				}
				return registersUpdate;
			}
			finally
			{
				lock.unlock();
			}
		}

		@Override
		public boolean add(Collection<? extends ISetClearMask> registerRestrictions)
		{
			lock.lock();
			try
			{
				// Dispatches each restriction by type after a successful base add: assignments
				// become active and are listed on their Register, disallows are listed as active.
				boolean registersUpdate = super.add(registerRestrictions);
				if (registersUpdate)
				{
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS)
						for (ISetClearMask addRegister : registerRestrictions)
							System.out.println("Added: " + addRegister);

					for (ISetClearMask registerRestriction : registerRestrictions)
					{
						// add to active lists
						if (registerRestriction instanceof IAssign)
						{
							IAssign newAssign = (IAssign) registerRestriction;
							// TODO Check whether these can be active yet
							newAssign.setActive(true);
							addActiveAssignment(newAssign);
						}
						else if (registerRestriction instanceof IDisallow)
						{
							IDisallow newDisallow = (IDisallow) registerRestriction;
							addActiveDisallow(newDisallow);
						}
					}
				}
				return registersUpdate;
			}
			finally
			{
				lock.unlock();
			}
		}

		@Override
		public boolean remove(Collection<? extends ISetClearMask> registerRestrictions)
		{
			lock.lock();
			try
			{
				// Same as the settings-based remove, dispatching per restriction type; removed
				// assignments also get the deferred default-configuration check.
				boolean registersUpdate = super.remove(registerRestrictions);
				if (registersUpdate)
				{
					if (ServiceActivator.DEBUG_GLOBAL_REGISTERS)
						for (ISetClearMask removedRegister : registerRestrictions)
							System.out.println("Removed: " + removedRegister);
					for (ISetClearMask registerRestriction : registerRestrictions)
					{
						// remove from active lists
						if (registerRestriction instanceof IAssign)
						{
							final IAssign newAssign = (IAssign) registerRestriction;
							removeActiveAssignment(newAssign);
							newAssign.setActive(false);
							scheduleAfterOperation(new Runnable()
							{

								@Override
								public void run()
								{
									IConfigurable configurable;
									try
									{
										configurable = Utils.getParent(newAssign, IConfigurable.class);
										if (configurable != null && configurable.getConfigurations().size() == 0)
										{
											configurable.setDefaultConfiguration();
										}
									}
									catch (ModelException e)
									{
										ServiceActivator.logError(e);
									}
								}
							});
						}
						else if (registerRestriction instanceof IDisallow)
						{
							removeActiveDisallow((IDisallow) registerRestriction);
						}
					}
				}
				return registersUpdate;
			}
			finally
			{
				lock.unlock();
			}
		}

		private void addActiveAssignment(IAssign assign)
		{
			// Each of the four helpers updates the named Register's active list and then clears
			// the pins model routing caches, since routes may depend on active register settings.
			String registerName = assign.getRegister();
			if (registerName != null)
				getRegister(registerName).addActiveAssign(assign);

			if (pinsModelRef != null)
				pinsModelRef.clearRoutingCaches();
		}

		private void removeActiveAssignment(IAssign assign)
		{
			String registerName = assign.getRegister();
			if (registerName != null)
				getRegister(registerName).removeActiveAssign(assign);

			if (pinsModelRef != null)
				pinsModelRef.clearRoutingCaches();
		}

		private void addActiveDisallow(@NonNull IDisallow disallow)
		{
			String registerName = disallow.getRegister();
			if (registerName != null)
				getRegister(registerName).addActiveDisallow(disallow);

			if (pinsModelRef != null)
				pinsModelRef.clearRoutingCaches();
		}

		private void removeActiveDisallow(@NonNull IDisallow disallow)
		{
			String registerName = disallow.getRegister();
			if (registerName != null)
				getRegister(registerName).removeActiveDisallow(disallow);

			if (pinsModelRef != null)
				pinsModelRef.clearRoutingCaches();
		}

		@Override
		public void clear()
		{
			// This override removes nothing. When the debug flag is on and restrictions are still
			// present, it asserts and prints a report listing each restriction with its
			// configurable, config value and that configurable's configurations.
			if (PEDebug.isFSLdebug())
			{
				List<ISetClearMask> leakingAssignments = getAllRegisterRestrictions();
				if (leakingAssignments.size() > 0)
				{
					assert false : "This shall not happen, please inform Jordan!!";
					StringBuilder sb = new StringBuilder();
					sb.append("There are " + leakingAssignments.size() + " leaking registers into register requirements:\n");
					for (ISetClearMask assign : leakingAssignments)
					{
						sb.append(assign + "\n");

						IConfigurable configurable;
						try
						{
							configurable = Utils.getParent(assign, IConfigurable.class);
							IConfigValue configValue = Utils.getParent(assign, IConfigValue.class);
							String configurableLabel = configurable == null ? "" : configurable.toString();
							if (configurable instanceof IModelElementLabelProvider)
								configurableLabel = ((IModelElementLabelProvider) configurable).getLabel();
							String configValueLabel = configValue == null ? "" : configValue.toString();
							if (configValue instanceof IModelElementLabelProvider)
								configValueLabel = ((IModelElementLabelProvider) configValue).getLabel();
							sb.append(" ... used for:\n");
							sb.append(" ... configurable: " + configurableLabel + "\n");
							sb.append(" ... configured value: " + configValueLabel + "\n");
							if (configurable != null)
							{
								Collection<? extends IConfig> configs = configurable.getConfigurations();
								sb.append(String.format(" ... configurables has %d configurations.%n", configs.size()));
								for (IConfig config : configs)
								{
									sb.append(String.format(" ... ... %s%n", config.toString()));
								}
							}
						}
						catch (ModelException e)
						{
							PEDebug.printStackTraceForDebug(e);
						}
					}
					System.out.println(sb.toString());
				}
			}
		}

	}

}
