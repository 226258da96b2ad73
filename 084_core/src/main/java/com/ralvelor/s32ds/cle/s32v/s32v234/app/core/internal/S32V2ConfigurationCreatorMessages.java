package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.internal;

import org.eclipse.osgi.util.NLS;

/**
 * The Class S32V2ConfigurationCreatorMessages.
 *
 */
public class S32V2ConfigurationCreatorMessages extends NLS {

	/** The Constant BUNDLE_NAME. */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.s32v.s32v234.app.core.internal.messages"; //$NON-NLS-1$
	
	/** The ISP engine info type not defined. */
	public static String ConfigurationCreator_ISPEngine_InfoType_not_defined;
	
	/** The project descriptor not defined. */
	public static String ConfigurationCreator_projectDescriptor_not_defined;
	
	/** The build configuration not defined. */
	public static String ConfigurationCreator_build_configuration_not_defined;
	
	/** The ISP engine kernel name not defined. */
	public static String ConfigurationCreator_ISPEngine_kernel_name_not_defined;
	
	/** The ISP engine kernel type not defined. */
	public static String ConfigurationCreator_ISPEngine_kernel_type_not_defined;
	
	/** The ISP engine info not defined. */
	public static String ConfigurationCreator_ISPEngine_Info_not_defined;
	
	/** The ISP engine kernel index not defined. */
	public static String ConfigurationCreator_ISPEngine_kernel_index_not_defined;
	
	/** The project undefined. */
	public static String ConfigurationCreator_project_undefined;
	
	/** The project nature not matched. */
	public static String ConfigurationCreator_project_nature_not_matched;
	
	/** The build configuration not defined. */
	public static String ConfigurationCreator_BuildConfiguration_not_defined;
	
	/** The vsdk location descriptor. */
	public static String VariableInitializer_VSDK_location_descriptor;

	static {
		// Fills the public static String fields from the properties bundle named by BUNDLE_NAME,
		// matching each key to a field of the same name. Renaming a field therefore needs the same
		// rename in the properties file, or the field no longer gets its text from the bundle.
		NLS.initializeMessages(BUNDLE_NAME,	S32V2ConfigurationCreatorMessages.class);
	}
}
