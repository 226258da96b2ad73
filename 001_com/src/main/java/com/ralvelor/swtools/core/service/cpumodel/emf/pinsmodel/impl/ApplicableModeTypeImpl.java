package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IApplicableModeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;
import java.util.List;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Applicable Mode Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ApplicableModeTypeImpl#getDirections <em>Directions</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.ApplicableModeTypeImpl#getModes <em>Modes</em>}</li>
 * </ul>
 *
 * @generated
 */
public class ApplicableModeTypeImpl extends MinimalEObjectImpl.Container implements IApplicableModeType {
	protected static final List<Direction> DIRECTIONS_EDEFAULT = (List<Direction>)IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getDirections(), "in out inOut unspecified");

	protected List<Direction> directions = DIRECTIONS_EDEFAULT;

	protected boolean directionsESet;

	protected static final List<Mode> MODES_EDEFAULT = (List<Mode>)IPinsModelFactory.eINSTANCE.createFromString(IPinsModelPackage.eINSTANCE.getModes(), "digital analog unspecified");

	protected List<Mode> modes = MODES_EDEFAULT;

	protected boolean modesESet;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ApplicableModeTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.APPLICABLE_MODE_TYPE;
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
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.APPLICABLE_MODE_TYPE__DIRECTIONS, oldDirections, directions, !oldDirectionsESet));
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
		directions = DIRECTIONS_EDEFAULT;
		directionsESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IPinsModelPackage.APPLICABLE_MODE_TYPE__DIRECTIONS, oldDirections, DIRECTIONS_EDEFAULT, oldDirectionsESet));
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
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.APPLICABLE_MODE_TYPE__MODES, oldModes, modes, !oldModesESet));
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
		modes = MODES_EDEFAULT;
		modesESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IPinsModelPackage.APPLICABLE_MODE_TYPE__MODES, oldModes, MODES_EDEFAULT, oldModesESet));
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
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__DIRECTIONS:
				return getDirections();
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__MODES:
				return getModes();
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
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__DIRECTIONS:
				setDirections((List<Direction>)newValue);
				return;
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__MODES:
				setModes((List<Mode>)newValue);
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
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__DIRECTIONS:
				unsetDirections();
				return;
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__MODES:
				unsetModes();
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
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__DIRECTIONS:
				return isSetDirections();
			case IPinsModelPackage.APPLICABLE_MODE_TYPE__MODES:
				return isSetModes();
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
		result.append(" (directions: ");
		result.append(directions);
		result.append(", modes: ");
		result.append(modes);
		result.append(')');
		return result.toString();
	}
} //ApplicableModeTypeImpl
