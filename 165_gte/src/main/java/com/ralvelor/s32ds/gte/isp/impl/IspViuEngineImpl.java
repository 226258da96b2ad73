package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspTypeViu;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Viu Engine</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspViuEngineImpl#getEngineType <em>Engine Type</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspViuEngineImpl#getCameraType <em>Camera Type</em>}</li>
 *   <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspViuEngineImpl#getNrInputLineImages <em>Nr Input Line Images</em>}</li>
 * </ul>
 *
 * @generated
 */
public class IspViuEngineImpl extends IspEngineImpl implements IspViuEngine {
	/**
	 * The default value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEngineType()
	 * @generated
	 * @ordered
	 */
	protected static final IspTypeViu ENGINE_TYPE_EDEFAULT = IspTypeViu.VIU0;

	/**
	 * The cached value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEngineType()
	 * @generated
	 * @ordered
	 */
	protected IspTypeViu engineType = ENGINE_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCameraType() <em>Camera Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCameraType()
	 * @generated
	 * @ordered
	 */
	protected static final String CAMERA_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCameraType() <em>Camera Type</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCameraType()
	 * @generated
	 * @ordered
	 */
	protected String cameraType = CAMERA_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getNrInputLineImages() <em>Nr Input Line Images</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNrInputLineImages()
	 * @generated
	 * @ordered
	 */
	protected static final String NR_INPUT_LINE_IMAGES_EDEFAULT = "0";

	/**
	 * The cached value of the '{@link #getNrInputLineImages() <em>Nr Input Line Images</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNrInputLineImages()
	 * @generated
	 * @ordered
	 */
	protected String nrInputLineImages = NR_INPUT_LINE_IMAGES_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected IspViuEngineImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IspPackage.Literals.ISP_VIU_ENGINE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IspTypeViu getEngineType() {
		return engineType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setEngineType(IspTypeViu newEngineType) {
		IspTypeViu oldEngineType = engineType;
		engineType = newEngineType == null ? ENGINE_TYPE_EDEFAULT : newEngineType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldEngineType, engineType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getCameraType() {
		return cameraType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setCameraType(String newCameraType) {
		String oldCameraType = cameraType;
		cameraType = newCameraType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCameraType, cameraType));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getNrInputLineImages() {
		return nrInputLineImages;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setNrInputLineImages(String newNrInputLineImages) {
		String oldNrInputLineImages = nrInputLineImages;
		nrInputLineImages = newNrInputLineImages;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldNrInputLineImages, nrInputLineImages));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getEngineType();
			case 5:
				return getCameraType();
			case 6:
				return getNrInputLineImages();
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
			case 4:
				setEngineType((IspTypeViu)newValue);
				return;
			case 5:
				setCameraType((String)newValue);
				return;
			case 6:
				setNrInputLineImages((String)newValue);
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
			case 4:
				setEngineType(ENGINE_TYPE_EDEFAULT);
				return;
			case 5:
				setCameraType(CAMERA_TYPE_EDEFAULT);
				return;
			case 6:
				setNrInputLineImages(NR_INPUT_LINE_IMAGES_EDEFAULT);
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
			case 4:
				return engineType != ENGINE_TYPE_EDEFAULT;
			case 5:
				return CAMERA_TYPE_EDEFAULT == null ? cameraType != null : !CAMERA_TYPE_EDEFAULT.equals(cameraType);
			case 6:
				return NR_INPUT_LINE_IMAGES_EDEFAULT == null ? nrInputLineImages != null : !NR_INPUT_LINE_IMAGES_EDEFAULT.equals(nrInputLineImages);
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

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (engineType: ");
		result.append(engineType);
		result.append(", cameraType: ");
		result.append(cameraType);
		result.append(", nrInputLineImages: ");
		result.append(nrInputLineImages);
		result.append(')');
		return result.toString();
	}

} //IspViuEngineImpl
