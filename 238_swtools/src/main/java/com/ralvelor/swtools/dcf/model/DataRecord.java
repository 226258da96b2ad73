package com.ralvelor.swtools.dcf.model;

import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.model.settings.DataRecordSetting;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Data record model can manage all required data, and also generate the binary format.
 */
public class DataRecord extends Command {

    private static final Logger LOGGER = LogManager.getLogger(DataRecord.class);
    /**
     * Setting the record command is built from.
     */
    private DataRecordSetting recordCommandSetting;

    /**
     * Modifiable recorded register.
     */
    private RecordRegister register;

    /**
     * Construct a record command from a recordSetting item.
     * 
     * @param recordEntry the data record setting
     */
    public DataRecord(DataRecordSetting recordEntry) {
        super(CommandType.RECORD);

        recordCommandSetting = recordEntry;
        register = new RecordRegister(recordEntry);

        /* command size is defined by the length of register data word and control word */
        length = (short) (recordEntry.getRegisterSetting().getDataWord().getSize() + recordEntry.getRegisterSetting().getControlWord().getSize());
        // Record commands carry no argument, which matches getArgumentsByte returning 0.
        argument = null;
    }

    /**
     * Get the record register assigned with this record command.
     * 
     * @return the record register item
     */
    public RecordRegister getRegister() {
        return register;
    }

    /**
     * Assign the record register to this record command. This property should be observed by UI.
     * 
     * @param reg the record register item
     */
    public void setRegister(RecordRegister reg) {

        RecordRegister oldVal = this.register;
        this.register = reg;
        // Observers of the "register" property are notified so they can refresh.
        propertySupport.firePropertyChange("register", oldVal, reg);
    }

    @Override
    public byte @NonNull [] getBinary() {

        // The mask (data word) is written before the control word. Together they fill the length
        // set in the constructor.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(length);
        // mask binary
        try {
            buffer.write(register.getRegisterMask().getBinary());
            // control word - address in binary
            buffer.write(register.getRegisterAddress().getBinary());
        } catch (IOException | BufferOverflowException e) {
            // On failure the bytes written so far are returned, so the result can be shorter than
            // length.
            LOGGER.log(Level.WARNING, "Error while generating binary command ", e);
        }

        return buffer.toByteArray();
    }

    /**
     * Get record arguments.
     * 
     * @return always 0, record commands have no arguments
     */
    @Override
    public byte getArgumentsByte() {
        return 0;
    }

    public DataRecordSetting getRecordCommandSetting() {
        return recordCommandSetting;
    }

    @Override
    public StorageDCDxCommand createCommandStorage() {
        return DCFUtils.getStorageDCFRecordCommand(this);
    }

    /**
     * Clears the old problems of the data word and of the control word, then reports the data word
     * incompatibility and the control word problems (stop bit, multiple chips) found.
     */
    @Override
    public void validate() {
        DCDProblemsManager problemsManager = DCFController.getInstance().getProblemsManager();
        ValidatedSimpleStringProperty dataWordProperty = register.getRegisterMask().getMaskProperty();
        ValidatedSimpleStringProperty controlWordProperty = register.getRegisterAddress().getAddressProperty();

        problemsManager.clearProblems(dataWordProperty);
        problemsManager.clearProblems(controlWordProperty);

        DCDProblem problem = problemsManager.getIncompatibleDataWordProblem(dataWordProperty, controlWordProperty,
                register, getType());
        if (problem != null) {
            problemsManager.addProblem(problem);
        }
        problem = problemsManager.getInvalidStopBit(controlWordProperty, register, getType());
        if (problem != null) {
            problemsManager.addProblem(problem);
        }
        problem = problemsManager.getMultipleChipsSelectedProblem(register, controlWordProperty, getType());
        if (problem != null) {
            problemsManager.addProblem(problem);
        }
    }

}
