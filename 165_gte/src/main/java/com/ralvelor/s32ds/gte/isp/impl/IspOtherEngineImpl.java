package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Other Engine</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 *
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspOtherEngineImpl#getEngineType <em>Engine Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspOtherEngineImpl#getNrImage <em>Nr Image</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class IspOtherEngineImpl extends IspEngineImpl implements IspOtherEngine {
    /**
     * The default value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEngineType()
     * @generated
     * @ordered
     */
    protected static final IspTypeEng ENGINE_TYPE_EDEFAULT = IspTypeEng.MIPICSI0;
    /**
     * The cached value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEngineType()
     * @generated
     * @ordered
     */
    protected IspTypeEng engineType = ENGINE_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getNrImage() <em>Nr Image</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getNrImage()
     * @generated
     * @ordered
     */
    protected static final String NR_IMAGE_EDEFAULT = "0";

    /**
     * The cached value of the '{@link #getNrImage() <em>Nr Image</em>}' attribute. <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @see #getNrImage()
     * @generated
     * @ordered
     */
    protected String nrImage = NR_IMAGE_EDEFAULT;

    protected IspOtherEngineImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IspPackage.Literals.ISP_OTHER_ENGINE;
    }

    @Override
    public IspTypeEng getEngineType() {
        return engineType;
    }

    @Override
    public void setEngineType(IspTypeEng newEngineType) {
        IspTypeEng oldEngineType = engineType;
        engineType = newEngineType == null ? ENGINE_TYPE_EDEFAULT : newEngineType;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldEngineType, engineType));
        }
    }

    @Override
    public String getNrImage() {
        return nrImage;
    }

    @Override
    public void setNrImage(String newNrImage) {
        String oldNrImage = nrImage;
        nrImage = newNrImage;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldNrImage, nrImage));
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getEngineType();
            case 5:
                return getNrImage();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setEngineType((IspTypeEng) newValue);
                return;
            case 5:
                setNrImage((String) newValue);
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
                setNrImage(NR_IMAGE_EDEFAULT);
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
                return NR_IMAGE_EDEFAULT == null ? nrImage != null : !NR_IMAGE_EDEFAULT.equals(nrImage);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (engineType: ");
        result.append(engineType);
        result.append(", nrImage: ");
        result.append(nrImage);
        result.append(')');
        return result.toString();
    }

} // IspOtherEngineImpl
