/*
 * Static helpers that return string values to put in generated code for target connectivity,
 * directory and configuration-register properties. Most answers are fixed constants; only three
 * connectivity properties are read from the ValidationContext.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.mem.validation.config.ValidationContext;

public class CgenUtility {

	public static final int GTA_LISTENING_PORT = 45000;
	
	public enum CGenTargetConnectivityProperty
    {
        CPU_VARIANT,
        CONNECT_DEVICE_NAME,
        CPU_MAJOR_REV,
        CPU_MINOR_REV,
        CPU_FAMILY,
        CPU_SUBFAMILY,
        CPU_CORE_TYPE,
        TAP_ID,
        PROBE_ID,
        PROBE_TYPE,
        JTAG_SPEED,
        BOARD_TYPE,
        CHECK_BASIC_TARGET_OPS,
        GTA_PORT,
        CCS_PATH,
        GTA_DDD_PATH,
        GTA_LICENSE_PATH,
        USE_SAFE_RCW,
        RCW_REGS,
        RCW_SRC
    }
    
    public enum CGenConfigDirectoriesProperty
    {
        DIR_BINARIES,
    }
    
    public enum CGenConfigConfigRegProperty
    {
    	REG_COUNT
    }

    
    /**
     * REG_COUNT gives "1"; anything else gives "", which here can only happen with a null
     * argument.
     */
    protected static String getConfigRegsPropertyValue(CGenConfigConfigRegProperty configProperty)
    {
        if (configProperty == CGenConfigConfigRegProperty.REG_COUNT) return "1";
        return "";
    }
    
    /**
     * Only CPU_VARIANT, CPU_FAMILY and CPU_SUBFAMILY are read from the context,
     * CHECK_BASIC_TARGET_OPS is fixed at "False", and every other property gives "". A null
     * property throws NullPointerException at the switch.
     */
    public static String getConnPropertyValue(ValidationContext vContext, CGenTargetConnectivityProperty connProperty)
    {
        switch (connProperty) {
           case CPU_VARIANT:
        	   return vContext.getCpuVariant();
           case CPU_FAMILY:
        	   return vContext.getCpuFamily();
           case CPU_SUBFAMILY:
        	   return vContext.getCpuSubFamily();
           case CHECK_BASIC_TARGET_OPS:
        	   return "False";
           default:
               return "";
        }
    }
    
    
    /**
     * Takes no property and always returns an empty string.
     */
    public static String getDirectoriesPropertyValue()
    {
    	return "";
    }
    
    
}
