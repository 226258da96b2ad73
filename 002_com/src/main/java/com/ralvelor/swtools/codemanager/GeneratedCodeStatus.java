package com.ralvelor.swtools.codemanager;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

/**
 *
 * Singleton class containing status of code. Especially if the code is out of sync and should be
 * re-generated/re-parsed. Supports listener to react on needed code re-generation. All view that are code
 * dependent, sshould register a <code>ICodeStatusListener</code>. Then all dependent views are updated
 * after one code view is re-generated.
 *
 */
public class GeneratedCodeStatus {
    
    /**
     * Listener to register if someone try to use views that requires
     * code to be updated.
     */
    @Nullable
    private ICodeStatusListener codeStatusListener = null;
    
    /**
     * Flag for whether is code about requested change yet or not.
     * Implicitly out of sync when initialized and code preview is not enabled all the time
     */
    private boolean codeOutOfSync = !SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences()
            .isCodePreviewEnabled();
    
    /**
     * code update will be forced
     */
    private boolean forceUpdateCode = false;
    
    /**
     * Created only through getInstance. It follows the shared configuration for the lifetime of
     * the singleton.
     */
    private GeneratedCodeStatus() {
        SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(new SharedConfigurationAdapter() {
            
            @Override
            public void configurationChanged(ISharedConfiguration sharedConfiguration,
                    IConfigChangeContext changeContext) {
                // With code preview disabled, the code is out of sync after a change
                if (!IConfigChangeContext.ConfigChangeType.TOOL_TOGGLE.equals(changeContext.getChangeType())
                        && !sharedConfiguration.getPreferences().isCodePreviewEnabled()) {
                    // A tool toggle with preview disabled leaves the status as it is.
                    setCodeStatus(true);
                } else if (sharedConfiguration.getPreferences().isCodePreviewEnabled()) {
                    // With preview enabled, any change, including a tool toggle, marks the code as
                    // in sync.
                    setCodeStatus(false);
                }
            }
            
            @Override
            public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig,
                    @NonNull ConfigChangeReason reason) {
                // With code preview disabled, the code is out of sync after a reload
                if (!sharedConfig.getPreferences().isCodePreviewEnabled()) {
                    // A reload can only mark the code out of sync; it never clears the flag.
                    setCodeStatus(true);
                }
            }
        });
    }
    
    /**
     * Register code status listener
     * 
     * @param listener
     *            listener for code status
     */
    public void setCodeStatusListener(ICodeStatusListener listener) {
        // Only one listener is kept; a new one replaces the previous one.
        codeStatusListener = listener;
    }
    
    /**
     * Set code status (out of synchronization)
     * 
     * @param value
     *            new update code status
     */
    public void setCodeStatus(boolean value) {
        // Notifies only on an actual change, so repeating the same value fires nothing.
        if (value != codeOutOfSync) {
            codeOutOfSync = value;
            codeStatusChanged();
        }
    }
    
    /**
     * Return whether code is out of sync or not
     * 
     * @return out of sync
     */
    public boolean isOutOfSync() {
        return codeOutOfSync;
    }
    
    /**
     * If code status changes, notify the registered listener.
     */
    private void codeStatusChanged() {
        if (codeStatusListener != null) {
            codeStatusListener.handleCodeChangedEvent();
        }
    }
    
    /**
     * Get a signleton instance for <code>GeneratedCodeStatus</code>
     * 
     * @return GeneratedCodeStatus singleton class
     */
    public static GeneratedCodeStatus getInstance() {
        try {
            // The reflective checked exceptions are rethrown unchecked, so callers need no
            // handling.
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(GeneratedCodeStatus.class);
        } catch (InstantiationException | IllegalAccessException e1) {
            throw new IllegalArgumentException("Cannot create instance of status singleton", e1);
        }
    }
    
    public boolean shouldForceUpdateCode() {
        // Only stored here; nothing in this class reads or resets it.
        return forceUpdateCode;
    }
    
    public void setForceUpdateCode(boolean forceUpdateCode) {
        this.forceUpdateCode = forceUpdateCode;
    }
    
}
