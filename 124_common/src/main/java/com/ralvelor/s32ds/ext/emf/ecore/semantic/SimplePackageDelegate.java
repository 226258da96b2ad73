package com.ralvelor.s32ds.ext.emf.ecore.semantic;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.osgi.framework.Version;

/**
 * Handles the version of the models of one package: each model stores, in its semantic root, the
 * version of the package it was written with.
 */
public abstract class SimplePackageDelegate {

	private final EPackage ePackage;

	protected SimplePackageDelegate(EPackage ePackage) {
		this.ePackage = ePackage;
	}

	public EPackage getPackage() {
		return ePackage;
	}

	/**
	 * @return the root of the model holding the object, or null when the object is in no such model
	 */
	public abstract EObject getSemanticRoot(EObject eObject);

	/**
	 * @return the version stored in the model of the object, {@link Version#emptyVersion} when none
	 */
	public abstract Version getModelVersion(EObject eObject);

	/**
	 * @return the version of the package models are written with now
	 */
	public abstract Version getCurrentVersion();

	public abstract void setModelVersion(EObject eObject, Version version);

	/**
	 * @return OK when the model of the object can be used as it is
	 */
	public abstract IStatus validateVersion(EObject eObject);

	/**
	 * @return true when the model of the object was written with an older version than the current
	 *         one
	 */
	public boolean isConversionNeeded(EObject eObject) {
		return getModelVersion(eObject).compareTo(getCurrentVersion()) < 0;
	}

	/**
	 * Brings the model of the object to the current version. This default has no content to
	 * change, so it only stores the current version.
	 */
	public IStatus convertModel(EObject eObject) {
		setModelVersion(eObject, getCurrentVersion());
		return Status.OK_STATUS;
	}
}
