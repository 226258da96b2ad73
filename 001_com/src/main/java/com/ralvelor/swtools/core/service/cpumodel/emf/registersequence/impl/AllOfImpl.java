/*
 * An EMF model object for an all-of constraint expression in a register-sequence model. All of its
 * children are kept in one ordered feature map, and each of the eleven typed getters returns a
 * view of that map filtered to one feature, so the children stay in one shared order across kinds.
 * The reflective eGet, eSet, eUnset and eIsSet methods, and eInverseRemove, switch on feature IDs
 * from IRegisterSequencePackage. Each method handles this class's features and passes any other ID
 * to ConstraintExpressionImpl. The map is created on first use, so state that reads it checks for
 * null instead of forcing it into being.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Holds child expressions of many kinds (one-of, any-of, nested all-of, count, not, imply and the
 * register or property checks) in one feature map rather than in separate lists.
 */
public class AllOfImpl extends ConstraintExpressionImpl implements IAllOf {

    /**
     * Stays null until getConstraintExpressionElement is first called. Once created, it is the
     * only storage for every child list below, and entries of different kinds are mixed in
     * insertion order.
     */
    protected FeatureMap constraintExpressionElement;

    protected AllOfImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // Returns the ALL_OF metaclass from the package literals, which EMF uses to map this
        // object's feature IDs to structural features.
        return IRegisterSequencePackage.Literals.ALL_OF;
    }

    @Override
    public FeatureMap getConstraintExpressionElement() {
        // Lazy creation: the map is bound to this object as owner and to the
        // ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT feature ID, so changes made through it or its
        // views are reported against this object.
        if (constraintExpressionElement == null) {
            constraintExpressionElement = new BasicFeatureMap(this, IRegisterSequencePackage.ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT);
        }
        return constraintExpressionElement;
    }

    @Override
    public EList<IOneOf> getOneOf() {
        // Returns a view of the shared map holding only ALL_OF__ONE_OF entries. Adding to or
        // removing from this list changes the map itself, so the new element takes its place among
        // children of the other kinds.
        return getConstraintExpressionElement().<IOneOf>list(IRegisterSequencePackage.Literals.ALL_OF__ONE_OF);
    }

    @Override
    public EList<IAnyOf> getAnyOf() {
        // Same pattern as getOneOf. Each call builds a list over the shared map for one feature,
        // so two getters never hold separate copies of the same child.
        return getConstraintExpressionElement().<IAnyOf>list(IRegisterSequencePackage.Literals.ALL_OF__ANY_OF);
    }

    @Override
    public EList<IAllOf> getAllOf() {
        return getConstraintExpressionElement().<IAllOf>list(IRegisterSequencePackage.Literals.ALL_OF__ALL_OF);
    }

    @Override
    public EList<ICount> getCount() {
        return getConstraintExpressionElement().<ICount>list(IRegisterSequencePackage.Literals.ALL_OF__COUNT);
    }

    @Override
    public EList<INot> getNot() {
        return getConstraintExpressionElement().<INot>list(IRegisterSequencePackage.Literals.ALL_OF__NOT);
    }

    @Override
    public EList<IImply> getImply() {
        return getConstraintExpressionElement().<IImply>list(IRegisterSequencePackage.Literals.ALL_OF__IMPLY);
    }

    @Override
    public EList<IIsRegisterSet> getIsRegisterSet() {
        return getConstraintExpressionElement().<IIsRegisterSet>list(IRegisterSequencePackage.Literals.ALL_OF__IS_REGISTER_SET);
    }

    @Override
    public EList<IIsConnected> getIsConnected() {
        return getConstraintExpressionElement().<IIsConnected>list(IRegisterSequencePackage.Literals.ALL_OF__IS_CONNECTED);
    }

    @Override
    public EList<IIsFunctionalPropertyConfigured> getIsFunctionalPropertySet() {
        // The feature is named "functional property set", but the element type is
        // IIsFunctionalPropertyConfigured; the list accepts values of that interface.
        return getConstraintExpressionElement().<IIsFunctionalPropertyConfigured>list(IRegisterSequencePackage.Literals.ALL_OF__IS_FUNCTIONAL_PROPERTY_SET);
    }

    @Override
    public EList<IIsEnumPropertySet> getIsEnumPropertySet() {
        return getConstraintExpressionElement().<IIsEnumPropertySet>list(IRegisterSequencePackage.Literals.ALL_OF__IS_ENUM_PROPERTY_SET);
    }

    @Override
    public EList<IIsNumeralPropertySet> getIsNumeralPropertySet() {
        return getConstraintExpressionElement().<IIsNumeralPropertySet>list(IRegisterSequencePackage.Literals.ALL_OF__IS_NUMERAL_PROPERTY_SET);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Called when a contained child is detached from this object from the other side.
        // basicRemove takes the child out of the matching list without starting another inverse
        // removal, and it adds its notification to msgs for the caller to dispatch.
        switch (featureID) {
        case IRegisterSequencePackage.ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT:
            // Removing through the whole map drops the entry whatever its kind. The typed cases
            // below do the same, but only within their own feature's view.
            return ((InternalEList<?>)getConstraintExpressionElement()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__ONE_OF:
            return ((InternalEList<?>)getOneOf()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__ANY_OF:
            return ((InternalEList<?>)getAnyOf()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__ALL_OF:
            return ((InternalEList<?>)getAllOf()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__COUNT:
            return ((InternalEList<?>)getCount()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__NOT:
            return ((InternalEList<?>)getNot()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__IMPLY:
            return ((InternalEList<?>)getImply()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__IS_REGISTER_SET:
            return ((InternalEList<?>)getIsRegisterSet()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__IS_CONNECTED:
            return ((InternalEList<?>)getIsConnected()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__IS_FUNCTIONAL_PROPERTY_SET:
            return ((InternalEList<?>)getIsFunctionalPropertySet()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__IS_ENUM_PROPERTY_SET:
            return ((InternalEList<?>)getIsEnumPropertySet()).basicRemove(otherEnd, msgs);
        case IRegisterSequencePackage.ALL_OF__IS_NUMERAL_PROPERTY_SET:
            return ((InternalEList<?>)getIsNumeralPropertySet()).basicRemove(otherEnd, msgs);
        }
        // IDs not declared on ALL_OF, such as inherited features, go to the superclass.
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT:
            // With coreType true, the raw FeatureMap is returned. Otherwise the call returns the
            // map's wrapper, the list form that reflective callers of eGet get for a feature-map
            // attribute.
            if (coreType)
                return getConstraintExpressionElement();
            return ((FeatureMap.Internal)getConstraintExpressionElement()).getWrapper();
        case IRegisterSequencePackage.ALL_OF__ONE_OF:
            return getOneOf();
        case IRegisterSequencePackage.ALL_OF__ANY_OF:
            return getAnyOf();
        case IRegisterSequencePackage.ALL_OF__ALL_OF:
            return getAllOf();
        case IRegisterSequencePackage.ALL_OF__COUNT:
            return getCount();
        case IRegisterSequencePackage.ALL_OF__NOT:
            return getNot();
        case IRegisterSequencePackage.ALL_OF__IMPLY:
            return getImply();
        case IRegisterSequencePackage.ALL_OF__IS_REGISTER_SET:
            return getIsRegisterSet();
        case IRegisterSequencePackage.ALL_OF__IS_CONNECTED:
            return getIsConnected();
        case IRegisterSequencePackage.ALL_OF__IS_FUNCTIONAL_PROPERTY_SET:
            return getIsFunctionalPropertySet();
        case IRegisterSequencePackage.ALL_OF__IS_ENUM_PROPERTY_SET:
            return getIsEnumPropertySet();
        case IRegisterSequencePackage.ALL_OF__IS_NUMERAL_PROPERTY_SET:
            return getIsNumeralPropertySet();
        }
        // Unknown feature IDs are resolved by ConstraintExpressionImpl.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT:
            ((FeatureMap.Internal)getConstraintExpressionElement()).set(newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__ONE_OF:
            // Replaces one kind's children by clearing and then adding. Because the list is a view
            // of the map, this touches only ALL_OF__ONE_OF entries and leaves other kinds in
            // place. newValue must be a Collection of IOneOf; otherwise the cast or the add throws
            // after the clear has already run. Passing null makes addAll throw.
            getOneOf().clear();
            // The unchecked cast is not verified until elements are added, so a wrong element type
            // fails inside addAll, not at the cast.
            getOneOf().addAll((Collection<? extends IOneOf>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__ANY_OF:
            getAnyOf().clear();
            getAnyOf().addAll((Collection<? extends IAnyOf>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__ALL_OF:
            getAllOf().clear();
            getAllOf().addAll((Collection<? extends IAllOf>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__COUNT:
            getCount().clear();
            getCount().addAll((Collection<? extends ICount>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__NOT:
            getNot().clear();
            getNot().addAll((Collection<? extends INot>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__IMPLY:
            getImply().clear();
            getImply().addAll((Collection<? extends IImply>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__IS_REGISTER_SET:
            getIsRegisterSet().clear();
            getIsRegisterSet().addAll((Collection<? extends IIsRegisterSet>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__IS_CONNECTED:
            getIsConnected().clear();
            getIsConnected().addAll((Collection<? extends IIsConnected>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__IS_FUNCTIONAL_PROPERTY_SET:
            getIsFunctionalPropertySet().clear();
            getIsFunctionalPropertySet().addAll((Collection<? extends IIsFunctionalPropertyConfigured>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__IS_ENUM_PROPERTY_SET:
            getIsEnumPropertySet().clear();
            getIsEnumPropertySet().addAll((Collection<? extends IIsEnumPropertySet>)newValue);
            return;
        case IRegisterSequencePackage.ALL_OF__IS_NUMERAL_PROPERTY_SET:
            getIsNumeralPropertySet().clear();
            getIsNumeralPropertySet().addAll((Collection<? extends IIsNumeralPropertySet>)newValue);
            return;
        }
        // Features not handled here are set by the superclass.
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT:
            // Clearing the map empties all eleven typed views. For example, a map holding two not
            // entries and one count entry ends with zero of each.
            getConstraintExpressionElement().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__ONE_OF:
            // Unsetting one kind removes only that kind's entries from the shared map.
            getOneOf().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__ANY_OF:
            getAnyOf().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__ALL_OF:
            getAllOf().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__COUNT:
            getCount().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__NOT:
            getNot().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__IMPLY:
            getImply().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__IS_REGISTER_SET:
            getIsRegisterSet().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__IS_CONNECTED:
            getIsConnected().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__IS_FUNCTIONAL_PROPERTY_SET:
            getIsFunctionalPropertySet().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__IS_ENUM_PROPERTY_SET:
            getIsEnumPropertySet().clear();
            return;
        case IRegisterSequencePackage.ALL_OF__IS_NUMERAL_PROPERTY_SET:
            getIsNumeralPropertySet().clear();
            return;
        }
        // Other feature IDs are unset by the superclass.
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_OF__CONSTRAINT_EXPRESSION_ELEMENT:
            // Checks the field directly so that asking whether the map is set never creates it. A
            // never-created map and an empty map both report false.
            return constraintExpressionElement != null && !constraintExpressionElement.isEmpty();
        case IRegisterSequencePackage.ALL_OF__ONE_OF:
            // Unlike the group case, the typed cases call the getters, which create the map lazily
            // if needed. The answer is true only when at least one entry of that kind exists.
            return !getOneOf().isEmpty();
        case IRegisterSequencePackage.ALL_OF__ANY_OF:
            return !getAnyOf().isEmpty();
        case IRegisterSequencePackage.ALL_OF__ALL_OF:
            return !getAllOf().isEmpty();
        case IRegisterSequencePackage.ALL_OF__COUNT:
            return !getCount().isEmpty();
        case IRegisterSequencePackage.ALL_OF__NOT:
            return !getNot().isEmpty();
        case IRegisterSequencePackage.ALL_OF__IMPLY:
            return !getImply().isEmpty();
        case IRegisterSequencePackage.ALL_OF__IS_REGISTER_SET:
            return !getIsRegisterSet().isEmpty();
        case IRegisterSequencePackage.ALL_OF__IS_CONNECTED:
            return !getIsConnected().isEmpty();
        case IRegisterSequencePackage.ALL_OF__IS_FUNCTIONAL_PROPERTY_SET:
            return !getIsFunctionalPropertySet().isEmpty();
        case IRegisterSequencePackage.ALL_OF__IS_ENUM_PROPERTY_SET:
            return !getIsEnumPropertySet().isEmpty();
        case IRegisterSequencePackage.ALL_OF__IS_NUMERAL_PROPERTY_SET:
            return !getIsNumeralPropertySet().isEmpty();
        }
        // Any other feature's set state comes from the superclass.
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy has not been resolved, so only the superclass string is returned and this
        // object's contents are not shown.
        if (eIsProxy()) return super.toString();

        // Builds on the superclass text and then adds this object's map in parentheses.
        StringBuilder result = new StringBuilder(super.toString());
        result.append(" (constraintExpressionElement: ");
        // Appends the map's own string form, or "null" if no getter has created the map yet.
        result.append(constraintExpressionElement);
        result.append(')');
        return result.toString();
    }

}
