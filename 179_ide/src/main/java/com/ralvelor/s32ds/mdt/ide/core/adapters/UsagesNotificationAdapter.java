package com.ralvelor.s32ds.mdt.ide.core.adapters;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Tells the users of a model element that the element changed. When a recorded feature of an
 * element of one of the watched classes changes, every object of the loaded resources that
 * refers to the element gets a touch notification on the referring feature, so that its labels
 * and the diagrams showing it are refreshed.
 */
public class UsagesNotificationAdapter extends AdapterImpl {

	private final Set<EClass> watchedClasses;

	private final Set<EStructuralFeature> recordedFeatures = new LinkedHashSet<>();

	/**
	 * @param watchedClasses the classes whose elements' changes are told to their users
	 */
	public UsagesNotificationAdapter(Collection<EClass> watchedClasses) {
		this.watchedClasses = new LinkedHashSet<>(watchedClasses);
	}

	/**
	 * Makes the changes of the feature be told to the users of the changed element.
	 *
	 * @return this adapter, to record further features
	 */
	public UsagesNotificationAdapter recordFeature(EStructuralFeature feature) {
		recordedFeatures.add(feature);
		return this;
	}

	/**
	 * @return whether a change of the feature of an element of the class is told to its users
	 */
	private boolean isRecorded(EClass eClass, Object feature) {
		return watchedClasses.contains(eClass) && recordedFeatures.contains(feature);
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.isTouch() || !(notification.getNotifier() instanceof EObject)) {
			return;
		}
		EObject changed = (EObject) notification.getNotifier();
		if (!isRecorded(changed.eClass(), notification.getFeature()) || changed.eResource() == null) {
			return;
		}
		ResourceSet resourceSet = changed.eResource().getResourceSet();
		Collection<EStructuralFeature.Setting> settings = resourceSet != null
				? EcoreUtil.UsageCrossReferencer.find(changed, resourceSet)
				: EcoreUtil.UsageCrossReferencer.find(changed, changed.eResource());
		for (EStructuralFeature.Setting setting : settings) {
			EObject user = setting.getEObject();
			if (user.eDeliver() && user != changed) {
				user.eNotify(new ENotificationImpl((InternalEObject) user, Notification.SET,
						setting.getEStructuralFeature(), changed, changed));
			}
		}
	}
}
