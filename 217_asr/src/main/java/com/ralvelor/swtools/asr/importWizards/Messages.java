/*
 * Holds the import wizard's localized texts as public String fields, filled from the bundle
 * through SWTFactoryProxy and reached through get().
 */
package com.ralvelor.swtools.asr.importWizards;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.asr.importWizards.messages"; //$NON-NLS-1$

    /**
     * Created once when the class loads; it may be null, in which case get() asks the proxy for
     * localized messages on every call.
     */
    @Nullable
    public static final Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE
            .createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);

    /**
     * Returns the shared instance when it exists, otherwise a per-call localized instance from the
     * proxy; the assert only checks the result when assertions are enabled.
     */
    public static Messages get()
    {
        final @Nullable Messages res = (SWT_SINGLETON == null)
                ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
                : SWT_SINGLETON;
        assert res != null;
        return res;
    }

    public String ImportWizardPageTitle = "";
    public String ImportWizardTitle = "";

    public String FileDialogText = "";

    public String ImportTaskCaption = "";
    public String Error_FileOrInvalidExt = "";
    public String SelectedSourcesToImport = "";
    public String ImportWizardPage_Browse = "";
    public String SelectSourcesTooltip = "";

    public String ImportAsNewButtonMessage = "";
    public String ImportAsNewButtonTooltip = "";
    public String ImportMergeButtonMessage = "";
    public String ImportMergeButtonTooltip = "";

    public String CheckVersionButtonMessage = "";
    public String CHeckVersionButtonTooltip = "";

    public String ImportFromFileLabel = "";
    public String ImportFromFileLabelTooltip = "";

    public String SelectMcuErrorMessage = "";
    public String ToolIsNotSupportedErrorMessage = "";

    public String FilesCouldNotBeLoadedMessage = "";
    public String FilesWillNotBeLoadedMessage = "";

    public String ErrorDialogTitle = "";
    public String ErrorDialogMessage = "";
    public String ErrorDialogNoVariantsMessage = "";
    public String ErrorDialogModuleCheckDefMessage = "";
    public String ErrorDialogFailMessage = "";
}
