/*
 * Base for the DCD tool's script profiles. It fixes the tool name to "DCD" and reads the tool
 * version from the product registered under that same name. It exposes the MCU given at
 * construction as the MCU info and reports no registers database. Subclasses supply the binary
 * text and its buffer size.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.bootimage.codegen.adapter.gui.ABootScriptProfile;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

public abstract class ADCDScriptProfile extends ABootScriptProfile
{

    protected IDCDMcu mcu;
    protected static final int MAX_BYTES_PER_LINE = 8;
    
    protected ADCDScriptProfile(IDCDMcu mcu)
    {
        this.mcu = mcu;
    }

    public String getToolVersion()
    {
    	SwToolsProduct dcdTool = SwToolsProductConfiguration.getRegisteredProduct("DCD");
    	// The product must be registered as "DCD". The assert checks this only when assertions are
    	// enabled.
    	assert(dcdTool != null);
        return dcdTool.getVersion();
    }

    public String getToolName()
    {
        return "DCD";
    }

    public IMcuInfo getMcuInfo()
    {
        return mcu;
    }

    @Nullable
    public IRegistersDatabaseAPI getRegistersDB()
    {
        // This is always null here, so callers must handle a missing database.
        return null;
    }

    public abstract String getBinary();

    public abstract int getBinaryBufferSize();
    
}
