/*
 * Declares the validation contract for IspGraph models, adding to the generic validator a
 * camera-type check and lookups for a graph's kernel registry and an IPU engine's kernel type.
 */
package com.ralvelor.s32ds.gte.isp.validation;

import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistry;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelType;
import com.ralvelor.s32ds.mdt.ide.validation.MdtValidator;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public interface IspModelValidator extends MdtValidator<IspGraph>
{
	/**
	 * Returns whether the principal name matches for the given context and class; the matching
	 * rule is up to the implementation.
	 */
	boolean isCameraTypeinList(EObject context, EClass eClass, String principalName);

	IcfKernelRegistry getKernelRegistry(IspGraph ispGraph);

	IcfKernelType getKernelType(IspIpuEngine engine);
}
