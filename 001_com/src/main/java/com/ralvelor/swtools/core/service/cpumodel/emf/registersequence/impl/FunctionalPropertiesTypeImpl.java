package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Functional Properties Type</b></em>'.
 * Level and log are unsettable, as in RoutedFunctionsTypeImpl: an unset value reads as the
 * default but is told apart from an explicit one.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl#getFunctionalProperty <em>Functional Property</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl#getLevel <em>Level</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl#isLog <em>Log</em>}</li>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl.FunctionalPropertiesTypeImpl#getMessage <em>Message</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FunctionalPropertiesTypeImpl extends MinimalEObjectImpl.Container implements IFunctionalPropertiesType {
	protected EList<IFunctionalPropertyType> functionalProperty;

	protected static final MessageLevel LEVEL_EDEFAULT = MessageLevel.INFO;

	protected MessageLevel level = LEVEL_EDEFAULT;

	protected boolean levelESet;

	protected static final boolean LOG_EDEFAULT = false;

	protected boolean log = LOG_EDEFAULT;

	protected boolean logESet;

	protected static final String MESSAGE_EDEFAULT = null;

	protected String message = MESSAGE_EDEFAULT;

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
		return IRegisterSequencePackage.Literals.FUNCTIONAL_PROPERTIES_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<IFunctionalPropertyType> getFunctionalProperty() {
		if (functionalProperty == null) {
			functionalProperty = new EObjectContainmentEList<IFunctionalPropertyType>(IFunctionalPropertyType.class, this, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY);
		}
		return functionalProperty;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public MessageLevel getLevel() {
		return level;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLevel(MessageLevel newLevel) {
		MessageLevel oldLevel = level;
		level = newLevel == null ? LEVEL_EDEFAULT : newLevel;
		boolean oldLevelESet = levelESet;
		levelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LEVEL, oldLevel, level, !oldLevelESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetLevel() {
		MessageLevel oldLevel = level;
		boolean oldLevelESet = levelESet;
		level = LEVEL_EDEFAULT;
		levelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LEVEL, oldLevel, LEVEL_EDEFAULT, oldLevelESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetLevel() {
		return levelESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isLog() {
		return log;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setLog(boolean newLog) {
		boolean oldLog = log;
		log = newLog;
		boolean oldLogESet = logESet;
		logESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LOG, oldLog, log, !oldLogESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void unsetLog() {
		boolean oldLog = log;
		boolean oldLogESet = logESet;
		log = LOG_EDEFAULT;
		logESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LOG, oldLog, LOG_EDEFAULT, oldLogESet));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean isSetLog() {
		return logESet;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setMessage(String newMessage) {
		String oldMessage = message;
		message = newMessage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__MESSAGE, oldMessage, message));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return getFunctionalProperty();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LEVEL:
				return getLevel();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LOG:
				return isLog();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__MESSAGE:
				return getMessage();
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				getFunctionalProperty().clear();
				getFunctionalProperty().addAll((Collection<? extends IFunctionalPropertyType>)newValue);
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LEVEL:
				setLevel((MessageLevel)newValue);
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LOG:
				setLog((Boolean)newValue);
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__MESSAGE:
				setMessage((String)newValue);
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				getFunctionalProperty().clear();
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LEVEL:
				unsetLevel();
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LOG:
				unsetLog();
				return;
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__MESSAGE:
				setMessage(MESSAGE_EDEFAULT);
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
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY:
				return functionalProperty != null && !functionalProperty.isEmpty();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LEVEL:
				return isSetLevel();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__LOG:
				return isSetLog();
			case IRegisterSequencePackage.FUNCTIONAL_PROPERTIES_TYPE__MESSAGE:
				return MESSAGE_EDEFAULT == null ? message != null : !MESSAGE_EDEFAULT.equals(message);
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
		result.append(" (level: ");
		if (levelESet) result.append(level); else result.append("<unset>");
		result.append(", log: ");
		if (logESet) result.append(log); else result.append("<unset>");
		result.append(", message: ");
		result.append(message);
		result.append(')');
		return result.toString();
	}

} //FunctionalPropertiesTypeImpl
