/*
 * Binds a DCF image model to an observable list of commands and keeps that list in step with the
 * image file, the shared configuration and the controller. The constructor wires the command
 * factory and a list listener, then fills an empty list from the shared configuration. Commands
 * come from stored configuration (parseStorage, driven by loadCommandsFromSharedConfiguration),
 * from a binary image file (loadImage), or from single insertions (addCommandAtIndex); both full
 * reloads replace the list contents and append a trailing BlankCommand. getSegmentList lays the
 * commands out as consecutive byte segments, and addCommands writes record commands back to
 * storage.
 */
package com.ralvelor.swtools.dcf.controller.binders;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.dcf.common.AImageBinder;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.settings.ReservedSpace;
import com.ralvelor.swtools.dcf.DCFCommands;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.mcu.DCFEmptyMcu;
import com.ralvelor.swtools.dcf.model.DCFImage;
import com.ralvelor.swtools.dcf.model.DCFUtils;
import com.ralvelor.swtools.dcf.model.DataRecord;
import com.ralvelor.swtools.dcf.model.RecordRegister;
import com.ralvelor.swtools.dcf.model.settings.DCFModel;
import com.ralvelor.swtools.dcf.model.settings.DataRecordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordControlWordSetting;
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
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Image binder class used for the DCF.
 * 
 * 
 */
public class DCFImageBinder extends AImageBinder<DCFImage> {

	private static final Logger LOGGER = LogManager.getLogger(DCFImageBinder.class);
	
	/**
	 * Constructs a new {@code DCFImageBinder} with the given model object (
	 * {@code image}).
	 * 
	 * @param image
	 *            the image to be used.
	 */
	public DCFImageBinder(DCFImage image) {
		super(image);

		// The factory must be assigned before createCommands and createCommandsListener, because
		// both receive it through getCommandFactory, which casts this field.
		factory = new DCFCommandBinderFactory(this);
		createCommands(getCommandFactory());

		commandsListener = createCommandsListener(getCommandFactory());
		// The listener is attached before the shared-configuration load below, so the commands
		// added by that load pass through it.
		observableModelList.addListener(commandsListener);
		// Loading from shared configuration happens only when the list is still empty, so commands
		// already created for the image are kept.
		if(getObservableModelList().isEmpty()){
		DCDUtils.loadCommandsFromSharedConfiguration(this);

		}
	}

	@Override
	public @Nullable CommandType getCommandTypeFromStorage(StorageDCDxCommand dcdxCommand) {
		// A stored command maps to RECORD only when its type string equals the name of the current
		// model's record setting; any other type, or a model with no record setting, yields null,
		// and parseStorage then skips that command.
		DCFModel dcfModel = DCFController.getInstance().getModel();
		String commandType = dcdxCommand.getCommandType();
		DataRecordSetting recordCommandSetting = dcfModel.getCommandsSetting().getRecordCommandSetting();
		if (recordCommandSetting != null) {

			if (recordCommandSetting.getCommandType().getName().equals(commandType))
				return CommandType.RECORD;
		}

		return null;

	}

	@Override
	public void loadCommandsFromSharedConfiguration(StorageDCDTool storageDcdTool) {
		boolean enable = true;
		ObservableList<@NonNull Command> commandsFromModel = getObservableModelList();
		// Parsing goes into a separate list so the visible list is replaced in one clear and
		// addAll; on failure parseStorage has already emptied this list, leaving the model list
		// with only the blank command.
		ObservableList<@NonNull Command> commandsFromStorage = FXCollections.observableArrayList();
		enable = this.parseStorage(storageDcdTool,commandsFromStorage);
		// The trailing BlankCommand is appended whether or not parsing succeeded.
		commandsFromStorage.add(new BlankCommand());
		commandsFromModel.clear();
		commandsFromModel.addAll(commandsFromStorage);
		if (!enable) {
			// On a parse failure the controller is first told that the shared configuration
			// changed, then the failure is reported by dialog, or by a severe log entry in
			// headless mode when there is no active shell; with neither, nothing is reported.
			DCFController.getInstance().handleSettingChange(EventTypes.CHANGE, SharedConfigurationFactory.getSharedConfigurationSingleton(),
					null);
			// An IllegalStateException from the shell lookup or the dialog is logged here, so the
			// load above still counts as done.
			try{
			Shell shell = DCDUtils.getActiveShell();
			if (shell != null) {
				MessageDialog.openError(shell, Messages.ErrorAlertTitle_MexImport,
						Messages.ErrorAlertMessage_DCF_MexImport);
			} else if (SWToolsProperties.isHeadlessOn()) {
				LOGGER.log(Level.SEVERE, Messages.ErrorAlertMessage_DCF_MexImport);
			}
			}catch(IllegalStateException e){
				LOGGER.log(Level.SEVERE, "Error while opening MessageDialog",e);
			}
		}


	}

	@Override
	public void addCommandAtIndex(int index, CommandType commandType) {
		Command command;

		// Only RECORD and BLANK can be inserted; any other type throws IllegalArgumentException. A
		// new record takes the model's current record setting.
		switch (commandType) {
		case RECORD: {
			command = new DataRecord(getModel().getSettingsModel().getCommandsSetting().getRecordCommandSetting());
			break;
		}
		case BLANK:
			command = new BlankCommand();
			break;
		default:
			throw new IllegalArgumentException();
		}

		// The index goes straight to the list, so a value outside 0 to size throws
		// IndexOutOfBoundsException.
		getObservableModelList().add(index, command);
	}

	@Override
	protected void addCommands(ArrayList<@NonNull StorageDCDxCommand> storageCommands, Command currentCommand) {
		// Only DataRecord commands are converted for storage; blank commands, including the
		// trailing one, are never written.
		if (currentCommand instanceof DataRecord) {
			DataRecord dcfCommand = (DataRecord) currentCommand;
			storageCommands.add(DCFUtils.getStorageDCFRecordCommand(dcfCommand));
		}

	}

	@Override
	public boolean loadImage(File absoluteSource) {
		boolean returnValue = false;
		
		try (FileInputStream inputStream = new FileInputStream(absoluteSource)) {
			int inputStreamSize = Long.valueOf(inputStream.getChannel().size()).intValue();
			// Display.getCurrent returns null off the UI thread, and the empty-file and general
			// error branches then log instead of opening a dialog.
			Display display = Display.getCurrent();
			if (inputStreamSize <= 0) {
				if(display == null){
					LOGGER.log(Level.SEVERE, Messages.ErrorAlertMessage_EmptyFile);
				}else {
					MessageDialog.openWarning(DCDUtils.getActiveShell(), Messages.WarningAlertTitle,
						Messages.ErrorAlertMessage_EmptyFile);
				}
				// An empty file returns false here, before the general error message further down.
				return returnValue;
			}

			DataRecordSetting recordCommandSetting = getModel().getSettingsModel().getCommandsSetting()
					.getRecordCommandSetting();

			// With no record setting nothing is read, returnValue stays false and only the general
			// error is reported.
			if (recordCommandSetting != null) {

				// Calculate record command size
				int recordCommandSize = recordCommandSetting.getRegisterSetting().getDataWord().getSize()
						+ recordCommandSetting.getRegisterSetting().getControlWord().getSize();

				// The image limit is checked before alignment, so an oversized file is rejected
				// even when it holds whole records.
				if (inputStreamSize > model.getImageLimit()) {
					String messageAux = MessageFormat.format(UtilsText.safeString(Messages.ImportedImageTooLarge),
							inputStreamSize, model.getImageLimit());
					MessageDialog.openError(DCDUtils.getActiveShell(), Messages.ErrorAlertTitle, messageAux);
				} else if (inputStreamSize % recordCommandSize == 0) {
					// The model reads the records from the same stream and signals bad content
					// through its invalid-input property rather than by throwing, so the list is
					// replaced only when that flag is false.
					List<@NonNull Command> commands = model.readInputStreamFile(inputStream);
					if (!getModel().getInvalidInputFileProperty().get()) {
						commands.add(new BlankCommand());
						getObservableModelList().clear();
						getObservableModelList().addAll(commands);

						returnValue = true;
					}
				} else {
					String messageAux2 = MessageFormat
							.format(UtilsText.safeString(Messages.ImageLengthByteAlignError), recordCommandSize,
									inputStreamSize);
					MessageDialog.openError(DCDUtils.getActiveShell(), Messages.ErrorAlertTitle, messageAux2);
				}
			}

			// Every failure after the empty-file check, including those that already showed a
			// specific dialog, also shows or logs the general error message.
			if (!returnValue) {
				if(display==null){
					LOGGER.log(Level.SEVERE,Messages.ErrorAlertMessage);
				}else {
					MessageDialog.openError(DCDUtils.getActiveShell(), Messages.ErrorAlertTitle, Messages.ErrorAlertMessage);
				}
			}
		} catch (IOException e) {
			// A read failure is only logged; no dialog is shown and the method returns false.
			LOGGER.log(Level.WARNING,"Error reading from file ", e);
		}
		return returnValue;
	}

	@Override
	public List<ImageSegment> getSegmentList() {
		// Iterates over a copy of the observable list rather than the live list.
		List<@NonNull Command> commands = new ArrayList<>(getObservableModelList());
		List<@NonNull ImageSegment> segmentList = new ArrayList<>();
		int currOff = 0;
		// Add start record segment
		Map<String, RegisterInfo> revisionRegisterInfo = DCFUtils.getRegisters();
		if (revisionRegisterInfo != null) {
			if (!revisionRegisterInfo.isEmpty()) {
				RegisterInfo startRecord = revisionRegisterInfo.get(DCFCommands.START_RECORD.getCommand());
				if (startRecord != null) {
					// The start-record register size is converted to bytes by
					// NumberFormatter.convertToByte and doubled; a converted size of 4 gives an
					// 8-byte segment at offset 0, so the first command starts at offset 8. Without
					// a start-record register, commands start at offset 0.
					currOff = NumberFormatter.convertToByte(Integer.parseInt(startRecord.getSize())) * 2;
					ImageSegment startSegment = new ImageSegment(DCFCommands.START_RECORD.getCommand(), 0, currOff,
							null);
					segmentList.add(startSegment);
				}

			}
		}

		// Add commands segments
		for (Command command : commands) {
			String name = command.getClass().getSimpleName();
			// Blank commands are recognised by simple class name and skipped without moving the
			// offset; each other command gets a zero-filled buffer of its own length, so two
			// 8-byte records after the 8-byte start segment occupy offsets 8 and 16.
			if (name.equals("BlankCommand")) {
				continue;
			} else {
				ImageSegment segment = new ImageSegment(name, currOff, command.getLength(),
						ByteBuffer.allocate(command.getLength()));
				segmentList.add(segment);
				currOff = currOff + command.getLength();
			}
		}

		// Add reserved segments
		ReservedSpace reservedSpaces = getModel().getSettingsModel().getReservedSpace();
		// Reserved areas follow the last command contiguously, each filled with 0xFF bytes; a
		// 16-byte area after the two records above starts at offset 24.
		if (reservedSpaces != null) {
			List<ReservedSpace.@NonNull Reserved> reservedList = reservedSpaces.getReserved();

			for (ReservedSpace.Reserved reserved : reservedList) {
				byte[] data = new byte[reserved.getSize()];
				Arrays.fill(data, (byte) 0xFF);
				ImageSegment reservedSegment = new ImageSegment(reserved.getId(), currOff, reserved.getSize(),
						ByteBuffer.wrap(data));
				segmentList.add(reservedSegment);
				currOff = currOff + reserved.getSize();
			}
		}
		return segmentList;
	}

	@Override
	public boolean parseStorage(StorageDCDTool storageDcdTool,ObservableList<Command> commandList) {
		
		DCFModel currentDcfModel = getSettingsModel();
		ArrayList<@NonNull StorageDCDxConfiguration> configurations = storageDcdTool.getConfigurations();
		
		try {
			// An empty configuration list adds no commands and returns true; unless the MCU is a
			// DCFEmptyMcu, it also gets a default configuration holding one empty command group,
			// stored back into the tool.
			if (configurations.isEmpty()) {
				if (!(DCFController.getInstance().getMcu() instanceof DCFEmptyMcu)) {
					StorageDCDxConfiguration dcdxConfig = new StorageDCDxConfiguration();
					configurations.add(dcdxConfig);
					dcdxConfig.setName("DCD Configuration");

					ArrayList<@NonNull StorageDCDxCommandGroup> storageConfigCommands = new ArrayList<>();
					dcdxConfig.setDCDxCommandGroups(storageConfigCommands);

					StorageDCDxCommandGroup sharedGroup = new StorageDCDxCommandGroup();
					sharedGroup.setName("DCD Commands");
					storageConfigCommands.add(sharedGroup);

					storageDcdTool.setConfigurations(configurations);
				}
				return true;
			}
			
			for (StorageDCDxConfiguration dcdxConfig : configurations) {

				for (StorageDCDxCommandGroup commandGroup : dcdxConfig.getDCDxCommandGroups()) {

					for (StorageDCDxCommand dcdxCommand : commandGroup.getDCDxCommands()) {

						// Only commands recognised as records under the current model become
						// DataRecords; others are skipped without error.
						if (CommandType.RECORD.equals(getCommandTypeFromStorage(dcdxCommand))) {
							DataRecordSetting commandSetting = currentDcfModel.getCommandsSetting()
									.getRecordCommandSetting();

							if (commandSetting != null) {

								/** Obtain Data record command */
								DataRecord dataRecord = new DataRecord(commandSetting);

								/** Obtain Data record register */
								RecordRegister recordRegister = new RecordRegister(dataRecord.getRecordCommandSetting());

								/** Obtain the control word of the record */
								RecordControlWordSetting commandControlWord = dataRecord.getRecordCommandSetting()
										.getRegisterSetting().getControlWord();
								RegisterAddress controlWord = new RegisterAddress(commandControlWord.getSize(),
										commandControlWord.getByteOrder());
								/** Obtain the register information from storage */
								ArrayList<StorageDCDxRegister> commandRegisters = Objects.requireNonNull(dcdxCommand)
										.getDCDxRegisters();
								// Only the first stored register is read: its name, address and
								// value set the register name, control word and data word. An
								// empty register list throws, and the handler below then fails the
								// whole parse.
								StorageDCDxRegister storageRegister = Objects.requireNonNull(commandRegisters).get(0);
								/** Set the register name if specified. */
								String controlWordName = storageRegister.getName();

								if (controlWordName != null) {
									recordRegister.setName(controlWordName);
								}

								/** Set the control word address or set default address */
								String controlWordAddress = storageRegister.getAddress();

								// A null address throws and fails the whole parse, while an empty
								// one falls back to address 0x0.
								Objects.requireNonNull(controlWordAddress);
								if (controlWordAddress.isEmpty()) {
									controlWordAddress = "0x0";
								}

								controlWord.setAddress(controlWordAddress);
								recordRegister.setRegisterAddress(controlWord);

								/** Set control word components using the address value */
								if (NumberFormatValidator.isValidHexadecimal(recordRegister.getRegisterAddress().getAddress()) || NumberFormatValidator.isValidDecimal(recordRegister.getRegisterAddress().getAddress())) {
									// Control word components are derived only when the address
									// reads as hexadecimal or decimal; any other text is kept as
									// the address unchanged.
									DCFUtils.setControlWordComponents(recordRegister);
								}

								/** Get the data word from the storage model */
								String dataWord = storageRegister.getValue();

								// The data word follows the same rule as the address: null fails
								// the parse and empty becomes 0x0.
								Objects.requireNonNull(dataWord);
								if (dataWord.isEmpty()) {
									dataWord = "0x0";
								}

								/** Set the data word in the register */
								recordRegister.getRegisterMask().setMask(dataWord);

								dataRecord.setRegister(recordRegister);
								dataRecord.setType(CommandType.RECORD);

								/** Add new command to model */
								commandList.add(dataRecord);

							}
						}
					}
				}

			}
			 return true;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error while parsing the DCD configuration "+e);
			// Records parsed before the failure are discarded, so the caller gets either all
			// stored records or none.
			commandList.clear();
		}
		return false;
	}


	@Override
	public void updateStorageCommands() {
		super.updateStorageCommands();
		// After the inherited storage update, the controller refreshes its code and source views.
		DCFController.getInstance().refreshCodeAndSourceView();
	}

	@Override
	public DCFModel getSettingsModel() {
		return getModel().getSettingsModel();
	}

	@Override
	public DCFCommandBinderFactory getCommandFactory() {
		// The assertion runs only when assertions are enabled; otherwise a factory of another type
		// fails at the cast with ClassCastException.
		assert factory instanceof DCFCommandBinderFactory : "Unexpected instance of command binder factory";
		return (DCFCommandBinderFactory) factory;
	}

	@Override
	public void handleSettingChange(List<StorageDCDxCommand> commandGroup) {
		// Changed storage commands reach the controller as a CHANGE event carrying the
		// commands-changed message.
		DCFController.getInstance().handleSettingChange(EventTypes.CHANGE, commandGroup,
				UtilsText.safeString(Messages.DCD_Commands_Changed));
	}

}
