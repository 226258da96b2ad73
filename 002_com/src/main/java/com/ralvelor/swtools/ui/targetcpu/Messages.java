/*
 * Supplies the localized UI strings of the target CPU and expansion header views as public String
 * fields on a Messages object. A shared instance is built once, when the class is initialized,
 * through SWTFactoryProxy with the bundle name and the default locale. Callers read strings
 * through get(), which returns that instance or, if it was not created, asks the proxy for a
 * localized instance instead. Beyond choosing between these two sources the class holds no logic.
 */
package com.ralvelor.swtools.ui.targetcpu;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Provides externalized messages of the bundle. The messages are
 * looked up in the file messages.properties using an instance of
 * {@link Messages}.
 * See {@link NLS} for details.
 */
@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Base name of the bundle, so messages.properties must stay in package
	 * com.ralvelor.swtools.ui.targetcpu for the lookup to find it.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ui.targetcpu.messages"; //$NON-NLS-1$
	
	/**
	 * Evaluated once during class initialization, so the locale used here is whatever
	 * Locale.getDefault() returned at that moment; later changes to the default locale do not
	 * reach this instance. The field is nullable because the proxy call may yield no instance,
	 * which is the case get() handles.
	 */
	public static final @Nullable Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE
			.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);

	/**
	 * Use this rather than reading SWT_SINGLETON directly, since it checks the nullable field
	 * first. Each call made while the singleton is null goes back to the proxy, so whether those
	 * calls share one instance depends on getLocalizedMessages, not on this class.
	 */
	public static Messages get() {
		// A non-null SWT_SINGLETON is returned as is; otherwise the lookup runs with the same
		// bundle name and class but without an explicit locale.
		Messages res = SWT_SINGLETON == null
				? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) // fallback when SWT_SINGLETON is not available
				: SWT_SINGLETON;
		// Under @NonNullByDefault the return value is promised non-null, and this assert states
		// that the fallback must produce an instance; it is only checked when the JVM runs with
		// assertions enabled.
		assert res != null;
		return res;
	}

	/**
	 * As with NLS, each field name is the key looked up in messages.properties, so renaming a
	 * field means renaming its key as well. The marker initializer is what a caller sees for any
	 * key the loaded bundle does not supply.
	 */
	public String APinOutView_Connector                                            ="!!!MISSING MSG!!!";
	public String APinOutView_DefinitionId                                         ="!!!MISSING MSG!!!";
	public String IOView_PinsToolIsDisabled                                        ="!!!MISSING MSG!!!";
	public String PackageBGA_LabelBottom                                           ="!!!MISSING MSG!!!";
	public String PackageBGA_LabelResources                                        ="!!!MISSING MSG!!!";
	public String PackageBGA_LabelTop                                              ="!!!MISSING MSG!!!";
	/**
	 * Keys are grouped by a shared prefix before the underscore; a new key belongs next to the
	 * others with the same prefix so this class and the properties file stay easy to match.
	 */
	public String PackageClassic_Action_ChangePinsLabels                           ="!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_PinName                                ="!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_Label                                  ="!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_Identifier                             ="!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_ExternalUserSignal                     ="!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_ExpansionHeader                        ="!!!MISSING MSG!!!";
	public String PackageConnector_ConnectorPinLabelModeBoard                      ="!!!MISSING MSG!!!";
	public String PackageConnector_ConnectorPinLabelModeHeader                     ="!!!MISSING MSG!!!";
	public String PackageConnector_ConnectorPinLabelModeRouting                    ="!!!MISSING MSG!!!";
	/**
	 * The legend keys come in pairs, a general state and its InSelectedFunction variant, for
	 * UsedWithoutProblem, UsedWithWarning and UsedWithError; adding a state in this pattern takes
	 * two fields and two property entries.
	 */
	public String PackageLegendDialog_DedicatedPin                                 ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_DialogTitle                                  ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_Highlight                                    ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_HighlightSelected                            ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_Unusable                                     ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_Unused                                       ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_UsedWithError                                ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_UsedWithErrorInSelectedFunction              ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_UsedWithoutProblem                           ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_UsedWithoutProblemInSelectedFunction         ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_UsedWithWarning                              ="!!!MISSING MSG!!!";
	public String PackageLegendDialog_UsedWithWarningInSelectedFunction            ="!!!MISSING MSG!!!";
	public String PinsLabelModeContributor_label                                   ="!!!MISSING MSG!!!";
	public String PinsLabelModeContributor_tooltop                                 ="!!!MISSING MSG!!!";
	
	/**
	 * Some keys here extend an action key with a suffix instead of a new prefix, as the FailMsg
	 * and FailMsgTitle pair does for OpenLegend and IdeDisabledTooltip does for PackageChange.
	 */
	public String TargetCpuView_Action_Filter                                      ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_Highlight                                   ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_OpenLegend                                  ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_OpenLegend_FailMsg                          ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_OpenLegend_FailMsgTitle                     ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_PackageChange                               ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_PackageChange_IdeDisabledTooltip            ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_Rotate                                      ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_Route                                       ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_Unroute                                     ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_ZoomIn                                      ="!!!MISSING MSG!!!";
	public String TargetCpuView_Action_ZoomOut                                     ="!!!MISSING MSG!!!";
	public String TargetCpuView_DefaultViewName                                    ="!!!MISSING MSG!!!";
	public String TargetCpuView_ModeViewName                                       ="!!!MISSING MSG!!!";
	public String TargetCpuView_NoProcessorSelected                                ="!!!MISSING MSG!!!";
	public String TargetCpuView_PackageLabel                                       ="!!!MISSING MSG!!!";
	public String TargetCpuView_PinComment                                         ="!!!MISSING MSG!!!";
	public String TargetCpuView_PinLabelAndIdentifier                              ="!!!MISSING MSG!!!";
	
	/**
	 * First of the expansion-related groups, which run to the end of the class.
	 */
	public String ExpansionBoardContribution_BoardNotApplied                                  ="!!!MISSING MSG!!!";
	public String ExpansionBoardContribution_FuncGroupConfiguresBoardRouting                  ="!!!MISSING MSG!!!";
	public String ExpansionBoardContribution_FuncGroupNotSetYet                               ="!!!MISSING MSG!!!";
	public String ExpansionBoardContribution_NoBoardAppliedYet                                ="!!!MISSING MSG!!!";
	
	public String ExpansionHeaderView_Action_Add                                              ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_ApplyBoardTooltip                                ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_Edit                                             ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_EditBoardRoutingTooltip                          ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_Remove                                           ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_RemoveBoardTooltip                               ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_PopulateIdentifiers                              ="!!!MISSING MSG!!!";
	/**
	 * Follows the same suffix pattern, placing the ConfirmationQuestion key under the
	 * PopulateIdentifiers action key it goes with.
	 */
	public String ExpansionHeaderView_Action_PopulateIdentifiers_ConfirmationQuestion         ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_AddIdentifiersUndoName                                  ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Confirm                                                 ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Disconnect                                              ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_PinConnectionsLocked                                    ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_CenterLabelAdapterHeader                                ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_CenterLabelBoard                                        ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_CenterLabelHeaderPath                                   ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_CenterLabelHeader                                       ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_ExpansionBoardsDeletedAsWell                            ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_ExpansionBoardsOnBoardDeletedAsWell                     ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_ExpansionHeadersNotSupported                            ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_NoExpansionHeaderSelected                               ="!!!MISSING MSG!!!";
	/**
	 * Removal strings come as name and Query pairs, one pair for boards and one for headers.
	 */
	public String ExpansionHeaderView_RemoveExpansionBoard                                    ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_RemoveExpansionBoardQuery                               ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_RemoveExpansionHeader                                   ="!!!MISSING MSG!!!";
	public String ExpansionHeaderView_RemoveExpansionHeaderQuery                              ="!!!MISSING MSG!!!";
	
	/**
	 * Any key added after this group still needs the same marker initializer, so that a property
	 * the bundle lacks shows up as the marker rather than as null.
	 */
	public String SelectedHeaderComboContribution_HeaderNotSelected                           ="!!!MISSING MSG!!!";
	public String SelectedHeaderComboContribution_Label                                       ="!!!MISSING MSG!!!";
	public String SelectedHeaderComboContribution_Tooltip                                     ="!!!MISSING MSG!!!";
}
