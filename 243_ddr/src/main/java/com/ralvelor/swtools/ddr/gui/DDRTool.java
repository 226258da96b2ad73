/*
 * Registers the DDR tool with the tool framework. It reports a fixed id, always counts as updated,
 * accepts a processor only when the configured SDK version matches one DDR data tag (ignoring
 * case), and creates a new empty DDR storage object on request.
 */
package com.ralvelor.swtools.ddr.gui;

import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.utils.tools.ITool;

public class DDRTool implements ITool
{

    public String getToolId()
    {
        return "DDR";
    }

    public boolean isUpdated(ISharedConfiguration configuration)
    {
        return true;
    }
    
    public boolean waitUntilUpdated(ISharedConfiguration configuration)
    {
        return true;
    }
    
    @Override
    public boolean isProcessorSupported(ISharedConfiguration configuration)
    {
        String sdkVer = configuration.getCommonConfig().getSdkVersion();
        return "ddr_data1_0".equalsIgnoreCase(sdkVer);
    }
    
    public StorageTool createStorageTool(ISharedConfiguration sharedConfig)
    {
        // Callers must ask for a storage tool only while the shared configuration holds none; the
        // assert enforces this only when assertions are enabled.
        assert (sharedConfig.getTools().getDDRTool() == null);
        
        return new StorageDDRTool();
    }
    
}
