/*
 * Holds the fixed strings used for SDK manifests and example configuration files: XML tag and
 * attribute names, toolchain IDs, file extensions, component and source types, macro delimiters
 * and names, build configuration names and manifest format versions. Most are literals, but
 * several component types are read from ComponentType when the class initializes, so they follow
 * that enum. Static blocks build three lists whose order is kept. One method tells whether a file
 * extension counts as documentation.
 */
package com.ralvelor.swtools.sdkmanifest.consts;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.provider.configuration.storage.projectgenerator.ComponentType;
import com.ralvelor.swtools.sdkmanifest.descriptors.SdkDeviceDescriptor;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.osgi.framework.Version;

/** Constants used for SDK support in Project Generator, like XML tag names, attribute names etc */
@NonNullByDefault
public class SdkConsts {

	//MANIFEST FILE
	public static final String		ROOT_TAG							= "manifest"; 						//$NON-NLS-1$
	/**
	 * Same root element as ROOT_TAG, with the ksdk namespace prefix added.
	 */
	public static final String		ROOT_TAG_WITH_NAMESPACE				= "ksdk:manifest"; 					//$NON-NLS-1$
		/**
		 * The extra indentation groups these names under the tag listed above them.
		 */
		public static final String	KSDK_FORMAT_VERSION_ATTR			= "format_version"; 				//$NON-NLS-1$
		public static final String	SDK_CONFIGURATION_HASH_ATTR			= "configuration"; 					//$NON-NLS-1$
	public static final String		KSDK_TAG							= "ksdk"; 							//$NON-NLS-1$
		public static final String	VERSION_ATTR						= "version"; 						//$NON-NLS-1$
		public static final String	ID_ATTR								= "id"; 							//$NON-NLS-1$
		public static final String	ID_REF_ATTR							= "id_ref"; 						//$NON-NLS-1$
		public static final String	ID_REFS_ATTR						= "id_refs"; 						//$NON-NLS-1$
		public static final String	TYPE_ATTR							= "type"; 							//$NON-NLS-1$
		public static final String 	USER_NAME_ATTR						= "user_name"; 						//$NON-NLS-1$
		public static final String	FULL_NAME_ATTR						= "full_name"; 						//$NON-NLS-1$
		public static final String	FOR_ATTR							= "for"; 							//$NON-NLS-1$
		public static final String	API_TAG								= "api"; 							//$NON-NLS-1$
		public static final String	API_VERSION_ATTR					= "api_version"; 					//$NON-NLS-1$
		public static final String	NAME_TAG							= "name"; 							//$NON-NLS-1$
		public static final String	VALUE_ATTR							= "value"; 							//$NON-NLS-1$
		public static final String	DESCRIPTION_ATTR					= "description"; 					//$NON-NLS-1$
																		//TODO - does this attribute really exist?
		public static final String	BRIEF_ATTR							= "brief";							//$NON-NLS-1$
		public static final String	DEVICE_CORE_ATTR					= "device_core";					//$NON-NLS-1$
		public static final String	DEVICE_CORES_ATTR					= "device_cores";					//$NON-NLS-1$
																		//TODO - does this attribute really exist?
		public static final String	LINKED_PROJECT_ATTR					= "linked_projects"; 				//$NON-NLS-1$
		public static final String	SECTION_TOOLS_TAG					= "tools"; 							//$NON-NLS-1$
			public static final String	TOOL_TAG						= "tool"; 							//$NON-NLS-1$
		public static final String	SECTION_COMPILERS_TAG				= "compilers"; 						//$NON-NLS-1$
			public static final String	COMPILER_TAG					= "compiler"; 						//$NON-NLS-1$
			/**
			 * Same text as COMPILER_TAG but a separate constant, so editing one leaves the other
			 * unchanged.
			 */
			public static final String	COMPILER_ATTR					= "compiler"; 						//$NON-NLS-1$
		public static final String	SECTION_TOOLCHAINS_TAG				= "toolchains"; 					//$NON-NLS-1$
		public static final String	SECTION_TOOLCHAIN_SETTINGS_TAG		= "toolchainSettings"; 				//$NON-NLS-1$
			public static final String	TOOLCHAIN_TAG					= "toolchain"; 						//$NON-NLS-1$
				/**
				 * Same text as TOOLCHAIN_TAG; the two constants can drift apart if only one is
				 * edited.
				 */
				public static final String	TOOLCHAIN_ATTR				= "toolchain";						//$NON-NLS-1$
				public static final String	TOOLCHAIN_SETTING_TAG		= "toolchainSetting"; 				//$NON-NLS-1$
				public static final String	FPU_ATTR					= "fpu"; 							//$NON-NLS-1$
				public static final String	DSP_ATTR					= "dsp"; 							//$NON-NLS-1$
				public static final String	SAU_ATTR					= "sau"; 							//$NON-NLS-1$
				public static final String	MPU_ATTR					= "mpu"; 							//$NON-NLS-1$
				public static final String	TZ_ATTR						= "tz";								//$NON-NLS-1$
		public static final String	SECTION_DEVICES_TAG					= "devices";						//$NON-NLS-1$
			public static final String DEVICE_TAG						= "device";							//$NON-NLS-1$
			/**
			 * Equal to DEVICE_TAG, and DEVICES_ATTR on the next line equals SECTION_DEVICES_TAG;
			 * each pair is kept as separate constants.
			 */
			public static final String DEVICE_ATTR						= "device";							//$NON-NLS-1$
			public static final String DEVICES_ATTR						= "devices";						//$NON-NLS-1$
			/**
			 * Holds the same text as FULL_NAME_ATTR; changing one does not change the other.
			 */
			public static final String	DEVICE_FULL_NAME_ATTR			= "full_name"; 						//$NON-NLS-1$
		public static final String	SECTION_COMPONENTS_TAG				= "components";						//$NON-NLS-1$
			public static final String	COMPONENT_TAG					= "component";						//$NON-NLS-1$
			public static final String	COMP_CATEGORY_ATTR				= "category";						//$NON-NLS-1$
		public static final String	SECTION_BOARDS_TAG					= "boards";							//$NON-NLS-1$
			public static final String BOARD_TAG						= "board";							//$NON-NLS-1$
		public static final String	SECTION_BRD_EXAMPLES_TAG			= "examples";						//$NON-NLS-1$
		/**
		 * Same text as SECTION_BOARDS_TAG, but a distinct constant.
		 */
		public static final String	BOARDS_SUBDIR						= "boards";							//$NON-NLS-1$


	//EXAMPLE CONFIG FILE
	public static final String EXAMPLE_TAG							= "example"; 						//$NON-NLS-1$
	public static final String EXMPL_CATEGORY_ATTR					= "category"; 						//$NON-NLS-1$
	public static final String EXMPL_BOARD_ATTR						= "board";							//$NON-NLS-1$
	public static final String EXMPL_DEVICE_ATTR					= "device"; 						//$NON-NLS-1$
	public static final String EXMPL_DEFINITION_TAG					= "definition";						//$NON-NLS-1$
	public static final String EXMPL_DEF_EXTID_ATTR					= "extID";							//$NON-NLS-1$



	//GENERIC ATTRIBUTES
	//-------------------------------------------------------------------------------------------------------------------------------------------------------
	public static final String PATH_ATTR 							= "path"; 							//$NON-NLS-1$
	public static final String PACKAGE_BASE_PATH_ATTR				= "package_base_path"; 				//$NON-NLS-1$
	public static final String PROJECT_BASE_PATH_ATTR 				= "project_base_path"; 				//$NON-NLS-1$
	public static final String RELATIVE_PATH_ATTR					= "relative_path";					//$NON-NLS-1$
	public static final String PROJECT_RELATIVE_PATH_ATTR			= "project_relative_path";			//$NON-NLS-1$

	public static final String SOURCE_TAG							= "source";							//$NON-NLS-1$
		public static final String SOURCE_TGT_PATH_ATTR				= "target_path";					//$NON-NLS-1$
		/**
		 * Equal to TYPE_ATTR above.
		 */
		public static final String SOURCE_TYPE_ATTR					= "type";							//$NON-NLS-1$	
		public static final String SRC_FILES_TAG					= "files";							//$NON-NLS-1$
		public static final String SRC_FILES_MASK_ATTR				= "mask";							//$NON-NLS-1$
		public static final String SRC_FILES_GENERATED_ATTR         = "generated_during_build";			//$NON-NLS-1$
		public static final String SRC_FILES_CONFIG_ATTR         	= "config";							//$NON-NLS-1$
		public static final String SRC_FILES_TEMPLATE_ATTR         	= "template";						//$NON-NLS-1$
 

	/**
	 * Equal to VERSION_ATTR in the manifest block.
	 */
	public static final String TAG_CONTENT_VERSION_ATTR				= "version";						//$NON-NLS-1$
	public static final String TAG_CONTENT_REVISION_ATTR			= "revision";						//$NON-NLS-1$

	public static final String DEPENDENCY_ATTR						= "dependency";						//$NON-NLS-1$

	public static final String DEFINES_TAG							= "defines";						//$NON-NLS-1$		
	public static final String DEFINE_TAG							= "define"; 						//$NON-NLS-1$

	// Predefined macros for heterogeneous multi-core examples
	public static final String PRIMARY_CORE_DEFINE					= "SDK_PRIMARY_CORE";				//$NON-NLS-1$
	public static final String SECONDARY_CORE_DEFINE			    = "SDK_SECONDARY_CORE";				//$NON-NLS-1$


	//-------------------------------------------------------------------------------------------------------------------------------------------------------


	//TOOLCHAIN IDs USED IN MANIFEST
	public static final String TOOLCHAIN_ID_KDS						= "kds";							//$NON-NLS-1$
	/**
	 * This ID is not part of TOOLCHAIN_IDS_ORDERED below.
	 */
	public static final String DEPRECATED_TOOLCHAIN_ID_ATOLLIC		= "atl"; //deprecated				//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_IAR_EW					= "iar";							//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_MDK_uVISION				= "mdk";							//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_DSMDK					= "dsmdk";							//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_ARMGCC					= "armgcc";							//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_CW_MCU					= "cwmcu";							//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_MCUXPRESSO				= "mcuxpresso";						//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_XTENSA					= "xtensa";							//$NON-NLS-1$
	public static final String TOOLCHAIN_ID_XCC						= "xcc";							//$NON-NLS-1$
	// CMSIS-Toolbox solution
	public static final String TOOLCHAIN_ID_CSOLUTION				= "cbuild.csolution";				//$NON-NLS-1$

	/**
	 * Differs from the cwmcu text of TOOLCHAIN_ID_CW_MCU, so the ID cannot stand in for this
	 * folder name.
	 */
	public static final String TOOLCHAIN_FOLDER_CW_MCU			= "codewarrior";					//$NON-NLS-1$

	//THE ORDER OF THE ELEMENTS IS SIGNIFICANT !!!
	public static final List<@NonNull String> TOOLCHAIN_IDS_ORDERED;
	static {
		// Position in this array becomes the index in TOOLCHAIN_IDS_ORDERED: the six IDs before
		// the all-others marker come first, so iar is at index 0, cbuild.csolution at 5 and xcc at
		// 9 of the ten entries.
		String [] raw_array = {
				TOOLCHAIN_ID_IAR_EW,
				TOOLCHAIN_ID_MDK_uVISION,
				TOOLCHAIN_ID_DSMDK,
				TOOLCHAIN_ID_ARMGCC,
				TOOLCHAIN_ID_CW_MCU,
				TOOLCHAIN_ID_CSOLUTION,
				//all others
				TOOLCHAIN_ID_MCUXPRESSO,
				TOOLCHAIN_ID_KDS,
				TOOLCHAIN_ID_XTENSA,
				TOOLCHAIN_ID_XCC
		};

		// Arrays.asList gives a fixed-size list view of the array, so add and remove on this list
		// throw UnsupportedOperationException.
		TOOLCHAIN_IDS_ORDERED = Arrays.asList(raw_array);
	}


	//FILE EXTENSIONS
	public static final String HEADER_FILE_EXTENSION				= ".h"; //$NON-NLS-1$
	public static final String C_FILE_EXTENSION 					= ".c"; //$NON-NLS-1$
	public static final String CPP_FILE_EXTENSION 					= ".cpp"; //$NON-NLS-1$
	public static final String ASM_FILE_EXTENSION					= ".s"; //$NON-NLS-1$
	public static final String ELF_FILE_EXTENSION					= ".elf"; //$NON-NLS-1$
	// Documentation files
	public static final String TXT_FILE_EXTENSION 					= ".txt"; //$NON-NLS-1$	TODO - add to all doc files if in doc dir
	public static final String PDF_FILE_EXTENSION 					= ".pdf"; //$NON-NLS-1$
	public static final String HTM_FILE_EXTENSION 					= ".htm"; //$NON-NLS-1$
	public static final String HTML_FILE_EXTENSION 					= ".html"; //$NON-NLS-1$
	public static final String GCC_LIB_FILE_EXTENSION 				= ".a"; //$NON-NLS-1$
	public static final String MDK_LIB_FILE_EXTENSION 				= ".lib"; //$NON-NLS-1$
	public static final String OBJECT_FILE_EXTENSION 				= ".o"; //$NON-NLS-1$
	//CMAKE
	public static final String GCC_CMAKE_FILE_EXTENSION				= ".cmake"; //$NON-NLS-1$
	/**
	 * In CMake files a line starting with # is a comment.
	 */
	public static final String GCC_CMAKE_FILE_COMMENTOUT_LINE		= "#"; //$NON-NLS-1$


	//SDK COMPONENT TAGS
	public static final String SDK_DRIVER_COMPNT_TYPE				= ComponentType.DRIVER.getSdkCompType();
	public static final String SDK_CMSISDRV_COMPNT_TYPE				= ComponentType.CMSIS_DRIVER.getSdkCompType();
	public static final String SDK_UTILITIES_COMPNT_TYPE			= ComponentType.UTILITY.getSdkCompType();
	public static final String SDK_MIDDLEWARE_COMPNT_TYPE			= ComponentType.MIDDLEWARE.getSdkCompType();
	//ID used for project template components
	public static final String SDK_PRJTEMPL_COMPNT_TYPE				= "project_template";				//$NON-NLS-1$
	/**
	 * Puts the device name in both {0} places, so a device named devA gives
	 * project_template.devA.devA; MessageFormat inserts a String argument as it is.
	 */
	public static final Function<? super SdkDeviceDescriptor, ? extends String> SDK_DEVICE_PRJTEMPL_COMPNT_ID_FORMATER = dev -> MessageFormat.format("project_template.{0}.{0}", dev.getName());
	//RTOS components
	public static final String SDK_RTOS_COMPNT_TYPE					= "OS";								//$NON-NLS-1$
	public static final String SDK_RTOS_BAREMETAL_COMPNAME			= "baremetal";						//$NON-NLS-1$
	public static final String SDK_RTOS_FREERTOS_COMPNAME			= "freertos";						//$NON-NLS-1$
	public static final String SDK_CMSIS_COMPNT_TYPE				= "CMSIS"; //TODO - not used?				//$NON-NLS-1$
	//CMSIS_Include components support
	public static final String SDK_CMSIS_INCL_COMPNT_TYPE			= "CMSIS_Include";					//$NON-NLS-1$
	public static final String SDK_STARTUP_COMPNT_TYPE				= "startup"; //TODO - not used?				//$NON-NLS-1$


	//TODO - Verify with the UI guys and/or designers if these are used
	public static final String SDK_LINKER_COMPNT_TYPE				= "linker"; //configuration file			//$NON-NLS-1$
	public static final String SDK_LINKER_COMPNT_VARIANT			= "flash";							//$NON-NLS-1$
	public static final String SDK_OTHER_COMPNT_TYPE				= "other";							//$NON-NLS-1$
	/**
	 * Unlike the block above, these three read ComponentType.getId(), so they hold the enum's ID
	 * text rather than its SDK component type.
	 */
	public static final String SDK_BOARD_COMPNT_TYPE				= ComponentType.BOARD_COMPONENT.getId();
	public static final String SDK_SOFTWARE_COMPNT_TYPE				= ComponentType.SOFTWARE_COMPONENT.getId();
	public static final String SDK_ABSTRACT_LAYER_COMPNT_TYPE		= ComponentType.ABSTRACTION_LAYER.getId();

	//Source types used in example & component XMLs
	public static final String C_INCLUDE_SRC_TYPE					= "c_include";						//$NON-NLS-1$
	public static final String C_PREINCLUDE_SRC_TYPE				= "c_preinclude";					//$NON-NLS-1$
	/**
	 * The src type used by the old component format, listed next to src_c and src_cpp in both
	 * lists below.
	 */
	public static final String C_CPP_SRC_TYPE						= "src";							//$NON-NLS-1$
	public static final String C_SRC_TYPE							= "src_c";							//$NON-NLS-1$
	public static final String CPP_SRC_TYPE							= "src_cpp";						//$NON-NLS-1$
	public static final String ASM_INCLUDE_SRC_TYPE					= "asm_include";					//$NON-NLS-1$
	public static final String LIBRARY_SRC_TYPE						= "lib";							//$NON-NLS-1$
	public static final String DOC_SRC_TYPE							= "doc";							//$NON-NLS-1$
	public static final String CFG_SRC_TYPE							= "configuration";					//$NON-NLS-1$
	public static final String WORKSPACE_TYPE						= "workspace";						//$NON-NLS-1$

	public static final List<@NonNull String> EXAMPLE_SRC_TYPES_IN_PROJECT;
	static {
		// Six types, including c_include and c_preinclude, which the component list below leaves
		// out; the array order becomes the list order.
		String [] raw_array = {
				C_SRC_TYPE,
				CPP_SRC_TYPE,
				C_CPP_SRC_TYPE, //old comp format
				C_INCLUDE_SRC_TYPE,
				ASM_INCLUDE_SRC_TYPE,
				C_PREINCLUDE_SRC_TYPE,
		};

		// Fixed-size view of the array, like TOOLCHAIN_IDS_ORDERED.
		EXAMPLE_SRC_TYPES_IN_PROJECT = Arrays.asList(raw_array);
	}

	public static final List<@NonNull String> COMPONENT_SRC_TYPES_IN_PROJECT;
	static {
		// Four types only: src_c, src_cpp, src and asm_include, without the include and preinclude
		// types of the example list.
		String [] raw_array = {
				C_SRC_TYPE,
				CPP_SRC_TYPE,
				C_CPP_SRC_TYPE, //old comp format
				ASM_INCLUDE_SRC_TYPE,
		};

		COMPONENT_SRC_TYPES_IN_PROJECT = Arrays.asList(raw_array);
	}

	/**
	 * Holds six types: src, c_include, asm_include, doc, configuration and lib; src_c, src_cpp,
	 * c_preinclude, workspace and linker are not in it.
	 */
	public static final String ALL_SRC_TYPES[] = {
			C_CPP_SRC_TYPE, //old comp format
			C_INCLUDE_SRC_TYPE,
			ASM_INCLUDE_SRC_TYPE,
			DOC_SRC_TYPE,
			CFG_SRC_TYPE,
			LIBRARY_SRC_TYPE
	};

	/**
	 * Same text as SDK_LINKER_COMPNT_TYPE and not listed in ALL_SRC_TYPES.
	 */
	public static final String LINKER_SRC_TYPE = "linker";

	/**
	 * A macro starts with $, and two delimiter forms exist: the pipe form $|name| and the bracket
	 * form $[name], each built from a prefix and suffix below.
	 */
	public static final String MACRO_LEADINGCHAR_STR							= "$";					//$NON-NLS-1$
	public static final String MACRO_PREFIX_VRNT_PIPE							= "$|";					//$NON-NLS-1$
	public static final String MACRO_SUFFIX_VRNT_PIPE							= "|";					//$NON-NLS-1$
	//this is the alternative variant
	public static final String MACRO_PREFIX_VRNT_BRCKT							= "$[";					//$NON-NLS-1$
	public static final String MACRO_SUFFIX_VRNT_BRCKT							= "]";					//$NON-NLS-1$

	/**
	 * Names placed between the delimiters above, e.g. pg_version becomes $|pg_version| or
	 * $[pg_version].
	 */
	public static final String MACRO_PG_LONG_NAME								= "pg_long_name";		//$NON-NLS-1$
	public static final String MACRO_PG_VERSION									= "pg_version";			//$NON-NLS-1$
	public static final String MACRO_GENER_DATE									= "generated_date";		//$NON-NLS-1$
	public static final String MACRO_GENER_TIME									= "generated_time";		//$NON-NLS-1$
	public static final String MACRO_DEVICE										= "device";				//$NON-NLS-1$
	public static final String MACRO_PRJ_NAME									= "project_name";		//$NON-NLS-1$
	/**
	 * Written out as MACRO_PREFIX_VRNT_BRCKT plus MACRO_PRJ_NAME plus MACRO_SUFFIX_VRNT_BRCKT, and
	 * the next line likewise for the pipe form; editing those parts does not update these two
	 * literals.
	 */
	public static final String MACRO_PRJ_NAME_BRCKTD							= "$[project_name]";	//$NON-NLS-1$
	public static final String MACRO_PRJ_NAME_PIPE								= "$|project_name|";	//$NON-NLS-1$

	/**
	 * Macro names for CMSIS pack and language values, used the same way between either pair of
	 * delimiters.
	 */
	public static final String MACRO_CMSIS_PCK_NAME								= "CMSIS_pack_name";	//$NON-NLS-1$
	public static final String MACRO_CMSIS_LANG_NAME							= "CMSIS_language_name";	//$NON-NLS-1$
	public static final String MACRO_CMSIS_LANG_VERSION							= "CMSIS_language_version";	//$NON-NLS-1$


	public static final String MACRO_CONFIGURATION					= "configuration";					//$NON-NLS-1$


	/**
	 * Capitalized, while DEBUG_SUBDIR and RELEASE_SUBDIR below hold the same words in lower case.
	 */
	public static final String DEBUG_CONFIGURATION_NAME				= "Debug"; //$NON-NLS-1$
	public static final String RELEASE_CONFIGURATION_NAME			= "Release"; //$NON-NLS-1$

	public static final String DEBUG_SUBDIR							= "debug";							//$NON-NLS-1$
	public static final String RELEASE_SUBDIR						= "release";						//$NON-NLS-1$


	/**
	 * Check if the given file extension should be treated as documentation - may need to allow more extensions here
	 * @return <code>true</code> for text, pdf, htm and html files
	 */
	public static boolean isDocFileExtension(final String ext) {
		// The comparison ignores case and expects the leading dot: ".PDF" and ".Html" give true,
		// "pdf" without the dot gives false, and a null ext gives false because equalsIgnoreCase
		// returns false for null.
		if(TXT_FILE_EXTENSION.equalsIgnoreCase(ext) || PDF_FILE_EXTENSION.equalsIgnoreCase(ext)
				|| HTM_FILE_EXTENSION.equalsIgnoreCase(ext) || HTML_FILE_EXTENSION.equalsIgnoreCase(ext)) {

			return true;
		}
		return false;
	}

	// version constants
	public static final Version MANIFEST_FORMAT_VERSION_3_0		= new Version(3, 0, 0);
	public static final Version MANIFEST_FORMAT_VERSION_3_4		= new Version(3, 4, 0);
	public static final Version MANIFEST_FORMAT_VERSION_3_6		= new Version(3, 6, 0);
	public static final Version MANIFEST_FORMAT_VERSION_3_8		= new Version(3, 8, 0);
	/**
	 * The third part of each version is 0, so only the major and minor numbers tell these
	 * constants apart.
	 */
	public static final Version MANIFEST_FORMAT_VERSION_3_10	= new Version(3, 10, 0);
	public static final Version MANIFEST_FORMAT_VERSION_3_13	= new Version(3, 13, 0);
	public static final Version MANIFEST_FORMAT_VERSION_3_14	= new Version(3, 14, 0);
	public static final Version MANIFEST_FORMAT_VERSION_3_15	= new Version(3, 15, 0);
}
