/*
 * Declares the name, namespace URI and feature numbers of the generator model package. The first
 * use of the interface builds the package through eINSTANCE. The four feature numbers double as
 * indices into the model's value array and the class's feature list.
 */
package com.ralvelor.s32ds.gte.apugen;

import com.ralvelor.s32ds.gte.apugen.impl.ApuGenPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the APU generator model.
 */
public interface ApuGenPackage extends EPackage {

	String eNAME = "apugen"; //$NON-NLS-1$

	String eNS_URI = "http://s32ds.ralvelor.com/apugen/1.0.0"; //$NON-NLS-1$

	String eNS_PREFIX = "com.ralvelor.s32ds.apugen"; //$NON-NLS-1$

	ApuGenPackage eINSTANCE = ApuGenPackageImpl.init();

	int APU_GEN_MODEL = 0;

	int APU_GEN_MODEL__TARGET_PROJECT = 0;

	int APU_GEN_MODEL__GRAPH_FOLDER = 1;

	int APU_GEN_MODEL__SOURCE_FOLDER = 2;

	int APU_GEN_MODEL__KERNEL_FOLDER = 3;

	/**
	 * Equals the number of attributes; ApuGenModelImpl sizes its value array with it.
	 */
	int APU_GEN_MODEL_FEATURE_COUNT = 4;

	EClass getApuGenModel();

	EAttribute getApuGenModel_TargetProject();

	EAttribute getApuGenModel_GraphFolder();

	EAttribute getApuGenModel_SourceFolder();

	EAttribute getApuGenModel_KernelFolder();
}
