/*
 * Binds a DCDImage model to the observable command list shown in the GUI, and converts that list
 * to and from binary image files and the shared storage configuration. The constructor sets up the
 * command binder factory and a list listener, then fills an empty list from shared configuration.
 * Both loading paths replace the whole list and end it with one BlankCommand. getSegmentList lays
 * the header, the non-blank commands and the reserved areas end to end by offset. parseStorage
 * turns stored command groups into Write, Check and NOP commands, and addCommands turns each
 * command back into its storage form.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.dcf.common.AImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.CommonSceneCreator;
import com.ralvelor.swtools.dcd.mcu.DCDEmptyMcu;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting;
import com.ralvelor.swtools.dcd.model.settings.DCDModel;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.dcd.views.DCDSceneCreator;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxRegister;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Image binder for DCD images; its command binders come from a DCDCommandBinderFactory that holds
 * a reference back to this binder.
 */
public class DCDImageBinder extends AImageBinder<DCDImage> {

    private static final Logger LOGGER = LogManager.getLogger(DCDImageBinder.class);

    /**
     * Order matters here: factory must be assigned before createCommands and
     * createCommandsListener, because getCommandFactory casts that field. The listener is attached
     * before the shared-configuration load, so any list change made by that load happens with the
     * listener already in place.
     */
    public DCDImageBinder(DCDImage model) {
        super(model);
        factory = new DCDCommandBinderFactory(this);
        createCommands(getCommandFactory());
        commandsListener = createCommandsListener(getCommandFactory());
        getObservableModelList().addListener(commandsListener);
        if (getObservableModelList().isEmpty()) {
            DCDUtils.loadCommandsFromSharedConfiguration(this);
        }
    }

    @Override
    public void addCommandAtIndex(int index, CommandType type) {
        Command newCommand;
        switch (type) {
            case WRITE:
                newCommand = new WriteCommand(getModel().getSettingsModel().getCommandsSetting().getWriteCommandSetting());
                break;
            case CHECK:
                newCommand = new CheckCommand(getModel().getSettingsModel().getCommandsSetting().getCheckCommandSetting());
                break;
            case NOP:
                newCommand = new NOPCommand(getModel().getSettingsModel().getCommandsSetting().getNopCommandSetting());
                break;
            case BLANK:
                newCommand = new BlankCommand();
                break;
            default:
                throw new IllegalArgumentException();
        }
        getObservableModelList().add(index, newCommand);
    }

    /**
     * This method updates the commands presented in GUI using the content loaded from the provided file.
     */
    @Override
    public boolean loadImage(File file) {
        // Display.getCurrent returns null off the SWT UI thread. In that case every problem below
        // is logged instead of being shown in a dialog.
        Display currentDisplay = Display.getCurrent();
        boolean result = false;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // The channel size is a long narrowed to int, and it is read before any command bytes
            // are consumed.
            int inputStreamSize = Long.valueOf(inputStream.getChannel().size()).intValue();
            int dcdHeaderSize = getModel().getSettingsModel().getDcdHeader().getSize();
            if (inputStreamSize > 0) {
                // The file must be a whole multiple of the header size, which must be positive.
                // The positive check also keeps the modulo from dividing by zero. For a 32-byte
                // header, a 96-byte file passes and a 100-byte file is rejected.
                if (dcdHeaderSize > 0 && inputStreamSize % dcdHeaderSize == 0) {
                    List<Command> commandList = model.readInputStreamFile(inputStream);
                    // The model raises this flag while reading when the content cannot be parsed,
                    // and the size checks below are then skipped.
                    if (!model.getInvalidInputFileProperty().get()) {
                        int dcdCommandSize = 0;
                        // The byte lengths of all parsed commands are summed and compared with
                        // what remains after the header.
                        for (Command c : commandList) {
                            dcdCommandSize += c.getLength();
                        }
                        // total size from input file
                        int totalSize = inputStreamSize;
                        // header size
                        int hdrSize = dcdHeaderSize;
                        // commands size
                        int cmdSize = dcdCommandSize;
                        boolean invalidImageSize = false;
                        // reserved area in the file
                        int reservedLength = 0;
                        // check if the space left after header and commands exceeds the reserved area
                        ReservedSpace reservedSpace = getModel().getSettingsModel().getReservedSpace();
                        // With no reserved space configured, any leftover is accepted. Worked
                        // example: file 96, header 32, commands 48 leave 16 bytes; reserved areas
                        // totalling 16 accept the image, while a total of 8 rejects it.
                        if (reservedSpace != null) {
                            for (ReservedSpace.Reserved reserved : reservedSpace.getReserved()) {
                                reservedLength += reserved.getSize();
                            }
                            // The leftover is compared with the total reserved size, and a
                            // leftover that exceeds it rejects the image.
                            if (totalSize - (cmdSize + hdrSize) > reservedLength) {
                                invalidImageSize = true;
                            }
                        }
                        if (!invalidImageSize) {
                            // A BlankCommand is appended at the end, as
                            // loadCommandsFromSharedConfiguration also does. The list is cleared
                            // and then refilled, so the listener sees a removal followed by an
                            // addition.
                            commandList.add(new BlankCommand());
                            getObservableModelList().clear();
                            getObservableModelList().addAll(commandList);
                            result = true;
                        }
                    }
                }
                // A bad size multiple, an invalid-content flag and an oversized leftover all
                // produce the same generic error.
                if (!result) {
                    if (currentDisplay == null) {
                        LOGGER.log(Level.SEVERE, Messages.ErrorAlertMessage);
                    } else {
                        MessageDialog.openError(DCDUtils.getActiveShell(), Messages.ErrorAlertTitle, Messages.ErrorAlertMessage);
                    }
                }
            } else {
                // An empty file is reported as a warning rather than an error, and result stays
                // false.
                if (currentDisplay == null) {
                    LOGGER.log(Level.SEVERE, Messages.ErrorAlertMessage_EmptyFile);
                } else {
                    MessageDialog.openWarning(DCDUtils.getActiveShell(), Messages.WarningAlertTitle, Messages.ErrorAlertMessage_EmptyFile);
                }
            }
        } catch (IOException e) {
            // ignore errors just log
            LOGGER.log(Level.WARNING, "Error reading from file ", e);
        }

        return result;
    }

    @Override
    public void loadCommandsFromSharedConfiguration(StorageDCDTool strDCDTool) {
        // Replaces the GUI command list with the commands described by the given storage, then
        // syncs the self-test flag.
        boolean validConfig = true;
        DCDModel dcdModel = getModel().getSettingsModel();
        CommonSceneCreator dcdScene = DCDController.getInstance().getScene();
        // The self-test checkbox is added on the UI thread, and only shows when the settings
        // define a self DCD header.
        if (dcdScene instanceof DCDSceneCreator) {
            BootUtils.runAndWait(() -> ((DCDSceneCreator) dcdScene).addRemSelfTestCheckBox(dcdModel.getSelfDcdHeader() != null));
        }
        ObservableList<@NonNull Command> observableModelList = getObservableModelList();
        ObservableList<@NonNull Command> commands = FXCollections.observableArrayList();

        // A storage object with a DCD profile goes to the legacy parser; every other one goes to
        // parseStorage.
        if (strDCDTool.getDcdProfile() != null) {
            validConfig = DCDUtils.parseLegacyStorage(strDCDTool, dcdModel, commands);
        } else {
            validConfig = parseStorage(strDCDTool, commands);
        }

        // The trailing BlankCommand is added even when parsing failed. When parseStorage fails it
        // clears commands, so the list then holds only that blank entry.
        commands.add(new BlankCommand());
        observableModelList.clear();
        observableModelList.addAll(commands);

        // On success the model's ST flag follows the storage. On failure the storage's self-test
        // is switched off and a change event carrying the shared configuration singleton is
        // raised.
        if (validConfig) {
            getModel().setIsST(strDCDTool.isSelfTest());
        } else {
            strDCDTool.setSelfTest(false);
            DCDController.getInstance().handleSettingChange(EventTypes.CHANGE, SharedConfigurationFactory.getSharedConfigurationSingleton(),
                    null);
            
            // A dialog opens only when an active shell exists. Otherwise the error is logged only
            // in headless mode. An IllegalStateException thrown while opening the dialog is logged
            // rather than passed on.
            try {
                Shell activeShell = DCDUtils.getActiveShell();
                if (activeShell != null) {
                    MessageDialog.openError(activeShell, Messages.ErrorAlertTitle_MexImport,
                                            Messages.ErrorAlertMessage_DCD_MexImport);
                } else if (SWToolsProperties.isHeadlessOn()) {
                    DCDUtils.LOGGER.log(Level.SEVERE, Messages.ErrorAlertMessage_DCD_MexImport);
                }
            } catch (IllegalStateException ex) {
                DCDUtils.LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex);
            }
        }
    }

    /**
     * Set the isST in the associated DCD model with the given value.
     */
    public void setSellfTest(boolean isST) {
        // Sets only the model's flag; the storage self-test value and the GUI checkbox are left as
        // they are.
        model.setIsST(isST);
    }

    @Override
    public List<ImageSegment> getSegmentList() {
        // Works on a copy of the list, so later changes to the GUI list do not affect this layout.
        List<@NonNull Command> commandList = new ArrayList<>(getObservableModelList());
        List<@NonNull ImageSegment> segments = new ArrayList<>();
        byte[] header = getModel().getHeaderBuffer();
        int currOffset = 0;
        // The header always starts at offset 0 and spans the full header buffer.
        currOffset = header.length;
        ImageSegment segment = new ImageSegment("image_header", 0, currOffset, ByteBuffer.wrap(header));
        segments.add(segment);
        for (Command cmd : commandList) {
            String commandName = cmd.getClass().getSimpleName();
            // Blank commands are skipped by class name, so they take no space. Each other command
            // gets a zero-filled buffer of its own length. Example: header 32, Write 12, Check 16
            // gives offsets 32 and 44, and the next segment starts at 60.
            if (!commandName.equals("BlankCommand")) {
                segment = new ImageSegment(commandName, currOffset, cmd.getLength(), ByteBuffer.allocate(cmd.getLength()));
                segments.add(segment);
                currOffset += cmd.getLength();
            }
        }
        ReservedSpace reservedSpaces = getModel().getSettingsModel().getReservedSpace();
        if (reservedSpaces != null) {
            List<ReservedSpace.@NonNull Reserved> reservedList = reservedSpaces.getReserved();
            for (ReservedSpace.Reserved reserved : reservedList) {
                byte[] reservedBytes = new byte[reserved.getSize()];
                // Reserved areas are filled with 0xFF and placed in list order after the last
                // command, using each reserved entry's id as the segment name.
                Arrays.fill(reservedBytes, (byte) 0xFF);
                segment = new ImageSegment(reserved.getId(), currOffset, reserved.getSize(), ByteBuffer.wrap(reservedBytes));
                segments.add(segment);
                currOffset += reserved.getSize();
            }
            return segments;
        } else {
            return segments;
        }
    }

    @Override
    public @Nullable CommandType getCommandTypeFromStorage(StorageDCDxCommand command) {
        // Compares the stored type string with the configured name of each command type, in the
        // order write, check, NOP. This uses the controller's model rather than this binder's own
        // settings model.
        DCDModel dcdModel = DCDController.getInstance().getModel();
        String commandType = command.getCommandType();
        if (dcdModel.getCommandsSetting().getWriteCommandSetting().getCommandType().getName().equals(commandType)) {
            return CommandType.WRITE;
        }
        if (dcdModel.getCommandsSetting().getCheckCommandSetting().getCommandType().getName().equals(commandType)) {
            return CommandType.CHECK;
        }
        if (dcdModel.getCommandsSetting().getNopCommandSetting().getCommandType().getName().equals(commandType)) {
            return CommandType.NOP;
        }
        // An unknown type string gives null, and parseStorage then skips that command silently.
        return null;
    }

    /**
     * @param strDCDTool The input DCD configuration.
     * @param commands The list of command from the GUI.
     * @return {@code true} if the parsing was performed without errors, {@code false} otherwise.
     */
    @Override
    public boolean parseStorage(StorageDCDTool strDCDTool, ObservableList<Command> commands) {
        // On success, commands receives the parsed commands in storage order: every group of every
        // configuration, flattened.
        DCDModel currentDcdModel = getSettingsModel();
        ArrayList<@NonNull StorageDCDxConfiguration> storageConfigurations = strDCDTool.getConfigurations();
        try {
            // With no stored configurations, a default configuration with one empty group is
            // created and written back, unless the MCU is a DCDEmptyMcu. In both cases true is
            // returned without adding any command.
            if (storageConfigurations.isEmpty()) {
                //No DCD model exists
                if (!(DCDController.getInstance().getMcu() instanceof DCDEmptyMcu)) {
                    //Create a default configuration
                    StorageDCDxConfiguration configuration = new StorageDCDxConfiguration();
                    // Assign the new configuration to the empty storage
                    storageConfigurations.add(configuration);
                    configuration.setName("DCD Configuration");
                    ArrayList<@NonNull StorageDCDxCommandGroup> groups = new ArrayList<@NonNull StorageDCDxCommandGroup>();
                    configuration.setDCDxCommandGroups(groups);
                    //A default DCD Command Group is added to the storage configuration
                    StorageDCDxCommandGroup group = new StorageDCDxCommandGroup();
                    group.setName("DCD Commands");
                    groups.add(group);

                    // update the storage in the shared configuration
                    strDCDTool.setConfigurations(storageConfigurations);
                }
                return true;
            } else {
                for (StorageDCDxConfiguration configuration : storageConfigurations) {
                    List<StorageDCDxCommandGroup> groups = configuration.getDCDxCommandGroups();
                    for (StorageDCDxCommandGroup group : groups) {
                        List<StorageDCDxCommand> dcdxCommands = group.getDCDxCommands();
                        for (StorageDCDxCommand command : dcdxCommands) {
                            // The type lookup runs again in each else-if branch, so a command may
                            // be matched up to three times.
                            if (CommandType.CHECK.equals(getCommandTypeFromStorage(command))) {
                                CheckCommand checkCommand = new CheckCommand(
                                        currentDcdModel.getCommandsSetting().getCheckCommandSetting());
                                CheckRegister checkRegister = new CheckRegister(checkCommand.getCheckCommandSetting());
                                CustomRegisterSetting.RegisterCommonElement addressSetting = checkCommand.getCheckCommandSetting()
                                        .getRegisterSetting().getAddress();
                                RegisterAddress registerAddress = new RegisterAddress(addressSetting.getSize(), addressSetting
                                        .getByteOrder());
                                ArrayList<StorageDCDxRegister> dcdxRegisters = Objects.requireNonNull(command).getDCDxRegisters();
                                // Only the first stored register is used for a check command. A
                                // null or empty register list throws here, and the catch below
                                // handles it.
                                StorageDCDxRegister register = Objects.requireNonNull(dcdxRegisters).get(0);

                                String name = register.getName();
                                if (name != null) {
                                    checkRegister.setName(name);
                                }
                                
                                // if we read an empty address, set it to 0x0
                                String address = register.getAddress();
                                Objects.requireNonNull(address);
                                // Unlike write registers, a null check address throws instead of
                                // being defaulted; only an empty string becomes 0x0.
                                if (address.isEmpty()) {
                                    address = "0x0";
                                }
                                registerAddress.setAddress(address);
                                
                                checkRegister.setRegisterAddress(registerAddress);
                                String checkCount = command.getCheckCount();
                                if (checkCount != null) {
                                    checkRegister.setCount(checkCount);
                                }
                                
                                String mask = register.getValue();
                                Objects.requireNonNull(mask);
                                // An empty stored value is replaced by the default mask for the
                                // register's name, so setName must run before this.
                                if (mask.isEmpty()) {
                                    mask = DCDUtils.getDefaultRegisterMask(checkRegister.getName());
                                }
                                checkRegister.getRegisterMask().setMask(mask);
                                
                                checkRegister.setAdvancedOnly(register.isAdvanced());
                                checkCommand.setRegister(checkRegister);
                                checkCommand.setType(CommandType.CHECK);
                                String valueWidth = Objects.requireNonNull(command.getValueWidth());
                                String commandAction = command.getCommandAction();
                                // valueWidth cannot be null after requireNonNull, so only a null
                                // command action matters here. When it is null the check command
                                // is dropped entirely.
                                if (valueWidth != null && commandAction != null) {
                                    CommandArgument commandArgument = DCDUtils.getCommandArgumentFromSharedConfig(valueWidth,
                                            commandAction, CommandType.CHECK);
                                    checkCommand.setArgument(commandArgument);
                                    commands.add(checkCommand);
                                }
                            } else if (CommandType.WRITE.equals(getCommandTypeFromStorage(command))) {
                                WriteCommand writeCommand = new WriteCommand(
                                        currentDcdModel.getCommandsSetting().getWriteCommandSetting());
                                writeCommand.setType(CommandType.WRITE);
                                String valueWidth = Objects.requireNonNull(command.getValueWidth());
                                String commandAction = command.getCommandAction();
                                // A write command with a null action is still added, just without
                                // an argument, unlike the check branch above.
                                if (valueWidth != null && commandAction != null) {
                                    writeCommand.setArgument(DCDUtils.getCommandArgumentFromSharedConfig(valueWidth, commandAction, CommandType.WRITE));
                                }

                                ArrayList<@NonNull WriteRegister> writeRegs = new ArrayList<WriteRegister>();
                                ArrayList<@NonNull StorageDCDxRegister> strWriteRegs = command.getDCDxRegisters();
                                // Every stored register becomes a WriteRegister built from the
                                // write command setting, with its own address width and byte
                                // order.
                                for (StorageDCDxRegister strWrReg : Objects.requireNonNull(strWriteRegs)) {
                                    WriteRegister wrReg = new WriteRegister(
                                            currentDcdModel.getCommandsSetting().getWriteCommandSetting());
                                    CustomRegisterSetting.RegisterCommonElement addressSetting = wrReg.getWriteCommandSetting()
                                            .getRegisterSetting().getAddress();
                                    RegisterAddress registerAddress = new RegisterAddress(addressSetting.getSize(),
                                            addressSetting.getByteOrder());
                                    String name = strWrReg.getName();
                                    if (name != null) {
                                        wrReg.setName(name);
                                    }

                                    // if we read an empty address, set it to 0x0
                                    String address = strWrReg.getAddress();
                                    // Both a null and an empty address become 0x0.
                                    if (address == null || address.isEmpty()) {
                                        address = "0x0";
                                    }
                                    registerAddress.setAddress(address);

                                    wrReg.setRegisterAddress(registerAddress);
                                    String mask = strWrReg.getValue();
                                    // && binds tighter than ||, so a null value always gets the
                                    // default mask. An empty value gets it only when the address
                                    // is not in the non-writable list. For a non-writable address
                                    // an empty mask is kept as is.
                                    if (mask == null
                                            || mask.isEmpty() && !DCDUtils.getListOfNonWritableAddresses().contains(address)) {
                                        mask = DCDUtils.getDefaultRegisterMask(wrReg.getName());
                                    }
                                    wrReg.getRegisterMask().setMask(mask);
                                    wrReg.setAdvancedOnly(strWrReg.isAdvanced());
                                    writeRegs.add(wrReg);
                                }
                                writeCommand.setRegisterList(writeRegs);
                                commands.add(writeCommand);
                            } else if (CommandType.NOP.equals(getCommandTypeFromStorage(command))) {
                                // NOP commands take nothing from storage beyond their type.
                                NOPCommand nopCommand = new NOPCommand(currentDcdModel.getCommandsSetting().getNopCommandSetting());
                                commands.add(nopCommand);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the loops lands here. Commands already parsed are discarded, so
            // the caller never sees a partial list.
            LOGGER.log(Level.WARNING, new StringBuilder("Error while parsing the DCD configuration ").append(e).toString());
            commands.clear();
            return false;
        }
        return true;
    }

    @Override
    public void updateStorageCommands() {
        // After the base class updates the storage, the code and source views are refreshed to
        // match.
        super.updateStorageCommands();
        DCDController.getInstance().refreshCodeAndSourceView();
    }

    @Override
    protected void addCommands(@NonNull ArrayList<@NonNull StorageDCDxCommand> commands, @NonNull Command command) {
        // Only Check, Write and NOP commands are stored. Blank commands, including the trailing
        // one, add nothing.
        if (command instanceof CheckCommand) {
            StorageDCDxCommand strCheckCommand = DCDUtils.getStorageDCDCheckCommand((CheckCommand) command);
            commands.add(strCheckCommand);
        } else if (command instanceof WriteCommand) {
            StorageDCDxCommand strWriteCommand = DCDUtils.getStorageDCDWriteCommand((WriteCommand) command);
            commands.add(strWriteCommand);
        } else if (command instanceof NOPCommand) {
            StorageDCDxCommand storageDCDNOPCommand = DCDUtils.getStorageDCDNOPCommand((NOPCommand) command);
            commands.add(storageDCDNOPCommand);
        }
    }

    /**
     * @return The associated DCD Model.
     */
    @Override
    public DCDModel getSettingsModel() {
        return getModel().getSettingsModel();
    }

    @Override
    public DCDCommandBinderFactory getCommandFactory() {
        // The assertion runs only when assertions are enabled. Without it, a wrong factory type
        // fails at the cast with ClassCastException.
        assert factory instanceof DCDCommandBinderFactory : "Unexpected instance of command binder factory";
        return (DCDCommandBinderFactory) factory;
    }

    @Override
    public void handleSettingChange(List<StorageDCDxCommand> commands) {
        // Passes the changed storage commands to the controller as a CHANGE event, with the
        // commands-changed message.
        DCDController.getInstance().handleSettingChange(EventTypes.CHANGE, commands, UtilsText.safeString(Messages.DCD_Commands_Changed));
    }
}
