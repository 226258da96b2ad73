package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IExpressionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.NumeralPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ExpressionValue;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IGlobalContextProvider;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.registersconfigurations.ClrSetMask;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.PropertyModelConfig;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Numeral Property</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl#getExpression <em>Expression</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl#getConfiguration <em>Configuration</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl#getDefault <em>Default</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl#getHiLimit <em>Hi Limit</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl#getLoLimit <em>Lo Limit</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralPropertyImpl#getType <em>Type</em>}</li>
 * </ul>
 * </p>
 *
 */
public class NumeralPropertyImpl extends ModeledPropertyImpl implements INumeralProperty {
    /**
     * The cached value of the '{@link #getExpression() <em>Expression</em>}' containment reference.
     * @see #getExpression()
     */
    protected IExpressionType  expression;

    /**
     * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' containment reference.
     * @see #getConfiguration()
     */
    protected INumeralConfiguration  configuration;

    /**
     * The default value of the '{@link #getDefault() <em>Default</em>}' attribute.
     */
    protected static final double             DEFAULT_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getDefault() <em>Default</em>}' attribute.
     * @see #getDefault()
     */
    protected double                          default_         = DEFAULT_EDEFAULT;

    /**
     * This is true if the Default attribute has been set.
     */
    protected boolean         defaultESet;

    /**
     * The default value of the '{@link #getHiLimit() <em>Hi Limit</em>}' attribute.
     */
    protected static final double             HI_LIMIT_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getHiLimit() <em>Hi Limit</em>}' attribute.
     * @see #getHiLimit()
     */
    protected double                          hiLimit          = HI_LIMIT_EDEFAULT;

    /**
     * This is true if the Hi Limit attribute has been set.
     */
    protected boolean         hiLimitESet;

    /**
     * The default value of the '{@link #getLoLimit() <em>Lo Limit</em>}' attribute.
     */
    protected static final double             LO_LIMIT_EDEFAULT = 0.0;

    /**
     * The cached value of the '{@link #getLoLimit() <em>Lo Limit</em>}' attribute.
     * @see #getLoLimit()
     */
    protected double                          loLimit          = LO_LIMIT_EDEFAULT;

    /**
     * This is true if the Lo Limit attribute has been set.
     */
    protected boolean         loLimitESet;

    /**
     * The default value of the '{@link #getType() <em>Type</em>}' attribute.
     */
    @NonNull
    protected static final NumeralPropertyType TYPE_EDEFAULT    = NumeralPropertyType.INTEGER;

    /**
     * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
     * @see #getType()
     */
    protected NumeralPropertyType              type             = TYPE_EDEFAULT;

    /**
     * This is true if the Type attribute has been set.
     */
    protected boolean         typeESet;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected NumeralPropertyImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return IPropertyModelPackage.Literals.NUMERAL_PROPERTY;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public IExpressionType getExpression() {
        return expression;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NotificationChain basicSetExpression(IExpressionType newExpression, NotificationChain msgs) {
        Object _temp = msgs;
        IExpressionType oldExpression = expression;
        expression = newExpression;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldExpression, newExpression);
            if (_temp == null) {
                _temp = notification;
            } else {
                ((NotificationChain) _temp).add(notification);
            }
        }
        return (NotificationChain) _temp;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setExpression(IExpressionType newExpression) {
        if (newExpression != expression) {
            NotificationChain msgs = null;
            if (expression != null)
                msgs = ((InternalEObject) expression).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
            if (newExpression != null)
                msgs = ((InternalEObject) newExpression).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
            msgs = basicSetExpression(newExpression, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, newExpression, newExpression));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public INumeralConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public NotificationChain basicSetConfiguration(INumeralConfiguration newConfiguration, NotificationChain msgs) {
        Object _temp = msgs;
        INumeralConfiguration oldConfiguration = configuration;
        configuration = newConfiguration;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldConfiguration, newConfiguration);
            if (_temp == null) {
                _temp = notification;
            } else {
                ((NotificationChain) _temp).add(notification);
            }
        }
        return (NotificationChain) _temp;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setConfiguration(INumeralConfiguration newConfiguration) {
        if (newConfiguration != configuration) {
            NotificationChain msgs = null;
            if (configuration != null)
                msgs = ((InternalEObject) configuration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
            if (newConfiguration != null)
                msgs = ((InternalEObject) newConfiguration).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
            msgs = basicSetConfiguration(newConfiguration, msgs);
            if (msgs != null)
                msgs.dispatch();
        } else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, newConfiguration, newConfiguration));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getDefault() {
        return default_;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setDefault(double newDefault) {
        double oldDefault = default_;
        default_ = newDefault;
        boolean oldDefaultESet = defaultESet;
        defaultESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDefault, default_, !oldDefaultESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void unsetDefault() {
        double oldDefault = default_;
        boolean oldDefaultESet = defaultESet;
        default_ = DEFAULT_EDEFAULT;
        defaultESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldDefault, DEFAULT_EDEFAULT, oldDefaultESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isSetDefault() {
        return defaultESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getHiLimit() {
        return hiLimit;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setHiLimit(double newHiLimit) {
        double oldHiLimit = hiLimit;
        hiLimit = newHiLimit;
        boolean oldHiLimitESet = hiLimitESet;
        hiLimitESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldHiLimit, hiLimit, !oldHiLimitESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void unsetHiLimit() {
        double oldHiLimit = hiLimit;
        boolean oldHiLimitESet = hiLimitESet;
        hiLimit = HI_LIMIT_EDEFAULT;
        hiLimitESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 6, oldHiLimit, HI_LIMIT_EDEFAULT, oldHiLimitESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isSetHiLimit() {
        return hiLimitESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public double getLoLimit() {
        return loLimit;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setLoLimit(double newLoLimit) {
        double oldLoLimit = loLimit;
        loLimit = newLoLimit;
        boolean oldLoLimitESet = loLimitESet;
        loLimitESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldLoLimit, loLimit, !oldLoLimitESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void unsetLoLimit() {
        double oldLoLimit = loLimit;
        boolean oldLoLimitESet = loLimitESet;
        loLimit = LO_LIMIT_EDEFAULT;
        loLimitESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 7, oldLoLimit, LO_LIMIT_EDEFAULT, oldLoLimitESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isSetLoLimit() {
        return loLimitESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NumeralPropertyType getType() {
        return type;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setType(NumeralPropertyType newType) {
        NumeralPropertyType oldType = type;
        type = newType == null ? TYPE_EDEFAULT : newType;
        boolean oldTypeESet = typeESet;
        typeESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldType, type, !oldTypeESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void unsetType() {
        NumeralPropertyType oldType = type;
        boolean oldTypeESet = typeESet;
        type = TYPE_EDEFAULT;
        typeESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 8, oldType, TYPE_EDEFAULT, oldTypeESet));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isSetType() {
        return typeESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 3:
            return basicSetExpression(null, msgs);
        case 4:
            return basicSetConfiguration(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 3:
            return getExpression();
        case 4:
            return getConfiguration();
        case 5:
            return getDefault();
        case 6:
            return getHiLimit();
        case 7:
            return getLoLimit();
        case 8:
            return getType();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 3:
            setExpression((IExpressionType) newValue);
            return;
        case 4:
            setConfiguration((INumeralConfiguration) newValue);
            return;
        case 5:
            setDefault((Double) newValue);
            return;
        case 6:
            setHiLimit((Double) newValue);
            return;
        case 7:
            setLoLimit((Double) newValue);
            return;
        case 8:
            setType((NumeralPropertyType) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 3:
            setExpression((IExpressionType) null);
            return;
        case 4:
            setConfiguration((INumeralConfiguration) null);
            return;
        case 5:
            unsetDefault();
            return;
        case 6:
            unsetHiLimit();
            return;
        case 7:
            unsetLoLimit();
            return;
        case 8:
            unsetType();
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 3:
            return expression != null;
        case 4:
            return configuration != null;
        case 5:
            return isSetDefault();
        case 6:
            return isSetHiLimit();
        case 7:
            return isSetLoLimit();
        case 8:
            return isSetType();
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (default: ");
        if (defaultESet)
            result.append(default_);
        else
            result.append("<unset>");
        result.append(", hiLimit: ");
        if (hiLimitESet)
            result.append(hiLimit);
        else
            result.append("<unset>");
        result.append(", loLimit: ");
        if (loLimitESet)
            result.append(loLimit);
        else
            result.append("<unset>");
        result.append(", type: ");
        if (typeESet)
            result.append(type);
        else
            result.append("<unset>");
        result.append(')');
        return result.toString();
    }

    /***
     * generic numeral property logic
     */
    @Override
    public RegistersSettings getRegisterSettings(IReqOwner ownerItem) {
        Number state = getSelectedStateId(ownerItem);
        if (state == null) {
            // no state selected
            return new RegistersSettings();
        }
        return getAssignments(state);
    }

    @Override
    public Object getDefaultValue() {
        if (getType() == NumeralPropertyType.INTEGER) {
            return ExpressionValue.convertDoubleToBigInteger(getDefault());
        } else {
            return getDefault();
        }
    }

    private Number getSelectedStateId(@Nullable IReqOwner ownerItem) {
        /*
         * should have only 1 selection. from there only 1 expression's
         * assignments will be returned.
         */
        Collection<PropertyModelConfig> configs = ownerItem != null ? getOwnerRelatedConfigurations(ownerItem)
                : getConfigurations();

        if (configs.isEmpty()) {
            // not configured
            return null;
        }
        if (!isConfiguredOk(ownerItem)) {
            // property is not properly configured
            return null;
        }

        PropertyModelConfig config = CollectionsUtils.first(configs);
        return (Number) config.getState();
    }

    /**
     * (involve setup of the different assignments)
     *
     * @param state
     * @return the selected register settings
     */
    @Override
    protected RegistersSettings getAssignments(Object state) {
        assert (state instanceof Number);
        Number stateValue = (Number) state;
        /*
         * get assignments based on selected state
         */
        ExpressionValue result = getExpression().evaluate(stateValue);
        if (result == null) {
            return new RegistersSettings();
        }

        Number resultValue = result.getValue();
        if (!result.isFailed() && resultValue instanceof BigInteger) {
            for (IExprAssign assign : getConfiguration().getExprAssign()) {
                assign.setExpressionResult((BigInteger) resultValue);
            }
            List<IAssign> assignMents = new ArrayList<IAssign>(getConfiguration().getExprAssign());
            RegistersSettings registerSettings = new RegistersSettings(assignMents, getConfiguration().getDisallow());
            return registerSettings;
        }
        // assignments selection (instead of true/false) + not all register
        // selections required
        return new RegistersSettings();
    }

    @Override
    public boolean applyConfig(final IConfigValue configValue, final IReqOwner owner,
            boolean initDynamic) {
        if (getConfigurations().size() > 0) {
            return false;
        }
        BigInteger computedValue = this.computeUserValueForAutomatic();
        PropertyModelConfig requirement = new PropertyModelConfig(owner, getId(),
                computedValue != null ? computedValue : getDefaultValue(),
                configValue, initDynamic, null);

        addConfiguration(requirement);
        if (owner != null) {

            try {
                IGlobalContextProvider contextProert = Utils.getParent(this,
                        IGlobalContextProvider.class);
                if (contextProert != null) {
                    contextProert.getRegisterConfigurations().getGlobalRegisterRequirements()
                            .add(requirement.getRegistersSettings());
                } else {
                    ServiceActivator
                            .logAppend(
                                    4,
                                    "Context provider not found. Registers cannot be put to global pool!");
                }
            } catch (ModelException ex) {
                ServiceActivator.logError(ex);
            }
        }
        return true;
    }

    @Override
    public IAssignConfiguration getRegistersConfiguration() {
        return getConfiguration();
    }

    @Override
    public Collection<? extends @NonNull IAssignConfiguration> getAllRegistersConfigurations() {
        ArrayList<@NonNull IAssignConfiguration> regConfigurations = new ArrayList<@NonNull IAssignConfiguration>();
        regConfigurations.add(getConfiguration());
        return regConfigurations;
    }

    @Override
    public void setRegistersConfiguration(IAssignConfiguration configuration) {
    }

    @Override
    public void setDefaultConfiguration() {
    }

    /**
     * Gets the global context provider this property belongs to.
     *
     * @return the global context provider, or null if it cannot be found
     */
    private @Nullable
    IGlobalContextProvider getGlobalContextProvider() {
        try {
            return Utils.getParent(this, IGlobalContextProvider.class);
        } catch (ModelException ex) {
            PEDebug.printStackTraceForDebug(ex);
            return null;
        }
    }

    /**
     * @return the global register configurations, or null if no context provider is found
     */
    protected RegisterConfigurations getGlobalRegisterConfigurations() {
        IGlobalContextProvider contextProvider = getGlobalContextProvider();
        if (contextProvider != null) {
            return contextProvider.getRegisterConfigurations();
        }
        return null;
    }

    /**
     * Computes the user value.
     *
     * @return the user value computed back from the current register values,
     *         or null if it cannot be computed
     */
    @Override
    public BigInteger computeUserValueForAutomatic() {
        RegisterConfigurations globalRegisterConfigurations = getGlobalRegisterConfigurations();
        if (globalRegisterConfigurations == null) {
            return null;
        }
        /*
         * compute full result, based on global status asignement can be xor
         * other booleanity in which case we cant calculate the one direction
         * computation
         */
        BigInteger expressionResult = null;
        for (IExprAssign assign : getConfiguration().getExprAssign()) {

            String regName = assign.getRegister();
            String cfgStep = assign.getConfigurationStep();
            BigInteger assignBitFieldMask = assign.getBitFieldMask();
            BigInteger valueMask = assign.getValueMask();
            if (regName != null && cfgStep != null && assignBitFieldMask != null && valueMask != null) {
                ClrSetMask realValue = globalRegisterConfigurations.getRegister(regName)
                        .getRealValue(cfgStep);
                if (realValue != null) {
                    BigInteger realSetMask = realValue.getSetMask();
                    BigInteger realClrMask = realValue.getClrMask();
                    if (realSetMask != null && realClrMask != null) {
                        BigInteger realBitMask = realSetMask.or(realClrMask);
                        if (realBitMask.and(assignBitFieldMask).equals(assignBitFieldMask)) {
                            // bitfield used in assignment is defined (including partial
                            // unknown values)
                            BigInteger realBitFieldValue = realSetMask.and(assignBitFieldMask).shiftRight(
                                    assignBitFieldMask.getLowestSetBit());
                            if (expressionResult == null) {
                                expressionResult = BigInteger.ZERO;
                            }
                            expressionResult = expressionResult.or(realBitFieldValue.and(valueMask));
                        }
                    }
                }
            }
            if (expressionResult == null) {
                // unknown configuration => return
                return null;
            }
        }
        ExpressionValue result = getExpression().evaluateReverse(expressionResult);
        if (result == null || result.isFailed()) {
            // impossible return value
            return null;
        }
        if (!(result.getValue() instanceof BigInteger)) {
            BigInteger intVal = ExpressionValue.convertNumberToBigInteger(result.getValue());
            if (intVal == null) {
                return null;
            } else {
                result.setBigIntValue(intVal);
            }
        }
        return (BigInteger) result.getValue();
    }

    @Override
    public Object getStateValidForActiveRegisters() {
        return this.computeUserValueForAutomatic();
    }

    @Override
    public void update() {
        IGlobalContextProvider contextProvider = getGlobalContextProvider();
        if (contextProvider != null) {
            IPeripheralsModel prphsModel = contextProvider.getPeripheralsModel();
            if (prphsModel != null) {
                IPropertyModel propertyModel = prphsModel.getPropertyModel();
                if (propertyModel != null) {
                    propertyModel.addToBeUpdated(this);
                }
            }
        }
    }

    @Override
    public String getSpecification() {
        String spec = String.format("the numeral property %s", getId());
        assert(spec != null);
        return spec;
    }

    @Override
    public boolean isPropertyValueCheckedForRegisterConflict(String value) {
        INumeralConfiguration regConf = getConfiguration();
        if (regConf != null) {
            Collection<IDisallow> disallows = regConf.getDisallow();
            if (disallows != null && !disallows.isEmpty()) {
                return true; // cleanup check, even without conflict
            } else {
                Collection<IExprAssign> assigns = regConf.getExprAssign();
                if (assigns != null) {
                    for (IAssign assign : assigns) {
                        if (assign.isCheckConflictTrue()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isDefaultValueCheckedForRegisterConflict() {
        return this.isPropertyValueCheckedForRegisterConflict("");
    }

}
