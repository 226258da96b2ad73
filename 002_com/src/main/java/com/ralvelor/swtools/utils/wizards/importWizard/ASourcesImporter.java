package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base class for sources import handling.
 *
 */
public abstract class ASourcesImporter< P extends ProfileInfo, F  > 
{
	/** General application logger */
	protected static final Logger LOGGER = LogManager.getLogger(ASourcesImporter.class);
	
        /** Extracts YAML content from the specified file */
        protected  abstract @Nullable  FileYamlContent<P,F> extractYaml( String fileName, IProgressMonitor monitor );
        
	/**
	 * Checks MCU identification info in the specified YAML content.
	 * The MCU identification is read from the specified YAML content and compared with that in the target
	 * configuration. If the target configuration is empty an MCU identification from YAML is set to the
	 * configuration.
	 * 
	 * @param targetConfig target configuration for import.
	 * @param content YAML content
	 * 
	 * @return <code>true</code> if MCU identifications are equal
	 */
	public boolean checkAndSetMcuIdentificationFromYaml( final ISharedConfiguration targetConfig,
                final FileYamlContent<P,F> content )
	{
        	// The identification is taken from the profile info stored in the YAML content.
        	final IMcuIdentification mcuIdentification = content.getProfileInfo().getMcuIdentification();

		@NonNull ICommonConfig commonConfig = targetConfig.getCommonConfig();
		// An empty MCU means the target has no device yet. The YAML identification is then adopted
		// and always accepted.
		if( commonConfig.getMcu().isEmpty() )
		{
			targetConfig.setMcuIdentification( mcuIdentification );
			return true;
		}
		
                // Otherwise the whole identification must match, not only the MCU name.
                return commonConfig.getMcuIdentification().equals( mcuIdentification );
	}
}
