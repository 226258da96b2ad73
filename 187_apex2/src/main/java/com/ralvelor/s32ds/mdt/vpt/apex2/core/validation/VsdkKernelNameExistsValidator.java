package com.ralvelor.s32ds.mdt.vpt.apex2.core.validation;

import com.ralvelor.s32ds.ext.emf.ecore.external.ExternalUriProtocol;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Messages;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelRegistryManager;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;

/**
 * Validator which determines if <code>String</code> representing <code>ApuKernelInfo</code>
 * name exists in Vsdk kernels. It receives arguments either of type <code>String</code> or
 * of type <code>ApuKernelInfo</code>.
 */
public class VsdkKernelNameExistsValidator implements IValidator {
	
	/**
	 * Built on the first failed check and then reused, so every failing validation returns this
	 * same status instance.
	 */
	private static IStatus ERROR_STATUS;
	
	public IStatus validate(Object value) {
		return validateObject(value);
	}
	
	/**
	 * Only String and ApuKernelInfo are checked; any other type, including null, gives CANCEL
	 * rather than OK or ERROR.
	 */
	private static IStatus validateObject(final Object value) {
		
		if (value instanceof String) {
			return validateString((String) value);
		}
		
		if (value instanceof ApuKernelInfo) {
			return validateKernelInfo((ApuKernelInfo) value);
		}
		
		return Status.CANCEL_STATUS;
		
	}

	private static IStatus validateString(final String name) {
		
		final List<ApuKernelInfo> vsdkKernels = Apex2KernelRegistryManager.INSTANCE.getKernelInfosByArchetype("apex_kernel_vsdk_root");
		// A null name would throw here, because equals is called on the name itself.
		boolean containsName = vsdkKernels.stream().anyMatch(ki -> name.equals(ki.getName()));
		
		// A name that is not found among VSDK kernels is OK; a match is the error.
		if (!containsName) {
			return Status.OK_STATUS;
		}
		
		return getErrorStatus();
		
	}
	
	/**
	 * Valid if kernel is a vsdk kernel or no vsdk kernel has the same name and category,
	 * otherwise the kernel info must come from the same resource as that vsdk kernel
	 * for being valid.
	 */
	private static IStatus validateKernelInfo(final ApuKernelInfo info) {
		
		// A kernel that is itself a VSDK kernel is always valid, so it is never compared with its
		// own entry.
		if ("apex_kernel_vsdk_root".equals(Apex2KernelRegistryManager.INSTANCE.getArchetype(info))) {
			return Status.OK_STATUS;
		}
		
		final List<ApuKernelInfo> vsdkKernels = Apex2KernelRegistryManager.INSTANCE.getKernelInfosByArchetype("apex_kernel_vsdk_root");
		
		final String name = info.getName();
		final String category = info.getSource().getCategory();
		// A match needs both the same name and the same source category; a name alone is not
		// enough.
		ApuKernelInfo kernelWithTheSameName = vsdkKernels.stream().filter(ki -> name.equals(ki.getName()) && category.equals(ki.getSource().getCategory())).findFirst().orElse(null);
		
		if (kernelWithTheSameName == null) {
			return Status.OK_STATUS;
		}
		
		// Both resource URIs are resolved in the same way before comparing, so a kernel loaded
		// from the VSDK kernel's own resource counts as the same one.
		URI infoUri = ExternalUriProtocol.resolve(info.eResource().getURI()); 
		URI kernelWithTheSameNameUri = ExternalUriProtocol.resolve(kernelWithTheSameName.eResource().getURI());
		
		if (infoUri.equals(kernelWithTheSameNameUri)) {
			return Status.OK_STATUS;
		} else {
			return getErrorStatus();
		}
		
	}
	
	private static IStatus getErrorStatus() {
		if (ERROR_STATUS == null) {
			ERROR_STATUS = new Status(IStatus.ERROR,"com.ralvelor.s32ds.mdt.vpt.apex2.core", Messages.VsdkKernelNameExistsValidator_vsdk_contsains_the_same_name); 
		}
		return ERROR_STATUS;
	}

}
