package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interface used by backend elements to notify changes in the model.
 */
public interface ISharedConfigurationListener {
	
	    /**
	     * To be called when configuration is reloaded (this is an optimization for large configurations that allows all viewers to be reloaded in the same time).
	     * 
	     * <p>
	     * <strong>Rule:</strong> Code within a listener must take into account only the config change reason, not anything else (it must check at the begining the
	     * parameter for config change reason and act accordingly).
	     * </p>
	     *
	     * @param sharedConfig - the reloaded configuration
	     * @param configReason - reason for config change
	     */
	    public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason configReason);
     
	    /**
	     * This method is used to update Package/Core comboboxes for example.
	     * 
	     * <p>
	     * <strong>Rule:</strong> If needed, code within a listener must take into account any configuration change - not just processor related configuration changes.
	     * </p>
	     * 
	     * @param sharedConfiguration the changed configuration
	     */
        public void commonConfigurationChanged(@NonNull ISharedConfiguration sharedConfiguration);	    
	
	    /**
         * This method allows UI modules to sync with the underlying shared configuration.<p>
         * 
         * @param configChangeContext context of shared config change (or UNKNOWN if there isn't any information
         *                             about the context)
         */
        public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration, @NonNull IConfigChangeContext configChangeContext);

        /**
         * Allows UI to correctly display dirty state in various places (Ex: in a tab folder).<p>
         *
         * <p>
         * <strong>Rule:</strong> If needed, code within a listener must set (the "dirty" property of tab folder item) and nothing else.
         * </p>
         * @param sharedConfiguration the configuration
         */
	    public void dirtyChanged(@NonNull ISharedConfiguration sharedConfiguration);
}
