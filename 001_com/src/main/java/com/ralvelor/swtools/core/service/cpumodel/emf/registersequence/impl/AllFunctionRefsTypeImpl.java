/*
 * EMF implementation of an all-function-refs element that holds at most one except element as a
 * contained child. setExcept detaches the old child and attaches the new one through inverse
 * calls, then stores the field and dispatches the collected notifications together. The reflective
 * eGet, eSet, eUnset and eIsSet switches route the except feature ID to these same methods and
 * pass any other ID to EObjectImpl.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class AllFunctionRefsTypeImpl extends EObjectImpl implements IAllFunctionRefsType {

    /**
     * Null until set; eIsSet reports the feature as set exactly when this is non-null.
     */
    protected IExceptType except;

    /**
     * Protected, so instances come from IRegisterSequenceFactory.createAllFunctionRefsType().
     */
    protected AllFunctionRefsTypeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return IRegisterSequencePackage.Literals.ALL_FUNCTION_REFS_TYPE;
    }

    @Override
    public IExceptType getExcept() {
        return except;
    }

    /**
     * Stores the value without touching either child's container, so callers must already have
     * done the inverse bookkeeping. It adds the SET notification to msgs, or makes it the chain
     * when msgs is null, and returns the chain for the caller to dispatch.
     */
    public NotificationChain basicSetExcept(IExceptType newExcept, NotificationChain msgs) {
        IExceptType oldExcept = except;
        except = newExcept;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
                    IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT, oldExcept, newExcept);
            if (msgs == null) {
                msgs = notification;
            } else {
                msgs.add(notification);
            }
        }
        return msgs;
    }

    @Override
    public void setExcept(IExceptType newExcept) {
        // Identity check: setting the same object again skips the detach and attach and only sends
        // the notification in the else branch.
        if (newExcept != except) {
            NotificationChain msgs = null;
            if (except != null) {
                // EOPPOSITE_FEATURE_BASE minus the feature ID marks a containment with no opposite
                // reference, so the old child drops its container link to this object.
                msgs = ((InternalEObject)except).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT, null, msgs);
            }
            if (newExcept != null) {
                // The new child is placed under this object; under EMF containment rules it leaves
                // any earlier container first.
                msgs = ((InternalEObject)newExcept).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT, null, msgs);
            }
            msgs = basicSetExcept(newExcept, msgs);
            // All notifications gathered by the inverse calls and basicSetExcept go out together,
            // and only after the field is updated, so listeners never see a half-finished change.
            if (msgs != null) {
                msgs.dispatch();
            }
        } else if (eNotificationRequired()) {
            // Old and new values are the same object here, so listeners get a SET that changes
            // nothing.
            eNotify(new ENotificationImpl(this, Notification.SET, IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT, newExcept, newExcept));
        }
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT:
            // Reached when the child is moved or removed from its own side; this clears the field
            // without a second inverse call back into the child.
            return basicSetExcept(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT:
            return getExcept();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT:
            setExcept((IExceptType)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT:
            // Unsetting detaches the child through the normal setter, so eIsSet then returns
            // false.
            setExcept((IExceptType)null);
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case IRegisterSequencePackage.ALL_FUNCTION_REFS_TYPE__EXCEPT:
            return except != null;
        }
        return super.eIsSet(featureID);
    }

}
