package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspTypeMipi;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Mipi Engine</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 *
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspMipiEngineImpl#getEngineType <em>Engine Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspMipiEngineImpl#getCameraType <em>Camera Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspMipiEngineImpl#getAttachedCameras
 * <em>Attached Cameras</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspMipiEngineImpl#getNrInputLineImages
 * <em>Nr Input Line Images</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspMipiEngineImpl#getFrameDoneChannelIndex
 * <em>Frame Done Channel Index</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class IspMipiEngineImpl extends IspEngineImpl implements IspMipiEngine {
    /**
     * The default value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEngineType()
     * @generated
     * @ordered
     */
    protected static final IspTypeMipi ENGINE_TYPE_EDEFAULT = IspTypeMipi.MIPICSI0;
    /**
     * The cached value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEngineType()
     * @generated
     * @ordered
     */
    protected IspTypeMipi engineType = ENGINE_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getCameraType() <em>Camera Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCameraType()
     * @generated
     * @ordered
     */
    protected static final String CAMERA_TYPE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getCameraType() <em>Camera Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getCameraType()
     * @generated
     * @ordered
     */
    protected String cameraType = CAMERA_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getAttachedCameras() <em>Attached Cameras</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getAttachedCameras()
     * @generated
     * @ordered
     */
    protected static final String ATTACHED_CAMERAS_EDEFAULT = "1";

    /**
     * The cached value of the '{@link #getAttachedCameras() <em>Attached Cameras</em>}' attribute.
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getAttachedCameras()
     * @generated
     * @ordered
     */
    protected String attachedCameras = ATTACHED_CAMERAS_EDEFAULT;

    /**
     * The default value of the '{@link #getNrInputLineImages() <em>Nr Input Line Images</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getNrInputLineImages()
     * @generated
     * @ordered
     */
    protected static final String NR_INPUT_LINE_IMAGES_EDEFAULT = "0";

    /**
     * The cached value of the '{@link #getNrInputLineImages() <em>Nr Input Line Images</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getNrInputLineImages()
     * @generated
     * @ordered
     */
    protected String nrInputLineImages = NR_INPUT_LINE_IMAGES_EDEFAULT;

    /**
     * The default value of the '{@link #getFrameDoneChannelIndex() <em>Frame Done Channel
     * Index</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getFrameDoneChannelIndex()
     * @generated
     * @ordered
     */
    protected static final String FRAME_DONE_CHANNEL_INDEX_EDEFAULT = "0";

    /**
     * The cached value of the '{@link #getFrameDoneChannelIndex() <em>Frame Done Channel
     * Index</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getFrameDoneChannelIndex()
     * @generated
     * @ordered
     */
    protected String frameDoneChannelIndex = FRAME_DONE_CHANNEL_INDEX_EDEFAULT;

    protected IspMipiEngineImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IspPackage.Literals.ISP_MIPI_ENGINE;
    }

    @Override
    public IspTypeMipi getEngineType() {
        return engineType;
    }

    @Override
    public void setEngineType(IspTypeMipi newEngineType) {
        IspTypeMipi oldEngineType = engineType;
        engineType = newEngineType == null ? ENGINE_TYPE_EDEFAULT : newEngineType;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldEngineType, engineType));
        }
    }

    @Override
    public String getCameraType() {
        return cameraType;
    }

    @Override
    public void setCameraType(String newCameraType) {
        String oldCameraType = cameraType;
        cameraType = newCameraType;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCameraType, cameraType));
        }
    }

    @Override
    public String getAttachedCameras() {
        return attachedCameras;
    }

    @Override
    public void setAttachedCameras(String newAttachedCameras) {
        String oldAttachedCameras = attachedCameras;
        attachedCameras = newAttachedCameras;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldAttachedCameras, attachedCameras));
        }
    }

    @Override
    public String getNrInputLineImages() {
        return nrInputLineImages;
    }

    @Override
    public void setNrInputLineImages(String newNrInputLineImages) {
        String oldNrInputLineImages = nrInputLineImages;
        nrInputLineImages = newNrInputLineImages;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldNrInputLineImages, nrInputLineImages));
        }
    }

    @Override
    public String getFrameDoneChannelIndex() {
        return frameDoneChannelIndex;
    }

    @Override
    public void setFrameDoneChannelIndex(String newFrameDoneChannelIndex) {
        String oldFrameDoneChannelIndex = frameDoneChannelIndex;
        frameDoneChannelIndex = newFrameDoneChannelIndex;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldFrameDoneChannelIndex, frameDoneChannelIndex));
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getEngineType();
            case 5:
                return getCameraType();
            case 6:
                return getAttachedCameras();
            case 7:
                return getNrInputLineImages();
            case 8:
                return getFrameDoneChannelIndex();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setEngineType((IspTypeMipi) newValue);
                return;
            case 5:
                setCameraType((String) newValue);
                return;
            case 6:
                setAttachedCameras((String) newValue);
                return;
            case 7:
                setNrInputLineImages((String) newValue);
                return;
            case 8:
                setFrameDoneChannelIndex((String) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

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
                setAttachedCameras(ATTACHED_CAMERAS_EDEFAULT);
                return;
            case 7:
                setNrInputLineImages(NR_INPUT_LINE_IMAGES_EDEFAULT);
                return;
            case 8:
                setFrameDoneChannelIndex(FRAME_DONE_CHANNEL_INDEX_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return engineType != ENGINE_TYPE_EDEFAULT;
            case 5:
                return CAMERA_TYPE_EDEFAULT == null ? cameraType != null : !CAMERA_TYPE_EDEFAULT.equals(cameraType);
            case 6:
                return ATTACHED_CAMERAS_EDEFAULT == null ? attachedCameras != null : !ATTACHED_CAMERAS_EDEFAULT.equals(attachedCameras);
            case 7:
                return NR_INPUT_LINE_IMAGES_EDEFAULT == null ? nrInputLineImages != null : !NR_INPUT_LINE_IMAGES_EDEFAULT.equals(nrInputLineImages);
            case 8:
                return FRAME_DONE_CHANNEL_INDEX_EDEFAULT == null ? frameDoneChannelIndex != null : !FRAME_DONE_CHANNEL_INDEX_EDEFAULT.equals(frameDoneChannelIndex);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (engineType: ");
        result.append(engineType);
        result.append(", cameraType: ");
        result.append(cameraType);
        result.append(", attachedCameras: ");
        result.append(attachedCameras);
        result.append(", nrInputLineImages: ");
        result.append(nrInputLineImages);
        result.append(", frameDoneChannelIndex: ");
        result.append(frameDoneChannelIndex);
        result.append(')');
        return result.toString();
    }

} // IspMipiEngineImpl
