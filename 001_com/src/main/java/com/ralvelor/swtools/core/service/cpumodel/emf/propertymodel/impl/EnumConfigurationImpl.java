package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IStateType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Enum Configuration</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link EnumConfigurationImpl#getConstAssignMap
 * <em>Const Assign Map</em>}</li>
 * <li>{@link EnumConfigurationImpl#getConstAssign <em>Const
 * Assign</em>}</li>
 * <li>{@link EnumConfigurationImpl#getDisallowMap
 * <em>Disallow Map</em>}</li>
 * <li>{@link EnumConfigurationImpl#getDisallow
 * <em>Disallow</em>}</li>
 * </ul>
 * @generated
 */
public class EnumConfigurationImpl extends EObjectImpl implements IEnumConfiguration {
	/**
	 * The cached value of the '{@link #getConstAssignMap() <em>Const Assign
	 * Map</em>}' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getConstAssignMap()
	 * @generated
	 * @ordered
	 */
	protected FeatureMap constAssignMap;

	/**
	 * The cached value of the '{@link #getDisallowMap() <em>Disallow Map</em>}'
	 * attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getDisallowMap()
	 * @generated
	 * @ordered
	 */
	protected FeatureMap disallowMap;

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected EnumConfigurationImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.ENUM_CONFIGURATION;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getConstAssignMap() {
		if (constAssignMap == null) {
			constAssignMap = new BasicFeatureMap(this, 0);
		}
		return constAssignMap;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IConstAssign> getConstAssign() {
		return getConstAssignMap().list(IPropertyModelPackage.Literals.ENUM_CONFIGURATION__CONST_ASSIGN);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public FeatureMap getDisallowMap() {
		if (disallowMap == null) {
			disallowMap = new BasicFeatureMap(this, 2);
		}
		return disallowMap;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IDisallow> getDisallow() {
		return getDisallowMap().list(IPropertyModelPackage.Literals.ENUM_CONFIGURATION__DISALLOW);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,

			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case 0:
			return ((InternalEList) getConstAssignMap()).basicRemove(otherEnd, msgs);
		case 1:
			return ((InternalEList) getConstAssign()).basicRemove(otherEnd, msgs);
		case 2:
			return ((InternalEList) getDisallowMap()).basicRemove(otherEnd, msgs);
		case 3:
			return ((InternalEList) getDisallow()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
		switch (featureID) {
		case 0:
			if (coreType) {
				return getConstAssignMap();
			}
			return ((FeatureMap.Internal) getConstAssignMap()).getWrapper();
		case 1:
			return getConstAssign();
		case 2:
			if (coreType) {
				return getDisallowMap();
			}
			return ((FeatureMap.Internal) getDisallowMap()).getWrapper();
		case 3:
			return getDisallow();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case 0:
			((FeatureMap.Internal) getConstAssignMap()).set(newValue);
			return;
		case 1:
			getConstAssign().clear();
			getConstAssign().addAll((Collection<? extends IConstAssign>) newValue);
			return;
		case 2:
			((FeatureMap.Internal) getDisallowMap()).set(newValue);
			return;
		case 3:
			getDisallow().clear();
			getDisallow().addAll((Collection<? extends IDisallow>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case 0:
			getConstAssignMap().clear();
			return;
		case 1:
			getConstAssign().clear();
			return;
		case 2:
			getDisallowMap().clear();
			return;
		case 3:
			getDisallow().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case 0:
			return (constAssignMap != null) && !constAssignMap.isEmpty();
		case 1:
			return !getConstAssign().isEmpty();
		case 2:
			return (disallowMap != null) && !disallowMap.isEmpty();
		case 3:
			return !getDisallow().isEmpty();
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

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (constAssignMap: ");
		result.append(constAssignMap);
		result.append(", disallowMap: ");
		result.append(disallowMap);
		result.append(')');
		return result.toString();
	}

	@Override
	public boolean isActive() {
		final List<IConstAssign> assignments = new ArrayList<>(getConstAssign());
		// 必须所有IActive对象都是active=true
		for (final IConstAssign assign : assignments) {
			if (!assign.isActive()) {
				return false;
			}
		}

		// 数量为0，表明当前state无效
		return !assignments.isEmpty();
	}

	@Override
	public RegistersSettings getRegistersSettings(@Nullable Direction dir) {
		return new RegistersSettings(getConstAssign(), getDisallow());
	}

	@Override
	public void updateParentConfigValue() {

		// get the parent state
		IStateType parentState = null;
		try {
			parentState = Utils.getParent(this, IStateType.class);
		} catch (final ModelException e) {
			Utils_Console.logConsole_Internal(e.getLocalizedMessage());
		}
		if (parentState != null) {
			parentState.check();
		}

	}
} // EnumConfigurationImpl
