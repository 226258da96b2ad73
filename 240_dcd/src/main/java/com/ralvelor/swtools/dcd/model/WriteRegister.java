/*
 * Ties a register to the write-command setting, so its address and mask take their field sizes and
 * byte orders from that setting.
 */
package com.ralvelor.swtools.dcd.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.dcd.model.data.settings.WriteCommandSetting;

public class WriteRegister extends Register {
    @NonNull
    private WriteCommandSetting writeCommandSetting;

    public WriteRegister( @NonNull WriteCommandSetting writeCommandSetting) {
        super();
        this.writeCommandSetting = writeCommandSetting;
        // These are the same address and mask sizes that WriteCommand.setRegisterList adds per
        // register when it computes the command length.
        this.getRegisterAddress().setCommandFieldSize(writeCommandSetting.getWriteRegister().getAddress().getSize());
        this.getRegisterAddress().setByteOrder(writeCommandSetting.getWriteRegister().getAddress().getByteOrder());
        this.getRegisterMask().setMaskSize(writeCommandSetting.getWriteRegister().getMask().getSize());
        this.getRegisterMask().setByteOrder(writeCommandSetting.getWriteRegister().getMask().getByteOrder());
    }

    /**
     * Obtain the write command setting
     *
     * @return the write command settings
     */
    @NonNull
    public WriteCommandSetting getWriteCommandSetting() {
        return writeCommandSetting;
    }
}
