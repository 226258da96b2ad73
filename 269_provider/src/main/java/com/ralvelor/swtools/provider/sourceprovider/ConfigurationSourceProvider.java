/*
 * Publishes the shared configuration's state as Eclipse workbench source variables: the dirty
 * flag, the selected device, whether a board or kit is set, the enabled tools, and the tools the
 * device supports or does not support. initialize takes the UI display, the supported-derivatives
 * database and the shared configuration singleton, then registers a listener. On reload, on a
 * dirty change or on a tool toggle, the listener calls updateConfigurationState. That method
 * builds a fresh map with getCurrentState and fires it on the display thread. dispose removes the
 * listener and clears the display.
 */
package com.ralvelor.swtools.provider.sourceprovider;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;
import org.eclipse.ui.services.IServiceLocator;

/**
 * The class {@code ConfigurationSourceProvider} implements source provider for shared configuration.
 */
@NonNullByDefault
@SuppressWarnings("nls")
public class ConfigurationSourceProvider extends AbstractSourceProvider {
	/** Source indicator that user made some change to configuration values */
    public static final String		CONFIGURATION_IS_DIRTY               = "com.ralvelor.swtools.configuration.isDirty"; //$NON-NLS-1$
    /** Source indicator that some device is selected in libraries */
    public static final String		CONFIGURATION_IS_DEVICE_SELECTED     = "com.ralvelor.swtools.configuration.isDeviceSelected"; //$NON-NLS-1$
    /** Source indicator that some board or kit is selected in libraries */
    public static final String		CONFIGURATION_IS_BOARD_OR_KIT_SELECTED = "com.ralvelor.swtools.configuration.isBoardOrKitSelected"; //$NON-NLS-1$
    /** Source indicator list of enabled tools  */
    public static final String		CONFIGURATION_ENABLED_TOOLS          = "com.ralvelor.swtools.configuration.enabledTools"; //$NON-NLS-1$
    /** Source indicator list of supported tools  */
    public static final String		CONFIGURATION_SUPPORTED_TOOLS        = "com.ralvelor.swtools.configuration.supportedTools"; //$NON-NLS-1$
    /** Source indicator list of not supported tools  */
    public static final String		CONFIGURATION_NOT_SUPPORTED_TOOLS    = "com.ralvelor.swtools.configuration.notSupportedTools"; //$NON-NLS-1$
    /** Source indicator Device selected by user  */
    public static final String		CONFIGURATION_DEVICE                 = "com.ralvelor.swtools.configuration.device"; //$NON-NLS-1$

    @Nullable
    SharedConfigurationAdapter		sharedConfigListener;
    @Nullable
    ISharedConfiguration			sharedConfiguration;
    @Nullable
    Display							display;
    @Nullable
    ISupportedDerivativesForSwTools	derivatives;

    @Override
    public void initialize(IServiceLocator locator) {
    	// Display.getCurrent returns a display only on the UI thread, so initialize must be called
    	// there; the assert flags any other caller when assertions are enabled.
    	display = Display.getCurrent();
    	assert(display != null);

    	derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
    	sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
    	// The listener is kept in a field so that dispose can unregister the same instance.
    	SharedConfigurationAdapter configListener = sharedConfigListener = new SharedConfigurationAdapter() {
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
				updateConfigurationState();
			}

			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfig, @NonNull IConfigChangeContext changeContext) {
				// Only tool toggles republish from this callback; other change types reach the
				// published values only through a reload or a dirty change.
				if (changeContext.getChangeType() == IConfigChangeContext.ConfigChangeType.TOOL_TOGGLE) {
					updateConfigurationState();
				}
			}

			@Override
			public void dirtyChanged(@NonNull ISharedConfiguration sharedConfig) {
				updateConfigurationState();
			}

			@Override
			public int getListenerOrder() {
				// listen as last to process content of shared configuration after it is already updated
				return Integer.MAX_VALUE;
			}
		};
    	// Without the singleton no listener is registered, so the provider never republishes on
    	// its own.
    	if(sharedConfiguration != null)
    		sharedConfiguration.addListener(configListener);
    	else { 
    		assert false;
    	}
        super.initialize(locator);
    }

    public Map<String,Object> getCurrentState() {
    	String mcu, boardOrKit;
    	// The map grows past its initial capacity: it holds seven entries when a configuration
    	// exists and stays empty otherwise.
    	Map<String,Object> map = new HashMap<>(1);
    	ISharedConfiguration cfg = sharedConfiguration;
    	if(cfg == null) {
    		assert false;
    	} else {
	    	map.put(CONFIGURATION_IS_DIRTY, cfg.isDirty());
	    	mcu = cfg.getCommonConfig().getMcu();
	    	String sdk = cfg.getCommonConfig().getSdkVersion();
	    	// The device counts as selected when UtilsText.isEmpty rejects the MCU string; the raw
	    	// value is published as well under CONFIGURATION_DEVICE.
	    	map.put(CONFIGURATION_IS_DEVICE_SELECTED, !UtilsText.isEmpty(mcu));
	    	map.put(CONFIGURATION_DEVICE, mcu);
	    	boardOrKit = cfg.getCommonConfig().getKitOrBoard();
	    	map.put(CONFIGURATION_IS_BOARD_OR_KIT_SELECTED, !UtilsText.isEmpty(boardOrKit));
	    	// Collects the names of stored tools whose isEnabled is true, in the order that
	    	// getTools returns them.
	    	List<String> enabledTools = cfg.getTools().getTools().stream().filter(StorageTool::isEnabled).map(StorageTool::getName).collect(Collectors.toList());
	    	map.put(CONFIGURATION_ENABLED_TOOLS, enabledTools);

	    	assert derivatives != null;
	    	// The tool info is looked up by device and SDK version; without a match, both tool
	    	// lists are published empty.
	    	IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, sdk);
	    	if(info != null) {
	    		// Each list is filtered separately from the sorted registered products, so both
	    		// keep that order, and a product may appear in neither list.
	    		List<String> supportedTools = SwToolsProductConfiguration.getRegisteredProductsSorted().stream()
	    				.filter(tool -> SupportedToolsByProcessor.isToolSuported(info, tool.getProductId()))
	    				.map(SwToolsProduct::getProductId)
	    				.collect(Collectors.toList());
	    		map.put(CONFIGURATION_SUPPORTED_TOOLS, supportedTools);
	    		List<String> notSupportedTools = SwToolsProductConfiguration.getRegisteredProductsSorted().stream()
	    				.filter(tool -> SupportedToolsByProcessor.isToolDisabled(info, tool.getProductId()))
	    				.map(SwToolsProduct::getProductId)
	    				.collect(Collectors.toList());
	    		map.put(CONFIGURATION_NOT_SUPPORTED_TOOLS, notSupportedTools);
	    	} else {
	    		map.put(CONFIGURATION_SUPPORTED_TOOLS, CollectionsUtils.emptyList());
	    		map.put(CONFIGURATION_NOT_SUPPORTED_TOOLS, CollectionsUtils.emptyList());
	    	}
    	}
    	return map;
    }

    @Override
    public String[] getProvidedSourceNames() {
        // These names must match the keys that getCurrentState puts in its map, or listeners see
        // variables with no value.
        return new String[] {
        	CONFIGURATION_IS_DIRTY,
        	CONFIGURATION_IS_DEVICE_SELECTED,
        	CONFIGURATION_IS_BOARD_OR_KIT_SELECTED,
        	CONFIGURATION_ENABLED_TOOLS,
        	CONFIGURATION_SUPPORTED_TOOLS,
        	CONFIGURATION_NOT_SUPPORTED_TOOLS,
        	CONFIGURATION_DEVICE,
        };
    }

    /* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#dispose()
	 */
    @Override
    public void dispose() {
    	// A local copy is read once, so the null check and the removal use the same reference.
    	SharedConfigurationAdapter configListener = sharedConfigListener;
    	if(configListener != null) {
    		SharedConfigurationFactory.getSharedConfigurationSingleton().removeListener(configListener);
    	}
    	// With display cleared, any later updateConfigurationState call runs the notification
    	// directly on the calling thread.
    	display = null;
    }

    /**
	 *  Notifies about changes in configuration state
	 */
    public void updateConfigurationState() {
    	// Builds the state at run time, so a posted update reports the configuration as it is when
    	// it executes, not when it was queued.
    	Runnable r = () -> fireSourceChanged(ISources.WORKBENCH, getCurrentState());
    	Display d = display;
    	// Once the display is disposed, updates are dropped with no notification.
    	if(d != null && d.isDisposed())
    		return;
    	// Calls off the UI thread are posted asynchronously; calls on the UI thread, or with no
    	// display, fire synchronously.
    	if (d != null && !Thread.currentThread().equals(d.getThread())) {
			d.asyncExec(r);        	
    	} else {
    		r.run();
    	}
	}
}
