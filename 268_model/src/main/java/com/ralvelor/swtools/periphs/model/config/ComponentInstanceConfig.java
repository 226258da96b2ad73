package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.periphs.model.Messages;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.yaml.PeripheralsYamlConverter;
import com.ralvelor.swtools.periphs.model.yaml.converters.StorageYamlConverter;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.CacheHelper;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.DependencyResponseConfig;
import com.ralvelor.swtools.resourcetables.model.config.DumpFormatOptions;
import com.ralvelor.swtools.resourcetables.model.config.DumpHelper;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.config.ICacheable;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.RegisterConfig;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Level;
import com.ralvelor.swtools.resourcetables.model.data.MasterPeripheral;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * Groups a component configuration and component instance data (config sets, mode, peripheral, etc.). Also it
 * contains some common methods associated with the component instance configuration.
 */
public class ComponentInstanceConfig implements IComponentInstanceConfig {

    // *****************************************************************************************************************
    // * Static members
    // *****************************************************************************************************************

    private static final Logger LOGGER = LogManager.getLogger(IComponentInstanceConfig.class);

    // *****************************************************************************************************************
    // * Variables
    // *****************************************************************************************************************

    private String name;
    private String uuid;
    private boolean customNameEnabled;
    private String comment;
    private final IConfigurationComponent component;
    private final StoragePeriphsComponentInstance storageComponent;
    private Mode mode;
    @Nullable
    private String peripheral;
    private final Map<String, IConfigSetConfig> configSets = new HashMap<>();
    protected final ChildContext childContext;
    protected final ExpressionContext expressionContext;
    protected final ICommonMcu mcu;
    private boolean enabled = true;
    protected final Map<String, Object> cache = new HashMap<>();
    protected final CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> dependencies = new CollectionMap<>();
    private boolean editingLockFlag = false;
    @Nullable
    private String fromUseCase;

    private boolean disposed = false;

    // *****************************************************************************************************************
    // * Properties
    // *****************************************************************************************************************

    public String @Nullable [] getOwnProblems(Level level) {
        // Children can still access this instance during dispose
        if (disposed) {
            return null;
        }
        // Disabled instances, and MCUs that are not IMcu, report no problems at any level.
        if (isEnabled() && mcu instanceof IMcu) {
            // infos
            if (level == Level.INFO) {
                ArrayList<String> infos = new ArrayList<>();
                if (!((IMcu) mcu).getAvailableComponents().getReplacementsForTypeId(getComponentTypeId()).isEmpty()) {
                    infos.add(Messages.get().ComponentInstanceConfig_ComponentHasNewerVersionAvailable);
                }
                if (!infos.isEmpty()) {
                    return infos.toArray(new String[infos.size()]);
                }
            }
            // errors
            if (level == Level.ERROR) {
                List<String> result = new ArrayList<>();
                String unavailablePeripheralError = getPeripheralsUnavailableForCoreError();
                String usedPeripheralError = getMoreInstancesOnSamePeripheralError();
                String uniquenesOfNameError = getNotUniqueNameError();
                String peripheralNotUsableForModeError = getPeripheralNotUsableForModeError();
                if (unavailablePeripheralError != null) {
                    result.add(unavailablePeripheralError);
                }
                if (usedPeripheralError != null) {
                    result.add(usedPeripheralError);
                }
                if (uniquenesOfNameError != null) {
                    result.add(uniquenesOfNameError);
                }
                if (peripheralNotUsableForModeError != null) {
                    result.add(peripheralNotUsableForModeError);
                }
                // At ERROR level the result is an array, empty when nothing is wrong. WARNING
                // always gives null, and INFO gives null when there is no newer version.
                return result.toArray(new String[result.size()]);
            }
            // No warnings
        }
        return null;
    }

    @Override
    public boolean isOptionSet(String option) {
        // An option counts as set only when the component sets it and it is also available in this
        // instance's expression context.
        if (component.isOptionSet(option) && isOptionAvailable(option)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOptionAvailable(String option) {
        return component.isOptionAvailable(option, expressionContext);
    }

    public @Nullable Object getOptionValue(String option) {
        return component.getOptionValue(option, expressionContext);
    }

    /**
     * Gets list of peripherals, which are unavailable for the core or used multiple times, and as a consequence, are
     * prohibited to use.
     * 
     * @return List of invalid peripherals
     */
    public Collection<String> getErroneousPeripherals() {
        if (isEnabled()) {
            Collection<String> result = getErroneousUnavailablePeripherals();
            // The unavailable list is a fresh list owned by this call, so appending to it is
            // allowed. A peripheral that is both unavailable and used by several instances appears
            // twice.
            result.addAll(getErroneousPeripheralsUsedMultipleTimes().keySet());
            return result;
        }
        // Disabled instances have no erroneous peripherals; the empty list is a new one, so
        // callers may modify it.
        return new ArrayList<>(0);
    }

    /**
     * Gets a map of erroneous peripherals and corresponding list of conflicting instances.
     * 
     * <p>
     * An erroneous peripheral is a peripheral, that is used twice or more times in the same functional group.
     * 
     * <p>
     * When this instance uses a master peripheral in EXCLUSIVE mode, any other instance using that peripheral is a
     * conflict. A non-EXCLUSIVE master peripheral and slave peripherals conflict only with instances that use them
     * exclusively.
     * 
     * @return A map of peripheral names to other instances
     */
    private CollectionMap<String, IComponentInstanceConfig> getErroneousPeripheralsUsedMultipleTimes() {
        Supplier<CollectionMap<String, IComponentInstanceConfig>> valueSupplier = () -> {
            CollectionMap<String, IComponentInstanceConfig> result = new CollectionMap<>();
            IFunctionalGroup functionalGroup = getFunctionalGroup(childContext);
            if (functionalGroup != null) {
                IFunctionalGroup nonNullFunctionalGroup = functionalGroup; // Avoid possible, but irrelevant NPE
                // Peripherals of this instance split by exclusivity
                List<String> exlusivePeripherals = new ArrayList<>();
                List<String> nonExclusivePeripherals = new ArrayList<>();

                String selectedPeripheral = getPeripheral();
                if (selectedPeripheral != null) {
                    // Only the master peripheral can be exclusive. When the mode has no master
                    // peripheral, the selected peripheral is not compared at all, though slave
                    // peripherals still are.
                    MasterPeripheral masterPeripheral = getMode().getMasterPeripheral();
                    if (masterPeripheral != null) {
                        if (masterPeripheral.isExclusive()) {
                            exlusivePeripherals.add(selectedPeripheral);
                        } else {
                            nonExclusivePeripherals.add(selectedPeripheral);
                        }
                    }
                    // Slave peripherals are never exclusive on this side. They are only checked
                    // when a master peripheral is selected.
                    nonExclusivePeripherals.addAll(getSlavePeripherals());
                }
                // Perform validational checks
                for (IComponentInstanceConfig instance : nonNullFunctionalGroup.getChildren()) {
                    // This instance and disabled instances never count as conflicts.
                    if (this != instance && instance.isEnabled()) {
                        // Example: this instance uses UART0 in an EXCLUSIVE mode and another
                        // instance lists UART0 among its peripherals, as master or slave; that
                        // gives a conflict. If this instance uses SPI1 non-exclusively, another
                        // instance conflicts only when it holds SPI1 as its exclusive master. Two
                        // non-exclusive users of SPI1 do not conflict.
                        for (String peripheralLoc : exlusivePeripherals) {
                            if (instance.isPeripheralUsed(peripheralLoc)) {
                                result.add(peripheralLoc, instance);
                            }
                        }
                        for (String peripheralLoc : nonExclusivePeripherals) {
                            if (instance.isPeripheralUsedExlusively(peripheralLoc)) {
                                result.add(peripheralLoc, instance);
                            }
                        }
                    }
                }
                return result;
            }
            return result;
        };
        // Use cached result if available
        return CacheHelper.getValueCaching(this, "*multiusage_peripherals", valueSupplier);
    }

    /**
     * Gets a list of unavailable peripherals.
     * 
     * A peripheral is unavailable if it is not available for the core of the functional group of this instance.
     * 
     * @return List of unavailable peripherals
     */
    private Collection<String> getErroneousUnavailablePeripherals() {

        List<String> result = new ArrayList<>();

        IFunctionalGroup functionalGroup = getFunctionalGroup(getChildContext());

        if (functionalGroup != null) {
            for (String peripheralLoc : getPeripherals()) {
                // Availability is judged against the core of this instance's functional group;
                // without a group nothing is reported as unavailable.
                if (!mcu.isPeripheralAvailableForCore(functionalGroup.getCore(), peripheralLoc)) {
                    result.add(peripheralLoc);
                }
            }
            return result;

        } else {
            return result;
        }
    }

    /**
     * Gets the error message related to muliple instances on the same peripheral or null, if there are no similar
     * errors.
     * 
     * @return Error message
     */
    private @Nullable String getMoreInstancesOnSamePeripheralError() {
        CollectionMap<String, IComponentInstanceConfig> erroneousPeripherals =
                getErroneousPeripheralsUsedMultipleTimes();
        if (!erroneousPeripherals.isEmpty()) {
            // flatValuesSet lists each conflicting instance once, even when it conflicts on
            // several peripherals.
            String instancesString = CollectionsUtils.formatList(erroneousPeripherals.flatValuesSet(), ", ", //$NON-NLS-1$ //$NON-NLS-2$
                    c -> c.getName());
            String peripheralsString = CollectionsUtils.formatList(erroneousPeripherals.keySet(), ", ", null); //$NON-NLS-1$
            return MessageFormat.format(UtilsText.safeString(Messages.get().ComponentInstanceConfig_MultipleInstancesOnPeripheral),
                    peripheralsString, instancesString);
        } else {
            return null;
        }
    }

    /**
     * Gets the error message related to recurring names of component identifiers in that profile.
     * 
     * Checking the name is done for enabled instances only. The result is not cached.
     * 
     * @return Duplicate name error message, or null if there are no name errors
     */
    public @Nullable String getNotUniqueNameError() {
        if (isEnabled()) {
            IFunctionalGroup functionalGroup = getFunctionalGroup(childContext);
            if (functionalGroup == null) {
                return null;
            }
            IRoot profile = getPeriphsProfile();
            if (profile != null) {
                String identifier = functionalGroup.createIdentifier(getId());
                // The count includes this instance itself, so only a count above one is a
                // duplicate.
                if (profile.countSameIdentifierOccurences(functionalGroup.getIdPrefix(), identifier) > 1) {
                    return getNameConflictErrorInternal(this, getId());
                }
            }
        }
        return null;
    }

    /**
     * Gets name conflict error message. Overridable method.
     * 
     * @param instance Instance
     * @param nameToTest The name to test
     * @return Name conflict error message, or null if there is no error
     */
    public @Nullable String getNameConflictErrorInternal(IComponentInstanceConfig instance, String nameToTest) {
        return getNameConflictError(instance, nameToTest);
    }

    /**
     * Gets the error message which tells a collision of the specified name with the one in other functional group.
     * 
     * @param instance The instance whose functional group and profile are used
     * @param nameToTest The component instance ID to test (not relevant for current instance name)
     * @return Error message, or null, if there is no such error
     */
    public static @Nullable String getNameConflictError(IComponentInstanceConfig instance, String nameToTest) {
        IRoot profile = getPeriphsProfile(instance);
        // With functional group synchronization enabled, equal names across groups are expected,
        // so no error is reported.
        if (profile != null && profile.isFunctionalGroupSynchronizationEnabled()) {
            // No error when functional group synchronization is enabled
            return null;
        }
        String error = null;
        IFunctionalGroup functionalGroup = getFunctionalGroup(instance.getChildContext());
        // Whenever the group and profile are known, this always returns a message. It does not
        // check for a duplicate in the own group, so callers call it only after detecting a
        // conflict.
        if (functionalGroup != null && profile != null) {
            List<IFunctionalGroup> groupsContainingNewName =
                    profile.getGroupsContainingIdentifier(functionalGroup.getIdPrefix(),
                            functionalGroup.createIdentifier(nameToTest));
            // The own group is removed so that only other groups are named. If no other group
            // holds the name, the plain not-unique message is used.
            groupsContainingNewName.remove(functionalGroup);
            if (!groupsContainingNewName.isEmpty()) {
                String groupNames = UtilsText.join(groupsContainingNewName.stream().map(x -> x.getUiName()), ", "); //$NON-NLS-1$
                error = MessageFormat.format(UtilsText.safeString(
                        Messages.get().ComponentInstanceConfig_NameIsNotUniqueOtherGroup),
                        nameToTest, groupNames, functionalGroup.getUiName());
            } else {
                error = MessageFormat.format(
                        UtilsText.safeString(Messages.get().ComponentInstanceConfig_NameIsNotUnique),
                        nameToTest);
            }
        }
        return error;
    }

    /**
     * Gets the error message if selected master peripheral is invalid.
     * 
     * @return Error message, or null if there are no errors
     */
    public @Nullable String getMasterPeripheralError() {
        if (isEnabled()) {
            // Check the semantic errors of master peripheral
            CollectionMap<String, IComponentInstanceConfig> erroneousPeripherals =
                    getErroneousPeripheralsUsedMultipleTimes();
            String masterPeripheral = getPeripheral();
            Collection<IComponentInstanceConfig> conflictInstances = erroneousPeripherals.get(masterPeripheral);
            // Checks run in a fixed order and only the first error found is returned: conflicting
            // instances, then core availability, then mode validity.
            if (masterPeripheral != null && conflictInstances != null && !conflictInstances.isEmpty()) {
                String instancesString = CollectionsUtils.formatList(conflictInstances, ", ", //$NON-NLS-1$
                        c -> c.getName());
                return MessageFormat.format(UtilsText.safeString(
                        Messages.get().ComponentInstanceConfig_MultipleInstancesOnPeripheral),
                        masterPeripheral, instancesString);
            }

            // Test, whether instance uses available peripherals for that core
            IFunctionalGroup functionalGroup = getFunctionalGroup(getChildContext());
            if (functionalGroup != null && masterPeripheral != null
                    && getErroneousUnavailablePeripherals().contains(masterPeripheral)) {
                String unformattedMessage = Messages.get().ComponentInstanceConfig_ComponentPeripheralsUnavailableForCore;
                return MessageFormat.format(UtilsText.safeString(unformattedMessage),
                        masterPeripheral, functionalGroup.getCore());
            }

            // Check, that selected master peripheral is valid for current selected mode
            String peripheralNotUsableForModeError = getPeripheralNotUsableForModeError();
            if (peripheralNotUsableForModeError != null) {
                return peripheralNotUsableForModeError;
            }
        }
        return null;
    }

    /**
     * Error if selected master peripheral is not one of those specified in current mode.
     * 
     * @return Error
     */
    private @Nullable String getPeripheralNotUsableForModeError() {
        MasterPeripheral selectedModeMasterPeripheral = getMode().getMasterPeripheral();
        String selectedPeripheral = getPeripheral();
        // Modes without a master peripheral accept any selection. A null selection never matches,
        // so a mode with a master peripheral but nothing selected yields this error.
        if (selectedModeMasterPeripheral != null) {
            // The mode lists peripheral types; each type is expanded to the MCU's peripheral
            // instances of that type before matching by name.
            boolean isPeripheralUsableInMode = selectedModeMasterPeripheral.getPeripherals().stream()
                    .flatMap(type -> mcu.getPeripherals(type).stream())
                    .anyMatch(p -> p.equals(selectedPeripheral));
            if (!isPeripheralUsableInMode) {
                return MessageFormat.format(UtilsText.safeString(Messages
                        .get().ComponentInstanceConfig_PeripheralNotUsableInMode), getMode().getUIName(expressionContext),
                        UtilsText.safeString(selectedPeripheral));
            }
        }
        return null;
    }

    /**
     * Checks, wheter peripherals are available for given core. Checks as well whether a peripheral is not used by other
     * component instances.
     * 
     * @return Error message or null, if there is no error related to the peripheral(s)
     */
    public @Nullable String getPeripheralsError() {
        if (isEnabled()) {
            // Step 1: get peripherals unavailable for current core - which is always in error state
            String unavailableError = getPeripheralsUnavailableForCoreError();

            // Step 2: having validated peripherals availability, perform checking that peripherals are not used
            // by other component instances.
            String moreInstancesError = getMoreInstancesOnSamePeripheralError();

            // Finish: Return an error message based on pevious computations
            if (unavailableError == null) {
                return moreInstancesError;

            } else if (moreInstancesError == null) {
                return unavailableError;

            } else {
                return unavailableError + "\r\n" + moreInstancesError; //$NON-NLS-1$
            }
        }
        return null;
    }

    /**
     * Gets the error message related to peripherals unavailable for current core, or null if there are no related
     * errors.
     * 
     * @return Message
     */
    private @Nullable String getPeripheralsUnavailableForCoreError() {
        IFunctionalGroup functionalGroup = getFunctionalGroup(getChildContext());
        Collection<String> unavailablePeripherals = getErroneousUnavailablePeripherals();
        String unavailablePeripheralsText = CollectionsUtils.formatList(unavailablePeripherals, ", ", null); //$NON-NLS-1$
        if (!unavailablePeripheralsText.isEmpty() && functionalGroup != null) {
            String unformattedMessage =
                    UtilsText.safeString(Messages.get().ComponentInstanceConfig_ComponentPeripheralsUnavailableForCore);
            return MessageFormat.format(unformattedMessage, unavailablePeripheralsText, functionalGroup.getCore());
        } else {
            return null;
        }
    }

    // *****************************************************************************************************************
    // *
    // * Constructors
    // *
    // *****************************************************************************************************************

    /**
     * Creates a new component instance based on selected parameters. It is typically used to create a new component
     * instance by a user.
     * 
     * @param component
     *            A component configuration
     * @param group
     *            Functional group in which this instance is created
     * @param name
     *            A component instance name
     * @param mode
     *            Selected mode
     * @param configSets
     *            Map of all used config sets to be set in that component instance
     * @param peripheral
     *            A peripheral instance name used by the component instance, or {@code null} if a peripheral is not used
     * @param parentContext
     *            A parent child context
     * @param mcu
     *            The MCU
     * @param uuid
     *            the uuid which should be used for the instance
     * @param customNameEnabled
     *            Determines, whether custom name is considered (true) or not (false)
     */
    public ComponentInstanceConfig(IConfigurationComponent component, IFunctionalGroup group, String name, Mode mode,
            Map<String, ConfigSetConfig> configSets, @Nullable String peripheral, ChildContext parentContext,
            ICommonMcu mcu, String uuid, boolean customNameEnabled) {
        this.mcu = mcu;
        this.name = name;
        this.comment = ""; //$NON-NLS-1$
        this.uuid = uuid;
        this.customNameEnabled = customNameEnabled;
        // The component must be assigned before createChildContext runs, because that method reads
        // this.component to look up the component configuration in the profile.
        this.component = component;
        // The expression context wraps the child context, so the child context has to exist first.
        this.childContext = createChildContext(parentContext);
        this.childContext.setGroup(group);
        this.expressionContext = new ExpressionContext(childContext, mcu);
        this.mode = mode;
        // Component instance storage configuration
        this.storageComponent = new StoragePeriphsComponentInstance();
        // enabled still holds its default of true here.
        storageComponent.setEnabled(isEnabled());
        // Set mapping to peripheral instance
        this.peripheral = peripheral;
        // Add configurations to set with its storage object data
        this.configSets.putAll(configSets);
        group.addInstance(this);
        // Add required config sets according current mode
        List<ConfigSetConfig> addedConfigSets = addRequiredConfigSets();
        // Update newly added config sets
        initializeConfigSets(addedConfigSets);
        // Update assign manager with initialization values
        registerAllAssigns(group);
        // Update UI storage
        updateStorage();
    }

    /**
     * Initialization logic for newly added config sets.
     * 
     * @param configSets Newly added config sets
     */
    private static void initializeConfigSets(List<ConfigSetConfig> configSets) {
        // Apply selected QS after the components setting were created
        configSets.forEach(cs -> cs.applySelectedQuickSelection());
        // To handle unique integer values correctly, we need to do it in second phase,
        // so the unique ints can be shared among various config sets
        configSets.forEach(IChild::handleUniqueIntegers);
    }

    /**
     * Creates a new component instance from an existing instance.
     * 
     * @param original The original instance
     * @param functionalGroup The new functional group
     * @param registerAssigns Controls, whether the register assigns are created (true) or not (false). Meant to be used
     * as optimization when the assigns are created in different way than by this constructor
     */
    public ComponentInstanceConfig(ComponentInstanceConfig original, IFunctionalGroup functionalGroup,
            boolean registerAssigns) {
        this.mcu = original.mcu;
        this.name = original.name;
        // The comment is not copied. updateStorage at the end also writes this empty comment over
        // the one in the copied storage object.
        this.comment = ""; //$NON-NLS-1$
        this.uuid = original.uuid;
        this.customNameEnabled = original.customNameEnabled;
        this.component = original.component;
        this.childContext = createChildContext(functionalGroup.getChildContext());
        this.childContext.setGroup(functionalGroup);
        this.expressionContext = new ExpressionContext(childContext, mcu);
        this.mode = original.mode;
        // Component instance storage configuration
        this.storageComponent = new StoragePeriphsComponentInstance(original.getStorageComponent());
        storageComponent.setEnabled(isEnabled());
        // Set mapping to peripheral instance
        this.peripheral = original.peripheral;
        // Add configurations to set with its storage object data
        CopyOnWriteArrayList<StoragePeriphsConfigSet> storageConfigSets = storageComponent.getConfig_sets();
        for (Map.Entry<String, IConfigSetConfig> entry : original.getConfigSets().entrySet()) {
            IConfigSetConfig originalConfigSetConfig = entry.getValue();
            IConfigSet originalConfigSet = originalConfigSetConfig.getConfigSet();
            String originalConfigSetConfigName = originalConfigSetConfig.getName();
            StoragePeriphsConfigSet storage = CollectionsUtils.nullableOptionalGet(storageConfigSets
                    .stream()
                    .filter(x -> x.getName().equals(originalConfigSetConfigName))
                    .findAny());
            // A config set without matching storage is left out of the copy rather than created
            // with defaults.
            if (storage == null) {
                LOGGER.log(java.util.logging.Level.SEVERE,
                        () -> MessageFormat
                                .format("[TOOL] [INSTANCE_DUPLICATION] Storage for config set \"{0}\" was not found", //$NON-NLS-1$
                                        originalConfigSetConfigName));
                continue;
            }
            // The copy shares the config set definition with the original but gets its own storage
            // and child context. Required config sets are not added here.
            ConfigSetConfig newConfigSetConfig = new ConfigSetConfig(originalConfigSetConfigName, originalConfigSet,
                    storage, this.getChildContext(), mcu, false);
            configSets.put(entry.getKey(), newConfigSetConfig);
        }
        // When false, the caller is responsible for registering the assigns for the new group.
        if (registerAssigns) {
            // Update assign manager with initialization values
            registerAllAssigns(functionalGroup);
        }
        // Update UI storage
        updateStorage();
    }

    /**
     * Creates a new component instance based on selected parameters. It is typically used to create a new component
     * instance by a user.
     * 
     * @param component A component configuration
     * @param functionalGroup Functional group in which this instance is created
     * @param name A component instance name
     * @param mode A selected mode
     * @param peripheral A peripheral instance name used by the component instance, or {@code null} if a peripheral is
     * not used
     * @param parentContext A parent child context
     * @param mcu The MCU
     * @param uuid The initial UUID for the instance
     */
    public ComponentInstanceConfig(IConfigurationComponent component, IFunctionalGroup functionalGroup, String name,
            Mode mode, @Nullable String peripheral, ChildContext parentContext, ICommonMcu mcu, String uuid) {
        this(component, functionalGroup, name, mode, Collections.emptyMap(), peripheral, parentContext, mcu, uuid,
                false);
    }
    
    /**
     * Creates a new component instance based on selected parameters. It is typically used to create a new component
     * instance by a user.
     * 
     * @param component
     *            A component configuration
     * @param functionalGroup
     *            Functional group in which this instance is created
     * @param name
     *            A component instance name
     * @param mode
     *            Selected mode
     * @param peripheral
     *            A peripheral instance name used by the component instance, or {@code null} if a peripheral is not used
     * @param parentContext
     *            A parent child context
     * @param mcu
     *            The MCU
     */
    public ComponentInstanceConfig(IConfigurationComponent component, IFunctionalGroup functionalGroup, String name,
            Mode mode, @Nullable String peripheral, ChildContext parentContext, ICommonMcu mcu) {
        this(component, functionalGroup, name, mode, Collections.emptyMap(), peripheral, parentContext, mcu, "", false); //$NON-NLS-1$
    }

    /**
     * Creates a new Component Instance configuration based on a component configuration and parsed component instance.
     * It is typically used, when we need to convert a converted storage object to UI object with component
     * configuration associated.
     * 
     * @param component A component configuration
     * @param group a functional group the instance will be associated to
     * @param storageComponent A storage component instance
     * @param parentContext A parent child context
     * @param mcu The MCU
     */
    public ComponentInstanceConfig(IConfigurationComponent component, IFunctionalGroup group,
            StoragePeriphsComponentInstance storageComponent, ChildContext parentContext, ICommonMcu mcu) {
        this.mcu = mcu;
        this.name = storageComponent.getName();
        this.uuid = storageComponent.getUUID();
        this.comment = storageComponent.getComment();
        this.customNameEnabled = storageComponent.isCustomName();
        // The storage object must be assigned before setEnabled, because setEnabled writes the
        // flag through to storageComponent.
        this.storageComponent = storageComponent;
        this.setEnabled(storageComponent.isEnabled());
        // Assigned before createChildContext below, which reads this.component.
        this.component = component;
        this.fromUseCase = storageComponent.getOriginalUseCase();
        this.editingLockFlag = storageComponent.isEditingLocked();
        this.childContext = createChildContext(parentContext);
        this.childContext.setGroup(group);
        // Add the instance to the group
        group.addInstance(this);
        this.expressionContext = new ExpressionContext(childContext, mcu);
        // Modes are resolved from the stored mode ID. An unknown ID falls back to the component's
        // first scenario.
        Mode modeLoc = component.getMode(storageComponent.getMode());
        if (modeLoc != null) {
            this.mode = modeLoc;
        } else {
            // Use first scenario
            LOGGER.severe(MessageFormat.format("[TOOL] Mode \"{0}\" from MEX was not found", //$NON-NLS-1$
                    storageComponent.getMode()));
            this.mode = component.getScenarios().get(0);
        }
        this.peripheral = storageComponent.getPeripheral();
        // Add configurations to set with its storage object data
        for (StoragePeriphsConfigSet storageConfigSet : storageComponent.getConfig_sets()) {
            String configSetId = storageConfigSet.getName();
            IConfigSet configSet = this.component.getConfigSet(configSetId);
            if (configSet == null) {
                LOGGER.severe(() -> MessageFormat
                        .format("[DATA] Component with ID \"{0}\" does not contain a config-set with ID \"{1}\" " //$NON-NLS-1$
                                        + "referenced in \"{2}\" with name \"{3}\" which was loaded from MEX", //$NON-NLS-1$
                                this.component.getId(), configSetId, storageComponent.getClass().getSimpleName(),
                                storageComponent.getName()));
                continue;
            }
            // The map key is the storage name, while the new config is named by the config set
            // definition's ID.
            this.configSets.put(configSetId,
                    new ConfigSetConfig(configSet.getId(), configSet, storageConfigSet, childContext, mcu, false));
        }
        // Add required config sets according current mode
        List<ConfigSetConfig> addedConfigSets = addRequiredConfigSets();
        // To handle unique integer values correctly, we need to do it in second phase, so the unique ints can be shared
        // among various config sets
        addedConfigSets.forEach(IChild::handleUniqueIntegers);
    }

    /**
     * Called when instance is created from the storage object and the whole project is expected to be created.
     * Applies selected quick selections, registers all assigns and updates the storage.
     */
    @Override
    public void initializeAfterCreatedFromStorage() {
        // Apply selected QS after the components setting were created
        List<IConfigSetConfig> createdConfigSets = new ArrayList<>(this.configSets.values());
        // Quick selections are applied to all config sets here, loaded ones included, not only
        // those added for the mode.
        createdConfigSets.forEach(cs -> cs.applySelectedQuickSelection());
        // Update assign manager with initialization values
        IFunctionalGroup functionalGroup = getChildContext().getFunctionalGroup();
        if (functionalGroup != null) {
            registerAllAssigns(functionalGroup);
        } else {
            LOGGER.log(java.util.logging.Level.SEVERE, "[TOOL] Functional group of instance \"{0}\" is null and assigns will not " //$NON-NLS-1$
                    + "be resolved", getId()); //$NON-NLS-1$
        }
        // Update UI storage
        updateStorage();
    }

    private void registerAllAssigns(IFunctionalGroup group) {
        // Wait, till assigns are created
        RegistersModelSingleton.getInstance().getAssignCreationLatch().waitOnSemaphore();
        // Update assign manager with initialization values
        List<AssignConfig> assigns = getAllAssigns();
        if (getComponent().isRegistersInitialization() && assigns.isEmpty()) {
            LOGGER.log(java.util.logging.Level.SEVERE, "[DATA] Component is marked as register initialization, but there are no assigns"); //$NON-NLS-1$
        }
        for (AssignConfig assignConfig : assigns) {
            // Assigns are verified only for register initialization components and only when active
            if (getComponent().isRegistersInitialization() && assignConfig.getParent().isAvailable()
                    && assignConfig.getParent().isEnabled() && assignConfig.isEnabled()) {
                RegistersModelSingleton.verifyAssignValidity(assignConfig);
            }

            for (RegisterConfig register : assignConfig.getRegisters()) {
                // Register the assign for each of its registers
                RegistersModelSingleton.getInstance().registerAssign(group, register, assignConfig);
            }
        }
    }

    /**
     * Gets list of all assigns defined by the component instance
     * 
     * @return All component assigns
     */
    public List<AssignConfig> getAllAssigns() {
        ArrayList<AssignConfig> assigns = new ArrayList<>();

        for (IConfigSetConfig configSet : getChildren()) {
            // Only config sets of the current mode are scanned, so assigns of inactive modes are
            // not collected.
            List<ISettingConfig> allSettings = ChildProviderHelper.getAllSettings(configSet);
            for (ISettingConfig setting : allSettings) {
                assigns.addAll(setting.getAssignConfigs());

                // Check each setting presence. This is valid for set configs, where setting has own
                // assigns based on the set options.
                if (setting instanceof SetConfig) {
                    // Set configs carry extra assigns on each presence option, which
                    // getAssignConfigs of the setting itself does not include.
                    for (SetConfig.SetPresence presence : ((SetConfig) setting).getChildren()) {
                        assigns.addAll(presence.getAssignConfigs());
                    }
                }
            }
        }

        return assigns;
    }

    /**
     * Creates a child context for the component instance.
     * 
     * @param parentContext The parent context
     * @return The created context
     */
    private final ChildContext createChildContext(ChildContext parentContext) {
        // Runs from the constructors while the instance is only partly built. Only component and
        // name may be read here, and every constructor assigns both before calling this method.
        ChildContext ctx = parentContext.createForChild(this);
        ctx.setComponentInstanceConfig(this);
        // Resolve the component configuration from the profile, if the context is bound to one
        IRoot profile = getPeriphsProfile(ctx);
        // Without a profile the context gets no component configuration at all.
        // getConfigCompTypeId, and every method built on it, then fails on the missing
        // configuration.
        if (profile != null) {
            IComponentConfig componentConfig = profile.getComponent(this.component.getId());
            if (componentConfig == null) {
                LOGGER.severe(() -> MessageFormat.format("[TOOL] Cannot create valid child-context for the " //$NON-NLS-1$
                        + "component instance \"{0}\" of type \"{1}\", because there is no component configuration of " //$NON-NLS-1$
                        + "that type in the profile." + "At first add component configuration to the profile.", //$NON-NLS-1$ //$NON-NLS-2$
                        getName(), this.component.getId()));
            }
            // A missing configuration is only logged. The null is still stored, so callers reading
            // it back must handle null.
            ctx.setComponentConfig(componentConfig);
        }
        return ctx;
    }

    /**
     * Updates storage component instance.
     */
    private void updateStorage() {
        // The type ID is written only when the child context knows the component configuration;
        // otherwise the stored type ID is left unchanged.
        storageComponent.setType(this.component.getId());
        IComponentConfig componentConfig = childContext.getComponentConfig();
        if (componentConfig != null) {
            storageComponent.setType_id(componentConfig.getComponentTypeId());
        }
        storageComponent.setName(name);
        storageComponent.setMode(mode.getId());
        storageComponent.setPeripheral(peripheral);
        storageComponent.setEnabled(enabled);
        storageComponent.setUUID(uuid);
        storageComponent.setComment(comment);
        storageComponent.setCustomNameEnabled(customNameEnabled);
        // Update availability of config sets
        updateStorageAvailability();
    }

    @Override
    public Map<String, Object> getCache() {
        return cache;
    }

    @Override
    public CollectionMap<String, CollectionsUtils.Pair<String, ICacheable>> getDependencyMap() {
        return dependencies;
    }

    @Override
    public IConfigurationComponent getComponent() {
        return component;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return Comment with user note
     */
    public String getComment() {
        return comment;
    }

    /**
     * @return A Uuid string
     */
    @Override
    public String getUUID() {
        return this.uuid;
    }

    /**
     * @return Custom name enabled state
     */
    public boolean isCustomNameEnabled() {
        return customNameEnabled;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        this.storageComponent.setName(name);
    }

    /**
     * Sets new string with comment.
     * 
     * @param comment A string containing user comments
     */
    public void setComment(String comment) {
        this.comment = comment;
        this.storageComponent.setComment(comment);
    }

    /**
     * Sets new UUID string
     * 
     * @param uuidString New UUID string
     */
    public void setUUID(String uuidString) {
        this.uuid = uuidString;
        this.storageComponent.setUUID(uuidString);
    }

    /**
     * Sets custom name behavior.
     * 
     * @param isCustomName Determines, whether custom name is considered (true) or not (false)
     */
    public void setIsCustomName(boolean isCustomName) {
        this.customNameEnabled = isCustomName;
        this.storageComponent.setCustomNameEnabled(isCustomName);
    }

    public Mode getMode() {
        return mode;
    }

    public void changeMode(Mode newMode) {
        // Config sets of the previous mode stay in the map with their values. getChildren and
        // updateStorageAvailability only expose those referenced by the current mode. Switching
        // back to an earlier mode reuses the old config sets instead of creating new ones.
        mode = newMode;
        this.storageComponent.setMode(newMode.getId());
        // Add config sets from new selected mode
        List<ConfigSetConfig> addedConfigSets = addRequiredConfigSets();
        // Update newly added config sets
        initializeConfigSets(addedConfigSets);
        // Update UI storage
        updateStorage();
    }

    /**
     * Adds required config sets based on the selected mode.
     * 
     * @return List of newly added config set config instances.
     */
    private List<ConfigSetConfig> addRequiredConfigSets() {
        List<ConfigSetConfig> addedConfigSets = new ArrayList<>();
        for (String configSetId : mode.getConfigSetRefs()) {
            // Existing config sets are kept as they are. Only missing ones are created, and only
            // these are returned for quick selection and unique integer handling.
            if (!configSets.containsKey(configSetId)) {
                IConfigSet configSet = component.getConfigSet(configSetId);
                if (configSet == null) {
                    LOGGER.severe(MessageFormat.format("[DATA] Component with ID \"{0}\" does not contain a config-set " //$NON-NLS-1$
                            + "with ID \"{1}\" referenced in mode with ID \"{2}\"", //$NON-NLS-1$
                            this.component.getId(), configSetId, this.mode.getId()));
                    continue;
                }
                ConfigSetConfig configSetConfig =
                        new ConfigSetConfig(configSet.getId(), configSet, childContext, mcu, false);
                configSets.put(configSetId, configSetConfig);
                addedConfigSets.add(configSetConfig);
            }
        }
        return addedConfigSets;
    }

    @Override
    public boolean isPeripheralUsed(String peripheralInstance) {
        return getPeripherals().contains(peripheralInstance);
    }

    @Override
    public boolean isPeripheralUsedExlusively(String peripheralInstance) {
        // A peripheral is exclusive only when it is this instance's master peripheral and the
        // current mode marks its master peripheral as exclusive. Slave peripherals always return
        // false.
        MasterPeripheral masterPeripheral = this.mode.getMasterPeripheral();
        // Only the master peripheral of a mode with exclusive master peripheral is used exclusively
        if (peripheralInstance.equals(peripheral) && masterPeripheral != null && masterPeripheral.isExclusive()) {
            return true;
        }
        return false;
    }

    @Override
    public @Nullable String getPeripheral() {
        return peripheral;
    }

    /**
     * Gets list of slave peripherals, such peripherals, that are used as slave peripherals in that instance
     * 
     * @return A list of strings
     */
    public List<String> getSlavePeripherals() {
        return CacheHelper.<List<String>> getValueCaching(this, "*nested_peripherals", () -> { //$NON-NLS-1$
            List<String> result = new ArrayList<>();
            // Breadth-first walk over the whole child tree, starting with this instance itself.
            // Null children are skipped.
            LinkedList<@Nullable IChild> queue = new LinkedList<>(CollectionsUtils.asList(this));
            while (!queue.isEmpty()) {
                IChild child = queue.poll();
                if (child != null) {
                    if (child instanceof IChildProvidable) {
                        queue.addAll(((IChildProvidable) child).getChildren());
                    }
                    // A child contributes its value as a peripheral name only when it has the
                    // FEATURE_PERIPHERAL_SELECT option and is both available and enabled.
                    if (child.isOptionSet("FEATURE_PERIPHERAL_SELECT") && child.isAvailable() //$NON-NLS-1$
                            && child.isEnabled()) {
                        result.add(UtilsText.safeString(child.getValue().toString()));
                    }
                }
            }
            // The cached list is unmodifiable; getPeripherals copies it before adding the master
            // peripheral.
            return CollectionsUtils.unmodifiableList(result);
        });
    }

    /**
     * Gets list of used peripherals (both slave and master) used by this instance
     * 
     * @return List of peripheral instance names
     */
    public List<String> getPeripherals() {
        // The master peripheral, when set, is always the last element of the returned list.
        List<String> result = new ArrayList<>(this.getSlavePeripherals());
        String masterPeripheral = this.getPeripheral();
        if (masterPeripheral != null) {
            result.add(masterPeripheral);
        }
        return result;
    }

    public void setPeripheral(@Nullable String peripheral) {
        this.peripheral = peripheral;
        this.storageComponent.setPeripheral(peripheral);
    }

    /**
     * Returns map of config sets associated with this instance. The keys are enumerated by their IDs and values are
     * config set configurations correspondingly.
     * 
     * @return A map of all config sets
     */
    public Map<String, IConfigSetConfig> getConfigSets() {
        return CollectionsUtils.unmodifiableMap(configSets);
    }

    @Override
    public @Nullable IChild getChildById(String id) {
        return ChildProviderHelper.getChildRelative(this, id);
    }

    @Override
    public Object getValue() {
        // The cache key includes the current name, so after a rename the value is cached under a
        // new key.
        return CacheHelper.getValueCaching(this, this.getId() + "*value", () -> this); //$NON-NLS-1$
    }

    /**
     * Gets config set with given id associated to this instance.
     * 
     * @param childName The name of the config set
     * @return Specified configset configuration
     */
    @Override
    public @Nullable IConfigSetConfig getChild(String childName) {
        return configSets.get(childName);
    }

    /**
     * Order follows the mode's config set references; config sets of other modes are never
     * returned.
     */
    @Override
    public List<IConfigSetConfig> getChildren() {
        List<IConfigSetConfig> result = new ArrayList<>();
        for (String configSetId : this.mode.getConfigSetRefs()) {
            IConfigSetConfig configSetConfig = configSets.get(configSetId);
            if (configSetConfig == null) {
                LOGGER.severe(MessageFormat.format("[DATA] Configuration not found for config-set with ID \"{0}\" " //$NON-NLS-1$
                        + "referenced in mode with ID \"{1}\" of component with ID \"{2}\"", configSetId, this.mode //$NON-NLS-1$
                        .getId(), this.component.getId()));
                continue;
            }
            result.add(configSetConfig);
        }

        return result;
    }

    @Override
    public StoragePeriphsComponentInstance getStorageComponent() {
        return storageComponent;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getId() {
        // The ID is the instance name, so renaming changes the ID used for identifiers and cache
        // keys.
        return name;
    }

    @Override
    public String getType() {
        return this.component.getId();
    }

    public @Nullable String getTypeName() {
        return getType();
    }

    public String getUiName() {
        return this.name;
    }

    public @Nullable String getDescription() {
        return this.component.getResolvedDescription(expressionContext);
    }

    @Override
    public ChildContext getChildContext() {
        return childContext;
    }

    @Override
    public ConfigurationComponentTypeId getConfigCompTypeId() {
        IComponentConfig config = childContext.getComponentConfig();
        // With assertions disabled, a missing component configuration fails on the next line
        // instead.
        assert config != null;
        return config.getConfigCompTypeId();
    }

    @Override
    public String getComponentTypeId() {
        return getConfigCompTypeId().getTypeId();
    }

    @Override
    public ExpressionContext getExpressionContext() {
        return expressionContext;
    }

    public ICommonMcu getMcu() {
        return mcu;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.storageComponent.setEnabled(enabled);
    }

    // *****************************************************************************************************************
    // *
    // * Other
    // *
    // *****************************************************************************************************************

    /**
     * @return YAML text representation of this component instance or null, if YAML serialization feature is disabled.
     */
    public @Nullable String getYaml() {
        IRoot profile = getPeriphsProfile();
        if (profile != null && profile.isYamlEnabled()) {
            IChildProvidable functionalGroup = childContext.getFunctionalGroup();
            // Without a group or component configuration, null is passed to the converter.
            String functionalGroupName = functionalGroup == null ? null : functionalGroup.getName();
            IComponentConfig componentConfig = childContext.getComponentConfig();
            String componentTypeId = componentConfig == null ? null : componentConfig.getComponentTypeId();
            IYamlStorable yamlStorable = StorageYamlConverter
                    .toYamlStorable(storageComponent, functionalGroupName, componentTypeId);
            return new PeripheralsYamlConverter().createYamlFunction(yamlStorable);
        } else {
            return null;
        }
    }

    /**
     * Updates 'available' state of config sets in storage component.
     */
    @Override
    public void updateStorageAvailability() {
        // The storage list is rebuilt from scratch on every call. Config sets that are
        // unavailable, or that belong to a mode other than the current one, are left out of the
        // stored data.
        CopyOnWriteArrayList<StoragePeriphsConfigSet> configSetsList = storageComponent.getConfig_sets();
        configSetsList.clear();
        List<String> configSetRefs = mode.getConfigSetRefs();
        for (IConfigSetConfig cs : configSets.values()) {
            if (cs.isAvailable() && configSetRefs.contains(cs.getConfigSet().getId())) {
                configSetsList.add(cs.getStorageConfigSet());
                cs.updateStorageAvailability();
            }
        }
    }

    @Override
    public void clearCache() {
        // Only this instance's cache and its direct config sets are cleared, not deeper children.
        getCache().clear();
        getDependencyMap().clear();
        configSets.values().forEach(x -> {
            x.getCache().clear();
            x.getDependencyMap().clear();
        });
    }

    /**
     * Reads a file of the component by its filePath/name
     * 
     * @param filePath The path of the file
     * @return file content, or an empty string if there is no component config
     */
    public String readComponentFile(String filePath) {
        IComponentConfig componentConfig = getChildContext().getComponentConfig();
        if (componentConfig != null) {
            // Without a component configuration, an empty string is returned after logging, never
            // null.
            return componentConfig.readComponentFile(filePath);
        } else {
            LOGGER.log(java.util.logging.Level.SEVERE, "[TOOL] Cannot find component config for this instance!"); //$NON-NLS-1$
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * Gets the script file of the component config.
     * 
     * @return the script file, or an empty string if there is no component config
     */
    public String getScriptFile() {
        IComponentConfig componentConfig = getChildContext().getComponentConfig();
        if (componentConfig != null) {
            // As with readComponentFile, an empty string stands for a missing component
            // configuration.
            return componentConfig.getScriptFile();
        } else {
            LOGGER.log(java.util.logging.Level.SEVERE, "[TOOL] Cannot find component config for this instance!"); //$NON-NLS-1$
            return ""; //$NON-NLS-1$
        }
    }

    /**
     * Gets error message related to that instance.
     *
     * @return Error message or null if there are no errors
     * @see ComponentInstanceConfig#getOwnProblems(Level)
     */
    public @Nullable String getError() {
        // Cached under a fixed key. A stale message stays until the cache is cleared.
        return CacheHelper.getValueCaching(this, "*error", () -> { //$NON-NLS-1$
            return getProblems(Level.ERROR);
        });
    }

    /**
     * Gets warning message related to that instance.
     * 
     * @return Warning message or null if there are no warnings
     * @see ComponentInstanceConfig#getOwnProblems(Level)
     */
    public @Nullable String getWarning() {
        return CacheHelper.getValueCaching(this, "*warning", () -> { //$NON-NLS-1$
            return getProblems(Level.WARNING);
        });
    }

    /**
     * Gets information message related to that instance.
     *
     * @return Information message or null if there are no infos
     * @see ComponentInstanceConfig#getOwnProblems(Level)
     */
    public @Nullable String getInfo() {
        return CacheHelper.getValueCaching(this, "*info", () -> { //$NON-NLS-1$
            return getProblems(Level.INFO);
        });
    }

    @Override
    public String toString() {
        return "ComponentInstance: [Type: " + this.getType() + ", Name: " + this.getName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns a parental functional group of component instance
     * 
     * @return Functional group in which the instance is placed or {@code null}, if the group does not exist (yet)
     */
    private static @Nullable IFunctionalGroup getFunctionalGroup(ChildContext childContext) {
        IFunctionalGroup group = childContext.getFunctionalGroup();
        if (group != null) {
            return group;
        }
        return null;
    }

    /**
     * Returns peripherals profile instance from child conext.
     * 
     * @param childContext Child context
     * @return Peripherals profile instance, or null if not bound to any yet
     */
    private static @Nullable IRoot getPeriphsProfile(ChildContext childContext) {
        return childContext.getRoot();
    }

    /**
     * Returns peripherals profile instance from given instance.
     * 
     * @param instance Instance
     * @return Peripherals profile instance, or null if not bound to any yet
     */
    private static @Nullable IRoot getPeriphsProfile(IComponentInstanceConfig instance) {
        return instance.getChildContext().getRoot();
    }

    /**
     * Gets peripherals profile instance associated to that instance.
     * 
     * @return Peripherals profile
     */
    private @Nullable IRoot getPeriphsProfile() {
        return getPeriphsProfile(this);
    }

    /**
     * Dependency responses from all settings of the instance.
     * 
     * @return A list of {@code DependencyResponse}
     */
    public List<DependencyResponseConfig> getDependencyResponses() {
        return CacheHelper.<List<DependencyResponseConfig>> getValueCaching(this, this.getId() + "*dependency_responses", () -> { //$NON-NLS-1$
            ArrayList<DependencyResponseConfig> list = new ArrayList<>();
            for (IConfigSetConfig configSet : getChildren()) {
                list.addAll(configSet.getDependencyResponses());
            }
            return list;
        });
    }

    /**
     * Gets editing lock state of this component instance
     * 
     * @return {@code true} if editing is locked, {@code false} if editing is unlocked
     */
    public boolean isEditingLocked() {
        return this.editingLockFlag;
    }

    /**
     * Sets editing lock state.
     * 
     * @param state {@code true} to block editing, {@code false} for unblocking editing
     */
    public void setEditingLockState(boolean state) {
        this.editingLockFlag = state;
        this.storageComponent.setEditingLockState(state);
    }

    /**
     * Gets name of use case this component instance was imported from.
     * 
     * @return Use case name or {@code null} if none is set
     */
    public @Nullable String getOriginalUseCase() {
        return this.fromUseCase;
    }

    /**
     * Sets use case name, which this component instance is based on.
     * 
     * @param useCaseName A use case name
     */
    public void setOriginalUseCase(String useCaseName) {
        this.fromUseCase = useCaseName;
        this.storageComponent.setOriginalUseCase(useCaseName);
    }

    public void synchronizeValue(@Nullable IChild config) {
        // The argument is ignored; each config set is told to synchronize with null.
        this.getChildren().forEach(x -> x.synchronizeValue(null));
    }

    @Override
    public boolean isSynchronizationEnabled() {
        // Synchronization is on whenever the SYNC_VALUE option is available, whether or not it is
        // set.
        return isOptionAvailable("SYNC_VALUE"); //$NON-NLS-1$
    }

    public boolean hasAutomaticMigration() {
        return component.hasAutomaticMigration();
    }

    public List<String> getAutomaticMigrations() {
        return this.component.getAutomaticMigrations();
    }

    /* *****************************************************************************************************************
     * DISPOSE
     * ****************************************************************************************************************/

    @Override
    public void dispose() {
        // The flag is set before the config sets are disposed. Children that still ask this
        // instance for problems during their own dispose then get null from getOwnProblems instead
        // of touching cleared state.
        disposed = true;
        for (IConfigSetConfig configSet : configSets.values()) {
            configSet.dispose();
        }
        configSets.clear();
        cache.clear();
        dependencies.clear();
        childContext.dispose();
    }

    /* *****************************************************************************************************************
     * DUMP
     * ****************************************************************************************************************/

    /**
     * Dumps the instance to given string builder with given formatting options.
     * 
     * @param builder A string builder to which to write the dump
     * @param options Formatting options. See {@link DumpFormatOptions}.
     * @return A string builder, which can be used for further dump extension
     */
    public StringBuilder dump(StringBuilder builder, DumpFormatOptions options) {
        return DumpHelper.dump(builder, options, this);
    }

    /**
     * Constructs A full ID of that component instance, as a concatenation of functional group name and instance name.
     * 
     * @return The ID
     */
    public @NonNull String getFullId() {
        StringBuilder builder = new StringBuilder();
        IFunctionalGroup functionalGroup = getChildContext().getFunctionalGroup();
        // Example: group "BOARD_Init" and instance "UART_1" give "BOARD_Init.UART_1". Without a
        // group the result is just the name, after logging.
        if (functionalGroup != null) {
            builder.append(functionalGroup.getName()).append("."); //$NON-NLS-1$
        } else {
            LOGGER.log(java.util.logging.Level.SEVERE,
                    "[TOOL] Trying to construct full ID of instance which is not in functional group"); //$NON-NLS-1$
        }
        builder.append(getName());
        return builder.toString();
    }

    public boolean isNoInit() {
        return getConfigCompTypeId().getConfigurationComponent()
                .isNoInit();
    }
}
