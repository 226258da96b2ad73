package com.ralvelor.s32ds.gte.isp.impl;

import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Ipu Engine</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 *
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspIpuEngineImpl#getEngineType <em>Engine Type</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspIpuEngineImpl#getNrProcessingSteps
 * <em>Nr Processing Steps</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspIpuEngineImpl#getParameters <em>Parameters</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.isp.impl.IspIpuEngineImpl#getKernel <em>Kernel</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class IspIpuEngineImpl extends IspEngineImpl implements IspIpuEngine {
    /**
     * The default value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEngineType()
     * @generated
     * @ordered
     */
    protected static final IspTypeIpu ENGINE_TYPE_EDEFAULT = IspTypeIpu.SCALAR;
    /**
     * The cached value of the '{@link #getEngineType() <em>Engine Type</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getEngineType()
     * @generated
     * @ordered
     */
    protected IspTypeIpu engineType = ENGINE_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getNrProcessingSteps() <em>Nr Processing Steps</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getNrProcessingSteps()
     * @generated
     * @ordered
     */
    protected static final String NR_PROCESSING_STEPS_EDEFAULT = "0";

    /**
     * The cached value of the '{@link #getNrProcessingSteps() <em>Nr Processing Steps</em>}'
     * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getNrProcessingSteps()
     * @generated
     * @ordered
     */
    protected String nrProcessingSteps = NR_PROCESSING_STEPS_EDEFAULT;

    /**
     * The default value of the '{@link #getParameters() <em>Parameters</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getParameters()
     * @generated
     * @ordered
     */
    protected static final String PARAMETERS_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getParameters() <em>Parameters</em>}' attribute. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getParameters()
     * @generated
     * @ordered
     */
    protected String parameters = PARAMETERS_EDEFAULT;

    /**
     * The default value of the '{@link #getKernel() <em>Kernel</em>}' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     *
     * @see #getKernel()
     * @generated
     * @ordered
     */
    protected static final String KERNEL_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getKernel() <em>Kernel</em>}' attribute. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     *
     * @see #getKernel()
     * @generated
     * @ordered
     */
    protected String kernel = KERNEL_EDEFAULT;

    protected IspIpuEngineImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IspPackage.Literals.ISP_IPU_ENGINE;
    }

    @Override
    public IspTypeIpu getEngineType() {
        return engineType;
    }

    @Override
    public void setEngineType(IspTypeIpu newEngineType) {
        IspTypeIpu oldEngineType = engineType;
        engineType = newEngineType == null ? ENGINE_TYPE_EDEFAULT : newEngineType;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldEngineType, engineType));
        }
    }

    @Override
    public String getNrProcessingSteps() {
        return nrProcessingSteps;
    }

    @Override
    public void setNrProcessingSteps(String newNrProcessingSteps) {
        String oldNrProcessingSteps = nrProcessingSteps;
        nrProcessingSteps = newNrProcessingSteps;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldNrProcessingSteps, nrProcessingSteps));
        }
    }

    @Override
    public String getParameters() {
        return parameters;
    }

    @Override
    public void setParameters(String newParameters) {
        String oldParameters = parameters;
        parameters = newParameters;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldParameters, parameters));
        }
    }

    @Override
    public String getKernel() {
        return kernel;
    }

    @Override
    public void setKernel(String newKernel) {
        String oldKernel = kernel;
        kernel = newKernel;
        if (eNotificationRequired()) {
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldKernel, kernel));
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getEngineType();
            case 5:
                return getNrProcessingSteps();
            case 6:
                return getParameters();
            case 7:
                return getKernel();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setEngineType((IspTypeIpu) newValue);
                return;
            case 5:
                setNrProcessingSteps((String) newValue);
                return;
            case 6:
                setParameters((String) newValue);
                return;
            case 7:
                setKernel((String) newValue);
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
                setNrProcessingSteps(NR_PROCESSING_STEPS_EDEFAULT);
                return;
            case 6:
                setParameters(PARAMETERS_EDEFAULT);
                return;
            case 7:
                setKernel(KERNEL_EDEFAULT);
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
                return NR_PROCESSING_STEPS_EDEFAULT == null ? nrProcessingSteps != null : !NR_PROCESSING_STEPS_EDEFAULT.equals(nrProcessingSteps);
            case 6:
                return PARAMETERS_EDEFAULT == null ? parameters != null : !PARAMETERS_EDEFAULT.equals(parameters);
            case 7:
                return KERNEL_EDEFAULT == null ? kernel != null : !KERNEL_EDEFAULT.equals(kernel);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (engineType: ");
        result.append(engineType);
        result.append(", nrProcessingSteps: ");
        result.append(nrProcessingSteps);
        result.append(", parameters: ");
        result.append(parameters);
        result.append(", kernel: ");
        result.append(kernel);
        result.append(')');
        return result.toString();
    }

} // IspIpuEngineImpl
