package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.Command;
import com.ralvelor.swtools.dcd.model.NOPCommand;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.model.DCFUtils;
import com.ralvelor.swtools.dcf.model.DataRecord;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCFCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DCD command line application class.
 *
 */
public class CmdApplication implements ICmdApplication {

	private final static Logger LOGGER = LogManager.getLogger(CmdApplication.class);

	/**
	 * Each application of the DCD/DCF Tool should publish a short information
	 * (success/failure/status) message to the outside world through the Logger
	 * instance and using the fixed/prefixed format: [TOOL] longDescriptionString &
	 * ...
	 *
	 * @param result
	 *            operation result; true for success and false for failure
	 * @param operation
	 *            short command line option
	 */
	private static void logResult(boolean result, String operation) {

		// Stays empty for -ExportAll and any unlisted key, so their log line has no operation
		// name.
		String operationString = "";

		// Select the long description string corespondingly to its operation short
		// command
		switch (operation) {
		case "-ImportBin": //$NON-NLS-1$
			operationString = "DCD/DCF Image Import"; //$NON-NLS-1$
			break;
		case "-ExportC": //$NON-NLS-1$
			operationString = "DCD/DCF Image Export in C Format"; //$NON-NLS-1$
			break;
		case "-ExportBin": //$NON-NLS-1$
			operationString = "DCD/DCF Image Export in Binary Format"; //$NON-NLS-1$
			break;
		default:
			break;
		}

		if (result) {
			LOGGER.info("[TOOL] " + operationString + " completed successfully"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else {
			LOGGER.severe("[TOOL] " + operationString + " failed"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Each option key is handled on its own. The result is true only if every recognised option
	 * succeeded; unknown keys and options with an empty path count as success.
	 */
	@Override
	public boolean run(CmdSection cmdSection) {
		boolean result = true;

		for (String key : cmdSection.cmdMap.keySet()) {
			boolean opResult = true;
			String path = ""; //$NON-NLS-1$

			// Trigger the co-responding action according to the used command line option
			switch (key) {
			case "-ExportAll": //$NON-NLS-1$
				path = cmdSection.getOptionValue("-ExportAll"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					// &= does not short-circuit, so the binary export still runs after a failed C
					// export.
					opResult &= exportCFormat(path);
					opResult &= exportBinaryFormat(path);
					logResult(opResult, key);
				}
				break;
			case "-ExportC": //$NON-NLS-1$
				path = cmdSection.getOptionValue("-ExportC"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					opResult &= exportCFormat(path);
					logResult(opResult, key);
				}
				break;
			case "-ExportBin": //$NON-NLS-1$
				path = cmdSection.getOptionValue("-ExportBin"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					opResult &= exportBinaryFormat(path);
					logResult(opResult, key);
				}
				break;
			case "-ImportBin": //$NON-NLS-1$
				path = cmdSection.getOptionValue("-ImportBin"); //$NON-NLS-1$
				if (!path.isEmpty()) {
					opResult &= importBinary(path);
					logResult(opResult, key);
				}
				break;
			default:
				break;
			}

			result &= opResult;
		}

		return result;
	}

	/**
	 * Import the image file from the given path using the controller of the
	 * selected processor (DCD or DCF).
	 *
	 * @param filePath
	 *            the file path in the workspace.
	 */
	private static boolean importBinary(String filePath) {
		// DCD takes precedence, and DCF is tried only when DCD is not selected. Returns false when
		// neither is selected, the path is not an existing regular file, or no binder exists even
		// after creating the tool.
		LOGGER.info("[TOOL] Importing DCD/DCF Image " + filePath + " ..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		File selectedPath = new File(filePath);

		if (DCDController.getInstance().isDCDProcessorSelected()) {
			DCDImageBinder dcdImageBinder = DCDController.getInstance().getImageBinder();

			if (dcdImageBinder == null) {
				// We need to create a tool if it does not exist
				DCDController.getInstance().createTool(DCDController.getInstance().getSharedConfig(),
						DCDController.getInstance().getSharedConfig().getTools().getDCDTool());
			}

			// Fetched again because createTool may have supplied the binder that was null above.
			// If it is still null, the method returns false without logging.
			dcdImageBinder = DCDController.getInstance().getImageBinder();

			if (dcdImageBinder != null) {
				if (selectedPath.exists() && selectedPath.isFile()) {
					return importDCDImage(dcdImageBinder, selectedPath);
				} else {
					LOGGER.log(Level.SEVERE, Messages.ErrorMsg_InvalidFile);
				}
			}
		} else {
			// The current tool used is DCF

			if (DCFController.getInstance().isDCFProcessorSelected()) {
				DCFImageBinder dcfImageBinder = DCFController.getInstance().getImageBinder();

				if (dcfImageBinder == null) {
					// We need to create a tool if it does not exist
					DCFController.getInstance().createTool(DCFController.getInstance().getSharedConfig(),
							DCFController.getInstance().getSharedConfig().getTools().getDCDTool());
				}

				dcfImageBinder = DCFController.getInstance().getImageBinder();

				if (selectedPath.exists() && selectedPath.isFile() && dcfImageBinder != null) {
					return importDCFImage(dcfImageBinder, selectedPath);
				} else {
					LOGGER.log(Level.SEVERE, Messages.ErrorMsg_InvalidFile);
				}
			} else {
				LOGGER.log(Level.SEVERE, Messages.ErrorMsg_InvalidFile);
			}
		}

		return false;
	}

	/**
	 * Export the imported DCD image into a Binary file.
	 *
	 * @param filePath
	 *            the file path in the workspace.
	 */
	private static boolean exportBinaryFormat(String filePath) {
		// An existing directory gets a fixed file name inside it, chosen by the selected
		// processor. Any other path is itself the target file and is created if missing. Returns
		// false when no target or binder is obtained.
		LOGGER.info("[TOOL] Exporting DCD/DCF Image in Binary Format ..."); //$NON-NLS-1$

		final String DCD_BIN_IMAGE_FILE_SECTION = "/dcdBinaryImage"; //$NON-NLS-1$
		final String DCF_BIN_IMAGE_FILE_SECTION = "/dcfBinaryImage"; //$NON-NLS-1$

		File selectedPath = new File(filePath);
		File dcdBinImageFile = null;
		File dcfBinImageFile = null;

		if (selectedPath.exists() && selectedPath.isDirectory()) {
			// If the command line option section for this operation is a directory then the
			// file for the Binary format will be
			// a section of this directory

			if (DCDController.getInstance().isDCDProcessorSelected()) {
				// For example, "out" becomes "out/dcdBinaryImage".
				dcdBinImageFile = new File(filePath + DCD_BIN_IMAGE_FILE_SECTION);
			} else {
				if (DCFController.getInstance().isDCFProcessorSelected()) {
					dcfBinImageFile = new File(filePath + DCF_BIN_IMAGE_FILE_SECTION);
				}
			}
		} else {
			// If the command line option section for this operation is a file then the
			// target file for the Binary format equals
			// with this file

			try {
				// && binds tighter than ||, so the path is used if it is an existing regular file,
				// or otherwise if createNewFile creates it. If neither holds, or an exception is
				// thrown, both targets stay null and the export returns false.
				if (selectedPath.exists() && selectedPath.isFile() || selectedPath.createNewFile()) {
					dcdBinImageFile = selectedPath;
					dcfBinImageFile = selectedPath;
				}
			} catch (IOException exception) {
				LOGGER.log(Level.WARNING,
						"Error while creating a new file during the DCD binary image export ", //$NON-NLS-1$
						exception);
			}
		}

		if (DCDController.getInstance().isDCDProcessorSelected()) {
			DCDImageBinder dcdImageBinder = DCDController.getInstance().getImageBinder();

			if (dcdImageBinder == null) {
				// We need to create a tool if it does not exist
				DCDController.getInstance().createTool(DCDController.getInstance().getSharedConfig(),
						DCDController.getInstance().getSharedConfig().getTools().getDCDTool());
			}

			dcdImageBinder = DCDController.getInstance().getImageBinder();

			if (dcdBinImageFile != null) {
				if (dcdImageBinder != null) {
					dcdImageBinder.getModel().writeToFile(dcdBinImageFile);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			// The current tool is DCF if the DCD tool is not selected

			if (DCFController.getInstance().isDCFProcessorSelected()) {
				DCFImageBinder dcfImageBinder = DCFController.getInstance().getImageBinder();

				if (dcfImageBinder == null) {
					// We need to create a tool if it does not exist
					DCFController.getInstance().createTool(DCFController.getInstance().getSharedConfig(),
							DCFController.getInstance().getSharedConfig().getTools().getDCDTool());
				}

				dcfImageBinder = DCFController.getInstance().getImageBinder();

				if (dcfBinImageFile != null) {
					if (dcfImageBinder != null) {
						dcfImageBinder.getModel().writeToFile(dcfBinImageFile);
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Export the imported DCD image into a file using C format.
	 *
	 * @param filePath
	 *            the file path in the workspace.
	 */
	private static boolean exportCFormat(String filePath) {
		LOGGER.info("[TOOL] Exporting DCD/DCF Image in C Format ..."); //$NON-NLS-1$

		final String DCD_C_IMAGE_FILE_SECTION = "/dcdCImage.c"; //$NON-NLS-1$
		final String DCF_C_IMAGE_FILE_SECTION = "/dcfCImage.c"; //$NON-NLS-1$

		File selectedPath = new File(filePath);
		File dcdCImageFile = null;
		File dcfCImageFile = null;

		// Resolved the same way as the binary export, with the names dcdCImage.c and dcfCImage.c.
		if (selectedPath.exists() && selectedPath.isDirectory()) {
			// If the command line option section for this operation is a directory then the
			// file for the C format will be
			// a section of this directory

			if (DCDController.getInstance().isDCDProcessorSelected()) {
				dcdCImageFile = new File(filePath + DCD_C_IMAGE_FILE_SECTION);
			} else {
				if (DCFController.getInstance().isDCFProcessorSelected()) {
					dcfCImageFile = new File(filePath + DCF_C_IMAGE_FILE_SECTION);
				}
			}
		} else {
			// If the command line option section for this operation is a file then the
			// target file for the C format equals
			// with this file

			try {
				if (selectedPath.exists() && selectedPath.isFile() || selectedPath.createNewFile()) {
					dcdCImageFile = selectedPath;
					dcfCImageFile = selectedPath;
				}
			} catch (IOException exception) {
				LOGGER.log(Level.WARNING,
						"Error while creating a new file during the DCD C image export ", //$NON-NLS-1$
						exception);
			}
		}

		if (DCDController.getInstance().isDCDProcessorSelected()) {
			DCDImageBinder dcdImageBinder = DCDController.getInstance().getImageBinder();

			if (dcdImageBinder == null) {
				// We need to create a tool if it does not exist
				DCDController.getInstance().createTool(DCDController.getInstance().getSharedConfig(),
						DCDController.getInstance().getSharedConfig().getTools().getDCDTool());
			}

			dcdImageBinder = DCDController.getInstance().getImageBinder();

			if (dcdCImageFile != null) {
				if (dcdImageBinder != null) {
					dcdImageBinder.getModel().exportImageInCFormat(dcdCImageFile);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			// The current tool is DCF

			if (DCFController.getInstance().isDCFProcessorSelected()) {
				DCFImageBinder dcfImageBinder = DCFController.getInstance().getImageBinder();

				if (dcfImageBinder == null) {
					// We need to create a tool if it does not exist
					DCFController.getInstance().createTool(DCFController.getInstance().getSharedConfig(),
							DCFController.getInstance().getSharedConfig().getTools().getDCDTool());
				}

				dcfImageBinder = DCFController.getInstance().getImageBinder();

				if (dcfCImageFile != null) {
					if (dcfImageBinder != null) {
						dcfImageBinder.getModel().exportImageInCFormat(dcfCImageFile);
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Import the imported DCD image.
	 *
	 * @param imageBinder
	 *            the Image Binder instance currently used to import the DCD image
	 * @param selectedFile
	 *            the file to be imported
	 */
	private static boolean importDCDImage(DCDImageBinder imageBinder, File selectedFile) {

		// Only check, write and NOP commands are carried into storage; other command types are
		// dropped. Size and alignment problems are only logged, and true is returned whenever
		// loading succeeded.
		boolean importStatus;
		ArrayList<@NonNull StorageDCDxCommand> importedStorageCmds = new ArrayList<>(); // reference to the commands from
																						// file

		// Load the image from the input file
		importStatus = imageBinder.loadImage(selectedFile);

		if (!importStatus) {
			return false;
		}

		AImage image = imageBinder.getModel();

		StorageDCDxCommand commandStorage = null;
		List<Command> importedCommands = image.getCommandList();

		for (Command cmd : importedCommands) {
			commandStorage = null;

			if (cmd instanceof CheckCommand) {
				CheckCommand checkCmd = (CheckCommand) cmd;
				commandStorage = DCDUtils.getStorageDCDCheckCommand(checkCmd);
			} else if (cmd instanceof WriteCommand) {
				WriteCommand writeCmd = (WriteCommand) cmd;
				commandStorage = DCDUtils.getStorageDCDWriteCommand(writeCmd);
			} else if (cmd instanceof NOPCommand) {
				NOPCommand nopCmd = (NOPCommand) cmd;
				commandStorage = DCDUtils.getStorageDCDNOPCommand(nopCmd);
			}

			if (commandStorage != null) {
				importedStorageCmds.add(commandStorage);
			}
		}

		if (!importedStorageCmds.isEmpty()) {
			// set the commands in the first command group of the configuration
			StorageDCDTool storageDcdTool = DCDController.getInstance().getSharedConfig().getTools().getDCDTool();

			if (storageDcdTool != null && !storageDcdTool.getConfigurations().isEmpty()) {
				// Only the configuration list is checked for emptiness; the first configuration
				// must have at least one command group.
				StorageDCDxCommandGroup crtStorageGroup = storageDcdTool.getConfigurations()
						.get(0).getDCDxCommandGroups().get(0);

				List<@NonNull StorageDCDxCommand> crtStorageCmds = crtStorageGroup.getDCDxCommands();
				// Skipping an identical list avoids replacing the stored commands and raising a
				// change notification when the import matches what is already there.
				if (!importedStorageCmds.equals(crtStorageCmds)) {
					crtStorageGroup.setDCDxCommands(importedStorageCmds);

					DCDController.getInstance().handleSettingChange(EventTypes.CHANGE, importedStorageCmds,
							UtilsText.safeString(Messages.DCD_Commands_Changed));
				}
			}
		}

		// Shared configuration is initialized and updated with the imported commands
		image.computeImageSize(); // Spans over its commands and calculates the total image size
		short dcdImageMaxSize = (short) image.getImageLimit();
		int byteAlignValue = DCDController.getInstance().getDcdMcu().getModel().getDcdHeader().getLength()
				.getAlignValueInBytes();
		int imageLength = image.getImageLengthSize();

		// The alignment check runs only when the size is within the limit, so at most one of the
		// two errors is logged.
		if (imageLength > dcdImageMaxSize) {
			String imageTooLarge = MessageFormat.format(UtilsText.safeString(Messages.ImportedImageTooLarge),
					image.getInvalidImageSize(), dcdImageMaxSize);
			LOGGER.log(Level.SEVERE, imageTooLarge);
		} else {
			// Check if the imported image length is byte aligned
			if (!DCDUtils.isValueAligned(imageLength, byteAlignValue)) {
				String imageNotAligned = MessageFormat.format(UtilsText.safeString(Messages.ImageLengthByteAlignError),
						byteAlignValue, image.getInvalidImageSize());
				LOGGER.log(Level.SEVERE, imageNotAligned);
			}
		}

		return true;
	}

	/**
	 * Import the imported DCF image.
	 *
	 * @param imageBinder
	 *            the Image Binder instance currently used to import the DCD image
	 * @param selectedFile
	 *            the file to be imported
	 */
	private static boolean importDCFImage(DCFImageBinder imageBinder, File selectedFile) {

		boolean importStatus;
		// reference to the commands from file
		ArrayList<@NonNull StorageDCDxCommand> importedStorageCmds = new ArrayList<>();
		// The data record command being converted
		DataRecord dataRecordCmd;

		// Load the image from the input file
		importStatus = imageBinder.loadImage(selectedFile);

		if (!importStatus) {
			return false;
		}

		AImage image = imageBinder.getModel();

		StorageDCFCommand command;
		List<Command> importedCommands = image.getCommandList();

		for (Command cmd : importedCommands) {
			command = null;

			// Only DataRecord commands are kept, and no size or alignment check follows.
			if (cmd instanceof DataRecord) {
				dataRecordCmd = (DataRecord) cmd;
				command = DCFUtils.getStorageDCFRecordCommand(dataRecordCmd);
			}

			if (command != null) {
				importedStorageCmds.add(command);
			}
		}

		if (!importedStorageCmds.isEmpty()) {
			// set the commands in the first command group of the configuration
			StorageDCDTool storageDcfTool = DCFController.getInstance().getSharedConfig().getTools().getDCDTool();

			if (storageDcfTool != null && !storageDcfTool.getConfigurations().isEmpty()) {
				StorageDCDxCommandGroup crtStorageGroup = storageDcfTool
						.getConfigurations().get(0).getDCDxCommandGroups().get(0);

				List<@NonNull StorageDCDxCommand> crtStorageCmds = crtStorageGroup.getDCDxCommands();
				if (!importedStorageCmds.equals(crtStorageCmds)) {
					crtStorageGroup.setDCDxCommands(importedStorageCmds);

					DCFController.getInstance().handleSettingChange(EventTypes.CHANGE,
							importedStorageCmds, UtilsText.safeString(Messages.DCD_Commands_Changed));
				}
			}
		}

		return true;
	}
}
