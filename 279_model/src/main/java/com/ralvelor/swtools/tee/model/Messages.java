/*
 * Holds the user-visible texts of the model package as public String fields of a Messages object,
 * named after keys in the bundle com.ralvelor.swtools.tee.model.messages. Loading the class runs
 * the static block. That block first calls NLS initialization for the bundle. It then asks
 * SWTFactoryProxy for an instance for the default locale and keeps it in SWT_SINGLETON. Callers
 * read texts through get(), which returns that stored instance when it is not null and otherwise
 * asks the proxy for localized messages on each call. All fields except
 * MpcRamValidator_ProblemWithSideChannelAttack start with a marker text, so an unfilled key shows
 * as that marker rather than null.
 */
package com.ralvelor.swtools.tee.model;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS so the class can be passed to NLS.initializeMessages. No constructor is declared,
 * and the only instances get() can return are the ones coming back from the two SWTFactoryProxy
 * calls that receive Messages.class.
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties bundle in dotted package form. The same value goes to NLS and to
	 * both proxy calls, so moving or renaming the properties file means changing only this
	 * constant.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.tee.model.messages";

	/**
	 * Final, so it is assigned exactly once, in the static block below. It is marked nullable
	 * because the value from createMessagesForSWT is treated as possibly null, and that is the
	 * case get() handles with its fallback.
	 */
	@Nullable
	private static final Messages SWT_SINGLETON;

	/**
	 * Static entry point for every text lookup, used as Messages.get().SomeKey. When SWT_SINGLETON
	 * is null, each call repeats the proxy lookup and caches nothing. Code that reads many texts
	 * can keep the returned object in a local variable instead of calling again.
	 */
	public static Messages get() {
		// falls back to the localized messages when no SWT instance was created
		Messages res = (SWT_SINGLETON != null) ? SWT_SINGLETON : SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class);
		// Checked only when assertions are enabled. It also tells null analysis, under the
		// package's non-null default, that the reference is non-null, which matches the method's
		// non-null return type.
		assert res != null;
		return res;
	}

	static {
		// Runs once, when the class is first initialized and before any caller's get() can run, so
		// SWT_SINGLETON is settled for all callers. NLS initialization happens before the SWT
		// instance is requested, with this class as the target for the bundle's keys.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
		// The default locale is read only here. A later change of the JVM default locale does not
		// affect SWT_SINGLETON, which keeps the texts of the locale that was current when the
		// class loaded.
		Locale locale = Locale.getDefault();
		// Narrows the library's return value for null analysis before it is handed to the proxy.
		assert locale != null;
		// The result is stored even when it is null. A null does not fail class loading; it only
		// sends every later get() call to getLocalizedMessages.
		SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
	}

	/**
	 * Each public String field is one message key, and its field name matches the key in the
	 * bundle. The initial value is a marker that stays in place when no text is supplied for that
	 * key. Keys are grouped by a shared prefix such as Access_, MemMapCell_ or MemoryProblem_.
	 */
	public String Access_Template = "!!!MISSING MSG!!!";
	public String Access_Template_Security_Level = "!!!MISSING MSG!!!";
	public String AGenericRdcChecker_AreaNotCoveredAcccessDenied = "!!!MISSING MSG!!!";
	public String AGenericRdcSecurityPeripheralConfig_Xrdc2CheckDisabled = "!!!MISSING MSG!!!";
	public String AGenericRdcSecurityPeripheralConfig_MdacDisabled = "!!!MISSING MSG!!!";

	/**
	 * These are non-final instance fields rather than static ones. Each Messages object therefore
	 * carries its own copy of every text, and whatever fills an instance can replace these
	 * defaults for that object alone.
	 */
	public String AhbMemoryAccess_Description_SecCheckDisabled = "!!!MISSING MSG!!!";

	public String AttrUnitBaseMemoryAccess_ProblemMessage_ExpectedAccessDiffersFromActual = "!!!MISSING MSG!!!";
	public String AttrUnitBaseMemoryAccess_ProblemMessage_ExpectedAccessLessRestricitveThanActual = "!!!MISSING MSG!!!";
	public String AttrUnitBaseMemoryAccess_ProblemMessage_NoConfigurationForRegion = "!!!MISSING MSG!!!";

	public String ConfigTooltip_InstructionFetch = "!!!MISSING MSG!!!";
	public String ConfigTooltip_MasterType = "!!!MISSING MSG!!!";
	public String ConfigTooltip_MasterDerivedSecurity = "!!!MISSING MSG!!!";
	public String ConfigTooltip_SecAttrUnitType = "!!!MISSING MSG!!!";	
	public String ConfigTooltip_StrictMode = "!!!MISSING MSG!!!";	

	/**
	 * The fields are public and mutable. Assigning to one changes the text for every caller
	 * holding the same object, which includes everyone reading through SWT_SINGLETON.
	 */
	public String CrossbarSwitch_ProblemResource_DuplicatedPriority = "!!!MISSING MSG!!!";
	public String CrossbarSwitch_ProblemMessage_DuplicatedPriority = "!!!MISSING MSG!!!";

	public String GenericRdc_DefaultDomainName = "!!!MISSING MSG!!!";

	public String GenericRdcMemoryAccess_ProblemResolution_EnableMemoryRegion = "!!!MISSING MSG!!!";
	public String GenericRdcMemoryAccess_ProblemResolution_EnablePeripheral = "!!!MISSING MSG!!!";

	public String GlobalOption_Hint_AffectedBitFld = "!!!MISSING MSG!!!";
	public String GlobalOption_Hint_AffectedPrph = "!!!MISSING MSG!!!";
	public String GlobalOption_Hint_AffectedReg = "!!!MISSING MSG!!!";
	public String GlobalOption_Hint_BitFieldValue = "!!!MISSING MSG!!!";
	public String GlobalOption_Hint_DescCurValue = "!!!MISSING MSG!!!";
	public String GlobalOption_Title_EnablePeriph = "!!!MISSING MSG!!!";	

	public String GlobalOptionsConfig_LegacySourceNames_Label = "!!!MISSING MSG!!!";
	public String GlobalOptionsConfig_LegacySourceNames_Tooltip = "!!!MISSING MSG!!!";
	public String GlobalOptionsConfig_OutputType_Label = "!!!MISSING MSG!!!";
	public String GlobalOptionsConfig_OutputType_Tooltip = "!!!MISSING MSG!!!";
	public String GlobalOptionsConfig_StateNotRecommended_AhbSecureCheckingOff = "!!!MISSING MSG!!!";	

	public String GenericRdcCheckerConfig_ProblemMessage_SelectedTemplateDoesNotExist = "!!!MISSING MSG!!!";
	public String GenericRdcCheckerConfig_QuickFix_SetTemplateTo = "!!!MISSING MSG!!!";

	public String Masking_Allow = "!!!MISSING MSG!!!";
	public String Masking_Deny = "!!!MISSING MSG!!!";

	public String McuxIdeProject = "!!!MISSING MSG!!!";

	/**
	 * Keys whose names share a stem but differ in case, such as MemMapCell_Description_checkMode
	 * next to MemMapCell_Description_NStoS, are matched by exact field name. The bundle entry must
	 * therefore use the same capitalization.
	 */
	public String MemMapCell_Description_AccessBlocked = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_Core0_NStoS = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_SimpleSmart_NStoS = "!!!MISSING MSG!!!";	
	public String MemMapCell_Description_NStoS = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_StoNS = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_ApuRegionEncryptEnabled = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_ApuRegionLocked = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_AttrUnitConfig = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_AttrUnitDisabled = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_AttrUnitsConfig = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_AhbSecurityControllerConfig = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_AhbSecurityControllerOption_Enabled = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_AhbSecurityControllerOption_Disabled = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_checkMode = "!!!MISSING MSG!!!";	
	public String MemMapCell_Description_checkMode_strict = "!!!MISSING MSG!!!";	
	public String MemMapCell_Description_checkMode_nonStrict = "!!!MISSING MSG!!!";	
	public String MemMapCell_Description_NoAccess = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_NSCforVeneerOnly = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_ResultingAccess = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_ResultingAccess_Inaccessible = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_ResultingAccess_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapCell_Description_SGinstructionOnly = "!!!MISSING MSG!!!";
	public String MemMapCell_RegionAddrRange_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapCell_Result_NoAccess = "!!!MISSING MSG!!!";	
	public String MemMapCell_SecLevel_Empty_Tooltip = "!!!MISSING MSG!!!";	
	public String MemMapCell_SecLevel_Empty_Text = "!!!MISSING MSG!!!";	
	public String MemMapCell_SecLevel_NoAccess = "!!!MISSING MSG!!!";
	public String MemMapCell_SecLevel_NotApplicable = "!!!MISSING MSG!!!";
	public String MemMapCell_SecLevel_NotApplicable_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapCell_SelSecLevel_Tooltip = "!!!MISSING MSG!!!";	
	public String MemMapCell_SelSecLevelNotAffected_Tooltip = "!!!MISSING MSG!!!";	
	public String MemMapCell_Status_BlockingAccess = "!!!MISSING MSG!!!";
	public String MemMapCell_Status_PreventingAccess = "!!!MISSING MSG!!!";	

	/**
	 * Title and tooltip keys come in pairs per column, for example MemMapColumn_Mdac_Title with
	 * MemMapColumn_Mdac_Tooltip. The one exception is MemMapColumn_Result_Access_Title, which has
	 * no tooltip key.
	 */
	public String MemMapColumn_AhbMpcPpc_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_AhbMpcPpc_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Result_Access_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Idau_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Idau_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Mbc_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Mbc_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_MbcMrc_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_MbcMrc_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Mdac_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Mdac_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Msw_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Msw_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Sau_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Sau_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_SauIdau_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_SauIdau_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Xrdc2_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Xrdc2_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Xtrdc_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Xtrdc_Tooltip = "!!!MISSING MSG!!!";
	public String MemMapColumn_Rdc_Title = "!!!MISSING MSG!!!";
	public String MemMapColumn_Rdc_Tooltip = "!!!MISSING MSG!!!";

	public String MemoryAttributes_ProblemResource = "!!!MISSING MSG!!!";

	/**
	 * Not every key in this group carries the MemoryProblem_ prefix.
	 * Problem_Descr_DuplicatedProperty and Problem_Descr_InvalidIdentifier sit here with the
	 * shorter prefix, so a search by the longer prefix misses them.
	 */
	public String MemoryProblem_Descr_AddrAlignOnSize = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_AddressAlign = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_AddrExceedsLastArea = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_AddrExceedsLimitAddr = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_AddrOutOfRegion = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_RangeOutsideMemoryMap = "!!!MISSING MSG!!!";
	public String Problem_Descr_DuplicatedProperty = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_EndAddrNotAligned = "!!!MISSING MSG!!!";
	public String Problem_Descr_InvalidIdentifier = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_MinSize = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_MpuAccessNotAllowed = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_NegativeAddress = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_NscRegionOutsideMemory = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_NscWithUnsecureRegion = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_NscWithSecureIdau = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_OverlapWithNext = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_OverlapWithPrev = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_OverlapWithSecure = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_RegionExceedsAddrSpace = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_RegionSecurityMismatch = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_SauRegionIgnored = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_SizePowerOfValue = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_SizeAlign = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_StartAddrNotAligned = "!!!MISSING MSG!!!";
	public String MemoryProblem_Descr_UnsatisfiedSecFeatures = "!!!MISSING MSG!!!";

	public String MemoryProblem_Resolution_AutoConfigSauRegion = "!!!MISSING MSG!!!";
	public String MemoryProblem_Resolution_Enable = "!!!MISSING MSG!!!";
	public String MemoryProblem_Resolution_EnableSauRegion = "!!!MISSING MSG!!!";
	public String MemoryProblem_Resolution_SetItemTo = "!!!MISSING MSG!!!";
	public String MemoryProblem_Resolution_SetSecInSauRegion = "!!!MISSING MSG!!!";
	public String MemoryProblem_Resolution_SetSecLevelIn = "!!!MISSING MSG!!!";
	public String MemoryProblem_Resolution_SetSecLevelInCorrespondingRegions = "!!!MISSING MSG!!!";

	/**
	 * The Descr, Resolution and Source groups are separate fields. A problem's description,
	 * proposed correction and source label are therefore localized as independent entries.
	 */
	public String MemoryProblem_Source_Address = "!!!MISSING MSG!!!";
	public String MemoryProblem_Source_EndAddress = "!!!MISSING MSG!!!";
	public String MemoryProblem_Source_Size = "!!!MISSING MSG!!!";

	public String MemoryRegion = "!!!MISSING MSG!!!";
	public String MemoryRegionAtIndex = "!!!MISSING MSG!!!";
	public String MemoryRegionAtOffset = "!!!MISSING MSG!!!";

	public String MpcPpcChecker_NotAllowedMessage_SameSecurityLevelNecessary = "!!!MISSING MSG!!!";
	public String MpcPpcChecker_NotAllowedMessage_UserAccessToPrivilegedResource = "!!!MISSING MSG!!!";

	public String MpuBankConfig_ProblemMessage_SrdTooManyBitsSpecified = "!!!MISSING MSG!!!";
	public String MpuBankConfig_ProblemShareability_StronglyOrderedMemoryAlwaysShareable = "!!!MISSING MSG!!!";
	public String MpuBankConfig_ProblemSource_Srd = "!!!MISSING MSG!!!";
	public String MpuBankConfig_ProblemSrd_SrdNotApplicable = "!!!MISSING MSG!!!";

	public String MpuChecker_NotAllowedMessage_NoRegionDefinedAndDefaultMapIsOff = "!!!MISSING MSG!!!";

	public String MpuMemoryAccess_Executable = "!!!MISSING MSG!!!";
	public String MpuMemoryAccess_ProblemResolution_SetAccessPermissionsTo = "!!!MISSING MSG!!!";
	public String MpuMemoryAccess_ProblemResolution_SetExecutableTo = "!!!MISSING MSG!!!";
	public String MpuMemoryAccess_ReadOnly = "!!!MISSING MSG!!!";
	public String MpuMemoryAccess_SelectedMemoryAttribtue = "!!!MISSING MSG!!!";
	public String MpuMemoryAccess_Shareability = "!!!MISSING MSG!!!";
	public String MpuMemoryAccess_ToolTip_NoRegion = "!!!MISSING MSG!!!";

	public String OutputType_CCode_Description = "!!!MISSING MSG!!!";
	public String OutputType_CCode_Name = "!!!MISSING MSG!!!";
	public String OutputType_RomPreset_Description = "!!!MISSING MSG!!!";
	public String OutputType_RomPreset_Name = "!!!MISSING MSG!!!";

	/**
	 * Adding a key means adding a field here and an entry with the same name in the bundle. A
	 * field without a bundle entry keeps its marker text.
	 */
	public String ProblematicConfig_ProblemMessage_InterruptHandling = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_PinMasking = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_InterruptSecurityMismatch = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_SlaveSecurityMismatch = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_MasterDomainAssignment = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_MasterDomainAvailability = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemResource_ConfigurationOfDomain = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemResource_InterruptConfigurationOf = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemResource_PinMaskConfigurationOf = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_SecureMpuNsSauIdau = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemResource_SlaveConfigurationOf = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemResource_OverlappingRegion = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_OverlappingRegion = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemResource_TsmEnabled = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemResolution_setSecureSelection = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_ErrorsInConfiguration = "!!!MISSING MSG!!!";
	public String ProblematicConfig_ProblemMessage_PrivilegedModeRestriction = "!!!MISSING MSG!!!";	


	public String ProblemProperty_Id = "!!!MISSING MSG!!!";
	public String ProblemProperty_Name = "!!!MISSING MSG!!!";

	public String Problem_GlobalOption = "!!!MISSING MSG!!!";

	public String Problem_Resolution_EnableGlobalOption = "!!!MISSING MSG!!!";
	public String Problem_Resolution_SetHandling = "!!!MISSING MSG!!!";
	public String Problem_Resolution_SetPinMasking = "!!!MISSING MSG!!!";
	public String Problem_Resolution_SetSecurity = "!!!MISSING MSG!!!";

	public String DisableableConfig_StateNotRecommended_PeriphDisabled = "!!!MISSING MSG!!!";
	
	public String SauRegionExemptFromChecksValidator_ProblemAreaExemptFromSecurityCheckingForInstructionFetchOnly = "!!!MISSING MSG!!!";
	public String SauRegionExemptFromChecksValidator_ProblemAreaExemptFromSecurityCheckingHeader = "!!!MISSING MSG!!!";
	
	/**
	 * Starts as empty text instead of the marker. If the bundle lacks this key, the result is
	 * blank rather than the visible marker string.
	 */
	public String MpcRamValidator_ProblemWithSideChannelAttack = "";
	
	public String Security_Level = "!!!MISSING MSG!!!";
	
	public String Summary_SauRegionsEnabled = "!!!MISSING MSG!!!";
	public String Summary_SauState = "!!!MISSING MSG!!!";
	public String Summary_Subdomains = "!!!MISSING MSG!!!";		
	public String Summary_UserMemoryRegions = "!!!MISSING MSG!!!";

	public String TeeConfigTooltipCreator_No = "!!!MISSING MSG!!!";
	public String TeeConfigTooltipCreator_Yes = "!!!MISSING MSG!!!";


	public String ToolchainProblem_NotSecure = "!!!MISSING MSG!!!";

	public String UserTextForUserMemoryRegion = "!!!MISSING MSG!!!";

	/**
	 * Plural and _Singular_ variants are distinct keys, and each form needs its own bundle entry.
	 */
	public String TeeProfile_Description_Mpu = "!!!MISSING MSG!!!";
	public String TeeProfile_Description_Singular_Mpu = "!!!MISSING MSG!!!";
	public String TeeProfile_TeeContainsErrorsMessage = "!!!MISSING MSG!!!";
	public String TeeProfile_TeeContainsWarningsMessage = "!!!MISSING MSG!!!";
	public String TeeProfile_Title_Mpu = "!!!MISSING MSG!!!";
	public String TeeProfile_Title_Singular_Mpu = "!!!MISSING MSG!!!";

	public String TeeToolTipableFormatter_AccessTemplateId = "!!!MISSING MSG!!!";
	public String TeeToolTipableFormatter_AccessTemplate = "!!!MISSING MSG!!!";
	public String TeeToolTipableFormatter_FormatDescriptionId = "!!!MISSING MSG!!!";

	public String TemplateConfig_ProblemMessage_DuplicateResultingDid = "!!!MISSING MSG!!!";
	/**
	 * ProblemResolutionMessage_SetIdTo and ProblemResolutionMessage_SetPropertyTo sit among the
	 * TemplateConfig_ keys without that prefix, as does Problem_Resolution_SetDomainTo.
	 */
	public String ProblemResolutionMessage_SetIdTo = "!!!MISSING MSG!!!";
	public String ProblemResolutionMessage_SetPropertyTo = "!!!MISSING MSG!!!";
	public String TemplateConfig_ProblemResolutionMessage_SetDomainIdSelectTo = "!!!MISSING MSG!!!";
	public String Problem_Resolution_SetDomainTo = "!!!MISSING MSG!!!";
	public String TemplateConfig_ProblemResource_Name = "!!!MISSING MSG!!!";
	public String TemplateConfig_ProblemResource = "!!!MISSING MSG!!!";

	/**
	 * Lookup goes by field name, not by position, so new keys can be placed anywhere among the
	 * fields.
	 */
	public String UserMemoryRegion_ProblemResource = "!!!MISSING MSG!!!";

}
