/*
 * Keeps a containment list of part-number objects as feature 0, creating the list on first read
 * and sending the reflective get, set, unset, is-set and inverse-remove calls for that feature to
 * it, while any other feature ID goes to EObjectImpl.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartInformationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Part Information Type</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PartInformationTypeImpl#getPartNumber
 * <em>Part Number</em>}</li>
 * </ul>
 * </p>
 *
 */
public class PartInformationTypeImpl extends EObjectImpl implements IPartInformationType {
    /**
     * The cached value of the '{@link #getPartNumber() <em>Part Number</em>}'
     * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     * @see #getPartNumber()
     */
    protected EList<IPartNumberType>  partNumber;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    protected PartInformationTypeImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    protected EClass eStaticClass() {
        return IPropertyModelPackage.Literals.PART_INFORMATION_TYPE;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public EList<IPartNumberType> getPartNumber() {
        // The list is created lazily, so a feature that was never read leaves the field null;
        // because it is a containment list with this object as owner and feature ID 0, each
        // element added becomes contained by this object.
        if (partNumber == null)
            partNumber = new EObjectContainmentEList<IPartNumberType>(IPartNumberType.class, this, 0);
        return partNumber;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 0:
            // Runs when a contained part number is detached from this side; basicRemove drops it
            // from the list without calling back into the element, and any notification is added
            // to msgs for the caller to dispatch.
            return ((InternalEList<?>) getPartNumber()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            return getPartNumber();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            // Set replaces the whole content, clearing first and then adding everything in
            // newValue; a value that is not a Collection fails the cast with ClassCastException.
            getPartNumber().clear();
            getPartNumber().addAll((Collection<? extends IPartNumberType>) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            // Unset only empties the list; the list object is kept.
            getPartNumber().clear();
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     *
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            // Reads the field rather than calling getPartNumber so that the check does not create
            // the list; an emptied list counts as unset, the same as one never created.
            return partNumber != null && !partNumber.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} // PartInformationTypeImpl
