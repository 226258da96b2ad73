package com.ralvelor.s32ds.mdt.ide.core.vsdk;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;

/**
 * Base of the helpers reading the settings of the S32V234 vision SDK, located by the
 * S32DS_VSDK_DIR variable, with its extension folder in S32DS_S32V234_VSDK_EXT.
 */
public abstract class MdtV234SdkHelper extends MdtVsdkHelper {

	/**
	 * The name of the VSDK location variable, which is also the name of the workspace path
	 * variable.
	 */
	public static final String VSDK_VARIABLE_NAME = "S32DS_VSDK_DIR"; //$NON-NLS-1$

	/**
	 * The name of the VSDK extension variable.
	 */
	public static final String VSDK_EXT_VARIABLE_NAME = "S32DS_S32V234_VSDK_EXT"; //$NON-NLS-1$

	private static final RcpVariable VSDK_VARIABLE = new RcpVariable(VSDK_VARIABLE_NAME);

	private static final RcpVariable VSDK_EXT_VARIABLE = new RcpVariable(VSDK_EXT_VARIABLE_NAME);

	@Override
	public RcpVariable getVsdkVariable() {
		return VSDK_VARIABLE;
	}

	@Override
	public RcpVariable getVsdkExtVariable() {
		return VSDK_EXT_VARIABLE;
	}

	@Override
	public String getVsdkPathVariable() {
		return VSDK_VARIABLE_NAME;
	}
}
