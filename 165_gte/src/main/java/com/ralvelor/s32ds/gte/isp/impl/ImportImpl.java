package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Import</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class ImportImpl extends MinimalEObjectImpl.Container implements Import {
	protected static final String PATH_EDEFAULT = null;

	protected String path = PATH_EDEFAULT;

	protected static final String FILE_NAME_EDEFAULT = null;

	protected String fileName = FILE_NAME_EDEFAULT;

	protected static final boolean USER_DEFINED_EDEFAULT = true;

	protected boolean userDefined = USER_DEFINED_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ImportImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.IMPORT;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String newPath) {
		String oldPath = path;
		path = newPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldPath, path));
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public void setFileName(String newFileName) {
		String oldFileName = fileName;
		fileName = newFileName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldFileName, fileName));
	}

	@Override
	public boolean isUserDefined() {
		return userDefined;
	}

	@Override
	public void setUserDefined(boolean newUserDefined) {
		boolean oldUserDefined = userDefined;
		userDefined = newUserDefined;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUserDefined, userDefined));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getPath();
			case 1:
				return getFileName();
			case 2:
				return isUserDefined();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setPath((String) newValue);
				return;
			case 1:
				setFileName((String) newValue);
				return;
			case 2:
				setUserDefined((Boolean) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setPath(PATH_EDEFAULT);
				return;
			case 1:
				setFileName(FILE_NAME_EDEFAULT);
				return;
			case 2:
				setUserDefined(USER_DEFINED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return PATH_EDEFAULT == null ? path != null : !PATH_EDEFAULT.equals(path);
			case 1:
				return FILE_NAME_EDEFAULT == null ? fileName != null : !FILE_NAME_EDEFAULT.equals(fileName);
			case 2:
				return userDefined != USER_DEFINED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (path: ");
		result.append(path);
		result.append(", fileName: ");
		result.append(fileName);
		result.append(", userDefined: ");
		result.append(userDefined);
		result.append(')');
		return result.toString();
	}
} //ImportImpl
