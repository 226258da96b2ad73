/*
 * Declares a single validation of an ApuKernelInfo whose outcome is returned as an Eclipse
 * IStatus.
 */
package com.ralvelor.s32ds.gte.apukernel.validation;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;

import org.eclipse.core.runtime.IStatus;

public interface Apex2KernelModelValidator {

	public IStatus validateVsdkContainsSameKernelInfoName(ApuKernelInfo kernelInfo);
}
