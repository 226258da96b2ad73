/*
 * Builds a check command and turns it into bytes: a header holding a tag, the command length and a
 * packed parameter byte, followed by the register's own binary. The base length is the sum of the
 * header, mask and address field sizes. setRegister adds the count field size on top of that, and
 * getBinary writes the current length into the header. validate clears earlier problems on the
 * mask, address and count properties, then has DCDUtils re-check them.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.model.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class that represents the Check Command.
 * 
 * The Check Command tests a memory location value from a register.
 */
public class CheckCommand extends Command {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(CheckCommand.class);
	@NonNull
	private CheckRegister register;
	@NonNull
	private CheckCommandSetting checkCommSetting;
	/**
	 * Base length without the count field, kept so setRegister can recompute the length from it
	 * after any register change.
	 */
	private final short checkCommandSize;

	/* Constructor */
	public CheckCommand(@NonNull CheckCommandSetting checkCommandSetting) {
		super(CommandType.CHECK);
		this.checkCommSetting = checkCommandSetting;
		this.register = new CheckRegister(checkCommandSetting);
		// The argument starts from the default target-width and action items of the header
		// parameter settings.
		this.argument = new CommandArgument(DCDUtils.getDefaulItem(
				checkCommandSetting.getHeader().getParameters().getTargetWidthSetting().getItems(),
				checkCommandSetting.getHeader().getParameters().getTargetWidthSetting().getDefaultItem()),
				DCDUtils.getDefaulItem(
						checkCommandSetting.getHeader().getParameters().getActionSetting().getItems(),
						checkCommandSetting.getHeader().getParameters().getActionSetting().getDefaultItem()));
		// For example, header 4 + mask 4 + address 4 gives 12. The sum is cast to short to match
		// the length field.
		this.checkCommandSize = (short) (this.checkCommSetting.getHeader().getSize()
				+ this.checkCommSetting.getRegisterSetting().getMask().getSize()
				+ this.checkCommSetting.getRegisterSetting().getAddress().getSize());
		this.length = this.checkCommandSize;
	}

	/* Copy Constructor */
	public CheckCommand(@NonNull CheckCommand other) {
		super(other);
		// The register and the setting are copied through their own copy paths, so edits to the
		// copy do not reach the source's register or setting objects.
		this.register = new CheckRegister(other.register);
		this.checkCommSetting = other.checkCommSetting.copy();
		this.checkCommandSize = other.checkCommandSize;
	}

	/* Getters & Setters */
	public @NonNull CheckRegister getRegister() {
		return register;
	}

	public void setRegister(@NonNull CheckRegister newRegister) {
		CheckRegister oldVal = register;
		register = newRegister;

		// The length includes the count field only when the count is non-empty. An empty count
		// resets the length to the base size.
		if (!register.getCount().isEmpty()) {
			short commandLength = (short) (this.checkCommandSize
					+ this.checkCommSetting.getRegisterSetting().getCount().getSize());
			setLength(commandLength);
		} else {
			setLength(this.checkCommandSize);
		}

		// The event fires after the length update, so listeners reacting to it read the new
		// length.
		propertySupport.firePropertyChange("register", oldVal, newRegister);
	}

	@Override
	public byte @NonNull [] getBinary() {
		// The capacity is only a starting size. The stream grows if the register binary is longer.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(length);
		try {
			// initialize header buffer
			ByteBuffer headerBuffer = ByteBuffer.allocate(this.checkCommSetting.getHeader().getSize());
			// Only the low byte of the hex tag value is stored, at the tag's start position.
			headerBuffer.put(this.checkCommSetting.getHeader().getTag().getStartPosition(),
					UctUtils.getLongFromHexString(this.checkCommSetting.getHeader().getTag().getValue()).byteValue());
			// putShort writes big-endian into the first two bytes, so length 12 becomes 0x00 0x0C.
			// A length field smaller than two bytes throws BufferOverflowException, which the
			// catch below handles.
			byte[] shortBuffer = ByteBuffer.allocate(this.checkCommSetting.getHeader().getLength().getSize())
					.putShort(length).array();
			int index = this.checkCommSetting.getHeader().getLength().getStartPosition();
			for (int i = 0; i < shortBuffer.length; i++) {
				headerBuffer.put(index + i, shortBuffer[i]);
			}
			headerBuffer.put(this.checkCommSetting.getHeader().getParameters().getStartPosition(),
					getArgumentsByte());

			// Byte order is applied to the whole assembled header. The register bytes follow
			// without conversion.
			buffer.write(NumberFormatter.convertEndianness(Objects.requireNonNull(headerBuffer.array()),
					this.checkCommSetting.getHeader().getSize(), this.checkCommSetting.getHeader().getByteOrder()));
			buffer.write(this.register.getBinary());

		} catch (IOException | BufferOverflowException e) {
			LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
		}

		return buffer.toByteArray();
	}

	@Override
	public byte getArgumentsByte() {
		// Each field value is parsed from binary text and shifted left by its offset, which is
		// parsed from hex. The long result is narrowed to the low 8 bits on assignment.
		byte argByte = 0;

		if (this.argument != null) {

			// set Action to the fist offset bits
			HeaderParameters.ItemSetting commandAction = this.argument.getCommandAction();
			// For example, action "01" with offset "3" gives 1<<3 = 0x08. A target width "10" with
			// offset "0" then ORs in 2, giving 0x0A.
			if (commandAction != null)
				argByte |= BootUtils.getLongFromBinaryString(commandAction.getValue()) << UctUtils
						.getLongFromHexString(this.checkCommSetting.getHeader().getParameters().getActionSetting().getOffset())
						.longValue();

			assert this.argument != null;
			// set TargetWidth to the first offset bits
			HeaderParameters.ItemSetting targetWidth = this.argument.getTargetWidth();
			if (targetWidth != null)
				argByte |= BootUtils.getLongFromBinaryString(targetWidth.getValue()) << UctUtils
						.getLongFromHexString(
								this.checkCommSetting.getHeader().getParameters().getTargetWidthSetting().getOffset())
						.longValue();

		}
		return argByte;
	}

	public @NonNull CheckCommandSetting getCheckCommandSetting() {
		return this.checkCommSetting;
	}

	@Override
	public StorageDCDxCommand createCommandStorage() {
		return DCDUtils.getStorageDCDCheckCommand(this);
	}

	@Override
	public void validate() {
		DCDProblemsManager problemsManager = DCDController.getInstance().getProblemsManager();
		ValidatedSimpleStringProperty maskProp = register.getRegisterMask().getMaskProperty();
		ValidatedSimpleStringProperty addrProp = this.register.getRegisterAddress().getAddressProperty();
		ValidatedSimpleStringProperty countProp = this.register.getCountProperty();

		// Problems left from an earlier run are removed first, so only findings from this pass
		// remain on the three properties.
		problemsManager.clearProblems(Objects.requireNonNull(maskProp));
		problemsManager.clearProblems(Objects.requireNonNull(addrProp));
		problemsManager.clearProblems(Objects.requireNonNull(countProp));

		// Address, mask and count are checked in that order, each against the same command and
		// register.
		DCDUtils.validateAddress(this, this.register);

		DCDUtils.validateMask(this, this.register);

		DCDUtils.validateCount(this, this.register);

	}

}
