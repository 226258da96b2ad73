package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertiesDeclarationsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IFunctionalPropertyDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Functional Properties Declarations Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.FunctionalPropertiesDeclarationsTypeImpl#getFunctionalPropertyDeclaration <em>Functional Property
 *       Declaration</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FunctionalPropertiesDeclarationsTypeImpl extends EObjectImpl implements IFunctionalPropertiesDeclarationsType {
    /**
     * The cached value of the '{@link #getFunctionalPropertyDeclaration() <em>Functional Property Declaration</em>}' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc
     * -->
     *
     * @see #getFunctionalPropertyDeclaration()
     * @generated
     * @ordered
     */
    protected EList<IFunctionalPropertyDeclarationType> functionalPropertyDeclaration;

    /**
     * @generated
     */
    protected FunctionalPropertiesDeclarationsTypeImpl() {
        // intentionally empty
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return IPinsModelPackage.Literals.FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated NOT
     */
    @Override
    public EList<IFunctionalPropertyDeclarationType> getFunctionalPropertyDeclaration() {
        if (this.functionalPropertyDeclaration == null) {
            this.functionalPropertyDeclaration = new EObjectContainmentEList<IFunctionalPropertyDeclarationType>(
                IFunctionalPropertyDeclarationType.class, this, 0);
        }
        return this.functionalPropertyDeclaration;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 0:
                return ((InternalEList<?>)getFunctionalPropertyDeclaration()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getFunctionalPropertyDeclaration();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    @SuppressWarnings("unchecked")
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                getFunctionalPropertyDeclaration().clear();
                getFunctionalPropertyDeclaration().addAll((Collection<? extends IFunctionalPropertyDeclarationType>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                getFunctionalPropertyDeclaration().clear();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return this.functionalPropertyDeclaration != null && !this.functionalPropertyDeclaration.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} //FunctionalPropertiesDeclarationsTypeImpl
