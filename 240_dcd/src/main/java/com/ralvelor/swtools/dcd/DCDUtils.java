package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ImageBinder;
import com.ralvelor.swtools.dcd.mcu.Mcu;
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
import com.ralvelor.swtools.dcd.model.data.ContentProvider;
import com.ralvelor.swtools.dcd.model.data.PeripheralInfo;
import com.ralvelor.swtools.dcd.model.data.RegisterInfo;
import com.ralvelor.swtools.dcd.model.data.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.data.settings.CustomRegisterSetting.RegisterCommonElement;
import com.ralvelor.swtools.dcd.model.data.settings.DcdConfig;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters.ItemSetting;
import com.ralvelor.swtools.dcd.model.data.settings.WriteCommandSetting;
import com.ralvelor.swtools.dcd.views.DCDSceneCreator;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCheckCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCheckRegister;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCommonAttributes;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDNOPCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDWriteCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDWriteRegister;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility methods for the DCD tool: images, shared configuration storage, conversions and the UI shell.
 */
public class DCDUtils {

	/**
	 * Field that specify the UI shell
	 */
	@Nullable
	private static Shell shell;

	/** The Constant LOGGER. */
	@NonNull
	final static Logger LOGGER = LogManager.getLogger(DCDUtils.class);

	/**
	 * Create an Image Viewer
	 *
	 * @param imagePath the image path to show
	 * @return The image viewer Object
	 */
	public static @Nullable ImageView getImageViewer(String imagePath) {
		// Returns null when the icon URL cannot be resolved to a file, or the file cannot be read
		// as an image. Both failures are logged.
		String imgPath = null;
		ImageView imv = null;
		try {
			final URL image = FileLocator.toFileURL(IToolsImages.getIconUrl(imagePath));
			imgPath = image.getFile();
		} catch (IOException ex) {
			LOGGER.log(Level.SEVERE, "Error while getting the file " + ex); //$NON-NLS-1$
		}
		if (imgPath != null) {
			try (FileInputStream input = new FileInputStream(new Path(imgPath).toPortableString());) {
				final Image image = new Image(input);
				imv = new ImageView(image);
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, "Error while getting '" + imagePath + "' " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return imv;
	}

	/**
	 * Create a StorageDCDCheckCommand object from DcdModel object
	 *
	 * @param checkCommand the check command
	 * @param index        the command index
	 * @return Check command to store in Shared Configuration
	 */
	public static @NonNull StorageDCDCheckCommand getStorageDCDCheckCommand(@NonNull CheckCommand checkCommand,
			int index) {
		StorageDCDCheckCommand storageCheckCommand = new StorageDCDCheckCommand();
		storageCheckCommand.setId(checkCommand.getId());
		storageCheckCommand.setIndex(index);
		CommandArgument argument = checkCommand.getArgument();
		if (argument != null) {
			final ItemSetting action = argument.getCommandAction();
			if (action != null) {
				storageCheckCommand.setAction(action.getName());
			}
			final ItemSetting checkWidth = argument.getTargetWidth();
			if (checkWidth != null) {
				storageCheckCommand.setWidth(checkWidth.getName());
			}
		}
		/* Check Register Info */
		final CheckRegister checkReg = checkCommand.getRegister();
		/* Mandatory */
		final StorageDCDCheckRegister strChReg = new StorageDCDCheckRegister();
		strChReg.setAddress(checkReg.getRegisterAddress().getAddress());
		strChReg.setCount(checkReg.getCount());
		strChReg.setMask(checkReg.getRegisterMask().getMask());
		strChReg.setName(checkReg.getName());
		strChReg.setAdvancedOnly(checkReg.isAdvancedOnly());
		storageCheckCommand.setCheckRegister(strChReg);
		return storageCheckCommand;
	}

	/**
	 * Get an StorageDCDWriteCommand from DCDModel Write Command
	 *
	 * @param writeCommand the write command
	 * @param index        the command index
	 * @return Write command to store in Shared Configuration
	 */
	public static @NonNull StorageDCDWriteCommand getStorageDCDWriteCommand(@NonNull WriteCommand writeCommand,
			int index) {
		// Standard command parameters
		final StorageDCDWriteCommand storageDCDWriteCommand = new StorageDCDWriteCommand();
		storageDCDWriteCommand.setId(writeCommand.getId());
		storageDCDWriteCommand.setIndex(index);
		// Command Argument
		final CommandArgument argument = writeCommand.getArgument();
		if (argument != null) {
			final ItemSetting writeWidth = argument.getTargetWidth();
			if (writeWidth != null) {
				storageDCDWriteCommand.setWidth(writeWidth.getName());
			}
			final ItemSetting action = argument.getCommandAction();
			if (action != null) {
				storageDCDWriteCommand.setAction(action.getName());
			}
			// Write Command Registers
			final List<@NonNull WriteRegister> registerList = writeCommand.getRegisterList();
			final ArrayList<@NonNull StorageDCDWriteRegister> strWriteRegs = new ArrayList<>();
			for (final WriteRegister register : registerList) {
				final StorageDCDWriteRegister writeReg = new StorageDCDWriteRegister();
				writeReg.setAddress(register.getRegisterAddress().getAddress());
				writeReg.setMask(register.getRegisterMask().getMask());
				writeReg.setName(register.getName());
				writeReg.setAdvancedOnly(register.isAdvancedOnly());
				strWriteRegs.add(writeReg);
			}
			storageDCDWriteCommand.setWriteRegisters(strWriteRegs);
			// Write registers are stored only when the command has an argument. Without one, the
			// stored command has an id and an index only.
			return storageDCDWriteCommand;
		}
		return storageDCDWriteCommand;
	}

	/**
	 * Get an StorageNOPCommand from DCDModel NOP Command
	 *
	 * @param nopCommand the NOP command
	 * @param index      the command index
	 * @return the NOP command to store in Shared Configuration
	 */
	public static @NonNull StorageDCDNOPCommand getStorageDCDNOPCommand(@NonNull NOPCommand nopCommand, int index) {
		final StorageDCDNOPCommand storageDCDNOPCommand = new StorageDCDNOPCommand();
		storageDCDNOPCommand.setId(nopCommand.getId());
		storageDCDNOPCommand.setIndex(index);
		return storageDCDNOPCommand;
	}

	/**
	 * Add the list of commands to the DCD Editor from the DCD Config file
	 */
	public static void loadCommandsFromSharedConfiguration() {
		final StorageDCDTool strDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getDCDTool();
		if (strDCDTool != null) {
			final DcdConfig currentDcdModel = DCDController.getInstance().getMcu().getDcdConfig();
			// The model update runs later on the JavaFX application thread. The DCD configuration
			// is read now, on the calling thread, and captured for that later run.
			Platform.runLater(new Runnable() {

				@Override
				public void run() {
					final ImageBinder dcdImage = DCDController.getInstance().getImageBinder();
					if (dcdImage != null) {
						final DCDImage model = dcdImage.getModel();
						final DCDSceneCreator dcdScene = DCDController.getInstance().getDcdScene();
						if (dcdScene != null) {
							// The self-test checkbox state follows whether the model has a self
							// DCD header.
							dcdScene.addRemSelTestCheckBox(model.getDcdModel().getSelfDcdHeader() != null);
						}
						final ObservableList<@NonNull Command> observableModelList = dcdImage.getObservableModelList();
						// Parsing the document fills ContentProvider, whose peripheral list is
						// read by getListOfNonWritableAddresses when write-register masks are
						// restored below.
						if (DCDController.getInstance().getMcu() instanceof Mcu) {
							// Ensure that XML document is parsed
							ContentProvider.getInstance().parseDocument();
						}
						final ObservableList<@NonNull Command> commands = FXCollections.observableArrayList();
						final ArrayList<@NonNull StorageDCDCommonAttributes> storageCommands = new ArrayList<>();
						storageCommands.addAll(strDCDTool.getDcdCommand().getCheckCommands());
						storageCommands.addAll(strDCDTool.getDcdCommand().getWriteCommands());
						storageCommands.addAll(strDCDTool.getDcdCommand().getNopCommands());
						// Sort commands using the Index attribute (Ascending)
						storageCommands.sort(Comparator.comparing(StorageDCDCommonAttributes::getIndex));
						boolean invalidConfig = false;
						try {
							for (final StorageDCDCommonAttributes storageCommand : storageCommands) {
								if (storageCommand instanceof StorageDCDCheckCommand) {
									final StorageDCDCheckCommand storageDCDCheckCommand = (StorageDCDCheckCommand) storageCommand;
									final CheckCommand checkCommand = new CheckCommand(
											currentDcdModel.getDcdCommands().getCheckCommandSetting());
									checkCommand.setId(storageDCDCheckCommand.getId());
									// Check Registers
									final CheckRegister checkRegister = new CheckRegister(
											checkCommand.getCheckCommandSetting());
									// Register Address mandatory
									final RegisterCommonElement addressSetting = checkCommand.getCheckCommandSetting()
											.getCheckRegister().getAddress();
									final RegisterAddress registerAddress = new RegisterAddress(
											addressSetting.getSize(), addressSetting.getByteOrder());
									String address = storageDCDCheckCommand.getCheckRegister().getAddress();
									// An empty stored address is loaded as "0x0" rather than
									// passed on empty.
									if (address.isEmpty()) {
										address = "0x0";////$NON-NLS-1$
									}
									registerAddress.setAddress(address);
									checkRegister.setRegisterAddress(registerAddress);
									// Count optional
									checkRegister.setCount(storageDCDCheckCommand.getCheckRegister().getCount());
									// Mask mandatory
									String mask = storageDCDCheckCommand.getCheckRegister().getMask();
									if (mask.isEmpty()) {
										mask = "0x0";////$NON-NLS-1$
									}
									checkRegister.getRegisterMask().setMask(mask);
									// Name and advanced check optional
									checkRegister.setName(storageDCDCheckCommand.getCheckRegister().getName());
									checkRegister
											.setAdvancedOnly(storageDCDCheckCommand.getCheckRegister().isAdvancedOnly());
									checkCommand.setRegister(checkRegister);
									// Command Parameters
									checkCommand.setType(CommandType.CHECK);
									CommandArgument commandArgument = getCommandArgumentFromSharedConfig(
											storageDCDCheckCommand.getWidth(), storageDCDCheckCommand.getAction(),
											CommandType.CHECK);
									checkCommand.setArgument(commandArgument);
									// Each command is inserted at its stored index, so the indices
									// must run 0, 1, 2, … with no gaps. Because the list is sorted
									// first, indices 0, 1, 2 simply append in order. Indices 0 and
									// 2 throw IndexOutOfBoundsException on the second add, since
									// the list then has size 1. That exception triggers the
									// invalid-configuration path below.
									commands.add(storageDCDCheckCommand.getIndex(), checkCommand);
								} else if (storageCommand instanceof StorageDCDWriteCommand) {
									final StorageDCDWriteCommand storageDCDWriteCommand = (StorageDCDWriteCommand) storageCommand;
									final WriteCommand writeCommand = new WriteCommand(
											currentDcdModel.getDcdCommands().getWriteCommandSetting());
									writeCommand.setId(storageDCDWriteCommand.getId());
									writeCommand.setType(CommandType.WRITE);
									writeCommand.setArgument(getCommandArgumentFromSharedConfig(
											storageDCDWriteCommand.getWidth(), storageDCDWriteCommand.getAction(),
											CommandType.WRITE));
									// Write Registers
									final ArrayList<@NonNull WriteRegister> writeRegs = new ArrayList<>();
									final ArrayList<@NonNull StorageDCDWriteRegister> strWriteRegs = storageDCDWriteCommand
											.getWriteRegisters();
									for (final StorageDCDWriteRegister strWrReg : strWriteRegs) {
										final WriteRegister wrReg = new WriteRegister(
												currentDcdModel.getDcdCommands().getWriteCommandSetting());
										// Register Address mandatory
										final RegisterCommonElement addressSetting = wrReg.getWriteCommandSetting()
												.getWriteRegister().getAddress();
										final RegisterAddress registerAddress = new RegisterAddress(
												addressSetting.getSize(), addressSetting.getByteOrder());
										String address = strWrReg.getAddress();
										if (address.isEmpty()) {
											address = "0x0";////$NON-NLS-1$
										}
										registerAddress.setAddress(address);
										wrReg.setRegisterAddress(registerAddress);
										// Mask optional
										String mask = strWrReg.getMask();
										// A missing mask becomes "0x0" only for addresses that are
										// not read-only. Read-only registers keep an empty mask.
										// The address is compared as a plain string, after an
										// empty address has already been replaced by "0x0", so it
										// must match the text form RegisterInfo.getAddress
										// returns.
										if (mask.isEmpty() && !DCDUtils.getListOfNonWritableAddresses().contains(address)) {
											mask = "0x0";////$NON-NLS-1$
										}
										wrReg.getRegisterMask().setMask(mask);
										// Name and advanced check optional
										wrReg.setName(strWrReg.getName());
										wrReg.setAdvancedOnly(strWrReg.isAdvancedOnly());
										writeRegs.add(wrReg);
									}
									writeCommand.setRegisterList(writeRegs);
									commands.add(storageDCDWriteCommand.getIndex(), writeCommand);

								} else if (storageCommand instanceof StorageDCDNOPCommand) {
									final NOPCommand nopCommand = new NOPCommand(
											currentDcdModel.getDcdCommands().getNopCommandSetting());
									nopCommand.setId(storageCommand.getId());
									commands.add(storageCommand.getIndex(), nopCommand);
								}
							}
						} catch (Exception e) {
							LOGGER.log(Level.WARNING, "Error while parsing the DCD configuration " + e); //$NON-NLS-1$
							// Any exception thrown while rebuilding a command discards every
							// command already rebuilt, so the editor is never left with a partial
							// list.
							invalidConfig = true;
							// Clear Editor content
							commands.clear();
						}
						// The BlankCommand is always appended last, after both a successful load
						// and a failed one.
						commands.add(new BlankCommand());
						// Clear the current list
						observableModelList.clear();
						// Add all the commands to the editor content
						observableModelList.addAll(commands);
						// Handle if error found while loading the commands
						if (invalidConfig) {
							// On a failed load, the stored check, write and NOP commands and the
							// self-test flag are all reset, so storage matches the emptied editor.
							// The change is then reported to the controller.
							strDCDTool.getDcdCommand().getCheckCommands().clear();
							strDCDTool.getDcdCommand().getWriteCommands().clear();
							strDCDTool.getDcdCommand().getNopCommands().clear();
							strDCDTool.setSelfTest(false);
							DCDController.getInstance().handleSettingChange(1,
									SharedConfigurationFactory.getSharedConfigurationSingleton(), null);
							// Show error to User
							try {
								// This runs on the JavaFX thread, where Display.getCurrent may be
								// null. In that case the shell cached by an earlier call is used,
								// and no dialog is shown if none was cached.
								final Shell activeShell = getActiveShell();
								if (activeShell != null) {
									MessageDialog.openError(activeShell, Messages.ErrorAlertTitle_MexImport,
											Messages.ErrorAlertMessage_MexImport);
								}
							} catch (IllegalStateException ex) {
								LOGGER.log(Level.SEVERE, "Error while opening MessageDialog", ex); //$NON-NLS-1$
							}
						} else {
							// The self-test flag is taken from storage only when every command
							// loaded without error.
							model.setIsST(strDCDTool.isSelfTest());
						}
					}
				}
			});
		}
	}

	/**
	 * Get the Command Argument using the Shared Configuration attributes values
	 *
	 * @param width       the Command width
	 * @param action      the command action
	 * @param commandType the type of command (Write or Check)
	 * @return the Command Argument
	 */
	static @NonNull CommandArgument getCommandArgumentFromSharedConfig(@NonNull String width, @NonNull String action,
			@NonNull CommandType commandType) {
		// Width and action are matched by item name, and the first match wins. A name with no
		// match leaves that part of the argument null.
		ItemSetting argWidth = null;
		ItemSetting cmdAction = null;
		if (commandType.equals(CommandType.CHECK)) {
			final CheckCommandSetting chSetting = DCDController.getInstance().getMcu().getDcdConfig()
					.getDcdCommands().getCheckCommandSetting();
			for (final ItemSetting target : chSetting.getHeader().getParameters().getTargetWidth().getItems()) {
				if (width.equals(target.getName())) {
					argWidth = target;
					break;
				}
			}
			for (final ItemSetting actionItem : chSetting.getHeader().getParameters().getAction().getItems()) {
				if (action.equals(actionItem.getName())) {
					cmdAction = actionItem;
					break;
				}
			}
		} else {
			final WriteCommandSetting wrSetting = DCDController.getInstance().getMcu().getDcdConfig().getDcdCommands()
					.getWriteCommandSetting();
			for (final ItemSetting target : wrSetting.getHeader().getParameters().getTargetWidth().getItems()) {
				if (width.equals(target.getName())) {
					argWidth = target;
					break;
				}
			}
			for (final ItemSetting actionItem : wrSetting.getHeader().getParameters().getAction().getItems()) {
				if (action.equals(actionItem.getName())) {
					cmdAction = actionItem;
					break;
				}
			}
		}
		return new CommandArgument(argWidth, cmdAction);
	}

	/**
	 * Remove the selected command from the Shared Configuration File
	 *
	 * @param removedCommand the removed command
	 * @param index          the command index
	 */
	public static void removeCommandFromStorage(@NonNull Command removedCommand, int index) {
		final StorageDCDTool storageDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getDCDTool();
		if (storageDCDTool != null) {
			// Removal builds a new storage object and relies on equals to find the stored one. A
			// negative index, or no equal stored command, removes nothing and sends no change
			// notification.
			if ((removedCommand instanceof CheckCommand) && (index >= 0)) {
				final StorageDCDCheckCommand storageDCDCheckCommand = DCDUtils
						.getStorageDCDCheckCommand((CheckCommand) removedCommand, index);
				final ArrayList<@NonNull StorageDCDCheckCommand> checkCommands = storageDCDTool.getDcdCommand()
						.getCheckCommands();
				if (checkCommands.contains(storageDCDCheckCommand)) {
					checkCommands.remove(storageDCDCheckCommand);
					DCDController.getInstance().handleSettingChange(1, checkCommands,
							UtilsText.safeString(Messages.CHECK_Command_Deleted));
				}
			} else if ((removedCommand instanceof WriteCommand) && (index >= 0)) {
				final StorageDCDWriteCommand storageDCDWriteCommand = DCDUtils
						.getStorageDCDWriteCommand((WriteCommand) removedCommand, index);
				final ArrayList<@NonNull StorageDCDWriteCommand> writeCommands = storageDCDTool.getDcdCommand()
						.getWriteCommands();
				if (writeCommands.contains(storageDCDWriteCommand)) {
					writeCommands.remove(storageDCDWriteCommand);
					DCDController.getInstance().handleSettingChange(1, writeCommands,
							UtilsText.safeString(Messages.WRITE_Command_Deleted));
				}
			} else if ((removedCommand instanceof NOPCommand) && (index >= 0)) {
				final NOPCommand nopCommand = (NOPCommand) removedCommand;
				final StorageDCDNOPCommand storageDCDNOPCommand = DCDUtils.getStorageDCDNOPCommand(nopCommand,
						index);
				final ArrayList<@NonNull StorageDCDNOPCommand> nopCommands = storageDCDTool.getDcdCommand()
						.getNopCommands();
				if (nopCommands.contains(storageDCDNOPCommand)) {
					nopCommands.remove(storageDCDNOPCommand);
					DCDController.getInstance().handleSettingChange(1, nopCommands,
							UtilsText.safeString(Messages.NOP_Command_Deleted));
				}
			}
		}
	}

	/**
	 * Get the Hex string value and convert it to Long object
	 *
	 * @param value the hex value to convert
	 * @return Long value
	 */
	public static @NonNull Long getLongFromHexString(@NonNull String value) {
		// A trailing "h" is removed and "0x" is prefixed. For example, "1Fh" becomes "0x1F", which
		// is 31. The input must not already start with "0x", because "0x0x1F" makes Long.decode
		// throw NumberFormatException.
		if (value.endsWith("h")) {////$NON-NLS-1$
			value = UtilsText.safeString(value.substring(0, value.length() - 1));
		}
		value = "0x" + value;////$NON-NLS-1$
		final Long hexValue = Long.decode(value);
		assert hexValue != null;
		return hexValue;
	}

	/**
	 * Get the Hex string value and convert it to a byte array
	 *
	 * @param value the hex value to convert
	 * @return byte array value
	 */
	public static byte[] getBytesFromHexString(@NonNull String value) {
		if (value.endsWith("h")) {////$NON-NLS-1$
			value = UtilsText.safeString(value.substring(0, value.length() - 1));
		}
		int len = value.length();
		// The length after removing "h" must be even, or reading value.charAt(i + 1) runs past the
		// end. For example, "0A1Fh" gives {0x0A, 0x1F}. A non-hex character yields -1 from
		// Character.digit and corrupts that byte instead of failing.
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(value.charAt(i), 16) << 4)
					+ Character.digit(value.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * Get the binary string value and convert it to Long object
	 *
	 * @param value the binary string value to convert
	 * @return Long value
	 */
	public static @NonNull Long getLongFromBinaryString(@NonNull String value) {
		if (value.endsWith("b")) {////$NON-NLS-1$
			value = UtilsText.safeString(value.substring(0, value.length() - 1));
		}
		// A trailing "b" is removed, so "101b" gives 5. More than 63 significant digits overflow,
		// and Long.valueOf throws NumberFormatException.
		final Long decimalValue = Long.valueOf(value, 2);
		assert decimalValue != null;
		return decimalValue;
	}

	/**
	 * Get the Default register item
	 *
	 * @param items       the register list
	 * @param defaultItem the default item
	 * @return Default configuration item object
	 */
	public static @NonNull ItemSetting getDefaulItem(@NonNull List<@NonNull ItemSetting> items,
			@NonNull String defaultItem) {
		for (final ItemSetting item : items) {
			if (item.getId().equals(defaultItem)) {
				return item;
			}
		}
		// Items are matched by id, not by name. With no match the first item is returned, so an
		// empty list throws IndexOutOfBoundsException.
		return items.get(0);
	}

	/**
	 * Get the active shell
	 *
	 * @return the active shell
	 */
	public static @Nullable Shell getActiveShell() {
		// Display.getCurrent is null off the SWT UI thread. Both fallbacks then return the shell
		// remembered from the last successful lookup, which is null if none was ever found.
		final Display display = Display.getCurrent();
		if (display == null) {
			LOGGER.log(Level.INFO, "No active display found!"); //$NON-NLS-1$
			return shell;
		}
		final Shell activeShell = display.getActiveShell();
		if (activeShell == null) {
			LOGGER.log(Level.INFO, "No active shell found!"); //$NON-NLS-1$
			return shell;
		} else {
			// A found active shell is remembered for later callers that have no display or no
			// active shell.
			shell = activeShell;
		}
		return shell;
	}

	/**
	 * Get a list of addresses of all the registers that are not writable
	 *
	 * @return list of non-writable addresses
	 */
	public static @NonNull List<@NonNull String> getListOfNonWritableAddresses() {
		final List<@NonNull String> nonWritableAddresses = new ArrayList<>();
		final Map<@NonNull String, PeripheralInfo> peripheralsList = ContentProvider.getInstance()
				.getPeripheralsList();
		for (final Map.Entry<String, PeripheralInfo> peripheralListEntry : peripheralsList.entrySet()) {
			final Map<@NonNull String, RegisterInfo> registersList = peripheralListEntry.getValue().getRegisters();
			for (final Map.Entry<String, RegisterInfo> registerListEntry : registersList.entrySet()) {
				final RegisterInfo register = registerListEntry.getValue();
				// Only registers whose access mode is MODE_RO are listed, each by its address
				// string.
				if (register.getAccess().equals(ContentProvider.AccessMode.MODE_RO)) {
					nonWritableAddresses.add(register.getAddress());
				}
			}
		}
		return nonWritableAddresses;
	}

	/**
	 * Get the value in a long type for specific length from a bytearray starting at a specific offset value
	 *
	 * @param size        the value length to extract from the byte array
	 * @param byteArray   the byte array source
	 * @param offsetValue the offset value to start the value extraction
	 * @return the value from the byte array
	 */
	public static long getLongValFromByteArray(int size, byte[] byteArray, int offsetValue) {
		long currentValue = 0x0;
		for (int i = 0; i < size; i++) {
			// Bytes are read big-endian, most significant first. For example, size 2 at offset 0
			// of {0x12, 0x34} gives 0x1234, which is 4660. offsetValue + size must not exceed the
			// array length. Above 8 bytes, the earliest bytes are shifted out.
			currentValue = (currentValue << 8) + (byteArray[offsetValue + i] & 0xff);
		}
		return currentValue;
	}

	/**
	 * Check the address alignment using the provided value and the address width
	 *
	 * @param registerAddress the register address to check
	 * @param width           the address width
	 * @return true if the address is aligned with the width, false otherwise
	 */
	public static boolean checkAddressAlignment(@NonNull String registerAddress, int width) {
		try {
			// Long.decode accepts "0x", "#" and a leading "0" as an octal marker, so "010" is 8.
			// For example, "0x1004" with width 4 is aligned.
			final long address = Long.decode(registerAddress);
			// Check alignment
			if (address % width != 0) {
				return false;
			}
		} catch (NumberFormatException ex) {
			LOGGER.log(Level.SEVERE, "Error while decoding the register address", ex); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Generate a binary width requested size using the register's field value
	 *
	 * @param fieldValue field value
	 * @param fieldSize  field size in bytes
	 * @param byteOrder  byte order little endian or big endian
	 * @return field's binary value
	 */
	public static byte @NonNull [] getBinaryField(@NonNull String fieldValue, int fieldSize, @NonNull String byteOrder) {
		// Prepare the buffer.
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// Add field value
			if (!fieldValue.isEmpty()) {
				// A non-empty value matching neither pattern writes nothing, so an empty array is
				// passed on for conversion.
				if (DCDConstants.HEXADECIMAL_REGEXP.matcher(fieldValue).matches()) {
					// putInt always writes 4 bytes at the start of the buffer. A fieldSize below 4
					// throws BufferOverflowException, which is caught and leaves the output empty.
					// A larger fieldSize leaves zero bytes after the value. Only the low 32 bits
					// of the parsed value are kept. For example, "0x1234" with fieldSize 4 gives
					// 00 00 12 34 before endianness conversion.
					buffer.write(
							ByteBuffer.allocate(fieldSize).putInt((int) Long.parseLong(fieldValue.substring(2), 16))
									.array());
				} else if (DCDConstants.DECIMAL_REGEXP.matcher(fieldValue).matches()) {
					buffer.write(ByteBuffer.allocate(fieldSize).putInt((int) Long.parseLong(fieldValue, 10)).array());
				}
			} else {
				buffer.write(ByteBuffer.allocate(fieldSize).putInt(0).array());
			}
		} catch (IOException | BufferOverflowException e) {
			LOGGER.log(Level.WARNING, "Error while generating binary register field ", e);////$NON-NLS-1$
		}
		return NumberFormatter.convertEndianness(buffer.toByteArray(), fieldSize, byteOrder);
	}

	/**
	 * Trim unnecessary zeros from a hex string
	 *
	 * @param hexString hex string
	 * @return result hex string
	 */
	public static @NonNull String trimHexZeros(@NonNull String hexString) {
		// Leading zeros are dropped from every "0x" number in the string, but at least one digit
		// stays. For example, "0x000A" becomes "0xA" and "0x0000" becomes "0x0".
		return hexString.replaceAll("(0x)0*([0-9a-fA-F]+)", "$1$2");////$NON-NLS-1$//$NON-NLS-2$
	}
}
