package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object ' <em><b>Connectable Signal</b></em>'. <!-- end-user-doc
 * -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getDescription
 * <em>Description</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getDirections
 * <em>Directions</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getId <em>Id</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getModes <em>Modes</em>}
 * </li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getName <em>Name</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ConnectableSignalImpl#getUnifiedIds
 * <em>Unified Ids</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ConnectableSignalImpl extends EObjectImpl implements IConnectableSignal {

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
    protected String description = ConnectableSignalImpl.DESCRIPTION_EDEFAULT;
    /**
     * The default value of the '{@link #getDirections() <em>Directions</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDirections()
     * @generated
     * @ordered
     */
    @NonNull
    protected static final List<Direction> DIRECTIONS_EDEFAULT = (List<Direction>) IPinsModelFactory.eINSTANCE
            .createFromString(IPinsModelPackage.eINSTANCE.getDirections(), "unspecified");
    /**
     * The cached value of the '{@link #getDirections() <em>Directions</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getDirections()
     * @generated
     * @ordered
     */
    protected List<Direction> directions = ConnectableSignalImpl.DIRECTIONS_EDEFAULT;
    /**
     * This is true if the Directions attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean directionsESet;
    /**
     * The default value of the '{@link #getId() <em>Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getId()
     * @generated
     * @ordered
     */
    protected static final String ID_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getId()
     * @generated
     * @ordered
     */
    protected String id = ConnectableSignalImpl.ID_EDEFAULT;
    /**
     * The default value of the '{@link #getModes() <em>Modes</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getModes()
     * @generated
     * @ordered
     */
    @NonNull
    protected static final List<Mode> MODES_EDEFAULT = (List<Mode>) IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getModes(),
            "unspecified");
    /**
     * The cached value of the '{@link #getModes() <em>Modes</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getModes()
     * @generated
     * @ordered
     */
    protected List<Mode> modes = ConnectableSignalImpl.MODES_EDEFAULT;
    /**
     * This is true if the Modes attribute has been set.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    protected boolean modesESet;
    /**
     * The default value of the '{@link #getName() <em>Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getName()
     * @generated
     * @ordered
     */
    protected static final String NAME_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getName()
     * @generated
     * @ordered
     */
    protected String name = ConnectableSignalImpl.NAME_EDEFAULT;
    /**
     * The default value of the '{@link #getUnifiedIds() <em>Unified Ids</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getUnifiedIds()
     * @generated
     * @ordered
     */
    protected static final List<String> UNIFIED_IDS_EDEFAULT = null;
    /**
     * The cached value of the '{@link #getUnifiedIds() <em>Unified Ids</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getUnifiedIds()
     * @generated
     * @ordered
     */
    protected List<String> unifiedIds = ConnectableSignalImpl.UNIFIED_IDS_EDEFAULT;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected ConnectableSignalImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.CONNECTABLE_SIGNAL;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setDescription(String newDescription) {
        String oldDescription = description;
        description = newDescription;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldDescription, description));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public List<Direction> getDirections() {
        return directions;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setDirections(List<Direction> newDirections) {
        List<Direction> oldDirections = directions;
        directions = newDirections;
        boolean oldDirectionsESet = directionsESet;
        directionsESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDirections, directions, !oldDirectionsESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void unsetDirections() {
        List<Direction> oldDirections = directions;
        boolean oldDirectionsESet = directionsESet;
        directions = ConnectableSignalImpl.DIRECTIONS_EDEFAULT;
        directionsESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldDirections, ConnectableSignalImpl.DIRECTIONS_EDEFAULT,
                    oldDirectionsESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isSetDirections() {
        return directionsESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setId(String newId) {
        String oldId = id;
        id = StringPool.internOrNull(newId);
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldId, id));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public List<Mode> getModes() {
        return modes;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setModes(List<Mode> newModes) {
        List<Mode> oldModes = modes;
        modes = newModes;
        boolean oldModesESet = modesESet;
        modesESet = true;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 3, oldModes, modes, !oldModesESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void unsetModes() {
        List<Mode> oldModes = modes;
        boolean oldModesESet = modesESet;
        modes = ConnectableSignalImpl.MODES_EDEFAULT;
        modesESet = false;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldModes, ConnectableSignalImpl.MODES_EDEFAULT, oldModesESet));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean isSetModes() {
        return modesESet;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setName(String newName) {
        String oldName = name;
        name = StringPool.internOrNull(newName);
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldName, name));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public List<String> getUnifiedIds() {
        return unifiedIds;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void setUnifiedIds(List<String> newUnifiedIds) {
        List<String> oldUnifiedIds = unifiedIds;
        StringPool.convertListToInterns(newUnifiedIds);
        unifiedIds = newUnifiedIds;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldUnifiedIds, unifiedIds));
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getDescription();
            case 1:
                return getDirections();
            case 2:
                return getId();
            case 3:
                return getModes();
            case 4:
                return getName();
            case 5:
                return getUnifiedIds();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setDescription((String) newValue);
                return;
            case 1:
                setDirections((List<Direction>) newValue);
                return;
            case 2:
                setId((String) newValue);
                return;
            case 3:
                setModes((List<Mode>) newValue);
                return;
            case 4:
                setName((String) newValue);
                return;
            case 5:
                setUnifiedIds((List<String>) newValue);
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
            case 0:
                setDescription(ConnectableSignalImpl.DESCRIPTION_EDEFAULT);
                return;
            case 1:
                unsetDirections();
                return;
            case 2:
                setId(ConnectableSignalImpl.ID_EDEFAULT);
                return;
            case 3:
                unsetModes();
                return;
            case 4:
                setName(ConnectableSignalImpl.NAME_EDEFAULT);
                return;
            case 5:
                setUnifiedIds(ConnectableSignalImpl.UNIFIED_IDS_EDEFAULT);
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
            case 0:
                return ConnectableSignalImpl.DESCRIPTION_EDEFAULT == null ? description != null : !ConnectableSignalImpl.DESCRIPTION_EDEFAULT.equals(description);
            case 1:
                return isSetDirections();
            case 2:
                return ConnectableSignalImpl.ID_EDEFAULT == null ? id != null : !ConnectableSignalImpl.ID_EDEFAULT.equals(id);
            case 3:
                return isSetModes();
            case 4:
                return ConnectableSignalImpl.NAME_EDEFAULT == null ? name != null : !ConnectableSignalImpl.NAME_EDEFAULT.equals(name);
            case 5:
                return ConnectableSignalImpl.UNIFIED_IDS_EDEFAULT == null ? unifiedIds != null : !ConnectableSignalImpl.UNIFIED_IDS_EDEFAULT.equals(unifiedIds);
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
        if (eIsProxy()) {
            return super.toString();
        }

        final StringBuilder result = new StringBuilder(super.toString());
        result.append(" (description: ");
        result.append(description);
        result.append(", directions: ");
        if (directionsESet) {
            result.append(directions);
        } else {
            result.append("<unset>");
        }
        result.append(", id: ");
        result.append(id);
        result.append(", modes: ");
        if (modesESet) {
            result.append(modes);
        } else {
            result.append("<unset>");
        }
        result.append(", name: ");
        result.append(name);
        result.append(", unifiedIds: ");
        result.append(unifiedIds);
        result.append(')');
        return result.toString();
    }

} // ConnectableSignalImpl
