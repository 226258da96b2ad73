/*
 * Runtime object for a kernel in the acf model. It stores a string identifier and a lazily built
 * list of contained ports, and it reads its unit from its EMF container instead of storing it in a
 * field. Ports and unit are both two-way links: the port list keeps each port's kernel in step,
 * and setting the unit moves this object between units' kernels lists. The reflective overrides
 * (eGet, eSet, eUnset, eIsSet) and the inverse add/remove hooks route EMF's calls by feature id to
 * these accessors.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.impl;

import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;

public class KernelDefImlp extends MinimalEObjectImpl.Container implements KernelDef {
	
	/**
	 * Stays null until the first getPorts call; eIsSet treats both null and empty as unset.
	 */
	protected EList<KernelPortDef> ports;
	
	protected static final String IDENTIFIER_EDEFAULT = null;
	
	protected String identifier = IDENTIFIER_EDEFAULT;

	protected KernelDefImlp() {
		super();
	}
	
	@Override
	protected EClass eStaticClass() {
		return AcfPackage.Literals.KERNEL_DEF;
	}

	@Override
	public EList<KernelPortDef> getPorts() {
		if (ports == null) {
			// Owned by this object; as a containment list with inverse, adding a port sets that
			// port's kernel feature to this object, and removing it clears that feature.
			ports = new EObjectContainmentWithInverseEList<KernelPortDef>(KernelPortDef.class, this,
					AcfPackage.KERNEL_DEF__PORTS, AcfPackage.KERNEL_PORT_DEF__KERNEL);
		}
		return ports;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String newIdentifier) {
		String oldIdentifier = identifier;
		identifier = newIdentifier;
		// A notification is built only when listeners exist; the old value is saved first so it
		// can be reported.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AcfPackage.KERNEL_DEF__IDENTIFIER,
					oldIdentifier, identifier));
	}

	@Override
	public SourceUnit getUnit() {
		// The container counts as the unit only when this object is held through the unit feature;
		// held any other way, it reports no unit.
		if (eContainerFeatureID() != AcfPackage.KERNEL_DEF__UNIT)
			return null;
		return (SourceUnit) eInternalContainer();	
	}

	public NotificationChain basicSetUnit(SourceUnit newUnit, NotificationChain msgs) {
		msgs = eBasicSetContainer((InternalEObject) newUnit, AcfPackage.KERNEL_DEF__UNIT, msgs);
		return msgs;
	}
	
	@Override
	public void setUnit(SourceUnit newUnit) {
		// Work is done only if the container changes, or if the same container holds this object
		// through another feature. Otherwise only a SET notification with equal old and new values
		// is sent.
		if (newUnit != eInternalContainer() || (eContainerFeatureID() != AcfPackage.KERNEL_DEF__UNIT && newUnit != null)) {
			// Rejects a unit that lies inside this kernel, which would create a containment cycle.
			if (EcoreUtil.isAncestor(this, newUnit))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			// Order matters: leave the old container, join the new unit's kernels list, then
			// record the container. All notifications gather in msgs and are dispatched once at
			// the end.
			NotificationChain msgs = null;
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newUnit != null)
				msgs = ((InternalEObject) newUnit).eInverseAdd(this, AcfPackage.SOURCE_UNIT__KERNELS,
						SourceUnit.class, msgs);
			msgs = basicSetUnit(newUnit, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, AcfPackage.KERNEL_DEF__UNIT, newUnit, newUnit));
	}

	@SuppressWarnings("unchecked")
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case AcfPackage.KERNEL_DEF__PORTS:
			return ((InternalEList<InternalEObject>) (InternalEList<?>) getPorts()).basicAdd(otherEnd, msgs);
		case AcfPackage.KERNEL_DEF__UNIT:
			// Reached when a unit adds this kernel from its side; the old container is left first
			// so the kernel never sits in two units.
			if (eInternalContainer() != null)
				msgs = eBasicRemoveFromContainer(msgs);
			return basicSetUnit((SourceUnit) otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case AcfPackage.KERNEL_DEF__PORTS:
			return ((InternalEList<?>) getPorts()).basicRemove(otherEnd, msgs);
		case AcfPackage.KERNEL_DEF__UNIT:
			return basicSetUnit(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs) {
		switch (eContainerFeatureID()) {
		case AcfPackage.KERNEL_DEF__UNIT:
			// Leaving the container asks the unit to drop this kernel from its kernels list.
			return eInternalContainer().eInverseRemove(this, AcfPackage.SOURCE_UNIT__KERNELS, SourceUnit.class, msgs);
		}
		return super.eBasicRemoveFromContainerFeature(msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case AcfPackage.KERNEL_DEF__PORTS:
			return getPorts();
		case AcfPackage.KERNEL_DEF__IDENTIFIER:
			return getIdentifier();
		case AcfPackage.KERNEL_DEF__UNIT:
			return getUnit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case AcfPackage.KERNEL_DEF__PORTS:
			// Replaces the whole list: clearing first removes ports absent from newValue, which
			// also clears their kernel link.
			getPorts().clear();
			getPorts().addAll((Collection<? extends KernelPortDef>) newValue);
			return;
		case AcfPackage.KERNEL_DEF__IDENTIFIER:
			setIdentifier((String) newValue);
			return;
		case AcfPackage.KERNEL_DEF__UNIT:
			setUnit((SourceUnit) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case AcfPackage.KERNEL_DEF__PORTS:
			getPorts().clear();
			return;
		case AcfPackage.KERNEL_DEF__IDENTIFIER:
			setIdentifier(IDENTIFIER_EDEFAULT);
			return;
		case AcfPackage.KERNEL_DEF__UNIT:
			setUnit((SourceUnit) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case AcfPackage.KERNEL_DEF__PORTS:
			return ports != null && !ports.isEmpty();
		case AcfPackage.KERNEL_DEF__IDENTIFIER:
			// With a null default this reduces to identifier != null.
			return IDENTIFIER_EDEFAULT == null ? identifier != null : !IDENTIFIER_EDEFAULT.equals(identifier);
		case AcfPackage.KERNEL_DEF__UNIT:
			return getUnit() != null;
		}
		return super.eIsSet(featureID);
	}
	
	@Override
	public String toString() {
		// Proxies print only the base form. For other objects the identifier is appended, so an
		// identifier k1 gives the base text followed by " (identifier: k1)".
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (identifier: ");
		result.append(identifier);
		result.append(')');
		return result.toString();
	}

}
