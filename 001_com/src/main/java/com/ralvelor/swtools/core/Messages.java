/*
 * Provides the core tools' UI strings as public String fields on a Messages object, grouped by the
 * class that shows them. When the class loads, one instance is requested from
 * SWTFactoryProxy.INSTANCE for the bundle name, the default locale and this class, and that
 * reference may be null. Callers go through get(), which returns that shared instance when it
 * exists and otherwise asks the proxy for a localized Messages on every call. Any field that the
 * loading code leaves unset keeps its "!!!MISSING MSG!!!" text.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS makes its static helpers, such as NLS.bind, available for filling arguments into a
 * text. The texts themselves are instance fields, so callers read them through an object, for
 * example Messages.get().Bean_Core, and never as static constants.
 */
@NonNullByDefault
public class Messages extends NLS {

	/**
	 * Dotted base name of the bundle, passed to both proxy calls below. The NON-NLS marker tells
	 * Eclipse's string externalization check that this literal is not itself a message to
	 * translate.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.messages"; //$NON-NLS-1$

	/**
	 * Runs once, when Messages is first loaded, so Locale.getDefault() is read at that moment and
	 * later changes to the default locale do not reach this instance. It may hold null, and get()
	 * tests for that case before using it.
	 */
	@Nullable
	public static final Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE
			.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);

	/**
	 * Returns SWT_SINGLETON when it is non-null. Otherwise it calls getLocalizedMessages with the
	 * bundle name and class but no locale, and it repeats that call on every get() because the
	 * result is not stored.
	 */
	public static Messages get() {
		Messages res = SWT_SINGLETON == null ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
				: SWT_SINGLETON;
		// The check runs only when the JVM is started with assertions enabled, for example with
		// -ea. It records that callers of get() rely on receiving a non-null instance.
		assert res != null;
		return res;
	}

	/*
	 * Messages from Bean.java
	 */
	public String Bean_CallFunctionFromInitBoot = "!!!MISSING MSG!!!";
	/**
	 * Every field starts with the same placeholder, so a field that is never assigned shows as
	 * "!!!MISSING MSG!!!" in the UI rather than as null, which keeps string concatenation and
	 * widget setters working.
	 */
	public String Bean_ClockGateEnabled = "!!!MISSING MSG!!!";
	public String Bean_Core = "!!!MISSING MSG!!!";
    public String Bean_DefaultValue = "!!!MISSING MSG!!!";
    public String Bean_DefinePrefix = "!!!MISSING MSG!!!";
    public String Bean_EnableIdentifierInProperties = "!!!MISSING MSG!!!";
	public String Bean_ERRORS = "!!!MISSING MSG!!!";
    public String Bean_ErrorsInConfiguration = "!!!MISSING MSG!!!";
    public String Bean_OnPinIdentifier = "!!!MISSING MSG!!!";
    public String Bean_PinsFunctions = "!!!MISSING MSG!!!";
    public String Bean_SourcesNotGeneratedDifferentSelectedCore = "!!!MISSING MSG!!!";
    public String Bean_WARNINGS = "!!!MISSING MSG!!!";
    public String Bean_WarningsInConfiguration = "!!!MISSING MSG!!!";

	/*
	 * Messages from PeripheralsPinsConfiguration.java
	 */
	public String PeripheralsPinsConfiguration_AddingConfigForSignal = "!!!MISSING MSG!!!";
	/**
	 * Callers compile against these exact field names, so renaming an entry means updating every
	 * use site at the same time.
	 */
	public String PeripheralsPinsConfiguration_AddPeripheralConf = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_AddPinConf = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_AddSignalConf = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_Device = "!!!MISSING MSG!!!";
	public String PeripheralsPinsConfiguration_SelectFunction = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_ToggleSignalsConf = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_RemovePinConf = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_RemoveSignalConf = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_RemovingConfigForSignal = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_Undo_AddPin = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_Undo_RemovePin = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_DirectionSelectionDialog_Message = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_DirectionSelectionDialog_MultiplePeripheralsMessage = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_DirectionSelectionDialog_RoutingInformation = "!!!MISSING MSG!!!";
    public String PeripheralsPinsConfiguration_DirectionSelectionDialog_Title = "!!!MISSING MSG!!!";

	/*
	 * Messages from PeripheralsPinsUtils.java
	 */
	public String PeripheralsPinsUtils_Configured = "!!!MISSING MSG!!!";

	/*
	 * Messages from PeripheralRoutingDialog.java
	 */
	public String PeripheralRoutingDialog_AddSignalsConfig = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_CommaSpace = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_MakeSurePinsInRoutedTable = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_NumOfPin = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_NumOfPins = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_NumOfSignal = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_NumOfSignals = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_RemoveSignalsConfig = "!!!MISSING MSG!!!";

	/*
	 * Messages from PinPeripheralSignalsDialog.java
	 */
	public String PinPeripheralSignalsDialog_Route = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_Unroute = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_AllSignalsOnPin = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_Done = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_FilteredPrphTypeSignals = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_FilteredSignalsOnPin = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_PrphTypeSignals = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_TextInBrackets = "!!!MISSING MSG!!!";
	public String PinPeripheralSignalsDialog_Title = "!!!MISSING MSG!!!";

	/*
	 * Messages from other files
	 */
	public String ItemsDictionaryDirection = "!!!MISSING MSG!!!";
	/**
	 * Names in this group join the ItemsDictionary prefix to the item name with no underscore, and
	 * the same prefix appears again in two later groups. Java requires all field names in the
	 * class to be distinct, so a new entry must not repeat a name from any group.
	 */
	public String ItemsDictionaryIdentifier = "!!!MISSING MSG!!!";
    public String ItemsDictionaryGPIOinitialstate = "!!!MISSING MSG!!!";
    public String ItemsDictionaryGPIOinterrupt = "!!!MISSING MSG!!!";
    public String ItemsDictionaryGPIOoutputinitialstate = "!!!MISSING MSG!!!";
    /**
     * The name is used exactly as spelled, however long it is, and every reference must match it
     * character for character.
     */
    public String ItemsDictionaryItallowsconfigurationofinterruptDMArequestforthepinToenableinterrupteventDMAtransferfromthepininterruptDMAcontrollerhastobeenabledandconfiguredeitherintheapplicationcodeorusingthePeripheralstool = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOpendrain = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOpendraincontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPeripheral = "!!!MISSING MSG!!!";
	public String ItemsDictionaryRouteto = "!!!MISSING MSG!!!";
    public String ItemsDictionaryRoutedPins = "!!!MISSING MSG!!!";
    public String ItemsDictionarySignal = "!!!MISSING MSG!!!";
	public String ItemsDictionarySlewrate = "!!!MISSING MSG!!!";
	public String ItemsDictionarySlewratecontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDrivestrength = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDrivestrengthcontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDoublestrength = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDoublestrengthcontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullselect = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullselectcontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullenable = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullenablecontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPassivefilter = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPassivefiltercontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDigitalfilter = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDigitalfiltercontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryActiveedge = "!!!MISSING MSG!!!";
	public String ItemsDictionaryActiveedgecontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionarySynchronizer = "!!!MISSING MSG!!!";
	public String ItemsDictionarySynchronizercontrol = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPowergroup = "!!!MISSING MSG!!!";
	public String ItemsDictionarySoftwareInputOnField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryHysteresisEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullUpDownConfigField = "!!!MISSING MSG!!!";
    public String ItemsDictionaryPullKeepSelectField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullKeepEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryPullSelectField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOpenDrainEnableField = "!!!MISSING MSG!!!";
	public String ItemsDictionarySpeedField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDriveStrengthField = "!!!MISSING MSG!!!";
	public String ItemsDictionarySlewRateField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryDDRSelectField = "!!!MISSING MSG!!!";
    public String ItemsDictionaryDDRCMOSInputModeField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryOnDieTerminationField = "!!!MISSING MSG!!!";
	public String ItemsDictionaryLabel = "!!!MISSING MSG!!!";

	/*
	 * Messages for PeripheralRoutingDialog.java
	 */
	public String PeripheralRoutingDialog_dedicated = "!!!MISSING MSG!!!";
	public String PeripheralRoutingDialog_DialogTitle = "!!!MISSING MSG!!!";
    public String PeripheralRoutingDialog_SelectAllButtonName = "!!!MISSING MSG!!!";
    public String PeripheralRoutingDialog_RouteAll = "!!!MISSING MSG!!!";
    public String PeripheralRoutingDialog_Text = "!!!MISSING MSG!!!";
    public String PeripheralRoutingDialog_UnselectAllButtonName = "!!!MISSING MSG!!!";
    public String PeripheralRoutingDialog_UnrouteAll = "!!!MISSING MSG!!!";

	/*
	 * Messages for PeripheralSignalPinsDialog.java
	 */
	public String PeripheralSignalPinsDialog_RoutablePinsSignalRoutes = "!!!MISSING MSG!!!";

	/*
	 * Messages for PinPropertiesDialog.java
	 */
	public String PinPropertiesDialog_LabelIdentifier = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_LabelIdentifierTooltip = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_LabelTooltip = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_Label = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_PinPropertiesTitle = "!!!MISSING MSG!!!";
	public String PinPropertiesDialog_Undo_Change = "!!!MISSING MSG!!!";

	/*
	 * Messages from ItemsDictionary.java
	 */
	public String ItemsDictionaryLowVoltageEnableField = "!!!MISSING MSG!!!";
	/**
	 * A second ItemsDictionary group whose names mix lower case and underscores, such as
	 * ItemsDictionarydo_trimField. Callers must use that spelling exactly.
	 */
	public String ItemsDictionarydo_trimField = "!!!MISSING MSG!!!";
	public String ItemsDictionarydo_trim_padnField = "!!!MISSING MSG!!!";

	/*
	 * Messages from CpuHWProxy.java
	 */
	public String CpuHWProxy_Label_AdditionalRegisters = "!!!MISSING MSG!!!";
	public String CpuHWProxy_Label_PeripheralRegisters = "!!!MISSING MSG!!!";

	/*
	 * Messages from ItemsDictionary.java
	 */
	public String ItemsDictionaryMode = "!!!MISSING MSG!!!";
	/**
	 * A third ItemsDictionary group, kept apart from the first two. Where a field is declared in
	 * the class does not change how callers reach it by name.
	 */
	public String ItemsDictionaryInvert = "!!!MISSING MSG!!!";
	public String ItemsDictionaryGlitchfilter = "!!!MISSING MSG!!!";
	public String ItemsDictionaryI2Cslewrate = "!!!MISSING MSG!!!";
	public String ItemsDictionaryI2Cdrivestrength = "!!!MISSING MSG!!!";
	public String ItemsDictionaryI2Cglitchfilter = "!!!MISSING MSG!!!";

	/*
	 * Messages from PinsItemsFactory.java
	 */
	public String PinsItemsFactory_ItemName_Direction = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Identifier = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Label = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Peripheral = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_PinEnable = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_PinName = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_RouteTo = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemName_Signal = "!!!MISSING MSG!!!";
	/**
	 * Tooltips pair with the item names above for Direction, Identifier, Label, Peripheral,
	 * RouteTo and Signal. PinEnable and PinName have only a name, and PinCoords has only a
	 * tooltip, so adding a missing partner means adding a new field.
	 */
	public String PinsItemsFactory_ItemToolTip_Direction = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Identifier = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Label = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Peripheral = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_PinCoords = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_RouteTo = "!!!MISSING MSG!!!";
	public String PinsItemsFactory_ItemToolTip_Signal = "!!!MISSING MSG!!!";
}
