package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IModeSpecificType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.RouteConfig;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>Configuration Type</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getGroup <em>Group</em>}
 * </li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getAssign <em>Assign</em>}
 * </li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getConstAssign
 * <em>Const Assign</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getDisallow
 * <em>Disallow</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getModeSpecific
 * <em>Mode Specific</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#isDefault
 * <em>Default</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getDescription
 * <em>Description</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getId <em>Id</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConfigurationTypeImpl#getName <em>Name</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ConfigurationTypeImpl extends EObjectImpl implements IConfigurationType {

    /**
     * The cached value of the '{@link #getGroup() <em>Group</em>}' attribute list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getGroup()
     * @generated
     * @ordered
     */
    protected FeatureMap group;
    /**
     * The default value of the '{@link #isDefault() <em>Default</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isDefault()
     * @generated
     * @ordered
     */
    protected static final boolean DEFAULT_EDEFAULT = false;
    /**
     * The cached value of the '{@link #isDefault() <em>Default</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #isDefault()
     * @generated
     * @ordered
     */
    protected boolean default_ = ConfigurationTypeImpl.DEFAULT_EDEFAULT;
    /**
     * This is true if the Default attribute has been set. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean defaultESet;
    /**
     * The default value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getDescription() <em>Description</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDescription()
     * @generated
     * @ordered
     */
    protected String description = ConfigurationTypeImpl.DESCRIPTION_EDEFAULT;
    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getId()
     * @generated
     * @ordered
     */
    protected static final String ID_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getId()
     * @generated
     * @ordered
     */
    protected String id = ConfigurationTypeImpl.ID_EDEFAULT;
    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     * @see #getName()
     * @generated
     * @ordered
     */
    protected String name = ConfigurationTypeImpl.NAME_EDEFAULT;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    protected ConfigurationTypeImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.CONFIGURATION_TYPE;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public FeatureMap getGroup() {
        if (group == null) {
            group = new BasicFeatureMap(this, 0);
        }
        return group;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EList<IConstAssign> getAssign() {
        return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__ASSIGN);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EList<IConstAssign> getConstAssign() {
        return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__CONST_ASSIGN);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EList<IDisallow> getDisallow() {
        return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__DISALLOW);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EList<IModeSpecificType> getModeSpecific() {
        return getGroup().list(IPinsModelPackage.Literals.CONFIGURATION_TYPE__MODE_SPECIFIC);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isDefault() {
        return default_;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setDefault(boolean newDefault) {
        boolean oldDefault = default_;
        default_ = newDefault;
        boolean oldDefaultESet = defaultESet;
        defaultESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldDefault, default_, !oldDefaultESet));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void unsetDefault() {
        boolean oldDefault = default_;
        boolean oldDefaultESet = defaultESet;
        default_ = ConfigurationTypeImpl.DEFAULT_EDEFAULT;
        defaultESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldDefault, ConfigurationTypeImpl.DEFAULT_EDEFAULT,
                    oldDefaultESet));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isSetDefault() {
        return defaultESet;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDescription, description));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setId(String newId) {
        String oldId = id;
        id = newId;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldId, id));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldName, name));
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 0:
                return ((InternalEList<?>) getGroup()).basicRemove(otherEnd, msgs);
            case 1:
                return ((InternalEList<?>) getAssign()).basicRemove(otherEnd, msgs);
            case 2:
                return ((InternalEList<?>) getConstAssign()).basicRemove(otherEnd, msgs);
            case 3:
                return ((InternalEList<?>) getDisallow()).basicRemove(otherEnd, msgs);
            case 4:
                return ((InternalEList<?>) getModeSpecific()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                if (coreType) {
                    return getGroup();
                }
                return ((FeatureMap.Internal) getGroup()).getWrapper();
            case 1:
                return getAssign();
            case 2:
                return getConstAssign();
            case 3:
                return getDisallow();
            case 4:
                return getModeSpecific();
            case 5:
                return isDefault();
            case 6:
                return getDescription();
            case 7:
                return getId();
            case 8:
                return getName();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                ((FeatureMap.Internal) getGroup()).set(newValue);
                return;
            case 1:
                getAssign().clear();
                getAssign().addAll((Collection<? extends IConstAssign>) newValue);
                return;
            case 2:
                getConstAssign().clear();
                getConstAssign().addAll((Collection<? extends IConstAssign>) newValue);
                return;
            case 3:
                getDisallow().clear();
                getDisallow().addAll((Collection<? extends IDisallow>) newValue);
                return;
            case 4:
                getModeSpecific().clear();
                getModeSpecific().addAll((Collection<? extends IModeSpecificType>) newValue);
                return;
            case 5:
                setDefault((Boolean) newValue);
                return;
            case 6:
                setDescription((String) newValue);
                return;
            case 7:
                setId((String) newValue);
                return;
            case 8:
                setName((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                getGroup().clear();
                return;
            case 1:
                getAssign().clear();
                return;
            case 2:
                getConstAssign().clear();
                return;
            case 3:
                getDisallow().clear();
                return;
            case 4:
                getModeSpecific().clear();
                return;
            case 5:
                unsetDefault();
                return;
            case 6:
                setDescription(ConfigurationTypeImpl.DESCRIPTION_EDEFAULT);
                return;
            case 7:
                setId(ConfigurationTypeImpl.ID_EDEFAULT);
                return;
            case 8:
                setName(ConfigurationTypeImpl.NAME_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return group != null && !group.isEmpty();
            case 1:
                return !getAssign().isEmpty();
            case 2:
                return !getConstAssign().isEmpty();
            case 3:
                return !getDisallow().isEmpty();
            case 4:
                return !getModeSpecific().isEmpty();
            case 5:
                return isSetDefault();
            case 6:
                return ConfigurationTypeImpl.DESCRIPTION_EDEFAULT == null ? description != null : !ConfigurationTypeImpl.DESCRIPTION_EDEFAULT.equals(description);
            case 7:
                return ConfigurationTypeImpl.ID_EDEFAULT == null ? id != null : !ConfigurationTypeImpl.ID_EDEFAULT.equals(id);
            case 8:
                return ConfigurationTypeImpl.NAME_EDEFAULT == null ? name != null : !ConfigurationTypeImpl.NAME_EDEFAULT.equals(name);
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(getClass().getSimpleName());
        result.append(" (group: ");
        result.append(group);
        result.append(", default: ");
        if (defaultESet) {
            result.append(default_);
        } else {
            result.append("<unset>");
        }
        result.append(", description: ");
        result.append(description);
        result.append(", id: ");
        result.append(id);
        result.append(", name: ");
        result.append(name);
        result.append(')');
        return result.toString();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public boolean isActive() {

        EList<IConstAssign> assigns = getAssign();
        int assignsSize = assigns.size();
        for (int i = 0; i < assignsSize; i++) {
            IConstAssign assign = assigns.get(i);
            if (!assign.isActive()) {
                return false;
            }
        }
        EList<IConstAssign> constAssigns = getConstAssign();
        int constAssignsSize = constAssigns.size();
        for (int i = 0; i < constAssignsSize; i++) {
            IConstAssign assign = constAssigns.get(i);
            if (!assign.isActive()) {
                return false;
            }
        }
        /*
         * All assignments are active. If the parent peripheral connection depends on direction, the mode
         * specific settings have to be inspected as well.
         */
        boolean needsModeSpecific = false;
        try {
            IPeripheralConnection configValue = Utils.getParent(this, IPeripheralConnection.class);
            if (configValue != null && configValue.isDependentOnDirection()) {
                needsModeSpecific = true;
            }
        } catch (ModelException ex) {
            ServiceActivator.logError(ex);
        }

        /*
         * Without dependency on direction, the configType is active as soon as it has any assignment.
         */
        int numOfAssignments = assignsSize + constAssignsSize;
        if (!needsModeSpecific && numOfAssignments > 0) {
            return true;
        }

        // Compile list of assignments and check if active.
        boolean modeSpecificActivated = true;
        List<IModeSpecificType> modeSpecificStuff = getModeSpecific();
        if (modeSpecificStuff != null) {
            int modeSpecificSize = modeSpecificStuff.size();
            for (int i = 0; i < modeSpecificSize; i++) {
                IModeSpecificType modeSpecific = modeSpecificStuff.get(i);
                modeSpecificActivated = modeSpecific.isActive();
                numOfAssignments += modeSpecific.getAssign().size();
                numOfAssignments += modeSpecific.getConstAssign().size();

                if (modeSpecificActivated) {
                    // Exiting after the first active mode specific
                    break;
                }
            }
        }

        if (modeSpecificActivated && numOfAssignments > 0) {
            // This configType is active.
            return true;
        }

        return false;
    }

    @Override
    public RegistersSettings getRegistersSettings() {
        RegistersSettings rs = new RegistersSettings();
        rs.getAssignments().addAll(getConstAssign());
        rs.getAssignments().addAll(getAssign());
        rs.getDisallows().addAll(getDisallow());
        // Lets add mode specific assignments and disallows only when the mode in the peripheralConfiguration is not unspecified
        try {
            IPinConnection configurable = Utils.getParent(this, IPinConnection.class);
            if (configurable != null) {
                IPeripheralConnection configValue = Utils.getParent(this, IPeripheralConnection.class);
                if (configValue != null) {
                    for (RouteConfig route : configurable.getConfigSet()) {
                        if (configValue.equals(route.getPeripheralConnection())) {
                            Direction dir = route.getConfiguredRouteDirection();
                            rs.add(getRegistersForDirection(dir));
                            break;
                        }
                    }
                }
            }
        } catch (ModelException ex) {
            ServiceActivator.logError(ex);
        }
        return rs;
    }

    @Override
    public RegistersSettings getRegistersForDirection(Direction dir) {
        RegistersSettings rs = new RegistersSettings();
        List<IModeSpecificType> modeSpecificStuff = getModeSpecific();
        if (dir != null && dir != Direction.UNSPECIFIED && modeSpecificStuff != null) {
            for (IModeSpecificType modeSpecific : modeSpecificStuff) {
                List<IApplicableModeType> applicableMode = modeSpecific.getApplicableMode();
                if (isApplicable(applicableMode, dir)) {
                    rs.add(modeSpecific.getAssign());
                    rs.add(modeSpecific.getConstAssign());
                    rs.add(modeSpecific.getDisallow());
                }
            }
        }

        return rs;
    }

    /**
     * Returns true if direction dir is included in applicableModes
     */
    private static boolean isApplicable(List<IApplicableModeType> applicableModes, Direction dir) {

        /*
         * Traversing over the list of mode applicability, if dir is present in one of elements, then mode is
         * applicable
         */
        for (IApplicableModeType applicableMode : applicableModes) {
            List<Direction> directions = applicableMode.getDirections();
            if (directions != null && directions.contains(dir)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public RegistersSettings getRegistersSettingsForAllModes() {

        RegistersSettings result = new RegistersSettings(getAssign(), getDisallow());
        result.getAssignments().addAll(getConstAssign());

        // Mode specific configuration
        List<IModeSpecificType> modeSpecificStuff = getModeSpecific();
        if (modeSpecificStuff != null) {
            for (IModeSpecificType modeSpecific : modeSpecificStuff) {
                result.add(modeSpecific.getAssign());
                result.add(modeSpecific.getConstAssign());
                result.add(modeSpecific.getDisallow());
            }
        }

        return result;
    }

    /**
     * Calls updateActiveState on parent config value
     */
    @Override
    public void updateParentConfigValue() {
        // First, see if the parent of configurationType is a peripheral connection, if yes, call
        // peripheralConnection.updateActiveState
        IPeripheralConnection peripheralConnection = null;
        try {
            peripheralConnection = Utils.getParent(this, IPeripheralConnection.class);
        } catch (ModelException e) {
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
        }
        if (peripheralConnection != null) {
            peripheralConnection.updateActiveState();
        }
        // Else, check if the parent of configurationType is a state, if yes, call state.check()
        else {
            IStateType parentState = null;
            try {
                parentState = Utils.getParent(this, IStateType.class);
            } catch (ModelException e) {
                Utils_Console.logConsole_Internal(e.getLocalizedMessage());
            }
            if (parentState != null) {
                parentState.check();
            }
        }
    }

    public void updateModeSpecificSettings() {
        IPeripheralConnection peripheralConnection = null;
        try {
            peripheralConnection = Utils.getParent(this, IPeripheralConnection.class);
        } catch (ModelException e) {
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
        }
        if (peripheralConnection != null) {
            peripheralConnection.updateDirection();
        }
    }
} // ConfigurationTypeImpl
