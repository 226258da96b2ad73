package com.ralvelor.s32ds.gte.apukernel.util;

import com.ralvelor.s32ds.ext.rcp.runtime.util.Strings;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Wrapper class for various helpful methods used throughout the APU Kernel plug-in.
 * 
 */

public class ApuKernelHelper {

	/**
	 * The combined cap of 32 is below 25 + 25, so a kernel cannot use the maximum number of inputs
	 * and outputs at the same time.
	 */
	private static final int KERNEL_INPUTS_MAX_NUMBER = 25;
	private static final int KERNEL_OUTPUTS_MAX_NUMBER = 25;
	private static final int KERNEL_INPUTS_OUTPUTS_MAX_NUMBER = 32;

	/** Minimal APU kernel port element and kernel size. */
	public static final int E0_EK_MIN = 1;
	/** Minimal APU kernel port offset. */
	public static final int SPATIAL_DEP_MIN = 0;
	/** Maximum APU kernel port element and kernel size and spatial dependency width. */
	public static final int E0_EK_SPATIALDEP_MAX = 65535;

	private static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.apukernel"; //$NON-NLS-1$

	private static final String PATH_UNDEFINED = ""; //$NON-NLS-1$

	/**
	 * The caller supplies the lower bound, E0_EK_MIN or SPATIAL_DEP_MIN, while the upper bound is
	 * always 65535.
	 */
	public static String getE0EkSpatialDepErrorRangeMessage(String attrName, int min) {
		return getRangeErrorMessage(attrName, min, E0_EK_SPATIALDEP_MAX);
	}

	private static String getRangeErrorMessage(String attrName, int min, int max) {
		// Builds the quoted attribute name, then the range text, then joins them with the dash
		// pattern.
		String name = NLS.bind(Messages.ApuKernelValidator_apostrophe_0_apostrophe, attrName);
		String error = NLS.bind(Messages.ApuKernelValidator_value_should_be_in_the_range_from_0_to_1, min, max);
		return NLS.bind(Messages.ApuKernelValidator_0_dash_1, name, error);
	}

	/**
	 * Gets maximum number of APU kernel inputs.
	 * 
	 * @return Maximum number of APU kernel inputs.
	 */
	public static int getKernelInputsMaxNumber() {
		return ApuKernelHelper.KERNEL_INPUTS_MAX_NUMBER;
	}

	/**
	 * Gets maximum number of APU kernel outputs.
	 * 
	 * @return Maximum number of APU kernel outputs.
	 */
	public static int getKernelOutputsMaxNumber() {
		return ApuKernelHelper.KERNEL_OUTPUTS_MAX_NUMBER;
	}

	/**
	 * Gets maximum allowed sum number of APU kernel inputs and outputs.
	 * 
	 * @return Maximum allowed sum number of APU kernel inputs and outputs.
	 */
	public static int getKernelInputsOutputsMaxNumber() {
		return ApuKernelHelper.KERNEL_INPUTS_OUTPUTS_MAX_NUMBER;
	}

	/**
	 * Obtains a list of APU kernel ports filtered by a port type.
	 * 
	 * @param apuKernelInfo
	 * @param portType
	 * @return List of APU kernel ports.
	 * @throws CoreException
	 */
	public static List<ApuKernelPortInfo> getKernelPorts(ApuKernelInfo apuKernelInfo, ApuPortType portType) throws CoreException {
		// A null info is reported as a CoreException rather than failing later inside the loop.
		if (apuKernelInfo == null) {
			throw new CoreException(new Status(Status.ERROR, PLUGIN_ID, Messages.ApuKernelHelper_NullApuKernelInfo));
		}
		List<ApuKernelPortInfo> ports = apuKernelInfo.getPortInfos();
		List<ApuKernelPortInfo> apuKernelPorts = new ArrayList<ApuKernelPortInfo>();
		for( ApuKernelPortInfo port : ports  ) {
			// Every port must have non-null attributes and a non-null port type, or this line
			// throws a NullPointerException.
			if ( port.getPortAttrbutesInfo().getPortType().compareTo(portType) == 0) {
				apuKernelPorts.add(port);
			}
		}
		// Returns a new list that may be empty; the model list is never modified.
		return apuKernelPorts;
	}

	/**
	 * Forces ApuKernelSource model to be dirty/update.
	 * 
	 * @param source ACF or APU kernel source
	 */
	public static void update(ApuKernelSource source) {
		String category = source.getCategory();
		// Changing to a different value and then restoring it sends two SET notifications with
		// differing old and new values. The category must be non-null.
		source.setCategory( category.concat("_temp") ); //$NON-NLS-1$
		source.setCategory( category );
	}

	/**
	 * Resolves a base path for kernel main source file.
	 * 
	 * @param source APU kernel source
	 * @return Resolved base path.
	 */
	public static String resolveKernelSourceBasePath(ApuKernelSource source) {
		String basePath = "user_kernels" + "/" + "src"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if( source != null ) {
			String category = source.getCategory();
			if( category != null && category.isEmpty() == false ) {
				// Only null or empty falls back to "user_kernels/src"; a whitespace-only category
				// is still passed through.
				basePath = Strings.toLowerCaseUnderscores( category ) + '/' + "src"; //$NON-NLS-1$
			}
		}
		return basePath;
	}

	/**
	 * Gets a base path of an APU kernel set.
	 * 
	 * @param object An APU kernel object.
	 * @return Base path.
	 */
	public static String getKernelBasePath( Object object ) 
	{
		ApuKernelSource source = null;
		if( object instanceof ApuKernelSource) {
			source = (ApuKernelSource)object;
		}
		// An info without a source, or any other object type, yields the empty path.
		if ( object instanceof ApuKernelInfo) {
			final ApuKernelInfo info = (ApuKernelInfo)object;
			source = info.getSource();
		}

		if( source != null ) {
			return resolveKernelSourceBasePath(source);
		}

		return PATH_UNDEFINED;
	}

	/**
	 * Gets a base name for kernel-related public header file.
	 * 
	 * @param object An APU kernel object.
	 * @return Base name of the header file.
	 */
	public static String getKernelMetaHeader( Object object ) {
		String path = PATH_UNDEFINED;

		ApuKernelSource source = null;
		if( object instanceof ApuKernelSource) {
			source = (ApuKernelSource)object;
		}
		if ( object instanceof ApuKernelInfo) {
			final ApuKernelInfo info = (ApuKernelInfo)object;
			source = info.getSource();
		}

		if( source != null ) {
			String include = source.getInclude();
			// A blank or whitespace-only include is treated as undefined, unlike the category
			// check above.
			if( include != null && include.trim().length() > 0 ) {
				path = include;
			}
		}

		return path;
	}

	/**
	 * Gets a substring portion of getKernelMetaHeader without file extension.
	 * 
	 * @param object An APU kernel object.
	 * @return Name of the header file.
	 */
	public static String getKernelHeaderName( Object object ) {
		String path = getKernelMetaHeader(object);
		if ( path.isEmpty() ) {
			return PATH_UNDEFINED;
		}
		// ".h" is stripped before "_acf", so "conv_acf.h" becomes "conv_acf" and then "conv". Each
		// suffix is removed at most once.
		if( path.endsWith(".h") ) { //$NON-NLS-1$
			path = path.substring(0, path.lastIndexOf(".h")); //$NON-NLS-1$
		}
		if( path.endsWith("_acf") ) { //$NON-NLS-1$
			path = path.substring(0, path.lastIndexOf("_acf")); //$NON-NLS-1$
		}
		return path;
	}

	/**
	 * Gets a kernel header name, the apu definitions header
	 * 
	 * @param object An APU kernel object.
	 * @return Apu definitions header name
	 */
	public static String getKernelHeaderApuName( Object object ){
		String kernelname = getKernelHeaderName(object);
		// With no header defined this returns just "_apu". For example, "conv_acf.h" gives
		// "conv_apu".
		return kernelname + "_apu"; //$NON-NLS-1$
	}

	/**
	 * Gets a kernel header name, the apu kernel definitions header
	 * 
	 * @param object An APU kernel object.
	 * @return Apu kernel definitions header name
	 */
	public static String getKernelHeaderAcfName( Object object ){
		String kernelname = getKernelHeaderName(object);
		return kernelname + "_acf";  //$NON-NLS-1$
	}


}
