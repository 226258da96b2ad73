/*
 * Renders the DCF image as text rows of comma-separated hex bytes, each row introduced by a
 * comment taken from Messages, and reports the image size in bytes. getBinary takes the image
 * binder from the DCFController singleton and writes a start record, then one row per non-blank
 * command, then a stop record. The start record comes from the START_RECORD register's reset value
 * and address, and each DataRecord row from its register mask and address bytes. The stop record
 * is 0xFF filler sized by the reserved space settings. Register metadata comes from
 * DCFUtils.getRegisters(), and byte order from the settings model's header.
 */
package com.ralvelor.swtools.dcf.codegen.adapter.gui;

import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.dcf.common.ADCDScriptProfile;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.dcf.DCFCommands;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.model.DCFUtils;
import com.ralvelor.swtools.dcf.model.DataRecord;
import com.ralvelor.swtools.dcf.model.RecordRegister;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Implements script profile for DCF
 */
public class DCFScriptProfile extends ADCDScriptProfile {
    /**
     * @param mcu instance of the mcu
     */
    public DCFScriptProfile(IDCDMcu mcu) {
        super(mcu);
    }

    /**
     * With no image binder nothing is appended, so only the empty buffer's text is returned.
     */
    @Override
    public String getBinary() {
        StringBuffer binaryBuffer = new StringBuffer();

        DCFImageBinder binder = DCFController.getInstance().getImageBinder();
        if (binder != null) {
            binaryBuffer.append("\t");
            binaryBuffer.append(Messages.CommandsComment + "\r\n"); //$NON-NLS-1$

            writeStartRecord(binaryBuffer);
            // remove blank commands
            List<@NonNull Command> commandList = new ArrayList<>(binder.getObservableModelList());
            // Filters a copy, so the binder's observable list is left untouched, and the
            // index-based separators below count only the rows that are actually written.
            commandList.removeIf(candidate -> candidate.getType().equals(CommandType.BLANK));
            for (int commandIndex = 0; commandIndex < commandList.size(); commandIndex++) {
                Command command = commandList.get(commandIndex);
                // A line break goes before every row but the first.
                if (commandIndex != 0) {
                    binaryBuffer.append("\r\n"); //$NON-NLS-1$
                }
                binaryBuffer.append("\t");
                // A command that is not a DataRecord still gets the leading tab and a line break,
                // but no content.
                if (command instanceof DataRecord) {
                    writeRecordCommand(binaryBuffer, (DataRecord) command);
                }
            }
            // Ends the last row so the stop record starts on its own line; an empty list adds no
            // break because the start record already ends with one.
            if (commandList.size() > 0) {
                binaryBuffer.append("\r\n"); //$NON-NLS-1$
            }
            writeStopRecord(binaryBuffer);
        }
        return UtilsText.safeString(binaryBuffer.toString());
    }

    /**
     * The comment line and a tab are written first, so when no register data exists the start
     * record is just that comment.
     */
    private static void writeStartRecord(StringBuffer binaryBuffer) {
        binaryBuffer.append("\t" + Messages.StartRecordComment + "\r\n" + "\t"); //$NON-NLS-1$

        Map<String, RegisterInfo> registers = DCFUtils.getRegisters();
        if (registers == null || registers.isEmpty()) {
            return;
        }

        RegisterInfo startRecord = registers.get(DCFCommands.START_RECORD.getCommand());
        assert startRecord != null : "Start record was not found in registers list";

        // The size string is parsed as a decimal integer and converted through
        // NumberFormatter.convertToByte into the byte width used for both fields below.
        int registerSize = NumberFormatter.convertToByte(Integer.parseInt(startRecord.getSize()));
        DCFImageBinder imageBinder = DCFController.getInstance().getImageBinder();
        assert imageBinder != null;
        // The reset value is the data word and is written before the address (control word); both
        // use the header's byte order.
        byte[] dataWordBytes = DCDUtils.getBinaryField(
                startRecord.getResetValue(),
                registerSize,
                imageBinder.getSettingsModel().getDcdHeader().getByteOrder());

        for (int bytesIndex = 0; bytesIndex < dataWordBytes.length; bytesIndex++) {
            if (bytesIndex != 0) {
                binaryBuffer.append(", ");
            }
            binaryBuffer.append(new String(NumberFormatter.byteToHex(dataWordBytes[bytesIndex])));
        }
        binaryBuffer.append(", ");
        byte[] controlWordBytes = DCDUtils.getBinaryField(
                startRecord.getAddress(),
                registerSize,
                imageBinder.getSettingsModel().getDcdHeader().getByteOrder());
        for (int bytesIndex = 0; bytesIndex < controlWordBytes.length; bytesIndex++) {
            if (bytesIndex != 0) {
                binaryBuffer.append(", ");
            }
            binaryBuffer.append(new String(NumberFormatter.byteToHex(controlWordBytes[bytesIndex])));
        }
        binaryBuffer.append(", ");
        // Like every row, this one ends with a trailing ", " before its line break.
        binaryBuffer.append("\r\n");
    }

    /**
     * If register metadata is unavailable, this returns after the opening comment text and writes
     * neither the closing comment nor any bytes.
     */
    private static void writeRecordCommand(StringBuffer binaryBuffer, DataRecord command) {
        RecordRegister register = command.getRegister();
        binaryBuffer.append(Messages.RecordCommandComment);
        Map<String, RegisterInfo> registers = DCFUtils.getRegisters();
        if (registers == null || registers.isEmpty()) {
            return;
        }
        RegisterInfo reg = registers.get(register.getName());
        // Target module and client appear only when the register name is found; the bytes below
        // come from the RecordRegister either way.
        if (reg != null) {
            binaryBuffer.append(" " + Messages.TargetModuleSelectionLabel + " " + reg.getTargetModule() + ", ");
            binaryBuffer.append(Messages.ClientSelectionLabel + " " + reg.getName());
        }
        binaryBuffer.append(" " + Messages.EndComment + "\r\n" + "\t");
        // Mask bytes are written first, then address bytes, each in the order getBinary() returns
        // them.
        byte[] registerBytes = register.getRegisterMask().getBinary();

        for (int bytesIndex = 0; bytesIndex < registerBytes.length; bytesIndex++) {
            if (bytesIndex != 0) {
                binaryBuffer.append(", ");
            }
            binaryBuffer.append(new String(NumberFormatter.byteToHex(registerBytes[bytesIndex])));
        }
        binaryBuffer.append(", ");
        registerBytes = register.getRegisterAddress().getBinary();

        for (int bytesIndex = 0; bytesIndex < registerBytes.length; bytesIndex++) {
            if (bytesIndex != 0) {
                binaryBuffer.append(", ");
            }
            binaryBuffer.append(new String(NumberFormatter.byteToHex(registerBytes[bytesIndex])));
        }
        binaryBuffer.append(", ");
    }

    private static void writeStopRecord(StringBuffer binaryBuffer) {
        DCFImageBinder binder = DCFController.getInstance().getImageBinder();
        if (binder != null) {
            // Without reserved space settings, no stop record is written at all.
            ReservedSpace reservedSpace = binder.getModel().getSettingsModel().getReservedSpace();
            if (reservedSpace != null) {
                binaryBuffer.append("\t" + Messages.StopRecordComment + "\r\n" + "\t");
                // The counter runs across all reserved entries, so a separator is left out only
                // before the very first byte. For example, entries of sizes 2 and 1 give three
                // 0xFF values separated by commas, then the trailing ", ".
                int writtenBytes = 0;
                for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                    for (int bytesIndex = 0; bytesIndex < reserved.getSize(); bytesIndex++) {
                        if (writtenBytes != 0) {
                            binaryBuffer.append(", ");
                        }
                        binaryBuffer.append(new String(NumberFormatter.byteToHex((byte) 0xFF)));
                        writtenBytes++;
                    }
                }
                binaryBuffer.append(", ");
            }
        }
    }

    /**
     * Returns 0 when no image binder exists; otherwise the size is computed from the binder's
     * model by DCFUtils.
     */
    @Override
    public int getBinaryBufferSize() {
        int size = 0;
        DCFImageBinder binder = DCFController.getInstance().getImageBinder();
        if (binder != null) {
            size = DCFUtils.getFullImageSize(binder.getModel());
        }
        return size;
    }

    /**
     * With a single element the joiner adds no separator, so the result is always "dcf".
     */
    public String getImageTypeName() {
        StringJoiner joiner = new StringJoiner("_");
        joiner.add("dcf");
        return UtilsText.safeString(joiner.toString());
    }
}
