package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command-line front end for the IVT tool. Every operation works on the single IVT image held by
 * IVTController, and most of them do nothing and report failure when no image is loaded.
 */
public class IVTCmdApplication implements ICmdApplication {

	/** Default Class Logger */
	private static final Logger LOGGER = LogManager.getLogger(IVTCmdApplication.class);

	/** The code that indicates failed command execution. */
	public static final int FAILED_EXEC_CODE = -1;

	/**
	 * Log a message that indicates whether the operation was successfully.
	 *
	 * @param result    True if the operation was completed successfully, False
	 *                  otherwise.
	 * @param operation The operation flag
	 */
	private static void logResult(boolean result, String operation) {
		// Turns an operation flag into the label used in the log line. A flag not listed here
		// leaves the label empty, and the message is still logged.
		String operationString = "";

		switch (operation) {
		case "-ImportBin":
			operationString = "IVT Image Import";
			break;
		case "-ImportBlob":
			operationString = "BLOB Image Import";
			break;
		case "-ImportAB":
			operationString = "Application Bootloader Image Import";
			break;
		case "-ImportDDRC":
			operationString = "DDRC Image Import";
			break;
		case "-ExportAB":
			operationString = "Application Bootloader Image Export";
			break;
		case "-ExportBin":
			operationString = "IVT Image Export in Binary Format";
			break;
		case "-ExportC":
			operationString = "IVT Image Export in C Format";
			break;
		case "-ExportBlob":
			operationString = "BLOB Image Export";
			break;
		case "-ExportDDRC":
			operationString = "DDRC Image Export";
			break;
		}

		if (result) {
			LOGGER.info("[TOOL] " + operationString + " completed successfully");
		} else {
			LOGGER.severe("[TOOL] " + operationString + " failed");
		}
	}

	/**
	 * @see ICmdApplication#run(CmdSection)
	 *
	 * @param cmdSection The given commands include:<br/>
	 *                   1. [-ImportBin] followed by input path -> [Valid]<br/>
	 *                   2. [-ImportBlob] followed by input path, [-ExportPointers]
	 *                   followed by optional input path, [-CustomPointersAddrs]
	 *                   followed by optional input path -> [Valid] <br/>
	 *                   3. [-ImportAB] followed by input path -> [Valid] <br/>
	 *                   4. [-ImportDDRC] followed by input path -> [Valid] <br/>
	 *                   5. [-ExportAB] followed by input path, [-start_pointer_addr]
	 *                   followed by optional integer value, [-entry_pointer_addr]
	 *                   followed by optional integer value and [-raw_binary]
	 *                   followed by optional input path -> [Valid] <br/>
	 *                   6. [-ExportAB] followed by input path, [-serial_boot],
	 *                   [-start_pointer_addr] followed by optional integer value,
	 *                   [-entry_pointer_addr] followed by optional integer value,
	 *                   and [-raw_binary] followed by optional input path -> [Valid]
	 *                   <br/>
	 *                   7. [-ExportBlob] followed by input path -> [Valid] <br/>
	 *                   8. [-ExportDDRC] followed by input path, [-start_pointer_addr]
	 *                   followed by optional integer value, [-entry_pointer_addr]
	 *                   followed by optional integer value, [-raw_binary] followed
	 *                   by optional input path, [-bootrom_timeout] followed by
	 *                   optional integer value, and [-pre_defined_data] followed by
	 *                   optional input path, [-rollbackCounter] followed by optional
	 *                   integer value, [-frbThresholdReg0] followed by optional
	 *                   integer value, [-frbThresholdReg1] followed by optional
	 *                   integer value and [-frbThresholdReg2] followed by optional
	 *                   integer value -> [Valid] <br/>
	 *                   9. [-AutoAlign] followed by an optional integer value ->
	 *                   [Valid] <br/>
	 *                   10. [-ExportC] followed by output path -> [Valid] <br/>
	 *                   11. [-ExportBin] followed by input path -> [Valid] <br/>
	 *                   12. [-ValidateConfiguration] -> [Valid] <br/>
	 *                   13. [-ExportAll] followed by output path -> [Valid] <br/>
	 *
	 * @return Returns true if the operation was completed successfully, false
	 *         otherwise.
	 */
	@Override
	public boolean run(CmdSection cmdSection) {
		String path = "";
		boolean result = true;

		// cmdMap is a LinkedHashMap, so operations run in the order their options appear on the
		// command line. A later operation sees whatever earlier ones left in the shared IVT image.
		Set<String> keys = cmdSection.cmdMap.keySet();
		// A failed operation does not stop the loop. The remaining options still run, and the
		// overall result is the AND of all of them.
		for (String operation : keys) {
			// Options that are only arguments of another operation, such as -ExportPointers or
			// -raw_binary, reach the default branch and leave this true.
			boolean opResult = true;

			switch (operation) {
			case "-ValidateConfiguration":
				opResult &= validateConfiguration(operation);
				break;

			case "-ExportBin":
				path = cmdSection.getOptionValue("-ExportBin");
				if (!path.isEmpty()) {
					// Any problems are logged, but the return value is ignored. The export decides
					// for itself from the controller's error flags.
					validateConfiguration(operation);
					opResult &= exportIVT_BinaryFormat(path);
					logResult(opResult, operation);
				}
				break;

			case "-ExportC":
				path = cmdSection.getOptionValue("-ExportC");
				if (!path.isEmpty()) {
					validateConfiguration(operation);
					opResult &= exportIVT_CFormat(path);
					logResult(opResult, operation);
				}
				break;

			case "-ExportAll":
				path = cmdSection.getOptionValue("-ExportAll");
				if (!path.isEmpty()) {
					// All three exports write into the same path. When the path is not a
					// directory, each one overwrites the same file in turn.
					validateConfiguration(operation);
					opResult &= exportIVT_BinaryFormat(path);
					opResult &= exportIVT_CFormat(path);
					opResult &= exportBlobImage(path);
					logResult(opResult, operation);
				}
				break;

			case "-ImportBin":
				path = cmdSection.getOptionValue("-ImportBin");
				// An empty option value skips the import with no log line, and it counts as
				// success.
				if (!path.isEmpty()) {
					opResult = importIVTImage(path);
					logResult(opResult, operation);
				}
				break;

			case "-ImportBlob":
				path = cmdSection.getOptionValue("-ImportBlob");
				boolean blobImageImported = false;
				if (!path.isEmpty()) {
					String pointersPath = cmdSection.getOptionValue("-ExportPointers");
					String customPointersAddrs = cmdSection.getOptionValue("-CustomPointersAddrs");
					List<Long> customPointersAddrsList = new ArrayList<>();

					// Entries are comma-separated and must be valid hexadecimal. An invalid entry
					// is logged and dropped, and it does not fail the import.
					if (!customPointersAddrs.isEmpty()) {
						String[] customPointersAddrsArray = customPointersAddrs.split(",");
						for (String customPointerAddr : customPointersAddrsArray) {
							if (NumberFormatValidator.isValidHexadecimal(customPointerAddr)) {
								// Long.decode accepts the 0x prefix, so "0x1000" becomes 4096.
								Long longValue = Long.decode(customPointerAddr);
								if (longValue != null) {
									customPointersAddrsList.add(longValue);
								}
							} else {
								LOGGER.warning("The following address: " + customPointerAddr + "is not valid, it will be ignored.");
							}
						}
					}

					// The pointer files folder is used only if it exists and is a directory.
					// Otherwise the blob is imported without it, and no warning is logged.
					if (!pointersPath.isEmpty()) {
						File pointersPathFile = new File(pointersPath);
						if (pointersPathFile.exists() && pointersPathFile.isDirectory()) {
							opResult = importBlobImage(path, pointersPathFile, customPointersAddrsList);
							blobImageImported = true;
						}
					}

					if (!blobImageImported) {
						opResult = importBlobImage(path, null, customPointersAddrsList);
					}

					logResult(opResult, operation);
				}
				break;

			case "-ExportBlob":
				path = cmdSection.getOptionValue("-ExportBlob");
				if (!path.isEmpty()) {
					validateConfiguration(operation);
					opResult &= exportBlobImage(path);
					logResult(opResult, operation);
				}
				break;

			case "-ImportAB":
				path = cmdSection.getOptionValue("-ImportAB");
				if (!path.isEmpty()) {
					opResult = importApplicationBootloaderImage(path);
					logResult(opResult, operation);
				}
				break;

			case "-ImportDDRC":
				path = cmdSection.getOptionValue("-ImportDDRC");
				if (!path.isEmpty()) {
					opResult = importDDRCImage(path);
					logResult(opResult, operation);
				}
				break;

			case "-ExportAB":
				path = cmdSection.getOptionValue("-ExportAB");

				String startAddr = cmdSection.getOptionValue("-start_pointer_addr");
				String entryAddr = cmdSection.getOptionValue("-entry_pointer_addr");
				String rawBinaryPath = cmdSection.getOptionValue("-raw_binary");

				if (!path.isEmpty()) {
					// The export runs first. Everything below only redirects the image just
					// written back into the IVT image, and its result does not change opResult.
					opResult = exportApplicationBootloaderImage(cmdSection, path, startAddr, entryAddr, rawBinaryPath);

					BoolSetting serialBootSetting = null;
					IVTImage ivtImage = IVTController.getInstance().getIVTImage();
					if (ivtImage != null) {
						IVTPointer applicationBootloaderPointer = IVTUtils.getPointerByName(ivtImage, "Application bootloader");
						if (applicationBootloaderPointer != null) {
							APointerModule pointerModule = applicationBootloaderPointer.getPointerModule();
							if (pointerModule instanceof PointerImage) {
								PointerImage appBootloaderPointerImage = (PointerImage) pointerModule;
								serialBootSetting = appBootloaderPointerImage.getSerialBootSetting();
							}
						}
					}

					// With serial boot selected, the raw binary is re-imported rather than the
					// exported file. Otherwise a directory path gets the same file name that
					// exportApplicationBootloaderImage writes into.
					if (serialBootSetting != null && serialBootSetting.getCurrentSelection()) {
						path = rawBinaryPath;
					} else {
						if (Files.isDirectory(Paths.get(path))) {
							path = path + "/appBootloaderImage";
						}
					}

					if (cmdSection.hasOption("-ExportMEX")) {
						importApplicationBootloaderImage(path);
					}

					// The re-import, overlap check and realignment happen here. The blob itself is
					// written only when the -ExportBlob key is reached, so it holds this image
					// only if -ExportAB comes before it in the map order.
					if (cmdSection.hasOption("-ExportBlob")) {
						importApplicationBootloaderImage(path);

						if (ivtImage != null) {
							IVTCmdUtils.validateSegmentsOverlapping(ivtImage);
							// Realigns using the start address already stored in the image, not an
							// address from the command line.
							autoAlign(String.valueOf(ivtImage.getAlignStartAddressProperty().get()));
						}
					}

					logResult(opResult, operation);
				}
				break;

			case "-ExportDDRC":
				path = cmdSection.getOptionValue("-ExportDDRC");

				String ddrcStartAddr = cmdSection.getOptionValue("-start_pointer_addr");
				String ddrcEntryAddr = cmdSection.getOptionValue("-entry_pointer_addr");
				String ddrcRawBinaryPath = cmdSection.getOptionValue("-raw_binary");
				String bootROMTimeout = cmdSection.getOptionValue("-bootrom_timeout");
				String preDefinedData = cmdSection.getOptionValue("-pre_defined_data");
				String rollbackCounter = cmdSection.getOptionValue("-rollbackCounter");
				String frbThresholdReg0 = cmdSection.getOptionValue("-frbThresholdReg0");
				String frbThresholdReg1 = cmdSection.getOptionValue("-frbThresholdReg1");
				String frbThresholdReg2 = cmdSection.getOptionValue("-frbThresholdReg2");

				if (!path.isEmpty()) {
					opResult = exportDDRCImage(path, ddrcStartAddr, ddrcEntryAddr, ddrcRawBinaryPath, bootROMTimeout, preDefinedData, rollbackCounter,
							frbThresholdReg0, frbThresholdReg1, frbThresholdReg2);
					// Mirrors the file name that exportDDRCImage writes into a directory, so the
					// re-import finds the exported file.
					if (Files.isDirectory(Paths.get(path))) {
						path = path + "/ddrcImage";
					}

					if (cmdSection.hasOption("-ExportMEX")) {
						importDDRCImage(path);
					}

					// The same ordering rule as for -ExportAB applies here: -ExportDDRC must come
					// before -ExportBlob for the blob to contain this image.
					if (cmdSection.hasOption("-ExportBlob")) {
						importDDRCImage(path);

						IVTImage ivtImage = IVTController.getInstance().getIVTImage();
						if (ivtImage != null) {
							IVTCmdUtils.validateSegmentsOverlapping(ivtImage);
							autoAlign(String.valueOf(ivtImage.getAlignStartAddressProperty().get()));
						}
					}

					logResult(opResult, operation);
				}
				break;

			case "-AutoAlign":
				// Validation runs before the alignment, and its result is ignored.
				validateConfiguration(operation);
				// May be empty. autoAlign then falls back to the address stored in the image.
				String autoAlignStartAddress = cmdSection.getOptionValue("-AutoAlign");
				opResult &= autoAlign(autoAlignStartAddress);
				break;
			default:
				break;
			}

			result &= opResult;
		}

		return result;
	}


	/**
	 * Calls the auto alignment method
	 */
	private static boolean autoAlign(String autoAlignStartAddress) {
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (ivtImage != null) {
			// Decimal and hexadecimal addresses are both accepted.
			if (autoAlignStartAddress.equals("") || (!NumberFormatValidator.isValidDecimal(autoAlignStartAddress)
					&& !NumberFormatValidator.isValidHexadecimal(autoAlignStartAddress))) {
				LOGGER.log(Level.SEVERE, MessageFormat
						.format("Auto align argument invalid or not found. The auto align start address from the mex will be used instead: {0}",
								"0x" + Long.toHexString(ivtImage.getAlignStartAddressProperty().get())));
				IVTUtils.autoAlignSegments(ivtImage, String.valueOf(ivtImage.getAlignStartAddressProperty().get()));
			} else {
				IVTUtils.autoAlignSegments(ivtImage, autoAlignStartAddress);
			}
			return true;
		}
		return false;
	}

	/**
	 * Calls the process to detect configuration violations
	 */
	private static boolean validateConfiguration(String operation) {
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			// Values must be updated before checking, or the check would run on stale pointer
			// data.
			IVTCmdUtils.updatePointersConfigurationValues(ivtImage);
			IVTCmdUtils.checkConfigurationProblems(ivtImage);
			IVTCmdUtils.logProblemsFound(operation);
			return true;
		}
		return false;
	}

	/**
	 * Calls the functions that export the ivtImage to binary format.
	 *
	 * @param filePath The path where the binary image needs to be saved.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean exportIVT_BinaryFormat(String filePath) {
		LOGGER.info("[TOOL] Exporting IVT Image in Binary Format ...");
		// Nothing is written while the image has errors.
		if (!IVTController.getInstance().hasIvtImageErrors()) {
			File selectedPath = new File(filePath);
			File ivtImageBinFile = null;
			if (selectedPath.exists() && selectedPath.isDirectory()) {
				ivtImageBinFile = new File(filePath + "/ivtBinaryImage");
			} else {
				try {
					if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
						ivtImageBinFile = selectedPath;
					}
				} catch (IOException exception) {
					LOGGER.log(Level.SEVERE, "Error while creating a new file during the IVT image export ", exception);
				}
			}

			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && ivtImageBinFile != null) {
				// Custom field values are generated from the memory segment just before writing,
				// so the output reflects the current settings.
				IVTUtils.generateMemSegmentCustomFieldsValues(ivtImage.getIvtImageMemSeg());
				ivtImage.exportIvtImageBinaryFormat(ivtImageBinFile);
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls the functions that export the ivtImage to C format.
	 *
	 * @param filePath The path where the C format image needs to be saved.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean exportIVT_CFormat(String filePath) {
		LOGGER.info("[TOOL] Exporting IVT Image in C Format ...");
		if (!IVTController.getInstance().hasIvtImageErrors()) {
			File selectedPath = new File(filePath);
			File ivtImageCFile = null;
			if (selectedPath.exists() && selectedPath.isDirectory()) {
				ivtImageCFile = new File(filePath + "/ivtCImage.c");
			} else {
				try {
					if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
						ivtImageCFile = selectedPath;
					}
				} catch (IOException exception) {
					LOGGER.log(Level.SEVERE, "Error while creating a new file during the IVT image export ", exception);
				}
			}

			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && ivtImageCFile != null) {
				// The same custom field regeneration as in the binary export, done again because
				// either export can run alone.
				IVTUtils.generateMemSegmentCustomFieldsValues(ivtImage.getIvtImageMemSeg());
				ivtImage.exportIvtImageInCFormat(ivtImageCFile);
				return true;
			}
		}
		return false;
	}

	/**
	 * Calls the functions that import an ivt image.
	 *
	 * @param filePath The path of the file that will be imported.
	 * @return If the operation was completed successfully.
	 */
	@SuppressWarnings("nls")
	private static boolean importIVTImage(String filePath) {
		LOGGER.info("[TOOL] Importing IVT Image " + filePath + " ...");
		File selectedFile = new File(filePath);
		if (selectedFile.exists() && selectedFile.isFile()) {
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				return ivtImage.importIVTImage(selectedFile);
			}
		} else {
			LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.ErrorMsg_FileDoesNotExist);
		}
		return false;
	}

	/**
	 * Calls the functions that import the blob file and other files.
	 *
	 * @param filePath           The path of the blob file that will be imported.
	 * @param pointersPathFolder The path of the folder where the pointer files are
	 *                           located.
	 * @param customPointersAddrs The addresses of the files that will be added as custom-type pointer modules files.
	 * @return If the operation was completed successfully.
	 */
	@SuppressWarnings("nls")
	private static boolean importBlobImage(String filePath, @Nullable File pointersPathFolder, @Nullable List<Long> customPointersAddrs) {
		LOGGER.info("[TOOL] Importing Blob Image " + filePath + " ...");
		File selectedFile = new File(filePath);
		if (selectedFile.exists() && selectedFile.isFile()) {
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				return ivtImage.importBlobImage(selectedFile, pointersPathFolder, customPointersAddrs);
			}
		}
		return false;
	}

	/**
	 * Calls the functions that import the application bootloader pointer image.
	 *
	 * @param filePath The path where the image needs to be imported.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean importApplicationBootloaderImage(String filePath) {
		LOGGER.info("[TOOL] Importing Application Bootloader Image " + filePath + " ...");
		File selectedFile = new File(filePath);
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (selectedFile.exists() && selectedFile.isFile()) {
			if (selectedFile.length() == 0 || ivtImage == null) {
				LOGGER.log(Level.SEVERE, Messages.ErrorABImport + ": " + Messages.ErrorMsg_EmptyFile);
				return false;
			} else {
				IVTPointer applicationBootloaderPointer = IVTUtils.getPointerByName(ivtImage, "Application bootloader");
				if (applicationBootloaderPointer != null) {
					APointerModule pointerModule = applicationBootloaderPointer.getPointerModule();
					if (pointerModule instanceof PointerImage) {
						PointerImage appBootloaderPointerImage = (PointerImage) pointerModule;
						// The pointer records the absolute path and byte length. Later exports
						// fall back to this recorded path when arguments are missing.
						applicationBootloaderPointer.setFilePath(selectedFile.getAbsolutePath());
						appBootloaderPointerImage.importPointerImage(selectedFile);
						applicationBootloaderPointer.setSize(selectedFile.length());
						applicationBootloaderPointer.setSizeHexFormat(false);
					}
				}
				return true;
			}
		} else {
			LOGGER.log(Level.SEVERE, Messages.ErrorABImport + ": " + Messages.ErrorMsg_FileDoesNotExist);
		}
		return false;
	}

	/**
	 * Calls the functions that import the ddrc pointer image.
	 *
	 * @param filePath The path where the image needs to be imported.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean importDDRCImage(String filePath) {
		LOGGER.info("[TOOL] Importing DDRC Interface Init App Image " + filePath + " ...");
		File selectedFile = new File(filePath);
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (selectedFile.exists() && selectedFile.isFile()) {
			if (selectedFile.length() == 0 || ivtImage == null) {
				LOGGER.log(Level.SEVERE, Messages.ErrorDDRCImport + ": " + Messages.ErrorMsg_EmptyFile);
				return false;
			} else {
				IVTPointer ddrcInterfaceInitAppPointer = IVTUtils.getPointerByName(ivtImage, "DDRC interface init app");
				IVTPointer ddrcDeviceInitFirmwarePointer = IVTUtils.getPointerByName(ivtImage, "Device Initialization Firmware");

				// The "DDRC interface init app" pointer takes precedence. "Device Initialization
				// Firmware" is used only when it is absent.
				IVTPointer ddrcPointer = (ddrcInterfaceInitAppPointer != null) ? ddrcInterfaceInitAppPointer : ddrcDeviceInitFirmwarePointer;
				if (ddrcPointer != null) {
					APointerModule pointerModule = ddrcPointer.getPointerModule();
					if (pointerModule instanceof PointerImage) {
						PointerImage ddrcPointerImage = (PointerImage) pointerModule;
						ddrcPointer.setFilePath(selectedFile.getAbsolutePath());
						ddrcPointerImage.importPointerImage(selectedFile);
						ddrcPointer.setSize(selectedFile.length());
						ddrcPointer.setSizeHexFormat(false);
					}
				}
				return true;
			}
		} else {
			LOGGER.log(Level.SEVERE, Messages.ErrorDDRCImport + ": " + Messages.ErrorMsg_FileDoesNotExist);
		}
		return false;
	}

	/**
	 * Calls the functions that export the BLOB image.
	 *
	 * @param filePath The path of the file or folder where the blob image will be exported.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean exportBlobImage(String filePath) {
		LOGGER.info("[TOOL] Exporting Blob image...");
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		// Tool errors are checked before and after writing. The return value reflects errors
		// raised during the export itself.
		if (ivtImage != null && !IVTController.getInstance().hasIvtToolErrors()) {
			File selectedPath = new File(filePath);
			File blobImageFile = null;
			if (selectedPath.exists() && selectedPath.isDirectory()) {
				blobImageFile = new File(filePath + "/blobImage");
			} else {
				try {
					if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
						blobImageFile = selectedPath;
					}
				} catch (IOException exception) {
					LOGGER.log(Level.SEVERE, "Error while creating a new file during the BLOB image export ", exception);
				}
			}

			if (blobImageFile != null) {
				ivtImage.exportBlobToFile(blobImageFile);
				return !IVTController.getInstance().hasIvtToolErrors();
			}
		}
		return false;
	}

	/**
	 * Calls the functions that export the DDRC Interface Init App pointer image.
	 *
	 * @param filePath The path where the output image needs to be exported.
	 * @param startAddr The start address of the AP RAM where the pointer image will be copied
	 * @param entryAddr The entry address of the AP RAM that will be set as a start address to run the pointer image code.
	 * @param rawBinaryCodePath The raw binary code file that will be imported in the pointer image.
	 * @param bootROMTimeout The value of the timeout constant used by bootrom.
	 * @param preDefinedDataPath	 The file that will be appended to the pointer image.
	 * @param rollbackCounter	The rollback counter value stored by the firmware.
	 * @param frbThresholdReg0			The first FRB threshold reg value stored by the firmware.
	 * @param frbThresholdReg1			The second FRB threshold reg value stored by the firmware.
	 * @param frbThresholdReg2			The third FRB threshold reg value stored by the firmware.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean exportDDRCImage(String filePath, String startAddr, String entryAddr, String rawBinaryCodePath, String bootROMTimeout, String preDefinedDataPath,
			String rollbackCounter, String frbThresholdReg0, String frbThresholdReg1, String frbThresholdReg2) {
		// Both DDRC pointers are updated when present, and a failure in either aborts the export.
		// Only one image is written, chosen with the same precedence as importDDRCImage.
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		boolean result = false;
		if (ivtImage != null) {
			// Attaches the pointer modules before they are looked up by name.
			IVTUtils.setPointersModules(ivtImage);

			IVTPointer ddrcInterfaceInitAppPointer = IVTUtils.getPointerByName(ivtImage, "DDRC interface init app");
			if (ddrcInterfaceInitAppPointer != null) {
				result = updateDDRCInterfaceInitAppImageSettings(ddrcInterfaceInitAppPointer, startAddr, entryAddr, rawBinaryCodePath, bootROMTimeout, preDefinedDataPath);
				if (!result) {
					return false;
				}
			}

			IVTPointer ddrcDeviceInitFirmwarePointer = IVTUtils.getPointerByName(ivtImage, "Device Initialization Firmware");
			if (ddrcDeviceInitFirmwarePointer != null) {
				result = updateDeviceInitFirmwareSettings(ddrcDeviceInitFirmwarePointer, startAddr, entryAddr, rawBinaryCodePath, preDefinedDataPath, rollbackCounter,
						frbThresholdReg0, frbThresholdReg1, frbThresholdReg2);
				if (!result) {
					return false;
				}
			}

			IVTPointer ddrcPointer = (ddrcInterfaceInitAppPointer != null) ? ddrcInterfaceInitAppPointer : ddrcDeviceInitFirmwarePointer;
			if (ddrcPointer != null) {
				APointerModule pointerModule = ddrcPointer.getPointerModule();
				if (pointerModule instanceof PointerImage) {
					PointerImage ddrcPointerImage = (PointerImage) pointerModule;
					// Clear all problems
					IVTController.getInstance().getProblemsManager().clearAllProblems();

					IVTCmdUtils.validatePointerImage(ddrcPointerImage);

					CustomComponents components = ddrcPointerImage.getModuleStruct().getComponents();
					if (components != null) {
						IVTCmdUtils.validateAllStructSettings(components.getStructSettingsList());
					}

					// Blank line intentionally left; see the next comment.
					IVTCmdUtils.validateAdkpFileSetting();

					if (!ddrcPointerImage.hasPointerModuleErrors()) {
						File selectedPath = new File(filePath);
						File ddrcImgFile = null;
						if (selectedPath.exists() && selectedPath.isDirectory()) {
							ddrcImgFile = new File(filePath + "/ddrcImage");
						} else {
							try {
								if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
									ddrcImgFile = selectedPath;
								}
							} catch (IOException exception) {
								LOGGER.log(Level.SEVERE, "Error while creating a new file during the DDRC Interface Init App image export ", exception);
							}
						}

						if (ddrcImgFile != null) {
							BootUtils.exportToFile(ddrcImgFile, ddrcPointerImage.getBinaryIncludingGmac());
							return true;
						}
					} else {
						// The validation job must finish before the problems are dumped. Otherwise
						// the log may miss problems still being computed.
						ValidationEngineFactory.getValidationService().waitJobFinished(true);
						ValidationEngineFactory.dumpProblems(LOGGER, 2, null, null, null);
					}
				}
			}
		}

		return false;
	}

	/**
	 * Updates the ddrcInterfaceInitApp pointer with the given parameters
	 *
	 * @param ddrcInterfaceInitAppPointer The pointer that will be exported with the given parameters
	 * @param startAddr The start address of the AP RAM where the pointer image will be copied
	 * @param entryAddr The entry address of the AP RAM that will be set as a start address to run the pointer image code.
	 * @param rawBinaryCodePath The raw binary code file that will be imported in the pointer image.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean updateDDRCInterfaceInitAppImageSettings(IVTPointer ddrcInterfaceInitAppPointer, String startAddr, String entryAddr, String rawBinaryCodePath,
			String bootROMTimeout, String preDefinedDataPath) {
		boolean result = false;

		APointerModule pointerModule = ddrcInterfaceInitAppPointer.getPointerModule();
		if (pointerModule instanceof PointerImage) {
			PointerImage ddrcInterfaceInitAppPointerImage = (PointerImage) pointerModule;

			//Check for missing parameters and try to import a file if possible
			if (!startAddr.isEmpty() && !entryAddr.isEmpty() && !rawBinaryCodePath.isEmpty() && !bootROMTimeout.isEmpty() && !preDefinedDataPath.isEmpty()) {
				ddrcInterfaceInitAppPointerImage.setImageCompleteState(false);

				result = updateRawCodeSetting(ddrcInterfaceInitAppPointerImage, rawBinaryCodePath);
				if (!result) {
					return false;
				}

				result = updateIntegerSettingForPointerImage("ddrc_start_pointer_addr", ddrcInterfaceInitAppPointerImage, startAddr);
				if (!result) {
					return false;
				}

				result = updateIntegerSettingForPointerImage("ddrc_entry_pointer_addr", ddrcInterfaceInitAppPointerImage, entryAddr);
				if (!result) {
					return false;
				}

				result = updateIntegerSettingForPointerImage("ddrc_timeout_value", ddrcInterfaceInitAppPointerImage, bootROMTimeout);
				if (!result) {
					return false;
				}

				result = updateInputFileSettingForPointerImage("ddrc_predefined_data_file", ddrcInterfaceInitAppPointerImage, preDefinedDataPath);
				if (!result) {
					return false;
				}
			} else {
				// With no recorded file ("N/A" or empty) and an argument missing, nothing is left
				// to build from, so the update fails.
				if (ddrcInterfaceInitAppPointer.getFilePathProperty().get().equals("N/A") || ddrcInterfaceInitAppPointer.getFilePathProperty().get().isEmpty()) {
					return false;
				}

				File selectedFile = new File(ddrcInterfaceInitAppPointer.getFilePathProperty().get());

				if (selectedFile.exists()) {
					ddrcInterfaceInitAppPointerImage.importPointerImage(selectedFile);

					// Overrides apply only on top of a complete imported image. An incomplete one
					// is rejected before any argument is used.
					if (!ddrcInterfaceInitAppPointerImage.isImageComplete()) {
						LOGGER.log(Level.SEVERE, Messages.ErrorDDRCExport + ": " + Messages.ErrorTitle_InvalidFile);
						return false;
					}

					if (!rawBinaryCodePath.isEmpty()) {
						ddrcInterfaceInitAppPointerImage.setImageCompleteState(false);
						result = updateRawCodeSetting(ddrcInterfaceInitAppPointerImage, rawBinaryCodePath);
						if (!result) {
							return false;
						}
					}

					if (!startAddr.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_start_pointer_addr", ddrcInterfaceInitAppPointerImage, startAddr);
						if (!result) {
							return false;
						}
					}

					if (!entryAddr.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_entry_pointer_addr", ddrcInterfaceInitAppPointerImage, entryAddr);
						if (!result) {
							return false;
						}
					}

					if (!bootROMTimeout.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_timeout_value", ddrcInterfaceInitAppPointerImage, bootROMTimeout);
						if (!result) {
							return false;
						}
					}

					if (!preDefinedDataPath.isEmpty()) {
						result = updateInputFileSettingForPointerImage("ddrc_predefined_data_file", ddrcInterfaceInitAppPointerImage, preDefinedDataPath);
						if (!result) {
							return false;
						}
					}
				}
			}

		}
		return true;
	}

	
	/**
	 * Updates the deviceInitFirmware pointer with the given parameters
	 *
	 * @param ddrcDeviceInitFirmwarePointer The pointer that will be exported with the given parameters
	 * @param startAddr The start address of the AP RAM where the pointer image will be copied
	 * @param entryAddr The entry address of the AP RAM that will be set as a start address to run the pointer image code.
	 * @param rawBinaryCodePath The raw binary code file that will be imported in the pointer image.
	 * @param rollbackCounter	The rollback counter value stored by the firmware.
	 * @param frbThresholdReg0			The first FRB threshold reg value stored by the firmware.
	 * @param frbThresholdReg1			The second FRB threshold reg value stored by the firmware.
	 * @param frbThresholdReg2			The third FRB threshold reg value stored by the firmware.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean updateDeviceInitFirmwareSettings(IVTPointer ddrcDeviceInitFirmwarePointer, String startAddr, String entryAddr, String rawBinaryCodePath,
			String preDefinedDataPath, String rollbackCounter, String frbThresholdReg0, String frbThresholdReg1, String frbThresholdReg2) {
		boolean result = false;
		
		APointerModule pointerModule = ddrcDeviceInitFirmwarePointer.getPointerModule();
		if (pointerModule instanceof PointerImage) {
			PointerImage deviceInitFirmwarePointerImage = (PointerImage) pointerModule;

			//Check for missing parameters and try to import a file if possible
			if (!startAddr.isEmpty() && !entryAddr.isEmpty() && !rawBinaryCodePath.isEmpty() && !preDefinedDataPath.isEmpty() && !rollbackCounter.isEmpty() && !frbThresholdReg0.isEmpty()
					&& !frbThresholdReg1.isEmpty() && !frbThresholdReg2.isEmpty()) {
				deviceInitFirmwarePointerImage.setImageCompleteState(false);

				result = updateRawCodeSetting(deviceInitFirmwarePointerImage, rawBinaryCodePath);
				if (!result) {
					return false;
				}

				result = updateIntegerSettingForPointerImage("ddrc_start_pointer_addr", deviceInitFirmwarePointerImage, startAddr);
				if (!result) {
					return false;
				}
				
				result = updateIntegerSettingForPointerImage("ddrc_entry_pointer_addr", deviceInitFirmwarePointerImage, entryAddr);
				if (!result) {
					return false;
				}

				result = updateInputFileSettingForPointerImage("ddrc_predefined_data_file", deviceInitFirmwarePointerImage, preDefinedDataPath);
				if (!result) {
					return false;
				}

				result = updateIntegerSettingForPointerImage("ddrc_rollback_counter", deviceInitFirmwarePointerImage, rollbackCounter);
				if (!result) {
					return false;
				}
				
				result = updateIntegerSettingForPointerImage("ddrc_frb_reg0", deviceInitFirmwarePointerImage, frbThresholdReg0);
				if (!result) {
					return false;
				}
				result = updateIntegerSettingForPointerImage("ddrc_frb_reg1", deviceInitFirmwarePointerImage, frbThresholdReg1);
				if (!result) {
					return false;
				}
				result = updateIntegerSettingForPointerImage("ddrc_frb_reg2", deviceInitFirmwarePointerImage, frbThresholdReg2);
				if (!result) {
					return false;
				}
			} else {
				if (ddrcDeviceInitFirmwarePointer.getFilePathProperty().get().equals("N/A") || ddrcDeviceInitFirmwarePointer.getFilePathProperty().get().isEmpty()) {
					return false;
				}

				File selectedFile = new File(ddrcDeviceInitFirmwarePointer.getFilePathProperty().get());

				if (selectedFile.exists()) {
					deviceInitFirmwarePointerImage.importPointerImage(selectedFile);

					if (!deviceInitFirmwarePointerImage.isImageComplete()) {
						LOGGER.log(Level.SEVERE, Messages.ErrorDDRCExport + ": " + Messages.ErrorTitle_InvalidFile);
						return false;
					}

					if (!rawBinaryCodePath.isEmpty()) {
						deviceInitFirmwarePointerImage.setImageCompleteState(false);
						result = updateRawCodeSetting(deviceInitFirmwarePointerImage, rawBinaryCodePath);
						if (!result) {
							return false;
						}
					}

					if (!startAddr.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_start_pointer_addr", deviceInitFirmwarePointerImage, startAddr);
						if (!result) {
							return false;
						}
					}

					if (!entryAddr.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_entry_pointer_addr", deviceInitFirmwarePointerImage, entryAddr);
						if (!result) {
							return false;
						}
					}

					if (!preDefinedDataPath.isEmpty()) {
						result = updateInputFileSettingForPointerImage("ddrc_predefined_data_file", deviceInitFirmwarePointerImage, preDefinedDataPath);
						if (!result) {
							return false;
						}
					}

					if (!rollbackCounter.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_rollback_counter", deviceInitFirmwarePointerImage, rollbackCounter);
						if (!result) {
							return false;
						}
					}

					if (!frbThresholdReg0.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_frb_reg0", deviceInitFirmwarePointerImage, frbThresholdReg0);
						if (!result) {
							return false;
						}
					}

					if (!frbThresholdReg1.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_frb_reg1", deviceInitFirmwarePointerImage, frbThresholdReg1);
						if (!result) {
							return false;
						}
					}

					if (!frbThresholdReg2.isEmpty()) {
						result = updateIntegerSettingForPointerImage("ddrc_frb_reg2", deviceInitFirmwarePointerImage, frbThresholdReg2);
						if (!result) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Calls the functions that export the application bootloader pointer image.
	 *
	 * @param cmdSection The given commands include
	 * @param filePath The path of the folder where the app bootloader image will be exported.
	 * @param startAddr The start address of the AP RAM where the app bootloader image will be copied
	 * @param entryAddr The entry address of the AP RAM that will be set as a start address to run the app bootloader image code.
	 * @param rawBinaryCodePath The raw binary code file that will be imported in the app bootloader image.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean exportApplicationBootloaderImage(CmdSection cmdSection, String filePath, String startAddr, String entryAddr, String rawBinaryCodePath) {
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		boolean rslt = false;

		if (ivtImage != null) {
			// Attaches the pointer modules before they are looked up by name.
			IVTUtils.setPointersModules(ivtImage);

			IVTPointer applicationBootloaderPointer = IVTUtils.getPointerByName(ivtImage, "Application bootloader");
			if (applicationBootloaderPointer != null) {
				APointerModule pointerModule = applicationBootloaderPointer.getPointerModule();
				if (pointerModule instanceof PointerImage) {
					PointerImage appBootloaderPointerImage = (PointerImage) pointerModule;

					// Must run before the serial boot setting is read below, so that -serial_boot
					// decides which binary gets written.
					checkSerialBootOption(cmdSection, appBootloaderPointerImage);
					BoolSetting serialBootSetting = appBootloaderPointerImage.getSerialBootSetting();

					//Check for missing parameters and try to import a file if possible
					if (!startAddr.isEmpty() && !entryAddr.isEmpty() && !rawBinaryCodePath.isEmpty()) {
						appBootloaderPointerImage.setImageCompleteState(false);

						rslt = updateRawCodeSetting(appBootloaderPointerImage, rawBinaryCodePath);
						if (!rslt) {
							return false;
						}

						rslt = updateIntegerSettingForPointerImage("start_pointer_addr", appBootloaderPointerImage, startAddr);
						if (!rslt) {
							return false;
						}

						rslt = updateIntegerSettingForPointerImage("entry_pointer_addr", appBootloaderPointerImage, entryAddr);
						if (!rslt) {
							return false;
						}
					} else {
						if (applicationBootloaderPointer.getFilePathProperty().get().equals("N/A")
								|| applicationBootloaderPointer.getFilePathProperty().get().isEmpty()) {
							return false;
						}

						File selectedFile = new File(applicationBootloaderPointer.getFilePathProperty().get());

						if (selectedFile.exists()) {
							appBootloaderPointerImage.importPointerImage(selectedFile);

							if (!appBootloaderPointerImage.isImageComplete()) {
								LOGGER.log(Level.SEVERE, Messages.ErrorABExport + ": " + Messages.ErrorInvalidAB);
								return false;
							}

							if (!rawBinaryCodePath.isEmpty()) {
								appBootloaderPointerImage.setImageCompleteState(false);
								rslt = updateRawCodeSetting(appBootloaderPointerImage, rawBinaryCodePath);
								if (!rslt) {
									return false;
								}
							}

							if (!startAddr.isEmpty()) {
								rslt = updateIntegerSettingForPointerImage("start_pointer_addr", appBootloaderPointerImage, startAddr);
								if (!rslt) {
									return false;
								}
							}

							if (!entryAddr.isEmpty()) {
								rslt = updateIntegerSettingForPointerImage("entry_pointer_addr", appBootloaderPointerImage, entryAddr);
								if (!rslt) {
									return false;
								}
							}
						}
					}

					// Clear all problems
					IVTController.getInstance().getProblemsManager().clearAllProblems();

					IVTCmdUtils.validatePointerImage(appBootloaderPointerImage);

					CustomComponents components = appBootloaderPointerImage.getModuleStruct().getComponents();
					if (components != null) {
						IVTCmdUtils.validateAllStructSettings(components.getStructSettingsList());
					}

					IVTCmdUtils.validateAdkpFileSetting();

					// Custom field validation is done only for the application bootloader pointer,
					// not for the DDRC pointers.
					IVTCmdUtils.validateCustomFieldSettings(applicationBootloaderPointer);

					if (!appBootloaderPointerImage.hasPointerModuleErrors()) {
						File selectedPath = new File(filePath);
						File appBootloaderImgFile = null;
						if (selectedPath.exists() && selectedPath.isDirectory()) {
							appBootloaderImgFile = new File(filePath + "/appBootloaderImage");
						} else {
							try {
								if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
									appBootloaderImgFile = selectedPath;
								}
							} catch (IOException exception) {
								LOGGER.log(Level.SEVERE, "Error while creating a new file during the Application Bootloader image export ", exception);
							}
						}

						if (appBootloaderImgFile != null) {
							// A selected serial boot setting writes the serial boot binary.
							// Otherwise, and when the setting is absent, the binary including the
							// GMAC is written.
							if (serialBootSetting != null && serialBootSetting.getCurrentSelection()) {
								BootUtils.exportToFile(appBootloaderImgFile, appBootloaderPointerImage.getBinaryForSerialBoot());
							} else {
								BootUtils.exportToFile(appBootloaderImgFile, appBootloaderPointerImage.getBinaryIncludingGmac());
							}
							return true;
						}
					} else {
						ValidationEngineFactory.getValidationService().waitJobFinished(true);
						ValidationEngineFactory.dumpProblems(LOGGER, 2, null, null, null);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Checks the serial boot option and updates the Application Bootloader image serial boot related settings
	 *
	 * @param cmdSection The given commands include
	 * @param appBootloaderImage The app bootloader image object
	 */
	private static void checkSerialBootOption(CmdSection cmdSection, PointerImage appBootloaderImage) {
		LinkedHashMap<String, List<@NonNull String>> map = cmdSection.cmdMap;

		if (map.containsKey("-serial_boot")) {
			BoolSetting serialBootSetting = appBootloaderImage.getSerialBootSetting();
			if (serialBootSetting != null) {
				serialBootSetting.setCurrentSelection(true);

				IVTImage ivtImage = IVTController.getInstance().getIVTImage();
				if (ivtImage != null) {
					ivtImage.updateConstraintsSettingsState();
				}

				if (map.containsKey("-include_marker")) {
					CustomComponents components = appBootloaderImage.getModuleStruct().getComponents();
					if (components != null) {
						for (StructSetting structSet : components.getStructSettingsList()) {
							BoolSetting passwordSet = structSet.getBoolSettingById("password");
							if (passwordSet != null) {
								passwordSet.setCurrentDisableState(false);
								passwordSet.setCurrentSelection(true);
							}
						}
					}
				}

				// Runs after the setting changes above so that component states follow them.
				appBootloaderImage.updateComponentsState();
			}
		}
	}

	/**
	 * Imports the raw binary code setting for the given pointerImage from
	 * the given file
	 *
	 * @param pointerImage The pointer image that will be imported the raw binary code from the given file.
	 * @param rawBinaryCodePath The raw binary code file that will be imported in the pointer image.
	 * @return If the operation was completed successfully
	 */
	@SuppressWarnings("nls")
	private static boolean updateRawCodeSetting(PointerImage pointerImage, String rawBinaryCodePath) {
		File rawBinaryCodeFile = new File(rawBinaryCodePath);
		if (rawBinaryCodeFile.exists() && rawBinaryCodeFile.isFile()) {
			int codeLength = (int) rawBinaryCodeFile.length();

			IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();
			if (codeLengthSetting != null) {
				// An already aligned length is kept as is.
				if (!IVTUtils.isIntegerValueAligned(codeLengthSetting, codeLength)) {
					ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
					if (constraints != null && !codeLengthSetting.getAlignToValueRefs().isEmpty()) {
						for (ConstraintsRefs.AlignToValueRef reference : codeLengthSetting.getAlignToValueRefs()) {
							AlignToValueSetting alignToSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());
							if (alignToSetting != null && !alignToSetting.getCurrentDisableState().get()) {
								int alignToValue = alignToSetting.getValueInBytes();
								if (alignToValue > 0) {
									// Rounds up to the next multiple. For example, a length of
									// 1000 with a 256-byte alignment becomes 256 * (3 + 1) = 1024.
									// With several enabled references, each one is applied in turn
									// to the previous result.
									codeLength = alignToValue * ((codeLength / alignToValue) + 1);
								}
							}
						}
					}
				}
			}

			pointerImage.setCodeLengthValue(codeLength);
			byte[] rawBinaryData = new byte[codeLength];
			Arrays.fill(rawBinaryData, IVTUtils.getDefaultMemoryValue(pointerImage.getIvtPointer()));
			try (FileInputStream inputStream = new FileInputStream(rawBinaryCodeFile)) {
				// Only the file's own bytes are read. The rest of the padded buffer keeps the fill
				// value. An end-of-stream result leaves the buffer unset and still counts as
				// success.
				if (inputStream.read(rawBinaryData, 0, (int) rawBinaryCodeFile.length()) == -1) {
					return true;
				}

				ByteBuffer byteImage = ByteBuffer.wrap(rawBinaryData);
				ImageHeader header = pointerImage.getModuleStruct().getImageHeader();
				assert byteImage != null; /* ByteBuffer.wrap never returns null. */
				pointerImage.setBinaryCodeBuffer(byteImage);
				// The buffer is stored before this check. A file rejected as not raw still leaves
				// its data in the image.
				if (!BootUtils.isFileRaw(header, byteImage)) {
					LOGGER.log(Level.SEVERE, Messages.ErrorRawBinary + ": " + Messages.ErrorRawBinaryFile);
					return false;
				}
			} catch (IOException err) {
				LOGGER.log(Level.SEVERE, "Error reading raw binary code file. ", err);
				return false;
			}
		} else {
			LOGGER.log(Level.SEVERE, Messages.ErrorRawBinary + ": " + Messages.ErrorMsg_FileDoesNotExist);
			return false;
		}
		return true;
	}

	/**
	 * Updates the integer setting value of the given pointerImage with the given stringToConvert.
	 *
	 * @param settingId       The setting id of the integer setting that will be
	 *                        updated.
	 * @param pointerImage    The pointer image object that owns the setting.
	 * @param stringToConvert The value that will be used to update the integer
	 *                        setting value.
	 * @return If the operation was completed successfully
	 */
	private static boolean updateIntegerSettingForPointerImage(String settingId, PointerImage pointerImage, String stringToConvert) {
		IntegerSetting integerSetting = pointerImage.getIntegerSettingById(settingId);
		if (integerSetting != null && IVTCmdUtils.isValueValid(integerSetting, stringToConvert)) {
			// Long.decode reads "0x" or "#" as hex and a leading zero as octal. For example,
			// "0x100" becomes 256 and "010" becomes 8.
			long value = Long.decode(stringToConvert);
			integerSetting.setValueToWrite(value);
		} else {
			LOGGER.log(Level.SEVERE, Messages.ErrorPointerSettings + ": " + Messages.ErrorInvalidPointerSettings);
			return false;
		}
		return true;
	}

	/**
	 * Updates the input file setting value of the given pointerImage with the given filePath.
	 *
	 * @param settingId			The setting id of the input file setting that will be
	 *                        		      updated.
	 * @param pointerImage    The pointer image object that owns the setting.
	 * @param filePath       The value that will be used to update the input file
	 *                        		           setting value.
	 * @return If the operation was completed successfully
	 */
	private static boolean updateInputFileSettingForPointerImage(String settingId, PointerImage pointerImage, String filePath) {
		boolean update = false;
		InputFileSetting inputFile = pointerImage.getInputFileSettingById(settingId);
		if (inputFile != null && !inputFile.getCurrentDisableState().get()) {
			if (!filePath.isEmpty() && !filePath.equalsIgnoreCase("N/A")) {
				File selectedFile = new File(filePath);
				// The path is recorded before it is checked, so a rejected path stays as the
				// setting's current value.
				inputFile.setCurrentValue(filePath);
				// The file must exist and its path must match FILE_REGEX.
				if (!selectedFile.exists() || !BootConstants.FILE_REGEX.matcher(filePath).matches()) {
					LOGGER.log(Level.SEVERE, Messages.ErrorPredefinedData + ": " + Messages.ErrorMsg_FileDoesNotExist);
					return false;
				}

				long fileLength = selectedFile.length();
				if (!IVTCmdUtils.isFileLengthInRange(inputFile, fileLength)) {
					LOGGER.log(Level.SEVERE, Messages.ErrorPredefinedData + ": " + Messages.ErrorPredefinedDataFile);
					return false;
				}

				ByteBuffer byteImage = IVTUtils.getByteImageFromFile(selectedFile);
				// An unreadable file, or one that isFileValid rejects, returns false without
				// logging.
				if (byteImage != null) {
					IsFileValidResult result = BootUtils.isFileValid(
							inputFile.getImageHeader(), byteImage, fileLength, null,
							inputFile.getImageHeader().getOffsetValue(), 0);
					if (result.isFileValid()) {
						// The size is set before the segment is built, because the segment reads
						// it back from the size property.
						inputFile.setSize((int) fileLength);
						ImageSegment inputFileImgSeg = new ImageSegment(inputFile.getId(), inputFile.getOffsetValue(), inputFile.getSizeProperty().get(), byteImage);
						inputFile.setImageSegment(inputFileImgSeg);
						update = true;
					}
				}
			} else {
				ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), 0, 0, null);
				inputFile.setImageSegment(newInputFileSeg);
				update = true;
			}
		}
		return update;
	}


}
