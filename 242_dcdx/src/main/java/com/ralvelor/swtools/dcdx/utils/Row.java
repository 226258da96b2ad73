/*
 * One command row of a group: its RowValue (command, address, value, size, poll, step and comment)
 * plus an optional validation problem. getCmdBytes encodes the row as header bytes followed by
 * register bytes. The header holds the tag, a length taken from getCommandLength and a parameter
 * byte. The register part holds the address, the value and an optional poll count. A problem of
 * level 2 makes the row produce no bytes and a zero length. The row also supplies tooltip text: a
 * description built from the profile's registers, and error, warning and info texts drawn from the
 * problem by level. Subclasses override getCommandLength and getCmdRegisterBytes, and the header
 * picks those overrides up.
 */
package com.ralvelor.swtools.dcdx.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.settings.Action;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.ICommandHeader;
import com.ralvelor.swtools.dcd.model.settings.ICommandSetting;
import com.ralvelor.swtools.dcd.model.settings.IRegisterSetting;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class Row implements IToolTipable {

	final static Logger LOGGER = LogManager.getLogger(Row.class);

    /** Group in which is the row */
	protected Group parentGroup;

    /** Value of this row */
	protected RowValue value = RowValue.EMPTY;

    /** Associated problem object or null when row is valid. */
    @Nullable
    private DCDxProblem problem;

	/**
	 * The value stays RowValue.EMPTY until setValue is called.
	 */
	public Row(Group group) {
		this.parentGroup = group;
	}

	public RowValue getValue() {
		return value;
	}

	public void setValue(RowValue value) {
		this.value = value;
	}

	public Group getParentGroup() {
		return parentGroup;
	}

	/** @return length of the command which belongs to row, returns 0 when some errors occurs */
	public short getCommandLength() {
		final ICommandSetting commandSetting = this.value.getCommand().getCommandSetting();

        // rows with an error (level 2) are not generated
        if (this.problem != null && this.problem.getProblemLevel() == 2) {
            // An error row reports length 0, and getCmdBytes and getCmdRegisterBytes also return
            // nothing for it.
            return 0;
        }

		// command valid
		if (commandSetting != null) {

			// The sum is computed as an int and narrowed to short by the compound assignment. The
			// count size is added only when the poll model value is a BigInteger, the same
			// condition under which getCmdRegisterBytes writes it. With a 4-byte header, address,
			// value and count, a set poll gives 16 and an unset poll gives 12.
			short lenght = (short) commandSetting.getHeader().getSize();
			final IRegisterSetting registerSetting = commandSetting.getRegisterSetting();

			// register settings defined
			if (registerSetting != null) {
				lenght += registerSetting.getValueSize() + registerSetting.getAddressSize();

				final int countSize = registerSetting.getCountSize();
				final Object pollValue = value.getPoll().getModelValue();
				
				if (countSize > 0 && pollValue instanceof BigInteger) {
					lenght += registerSetting.getCountSize();
				}
			}
			return lenght;
		}

		// Without a command setting the length is 0, and getCmdHeaderBytes also returns an empty
		// array.
		return 0;
	}

	public void setParentGroup(Group parentGroup) {
		this.parentGroup = parentGroup;
	}

	@Override
	public String toString() {
		return "Row [" + getName() + ", parentGroup=" + parentGroup + "]";
	}

	public String toValueString() {
		return value.toString();
	}

    /** @return bytes of command header */
    protected byte[] getCmdHeaderBytes() {
        final ICommandSetting cmdSetting = this.value.getCommand().getCommandSetting();

        // check if setting is not null
        if (cmdSetting != null) {

            // get header
            final ICommandHeader commandHeader = cmdSetting.getHeader();

            // create and buffer
			final ByteBuffer buffer = ByteBuffer.allocate(commandHeader.getSize());

			// The buffer is zero-filled and sized to the header. Tag, length and parameter byte
			// are written in that order. If they do not fit, the overflow is logged and the
			// unwritten tail stays zero.
			try {
				// fill tag value
				buffer.put(commandHeader.getTag().getValueBytes());
				// fill length
				buffer.put(NumberFormatter.getValueBytes(BigInteger.valueOf(getCommandLength()), commandHeader.getLength().getSize()));
				// getCommandLength is virtual here, so a MergedRow header carries the summed
				// length of its sub-rows.
				final HeaderParameters params = commandHeader.getParameters();
				if (params != null) {
					// fill parameter
					buffer.put(getParameterByte(params));
				}
			} catch (BufferOverflowException e) {
				LOGGER.log(Level.WARNING, "Error while generating command header bytes", e);
			}
            // get buffer array
			final byte[] bytes = buffer.array();

            assert (bytes != null);

            // return bytes
            return bytes;
        }

        // return empty array
        return new byte[0];
    }

    /** @return bytes of command register - the address of the register, the value and the poll setting if exist */
    protected byte[] getCmdRegisterBytes() {
        // rows with an error produce no bytes
        if (this.problem != null && this.problem.getProblemLevel() == 2) {
            return new byte[0];
        }

		final RowValue rowValue = this.value;
        final ICommandSetting cmdSetting = rowValue.getCommand().getCommandSetting();

        // check if setting is not null
        if (cmdSetting != null) {

            // get register setting
            final IRegisterSetting registerSetting = cmdSetting.getRegisterSetting();

			// check if not null
			if (registerSetting != null) {

			    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

				// An address whose int value is -1 is written as zero, and so is a value whose
				// model value is not a BigInteger. Each field is padded to the width set in the
				// register setting.
				try {
					// get address
					final BigInteger address = Utils.getRegisterAddressFromRow(rowValue);
					// write address
					buffer.write(NumberFormatter.getValueBytes(address.intValue() != -1 ? address : BigInteger.ZERO, registerSetting.getAddressSize()));

                    // get value
					Object modelValue = rowValue.getValue().getModelValue();
					// write value
					buffer.write(NumberFormatter.getValueBytes(
							modelValue instanceof BigInteger ? (BigInteger) modelValue : BigInteger.ZERO,
							registerSetting.getValueSize()));

                    final int countSize = registerSetting.getCountSize();
					final Object pollValue = rowValue.getPoll().getModelValue();

					// This is the same condition getCommandLength uses, so the header length
					// matches the bytes written.
					if (countSize > 0 && pollValue instanceof BigInteger) {
						buffer.write(NumberFormatter.getValueBytes((BigInteger) pollValue, countSize));
					}
				} catch (IOException | BufferOverflowException e) {
					// Whatever was written before the failure is still returned.
					LOGGER.log(Level.WARNING, "Error while generating command address/value/poll bytes", e);
				}

                // get array of bytes from buffer
                return buffer.toByteArray();
            }
        }

        // return nothing
        return new byte[0];
    }

    /** @return all bytes necessary to perform a command */
    public byte[] getCmdBytes() {

        // rows with an error produce no bytes
        if (this.problem != null && this.problem.getProblemLevel() == 2) {
            return new byte[0];
        }
        // The header is written before the register part, and the command's byte layout depends on
        // this order.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			outputStream.write(getCmdHeaderBytes());
			outputStream.write(getCmdRegisterBytes());
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Error while generating command bytes", e);
		}
        return outputStream.toByteArray();
    }

    /**
     * Each field value is shifted to its bit offset and ORed into one byte. An action value of 1
     * at offset 3 gives 0x08, and adding a target width of 2 at offset 0 gives 0x0A.
     */
    private byte getParameterByte(HeaderParameters params) {

        byte b = 0;

		// get action
        final Action action = this.getValue().getCommand().getAction();
        if (action != null) {
            b |= (action.getValueInt() << params.getActionSetting().getOffsetInt());
        }

        // get size type
		final Object sizeValue = this.getValue().getSize().getModelValue();

		// The width bits are set only when the size model value is a HeaderParameters.TargetWidth.
		if (sizeValue instanceof HeaderParameters.TargetWidth) {
			// get target width
            final HeaderParameters.TargetWidth width = (HeaderParameters.TargetWidth) sizeValue;
			b |= (width.getValueInt() << params.getTargetWidthSetting().getOffsetInt());
		}

		return b;
	}

	@Deprecated
	public @Nullable String getName() {
		// The name is built from the step number, which Group.updateSteps reassigns before
		// merging.
		return "Row#" + getValue().getStep();
	}

	@Override
	public @Nullable String getIdForTooltip() {
		return "Row#" + getValue().getStep();
	}

	@Override
	public @Nullable String getUiName() {
		return getValue().getCommand().getName();
	}

	@Override
	public @Nullable String getDescription() {

		// If the address model value is a RegisterData, only that register is described. Otherwise
		// every profile register whose address for the selected core equals the resolved address
		// is listed, and several matches are joined with "/".
		final Object modelValue = getValue().getAddress().getModelValue();
		final BigInteger address = Utils.getRegisterAddressFromRow(getValue());
		final IProfile profile = parentGroup.getConfig().getProfile();
		final String coreId = profile.getSelectedCore().getID();
		// get if address is register data
		final List<RegisterData> registers = modelValue instanceof RegisterData
				? CollectionsUtils.asList((RegisterData) modelValue)
				: profile.getRegisters().getRegistersData().stream().filter(r -> address.equals(r.getAddress(coreId)))
						.collect(Collectors.toList());

		final CompositeValue maskValue = getValue().getValue();
		final CompositeValue size = getValue().getSize();
		final CompositeValue poll = getValue().getPoll();
		final String comment = getValue().getComment();

		return composeDescriptionTooltip(address, registers, maskValue, size, poll, comment);
	}

	private static String composeDescriptionTooltip(BigInteger address, List<RegisterData> registers,
			CompositeValue value, CompositeValue size, CompositeValue poll, String comment) {

        final StringJoiner joiner = new StringJoiner("<br/>");

		// The leading empty entry starts the tooltip with a line break, as in
		// Group.getDescription.
		joiner.add("");

		// register address
		joiner.add(UtilsText.htmlB(Messages.get().Row_RegisterAddrressTitle));
		// An address whose int value is -1 is shown as an empty string.
		final String formatedAddress = address.intValue() != -1 ? NumberFormatter.formatHexadecimalWithHexaPrefix(address, 2) : "";
		joiner.add(UtilsText.htmlB(Messages.get().Row_RegisterAddresField) + formatedAddress);

		// register names
		final String registerName = CollectionsUtils.formatList(registers, "/", RegisterData::getFullName);
		joiner.add(UtilsText.htmlB(Messages.get().Row_RegisterNameField) + registerName);

		// register description
		final String registerDescription = CollectionsUtils.formatList(registers, "/", r -> r.getRegister().getDescription());
		joiner.add(UtilsText.htmlB(Messages.get().Row_RegisterDescriptionField) + registerDescription);

		joiner.add("");

		// value
		joiner.add(UtilsText.htmlB(Messages.get().Row_ValueField) + UtilsText.htmlUl(Utils.getTooltipForRadixes(value)));

		// size
		joiner.add(UtilsText.htmlB(Messages.get().Row_SizeField) + size.getUiValue());

		// poll
		joiner.add(UtilsText.htmlB(Messages.get().Row_PollField) + poll.getUiValue());

		// comment
		if (!comment.isEmpty()) {
			joiner.add(UtilsText.htmlB(Messages.get().Row_CommentField) + comment);
		}

        return UtilsText.safeToString(joiner);
    }

    @Override
	public @Nullable String getError() {
		// Problem levels map as 2 for error, 1 for warning and 0 for info.
		return constructProlemMessage(2);
	}

	@Override
	public @Nullable String getWarning() {
		return constructProlemMessage(1);
	}

	@Override
	public @Nullable String getInfo() {
		return constructProlemMessage(0);
	}

	@Override
	public @Nullable String getValueName() {
		final StringBuilder buffer = new StringBuilder();
		// The row is rendered through CodeGenerator.addRowCArray, and surrounding whitespace is
		// trimmed.
		CodeGenerator.addRowCArray(buffer, this);
		return buffer.toString().trim();
	}

	public @Nullable DCDxProblem getProblem() {
        return problem;
    }

    public void setProblem(DCDxProblem problem) {
        this.problem = problem;
    }

    public void clearProblem() {
        this.problem = null;
    }

    private @Nullable String constructProlemMessage(int level) {
        final StringJoiner joiner = new StringJoiner("\r\n");

		final DCDxProblem problemLoc = this.problem;
		
		if (problemLoc != null) {
			Pair<Integer, String> addressProblem = problemLoc.getAddressProblem();
			Pair<Integer, String> valueProblem = problemLoc.getValueProblem();
			Pair<Integer, String> sizeProblem = problemLoc.getSizeProblem();
			Pair<Integer, String> pollProblem = problemLoc.getPollProblem();

			final List<Pair<Integer, String>> problems = Arrays.asList(addressProblem, valueProblem, sizeProblem, pollProblem);

			// The address, value, size and poll problems are checked separately, and a null entry
			// is skipped. If the address problem is level 2 and the poll problem level 1, getError
			// returns only the address message and getWarning only the poll message.
			for (final Pair<Integer, String> problemValue : problems) {
				if (problemValue != null && problemValue.getFirst().intValue() == level) {
					joiner.add(problemValue.getSecond());
				}
			}
		}

		final String result = UtilsText.safeToString(joiner);

		// When nothing matches, null is returned instead of an empty string.
		return result.isEmpty() ? null : result;
	}

	// equals / hashcode / tostring

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals: the problem and the value.
		// Changing those changes this row's hash while it sits in hash-based collections.
		result = prime * result + Objects.hashCode(problem);
		result = prime * result + value.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because the exact class is compared, a Row never equals an instance of a subclass such
		// as MergedRow.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Row other = (Row) obj;
		// The parent group is ignored, so equal rows from different groups compare equal.
		// Group.replaceRow and removeRow therefore act on the first equal row in the list.
		if (!value.equals(other.value)) {
			return false;
		}
		if (!Objects.equals(problem, other.problem)) {
			return false;
		}
		return true;
	}

}
