package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralConfiguration;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.INumeralProperty;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Numeral Configuration</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getExprAssignMap
 * <em>Expr Assign Map</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getExprAssign
 * <em>Expr Assign</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getDisallowMap
 * <em>Disallow Map</em>}</li>
 * <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.NumeralConfigurationImpl#getDisallow
 * <em>Disallow</em>}</li>
 * </ul>
 * </p>
 *
 */
public class NumeralConfigurationImpl extends EObjectImpl implements INumeralConfiguration {
    /**
     * The cached value of the '{@link #getExprAssignMap() <em>Expr Assign Map</em>
     * }' attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getExprAssignMap()
     * @generated
     * @ordered
     */
    protected FeatureMap exprAssignMap;

    /**
     * The cached value of the '{@link #getDisallowMap() <em>Disallow Map</em>}'
     * attribute list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getDisallowMap()
     * @generated
     * @ordered
     */
    protected FeatureMap disallowMap;

    protected NumeralConfigurationImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IPropertyModelPackage.Literals.NUMERAL_CONFIGURATION;
    }

    @Override
    public FeatureMap getExprAssignMap() {
        if (exprAssignMap == null) {
            exprAssignMap = new BasicFeatureMap(this, 0);
        }
        return exprAssignMap;
    }

    @Override
    public EList<IExprAssign> getExprAssign() {
        return getExprAssignMap().list(IPropertyModelPackage.Literals.NUMERAL_CONFIGURATION__EXPR_ASSIGN);
    }

    @Override
    public FeatureMap getDisallowMap() {
        if (disallowMap == null) {
            disallowMap = new BasicFeatureMap(this, 2);
        }
        return disallowMap;
    }

    @Override
    public EList<IDisallow> getDisallow() {
        return getDisallowMap().list(IPropertyModelPackage.Literals.NUMERAL_CONFIGURATION__DISALLOW);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 0:
            return ((InternalEList<?>) getExprAssignMap()).basicRemove(otherEnd, msgs);
        case 1:
            return ((InternalEList<?>) getExprAssign()).basicRemove(otherEnd, msgs);
        case 2:
            return ((InternalEList<?>) getDisallowMap()).basicRemove(otherEnd, msgs);
        case 3:
            return ((InternalEList<?>) getDisallow()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 0:
            if (coreType) {
                return getExprAssignMap();
            }
            return ((FeatureMap.Internal) getExprAssignMap()).getWrapper();
        case 1:
            return getExprAssign();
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

    @Override
    @SuppressWarnings("unchecked")
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 0:
            ((FeatureMap.Internal) getExprAssignMap()).set(newValue);
            return;
        case 1:
            getExprAssign().clear();
            getExprAssign().addAll((Collection<? extends IExprAssign>) newValue);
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

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 0:
            getExprAssignMap().clear();
            return;
        case 1:
            getExprAssign().clear();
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

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 0:
            return exprAssignMap != null && !exprAssignMap.isEmpty();
        case 1:
            return !getExprAssign().isEmpty();
        case 2:
            return disallowMap != null && !disallowMap.isEmpty();
        case 3:
            return !getDisallow().isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) {
            return super.toString();
        }

        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (exprAssignMap: "); //$NON-NLS-1$
        result.append(exprAssignMap);
        result.append(", disallowMap: "); //$NON-NLS-1$
        result.append(disallowMap);
        result.append(')');
        return result.toString();
    }

    /**
     * Returns true if there is at least one assignment and all assignments are active (thus configuration is active).
     */
    @Override
    public boolean isActive() {
        final ArrayList<IExprAssign> assignments = new ArrayList<>(getExprAssign());
        for (IExprAssign assign : assignments) {
            if (! assign.isActive())
                return false;
        }
        return !assignments.isEmpty();
    }

    @Override
    public RegistersSettings getRegistersSettings(@Nullable Direction dir) {
        return new RegistersSettings(getExprAssign(), getDisallow());
    }

    /**
     * Will ask parent property item to update its current value.
     */
    @Override
    public void updateParentConfigValue() {
        INumeralProperty parentProperty = null;
        try {
            parentProperty = Utils.getParent(this, INumeralProperty.class);
        } catch (ModelException e) {
            Utils_Console.logConsole_Internal(e.getLocalizedMessage());
        }
        if (parentProperty != null)
            parentProperty.update();
    }

}
