/*
 * Models the register part of a Check instruction as the inherited address and mask plus an
 * optional count, all shaped by a CheckCommandSetting. The constructor pushes the setting's sizes
 * and byte orders into the inherited address and mask fields. getBinary then appends the encoded
 * count to the superclass bytes. An empty count string means the count field is left out of the
 * binary entirely.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.model.settings.CheckCommandSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class representing the register for Check instruction
 */
public class CheckRegister extends Register {

	/** Count value */
	private ValidatedSimpleStringProperty count = new ValidatedSimpleStringProperty();

	/** The Logger */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(CheckRegister.class);

	/** Settings of Check instruction */
	@NonNull
	private CheckCommandSetting checkCommandSetting;

	/**
	 * Constructor
	 * @param checkCommandSetting The reference to Check instruction
	 */
	public CheckRegister(@NonNull CheckCommandSetting checkCommandSetting) {
		// Count starts empty, so a new register encodes no count field until setCount gives it a
		// value.
		count.setValue("");
		this.checkCommandSetting = checkCommandSetting;

		// Sizes and byte orders go into the inherited fields so that super.getBinary() encodes
		// address and mask in the layout this instruction's settings require.
		getRegisterAddress().setCommandFieldSize(checkCommandSetting.getRegisterSetting().getAddress().getSize());
		getRegisterAddress().setByteOrder(checkCommandSetting.getRegisterSetting().getAddress().getByteOrder());
		getRegisterMask().setMaskSize(checkCommandSetting.getRegisterSetting().getMask().getSize());
		getRegisterMask().setByteOrder(checkCommandSetting.getRegisterSetting().getMask().getByteOrder());
	}

	/**
	 * Constructor for cloning
	 * @param checkRegister The copy source of CheckRegister
	 */
	public CheckRegister(@NonNull CheckRegister checkRegister) {
		super(checkRegister);
		count.setValue(checkRegister.count.get());
		// The clone takes the setting returned by copy() rather than the source's reference.
		this.checkCommandSetting = checkRegister.checkCommandSetting.copy();
	}

	/**
	 * Returns value of Count
	 * @return value of Count
	 */
	@NonNull
	public String getCount() {
		return count.get();
	}

	/**
	 * Returns count Property
	 * @return count Property
	 */
	public ValidatedSimpleStringProperty getCountProperty() {
		return count;
	}

	/**
	 * Sets new value of Count
	 * @param newCount value of Count
	 */
	public void setCount(@NonNull String newCount) {
		String oldVal = count.get();
		this.count.setValue(newCount);
		// The old value is read before setValue so the "count" event carries both old and new
		// values.
		propertySupport.firePropertyChange("count", oldVal, newCount);

	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.model.Register#getStateForUI()
	 */
	@Override
	@NonNull
	public String getStateForUI() {
		StringBuilder uiText = new StringBuilder();		
		uiText.append(super.getStateForUI());
		// Appended after the superclass text, so an empty count still shows the label with nothing
		// after it.
		uiText.append(", ").append(Messages.CountLabel).append(" ").append(this.count.getValue());
		return UtilsText.safeString(uiText.toString());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.swtools.dcd.model.ICommandPart#getBinary()
	 */
	@Override
	public byte[] getBinary() {
		// Only an initial capacity for the stream; for example, address size 4, mask size 4 and
		// count size 2 give 10 when a count is set.
		int length = checkCommandSetting.getRegisterSetting().getAddress().getSize() + checkCommandSetting.getRegisterSetting().getMask().getSize();
		if (!count.get().isEmpty()) {
			length += checkCommandSetting.getRegisterSetting().getCount().getSize();
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(length);
		try {
			buffer.write(super.getBinary());
			if (!count.get().isEmpty()) {
				buffer.write(DCDUtils.getBinaryField(count.get(), checkCommandSetting.getRegisterSetting().getCount().getSize(), checkCommandSetting.getRegisterSetting().getCount().getByteOrder()));
			}
		} catch (IOException | BufferOverflowException e) {
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
		}
		return buffer.toByteArray();
	}

	/**
	 * Returns Check instruction settings
	 * @return instruction settings
	 */
	@NonNull
	public CheckCommandSetting getCheckCommandSetting() {
		return checkCommandSetting;
	}
}
