/*
 * Provides the message strings for the resource-table model as public fields of a Messages
 * instance, each starting as the same placeholder text. Two static blocks run in textual order at
 * class load: first NLS is initialized for the bundle, then the SWT-specific instance is built for
 * the default locale. Callers obtain an instance through get(), which prefers that prebuilt
 * instance and otherwise asks SWTFactoryProxy for localized messages.
 */
package com.ralvelor.swtools.resourcetables.model;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/** The i10n NLS messages class */
@SuppressWarnings("nls")
public class Messages extends NLS {
    /**
     * The same base name goes to NLS and to both SWTFactoryProxy calls, so all three paths read
     * one message bundle.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.resourcetables.model.messages"; //$NON-NLS-1$

    /**
     * Every message field starts with this placeholder, so a message that is never replaced shows
     * up as that text instead of null.
     */
    public String ArrayConfig_RepresentationVerticalForm = "!!!MISSING MSG!!!";
    public String ArrayConfig_RepresentationHorizontalForm = "!!!MISSING MSG!!!";
    public String ArrayConfig_RepresentationVerticalTable = "!!!MISSING MSG!!!";
    public String ArrayConfig_RepresentationHorizontalTable = "!!!MISSING MSG!!!";
    public String ArrayConfig_RepresentationVerticalRadios = "!!!MISSING MSG!!!";
    public String ArrayConfig_RepresentationHorizontalRadios = "!!!MISSING MSG!!!";
    public String ArrayConfig_RepresentationMasterDetail = "!!!MISSING MSG!!!";
    public String ArrayConfig_RepresentationTabs = "!!!MISSING MSG!!!";
    public String ASettingConfig_Inactive = "!!!MISSING MSG!!!";
    public String ASettingConfig_SettingIsInactive = "!!!MISSING MSG!!!";
    public String ASettingConfig_NotAvailable = "!!!MISSING MSG!!!";
    public String ASettingConfig_SettingIsNotAvailable = "!!!MISSING MSG!!!";
    public String ASettingConfig_InfluencedRegistersBitfields = "!!!MISSING MSG!!!";
    public String ComponentInstanceConfig_MultipleInstancesOnPeripheral = "!!!MISSING MSG!!!";
    public String FileSetting_NotSpecified = "!!!MISSING MSG!!!";
    public String FileSetting_Selected = "!!!MISSING MSG!!!";
    public String ScalarConfig_ConfigNotSaved = "!!!MISSING MSG!!!";
    public String ScalarConfig_FileDoesNotExists = "!!!MISSING MSG!!!";
    public String ScalarConfig_DirectoryDoesNotExists = "!!!MISSING MSG!!!";
    public String ScalarConfig_JobTitle_CreateAssigns = "!!!MISSING MSG!!!";
    public String ScalarConfig_RestrictionBinary = "!!!MISSING MSG!!!";
    public String ScalarConfig_RestrictionDecimal = "!!!MISSING MSG!!!";
    public String ScalarConfig_RestrictionHexadecimal = "!!!MISSING MSG!!!";
    public String ScalarConfig_RestrictionOctal = "!!!MISSING MSG!!!";
    public String ScalarConfig_SupportedFormats = "!!!MISSING MSG!!!";
    public String ScalarConfig_ValueCannotBeParsed = "!!!MISSING MSG!!!";
    public String ScalarConfig_ValueIsNotAvailable = "!!!MISSING MSG!!!";
    public String ScalarUtils_OutOfRange = "!!!MISSING MSG!!!";
    public String ScalarUtils_OutOfRange_MustBeLower = "!!!MISSING MSG!!!";
    public String ScalarUtils_OutOfRange_MustBeHigher = "!!!MISSING MSG!!!";
    public String ValidationHelper_PrefixUnknown = "!!!MISSING MSG!!!";

    static {
        // initialize resource bundles
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Set once during class initialization; null means the proxy produced no SWT-specific
     * instance, and get() then falls back on every call.
     */
    @Nullable
    private static final Messages SWT_SINGLETON;
    static {
        // The locale is read once at class load, so a later change of the default locale does not
        // reach the cached SWT instance.
        Locale locale = Locale.getDefault();
        assert locale != null;
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
    }

    /**
     * The method should be used to obtain the {@link Messages} instance, instead of accessing the static fields from
     * {@link NLS} class. In SWT context the SWT-specific instance is returned, otherwise the localized messages are
     * obtained from {@link SWTFactoryProxy}.
     * 
     * @return a {@link Messages} instance
     */
    public static Messages get() {
        // With no SWT instance, no result is stored here and every call goes back to the proxy
        // with the bundle name and class.
        Messages res =
                SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
                        : SWT_SINGLETON;
        // Checked only when assertions are enabled; otherwise whatever the proxy returned is
        // passed through unchanged.
        assert res != null;
        return res;
    }
}
