package com.ralvelor.swtools.provider.configuration;

/**
 * Used to assign a listener order number to a shared configuration listener.
 * In this way, backend elements can be processed before the frontend elements.
 */
public interface ISharedConfigurationListenerOrder {
	
    /**
     * Default order to be used at least by frontend elements.
     * This default order is rather large, in order to allow backend elements to be processed first.
     */
    public static final int ORDER_DEFAULT = 1073741823;
	
    /**
     * Order for SDK project services 
     */
    public static final int ORDER_SDK_PROJECT = 50;
    
    /**
     * Order for SDK project services
     */
    public static final int ORDER_SDK_PROJECT_SERVICE = 100;
    
    /** Order for PG  
     * @deprecated ORDER_SDK_PROJECT_SERVICE has the same value. Use ORDER_SDK_PROJECT_SERVICE instead.*/
    @Deprecated
    public static final int ORDER_PG = 100;

    /**
     * Order for Clean Sources View
     */
    public static final int ORDER_CLEAN_SOURCES_VIEW = 150;
    
    /**
     * Order for Pins model
     */
    public static final int ORDER_PINS = 200;
    
    /**
     * Order for Clocks model
     */
    public static final int ORDER_CLOCKS = 300;
    
    /**
     * Order for Peripherals model
     */
    public static final int ORDER_PERIPHERALS = 1073741823 + 100;
    
    /**
     * Order for PLU model
     */
    public static final int ORDER_PLU = 1073741823 + 101 ;

    /**
     * Order for System Manager model
     */
    public static final int ORDER_SYSTEM_MANAGER = ORDER_DEFAULT + 110;
    
    /**
     * Order for System Manager GUI model
     */
    public static final int ORDER_SYSTEM_MANAGER_GUI = ORDER_DEFAULT + 111;

    /**
     * Order for the UI refresh events (it must be called last)
     */
    public static final int ORDER_UI_REFRESH = Integer.MAX_VALUE;
    
    /**
     * Order for DDR model
     * 
     */
    public static final int ORDER_DDR = 1073741823 + 200;
    
    /**
     * Order for IVT model
     * 
     */
    public static final int ORDER_IVT = 1073741823 + 201;

    /**
     * Getter.
     * 
     * @return listener order
     */
    public int getListenerOrder();

}
