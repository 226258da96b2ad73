package com.ralvelor.swtools.quadspi.utils;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.ArrayStructure;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.SettingOptions;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.TextSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRegister;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.binders.BitfieldDataBinder;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.BitfieldDataModel;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.model.RegisterDataModel;
import com.ralvelor.swtools.quadspi.views.ArraySettingNode;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIComponents;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.GridPane;

/**
 * Try to hold most of the logic required for the QuadSPI module.
 *
 */
public class QuadSPIUtils {


    /**
     * Checks if a configuration component is visible or not according to current not disable states selections.
     *
     * @param componentSetting		Component which should be checked for its visibility.
     *
     * @return boolean				Condition which specifies if the given configuration components is visible or not.
     */
    public static boolean isComponentVisible(ABaseComponentSetting componentSetting) {

		// Loop through conditions which specify if given configuration component is visible or not.
		boolean currentState = true;
		for (ABaseComponentSetting.VisibleCondition condition : componentSetting.getVisibleConditionsList()) {
			String fieldId = condition.getFieldId();
			String fieldValue = condition.getFieldValue();

			// Current condition value obtained from current not disable state selection.
			Boolean conditionVal;

			// Check current not disable components state of the QuadSPI module in "generalParams".
			List<StructSetting> structSettingsList = QuadSPIController.getInstance().getQuadSPIXmlConfig()
					.getQuadSPIComponents().getGeneralParamsSetting().getStructSettingsList();

			for (StructSetting structSetting : structSettingsList) {
				BoolSetting boolSetting = structSetting.getBoolSettingById(fieldId);

				// A condition whose field is missing from every struct, or whose field is
				// currently disabled, leaves the state unchanged. With no conditions at all the
				// component is visible.
				if (boolSetting != null && boolSetting.getCurrentDisableState().get() == false) {
					// "true" and "false" boolean words should not be localized.
					if ("true".equalsIgnoreCase(fieldValue)) {
						// Any field value other than "true" in some letter case counts as false,
						// including null, since the literal is on the left.
						conditionVal = Boolean.valueOf(true);
					} else {
						conditionVal = Boolean.valueOf(false);
					}
					// Update current state according to the observed condition.
					if(conditionVal.booleanValue() != boolSetting.getCurrentSelection()){
						// A condition value of true requires the selection to equal the field
						// value, and false requires it to differ. Each condition can only clear
						// currentState, never set it back.
						currentState &= !condition.getValue().booleanValue();
					} else {
						currentState &= condition.getValue().booleanValue();
					}
					continue;
				}

				EnumSetting enumSetting = structSetting.getEnumSettingById(fieldId);
				if (enumSetting != null && enumSetting.getCurrentDisableState().get() == false) {
					// Update current state according to the observed condition.
					if (fieldValue.equalsIgnoreCase(enumSetting.getCurrentSelection())) {
						currentState &= condition.getValue().booleanValue();
					} else {
						currentState &= !condition.getValue().booleanValue();
					}
					continue;
				}

				IntegerSetting integerSetting = structSetting.getIntegerSettingById(fieldId);
				if (integerSetting != null && integerSetting.getCurrentDisableState().get() == false) {
					// Integer conditions whose field value fails the hex check are ignored rather
					// than counted as a mismatch.
					if(NumberFormatValidator.isValidHexadecimal(fieldValue)) {
						if (Long.decode(fieldValue).longValue() == integerSetting.getValueToWrite()) {
							currentState &= condition.getValue().booleanValue();
						} else {
							currentState &= !condition.getValue().booleanValue();
						}
					}
				}
			}
		}
		return currentState;
	}

	/**
	 * Checks if a configuration component is disabled or not according to current not disable states selections.
	 * Once the component is found disabled by a condition that has a component value, that value is set
	 * as the value to write of the component.
	 *
	 * @param componentSetting	Component which should be checked.
	 *
	 * @return boolean			Indicates whether component is disabled or not.
	 */
	public static boolean isComponentDisabled(ABaseComponentSetting componentSetting) {
		boolean state = false;
		long valueToWrite = 0;

		// Loop through conditions of type <disable> which specify if given configuration component is disabled or not.
		for (ABaseComponentSetting.DisableCondition condition: componentSetting.getDisableConditionsList()){
			String fieldId =  condition.getFieldId();
			String fieldValue = condition.getFieldValue();

			// Current value obtained from current not disable state selection.
			Boolean conditionVal;

			// Search corresponding current not disable state selection in "generalParams".
			List<StructSetting> generalParamsStructs = QuadSPIController.getInstance().getQuadSPIXmlConfig().getQuadSPIComponents()
        			.getGeneralParamsSetting().getStructSettingsList();

			for (StructSetting structSetting: generalParamsStructs){
				BoolSetting boolSetting = structSetting.getBoolSettingById(fieldId);

				if (boolSetting != null && boolSetting.getCurrentDisableState().get() == false) {
					// "true" and "false" boolean words should not be localized.
					if ("true".equalsIgnoreCase(fieldValue)){
						conditionVal = Boolean.valueOf(true);
					}
					else{
						conditionVal = Boolean.valueOf(false);
					}
					// Update current state according to the observed condition.
					state = state || conditionVal.booleanValue() == boolSetting.getCurrentSelection();
					continue;
				}

				EnumSetting enumSetting = structSetting.getEnumSettingById(fieldId);
				if (enumSetting != null && enumSetting.getCurrentDisableState().get() == false){
					// Update current state according to the observed condition.
					state = state || fieldValue.equalsIgnoreCase(enumSetting.getCurrentSelection());
					continue;
				}

				IntegerSetting integerSetting = structSetting.getIntegerSettingById(fieldId);
				if (integerSetting != null && integerSetting.getCurrentDisableState().get() == false) {
					if(NumberFormatValidator.isValidHexadecimal(fieldValue)) {
						// Update current state according to the observed condition.
						state = state || Long.decode(fieldValue).longValue() == integerSetting.getValueToWrite();
					}
				}
			}
			// The disabled state carries over from earlier conditions. So once any condition has
			// matched, the first condition reached that has a component value supplies the value
			// to write, and the remaining conditions are skipped. Long.decode throws
			// NumberFormatException if that component value is not a decimal, hex or octal
			// literal.
			String valueToWriteStr = condition.getComponentValue();
			if (state && valueToWriteStr != null) {
				valueToWrite = Long.decode(valueToWriteStr);
				componentSetting.setValueToWrite(valueToWrite);
				return state;
			}
		}
		return state;
	}

	/**
	 * Updates disable state of the given structSetting and, if it is not disabled, of its children.
	 * @param structSetting
	 */
	public static void updateStructSettingDisableState(StructSetting structSetting) {
		boolean structSettingState = QuadSPIUtils.isComponentDisabled(structSetting);
		// Children are re-evaluated only while the struct is enabled. A disabled struct leaves
		// their previous disable states as they were, and the struct's own state is stored last.
		if(!structSettingState) {
			for(BoolSetting boolSetting : structSetting.getBoolSettingList()) {
				boolSetting.setCurrentDisableState(QuadSPIUtils.isComponentDisabled(boolSetting));
			}
			for(EnumSetting enumSetting : structSetting.getEnumSettingList()) {
				enumSetting.setCurrentDisableState(QuadSPIUtils.isComponentDisabled(enumSetting));
			}
			for(IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				integerSetting.setCurrentDisableState(QuadSPIUtils.isComponentDisabled(integerSetting));
			}
		}
		structSetting.setCurrentDisableState(structSettingState);
	}

    public static RegisterDataModel createRegisterDataModel(RegisterSetting regSetting,  RegisterInfo registerInfo) {
    	RegisterDataModel dataModel = new RegisterDataModel(regSetting.getName(), "0x" + Long.toHexString(0),
    			registerInfo.getDescription(), regSetting.getOffsetValue(), regSetting.getSizeValueInBytes());

    	// Visibility is evaluated once from the register's visible conditions when the model is
    	// built, and the shown value starts as "0x0".
    	dataModel.setVisible(QuadSPIUtils.isComponentVisible(regSetting));

    	List<BitFieldInfo> bitFieldsList = new ArrayList<BitFieldInfo>(registerInfo.getBitfields().values());
        Collections.sort(bitFieldsList, BitFieldInfo.compareByOffsetDescending);
        // The register size is used as a bit count, so it must be a literal that Integer.decode
        // accepts.
        List<BitFieldInfo> completeBitFieldsList = getCompleteBitFieldsList(bitFieldsList, Integer.decode(registerInfo.getSize()));

        for (BitFieldInfo bitFieldInfo : completeBitFieldsList) {
        	BitfieldDataBinder bitFieldDataBinder = createBitfieldDataBinder(bitFieldInfo);
        	dataModel.getBitfieldsList().add(bitFieldDataBinder);
        }

    	return dataModel;
    }

	/**
	 * Fills the gaps between the given bit fields (and up to the register size) with reserved bit fields.
	 */
	private static List<BitFieldInfo> getCompleteBitFieldsList(List<BitFieldInfo> bitFieldsList, int regNoBits) {
		List<BitFieldInfo> newBitFieldsList = new ArrayList<BitFieldInfo>();
		int currentOffset = 0;
		// Walks the descending list from its end, so fields are visited from the lowest offset up
		// and currentOffset is always the first bit not yet covered. For example, a 32-bit
		// register with fields at offset 0 (width 4) and offset 8 (width 8) gets reserved fields
		// at offset 4 (width 4) and offset 16 (width 16).
		for(int i = bitFieldsList.size() - 1; i >= 0; i--) {
			BitFieldInfo bitField = bitFieldsList.get(i);
			short bitFieldOffset = Short.decode(bitField.getOffset()).shortValue();
			short bitFieldWidth = Short.decode(bitField.getWidth()).shortValue();
			if(currentOffset != bitFieldOffset) {
				BitFieldInfo newBitFieldInfo = BootUtils.createReservedBitField(currentOffset, bitFieldOffset - currentOffset);
				newBitFieldsList.add(newBitFieldInfo);
				currentOffset = bitFieldOffset;
			}
			newBitFieldsList.add(bitField);
			currentOffset += bitFieldWidth;
		}

		// With an empty field list this adds one reserved field covering the whole register.
		if (currentOffset != regNoBits) {
			BitFieldInfo newBitFieldInfo = BootUtils.createReservedBitField(currentOffset, regNoBits - currentOffset);
			newBitFieldsList.add(newBitFieldInfo);
		}

        // Restores descending offset order, so the register's top bits come first in the binders
        // added by createRegisterDataModel.
        Collections.sort(newBitFieldsList, BitFieldInfo.compareByOffsetDescending);
		return newBitFieldsList;
	}

	private static BitfieldDataBinder createBitfieldDataBinder(BitFieldInfo bitFieldInfo) {

		BitfieldDataBinder bitfieldDataBinder = new BitfieldDataBinder(createBitfieldDataModel(bitFieldInfo));
		long resetValue = bitFieldInfo.getResetValue();
		// A zero reset value becomes one '0' per bit, so width 3 gives "000".
		if(resetValue == 0) {
			StringBuilder newResetValue = new StringBuilder();
			for(int i=0; i < Short.decode(bitFieldInfo.getWidth()).shortValue(); i++) {
				newResetValue.append(resetValue);
			}
			bitfieldDataBinder.setValue(bitfieldDataBinder.getValue(), newResetValue.toString());
		} else {
			bitfieldDataBinder.setValue(bitfieldDataBinder.getValue(), UtilsText.safeString(Long.toBinaryString(resetValue)));
		}

		setBitfieldValueAsStringBinary(bitFieldInfo, bitfieldDataBinder, resetValue);
		return bitfieldDataBinder;
	}

	private static BitfieldDataModel createBitfieldDataModel(BitFieldInfo bitFieldInfo) {
		BitfieldDataModel bitfieldDataModel;

    	// Read-only bit fields are shown under the reserved label instead of their own name.
    	if (bitFieldInfo.getAccess() == AccessMode.MODE_RO) {
    		bitfieldDataModel = new BitfieldDataModel
        			(bitFieldInfo,
        			UtilsText.safeString(Messages.ReservedLbl),
        			BootUtils.getBinaryStringFromLongValue(0, Short.decode(bitFieldInfo.getWidth()).shortValue()),
        			bitFieldInfo.getDescription());

    	} else {
    		bitfieldDataModel = new BitfieldDataModel
        			(bitFieldInfo,
        			bitFieldInfo.getName(),
        			BootUtils.getBinaryStringFromLongValue(0, Short.decode(bitFieldInfo.getWidth()).shortValue()),
        			bitFieldInfo.getDescription());
    	}

    	StringBuilder newDescription = addBitsOffsetInDescription(bitFieldInfo);
    	bitfieldDataModel.setDescription(newDescription.toString());
    	return bitfieldDataModel;
    }

    private static StringBuilder addBitsOffsetInDescription(BitFieldInfo bitFieldInfo) {
    	StringBuilder newDescription = new StringBuilder();
    	// Any text from the first "(" + BitStr onward is dropped before the position prefix is
    	// inserted at the start.
    	if (bitFieldInfo.getDescription().contains("(" + Messages.BitStr)) {
            newDescription.append(bitFieldInfo.getDescription().substring(0, bitFieldInfo.getDescription().indexOf(
            		"(" + Messages.BitStr)));
    	} else {
    		newDescription.append(bitFieldInfo.getDescription());
    	}

        short bitFieldOffset = Short.decode(bitFieldInfo.getOffset()).shortValue();
		short bitFieldWidth = Short.decode(bitFieldInfo.getWidth()).shortValue();

		// Add bit position information (e.g. "(Bits 7-1)").
		if (bitFieldWidth == 1) {
		    newDescription.insert(0,
		            "(" + Messages.BitStr + " " + bitFieldOffset + ")" + " ");
		} else {
		    // The high bit is offset + width - 1, so offset 1 and width 7 give "7-1".
		    newDescription.insert(0,
		            "(" + Messages.BitsStr + " " + (bitFieldOffset + bitFieldWidth - 1) + "-"
		                    + bitFieldOffset + ")" + " ");
		}
		return newDescription;
	}

	private static void setBitfieldValueAsStringBinary(BitFieldInfo bitFieldInfo, BitfieldDataBinder bitfieldDataBinder,
			long resetValue) {
		StringBuilder newResetValue = new StringBuilder();
		short bitFieldWidth = Short.decode(bitFieldInfo.getWidth());
		if(resetValue == 0) {
			for(int i=0; i < bitFieldWidth; i++) {
				newResetValue.append(resetValue);
			}
			bitfieldDataBinder.setValue(bitfieldDataBinder.getValue(), newResetValue.toString());
			return;
		}
		// Long.toBinaryString drops leading zeros (5 gives "101"), so the string is brought to the
		// field width by fillBitfieldValueBasedOnEndianness. A negative value yields 64 digits.
		newResetValue.append(UtilsText.safeString(Long.toBinaryString(resetValue)));
        BootUtils.fillBitfieldValueBasedOnEndianness(newResetValue, bitFieldWidth);
		bitfieldDataBinder.setValue(bitfieldDataBinder.getValue(), newResetValue.toString());
	}

	/**
     * Gets QuadSPIComponents element from QuadSPIConfiguration.
     *
     * @return QuadSPIComponents
     */
	public static QuadSPIComponents getQuadSpiXmlComponents(){
		return QuadSPIController.getInstance().getQuadSPIXmlConfig().getQuadSPIComponents();
	}

	/**
     * Gets ConstraintsSetting element from QuadSPIConfiguration.
     *
     * @return ConstraintsSetting or null
     */
	public static @Nullable ConstraintsSetting getQuadSpiConstraints(){
		return QuadSPIController.getInstance().getQuadSPIXmlConfig().getConstraints();
	}

	/**
	 * Gets integer constraints from quadSPIConfig and adds them to given arrayItem.
	 *
	 * @param arrayItem {@link ArrayDataBinder} to which the constraints are added.
	 */
	public static void addArrayItemIntegerConstraints(ArrayDataBinder arrayItem){
		ConstraintsSetting quadSpiConstraints = QuadSPIUtils.getQuadSpiConstraints();
		// With no constraints section the item is left unchanged.
		if(quadSpiConstraints == null){
			return;
		}

		for(IntegerSetting integerSetting : arrayItem.getIntegerSettings()){
			for(ConstraintsRefs.LimitValuesRef limitValuesRef : integerSetting.getLimitValuesRefs()){
				LimitValuesSetting limitValues = quadSpiConstraints.getLimitValuesById(limitValuesRef.getLimitValuesReference());
				// References that do not resolve to a constraint are skipped.
				if(limitValues != null){
					arrayItem.addLimitValuesConstraint(limitValues);
				}
			}

			for(ConstraintsRefs.AlignToValueRef alignToValueRef: integerSetting.getAlignToValueRefs()){
				AlignToValueSetting alignToValue = quadSpiConstraints.getAlignToValueSettingById(alignToValueRef.getAlignToValueReference());
				if(alignToValue != null){
					arrayItem.addAlignToValueConstraint(alignToValue);
				}
			}
		}
	}

	/**
	 * Checks if QuadSPIController problems manager has any problems for arrayItems linked to current arraySettingNode.
	 *
	 * @param arraySettingNode arraySettingNode whose array items are checked.
	 * @return <code>true</code> if one of the arrayItems linked to current arraySettingNode has errors.
	 */
	public static boolean hasArraySettingNodeErrors(ArraySettingNode arraySettingNode){

		// Loop through all array items node.
		for(ArrayDataView arrayItem : arraySettingNode.getTableData()){

			// Loop through all problems that might appear in problems manager.
			for(QuadSPIProblem problem : QuadSPIController.getInstance().getProblemsManager().getUnmodifiableProblemsList()){

				// Check if problem is added for current observed arrayItem.
				if(problem.getProblemSource().equals(arrayItem.getDataBinder())){
					// The first problem whose source equals an item's data binder is enough.
					// Remaining items and problems are not examined.
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Updates disable states of array items.
	 *
	 * @param arrayItem {@link ArrayDataBinder}
	 */
	public static void updateArrayItemComponentsState(ArrayDataBinder arrayItem){

		// BoolSettings
		for(BoolSetting boolSetting : arrayItem.getBoolSettings()){
			// Components without enable states are skipped and keep whatever disable state they
			// already had.
			if(!boolSetting.getEnableStatesList().isEmpty()){
				boolean stateAccordingArrayItemSettings = BootUtils.isEnabledArrayItemComponent(arrayItem, boolSetting);
				boolean stateAccordingGeneralParams = getStateAccordingToGeneralParams(boolSetting);
				// The component is disabled unless both the array item's own settings and
				// generalParams enable it. The non-short-circuit & evaluates both sides.
				boolSetting.setCurrentDisableState(!(stateAccordingArrayItemSettings & stateAccordingGeneralParams));
			}
		}

		// EnumSettings and Items
		for(EnumSetting enumSetting : arrayItem.getEnumSettings()){
			if(!enumSetting.getEnableStatesList().isEmpty()){
				boolean stateAccordingArrayItemSettings = BootUtils.isEnabledArrayItemComponent(arrayItem, enumSetting);
				boolean stateAccordingGeneralParams = getStateAccordingToGeneralParams(enumSetting);
				enumSetting.setCurrentDisableState(!(stateAccordingArrayItemSettings & stateAccordingGeneralParams));
			}

			for(EnumSetting.ItemSetting itemSetting : enumSetting.getItems()){
				if(!itemSetting.getEnableStatesList().isEmpty()){
					boolean stateAccordingArrayItemSettings = BootUtils.isEnabledArrayItemComponent(arrayItem, itemSetting);
					boolean stateAccordingGeneralParams = getStateAccordingToGeneralParams(itemSetting);
					itemSetting.setCurrentDisableState(!(stateAccordingArrayItemSettings & stateAccordingGeneralParams));
				}
			}
		}

		// IntegerSettings
		for(IntegerSetting integerSetting : arrayItem.getIntegerSettings()){
			if(!integerSetting.getEnableStatesList().isEmpty()){
				boolean stateAccordingArrayItemSettings = BootUtils.isEnabledArrayItemComponent(arrayItem, integerSetting);
				boolean stateAccordingGeneralParams = getStateAccordingToGeneralParams(integerSetting);
				integerSetting.setCurrentDisableState(!(stateAccordingArrayItemSettings & stateAccordingGeneralParams));
			}
		}

		// TextSettings
		for(TextSetting textSetting : arrayItem.getTextSettings()){
			if(!textSetting.getEnableStatesList().isEmpty()){
				boolean stateAccordingArrayItemSettings = BootUtils.isEnabledArrayItemComponent(arrayItem, textSetting);
				boolean stateAccordingGeneralParams = getStateAccordingToGeneralParams(textSetting);
				textSetting.setCurrentDisableState(!(stateAccordingArrayItemSettings & stateAccordingGeneralParams));
			}
		}

		// Limit values constraints
		for(LimitValuesSetting limitValuesConstraint : arrayItem.getLimitValuesConstraints()){
			if(!limitValuesConstraint.getEnableStatesList().isEmpty()){
				boolean stateAccordingArrayItemSettings = BootUtils.isEnabledArrayItemComponent(arrayItem, limitValuesConstraint);
				boolean stateAccordingGeneralParams = getStateAccordingToGeneralParams(limitValuesConstraint);
				limitValuesConstraint.setCurrentDisableState(!(stateAccordingArrayItemSettings & stateAccordingGeneralParams));
			}
		}

		// Align to value constraints.
		for(AlignToValueSetting alignToValue : arrayItem.getAlignToValueConstraints()){
			if(!alignToValue.getEnableStatesList().isEmpty()){
				boolean stateAccordingArrayItemSettings = BootUtils.isEnabledArrayItemComponent(arrayItem, alignToValue);
				boolean stateAccordingGeneralParams = getStateAccordingToGeneralParams(alignToValue);
				alignToValue.setCurrentDisableState(!(stateAccordingArrayItemSettings & stateAccordingGeneralParams));
			}
		}
	}

	/**
	 * Gets state according to general parameters.
	 *
	 * @param component {@link ABaseComponentSetting}
	 * @return whether the component is enabled according to the current not disabled settings in general params.
	 */
	private static boolean getStateAccordingToGeneralParams(ABaseComponentSetting component) {

		// With no enable states the component counts as enabled. The result of every matching
		// struct for every enable state is AND-ed, so one failing condition disables it.
		boolean enabled = true;
		for (EnableStateSetting enableState : component.getEnableStatesList()) {
			String conditionField = enableState.getConditionField();
			List<String> possibleConditionValues = enableState.getConditionPossibleValues();

			// Check condition field in generalParams.
			List<StructSetting> generalParamsStructs = QuadSPIController.getInstance().getQuadSPIXmlConfig().getQuadSPIComponents()
					.getGeneralParamsSetting().getStructSettingsList();

			for (StructSetting structSetting : generalParamsStructs) {
				BoolSetting boolSetting = structSetting.getBoolSettingById(conditionField);

				if (boolSetting != null && boolSetting.getCurrentDisableState().get() == false) {
					String currentBoolValue;
					if (boolSetting.getCurrentSelection()) {
						currentBoolValue = "true";
					} else {
						currentBoolValue = "false";
					}

					// If condition is available, check enableState value.
					if (BootUtils.isConditionStateAvailable(possibleConditionValues, currentBoolValue)) {
						enabled &= enableState.getState();
					}
					// If condition is not available, use the negated enableState value.
					else {
						enabled &= !enableState.getState();
					}
					continue;
				}

				EnumSetting enumSetting = structSetting.getEnumSettingById(conditionField);
				if (enumSetting != null && enumSetting.getCurrentDisableState().get() == false) {

					// If condition is available, check enableState value.
					if (BootUtils.isConditionStateAvailable(possibleConditionValues, enumSetting.getCurrentSelection())) {
						enabled &= enableState.getState();
					}
					// If condition is not available, use the negated enableState value.
					else {
						enabled &= !enableState.getState();
					}
					continue;
				}

				IntegerSetting integerSetting = structSetting.getIntegerSettingById(conditionField);
				if (integerSetting != null && integerSetting.getCurrentDisableState().get() == false) {
					// Integer values are matched as lower-case hex with an "h" suffix (255 becomes
					// "ffh"), so enable-state condition values must be written in that form to
					// match.
					String currentIntegerValue = Long.toHexString(integerSetting.getValueToWrite()) + "h";

					// If condition is available, check enableState value.
					if (BootUtils.isConditionStateAvailable(possibleConditionValues, currentIntegerValue)) {
						enabled &= enableState.getState();
					}
					// If condition is not available, use the negated enableState value.
					else {
						enabled &= !enableState.getState();
					}
				}
			}
		}

		return enabled;
	}

	/**
	 * Goes through TextSettings in given ObservableList of {@link ArrayDataView} and
	 * validates the content with the given message.
	 *
	 * @param tableData
	 */
	public static void validateTextSettingContent(ObservableList<ArrayDataView> tableData) {
		for (ArrayDataView arrayItem : tableData) {
			for (TextSetting textSetting : arrayItem.getDataBinder().getTextSettings()) {
				if (!textSetting.getMessage().isEmpty() && !textSetting.getOptions().equals("")) {
					ABaseComponentSetting editComponent = SettingOptions.getSettingUsedForEditing(textSetting.getOptions(),
							QuadSPIController.getInstance().getQuadSPIXmlConfig().getReferencesDefinition());
					if (editComponent != null && editComponent instanceof ArraySetting) {
						ArraySetting editArraySetting = (ArraySetting) editComponent;
						// The array structure is looked up by the setting's id on first use and
						// then kept on the setting.
						if (editArraySetting.getArrayStructure() == null) {
							ArrayStructure editArrayStruct = getArrayStruct(editArraySetting);
							if (editArrayStruct != null) {
								editArraySetting.setArrayStructure(editArrayStruct);
							}
						}
						ByteBuffer arrayDataBuffer = BootUtils.getBytesFromString(textSetting.getMessage());
						if (arrayDataBuffer != null) {
							BootUtils.updateArrayTableDataFromBinary(editArraySetting, arrayDataBuffer, (byte) 0xFF);
							GridPane textSettingPane = arrayItem.getGridPaneById(textSetting.getId());
							if (textSettingPane != null) {
								for(Node node : textSettingPane.getChildren()){
									if(node instanceof QuadSPIValidatedTextField){
										QuadSPIValidatedTextField textSettingField = (QuadSPIValidatedTextField) node;
										// Only the field still showing this exact message is reset
										// and revalidated.
										if(textSettingField.getText().equals(textSetting.getMessage())){
											textSettingField.resetStyleAndClearProblems(arrayItem.getDataBinder());
											// Constraints and disable states are refreshed before
											// the check because checkArrayItemCurrentValues reads
											// both.
											for (ArrayDataBinder editArrayItem : editArraySetting.getTableData()) {
												QuadSPIUtils.addArrayItemIntegerConstraints(editArrayItem);
												QuadSPIUtils.updateArrayItemComponentsState(editArrayItem);

												// If checking current values return false, add a new error to this text setting text field.
												if (!QuadSPIUtils.checkArrayItemCurrentValues(editArrayItem)) {
													textSettingField.setError(
															AUctProblem.Type.INVALID_CONFIGURATION,
															UtilsText.safeString(Messages.ErrTitle_InvalidItem),
															UtilsText.safeString(Messages.ErrMsg_InvalidItemConfig),
															arrayItem.getDataBinder());
													// Only the item loop is left. Items before the
													// invalid one already had their problems cleared,
													// and later items are not checked.
													break;
												}
												QuadSPIController.getInstance().getProblemsManager().clearProblems(editArrayItem);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks the current value of the array item.
	 *
	 * @param arrayItem ArrayDataBinder.
	 * @return <code>false</code> if current configuration is not valid,
	 * <code>true</code> if is valid.
	 */
	private static boolean checkArrayItemCurrentValues(ArrayDataBinder arrayItem) {
		boolean isValid = true;
		// Check EnumSettings and Items
		for (EnumSetting enumSetting : arrayItem.getEnumSettings()) {
			EnumSetting.ItemSetting selectedItem = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
			// A selected enum item that is currently disabled makes the whole array item invalid.
			if (selectedItem != null && selectedItem.getCurrentDisableState().get()) {
				// Invalid
				isValid = false;
			}
		}
		// Check IntegerSettings
		for (IntegerSetting integerSetting : arrayItem.getIntegerSettings()) {
			// Alignment is checked only when the value is in range. All settings are visited even
			// after the first failure.
			if (!BootUtils.isIntegerValueInRange(arrayItem, integerSetting, integerSetting.getValueToWrite())) {
				// Invalid
				isValid = false;
			} else if (!BootUtils.isIntegerValueAligned(arrayItem, integerSetting, integerSetting.getValueToWrite())) {
				// Invalid
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Gets array structure from references definition corresponding to the given {@link ArraySetting}.
	 *
	 * @param arraySetting
	 * @return {@link ArrayStructure} or <code>null</code>.
	 */
	public static @Nullable ArrayStructure getArrayStruct(ArraySetting arraySetting) {
		return QuadSPIController.getInstance().getQuadSPIXmlConfig().getReferencesDefinition().getArrayStructureById(arraySetting.getId());
	}

	/**
	 * Calls the method to generate bytes for {@link CustomFieldSetting} with "crc32c" in its id,
	 * having in mind QuadSPI image data.
	 */
	public static void generateCRCBytes() {
		QuadSPIImage qspiImage = QuadSPIController.getInstance().getQuadSPIImage();
		CustomFieldSetting crcCustomField = getCrc32CField();

		// Nothing is generated when there is no CRC field or no image. The CRC covers the header
		// and data binary together.
		if(crcCustomField != null && qspiImage != null){
			BootUtils.updateCRC32CValue(crcCustomField, qspiImage.getHeaderAndDataBinary());
		}
	}

	/**
	 * Gets CRC32C {@link CustomFieldSetting} from the QuadSPI configuration.
	 *
	 * @return {@link CustomFieldSetting} whose id contains "crc32c", or <code>null</code>.
	 */
	private static @Nullable CustomFieldSetting getCrc32CField() {

		// Get CRC custom field from custom fields from quadSPIXmlConfig.
		QuadSPIConfiguration qspiXmlConfig = QuadSPIController.getInstance().getQuadSPIXmlConfig();
		for (CustomFieldSetting customField : qspiXmlConfig.getCustomFields()) {
			// This is a case-sensitive substring match, and the first matching field wins.
			if (customField.getId().contains("crc32c")) {
				return customField;
			}
		}

		return null;
	}


	/**
     * Returns the number of the visible registers from the QuadSPI.
     *
     * @return numberOfVisibleRegisters
     */
    public static int getNumberOfVisibleRegisters(List<RegisterDataBinder> registers){
   	 int numberOfVisibleRegisters= 0;
   	 for (RegisterDataBinder reg:registers){
   		 if (reg.isVisible().get()){
   			 numberOfVisibleRegisters++;
   		 }
   	 }

   	 return numberOfVisibleRegisters;
	}

    /**
     * Checks if visible QuadSpi registers corresponds with the storageQuadSPIRecords registers.
     *
     * @param quadSpiRegisters {@link List} of {@link RegisterDataBinder} delivered to QuadSPI module.
     * @param stRecords {@link StorageQuadSPIRecords} delivered to QuadSPI module.
     * @return <code>false</code> if at least one mismatch is found,
     * 		   <code>true</code> if they match.
     */
    public static boolean storageRegisterMatchMcuRegister(List<RegisterDataBinder> quadSpiRegisters, @Nullable StorageQuadSPIRecords stRecords){
        // Without storage records there is nothing to compare, and the result is true.
        if(stRecords != null){
	 		ArrayList<StorageQuadSPIRegister> stQuadspiRegisters = stRecords.getRegistersList();

	 		 //check if the number of visible registers matches.
	        if(QuadSPIUtils.getNumberOfVisibleRegisters(quadSpiRegisters)!=stQuadspiRegisters.size()){
	        	return false;
	        }

	        //check if the names are matching.
	        for(StorageQuadSPIRegister storageRegister:stQuadspiRegisters){
	        	// Names are looked up only in the visible registers, as the count
	        	// above compares only visible ones.
	        	if(! quadSpiRegisters.stream().anyMatch(register -> register.isVisible().get() && storageRegister.getName().equals(register.getName()))){
					return false;
	        	}
			}
        }
        return true;
    }
}
