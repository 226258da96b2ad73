/*
 * Builds the expected file path of an external kernel from its category: the external_kernels
 * variable, then the whole category as the folder, then the part before the first underscore as
 * the file name. For example, category "blur_3x3" gives
 * "<external_kernels>/blur_3x3/blur.apukernel".
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.external;

import com.ralvelor.s32ds.ext.orbit.strings.SeparatedStrings;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Messages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public class Apex2ExternalHelper
{

	/**
	 * @param kernelSource
	 * @return path to the external kernel file
	 * @throws CoreException if the category is empty
	 */
	public static String getExternalPath(final ApuKernelSource kernelSource) throws CoreException
	{
		final SeparatedStrings ss = new SeparatedStrings("_");
		final String[] categoryArray = ss.asArray(kernelSource.getCategory());
		// A category that splits into no parts has no file name, so a CoreException is thrown
		// instead of a path.
		if (categoryArray.length == 0)
		{
			throw new CoreException(new Status(Status.ERROR, "com.ralvelor.s32ds.mdt.vpt.apex2.core",
				Messages.Apex2ExternalHelper_incorrect_category));
		}

		return new StringBuilder(String.valueOf(VariableManager.INSTANCE.resolve("external_kernels"))).append('/').append(kernelSource.getCategory()).append('/')
				.append(categoryArray[0]).append(".").append("apukernel").toString();
	}

}
