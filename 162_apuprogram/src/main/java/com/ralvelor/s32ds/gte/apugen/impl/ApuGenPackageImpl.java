/*
 * Builds the Ecore metadata for the generator model at runtime. init creates one EClass with four
 * string attributes, names them, freezes the package and puts it in the global package registry
 * under its namespace URI. The inline factory lets EMF create ApuGenModelImpl objects when it
 * loads a file. The attribute getters look features up by the position numbers declared in
 * ApuGenPackage.
 */
package com.ralvelor.s32ds.gte.apugen.impl;

import com.ralvelor.s32ds.gte.apugen.ApuGenModel;
import com.ralvelor.s32ds.gte.apugen.ApuGenPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds and registers the metadata that {@link ApuGenPackage} names.
 */
public class ApuGenPackageImpl extends EPackageImpl implements ApuGenPackage {

	/**
	 * Shared by every call of init; once it is true, init only looks the package up by namespace
	 * URI.
	 */
	private static boolean isInited;

	private EClass apuGenModelEClass;

	private ApuGenPackageImpl() {
		super(eNS_URI, new EFactoryImpl() {
			@Override
			public EObject create(EClass eClass) {
				// Only the model class, classifier id 0, can be created; asking this factory for
				// any other class throws.
				if (eClass.getClassifierID() == APU_GEN_MODEL) {
					return new ApuGenModelImpl();
				}
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		});
	}

	/**
	 * Builds, freezes and registers the package once; later calls return the registered one.
	 */
	public static ApuGenPackage init() {
		if (isInited) {
			return (ApuGenPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		}
		isInited = true;
		ApuGenPackageImpl thePackage = new ApuGenPackageImpl();
		// Contents must be created before they are initialized, because initializePackageContents
		// reads the attributes by index from the class built here.
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		// Freezing after initialization marks the metadata as finished before it is published in
		// the registry.
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	@Override
	public EClass getApuGenModel() {
		return apuGenModelEClass;
	}

	@Override
	public EAttribute getApuGenModel_TargetProject() {
		// The index lookup works because createPackageContents adds the attributes in
		// feature-number order, so position 0 is targetProject.
		return (EAttribute) apuGenModelEClass.getEStructuralFeatures().get(APU_GEN_MODEL__TARGET_PROJECT);
	}

	@Override
	public EAttribute getApuGenModel_GraphFolder() {
		return (EAttribute) apuGenModelEClass.getEStructuralFeatures().get(APU_GEN_MODEL__GRAPH_FOLDER);
	}

	@Override
	public EAttribute getApuGenModel_SourceFolder() {
		return (EAttribute) apuGenModelEClass.getEStructuralFeatures().get(APU_GEN_MODEL__SOURCE_FOLDER);
	}

	@Override
	public EAttribute getApuGenModel_KernelFolder() {
		return (EAttribute) apuGenModelEClass.getEStructuralFeatures().get(APU_GEN_MODEL__KERNEL_FOLDER);
	}

	private void createPackageContents() {
		apuGenModelEClass = createEClass(APU_GEN_MODEL);
		createEAttribute(apuGenModelEClass, APU_GEN_MODEL__TARGET_PROJECT);
		createEAttribute(apuGenModelEClass, APU_GEN_MODEL__GRAPH_FOLDER);
		createEAttribute(apuGenModelEClass, APU_GEN_MODEL__SOURCE_FOLDER);
		createEAttribute(apuGenModelEClass, APU_GEN_MODEL__KERNEL_FOLDER);
	}

	private void initializePackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		EDataType eString = EcorePackage.eINSTANCE.getEString();

		initEClass(apuGenModelEClass, ApuGenModel.class, "ApuGenModel", !IS_ABSTRACT, !IS_INTERFACE, //$NON-NLS-1$
				IS_GENERATED_INSTANCE_CLASS);
		// Each attribute is a single optional string with bounds 0 to 1 and a null default. None
		// is transient, so each is saved and loaded with the file.
		initEAttribute(getApuGenModel_TargetProject(), eString, "targetProject", null, 0, 1, ApuGenModel.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuGenModel_GraphFolder(), eString, "graphFolder", null, 0, 1, ApuGenModel.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuGenModel_SourceFolder(), eString, "sourceFolder", null, 0, 1, ApuGenModel.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getApuGenModel_KernelFolder(), eString, "kernelFolder", null, 0, 1, ApuGenModel.class, //$NON-NLS-1$
				!IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Gives the package its own resource under the namespace URI.
		createResource(eNS_URI);
	}
}
