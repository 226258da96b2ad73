/*
 * Holds localized UI strings for the peripherals controller, one public String field per message
 * key. Static initialization first runs NLS.initializeMessages on the bundle. It then tries to
 * create an SWT-specific Messages instance for the default locale through SWTFactoryProxy. Callers
 * read strings through get(), which returns that instance when it was created and otherwise asks
 * the proxy for localized messages on every call.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle. Each field name below is the key looked up in it.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.periphs.controller.messages"; //$NON-NLS-1$

    static {
        // Static initializers run in textual order, so the bundle is initialized before
        // SWT_SINGLETON is created on the next statement.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * May be null, for example when the proxy cannot create SWT messages. In that case get() falls
     * back to the proxy lookup each time.
     */
    @Nullable
    private static final Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(),
      Messages.class);

    /**
     * Uses the cached SWT instance when present. Otherwise it performs a fresh
     * getLocalizedMessages lookup on every call, so callers should not assume repeated calls
     * return the same object.
     */
    public static Messages get() {
        Messages res = (SWT_SINGLETON == null
            ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
            : SWT_SINGLETON);
        // The assert only runs when assertions are enabled. Without them a null from the proxy is
        // returned to the caller unchanged.
        assert res != null;
        return res;
    }

    /**
     * Each field starts as a visible placeholder. A key that is never filled shows this text
     * instead of causing a null to reach the UI.
     */
    public String APeriphController_CopyInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String APeriphController_EnableCustomName = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String APeriphController_DisableCustomName = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Texts for locking and unlocking editing of a component instance.
     */
    public String APeriphController_LockEditingOfInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String APeriphController_UnlockEditingOfInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Used by ConfigurationComponentUtils as a MessageFormat pattern with a single argument, the
     * sorted revision names joined by commas, e.g. "A,B". The translated text must therefore
     * reference argument {0} only.
     */
    public String ComponentUtils_SDKComponentReferences_RevisionsList = "!!!MISSING MSG!!!"; //$NON-NLS-1$


    /**
     * Names of undoable controller actions, grouped by the operation they describe.
     */
    public String Controller_Action_AddFunctionalGroup = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_AddItemToArray = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_ApplyFunctionProperties = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_ApplyQuickSelection = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_ChangeMode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_ChangePeripheral = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_CopyComponentInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_CreateComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_CreateComponentInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_DisableComponentInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_EnableComponentInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_MoveComponentInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_MoveItem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_RemoveComponentInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_RemoveComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_RemoveFunctionalGroup = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_RemoveItemFromArray = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_ResetToProcessorDefaults = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_ResetToProcessorMexDefaults = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_RenameComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_SetCalledFromDefaultInit = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_SettingAllItemsTo = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_SetComment = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_SetValueOfSet = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_Action_SetValueOfSetting = "!!!MISSING MSG!!!"; //$NON-NLS-1$


    /**
     * Messages describing why the controller cannot work with the current MCU or configuration,
     * such as an unselected, unsupported or corrupted MCU, or a missing default initialization
     * group.
     */
    public String Controller_McuNotSelectedMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_CorruptedMcuData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_McuNotSupported = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_McuNotSupportedAndToolEnabled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_NoDefaultInitializationGroup = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_PeripheralsIsOff = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Texts for problems found when comparing project components with SDK components: missing
     * components and version or revision mismatches, with variants that include the versions.
     */
    public String Controller_ProblemComponentInSdkNotInProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemComponentMissing = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemComponentRevisionMismatch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemComponentVersionMismatch = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemComponentVersionMismatchWithVersions = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemComponentVersionMismatch_ComponentVersionAndRevisions = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemComponentVersionMismatch_SdkComponentVersionAndRevision = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemComponentWithUnknownVersions = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    /**
     * Reported when more than one functional group causes a problem. The tooltip variant gives the
     * longer explanation.
     */
    public String Controller_ProblemMultipleFunctionalGroups = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_ProblemMultipleFunctionalGroupsTooltip = "!!!MISSING MSG!!!"; //$NON-NLS-1$


    /**
     * Descriptions of snippet categories for functional groups and component instances.
     */
    public String Controller_FunctionalGroupSnippetCategory_Description = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_InstanceSnippetCategory_Description = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Failure texts for source generation, one for internal errors and one for a timeout.
     */
    public String Controller_SourcesGeneration_CannotGenerateDueToInternalError = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String Controller_SourcesGeneration_GenerationFailedDueTimeout = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Texts reporting disabled tools, including a disabled tool that another one requires, and an
     * unsupported version.
     */
    public String Controller_ToolDisabled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_RequiredToolDisabled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String Controller_VersionNotSupported = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Labels used in the generated HTML report of peripheral settings.
     */
    public String PeriphsHtmlReportGenerator_Comment = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    public String PeriphsHtmlReportGenerator_Component = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_ComponentInstance = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_ConfigSet = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_FunctionalGroup = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_GlobalConfigSet = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_Header = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_Mode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_Peripheral = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String PeriphsHtmlReportGenerator_Setting = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    /**
     * Shown when importing a peripherals project fails because its YAML cannot be parsed.
     */
    public String PeriphsProjectImporter_CannotParseYAML = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    /**
     * Texts for the registers and sources views: refresh after a value change and the outcome of
     * generation with errors or warnings.
     */
    public String RegisterContentProvider_RefreshAfterSettingValueInRegistersView = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String SourcesViewProvider_SourcesGeneration_GeneratedWithErrors = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String SourcesViewProvider_SourcesGeneration_GeneratedWithWarnings = "!!!MISSING MSG!!!"; //$NON-NLS-1$


    /**
     * Information texts from the registers view about reverse-computing a value with no setting or
     * a disabled setting, and about reserved values.
     */
    public String RegistersView_ReverseValueNoSetting_InfoMsg = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String RegistersView_ReverseValueDisabledSetting_InfoMsg = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String RegistersView_ReservedValue_InfoMsg = "!!!MISSING MSG!!!"; //$NON-NLS-1$
}
