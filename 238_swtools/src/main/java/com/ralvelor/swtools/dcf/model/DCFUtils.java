/*
 * Serves the DCF record command in several ways. It adds the record command's control word and
 * data word sizes to the image size, and writes the start record register's reset value and
 * address into a binary buffer. It also converts a record command into its storage form, splits a
 * control word into chip select, parity bit and address in chip, and zeroes the parity bits.
 * Register lookups go through getRegisters, which falls back from the DCF MCU to the DCD MCU. Most
 * settings are read from the DCF controller singleton, so it must hold a model before these
 * methods run.
 */
package com.ralvelor.swtools.dcf.model;

import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcf.DCFCommands;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.model.settings.DataRecordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordControlWordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordRegisterCommonElement;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCFCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxRegister;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DCFUtils {

    public static final Logger LOGGER = LogManager.getLogger(DCFUtils.class);

    /**
     * Get full image size.
     * 
     * @param image the DCF image
     * @return the image size including the record command size, if a record command is defined
     */
    public static int getFullImageSize(DCFImage image) {

        int fullSize = image.getFullImageSize();
        DataRecordSetting recordCommandSetting = image.getSettingsModel().getCommandsSetting().getRecordCommandSetting();
        // Without a record command setting the image size is returned unchanged. Otherwise the
        // control word and data word sizes of one record command are added, so sizes 4 and 4 turn
        // 100 into 108.
        if (recordCommandSetting != null) {
            DataRecordSetting.RecordRegisterSetting registerSetting = recordCommandSetting.getRegisterSetting();
            fullSize += registerSetting.getControlWord().getSize() + registerSetting.getDataWord().getSize();
        }
        return fullSize;
    }

    /**
     * Write the binary start record command (reset value and address of the start record register) to
     * the given buffer.
     * 
     * @param binaryBuffer - the buffer to write the start record command to
     */
    protected static void addStartRecordCommand(ByteArrayOutputStream binaryBuffer) {

        try {
            Map<String, RegisterInfo> registers = getRegisters();
            // A null or empty register map makes the method write nothing, leaving the buffer as
            // it was.
            if (registers != null && !registers.isEmpty()) {

                RegisterInfo startRecord = registers.get(DCFCommands.START_RECORD.getCommand());
                assert startRecord != null : "Start record was not found in registers list";
                // The register size text is parsed as a decimal integer and converted to bytes. A
                // non-numeric size throws NumberFormatException, which is caught below and only
                // logged.
                int registerSize = NumberFormatter.convertToByte(Integer.parseInt(startRecord.getSize()));

                // Both fields use the byte order from the DCD header of the image binder's
                // settings and the same field width. The reset value is written before the
                // address.
                DCFImageBinder imageBinder = DCFController.getInstance().getImageBinder();
                assert imageBinder != null;
                // reset value
                binaryBuffer.write(DCDUtils.getBinaryField(startRecord.getResetValue(), registerSize, imageBinder.getSettingsModel().getDcdHeader().getByteOrder()));
                // address
                binaryBuffer.write(DCDUtils.getBinaryField(startRecord.getAddress(), registerSize, imageBinder.getSettingsModel().getDcdHeader().getByteOrder()));
            }
        } catch (NumberFormatException | IOException e) {

            // The method returns normally after logging. If the address conversion fails, the
            // reset value has already been written to the buffer.
            LOGGER.log(Level.WARNING, "Error while generating start record binary command.", e);
        }

    }

    /**
     * Get {@link StorageDCFCommand} from given record command.
     * 
     * @param recordCommand the given record item
     * @return the storage command
     */
    public static StorageDCFCommand getStorageDCFRecordCommand(DataRecord recordCommand) {

        // A command object is returned even when no record command setting exists, but then it has
        // neither a command type nor registers.
        StorageDCFCommand storageRecordCommand = new StorageDCFCommand();
        // The command type comes from the controller's current model, not from the setting held by
        // the given record.
        DataRecordSetting recordCommandSetting = DCFController.getInstance().getModel().getCommandsSetting().getRecordCommandSetting();
        if (recordCommandSetting != null) {
            storageRecordCommand.setCommandType(recordCommandSetting.getCommandType().getName());

            StorageDCDxRegister storageRecordRegister = new StorageDCDxRegister();
            RecordRegister register = recordCommand.getRegister();
            storageRecordRegister.setName(register.getName());
            // empty values are stored as 0x0
            String registerAddress = register.getRegisterAddress().getAddress();
            if (registerAddress.isEmpty()) {
                registerAddress = "0x0";
            }
            storageRecordRegister.setAddress(registerAddress);
            // The data word (mask) is stored as the register value, while the control word is
            // stored as its address.
            String registerValue = register.getRegisterMask().getMask();
            if (registerValue.isEmpty()) {
                registerValue = "0x0";
            }
            storageRecordRegister.setValue(registerValue);

            // The stored command always carries exactly one register: the record's control word
            // and data word.
            ArrayList<@NonNull StorageDCDxRegister> registers = new ArrayList<>();
            registers.add(storageRecordRegister);
            storageRecordCommand.setDCDxRegisters(registers);
        }

        return storageRecordCommand;
    }

    /**
     * Updates RecordRegister components(chip select, parity bit, address in chip, stop bit) for UI.
     */
    public static void setControlWordComponents(RecordRegister register) {

        // The control word's hex address is expanded to a binary string of the full control word
        // width. Each component is then cut out at its configured offset, counted from the left
        // end of that string.
        RegisterAddress controlWord = register.getRegisterAddress();
        RecordControlWordSetting controlWordSetting = register.getRecordCommandSetting().getRegisterSetting().getControlWord();
        int controlWordSizeInBits = NumberFormatter.convertToBit(controlWordSetting.getSize());
        String controlWordBits = NumberFormatValidator.toBinary(controlWord.getAddress(), controlWordSizeInBits);
        RecordRegisterCommonElement chipSetting = controlWordSetting.getChipSelect();
        int componentOffset = chipSetting.getOffset();
        StringBuilder chipSelectBits = new StringBuilder(controlWordBits.substring(componentOffset, componentOffset + chipSetting.getSize()));
        // The chip select bits are reversed so the index counts from the rightmost bit. For
        // example, "0100" becomes "0010", giving chip 2. With no set bit the result is -1, and
        // with several set bits only the rightmost one counts.
        register.setChipSelection(chipSelectBits.reverse().indexOf("1"));

        RecordRegisterCommonElement parityBitSetting = controlWordSetting.getAddress().getParityBit();
        componentOffset = parityBitSetting.getOffset();
        // The parity flag is true only when the cut slice is exactly the single character "1".
        boolean parityBit = controlWordBits.substring(componentOffset, componentOffset + parityBitSetting.getSize()).equals("1") ? true : false;
        register.setParityBit(parityBit);

        RecordRegisterCommonElement addressInChipSetting = controlWordSetting.getAddress();
        componentOffset = addressInChipSetting.getOffset();
        // The slice is parsed as base 2 and written as lower-case hex with a 0x prefix, so
        // "101010" becomes "0x2a". An empty slice would throw NumberFormatException.
        StringBuilder addressInChipBits = new StringBuilder(controlWordBits.substring(componentOffset, componentOffset + addressInChipSetting.getSize()));
        RegisterAddress addressInChip = new RegisterAddress(addressInChipSetting.getSize(), addressInChipSetting.getByteOrder());
        addressInChip.setAddress(new StringBuilder("0x").append(Long.toString(Long.parseLong(addressInChipBits.toString(), 2), 16)).toString());
        register.setAddressInChip(addressInChip);
        // The stop bit is always cleared here rather than read from the control word.
        register.setStopBit(false);
    }

    /**
     * Get the control word bits with the parity bit replaced by zero.
     * 
     * @param controlWordSetting the control word setting
     * @param controlWordString the control word value
     * @return the control word as binary string without parity
     */
    public static String getControlWordWithoutParity(RecordControlWordSetting controlWordSetting, String controlWordString) {

        // The whole parity range is replaced by a single "0", so a one-bit parity keeps the string
        // length. With parity at offset 0, "1011" becomes "0011".
        int controlWordSizeInBits = NumberFormatter.convertToBit(controlWordSetting.getSize());
        String controlWordBits = NumberFormatValidator.toBinary(controlWordString, controlWordSizeInBits);
        RecordRegisterCommonElement parityBitSetting = controlWordSetting.getAddress().getParityBit();
        StringBuilder controlWordBitsWithoutParity = new StringBuilder(controlWordBits).replace(parityBitSetting.getOffset(),
                parityBitSetting.getOffset() + parityBitSetting.getSize(), "0");

        return controlWordBitsWithoutParity.toString();
    }

    /**
     * Get DCD MCU registers
     *
     * @return the registers of the DCF MCU, or of the DCD MCU if the DCF MCU has none
     */
    public static @Nullable Map<String, RegisterInfo> getRegisters() {

        // The fallback to the DCD controller happens only for an empty map. A null map from the
        // DCF MCU is returned as null.
        Map<String, RegisterInfo> registers = DCFController.getInstance().getDcdMcu().getRegisters();
        if (registers != null && registers.isEmpty()) {
            registers = DCDController.getInstance().getDcdMcu().getRegisters();
        }
        return registers;
    }
}
