package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.validation;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.validation.Apex2KernelModelValidator;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.validation.VsdkKernelNameExistsValidator;

import org.eclipse.core.runtime.IStatus;

/**
 * The model validator of APU kernels: a user kernel must not take the name of a VSDK kernel.
 */
public class Apex2KernelModelValidatorImpl implements Apex2KernelModelValidator {

	private final VsdkKernelNameExistsValidator vsdkKernelNameValidator = new VsdkKernelNameExistsValidator();

	@Override
	public IStatus validateVsdkContainsSameKernelInfoName(ApuKernelInfo kernelInfo) {
		return vsdkKernelNameValidator.validate(kernelInfo);
	}
}
