/*
 * Holds the dashboard's localized UI strings as public instance fields on an NLS subclass, backed
 * by one resource bundle. At class initialization a singleton is requested from `SWTFactoryProxy`;
 * it is non-null only where SWT messages are available. `get()` returns that singleton when
 * present, and otherwise asks the same proxy for a message object built from the same bundle name
 * and class. Callers read the fields from whichever instance `get()` returns.
 */
package com.ralvelor.swtools.dashboard;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {

    // If you change something here, update also messages.properties
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.dashboard.messages"; //$NON-NLS-1$

    /**
     * Non-null in case messages for SWT can be used. Null otherwise.
     */
    public static final @Nullable Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(),
            Messages.class);

    /**
     * Method to obtain localized messages for non-SWT purpose.
     * <p>
     * Can be used in both SWT and non-SWT purpose.
     * </p>
     * 
     * @return Messages - non-null element
     */
    public static Messages get() {
        // The choice is made on every call: the SWT singleton wins whenever it exists, so the
        // proxy lookup is used only in environments without SWT messages.
        final Messages res = (SWT_SINGLETON == null)
                ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
        // This only documents the non-null contract; it is checked only when assertions are
        // enabled, and otherwise a null would be returned unchanged.
        assert res != null;
        return res;
    }

    /**
     * Every field starts with the same placeholder text, so a string the loader leaves unset shows
     * up visibly in the UI instead of being blank or null.
     */
    public String Dashboard_ButtonCloseAndUpdateCode = "!!!MISSING MSG!!!";
    public String Dashboard_DialogTitle = "!!!MISSING MSG!!!";
    public String Dashboard_ProblemsTooltip = "!!!MISSING MSG!!!";
    public String Dashboard_StatusEmptyConfiguration = "!!!MISSING MSG!!!";
    /**
     * The error texts describe why a tool or core cannot be used, such as no core selected, a
     * disabled current tool, or an unsupported processor.
     */
    public String Dashboard_ErrorCoreNotSelected = "!!!MISSING MSG!!!";
    public String Dashboard_ErrorCurrentToolIsDisabledSupported = "!!!MISSING MSG!!!";
    public String Dashboard_ErrorCurrentToolIsDisabledUnsupported = "!!!MISSING MSG!!!";
    public String Dashboard_ErrorToolNotInitialized = "!!!MISSING MSG!!!";
    public String Dashboard_ErrorToolNotSupportProcessor = "!!!MISSING MSG!!!";
    public String Dashboard_FuncGroupSettingsHeaderForTooltip = "!!!MISSING MSG!!!";
    public String Dashboard_GroupConfigGeneralInfo = "!!!MISSING MSG!!!";
    public String Dashboard_GroupConfigHwInfo = "!!!MISSING MSG!!!";
    public String Dashboard_GroupFunctionalGroups = "!!!MISSING MSG!!!";
    public String Dashboard_GroupGeneratedCode = "!!!MISSING MSG!!!";
    public String Dashboard_GroupProject = "!!!MISSING MSG!!!";
    /**
     * The label fields caption the values shown in the dialog's general, hardware and project
     * information groups.
     */
    public String Dashboard_LabelBoard = "!!!MISSING MSG!!!";
    public String Dashboard_LabelCore = "!!!MISSING MSG!!!";
    public String Dashboard_LabelCoreNotSelected = "!!!MISSING MSG!!!";
    public String Dashboard_LabelDescription = "!!!MISSING MSG!!!";
    public String Dashboard_LabelError = "!!!MISSING MSG!!!";
    public String Dashboard_LabelKit = "!!!MISSING MSG!!!";
    public String Dashboard_LabelName = "!!!MISSING MSG!!!";
    public String Dashboard_LabelNoEnabledTool = "!!!MISSING MSG!!!";
    public String Dashboard_LabelPartNumber = "!!!MISSING MSG!!!";
    public String Dashboard_LabelPath = "!!!MISSING MSG!!!";
    public String Dashboard_LabelProcessor = "!!!MISSING MSG!!!";
    public String Dashboard_LabelProjectName = "!!!MISSING MSG!!!";
    public String Dashboard_LabelSdkVersion = "!!!MISSING MSG!!!";
    public String Dashboard_LabelToolchain = "!!!MISSING MSG!!!";
    /**
     * Separate enabled and disabled captions exist for the project-code update state.
     */
    public String Dashboard_LabelUpdatePrjCodeDisabled = "!!!MISSING MSG!!!";
    public String Dashboard_LabelUpdatePrjCodeEnabled = "!!!MISSING MSG!!!";
    public String Dashboard_SectionTitle_OtherTools = "!!!MISSING MSG!!!";
    public String Dashboard_SectionTitle_SelectTool = "!!!MISSING MSG!!!";
    public String Dashboard_SelectToolHeader = "!!!MISSING MSG!!!";
    public String Dashboard_StatusConfigNotSaved = "!!!MISSING MSG!!!";
    public String Dashboard_StatusNoFuncGroups = "!!!MISSING MSG!!!";
    /**
     * The tooltip fields are the hover texts for the dialog's tool, import and initialization
     * controls.
     */
    public String Dashboard_TooltipCalledFromInit = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipEnableDisableTool = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipImport = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipNotCalledFromInit = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipOpenTool = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipProcessorNotSupported = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipToolDisabled = "!!!MISSING MSG!!!";
    /**
     * The update-project-code tooltips cover the default state, enabled and disabled states, an
     * up-to-date file, and an undetected status.
     */
    public String Dashboard_TooltipUpdPrjCode_Default = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipUpdPrjCode_Disabled = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipUpdPrjCode_Enabled = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipUpdPrjCode_FileUpToDate = "!!!MISSING MSG!!!";
    public String Dashboard_TooltipUpdPrjCode_StsNotDetected = "!!!MISSING MSG!!!";
    public String Dashboard_UnsupportedToolsLbl = "!!!MISSING MSG!!!";
    /**
     * This title belongs to the first-time-opened-project dialog rather than the dashboard itself,
     * but it is loaded from the same bundle.
     */
    public String FirstTimeOpenedProject_DialogTitle = "!!!MISSING MSG!!!";
    /**
     * These three captions name the error, warning and information categories of filtered
     * problems.
     */
    public String FilteredProblems_Errors = "!!!MISSING MSG!!!";
    public String FilteredProblems_InfoMsgs = "!!!MISSING MSG!!!";
    public String FilteredProblems_Warnings = "!!!MISSING MSG!!!";
}
