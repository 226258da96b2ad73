package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Property Configuration Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl#getPartInformation <em>Part Information</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl#getPeripherals <em>Peripherals</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyConfigurationTypeImpl#getConstraints <em>Constraints</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PropertyConfigurationTypeImpl extends MinimalEObjectImpl.Container implements IPropertyConfigurationType {
	protected IPartInformationType partInformation;

	protected IPeripheralsType peripherals;

	protected IPropertiesType properties;

	protected IConstraintsType constraints;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected PropertyConfigurationTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPropertyModelPackage.Literals.PROPERTY_CONFIGURATION_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPartInformationType getPartInformation() {
		return partInformation;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPartInformation(IPartInformationType newPartInformation, NotificationChain msgs) {
		IPartInformationType oldPartInformation = partInformation;
		partInformation = newPartInformation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION, oldPartInformation, newPartInformation);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPartInformation(IPartInformationType newPartInformation) {
		if (newPartInformation != partInformation) {
			NotificationChain msgs = null;
			if (partInformation != null)
				msgs = ((InternalEObject)partInformation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION, null, msgs);
			if (newPartInformation != null)
				msgs = ((InternalEObject)newPartInformation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION, null, msgs);
			msgs = basicSetPartInformation(newPartInformation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION, newPartInformation, newPartInformation));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralsType getPeripherals() {
		return peripherals;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetPeripherals(IPeripheralsType newPeripherals, NotificationChain msgs) {
		IPeripheralsType oldPeripherals = peripherals;
		peripherals = newPeripherals;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS, oldPeripherals, newPeripherals);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setPeripherals(IPeripheralsType newPeripherals) {
		if (newPeripherals != peripherals) {
			NotificationChain msgs = null;
			if (peripherals != null)
				msgs = ((InternalEObject)peripherals).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS, null, msgs);
			if (newPeripherals != null)
				msgs = ((InternalEObject)newPeripherals).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS, null, msgs);
			msgs = basicSetPeripherals(newPeripherals, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS, newPeripherals, newPeripherals));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPropertiesType getProperties() {
		return properties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetProperties(IPropertiesType newProperties, NotificationChain msgs) {
		IPropertiesType oldProperties = properties;
		properties = newProperties;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES, oldProperties, newProperties);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setProperties(IPropertiesType newProperties) {
		if (newProperties != properties) {
			NotificationChain msgs = null;
			if (properties != null)
				msgs = ((InternalEObject)properties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES, null, msgs);
			if (newProperties != null)
				msgs = ((InternalEObject)newProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES, null, msgs);
			msgs = basicSetProperties(newProperties, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES, newProperties, newProperties));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IConstraintsType getConstraints() {
		return constraints;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetConstraints(IConstraintsType newConstraints, NotificationChain msgs) {
		IConstraintsType oldConstraints = constraints;
		constraints = newConstraints;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS, oldConstraints, newConstraints);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setConstraints(IConstraintsType newConstraints) {
		if (newConstraints != constraints) {
			NotificationChain msgs = null;
			if (constraints != null)
				msgs = ((InternalEObject)constraints).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS, null, msgs);
			if (newConstraints != null)
				msgs = ((InternalEObject)newConstraints).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS, null, msgs);
			msgs = basicSetConstraints(newConstraints, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS, newConstraints, newConstraints));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION:
				return basicSetPartInformation(null, msgs);
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS:
				return basicSetPeripherals(null, msgs);
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES:
				return basicSetProperties(null, msgs);
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS:
				return basicSetConstraints(null, msgs);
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
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION:
				return getPartInformation();
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS:
				return getPeripherals();
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES:
				return getProperties();
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS:
				return getConstraints();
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
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION:
				setPartInformation((IPartInformationType)newValue);
				return;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS:
				setPeripherals((IPeripheralsType)newValue);
				return;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES:
				setProperties((IPropertiesType)newValue);
				return;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS:
				setConstraints((IConstraintsType)newValue);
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
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION:
				setPartInformation((IPartInformationType)null);
				return;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS:
				setPeripherals((IPeripheralsType)null);
				return;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES:
				setProperties((IPropertiesType)null);
				return;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS:
				setConstraints((IConstraintsType)null);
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
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PART_INFORMATION:
				return partInformation != null;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PERIPHERALS:
				return peripherals != null;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__PROPERTIES:
				return properties != null;
			case IPropertyModelPackage.PROPERTY_CONFIGURATION_TYPE__CONSTRAINTS:
				return constraints != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * Register configurations of the model this configuration belongs to.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	private RegisterConfigurations globalRegConfigurations;

	/**
	 * <!-- begin-user-doc -->
	 * Peripherals model used for this property model.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Nullable
	private IPeripheralsModel peripheralsModel;

	/**
	 * <!-- begin-user-doc -->
	 * XML file the model originates from.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Nullable
	private String xmlModelFileName;

	@Override
	public void setRegisterConfigurations(RegisterConfigurations registerConfigurations) {
		globalRegConfigurations = registerConfigurations;
	}

	@Override
	public RegisterConfigurations getRegisterConfigurations() {
		return globalRegConfigurations;
	}

	@Override
	public void setPeripheralsModel(@NonNull IPeripheralsModel prphsModel) {
		peripheralsModel = prphsModel;
	}

	@Override
	public IPeripheralsModel getPeripheralsModel() {
		return peripheralsModel;
	}

	@Override
	public void setFileName(@NonNull String fileName) {
		xmlModelFileName = fileName;
	}

	@Override
	public @Nullable String getFileName() {
		return xmlModelFileName;
	}

	@Override
	public int getModelType() {
		return IPeripheralsModel.MODEL_TYPE_PROPERTY;
	}

} //PropertyConfigurationTypeImpl
