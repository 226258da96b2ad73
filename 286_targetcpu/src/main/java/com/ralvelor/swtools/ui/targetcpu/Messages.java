/*
 * Holds the localized text for the target CPU views as public string fields of one object. Each
 * field starts with a placeholder, so a key that is never assigned shows that marker instead of
 * failing. A shared instance is built once through the SWT factory proxy for the default locale
 * when the class loads. get() returns that instance, or asks the factory for a localized instance
 * when the shared one is null.
 */
package com.ralvelor.swtools.ui.targetcpu;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages of the target CPU views.
 */
@NonNullByDefault
public class Messages extends NLS {
	/**
	 * Package-qualified bundle base name. It is passed to both factory calls, so the shared
	 * instance and the fallback read the same bundle.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ui.targetcpu.messages";

	/**
	 * Built once during class initialization, so the locale used is the JVM default at that
	 * moment; later changes to Locale.getDefault() do not affect it. It may be null, which is why
	 * get() checks it before use.
	 */
	@Nullable
	public static final Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);
	
	/**
	 * Fields are non-final instance members, so a created instance can have them assigned. Any
	 * field left unassigned keeps the placeholder text.
	 */
	public String APinOutView_Connector = "!!!MISSING MSG!!!";
	public String APinOutView_DefinitionId = "!!!MISSING MSG!!!";

	public String IOView_PinsToolIsDisabled = "!!!MISSING MSG!!!";
	
	/**
	 * The view prefix on each name groups the keys, for example PackageBGA_ for the BGA package
	 * drawing and PackageClassic_ for the classic package layout.
	 */
	public String PackageBGA_LabelBottom = "!!!MISSING MSG!!!";
	public String PackageBGA_LabelResources = "!!!MISSING MSG!!!";	
	public String PackageBGA_LabelTop = "!!!MISSING MSG!!!";	
	
	
	public String PackageClassic_Action_ChangePinsLabels = "!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_PinName = "!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_Label = "!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_Identifier = "!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_ExternalUserSignal = "!!!MISSING MSG!!!";
	public String PackageClassic_PinsLabels_ExpansionHeader = "!!!MISSING MSG!!!";
	

	public String PackageConnector_ConnectorPinLabelModeBoard = "!!!MISSING MSG!!!";
	public String PackageConnector_ConnectorPinLabelModeHeader = "!!!MISSING MSG!!!";
	public String PackageConnector_ConnectorPinLabelModeRouting = "!!!MISSING MSG!!!";
	
	
  public String PackageLegendDialog_DedicatedPin = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_DialogTitle = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_Highlight = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_HighlightSelected = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_Unusable = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_Unused = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_UsedWithError = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_UsedWithErrorInSelectedFunction = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_UsedWithoutProblem = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_UsedWithoutProblemInSelectedFunction = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_UsedWithWarning = "!!!MISSING MSG!!!";
  public String PackageLegendDialog_UsedWithWarningInSelectedFunction = "!!!MISSING MSG!!!";
	
	
	public String PinsLabelModeContributor_label = "!!!MISSING MSG!!!";
	
	/**
	 * The name is used exactly as spelled here, because code that reads this message refers to the
	 * field by that name.
	 */
	public String PinsLabelModeContributor_tooltop = "!!!MISSING MSG!!!";
	
	
  	public String TargetCpuView_Action_Highlight = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_OpenLegend = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_OpenLegend_FailMsg = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_OpenLegend_FailMsgTitle = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_PackageChange = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_PackageChange_IdeDisabledTooltip = "!!!MISSING MSG!!!";
  	
  	public String TargetCpuView_Action_Rotate = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_Route = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_Unroute = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_ZoomIn = "!!!MISSING MSG!!!";
  	public String TargetCpuView_Action_ZoomOut = "!!!MISSING MSG!!!";
  	
	public String TargetCpuView_DefaultViewName = "!!!MISSING MSG!!!";
	public String TargetCpuView_ModeViewName = "!!!MISSING MSG!!!";
	public String TargetCpuView_NoProcessorSelected = "!!!MISSING MSG!!!";
	public String TargetCpuView_PackageLabel = "!!!MISSING MSG!!!";
	public String TargetCpuView_PinComment = "!!!MISSING MSG!!!";
	public String TargetCpuView_PinLabelAndIdentifier = "!!!MISSING MSG!!!";


  	/**
  	 * The ExpansionBoardContribution_ and ExpansionHeaderView_ keys carry the expansion board and
  	 * header texts, including confirmation queries and undo names.
  	 */
  	public String ExpansionBoardContribution_BoardNotApplied = "!!!MISSING MSG!!!";
  	public String ExpansionBoardContribution_FuncGroupConfiguresBoardRouting = "!!!MISSING MSG!!!";
  	public String ExpansionBoardContribution_FuncGroupNotSetYet = "!!!MISSING MSG!!!";
  	public String ExpansionBoardContribution_NoBoardAppliedYet = "!!!MISSING MSG!!!";
  
	public String ExpansionHeaderView_Action_Add = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_ApplyBoardTooltip = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_Edit = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_EditBoardRoutingTooltip = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_Remove = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Action_RemoveBoardTooltip = "!!!MISSING MSG!!!";
	
	public String ExpansionHeaderView_Action_PopulateIdentifiers = "!!!MISSING MSG!!!";
	/**
	 * Confirmation text shown before identifiers are populated; the undo name on the next line
	 * labels the resulting edit.
	 */
	public String ExpansionHeaderView_Action_PopulateIdentifiers_ConfirmationQuestion = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_AddIdentifiersUndoName = "!!!MISSING MSG!!!";

	public String ExpansionHeaderView_Confirm = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_Connect = "!!!MISSING MSG!!!"; 
	public String ExpansionHeaderView_Disconnect = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_PinConnectionsLocked = "!!!MISSING MSG!!!";

    public String ExpansionHeaderView_CenterLabelAdapterHeader = "!!!MISSING MSG!!!";
    public String ExpansionHeaderView_CenterLabelBoard = "!!!MISSING MSG!!!";

	public String ExpansionHeaderView_CenterLabelHeaderPath = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_CenterLabelHeader = "!!!MISSING MSG!!!";
	
	public String ExpansionHeaderView_ExpansionBoardsDeletedAsWell = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_ExpansionBoardsOnBoardDeletedAsWell = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_ExpansionHeadersNotSupported = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_NoExpansionHeaderSelected = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_RemoveExpansionBoard = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_RemoveExpansionBoardQuery = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_RemoveExpansionHeader = "!!!MISSING MSG!!!";
	public String ExpansionHeaderView_RemoveExpansionHeaderQuery = "!!!MISSING MSG!!!";
	

  	/**
  	 * Texts for the header selection combo: its label, tooltip and the entry shown when no header
  	 * is chosen.
  	 */
  	public String SelectedHeaderComboContribution_HeaderNotSelected = "!!!MISSING MSG!!!";
  	public String SelectedHeaderComboContribution_Label = "!!!MISSING MSG!!!";
  	public String SelectedHeaderComboContribution_Tooltip = "!!!MISSING MSG!!!";

	/**
	 * Returns the messages instance callers should use. It prefers the shared instance and falls
	 * back to the factory only when that instance is null.
	 */
	public static Messages get() {
		// When the shared instance is null, every call goes back to the factory without a locale
		// argument, and nothing is cached here. Two calls may therefore return different objects.
		final Messages res = SWT_SINGLETON != null ? SWT_SINGLETON
				: 
					SWTFactoryProxy.INSTANCE.getLocalizedMessages(
							BUNDLE_NAME, Messages.class);
		// This check runs only when the JVM has assertions enabled. It states that the factory is
		// expected to return a non-null instance, matching the non-null return implied by
		// @NonNullByDefault.
		assert res != null;
		return res;
	}	
	
	
}
