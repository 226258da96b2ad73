/*
 * Models a write command: a header followed by a list of write registers. The constructor reads
 * field sizes and default action and target-width items from a WriteCommandSetting.
 * setRegisterList recomputes the header length from that setting for the attached registers.
 * getBinary lays out the tag, the length and the getArgumentsByte result at positions the setting
 * gives, applies the header byte order, then appends each register's binary in list order.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.data.settings.WriteCommandSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WriteCommand extends Command {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(WriteCommand.class);
    @NonNull
    private List <@NonNull WriteRegister> registerList = new ArrayList<>();
    @NonNull
    private WriteCommandSetting wrSetting;

    /**
     * Length starts as the header size alone, which matches the empty register list; the argument
     * takes the default items picked from the setting's target-width and action item lists.
     */
    public WriteCommand( @NonNull WriteCommandSetting writeCommandSetting) {
        super(CommandType.WRITE);
        this.wrSetting= writeCommandSetting;
        this.length = (short) wrSetting.getHeader().getSize();
        this.argument = new CommandArgument(
                DCDUtils.getDefaulItem(wrSetting.getHeader().getParameters().getTargetWidth().getItems(),
                        wrSetting.getHeader().getParameters().getTargetWidth().getDefaultItem()),
                DCDUtils.getDefaulItem(wrSetting.getHeader().getParameters().getAction().getItems(),
                        wrSetting.getHeader().getParameters().getAction().getDefaultItem())
        );
    }

    @NonNull
    public List <@NonNull WriteRegister> getRegisterList() {
        return registerList;
    }

    /**
     * Length becomes the header size plus one address-plus-mask size per register, e.g. a 4-byte
     * header, 4-byte address, 4-byte mask and three registers give 4 + 3 * 8 = 28. The int sum is
     * cast to short, so it wraps past 32767. Listeners then get a registerList change with the old
     * and new lists.
     */
    public void setRegisterList( @NonNull List <@NonNull WriteRegister> writeRegisterList) {
        List <@NonNull WriteRegister> oldVal = this.registerList;
        this.registerList = writeRegisterList;
        short headerSize = (short) wrSetting.getHeader().getSize();
        short registerSize = (short) (wrSetting.getWriteRegister().getAddress().getSize() +
                wrSetting.getWriteRegister().getMask().getSize());
        short commandLength = (short) (headerSize + this.registerList.size() * registerSize);
        this.setLength(commandLength);
        propertySupport.firePropertyChange("registerList", oldVal, writeRegisterList);
    }

    @Override
    public byte @NonNull [] getBinary() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(this.length);
        try {
            // Fields are put at absolute indexes from the setting, and bytes that no field covers
            // stay zero.
            ByteBuffer headerBuffer = ByteBuffer.allocate(wrSetting.getHeader().getSize());
            headerBuffer.put(wrSetting.getHeader().getTag().getStartPosition(),
                    DCDUtils.getLongFromHexString(wrSetting.getHeader().getTag().getValue()).byteValue());
            // putShort writes big-endian, ByteBuffer's default, and the bytes are copied from the
            // length field's start position; a field narrower than two bytes overflows into the
            // catch.
            byte[] lengthBytes = ByteBuffer.allocate(wrSetting.getHeader().getLength().getSize()).putShort(this.length).array();
            int lengthOffset = wrSetting.getHeader().getLength().getStartPosition();
            for (int i = 0; i < lengthBytes.length; i++) {
                headerBuffer.put(lengthOffset + i, lengthBytes[i]);
            }

            headerBuffer.put(wrSetting.getHeader().getParameters().getStartPosition(), getArgumentsByte());
            // Only the header is converted with the header byte order; register bytes are appended
            // as each register produces them.
            buffer.write(NumberFormatter.convertEndianness(headerBuffer.array(),
                    wrSetting.getHeader().getSize(),
                    wrSetting.getHeader().getByteOrder()));

            for (WriteRegister reg : registerList) {
                buffer.write(reg.getBinary());
            }
        } catch (IOException | BufferOverflowException e) {
            // The warning is logged and the bytes written so far are returned, so the result can
            // be shorter than length.
            LOGGER.log( Level.WARNING, "Error while generating binary command ", e);
        }
        return buffer.toByteArray();
    }

    /**
     * Obtain the command arguments byte.
     * @return the command arguments byte
     */
    @Override
    public byte getArgumentsByte() {
        // Each present item's binary-string value is shifted left by its field offset, parsed as
        // hex, then ORed in; e.g. action "1" at offset "3" and width "10" at offset "0" give 0x08
        // | 0x02 = 0x0A. A missing argument or item leaves its bits zero.
        byte arguments = 0;

        if (argument !=null) {
            HeaderParameters.ItemSetting action = argument.getCommandAction();
            if (action != null) {
                arguments |= ((DCDUtils.getLongFromBinaryString(action.getValue()))
                        << DCDUtils.getLongFromHexString(wrSetting.getHeader().getParameters().getAction().getOffset()));
            }
            assert argument != null;
            HeaderParameters.ItemSetting width = argument.getTargetWidth();
            if (width != null) {
                arguments |= ((DCDUtils.getLongFromBinaryString(width.getValue()))
                        << DCDUtils.getLongFromHexString(wrSetting.getHeader().getParameters().getTargetWidth().getOffset()));
            }
        }
        return arguments;
    }

    /**
     * Obtain the write command setting
     *
     * @return the WriteCommandSetting
     */
    @NonNull
    public WriteCommandSetting getWriteCommandSetting() {
        return wrSetting;
    }
}
