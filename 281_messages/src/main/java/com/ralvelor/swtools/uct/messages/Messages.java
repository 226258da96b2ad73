package com.ralvelor.swtools.uct.messages;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Message strings of the uct plugin.
 */
public class Messages extends NLS {

	/**
	 * the name of the message bundle
	 */
    @NonNull
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.uct.messages.messages"; //$NON-NLS-1$
	
    /**
     * method to load the messages singleton depending on SWT and non-SWT instances of NLS
     */
    static {
        // initialize resource bundle
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(
                BUNDLE_NAME, Locale.getDefault(), Messages.class);
    }
    
    // SWT version of the singleton
    private static final Messages SWT_SINGLETON;

    // externalized String variables
    public String KExProgressMonitorDialog_DialogTitlePrefix;
    public String ImportWizardPage_ImportWizardPageTitle;
    public String MexPreferencePageEclipse_ConfigurationNotYetOpened;
    public String AboutDialog_Copyright;

    /**
	 * Returns the SWT singleton if present, otherwise the localized messages.
	 */
	public static @NonNull Messages get() {
	    
        // The fallback runs only when the SWT singleton came back null, and it is fetched again on
        // every call rather than cached, so callers should not rely on getting the same instance
        // back.
        Messages res = (null==SWT_SINGLETON) ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME,
                Messages.class)
                : SWT_SINGLETON;

        // Only checked when assertions are enabled.
        assert res != null;
        
        return res;
	}

}
