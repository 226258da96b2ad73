package com.ralvelor.s32ds.mdt.vpt.acf.meta;

import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelPortDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.impl.AcfFactoryImlp;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates instances of the ACF model classes. eINSTANCE is obtained once, when this interface is
 * first initialized.
 */
public interface AcfFactory extends EFactory {
	/** The factory instance */
	AcfFactory eINSTANCE = AcfFactoryImlp.init();

	/** Create {@link SourceUnit} */
	SourceUnit createSourceUnit();

	/** Create {@link KernelDef} */
	KernelDef createKernelDef();
	
	/** Create {@link KernelPortDef} */
	KernelPortDef createKernelPortDef();
	
	/** Get ACF Package */
	AcfPackage getAcfPackage();
}
