package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.OptionalValueValidator;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.dcf.common.ABitfieldsView;
import com.ralvelor.swtools.dcd.dcf.common.AImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.ARegisterView;
import com.ralvelor.swtools.dcd.fx.configurator.WriteRegisterView;
import com.ralvelor.swtools.dcd.fx.utils.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CheckRegister;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.settings.Action;
import com.ralvelor.swtools.dcd.model.settings.CheckCommandSetting;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting.RegisterCommonElement;
import com.ralvelor.swtools.dcd.model.settings.DCDModel;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters.ItemSetting;
import com.ralvelor.swtools.dcd.model.settings.WriteCommandSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCheckCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDCommonAttributes;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDNOPCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDWriteCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDWriteRegister;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxProfile;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxRegister;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Static helpers that convert between model commands, legacy storage and new storage, look up
 * registers from peripheral data, and validate DCD field values.
 */
public class DCDUtils {

	/** Reference to active shell. It is updated each time that getActiveShell is called. */
	@Nullable
	private static Shell shell;

	public static final Logger LOGGER = LogManager.getLogger(DCDUtils.class);

	/**
	 * Create and return a {@link ImageView} for the given image relative path.
	 *
	 * @param imagePath the relative path of the image
	 * @return the {@link ImageView} instance
	 */
	@Nullable
	public static ImageView getImageViewer(final String imagePath) {
		String imgPath = null;
		ImageView imv = null;
		try {
			// resolve the icon URL to a local file path
			final URL image = FileLocator.toFileURL(IToolsImages.getIconUrl(imagePath));
			imgPath = image.getFile();
		} catch (final IOException urlException) {
			LOGGER.log(Level.SEVERE, "Error while getting the file " + urlException);
		}

		// convert it into an Image
		if (imgPath != null) {
			// On any failure to resolve or read the icon, the method logs the error and returns
			// null.
			try (FileInputStream input = new FileInputStream(new Path(imgPath).toPortableString())) {
				final Image image = new Image(input);
				imv = new ImageView(image);
			} catch (final IOException ioException) {
				LOGGER.log(Level.SEVERE, "Error while getting '" + imagePath + "' " + ioException);
			}
		}

		return imv;
	}

	/**
	 * Builds the shared storage part of a command: its type, plus the width and action names when
	 * an argument and those values are present.
	 */
	private static StorageDCDxCommand getStorageDCDCommand(Command command) {
		// --- Command
		StorageDCDxCommand storageCommand = new StorageDCDxCommand();
		storageCommand.setCommandType(command.getType().toString());
		CommandArgument argument = command.getArgument();
		if (argument != null) {
			ItemSetting width = argument.getTargetWidth();
			if (width != null) {
				storageCommand.setValueWidth(width.getName());
			}
			ItemSetting action = argument.getCommandAction();
			if (action != null) {
				storageCommand.setCommandAction(action.getName());
			}
		}
		return storageCommand;
	}

	private static StorageDCDxRegister getStorageDCDRegister(Command command, StorageDCDxCommand storageCommand,
			Register register) {
		// --- Register
		StorageDCDxRegister storageRegister = new StorageDCDxRegister();
		String name = register.getName();
		Pair<PeripheralInfo, RegisterInfo> peripheralRegisterInfo = getPeripheralRegisterInfo(
				register.getRegisterAddress().getAddress(), "");
		// A register with no stored name takes the name found at its address, unless it is
		// advanced-only.
		if (name.isEmpty() && peripheralRegisterInfo != null && !register.isAdvancedOnly()) {
			name = peripheralRegisterInfo.getSecond().getName();
		}
		storageRegister.setName(name);
		storageRegister.setAddress(register.getRegisterAddress().getAddress());
		String value = register.getRegisterMask().getMask();
		// An empty mask falls back to the register's reset value, normalised through Long.decode.
		// For example, "0x00000010" is stored as "0x10".
		if (value.isEmpty() && peripheralRegisterInfo != null) {
			value = "0x" + Long
					.toHexString(Long.decode(peripheralRegisterInfo.getSecond().getResetValue()));
		}
		storageRegister.setValue(value);
		storageRegister.setAdvanced(register.isAdvancedOnly());
		ArrayList<@NonNull StorageDCDxRegister> registers = new ArrayList<@NonNull StorageDCDxRegister>();
		registers.add(storageRegister);
		// This sets the command's register list to a single entry as a side effect. Callers
		// overwrite it afterwards with their complete list, so that final set must come after all
		// registers are built.
		storageCommand.setDCDxRegisters(registers);
		return storageRegister;
	}

	public static StorageDCDxCommand getStorageDCDCheckCommand(CheckCommand checkCommand) {
		StorageDCDxCommand storageCheckCommand = getStorageDCDCommand(checkCommand);
		// check count
		storageCheckCommand.setCheckCount(checkCommand.getRegister().getCount());
		// This replaces the one-element list already set in getStorageDCDRegister with a list
		// holding the same register.
		storageCheckCommand.setDCDxRegisters(new ArrayList<StorageDCDxRegister>(
				Arrays.asList(getStorageDCDRegister(checkCommand, storageCheckCommand, checkCommand.getRegister()))));
		return storageCheckCommand;
	}

	public static StorageDCDxCommand getStorageDCDWriteCommand(WriteCommand writeCommand) {
		StorageDCDxCommand storageWriteCommand = getStorageDCDCommand(writeCommand);
		// Write commands carry no check count, so it is cleared explicitly.
		storageWriteCommand.setCheckCount(null);
		ArrayList<@NonNull StorageDCDxRegister> registers = new ArrayList<@NonNull StorageDCDxRegister>();
		for (WriteRegister writeRegister : writeCommand.getRegisterList()) {
			registers.add(getStorageDCDRegister(writeCommand, storageWriteCommand, writeRegister));
		}
		// This must run after the loop, because every getStorageDCDRegister call replaced the list
		// with a single register.
		storageWriteCommand.setDCDxRegisters(registers);
		return storageWriteCommand;
	}

	public static StorageDCDxCommand getStorageDCDNOPCommand(NOPCommand nopCommand) {
		// --- Command
		StorageDCDxCommand storageNopCommand = new StorageDCDxCommand();
		// The NOP type name is taken from the model's NOP setting, not from the command itself.
		storageNopCommand.setCommandType(DCDController.getInstance().getModel().getCommandsSetting()
				.getNopCommandSetting().getCommandType().getName());
		CommandArgument argument = nopCommand.getArgument();
		if (argument != null) {
			ItemSetting checkWidth = argument.getTargetWidth();
			if (checkWidth != null) {
				storageNopCommand.setValueWidth(checkWidth.getName());
			}
		}
		return storageNopCommand;
	}

	/**
	 * load the DCD list of commands from the shared configuration
	 * 
	 * @param imageBinder
	 *            the DCD image binder
	 */
	public static void loadCommandsFromSharedConfiguration(AImageBinder<?> imageBinder) {
		StorageDCDTool strDCDTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getDCDTool();
		if (strDCDTool != null) {
			imageBinder.loadCommandsFromSharedConfiguration(strDCDTool);
		}
	}

	/**
	 * <p>
	 * parse the legacy structure of the shared configuration in the new storage
	 * format used by the DCD
	 * </p>
	 * 
	 * @param strDCDTool
	 *            the DCD storage configuration TOOL to be parsed
	 * @param currentDcdModel 
	 * 				the model of the current DCD in use           
	 * @param commands
	 *            the list of commands where we parse the information           
	 * @return true if all commands were successfully loaded, false otherwise. Upon failure the Shared Configuration 
	 * 			DCD tool elements will remain unmodified.
	 */
	public static boolean parseLegacyStorage(StorageDCDTool strDCDTool, DCDModel currentDcdModel, ObservableList<@NonNull Command> commands) {
		try {
			List<@NonNull StorageDCDCommonAttributes> storageCommands = new ArrayList<>();
			StorageDCDCommand dcdCommand = strDCDTool.getDcdCommand();
			if (dcdCommand != null) {
				storageCommands.addAll(dcdCommand.getCheckCommands());
				storageCommands.addAll(dcdCommand.getWriteCommands());
				storageCommands.addAll(dcdCommand.getNopCommands());		
			}
			// Sorting by stored index is required because each command is inserted with add(index,
			// ...), which only succeeds while the index is no greater than the list size.
			// Ascending order fills positions 0, 1, 2 in turn, and a gap in the stored indices
			// throws inside the try.
			Collections.sort(storageCommands, Comparator.comparing(StorageDCDCommonAttributes::getIndex));
			for (StorageDCDCommonAttributes storageCommand : storageCommands) {
				if (storageCommand instanceof StorageDCDCheckCommand) {
					// check commands
					StorageDCDCheckCommand storageDCDCheckCommand = (StorageDCDCheckCommand) storageCommand;
					CheckCommand checkCommand = new CheckCommand(currentDcdModel.getCommandsSetting().getCheckCommandSetting());
					CheckRegister checkRegister = new CheckRegister(checkCommand.getCheckCommandSetting());
					RegisterCommonElement addressSetting = checkCommand.getCheckCommandSetting().getRegisterSetting().getAddress();					
					RegisterAddress registerAddress = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
					String name = storageDCDCheckCommand.getCheckRegister().getName();
					checkRegister.setName(name);
					// an empty stored address is treated as 0x0
					String address = storageDCDCheckCommand.getCheckRegister().getAddress();
					if (address.isEmpty()) {
						address = "0x0";
					}
					registerAddress.setAddress(address);
					checkRegister.setRegisterAddress(registerAddress);
					checkRegister.setCount(storageDCDCheckCommand.getCheckRegister().getCount());
					// an empty stored mask falls back to the register's reset value
					String mask = storageDCDCheckCommand.getCheckRegister().getMask();
					if (mask.isEmpty()) {
						// The local name is used here. It is the same value that is set on the
						// register again below.
						mask = getDefaultRegisterMask(name);
					}
					checkRegister.getRegisterMask().setMask(mask);
					checkRegister.setName(storageDCDCheckCommand.getCheckRegister().getName());
					checkRegister.setAdvancedOnly(storageDCDCheckCommand.getCheckRegister().isAdvancedOnly());
					checkCommand.setRegister(checkRegister);
					// set the command type here
					checkCommand.setType(CommandType.CHECK);
					// set the command argument action and target width
					CommandArgument commandArgument = getCommandArgumentFromSharedConfig(storageDCDCheckCommand.getWidth(), storageDCDCheckCommand.getAction(), CommandType.CHECK);
					checkCommand.setArgument(commandArgument);
					commands.add(storageDCDCheckCommand.getIndex(), checkCommand);
				} else if (storageCommand instanceof StorageDCDWriteCommand) {
					// write commands
					StorageDCDWriteCommand storageDCDWriteCommand = (StorageDCDWriteCommand) storageCommand;
					WriteCommand writeCommand = new WriteCommand(currentDcdModel.getCommandsSetting().getWriteCommandSetting());
					writeCommand.setType(CommandType.WRITE);
					writeCommand.setArgument(getCommandArgumentFromSharedConfig(storageDCDWriteCommand.getWidth(), storageDCDWriteCommand.getAction(), CommandType.WRITE));
					List<@NonNull WriteRegister> writeRegs = new ArrayList<>();
					List<@NonNull StorageDCDWriteRegister> strWriteRegs = storageDCDWriteCommand.getWriteRegisters();
					for (StorageDCDWriteRegister strWrReg : strWriteRegs) {
						WriteRegister wrReg = new WriteRegister(currentDcdModel.getCommandsSetting().getWriteCommandSetting());
						String name = strWrReg.getName();
						wrReg.setName(name);
						RegisterCommonElement addressSetting = wrReg.getWriteCommandSetting().getRegisterSetting().getAddress();
						RegisterAddress registerAddress = new RegisterAddress(addressSetting.getSize(), addressSetting.getByteOrder());
						// an empty stored address is treated as 0x0
						String address = strWrReg.getAddress();
						if (address.isEmpty()) {
							address = "0x0";
						}
						registerAddress.setAddress(address);
						wrReg.setRegisterAddress(registerAddress);
						// an empty stored mask of a writable register falls back to the register's reset value
						String mask = strWrReg.getMask();
						// The read-only check compares address text exactly, so "0x10" and
						// "0x00000010" do not match. A read-only register keeps its empty mask.
						if (mask.isEmpty() && !getListOfNonWritableAddresses().contains(address)) {
							mask = getDefaultRegisterMask(name);
						}
						wrReg.getRegisterMask().setMask(mask);
						wrReg.setName(strWrReg.getName());
						wrReg.setAdvancedOnly(strWrReg.isAdvancedOnly());
						writeRegs.add(wrReg);
					}
					writeCommand.setRegisterList(writeRegs);
					commands.add(storageDCDWriteCommand.getIndex(), writeCommand);
				} else if (storageCommand instanceof StorageDCDNOPCommand) {
					// nop command
					NOPCommand nopCommand = new NOPCommand(currentDcdModel.getCommandsSetting().getNopCommandSetting());
					commands.add(storageCommand.getIndex(), nopCommand);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error while parsing the DCD configuration " + e);
			// if we got an exception, it means not all commands were loaded correctly,
			// it is safer to have an empty list for the moment
			commands.clear();
			return false;
		}
		// reset the legacy storage and store the command list in the new format
		strDCDTool.setDcdProfile(null);
		strDCDTool.setDcdCommand(null);
		ArrayList<@NonNull StorageDCDxConfiguration> configurations = new ArrayList<>();
		StorageDCDxConfiguration configuration = new StorageDCDxConfiguration();
		configurations.add(configuration);
		configuration.setName("DCD Configuration");
		ArrayList<@NonNull StorageDCDxCommandGroup> groups = new ArrayList<>();
		configuration.setDCDxCommandGroups(groups);
		StorageDCDxCommandGroup group = new StorageDCDxCommandGroup();
		group.setName("DCD Commands");
		groups.add(group);
		List<@NonNull StorageDCDxCommand> storageCommands = new ArrayList<>();
		group.setDCDxCommands(storageCommands);
		// The conversion walks the whole observable list, so it also includes any commands the
		// list already held before parsing.
		for (Command command : commands) {
			if (command instanceof CheckCommand) {
				final StorageDCDxCommand strCheckCommand = getStorageDCDCheckCommand((CheckCommand) command);
				storageCommands.add(strCheckCommand);
			} else if (command instanceof WriteCommand) {
				final StorageDCDxCommand strWriteCommand = getStorageDCDWriteCommand((WriteCommand) command);
				storageCommands.add(strWriteCommand);
			} else if (command instanceof NOPCommand) {
				final StorageDCDxCommand storageDCDNOPCommand = getStorageDCDNOPCommand((NOPCommand) command);
				storageCommands.add(storageDCDNOPCommand);
			}
		}
		// store the converted configurations
		strDCDTool.setConfigurations(configurations);
		// create empty DCDx profile for saving
		strDCDTool.setDcdxProfile(new StorageDCDxProfile());
		DCDController.getInstance()
		.handleSettingChange(EventTypes.CHANGE, strDCDTool, "Old MEX conversion");
		return true;
	}	
	
	/**
	 * <p>
	 * Get the command Argument values from the shared configuration storage for a given dcd command (check or write)
	 * </p>
	 * 
	 * @param width
	 *            the width
	 * @param action
	 *            the action
	 * @param commandType
	 *            the command type
	 * @return the command arguments
	 */
	public static CommandArgument getCommandArgumentFromSharedConfig(String width, String action,
			CommandType commandType) {
		CommandArgument commandArgument = null;
		ItemSetting argWidth = null;
		ItemSetting cmdAction = null;

		if (commandType.equals(CommandType.CHECK)) {
			CheckCommandSetting chSetting = DCDController.getInstance().getModel().getCommandsSetting()
					.getCheckCommandSetting();
			for (ItemSetting target : chSetting.getHeader().getParameters().getTargetWidthSetting().getItems()) {
				if (width.equals(target.getName())) {
					argWidth = target;
					break;
				}
			}
			List<Action> actions = chSetting.getHeader().getParameters().getActionSetting().getItems();
			for (ItemSetting actionItem : actions) {
				if (action.equals(actionItem.getName())) {
					cmdAction = actionItem;
					break;
				}
			}
			// if the action is null, try to search it in the old list of actions
			if (cmdAction == null) {
				for (ItemSetting actionItem : getOldActionsList()) {
					if (action.equals(actionItem.getName())) {
						// An old action name is mapped to the current action with the same id. If
						// no current action has that id, get(0) throws IndexOutOfBoundsException.
						cmdAction = actions.stream().filter(item -> item.getId().equals(actionItem.getId()))
								.collect(Collectors.toList()).get(0);
						break;
					}
				}
			}
		} else {
			// search for action and target width
			WriteCommandSetting wrSetting = DCDController.getInstance().getModel().getCommandsSetting()
					.getWriteCommandSetting();
			for (ItemSetting target : wrSetting.getHeader().getParameters().getTargetWidthSetting().getItems()) {
				if (width.equals(target.getName())) {
					argWidth = target;
					break;
				}
			}
			for (ItemSetting actionItem : wrSetting.getHeader().getParameters().getActionSetting().getItems()) {
				if (action.equals(actionItem.getName())) {
					cmdAction = actionItem;
					break;
				}
			}
		}

		// Only CHECK and WRITE receive a default. For any other type an unmatched action stays
		// null and is passed to the CommandArgument as null.
		if (cmdAction == null) {
			LOGGER.log(Level.SEVERE, " [DCD] Command Action value not found. Default value will be used instead.");
			// get the default value
			if (commandType.equals(CommandType.CHECK)) {
				CheckCommandSetting chSetting = DCDController.getInstance().getModel().getCommandsSetting()
						.getCheckCommandSetting();
				cmdAction = getDefaulItem(chSetting.getHeader().getParameters().getActionSetting().getItems(),
						chSetting.getHeader().getParameters().getActionSetting().getDefaultItem());
			} else if (commandType.equals(CommandType.WRITE)) {
				WriteCommandSetting wrSetting = DCDController.getInstance().getModel().getCommandsSetting()
						.getWriteCommandSetting();
				cmdAction = getDefaulItem(wrSetting.getHeader().getParameters().getActionSetting().getItems(),
						wrSetting.getHeader().getParameters().getActionSetting().getDefaultItem());
			}
		}

		if (argWidth == null) {
			LOGGER.log(Level.SEVERE, " [DCD] Target Width value not found. Default value will be used instead.");
			// get the default value
			if (commandType.equals(CommandType.CHECK)) {
				CheckCommandSetting chSetting = DCDController.getInstance().getModel().getCommandsSetting()
						.getCheckCommandSetting();
				argWidth = getDefaulItem(chSetting.getHeader().getParameters().getTargetWidthSetting().getItems(),
						chSetting.getHeader().getParameters().getTargetWidthSetting().getDefaultItem());
			} else if (commandType.equals(CommandType.WRITE)) {
				WriteCommandSetting wrSetting = DCDController.getInstance().getModel().getCommandsSetting()
						.getWriteCommandSetting();
				argWidth = getDefaulItem(wrSetting.getHeader().getParameters().getTargetWidthSetting().getItems(),
						wrSetting.getHeader().getParameters().getTargetWidthSetting().getDefaultItem());
			}
		}

		commandArgument = new CommandArgument(argWidth, cmdAction);
		return commandArgument;
	}

	/*
	 * Get the list of old action items
	 * 
	 * @return the list of actions
	 */
	private static List<ItemSetting> getOldActionsList() {
		List<ItemSetting> items = new ArrayList<>();
		items.add(new ItemSetting(Messages.OldCheckActions_IdBitsMaskSet, Messages.OldCheckActions_ValueBitsMaskSet,
				Messages.OldCheckActions_NameBitsMaskSet));
		items.add(new ItemSetting(Messages.OldCheckActions_IdAllBitsMaskClear,
				Messages.OldCheckActions_ValueAllBitsMaskClear, Messages.OldCheckActions_NameAllBitsMaskClear));
		items.add(new ItemSetting(Messages.OldCheckActions_IdBitsMaskClear,
				Messages.OldCheckActions_ValueBitsMaskClear, Messages.OldCheckActions_NameBitsMaskClear));
		items.add(new ItemSetting(Messages.OldCheckActions_IdAnyBitMaskSet,
				Messages.OldCheckActions_ValueAnyBitMaskSet, Messages.OldCheckActions_NameAnyBitMaskSet));
		return items;
	}

	/*
	 * get the default item from the given list
	 * 
	 * @param items the list of items @param defaultItem the default item id @return the item
	 * (action or target width)
	 */
	public static ItemSetting getDefaulItem(List<@NonNull ? extends ItemSetting> items, String defaultItem) {
		ItemSetting item;
		for (Iterator<@NonNull ? extends ItemSetting> iterator = items.iterator(); iterator.hasNext();) {
			item = iterator.next();
			if (item.getId().equals(defaultItem)) {
				return item;
			}
		}
		// default item not found, return first item
		return items.get(0);
	}

	/**
	 * Get the current active shell. If there is an active shell it is returned
	 * and the reference to this function is updated. If there is no active
	 * shell, the last reference to a valid shell is returned
	 * 
	 * @return
	 * 		The current active shell, or the last reference to an active shell if none can be found in this call.
	 */
	@Nullable
	public static Shell getActiveShell() {
		// check if there is any current active shell
		Display display = Display.getCurrent();
		// Display.getCurrent() returns null off the UI thread. The last cached shell is returned
		// then, and it is null if no active shell has ever been seen.
		if (display == null) {
			LOGGER.log(Level.INFO, "No active display found!");
			return shell;
		}
		Shell activeShell = display.getActiveShell();
		if (activeShell == null) {
			LOGGER.log(Level.INFO, "No active shell found!");
			return shell;
		}
		// The cache is refreshed only when an active shell is found.
		shell = activeShell;
		return shell;
	}

	/**
	 * return the list of non writable addresses 
	 * @return the list of non-writable addresses
	 */
	public static List<@NonNull String> getListOfNonWritableAddresses () {
		List<@NonNull String> nonWritableAddresses = new ArrayList<>();
		Map<@NonNull String, PeripheralInfo> peripheralsList = DCDController.getInstance().getPeripherals();
		// iterate over the list of peripherals and get their registers
		for (Entry<String, PeripheralInfo> peripheralListEntry : peripheralsList.entrySet()) {
			Map<@NonNull String, RegisterInfo> registersList = peripheralListEntry.getValue().getRegisters();
			for(Entry<String, RegisterInfo> registerListEntry : registersList.entrySet()) {
				RegisterInfo register = registerListEntry.getValue();
				// Only registers marked read-only are collected. Their address strings are kept
				// exactly as stored.
				if (register.getAccess().equals(AccessMode.MODE_RO)) {
					nonWritableAddresses.add(register.getAddress());
				}
			}
		}
		return nonWritableAddresses;
	}

	/**
	 * check the register address alignment
	 * 
	 * @param registerAddress
	 *            the register address
	 * @param width
	 *            the size of the command
	 * @return true if the address is correctly aligned, false otherwise 
	 */
	public static boolean checkAddressAlignment(String registerAddress, int width) {
		try {
			// Long.decode accepts "0x", "#" and leading-zero octal forms. For example, "0x1002"
			// with width 4 gives 4098 % 4 = 2, so the address is not aligned. A width of 0 throws
			// ArithmeticException, which is not caught here.
			long longValue = Long.decode(registerAddress);
			if (longValue % width != 0) {
				return false;
			}
		} catch (NumberFormatException ex) {
			LOGGER.log(Level.SEVERE, "Error while decoding the register address", ex);
			return false;
		}
		return true;
	}

	/**
	 * get the binary representation of a register field transform the endianness
	 * of the content
	 * 
	 * @param fieldValue
	 *            the register field
	 * @param fieldSize
	 *            the size of the register
	 * @param byteOrder
	 *            the byte order of the result
	 * @return the binary representation of the register field in the given byte order
	 */
	public static byte[] getBinaryField(String fieldValue, int fieldSize, String byteOrder) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// A value that is neither valid hexadecimal nor valid decimal writes nothing, so the
			// converted array is empty. An empty value writes zeros.
			if (!fieldValue.isEmpty()) {
				if (NumberFormatValidator.isValidHexadecimal(fieldValue)) {
					// The parsed long is cast to int, so only its low 32 bits are kept, and putInt
					// writes four big-endian bytes at the start of the buffer. For "0x1234" with
					// fieldSize 4 the bytes are 00 00 12 34 before the endianness conversion. A
					// fieldSize below 4 overflows and is caught, leaving the output empty. A
					// fieldSize above 4 leaves the trailing bytes zero.
					buffer.write(ByteBuffer.allocate(fieldSize)
							.putInt((int) Long.parseLong(fieldValue.substring(2), 16)).array());
				} else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
					buffer.write(ByteBuffer.allocate(fieldSize).putInt((int) Long.parseLong(fieldValue, 10)).array());
				}
			} else {
				buffer.write(ByteBuffer.allocate(fieldSize).putInt(0).array());
			}
		} catch (IOException | BufferOverflowException e) {
			LOGGER.log(Level.WARNING, "Error while generating binary register field ", e);
		}
		return NumberFormatter.convertEndianness(buffer.toByteArray(), fieldSize, byteOrder);
	}
	
	/**
	 * Check if the value is byte aligned 
	 * @param valueToTest
	 * 				the value to test
	 * @param alignValue
	 * 			the alignment value in bytes
	 * @return
	 * 			True if the value is byte aligned, false otherwise
	 */
	public static boolean isValueAligned(long valueToTest, int alignValue) {
		boolean currentStatus = true;
		long valueInBytes = alignValue; 
		// An alignment of 0 counts as aligned. For example, 6 with alignment 4 gives false, and 8
		// with alignment 4 gives true.
		if (valueInBytes != 0) {
			if (valueToTest % valueInBytes != 0) {
				currentStatus = false;
			}
		}
		return currentStatus;
	}

	/**
	 * The result is true when the value lies outside the inclusive range from lowerBoundary to
	 * upperBoundary, and false when neither format flag is set. Note that the upper bound comes
	 * before the lower bound in the parameter list. Hex input must carry a two-character prefix,
	 * which is stripped before parsing.
	 */
	public static boolean isValueOutOfRange(String value, boolean isDecimalFormat, boolean isHexFormat, long upperBoundary, long lowerBoundary) {
		boolean isValid = false;
		if (isDecimalFormat) {
			isValid = (Long.parseLong(value) < lowerBoundary || Long.parseLong(value) > upperBoundary);
		} else if (isHexFormat) {
			isValid = (Long.parseLong(value.substring(2),16) < lowerBoundary || Long.parseLong(value.substring(2),16) > upperBoundary);
		}
		return isValid;
	}

	public static void validateTxtFitsBitFields(DCDValidatedTextField txtField, ABitfieldsView bitFieldsView) {
		if (txtField.getText() != null) {
			// The incompatible-value error is set only when the field has no problem recorded yet,
			// so an existing problem is not replaced.
			if ((!bitFieldsView.valueFitsBitFields(txtField.getText(), null, null) && DCDController.getInstance().getProblemsManager().getProblemListForSource(txtField).isEmpty())) {
				txtField.setError(AUctProblem.Type.INCOMPATIBLE_VALUE, DCDController.getInstance());
			}
		}
	}

	/*
	 * 	Search for the register based on their name
	 */
	@Nullable
	private static RegisterInfo getRegisterByName (String name) {
		List<PeripheralInfo> peripheralsList = new ArrayList<>(DCDController.getInstance().getPeripherals().values());
		for(PeripheralInfo peripheral : peripheralsList) {
			// The name is looked up as a map key in each peripheral, and the first peripheral in
			// map order that contains it wins.
			RegisterInfo register = peripheral.getRegisters().get(name);
			if (register != null) {
				return register;
			}
		}
		return null;
	}

	/**
	 * Get the Hex string value and convert it to a byte array
	 *
	 * @param value the hex value to convert, e.g. "0A1Fh" gives {0x0A, 0x1F}
	 * @return byte array value
	 */
	public static byte[] getBytesFromHexString(@NonNull String value) {
		if (value.endsWith("h")) {////$NON-NLS-1$
			value = UtilsText.safeString(value.substring(0, value.length() - 1));
		}
		int len = value.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(value.charAt(i), 16) << 4)
					+ Character.digit(value.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * Reports a register field problem on the given text field: the field becomes the problem
	 * container, gets the error style, and the problem is added to the DCD problems manager.
	 * Nothing happens for a null problem.
	 */
	public static void checkAndAddProblem(@Nullable DCDProblem problem, DCDValidatedTextField textField) {
		if (problem != null) {
			problem.setSourceContainer(textField);
			textField.setTextFieldErrorStyle();
			DCDController.getInstance().getProblemsManager().addProblem(problem);
		}
	}

	/**
	 * Marks a text field whose text failed its validators: error style and an INVALID_VALUE
	 * problem with the message of the failed validation.
	 */
	public static void setTextFieldError(DCDValidatedTextField textField) {
		textField.setError(AUctProblem.Type.INVALID_VALUE, DCDController.getInstance());
	}

	/**
	 * Updates the value field of a register view according to the register address: outside
	 * advanced mode, when a register is known at the address, the field shows its reset value.
	 * Setting the text runs the value field listeners, which validate it.
	 */
	public static void handleValueUpdate(@Nullable DCDValidatedTextField valueTextfield, ARegisterView view,
			RegisterAddress address) {
		if (valueTextfield == null || view.getAdvancedOnlyCheckBox().isSelected()) {
			return;
		}
		RegisterInfo register = searchForRegisterBasedOnAddress(address.getAddress());
		if (register != null) {
			valueTextfield.setText(register.getResetValue());
		}
	}

	/**
	 * Checks the address of a command register against the target width of the command and adds
	 * the problem found, if any, to the DCD problems manager.
	 */
	public static void validateAddress(Command command, Register register) {
		CommandArgument argument = command.getArgument();
		ItemSetting targetWidth = argument != null ? argument.getTargetWidth() : null;
		if (targetWidth == null) {
			return;
		}
		DCDProblemsManager problemsManager = DCDController.getInstance().getProblemsManager();
		DCDProblem problem = problemsManager.getAlignmentProblem(register.getRegisterAddress().getAddressProperty(),
				targetWidth, command.getType());
		if (problem != null) {
			problemsManager.addProblem(problem);
		}
	}

	/**
	 * Checks the value of a command register against the register found at its address and the
	 * target width of the command. The first problem found, if any, is added to the DCD problems
	 * manager.
	 */
	public static void validateMask(Command command, Register register) {
		DCDProblemsManager problemsManager = DCDController.getInstance().getProblemsManager();
		ValidatedSimpleStringProperty maskProperty = register.getRegisterMask().getMaskProperty();
		ValidatedSimpleStringProperty addressProperty = register.getRegisterAddress().getAddressProperty();
		DCDProblem problem = problemsManager.getIncompatibleValueProblem(maskProperty, addressProperty,
				register.getName(), command.getType());
		if (problem == null) {
			problem = problemsManager.getIncompatibleValueSizeProblem(maskProperty, addressProperty, command.getType());
		}
		CommandArgument argument = command.getArgument();
		ItemSetting targetWidth = argument != null ? argument.getTargetWidth() : null;
		if (problem == null && targetWidth != null) {
			RegisterInfo registerInfo = searchForRegisterBasedOnAddress(register.getRegisterAddress().getAddress());
			if (registerInfo != null) {
				problem = problemsManager.getIncompatibleTargetWidthProblem(registerInfo, targetWidth, maskProperty,
						command.getType());
			}
		}
		if (problem != null) {
			problemsManager.addProblem(problem);
		}
	}

	/**
	 * Checks the count of a check register: empty, or a number that fits on 32 bits, as the count
	 * field accepts. An invalid count is added as a problem to the DCD problems manager.
	 */
	public static void validateCount(CheckCommand checkCommand, CheckRegister checkRegister) {
		ValidatedSimpleStringProperty countProperty = checkRegister.getCountProperty();
		Status status = new OptionalValueValidator(32, false).validate("com.ralvelor.swtools.dcd", //$NON-NLS-1$
				checkRegister.getCount());
		if (status.getSeverity() != Status.OK) {
			DCDController.getInstance().getProblemsManager().addProblem(DCDProblemsManager.createFieldProblem(
					UtilsText.safeString(status.getMessage()), countProperty, UtilsText.safeString(Messages.CountLabel),
					checkCommand.getType(), AUctProblem.Type.INVALID_VALUE));
		}
	}

	/**
	 * Get the default register mask.
	 */
	public static String getDefaultRegisterMask (String registerName) {
		RegisterInfo registerInfo = getRegisterByName(registerName);
		if (registerInfo != null && !registerInfo.getResetValue().isEmpty()) {
			// For example, a reset value of "0x00000010" becomes "0x10". An unknown register or an
			// empty reset value gives "0x0".
			return "0x" + Long.toHexString(Long.decode(registerInfo.getResetValue()));
		} else {
			return "0x0";
		}
	}

	/**
	 * Check if the user's selected target width is incompatible with the
	 * selected register reset value.
	 * 
	 * @param view
	 *            the {@link WriteRegisterView} that contains the triggering
	 *            components
	 * @param targetWidth
	 *            the target width combo box
	 * @param selectedRegister
	 *            the selected peripheral register
	 * @param registerComboBox
	 *            the register combo box
	 * @param registerViewList
	 *            the list of {@link WriteRegisterView} existing that could have
	 *            the combobox problem
	 */
	public static void checkIfSelectedWidthIsIncompatible(final WriteRegisterView view,
			DCDValidatedComboBox<ItemSetting> targetWidth, RegisterInfo selectedRegister,
			DCDValidatedComboBox<@NonNull String> registerComboBox, ObservableList<Node> registerViewList) {
		// clear existing error if any
		DCDController.getInstance().getProblemsManager().clearProblemsForContainer(view,
				AUctProblem.Type.INCOMPATIBLE_TARGET_WIDTH);
		checkAndSetComboBoxErrorStyle(registerViewList, targetWidth);
		ItemSetting targetWidthItem = targetWidth.getSelectionModel().getSelectedItem();
		// If there is a register selected in the Register Combo Box
		if (selectedRegister != null) {
			// If the register address section is not disabled and the reset
			// value field contains a valid hexadecimal, or an integer, then we
			// relate this value to an integer number and compare it against the
			// targetWidthItem
			if (!registerComboBox.isDisabled() && (NumberFormatValidator.isValidHexadecimal(selectedRegister.getResetValue())
					|| selectedRegister.getResetValue().equals("0"))) {
				if (NumberFormatter.hexadecimalToDec(
						selectedRegister.getResetValue()) > NumberFormatValidator.getHighDecimalLimit(
								NumberFormatter.convertToBit(targetWidthItem.getValueInt()))) {
					targetWidth.setError(AUctProblem.Type.INCOMPATIBLE_TARGET_WIDTH, view,
							DCDController.getInstance());
					checkAndSetComboBoxErrorStyle(registerViewList, targetWidth);
				}
			}
		}
	}

	/**
	 * Set the combobox error style of the target width combo box if one of its
	 * register views has this incompatibility problem.
	 * 
	 * @param registerViewList
	 *            the list of register view
	 * @param targetWidth
	 *            the problematic combo box
	 */
	public static void checkAndSetComboBoxErrorStyle(final ObservableList<Node> registerViewList,
			DCDValidatedComboBox<ItemSetting> targetWidth) {
		boolean problemFound = false;
		WriteRegisterView registerWithProblem = null;
		// get the problem manager list and search for the incompatible target
		// width problems
		List<DCDProblem> problemsList = DCDController.getInstance().getProblemsManager().getUnmodifiableProblemsList();
		for (DCDProblem problem : problemsList) {
			// search for the specific problem type
			if (problem.getType().equals(AUctProblem.Type.INCOMPATIBLE_TARGET_WIDTH)) {
				// See if one of the problems is on the list of register views
				// containing the combo box
				if (registerViewList.contains(problem.getSourceContainer())) {
					problemFound = true;
					// The source container of a matching problem is cast to WriteRegisterView.
					// This method only applies the error style and never removes it.
					registerWithProblem = (WriteRegisterView) problem.getSourceContainer();
				}
			}
		}
		// We set the style of the register combo box for shown the error
		// incompatibility
		if (problemFound && registerWithProblem != null) {
			targetWidth.setComboBoxErrorStyle();
		}
	}

	/*
	 * return the register/peripheral information of an existing register in the
	 * system based on its address
	 */
	@Nullable
	public static Pair<PeripheralInfo, RegisterInfo> getPeripheralRegisterInfo(String fieldValue,
			@Nullable String registerName) {
		long address = NumberFormatValidator.getLongValueFromString(fieldValue);
		// sort by descending order the list of peripherals and registers
		List<@NonNull PeripheralInfo> peripheralsList = new ArrayList<>(
				DCDController.getInstance().getPeripherals().values());
		// Peripherals are tried from the highest base address down, so when ranges overlap, the
		// one with the highest base that contains the address wins. The range is half-open, with
		// the limit excluded.
		Collections.sort(peripheralsList, PeripheralInfo.compareByAddressDescending);
		PeripheralInfo selectedPeripheral = null;
		RegisterInfo selectedRegister = null;
		for (PeripheralInfo peripheral : peripheralsList) {
			long peripheralAddress = peripheral.getFullAddress();
			long peripheralAddressLimit = peripheral.getFullAddressLimit();
			// search inside ranged peripherals only
			if (peripheralAddress <= address && address < peripheralAddressLimit) {
				List<@NonNull RegisterInfo> registersList = new ArrayList<>(peripheral.getRegisters().values());
				Collections.sort(registersList, RegisterInfo.compareByAddressDescending);
				// When registerName is non-empty, a register must match both address and name.
				// Otherwise the first register at that address in descending order is taken.
				selectedRegister = searchForRegister(address, registerName, registersList);
				if (selectedRegister != null) {
					selectedPeripheral = peripheral;
					break;
				}
			}
			// We do not search for peripherals in other condition, accepts only
			// registers with the correct address (inside the ranged peripherals)
		}
		if (selectedPeripheral != null && selectedRegister != null) {
			return new Pair<PeripheralInfo, RegisterInfo>(selectedPeripheral, selectedRegister);
		}
		return null;
	}

	/*
	 * Search for the specific register address in the given list of sub
	 * registers
	 */
	@Nullable
	public static RegisterInfo searchForRegister(long address, @Nullable String registerName,
			List<@NonNull RegisterInfo> registersList) {
		for (RegisterInfo register : registersList) {
			long regAddress = 0x0;
			if (!register.getAddress().isEmpty()) {
				// register addresses are parsed as hexadecimal with a "0x" prefix
				regAddress = Long.parseLong(register.getAddress().substring(2), 16);
			}
			if (regAddress == address) {
				if (registerName != null && !registerName.isEmpty()) {
					if (register.getName().equals(registerName)) {
						return register;
					}
				} else {
					return register;
				}
			}
		}
		return null;
	}

	@Nullable
	public static RegisterInfo searchForRegisterBasedOnAddress(final String address) {
		List<PeripheralInfo> peripheralsList = new ArrayList<>(DCDController.getInstance().getPeripherals().values());
		for (PeripheralInfo peripheral : peripheralsList) {
			Entry<String, RegisterInfo> registerEntry = peripheral.getRegisters().entrySet().stream()
					.filter((register) -> register.getValue().getAddress().equals(address)).findFirst().orElse(null);
			if (registerEntry != null) {
				return registerEntry.getValue();
			}
		}
		return null;
	}
}
