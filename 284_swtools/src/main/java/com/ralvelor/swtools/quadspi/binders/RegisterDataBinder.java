package com.ralvelor.swtools.quadspi.binders;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.QuadSPIConstants;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.model.RegisterDataModel;
import com.ralvelor.swtools.quadspi.utils.QuadSPIStorageUtils;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;
import com.ralvelor.swtools.quadspi.xml.settings.RegistersTableSetting;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * 
 * Binds the data of the model representing a register with the data shown in the UI
 * 
 *
 */
public class RegisterDataBinder extends ATableDataBinder<RegisterDataModel>
{	
	/*
	 * ListListener controlling changes done in the contentes of the list of bitfields of the current register. This listener is 
	 * in charge of detecting changes done in the actual value of any bitfield and update the value of the register.
	 */
	private ListChangeListener<BitfieldDataBinder> bitfieldsValuesListener;
	private BooleanProperty isValidationInProgress;

	public RegisterDataBinder(RegisterDataModel dataModel)
	{
		super(dataModel);
		// Any bitfield whose value changes makes the register value be rebuilt from all the
		// bitfields. Changes that are not updates, such as adds or removes, are ignored.
		this.bitfieldsValuesListener = (bitfieldBinder) -> {
			while( bitfieldBinder !=null && bitfieldBinder.next()){
				if(bitfieldBinder.wasUpdated()){
					calculateRegisterValue();
				}
			}
		};
		model.getBitfieldsList().addListener(bitfieldsValuesListener);
		//Property to change the behavior of the listener depending on the current state of this binder,
		//i.e. the value of the register or any referenced bitfield can be modified because they were updated
		//either directly or indirectly by the changed in each other
		isValidationInProgress = new SimpleBooleanProperty(false);
		// While validation runs, the listener is detached. Otherwise the bitfield writes made by
		// setNewBitfieldsValues would call calculateRegisterValue, which sets the register again
		// and loops.
		isValidationInProgress.addListener((obs, oldVal, newVal) -> {
			if(newVal){
				model.getBitfieldsList().removeListener(bitfieldsValuesListener);
			}else{
				model.getBitfieldsList().addListener(bitfieldsValuesListener);
			}
		});
	}

	public SimpleIntegerProperty getOffsetProperty()
	{
		return model.getOffsetProperty();
	}

	public void setOffset(int offset)
	{
		model.setOffset(offset);
	}

	public SimpleIntegerProperty getSizeProperty()
	{
		return model.getSizeProperty();
	}

	public void setSize(int size)
	{
		model.setSize(size);
	}

	public SimpleBooleanProperty isVisible()
	{
		return model.isVisible();
	}

	public void setVisible(boolean visible)
	{
		model.setVisible(visible);
	}

	public SimpleLongProperty getResetValue()
	{
		return model.getResetValue();
	}

	public void setResetValue(long resetValue)
	{
		model.setResetValue(resetValue);
	}

	public ObservableList<BitfieldDataBinder> getBitfieldsList()
	{
		return model.getBitfieldsList();
	}

	@Override
	public void setValue(String oldValue, String newValue)
	{
		// Storage is updated with the new register value first; the bitfields are then split out
		// of that same value.
		updateStorageValue(oldValue, newValue);
		checkBitfieldsValues(oldValue, newValue);
	}
	
	/**
	 * Update information about the registers on the Storage Manager
	 * @param oldValue - old Value to set
	 * @param newValue - value to set
	 */
	public void updateStorageValue(String oldValue, String newValue){
		super.setValue(oldValue, newValue);
		
		// Before sending the updates to Storage Manager, check if the option is activated on Settings
		if(QuadSPIController.getInstance().updateRegistersStorage()) {
			boolean valueUpdated = QuadSPIStorageUtils.updateStorageRegisterValue(this);
		
			// Notify the Storage Manager that there is a config change
			StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
			if(stRecords != null && valueUpdated) {
				
				// Before publishing the updates, it will be necessary to indicate which is the current state
				QuadSPIController.getInstance().stateShouldUpdate(this, true);
				
				// Publishing the updates
				QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords, Messages.QuadSPI_Image_Config_Changed);
			}
		}
	}
	
	public void checkBitfieldsValues(String currentValue, String newValue)
	{
		// -1 marks a current value that could not be parsed. Its binary form is 64 ones, so it
		// differs from any non-negative new value and the bitfields get rewritten.
		long currentValueLong = -1;
		long newValueLong = -1;
		
		//Get decimal values to do the logic operations with them
		if(NumberFormatValidator.isValidHexadecimal(newValue)){
			// The current value is parsed only in the format of the new value, so a decimal
			// current value paired with a hex new value stays -1.
			if(NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(currentValue))){
				currentValueLong = UctUtils.getLongFromHexString(UtilsText.safeString(currentValue));
			}
			newValueLong = UctUtils.getLongFromHexString(UtilsText.safeString(newValue));
		}else if(NumberFormatValidator.isValidDecimal(newValue)){
			if(NumberFormatValidator.isValidDecimal(UtilsText.safeString(currentValue))){
				currentValueLong = NumberFormatValidator.getLongValueFromString(currentValue);
			}
			newValueLong = NumberFormatValidator.getLongValueFromString(newValue);
		}else{
			// A new value in neither format leaves the bitfields untouched.
			return;
		}
		
		//enable flag to avoid activate listeners while setting bitfields values which could enter into an infinite loop.
		isValidationInProgress.set(true);
		String currentBitfieldsValue = Long.toBinaryString(currentValueLong);
		String newBitfieldsValue = Long.toBinaryString(newValueLong);
		boolean invalidBitfieldFound = false;
		//check if there is a wrong value set to any bitfield(i.e. it has not leading 0s, then write to the bitfield)
		for (BitfieldDataBinder bitfield : this.getBitfieldsList()) 
		{
			// A bitfield is malformed when its text is not binary or its length differs from its
			// declared width. This forces a rewrite even when the register value is unchanged.
			if(bitfield.getValue().length() != Short.decode(bitfield.getBitfieldInfo().getWidth()) || !NumberFormatValidator.isValidBinary(bitfield.getValue())){
				invalidBitfieldFound = true;
				break;
			}
		}
		if(!currentBitfieldsValue.equals(newBitfieldsValue) || invalidBitfieldFound){
			setNewBitfieldsValues(UtilsText.safeString(currentBitfieldsValue), UtilsText.safeString(newBitfieldsValue));
		}
		isValidationInProgress.set(false);
	}
	
	/*
	 * Updates the values of the bitfields according to the new value of the register 
	 */
	private void setNewBitfieldsValues(String currentBitfieldsValue, String newBitfieldsValue)
	{
		//Create the string representing the concatenation of all bitfields values ordered from MSB to LSB,
		//taking into account the specified endianness.
		StringBuilder binaryValue = fillBitfieldBinaryValueWidth(newBitfieldsValue);
		// Bitfields take consecutive slices in list order. For example, with widths 4 and 4 and
		// the padded string 00111010, the first gets 0011 and the second 1010.
		int currentValueIndex = 0;
		int bitfieldWidthIndex = 0;
		for (BitfieldDataBinder bitfieldBinder : this.getBitfieldsList()) 
		{
			StringBuilder newBitfieldValue = new StringBuilder();
			// The end index never passes the total width that the string was padded to.
			bitfieldWidthIndex = currentValueIndex + Short.decode(bitfieldBinder.getBitfieldInfo().getWidth());
			newBitfieldValue.append(UtilsText.safeString(binaryValue.substring(currentValueIndex, bitfieldWidthIndex)));
			bitfieldBinder.setValue(currentBitfieldsValue, newBitfieldValue.toString());
			currentValueIndex = bitfieldWidthIndex;
		}	
	}
	
	/* Fill leading zeroes for all the bitfields so that the it is compound by the sum of all bits that compose de bitfields
	 * respecting the specified endianness */
	private StringBuilder fillBitfieldBinaryValueWidth(String newBitfieldsValue){
		StringBuilder binaryValue = new StringBuilder(UtilsText.safeString(newBitfieldsValue));
		BootUtils.fillBitfieldValueBasedOnEndianness(binaryValue, getTotalBitfieldsWidth());
		return binaryValue;
	}
	
	private int getTotalBitfieldsWidth(){
		int totalBitfieldsWidth = 0;
		for (BitfieldDataBinder bitfieldBinder : this.getBitfieldsList()) 
		{
			// Widths are text decoded by Short.decode, so forms like 0x8 are accepted. Non-numeric
			// text throws NumberFormatException.
			totalBitfieldsWidth += Short.decode(bitfieldBinder.getBitfieldInfo().getWidth());
		}	
		return totalBitfieldsWidth;
	}
	
	/*
	 *  Calculates the new value of the register according to the contents of the bitfields 
	 */
	public void calculateRegisterValue()
	{
		StringBuilder newBitfieldsValue = new StringBuilder();
		boolean invalidBitfieldValueFound = false;
		// The bitfields are concatenated in the same list order used for splitting, so both
		// directions stay consistent.
		for (BitfieldDataBinder bitfieldBinder : model.getBitfieldsList()) 
		{
			if(bitfieldBinder.getValue().length() != Short.decode(bitfieldBinder.getBitfieldInfo().getWidth()) || !NumberFormatValidator.isValidBinary(bitfieldBinder.getValue())){
				invalidBitfieldValueFound = true;
				break;
			}
			newBitfieldsValue.append(bitfieldBinder.getValue());
		}
		// If any bitfield is malformed, the register is left unchanged, so a partial edit never
		// overwrites it.
		if(!NumberFormatValidator.isValidBinary(newBitfieldsValue.toString()) || invalidBitfieldValueFound){
			return;
		}
		//Get decimal values to do the logic operations with them
		String currentRegisterValueAsString = UtilsText.safeString(getValue());
		if(currentRegisterValueAsString.isEmpty()){
			// An empty register value is treated as 0x0, so the rebuilt value is written in hex.
			currentRegisterValueAsString = new StringBuilder("0x").append(Long.toHexString(0)).toString();
		}
		// Radix-2 parsing fits at most 63 bits. A concatenation of 64 ones exceeds Long.MAX_VALUE
		// and throws NumberFormatException.
		long newRegisterValue = Long.parseLong(newBitfieldsValue.toString(), 2);
		// The rebuilt value keeps the format of the current value. For example, bitfields 0011 and
		// 1010 give 58, written as 0x3a. Equal values skip setValue and its storage update.
		if(NumberFormatValidator.isValidHexadecimal(currentRegisterValueAsString)){
			long currentRegisterValue = UctUtils.getLongFromHexString(currentRegisterValueAsString);
			if(newRegisterValue != currentRegisterValue){
				this.setValue(new StringBuilder("0x").append(Long.toHexString(currentRegisterValue)).toString(), 
						new StringBuilder("0x").append(Long.toHexString(newRegisterValue)).toString());
			}
		}else if(NumberFormatValidator.isValidDecimal(currentRegisterValueAsString)){
			long currentRegisterValue = Long.decode(currentRegisterValueAsString);
			if(newRegisterValue != currentRegisterValue ){
				this.setValue(Long.toString(currentRegisterValue), Long.toString(newRegisterValue));
			}
		}
	}
	
	/**
	 * Verify if the new value present in the register is reserved, by checking if this value modify one of the immutable 
	 * bitfields, and if one is modify, then this new value is reserved.
	 * @param newValue - new value to set.
	 * @return True if the new value is reserved. Otherwise false.
	 */
	@Override
	public boolean isValueReserved(String newValue) {
		
		//Try to decode the string of the new value to a decimal value.
		//If cannot be decode ignore the bitfield verification.
		if(NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(newValue))){
			// Only hex input is checked; a value in any other format is never reported as
			// reserved.
			long newValueLong = UctUtils.getLongFromHexString(UtilsText.safeString(newValue));
			//Represent the new value as binary
			String newBitfieldsValue = Long.toBinaryString(newValueLong);
			
			//Fill the leading zeroes and set the endianness, in order to obtain the complete register value
			StringBuilder newBinaryValue = fillBitfieldBinaryValueWidth(UtilsText.safeString(newBitfieldsValue));
			int currentValueIndex = 0;
			int bitfieldWidthIndex = 0;
			QuadSPIImage image = QuadSPIController.getInstance().getQuadSPIImage();
			// With no image or no stored default for this register name, the default is 0, so
			// read-only bitfields must stay all zeros.
			Long defaultRegisterValueStr = null;
			long defaultValueLong = 0;
			if(image != null) {
				defaultRegisterValueStr = image.getDefaultRegisterValues().get(this.getName());
				if(defaultRegisterValueStr != null) {
					defaultValueLong = defaultRegisterValueStr;
				}
			}
			//Represent the default value as binary
			String defaultBitfieldsValue = Long.toBinaryString(defaultValueLong);
			
			//Fill the leading zeroes and set the endianness, in order to obtain the complete register value
			StringBuilder defaultBinaryValue = fillBitfieldBinaryValueWidth(UtilsText.safeString(defaultBitfieldsValue));
			boolean disableState = false;
			
			
			//Check if any of the read-only bits is being modified
			for (BitfieldDataBinder bitfieldBinder : this.getBitfieldsList()) {
				
				disableState = false;
				RegistersTableSetting tableSetting = QuadSPIController.getInstance().getQuadSPIXmlConfig().getQuadSPIComponents().getRegistersTable();
				RegisterSetting registerSetting = tableSetting.getRegisterSettingByName(this.model.getName());
				if(registerSetting != null){
					List<RegisterSetting.BitFieldSetting> bitFieldSettingsList = registerSetting.getBitFieldSettingsList();
					for(RegisterSetting.BitFieldSetting bitFieldSetting : bitFieldSettingsList){
						// A setting applies only when its name matches and the bitfield's current
						// binary text, read as a number, equals valueToWrite; only then is its disable
						// state read.
						if(bitfieldBinder.getName().equals(bitFieldSetting.getName()) && NumberFormatValidator.isValidBinary(bitfieldBinder.getValue())
								&& Long.parseLong(bitfieldBinder.getValue(), 2) == bitFieldSetting.getValueToWrite()){
							disableState = bitFieldSetting.getCurrentDisableState().get();
							if(disableState){
								break;
							}
						}
					}
				}
				
				StringBuilder newBitfieldValue = new StringBuilder();
				bitfieldWidthIndex = currentValueIndex + Short.decode(bitfieldBinder.getBitfieldInfo().getWidth());
				newBitfieldValue.append(UtilsText.safeString(newBinaryValue.substring(currentValueIndex, bitfieldWidthIndex)));
				
				StringBuilder defaultBitfieldValue = new StringBuilder();
				defaultBitfieldValue.append(UtilsText.safeString(defaultBinaryValue.substring(currentValueIndex, bitfieldWidthIndex)));
				// The value is reserved if it changes a read-only slice away from its default, or
				// changes a disabled bitfield from its current value.
				if((!defaultBitfieldValue.toString().equals(newBitfieldValue.toString()) && bitfieldBinder.getBitfieldInfo().getAccess() == AccessMode.MODE_RO) ||
						(!bitfieldBinder.getValue().equals(newBitfieldValue.toString()) && disableState)) {
					return true;
				}
				
				currentValueIndex = bitfieldWidthIndex;
			}
		}
		return false;
	}
}
