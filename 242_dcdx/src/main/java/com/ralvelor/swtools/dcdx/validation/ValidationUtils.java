/*
 * Checks one DCDx row at a time and attaches a problem to it when its address, value or size is
 * wrong. validateRow clears the old problem. For a row in an enabled group whose command is
 * neither NOP nor NA, it passes one ProblemBuilder through the address, value and size checks;
 * each records its findings there and returns whether it found any. Value checks turn the row
 * value into a clear/set mask pair and compare it with the reset values of read-only bitfields in
 * the registers at the address, and with the width from the size column.
 */
package com.ralvelor.swtools.dcdx.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.dcd.model.settings.ActionType;
import com.ralvelor.swtools.dcd.model.settings.AllowedAddressRanges;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.ICommand;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.utils.ClrSetMask;
import com.ralvelor.swtools.dcdx.utils.CompositeValue;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.RegisterData;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Various validation utilities used for DCDx
 */
@SuppressWarnings("findbugs")
public final class ValidationUtils {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private ValidationUtils() {
    }

    /**
     * Validates the data loaded or entered in a certain row
     *
     * @param row - the row to check
     * @param profile
     */
    public static void validateRow(final Row row, final IProfile profile) {
        // Cleared first so that a row which now passes, sits in a disabled group or holds a NOP or
        // NA command shows no stale problem.
        row.clearProblem();

        final RowValue value = row.getValue();
        final CommandType type = value.getCommand().getCommandType();

        boolean specialCommand = type == CommandType.NOP || type == CommandType.NA;
        if (row.getParentGroup().isEnabled() && !specialCommand) {
            final ProblemBuilder problemBuilder = new ProblemBuilder(row);
            problemBuilder.setType(DCDxProblem.Type.ROW);

            // The checks are joined with |=, which still calls the right-hand method when the flag
            // is already true, so all three checks run and each adds its own part to the same
            // builder.
            boolean problemFound = false;
            // first, validate the address
            problemFound |= validateAddress(profile, value, problemBuilder);

            problemFound |= validateValue(profile, value, problemBuilder);

            problemFound |= validateSize(value, problemBuilder);

            // The problem is built and attached only if some check recorded something; otherwise
            // the row stays cleared.
            if (problemFound) {
                final DCDxProblem problem = problemBuilder.build();
                row.setProblem(problem);
            }
        }
    }

    /**
     * Returns true when it recorded a value problem. An empty UI value is reported as not
     * configured, and a BigInteger is checked for read-only overwrites and width. A ClrSetMask
     * must set something and be valid before the same checks run on it, with both its set and
     * clear masks held to the width. Any other model value passes.
     */
    private static boolean validateValue(final IProfile profile, final RowValue value, final ProblemBuilder problemBuilder) {

        boolean result = false;
        final Object modelValue = value.getValue().getModelValue();
        if (value.getValue().getUiValue().isEmpty()) {
            problemBuilder.setValueProblem(2, Messages.get().ValidationUtils_ValueNotConfigured);
            result = true;
        } else if (modelValue instanceof BigInteger) {
            BigInteger valueToCheck = (BigInteger) modelValue;
            // Plain assignment followed by |= so the width check still runs when the access check
            // already failed.
            result = checkValueAccessRight(profile, value, problemBuilder);
            result |= checkValueSize(value, valueToCheck, problemBuilder);
        } else if (modelValue instanceof ClrSetMask) {
            ClrSetMask clrSetMask = (ClrSetMask) modelValue;
            // Checked before isValid, so a mask that sets nothing gets this message even if it is
            // also invalid.
            if (!clrSetMask.isSet()) {
                problemBuilder.setValueProblem(0, Messages.get().BitFieldsDialog_ValueDoesNotSetBitfield);
                result = true;
            } else if (clrSetMask.isValid()) {
                result = checkValueAccessRight(profile, value, problemBuilder);
                result |= checkValueSize(value, clrSetMask.getSetMask(), problemBuilder);
                result |= checkValueSize(value, clrSetMask.getClrMask(), problemBuilder);
            } else {
                problemBuilder.setValueProblem(2, Messages.get().ValidationUtils_ClrSetMaskNotValid);
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns true if the value of the row will overwrite any read only bits or
     * bitfields from the register behind the address of that row. If the row
     * value targets more registers, it returns true if it overwrites the bits
     * of any of those registers.
     *
     * @param value
     * @param profile
     * @return true if value is overwriting any read only bits, false otherwise
     */
    public static boolean checkValueAccessRight(final IProfile profile, final RowValue value, final ProblemBuilder problemBuilder) {
        // Width comes from the first register matched by the row, or 32 when none matched. Only
        // WRITE commands whose value converts to a mask are checked, and every other case returns
        // false. Conflicting bitfields are named with Utils.buildBitFieldName and joined by ", "
        // into one message.
        final Collection<RegisterData> registers = Utils.getRegistersFromRow(value, profile);
        final int size = !registers.isEmpty() ? (int) CollectionsUtils.get(registers, 0).getRegister().getWidth() : 32;
        final ClrSetMask valueClrSetMask = getClrSetMask(value.getValue(), size);
        if (value.getCommand().getCommandType() == CommandType.WRITE && valueClrSetMask != null) {
            final Collection<IRegBitFieldAPI> conflictBitFields = getOverwrittenRoBitfields(valueClrSetMask, registers, value.getCommand());

            if (!conflictBitFields.isEmpty()) {
                final String roBfText = conflictBitFields.stream().map(Utils::buildBitFieldName).collect(Collectors.joining(", "));
                problemBuilder.setValueProblem(1, MessageFormat.format(Messages.get().ValidationUtils_ValueOverwritesReadOnlyBits, roBfText));
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns list of read only bit fields that are overwritten by row value
     *
     * @param value
     *        ClrSetMask of row value
     * @param registers
     *        Iterable list of RegisterData objects for register targeted by
     *        row
     * @param command
     *        ICommand object for row
     * @return Collection of RoRegBitFields that are overwritten
     */
    public static Collection<IRegBitFieldAPI> getOverwrittenRoBitfields(final ClrSetMask value, final Iterable<RegisterData> registers, final ICommand command) {
        // Gathers read-only bitfields from every register first, then keeps those whose reset
        // value the row value would change; an empty register list yields an empty result.
        final Collection<IRegBitFieldAPI> roBitFields = new ArrayList<>();
        for (final RegisterData register : registers) {
            for (final BitField bf : register.getBitFields()) {
                final IRegBitFieldAPI regBf = bf.getBitField();
                if (regBf.isReadOnly()) {
                    roBitFields.add(regBf);
                }
            }
        }
        return roBitFields.stream().filter(b -> isResetValueOverwritten(value, b, command)).collect(Collectors.toList());
    }

    /**
     * A plain number becomes a full write: the number is the set mask and its negation over the
     * given width is the clear mask. Any other model value gives null, which makes
     * checkValueAccessRight skip the check.
     */
    private static @Nullable ClrSetMask getClrSetMask(final CompositeValue value, final int width) {
        final Object modelValue = value.getModelValue();
        if (modelValue instanceof BigInteger) {
            final BigInteger valueToCheck = (BigInteger) modelValue;
            return new ClrSetMask(Utils.negate(valueToCheck, width), valueToCheck);
        } else if (modelValue instanceof ClrSetMask) {
            return (ClrSetMask) modelValue;
        }
        return null;
    }

    /**
     * Checks if bitfield reset value is overwritten by configured row value.
     *
     * @param value
     * @param bitField
     * @param command
     * @return true if the reset value of the bitfield is overwritten
     */
    public static boolean isResetValueOverwritten(final ClrSetMask value, final IRegBitFieldAPI bitField, final ICommand command) {
        // The action type decides which bits the command touches. WRITE_SET_BITS keeps only the
        // set mask as bits to set, WRITE_CLEAR_BITS reads the value's set mask as the bits to
        // clear, and any other action uses both masks as given.
        ClrSetMask valueToCheck;
        if (command.getActionType() == ActionType.WRITE_SET_BITS) {
            valueToCheck = new ClrSetMask(BigInteger.ZERO, value.getSetMask());
        } else if (command.getActionType() == ActionType.WRITE_CLEAR_BITS) {
            valueToCheck = new ClrSetMask(value.getSetMask(), BigInteger.ZERO);
        } else {
            valueToCheck = new ClrSetMask(value.getClrMask(), value.getSetMask());
        }

        final BigInteger resetMask = bitField.getResetMaskAsBigInteger();
        final BigInteger resetValue = bitField.getResetValueAsBigInteger();
        // Both reset masks are limited to the reset mask: resetSetMask keeps the reset value's 1
        // bits and resetClrMask the negated reset value over the field width.
        final BigInteger resetClrMask = Utils.negate(resetValue, bitField.getWidth()).and(resetMask);
        final BigInteger resetSetMask = resetValue.and(resetMask);

        final ClrSetMask clrSetMask = getClrSetMaskForBitField(valueToCheck, bitField);
        // Overwritten when the value clears a bit found in resetSetMask or sets a bit found in
        // resetClrMask. For example, a clear mask of 0b10 in field positions against a
        // resetSetMask of 0b10 gives a non-zero AND and returns true.
        if (!clrSetMask.getClrMask().and(resetSetMask).equals(BigInteger.ZERO) || !clrSetMask.getSetMask().and(resetClrMask).equals(BigInteger.ZERO)) {
            return true;
        }

        return false;
    }

    private static ClrSetMask getClrSetMaskForBitField(final ClrSetMask clrSetMask, final IRegBitFieldAPI bitField) {
        // Shifts both masks down by the field offset and keeps only the field's value-mask bits so
        // they line up with the reset masks; for example offset 4, value mask 0b11 and set mask
        // 0x30 give 0b11.
        final BigInteger setMask = clrSetMask.getSetMask().shiftRight(bitField.getOffset()).and(bitField.getValueMaskAsBigInteger());
        final BigInteger clrMask = clrSetMask.getClrMask().shiftRight(bitField.getOffset()).and(bitField.getValueMaskAsBigInteger());
        return new ClrSetMask(clrMask, setMask);
    }

    /**
     * Only checks that a size was entered; the width limit on values is applied in checkValueSize.
     */
    private static boolean validateSize(final RowValue value, final ProblemBuilder problemBuilder) {
        boolean result = false;
        if (value.getSize().getUiValue().isEmpty()) {
            problemBuilder.setSizeProblem(2, Messages.get().ValidationUtils_ValueNotConfigured);
            result = true;
        }
        return result;
    }

    private static boolean checkValueSize(final RowValue value, final BigInteger valueToCheck, final ProblemBuilder problemBuilder) {
        // bitLength counts the bits the value needs, e.g. 0x1FF needs 9, so it fails when the
        // converted width is 8 bits.
        final int bitLength = valueToCheck.bitLength();
        final Object sizeModelValue = value.getSize().getModelValue();
        // Only a TargetWidth size is checked; any other size model value passes.
        if (sizeModelValue instanceof HeaderParameters.TargetWidth) {
            final int width = ((HeaderParameters.TargetWidth) sizeModelValue).getValueInt();
            if (bitLength > NumberFormatter.convertToBit(width)) {
                problemBuilder.setValueProblem(2, Messages.get().Config_ValueSizeError);
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when it recorded an address problem. An empty address is reported at once, and
     * when the processor has no allowed ranges nothing further is checked. Otherwise the address
     * must lie inside some range and then match exactly one register. No match gives an
     * unknown-address report; more than one gives an overlap report listing the registers' full
     * names.
     */
    private static boolean validateAddress(final IProfile profile, final RowValue value, final ProblemBuilder problemBuilder) {
        if (value.getAddress().getUiValue().isEmpty()) {
            problemBuilder.setAddressProblem(2, Messages.get().ValidationUtils_ValueNotConfigured);
            return true;
        } else {
            boolean result = false;
            final List<AllowedAddressRanges.AddressRange> allowedRanges = profile.getProcessor().getProcessorModel().getAllowedDcdAddressRanges();

            // If we do not have allowed address ranges loaded, just exit
            if (allowedRanges != null) {
                final BigInteger registerAddress = Utils.getRegisterAddressFromRow(value);

                boolean isInRange = false;
                for (final AllowedAddressRanges.AddressRange range : allowedRanges) {
                    // Bounds are inclusive at both ends, so a range from 0x1000 to 0x1FFF accepts
                    // 0x1FFF and rejects 0x2000.
                    if (registerAddress.compareTo(range.getLowerBoundaryBigInt()) >= 0 && registerAddress.compareTo(range.getUpperBoundaryBigInt()) <= 0) {
                        isInRange = true;
                    }
                }

                final String addrUiValue = value.getAddress().getUiValue();
                if (!isInRange) {

                    problemBuilder.setAddressProblem(2, MessageFormat.format(Messages.get().Config_ERROR_ADDRESS_OUT_OF_RANGE, addrUiValue));
                    return true;
                } else {
                    final Collection<RegisterData> registers = Utils.getRegistersFromRow(value, profile);
                    if (registers.isEmpty()) {

                        problemBuilder.setAddressProblem(1, MessageFormat.format(Messages.get().Config_WARNING_UNKNOWN_ADDRESS, addrUiValue));
                        result = true;
                    } else if (registers.size() > 1) {

                        problemBuilder.setAddressProblem(0, MessageFormat.format(Messages.get().Utils_TargetAddressOverlapForRegisters, addrUiValue,
                                CollectionsUtils.formatList(registers, ", ", RegisterData::getFullName)));
                        result = true;
                    }
                }
            }

            return result;
        }
    }
}
