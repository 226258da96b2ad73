package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Functional Properties Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link FunctionalPropertiesTypeImpl#getFunctionalPropertiesMap <em>Functional Properties Map</em>}</li>
 *   <li>{@link FunctionalPropertiesTypeImpl#getFunctionalProperty <em>Functional Property</em>}</li>
 *   <li>{@link FunctionalPropertiesTypeImpl#getConfiguredByCore <em>Configured By Core</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FunctionalPropertiesTypeImpl extends EObjectImpl
		implements IFunctionalPropertiesType {
	/**
	 * The cached value of the '{@link #getFunctionalPropertiesMap() <em>Functional Properties Map</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFunctionalPropertiesMap()
	 * @generated
	 * @ordered
	 */
	protected FeatureMap functionalPropertiesMap;

	/**
	 * The default value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfiguredByCore()
	 * @generated
	 * @ordered
	 */
	protected static final List<String> CONFIGURED_BY_CORE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getConfiguredByCore() <em>Configured By Core</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getConfiguredByCore()
	 * @generated
	 * @ordered
	 */
	protected List<String> configuredByCore = CONFIGURED_BY_CORE_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected FunctionalPropertiesTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTIES_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getFunctionalPropertiesMap() {
		if (functionalPropertiesMap == null) {
			functionalPropertiesMap = new BasicFeatureMap(this, IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP);
		}
		return functionalPropertiesMap;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IFunctionalPropertyType> getFunctionalProperty() {
		return getFunctionalPropertiesMap().list(IPinsModelPackage.Literals.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getConfiguredByCore() {
		return (List<String>)configuredByCore;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setConfiguredByCore(List<String> newConfiguredByCore) {
		List<String> oldConfiguredByCore = (List<String>)configuredByCore;
		configuredByCore = newConfiguredByCore;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__CONFIGURED_BY_CORE, oldConfiguredByCore, configuredByCore));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP:
				return ((InternalEList<?>)getFunctionalPropertiesMap()).basicRemove(otherEnd, msgs);
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return ((InternalEList<?>)getFunctionalProperty()).basicRemove(otherEnd, msgs);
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP:
				if (coreType) return getFunctionalPropertiesMap();
				return ((FeatureMap.Internal)getFunctionalPropertiesMap()).getWrapper();
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return getFunctionalProperty();
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__CONFIGURED_BY_CORE:
				return getConfiguredByCore();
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP:
				((FeatureMap.Internal)getFunctionalPropertiesMap()).set(newValue);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				getFunctionalProperty().clear();
				getFunctionalProperty().addAll((Collection<? extends IFunctionalPropertyType>)newValue);
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore((List<String>)newValue);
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP:
				getFunctionalPropertiesMap().clear();
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				getFunctionalProperty().clear();
				return;
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__CONFIGURED_BY_CORE:
				setConfiguredByCore(CONFIGURED_BY_CORE_EDEFAULT);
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
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP:
				return functionalPropertiesMap != null && !functionalPropertiesMap.isEmpty();
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return !getFunctionalProperty().isEmpty();
			case IPinsModelPackage.FUNCTIONAL_PROPERTIES_TYPE__CONFIGURED_BY_CORE:
				return CONFIGURED_BY_CORE_EDEFAULT == null ? configuredByCore != null : !CONFIGURED_BY_CORE_EDEFAULT.equals(configuredByCore);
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
		result.append(" (functionalPropertiesMap: ");
		result.append(functionalPropertiesMap);
		result.append(", configuredByCore: ");
		result.append(configuredByCore);
		result.append(')');
		return result.toString();
	}

} //FunctionalPropertiesTypeImpl
