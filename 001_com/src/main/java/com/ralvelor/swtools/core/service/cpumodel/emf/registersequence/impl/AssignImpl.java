package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.NoCheckConflictRegisterSetting;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.RegisterSetting;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Assign</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl#getBitField <em>Bit Field</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl#getConfigurationStep
 * <em>Configuration Step</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl#getConflictLevel <em>Conflict Level</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl#getConflictMessage <em>Conflict Message</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.AssignImpl#getRegister <em>Register</em>}</li>
 * </ul>
 * </p>
 *
 */
public abstract class AssignImpl extends SetClearMaskImpl implements IAssign {

    private boolean isActive = false;

    /**
     * The default value of the '{@link #getConfigurationStep() <em>Configuration Step</em>}' attribute. <!-- begin-user-doc --> The
     * default value is "init". <!-- end-user-doc -->
     *
     * @see #getConfigurationStep()
     */
    @NonNull
    protected static final String CONFIGURATION_STEP_EDEFAULT = "init";

    /**
     * The default value of the '{@link #getConflictLevel() <em>Conflict Level</em>}' attribute. <!-- begin-user-doc --> The default
     * value is ConflictLevel.ERROR. <!-- end-user-doc -->
     *
     * @see #getConflictLevel()
     */
    @NonNull
    protected static final ConflictLevel CONFLICT_LEVEL_EDEFAULT = ConflictLevel.ERROR;

    /**
     * The cached value of the '{@link #getConflictLevel() <em>Conflict Level</em>}' attribute. <!-- begin-user-doc --> An
     * implementation cache
     *
     * @see #getConflictLevel()
     */
    @NonNull
    protected ConflictLevel conflictLevel = CONFLICT_LEVEL_EDEFAULT;

    /**
     * The default value of the '{@link #getConflictMessage() <em>Conflict Message</em>}' attribute. <!-- begin-user-doc --> The
     * default value is null. <!-- end-user-doc -->
     *
     * @see #getConflictMessage()
     */
    protected static final String CONFLICT_MESSAGE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getConflictMessage() <em>Conflict Message</em>}' attribute. <!-- begin-user-doc --> An
     * implementation cache
     *
     * @see #getConflictMessage()
     */
    protected String conflictMessage = CONFLICT_MESSAGE_EDEFAULT;

    /** Added to check assignment conflict of this assign */
    private boolean assignmentConflictFlag;

    /** Added to check disallow conflict of this assign */
    private boolean disallowConflictFlag;

    // ------------------------------------------------------------------------
    // <editor-fold desc="Constructors">
    // ------------------------------------------------------------------------

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    protected AssignImpl() {
        super();
        setConfigurationStep(CONFIGURATION_STEP_EDEFAULT);
    }

    // </editor-fold>

    // ------------------------------------------------------------------------
    // <editor-fold desc="IPEObject Methods">
    // ------------------------------------------------------------------------

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return IRegisterSequencePackage.Literals.ASSIGN;
    }

    // </editor-fold>

    // ------------------------------------------------------------------------
    // <editor-fold desc="IAssign Interface Methods">
    // ------------------------------------------------------------------------

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String getBitField() {
        return registerSettingInstance.getBitFieldName();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setBitField(final String newBitField) {
        registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setBitFieldName(newBitField));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setBitFieldMask(final BigInteger newBitFieldMask) {
        registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setBitFieldMask(newBitFieldMask));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String getConfigurationStep() {
        return registerSettingInstance.getConfigurationStep();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setConfigurationStep(final String newConfigurationStep) {
        registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setConfigurationStep(newConfigurationStep));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public ConflictLevel getConflictLevel() {
        return conflictLevel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setConflictLevel(@Nullable final ConflictLevel newConflictLevel) {
        conflictLevel = newConflictLevel == null ? CONFLICT_LEVEL_EDEFAULT : newConflictLevel;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String getConflictMessage() {
        return conflictMessage;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setConflictMessage(final String newConflictMessage) {
        conflictMessage = newConflictMessage != null ? StringPool.intern(newConflictMessage) : null;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String getRegister() {
        return registerSettingInstance.getRegisterName();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setRegister(final String newRegister) {
        registerSettingInstance = RegisterSetting.valueOf(registerSettingInstance.setRegister(newRegister));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean isCheckConflictTrue() {
        return registerSettingInstance.isCheckConflictTrue();
    }

    public void setCheckConflict(final boolean checkConflict) {
        if (checkConflict != isCheckConflictTrue()) {
            if (checkConflict) {
                registerSettingInstance = RegisterSetting.valueOf(new RegisterSetting(registerSettingInstance));
            } else {
                registerSettingInstance =
                    NoCheckConflictRegisterSetting.valueOf(new NoCheckConflictRegisterSetting(registerSettingInstance));
            }
        }
    }

    // </editor-fold>

    // ------------------------------------------------------------------------
    // <editor-fold desc="Implements important methods from EStructuralFeature:">
    // ------------------------------------------------------------------------

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
        switch (featureID) {
        case 2:
            return getBitField();
        case 3:
            return getBitFieldMask();
        case 4:
            return isCheckConflictTrue();
        case 5:
            return getConfigurationStep();
        case 6:
            return getConflictLevel();
        case 7:
            return getConflictMessage();
        case 8:
            return getRegister();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eSet(final int featureID, final Object newValue) {
        switch (featureID) {
        case 2:
            setBitField((String) newValue);
            return;
        case 3:
            setBitFieldMask((BigInteger) newValue);
            return;
        case 4:
            setCheckConflict((Boolean) newValue);
            return;
        case 5:
            setConfigurationStep(newValue != null ? (String) newValue : CONFIGURATION_STEP_EDEFAULT);
            return;
        case 6:
            setConflictLevel(newValue != null ? (ConflictLevel) newValue : CONFLICT_LEVEL_EDEFAULT);
            return;
        case 7:
            setConflictMessage((String) newValue);
            return;
        case 8:
            setRegister((String) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(final int featureID) {
        switch (featureID) {
        case 2:
            setBitField((String) null);
            return;
        case 3:
            setBitFieldMask((BigInteger) null);
            return;
        case 4:
            setCheckConflict(true);
            return;
        case 5:
            setConfigurationStep(CONFIGURATION_STEP_EDEFAULT);
            return;
        case 6:
            setConflictLevel(CONFLICT_LEVEL_EDEFAULT);
            return;
        case 7:
            setConflictMessage(CONFLICT_MESSAGE_EDEFAULT);
            return;
        case 8:
            setRegister((String) null);
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(final int featureID) {
        switch (featureID) {
        case 2:
            return getBitField() != null;
        case 3:
            return getBitFieldMask() != null;
        case 4:
            return true;
        case 5:
            return getConfigurationStep() != CONFIGURATION_STEP_EDEFAULT;
        case 6:
            return true;
        case 7:
            return conflictMessage != null;
        case 8:
            return getRegister() != null;
        }
        return super.eIsSet(featureID);
    }

    // </editor-fold>

    // ------------------------------------------------------------------------
    // <editor-fold desc="Other Methods">
    // ------------------------------------------------------------------------

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (bitField: ");
        result.append(getBitField());
        result.append(", bitFieldMask: ");
        result.append(getBitFieldMask());
        result.append(", configurationStep: ");
        result.append(getConfigurationStep());
        result.append(", conflictLevel: ");
        result.append(conflictLevel);
        result.append(", conflictMessage: ");
        result.append(conflictMessage);
        result.append(", register: ");
        result.append(getRegister());
        result.append(')');
        return result.toString();
    }

    /**
     * When an element is activated it wants to reapply the assign configuration.
     *
     * @generated NOT
     */
    @Override
    public void activate() {
        if (isActive) {
            return;
        }

        setActive(true);

        /*
         * Get the parent elements. The parent configuration is used to check if this assign is active or not. The parent ConfigValue is
         * the one applied. The parent Configurable is used on a configuration apply.
         */
        try {
            final IAssignConfiguration configuration = Utils.getParent(this, IAssignConfiguration.class);
            if (configuration == null) {
                ServiceActivator.logAppend(IStatus.ERROR, "Assign element doesn't have a parent configuration!");
                return;
            }

            if (configuration.isActive()) {// The assign element's parent configuration is active
                final IConfigValue configValue = Utils.getParent(this, IConfigValue.class);
                if (configValue == null) {
                    ServiceActivator.logAppend(IStatus.ERROR, "Assign element doesn't have a parent ConfigValue!");
                    return;
                }

                final IConfigurable configurable = Utils.getParent(this, IConfigurable.class);
                if (configurable == null) {
                    ServiceActivator.logAppend(IStatus.ERROR, "Assign element doesn't have a parent Configurable!");
                    return;
                }

                final Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations();

                /*
                 * Collect the configurations added by the PEX processing (marked with auto owner) for removal, and the configurations
                 * whose ConfValue has fewer assignments than the parent ConfigValue for replacement.
                 */
                final ArrayList<IConfig> autoConfigsToRemove = new ArrayList<IConfig>();
                final ArrayList<IConfig> configsToReplace = new ArrayList<IConfig>();

                for (final IConfig config : configs) {
                    if (config.getOwner() == IConfig.AUTO_OWNER) {// The configuration was added by PEX
                        autoConfigsToRemove.add(config);
                    } else if (config.getOwner() == null) {
                        final IConfigValue oldConfValue = config.getConfigValue();
                        if (!oldConfValue.equals(configValue)) {
                            final Collection<IAssign> newAssignments =
                                configValue.getRegistersConfiguration().getRegistersSettings().getAssignments();
                            final Collection<IAssign> oldAssignments =
                                oldConfValue.getRegistersConfiguration().getRegistersSettings().getAssignments();

                            if (newAssignments.size() > oldAssignments.size()) {
                                configsToReplace.add(config);
                            }
                        }
                    }
                }

                /*
                 * Replace existing ConfValues, if required.
                 */
                if (configsToReplace.size() > 0) {
                    configs.removeAll(configsToReplace);
                }

                /*
                 * Remove the automatically added configurations, after the replaced ConfValues were removed.
                 */
                if (autoConfigsToRemove.size() > 0) {
                    configs.removeAll(autoConfigsToRemove);

                    final IGlobalContextProvider globalContext = Utils.getParent(this, IGlobalContextProvider.class);
                    if (globalContext != null) {

                        for (final IConfig config : autoConfigsToRemove) {
                            globalContext.getRegisterConfigurations().getGlobalRegisterRequirements()
                                    .remove(config.getRegistersSettings());

                            /*
                             * Restore the default configuration after the operation if nothing is left.
                             */
                            globalContext.getRegisterConfigurations().scheduleAfterOperation(new Runnable() {

                                @Override
                                public void run() {
                                    if (configurable.getConfigurations().size() == 0) {
                                        configurable.setDefaultConfiguration();
                                    }
                                }
                            });
                        }

                        /*
                         * Nothing to apply if the parent configuration is no longer active.
                         */
                        if (!configuration.isActive()) {
                            return;
                        }
                    } else {
                        ServiceActivator
                                .logAppend(IStatus.ERROR, "No global context provider was found in model root for element " + this);
                    }
                }

                configurable.applyConfig(configValue, null, false);
            }
        } catch (final ModelException ex) {
            ServiceActivator.logAppend(IStatus.ERROR, "Assign element doesn't have a parent configuration!", ex);
        }
    }

    /**
     * When an element is deactivated, it wants to deactivate the assign configuration. If there is no assign configuration in the
     * peripheral node (which is the parent of the inactive ConfigValue) then we add default assign configurations
     *
     * @generated NOT
     */
    @Override
    public void deactivate() {
        if (!isActive) {
            return;
        }

        setActive(false);

        /*
         * Get the parent elements. The parent configuration is used to check if this assign is active or not. The parent ConfigValue is
         * the one applied or removed. The parent Configurable is used on a configuration apply.
         */
        try {
            final IAssignConfiguration configuration = Utils.getParent(this, IAssignConfiguration.class);
            final IConfigValue configValue = Utils.getParent(this, IConfigValue.class);
            final IConfigurable configurable = Utils.getParent(this, IConfigurable.class);
            final Collection<IReqOwner> pexPropertiesToRefresh = new HashSet<IReqOwner>();

            if ((configuration == null) || (configValue == null) || (configurable == null)) {
                ServiceActivator.logAppend(IStatus.ERROR,
                    "Assign element doesn't have a parent configuration! " + "AssignConfiguration=" + configuration + " IConfigValue="
                            + configValue + " IConfigurable=" + configurable);

            } else {
                final Collection<? extends @NonNull IConfig> configs = configurable.getConfigurations();
                final ArrayList<IConfig> configsToRemove = new ArrayList<IConfig>();

                // Start checking to see if the configs shall be removed or not
                final Collection<? extends @NonNull IConfig> originalConfigs = new ArrayList<IConfig>(configs);
                for (final IConfig config : originalConfigs) {
                    final IConfigValue confValue = config.getConfigValue();
                    if (confValue.equals(configValue)) {
                        if (configuration.isActive()) {
                            configurable.applyConfig(configValue, null, false);
                        } else {
                            if (config.getOwner() == null) {
                                configsToRemove.add(config);

                                for (final IReqOwner autoOwner : config.getAutomaticOwners()) {
                                    if ((autoOwner != null) && (autoOwner != IConfig.AUTO_OWNER)) {
                                        pexPropertiesToRefresh.add(autoOwner);
                                    }
                                }
                            }
                        }
                    }
                }

                if (configsToRemove.size() > 0) {
                    configs.removeAll(configsToRemove);
                }

                if (configs.isEmpty()) {
                    /*
                     * The configurable has no configuration left, so restore its default configuration after the operation.
                     */

                    final IGlobalContextProvider globalContext = Utils.getParent(this, IGlobalContextProvider.class);
                    if (globalContext != null) {
                        final RegisterConfigurations globalRegs = globalContext.getRegisterConfigurations();
                        globalRegs.scheduleAfterOperation(new Runnable() {

                            @Override
                            public void run() {
                                if (configurable.getConfigurations().size() == 0) {
                                    configurable.setDefaultConfiguration();
                                }
                            }
                        });

                        // See if we have properties to refresh
                        if (!pexPropertiesToRefresh.isEmpty()) {
                            globalRegs.getOwnersRefresher().addOwnersToRefresh(pexPropertiesToRefresh);
                        }

                        return;
                    } else {
                        ServiceActivator
                                .logAppend(IStatus.ERROR, "No global context provider was found in model root for element " + this);
                    }

                } else {
                    // Keep this assign active if a remaining configuration still contains it
                    for (final IConfig remainingConfig : configs) {
                        if (remainingConfig.getRegistersSettings().getAssignments().contains(this)) {
                            setActive(true);
                        }
                    }
                }
            }
        } catch (final ModelException ex) {
            ServiceActivator.logAppend(IStatus.ERROR, "Assign element doesn't have a parent configuration!", ex);
        }
    }

    private @Nullable RegisterConfigurations getRegisterConfigurations() {
        try {
            IGlobalContextProvider globalContextProvider = null;
            globalContextProvider = Utils.getParent(this, IGlobalContextProvider.class);
            if (globalContextProvider != null) {
                return globalContextProvider.getRegisterConfigurations();
            }
        } catch (final ModelException e) {
            PEDebug.printStackTraceForDebug(e);
        }
        return null;
    }

    @Override
    public boolean isActive() {
        /*
         * Active when the flag is set; otherwise ask the register configurations whether this assignment is active.
         */
        if (isActive) {
            return true;
        }

        final RegisterConfigurations regsConf = getRegisterConfigurations();
        if (regsConf != null) {
            return regsConf.isActiveAssignment(this);
        }

        return false;
    }

    @Override
    public void setActive(final boolean active) {
        if (ServiceActivator.DEBUG_REGISTER_ACTIVATION) {
            String description = new String((active ? "Activating " : "Deactivating ") + toString());
            try {
                IPinsModelRoot pinsModelRoot = null;
                pinsModelRoot = Utils.getParent(this, IPinsModelRoot.class);
                if (pinsModelRoot != null) {
                    final IPinType pin = Utils.getParent(this, IPinType.class);
                    if (pin != null) {
                        description += ", Pin: {" + pin.toString() + "}";
                    }
                    final IPeripheralConnection peripheralConnection = Utils.getParent(this, IPeripheralConnection.class);
                    if (peripheralConnection != null) {
                        final IPeripheralSignalRefType peripheralSignalRef = peripheralConnection.getPeripheralSignalRef();
                        if (peripheralSignalRef != null) {
                            description += ", Peripheral signal: {" + peripheralSignalRef.toString() + "}";
                        } else {
                            final INonPeripheralPinFunctionRefType nonPeripheralSignalRef =
                                peripheralConnection.getNonPeripheralPinFunctionRef();
                            if (nonPeripheralSignalRef != null) {
                                description += ", Non-peripheral signal: {" + nonPeripheralSignalRef.toString() + "}";
                            } else {
                                final IUnroutedPinFunctionRefType unroutedPinFuncRef = peripheralConnection.getUnroutedPinFunctionRef();
                                if (unroutedPinFuncRef != null) {
                                    description += ", Unrouted pin function: {" + unroutedPinFuncRef.toString() + "}";
                                }
                            }
                        }
                    }
                    final IModeSpecificType mode = Utils.getParent(this, IModeSpecificType.class);
                    if (mode != null) {
                        description += ", Mode: {" + mode.getApplicableMode().toString() + "}";
                    }
                    final IFunctionalPropertyType functionalProperty = Utils.getParent(this, IFunctionalPropertyType.class);
                    if (functionalProperty != null) {
                        description += ", Functional property: {" + functionalProperty.toString() + "}";
                    }
                    final IStateType state = Utils.getParent(this, IStateType.class);
                    if (state != null) {
                        description += ", State: {" + state.toString() + "}";
                    }
                }
                IPropertyModelRoot propertyModelRoot = null;
                propertyModelRoot = Utils.getParent(this, IPropertyModelRoot.class);
            } catch (final ModelException e) {
                ServiceActivator.logError(e);
            }
            System.out.println(description);
        }

        final IModeSpecificType modeSpecificParent = getModeSpecificParent();
        boolean wasModeSpecificActive = false;
        if (modeSpecificParent != null) {
            wasModeSpecificActive = modeSpecificParent.isActive();
        }

        isActive = active;

        // In case the assignment was added or removed from a mode specific and the mode specific became
        // active/inactive, we must update the configuration.
        if ((modeSpecificParent != null) && (wasModeSpecificActive != modeSpecificParent.isActive())) {
            final IAssignConfiguration parentAssignCfg = getParentConfiguration();
            if ((parentAssignCfg != null) && (parentAssignCfg instanceof ConfigurationTypeImpl)) {
                final ConfigurationTypeImpl configuration = (ConfigurationTypeImpl) parentAssignCfg;
                configuration.updateModeSpecificSettings();
            }
        }

        // reschedule re-calculation
        final RegisterConfigurations registerConfigurations = getRegisterConfigurations();
        if (registerConfigurations != null) {
            registerConfigurations.addAssignConfigurationToUpdate(getParentConfiguration());
        }
    }

    private @Nullable IModeSpecificType getModeSpecificParent() {
        IModeSpecificType result = null;
        final EObject container = eContainer();
        if ((container != null) && IModeSpecificType.class.isAssignableFrom(container.getClass())) {
            result = IModeSpecificType.class.cast(container);
        }
        return result;
    }

    /**
     * Set the conflict flag for Assign assignment, because of this only assignment conflict can be set flag as true and userful to
     * unset conflict.
     *
     * @param isInAssignmentConflict
     *            The flag needs to be set for this assign
     */
    @Override
    public void setAssignmentConflictFlag(final boolean isInAssignmentConflict) {
        this.assignmentConflictFlag = isInAssignmentConflict;
    }

    /**
     * Set the conflict flag for Disallow assignment, because of this only disallow conflict can be set flag as true and useful to
     * unset conflict.
     *
     * @param isInDisallowConflict
     *            The flag needs to be set for this assign
     */
    @Override
    public void setDisallowConflictFlag(final boolean isInDisallowConflict) {
        this.disallowConflictFlag = isInDisallowConflict;
    }

    /**
     * Checks the conflict flags.
     *
     * @return true if this assign is in an assignment or disallow conflict, else false
     */
    @Override
    public boolean isInConflict() {
        return (isInAssignmentConflict() || isInDisallowConflict()) ? true : false;
    }

    /**
     * is In Assignment Conflict.
     *
     * @return true if assignmentConflictFlag else false
     */
    @Override
    public boolean isInAssignmentConflict() {
        return assignmentConflictFlag ? true : false;
    }

    /**
     * is In Disallow Conflict
     *
     * @return true if disallowConflictFlag else false
     */
    @Override
    public boolean isInDisallowConflict() {
        return disallowConflictFlag ? true : false;
    }

    /**
     * Called when flag was set as true for conflict to set a conflict in conflict list in configurable. Called when we set flag as
     * true during conflict to add conflict.
     *
     * @param registerRestriction
     *            The conflicting assignment or disallow to be added as conflict in configurable
     */
    @Override
    public void addConflictToConfigurable(final ISetClearMask registerRestriction) {
        IConfigurable parentConfigurable = null;
        try {
            parentConfigurable = Utils.getParent(this, IConfigurable.class);
            if (parentConfigurable != null) {
                // If parent configurable found, Add conflict to it
                final RegisterConflict conflict = new RegisterConflict();
                conflict.setRegister(getRegister());
                conflict.setFirstAssignment(this); // same assignment which has set in conflict
                if (registerRestriction instanceof IAssign) {
                    conflict.setSecondAssignment((IAssign) registerRestriction);
                } else if (registerRestriction instanceof IDisallow) {
                    conflict.setDisallow((IDisallow) registerRestriction);
                }
                conflict.updateParentModelElements(RegisterConflict.Operation.ADD);
            }
        } catch (final ModelException e) {
            PEDebug.printStackTraceForDebug(e);
        }
    }

    /**
     * If we have assignment conflicts then clear all assignment conflicts with parent configurable.
     */
    @Override
    public void removeAssignConflictsFromConfigurable() {
        IConfigurable parentConfigurable = null;
        try {
            parentConfigurable = Utils.getParent(this, IConfigurable.class);
            if (parentConfigurable != null) {
                final List<RegisterConflict> existingConflicts = new ArrayList<RegisterConflict>(parentConfigurable.getConflicts());
                for (final RegisterConflict conflict : existingConflicts) {

                    final IAssign firstAssign = conflict.getFirstAssignment();
                    final IAssign secAssign = conflict.getSecondAssignment();

                    // Only assignment conflicts (both assignments present) involving this assign are removed
                    if ((firstAssign != null) && (secAssign != null) && ((firstAssign == this) || (secAssign == this))) {
                        conflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
                    }
                }
            }
        } catch (final ModelException e) {
            PEDebug.printStackTraceForDebug(e);
        }
    }

    /**
     * If we have disallow conflicts then clear all disallow conflicts with parent configurable.
     */
    @Override
    public void removeDisallowConflictsFromConfigurable() {
        IConfigurable parentConfigurable = null;
        try {
            parentConfigurable = Utils.getParent(this, IConfigurable.class);
            if (parentConfigurable != null) {
                final List<RegisterConflict> existingConflicts = new ArrayList<RegisterConflict>(parentConfigurable.getConflicts());
                for (final RegisterConflict conflict : existingConflicts) {

                    final IAssign firstAssign = conflict.getFirstAssignment();
                    final IDisallow disallow = conflict.getDisallow();

                    // Only disallow conflicts where this assign is the first assignment are removed
                    if ((firstAssign != null) && (disallow != null) && (firstAssign == this)) {
                        conflict.updateParentModelElements(RegisterConflict.Operation.REMOVE);
                    }
                }
            }
        } catch (final ModelException e) {
            PEDebug.printStackTraceForDebug(e);
        }
    }

    // </editor-fold>
} // end of class AssignImpl
