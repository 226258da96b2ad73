package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/**
 * Interface to access (read-only) to the storage configuration preferences
 *
 *
 */
@NonNullByDefault
public interface IStorageConfigurationPreferencesRead {

	/**
	 * Will validate Boot&Init code only
	 *
	 * @return true if must validate Boot Init code only
	 */
	boolean isValidateBootInitOnly();
	
	/**
	 * Gives the preference for the generation of YAML output files for each
	 * single processor info (library, config, ...)
	 *
	 * @return true to have YAML output files
	 */
	boolean isYamlOutputEnabled();

	/**
	 * Use to know if extended information must be generated.
	 * 
	 * @deprecated the extra information is currently always generated, this is used by generators to
	 * use this information if desired.
	 * @return true if extended information must be generated in YAML file
	 */
	@Deprecated
	boolean isGenerateExtendedInformation();

	/**
	 * Use to know if "code changed register only" option is enabled or not
	 * @return true when the code changed register option is enabled
	 */
	boolean isGenerateCodeModifiedRegistersOnly();
	
	/**
	 * Use to know if "parallel routing" option is enabled
	 *
	 * @return true when the parallel routing option is enabled
	 */
	boolean isParallelRoutingEnabled();
	
	/**
	 * Use to know if register defines must be generated instead def files
	 * 
	 * @return true when defines generation option is enabled, so defines header task must be executed
	 */
	boolean isGenerateRegistersDefines();
	
	/**
	 * Use to know if a custom copyright must be added at the beginning of the sources of the NXPPackage
	 *
	 * @return is a custom copyright exists
	 */
	@Nullable
	ICustomCopyrightHeaderRead getCustomCopyright();

	/**
	 * Use to know the user defined rules for output path overrides
	 *
	 * @return the override rules
	 */
	@Nullable
	List<OutputPathOverrideRule> getOutputPathOverrides();
}
