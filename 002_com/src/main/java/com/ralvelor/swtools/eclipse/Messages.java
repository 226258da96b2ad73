/*
 * Supplies this package's localized texts as String fields of a Messages object. The static
 * initializer registers the bundle with NLS and asks SWTFactoryProxy for a shared default-locale
 * instance; get() returns that instance, or asks the proxy for localized messages on every call
 * when it is null.
 */
package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.eclipse.messages"; //$NON-NLS-1$


    /**
     * Singleton instance of localized message to avoid excessive allocations.
     */
    public static final @Nullable Messages SWT_SINGLETON;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        Locale locale = Locale.getDefault();
        assert locale != null;
        //singleton is used for default locale only.
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

    /**
     * Callers on another locale still receive the default-locale singleton whenever it exists.
     */
    public static Messages get() {
        Messages res = SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
        assert res != null;
        return res;
    }

	/**
	 * Field names serve as message keys; the initial text is what callers see when an instance
	 * leaves the field unset.
	 */
	public String MexOpenLauncher_OpeningMexOutsideOfWorkspace = "!!!MISSING MSG!!!";
	public String MexOpenLauncher_Warning = "!!!MISSING MSG!!!";
	public String OpenMexForProject_Error = "!!!MISSING MSG!!!";
	public String OpenMexForProject_Error_EclipseProjectNotAvailable = "!!!MISSING MSG!!!";
	public String OpenMexForProject_Error_EclipseSelectionNotAvailable = "!!!MISSING MSG!!!";
	public String OpenMexForProject_Error_FailedWithUnknownReason = "!!!MISSING MSG!!!";
	public String OpenMexForProject_PartNumMischmatchDescription = "!!!MISSING MSG!!!";
	public String OpenMexForProject_PartNumMischmatchTitle = "!!!MISSING MSG!!!";
	public String OpenMexResource_WarningCodeNotUpdated = "!!!MISSING MSG!!!";
	public String SelEclProject_Tooltip = "!!!MISSING MSG!!!";
	public String SelEclProject_Error_NoConfiguration = "!!!MISSING MSG!!!";
	public String SelEclProject_Warning_ProjectDoesNotMatch = "!!!MISSING MSG!!!";
}
