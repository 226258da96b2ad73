package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.ConfiguredPin;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.PackageSide;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Pin Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinTypeImpl#getConfiguredByCore <em>Configured By Core</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinTypeImpl#getCoords <em>Coords</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinTypeImpl#getCoordsEnd <em>Coords End</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinTypeImpl#getCoordsLabel <em>Coords Label</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinTypeImpl#getPowerGroup <em>Power Group</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinTypeImpl#getSide <em>Side</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PinTypeImpl extends PinImpl implements IPinType {
	protected static final List<String> CONFIGURED_BY_CORE_EDEFAULT = null;

	protected List<String> configuredByCore = CONFIGURED_BY_CORE_EDEFAULT;

	protected static final String COORDS_EDEFAULT = null;

	protected String coords = COORDS_EDEFAULT;

	protected static final String COORDS_END_EDEFAULT = null;

	protected String coordsEnd = COORDS_END_EDEFAULT;

	protected static final String COORDS_LABEL_EDEFAULT = null;

	protected String coordsLabel = COORDS_LABEL_EDEFAULT;

	protected static final String POWER_GROUP_EDEFAULT = null;

	protected String powerGroup = POWER_GROUP_EDEFAULT;

	protected static final PackageSide SIDE_EDEFAULT = PackageSide.get("bottom");

	protected PackageSide side = SIDE_EDEFAULT;

	protected boolean sideESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PinTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.PIN_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public List<String> getConfiguredByCore() {
		return configuredByCore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConfiguredByCore(List<String> newConfiguredByCore) {
		List<String> oldConfiguredByCore = configuredByCore;
		configuredByCore = newConfiguredByCore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_TYPE__CONFIGURED_BY_CORE, oldConfiguredByCore, configuredByCore));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getCoords() {
		return coords;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCoords(String newCoords) {
		String oldCoords = coords;
		coords = newCoords;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_TYPE__COORDS, oldCoords, coords));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getCoordsEnd() {
		return coordsEnd;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCoordsEnd(String newCoordsEnd) {
		String oldCoordsEnd = coordsEnd;
		coordsEnd = newCoordsEnd;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_TYPE__COORDS_END, oldCoordsEnd, coordsEnd));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getCoordsLabel() {
		return coordsLabel;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCoordsLabel(String newCoordsLabel) {
		String oldCoordsLabel = coordsLabel;
		coordsLabel = newCoordsLabel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_TYPE__COORDS_LABEL, oldCoordsLabel, coordsLabel));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getPowerGroup() {
		return powerGroup;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPowerGroup(String newPowerGroup) {
		String oldPowerGroup = powerGroup;
		powerGroup = newPowerGroup;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_TYPE__POWER_GROUP, oldPowerGroup, powerGroup));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public PackageSide getSide() {
		return side;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSide(PackageSide newSide) {
		PackageSide oldSide = side;
		side = newSide;
		boolean oldSideESet = sideESet;
		sideESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.PIN_TYPE__SIDE, oldSide, side, !oldSideESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetSide() {
		PackageSide oldSide = side;
		boolean oldSideESet = sideESet;
		side = SIDE_EDEFAULT;
		sideESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IPinsModelPackage.PIN_TYPE__SIDE, oldSide, SIDE_EDEFAULT, oldSideESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetSide() {
		return sideESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.PIN_TYPE__CONFIGURED_BY_CORE:
				return getConfiguredByCore();
			case IPinsModelPackage.PIN_TYPE__COORDS:
				return getCoords();
			case IPinsModelPackage.PIN_TYPE__COORDS_END:
				return getCoordsEnd();
			case IPinsModelPackage.PIN_TYPE__COORDS_LABEL:
				return getCoordsLabel();
			case IPinsModelPackage.PIN_TYPE__POWER_GROUP:
				return getPowerGroup();
			case IPinsModelPackage.PIN_TYPE__SIDE:
				return getSide();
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
			case IPinsModelPackage.PIN_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore((List<String>)newValue);
				return;
			case IPinsModelPackage.PIN_TYPE__COORDS:
				setCoords((String)newValue);
				return;
			case IPinsModelPackage.PIN_TYPE__COORDS_END:
				setCoordsEnd((String)newValue);
				return;
			case IPinsModelPackage.PIN_TYPE__COORDS_LABEL:
				setCoordsLabel((String)newValue);
				return;
			case IPinsModelPackage.PIN_TYPE__POWER_GROUP:
				setPowerGroup((String)newValue);
				return;
			case IPinsModelPackage.PIN_TYPE__SIDE:
				setSide((PackageSide)newValue);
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
			case IPinsModelPackage.PIN_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore(CONFIGURED_BY_CORE_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_TYPE__COORDS:
				setCoords(COORDS_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_TYPE__COORDS_END:
				setCoordsEnd(COORDS_END_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_TYPE__COORDS_LABEL:
				setCoordsLabel(COORDS_LABEL_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_TYPE__POWER_GROUP:
				setPowerGroup(POWER_GROUP_EDEFAULT);
				return;
			case IPinsModelPackage.PIN_TYPE__SIDE:
				unsetSide();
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
			case IPinsModelPackage.PIN_TYPE__CONFIGURED_BY_CORE:
				return CONFIGURED_BY_CORE_EDEFAULT == null ? configuredByCore != null : !CONFIGURED_BY_CORE_EDEFAULT.equals(configuredByCore);
			case IPinsModelPackage.PIN_TYPE__COORDS:
				return COORDS_EDEFAULT == null ? coords != null : !COORDS_EDEFAULT.equals(coords);
			case IPinsModelPackage.PIN_TYPE__COORDS_END:
				return COORDS_END_EDEFAULT == null ? coordsEnd != null : !COORDS_END_EDEFAULT.equals(coordsEnd);
			case IPinsModelPackage.PIN_TYPE__COORDS_LABEL:
				return COORDS_LABEL_EDEFAULT == null ? coordsLabel != null : !COORDS_LABEL_EDEFAULT.equals(coordsLabel);
			case IPinsModelPackage.PIN_TYPE__POWER_GROUP:
				return POWER_GROUP_EDEFAULT == null ? powerGroup != null : !POWER_GROUP_EDEFAULT.equals(powerGroup);
			case IPinsModelPackage.PIN_TYPE__SIDE:
				return isSetSide();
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
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (configuredByCore: ");
		result.append(configuredByCore);
		result.append(", coords: ");
		result.append(coords);
		result.append(", coordsEnd: ");
		result.append(coordsEnd);
		result.append(", coordsLabel: ");
		result.append(coordsLabel);
		result.append(", powerGroup: ");
		result.append(powerGroup);
		result.append(", side: ");
		result.append(side);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * The configured pin that works on this pin; it is not part of the stored model.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	protected ConfiguredPin configurator;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public void setConfigurator(ConfiguredPin configurator) {
		this.configurator = configurator;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public ConfiguredPin getConfigurator() {
		return configurator;
	}

} //PinTypeImpl
