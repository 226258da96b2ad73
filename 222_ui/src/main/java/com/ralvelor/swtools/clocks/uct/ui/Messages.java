package com.ralvelor.swtools.clocks.uct.ui;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Message fields are instance fields, so their text is read from the object returned by get(),
 * never from the class itself.
 */
public class Messages extends NLS {

    // fields
    /** PC Clock window: Clock name */
    public String PeripheralClockWindow_ClockName;
    /** PC Clock window: Enable */
    public String PeripheralClockWindow_Enable;
    /** PC Clock window: Control (reset) */
    public String PeripheralClockWindow_Control;
    /** PC Clock window: Source */
    public String PeripheralClockWindow_Source;
    /** PC Clock window: Divider */
    public String PeripheralClockWindow_Divider;
    /** PC Clock window: Divider Type */
    public String PeripheralClockWindow_DivType;
    /** PC Clock window: Frequency */
    public String PeripheralClockWindow_Frequency;
    /** PC Clock window: Monitor (enable) */
    public String PeripheralClockWindow_Monitor;
    /** PC Clock window: Low freq */
    public String PeripheralClockWindow_LowFrequency;
    /** PC Clock window: High freq */
    public String PeripheralClockWindow_HighFrequency;
    
    @NonNull
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.clocks.uct.ui.messages"; //$NON-NLS-1$

    /** Singleton for SWT Messages */
    private static final Messages SWT_SINGLETON;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        // The default locale is read once when the class loads, so a later change of default
        // locale does not affect SWT_SINGLETON.
        Locale locale = Locale.getDefault();
        assert locale != null;
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
    }

    /**
     * Get localized messages.
     * 
     * @return Messages instance for current locale
     */
    public static @NonNull Messages get() {
        // If the SWT singleton was not created, a localized instance is requested from the factory
        // on every call instead of being cached.
        Messages res = SWT_SINGLETON == null
                ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
        assert res != null;
        return res;
    }
}
