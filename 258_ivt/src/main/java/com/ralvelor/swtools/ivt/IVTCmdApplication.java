package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructComponents;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;
import com.ralvelor.swtools.ivt.model.setting.ImageSegment;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/** 
 * This class parses and executes the arguments from the command line when the program is started.
 */
public class IVTCmdApplication implements ICmdApplication {

	/**
	 * All operations share the single IVT image held by the controller instance.
	 */
	private static final Logger LOGGER = LogManager.getLogger(IVTCmdApplication.class);

	public static final int FAILED_EXEC_CODE = -1;

	/**
	 * Logs information messages about the success or failure of the execution for a specific command operation.
	 *
	 * @param result The success or fail result of the executed operation.
	 * @param operation The command operation to log.
	 */
	private static void logResult(boolean result, String operation) {
		// An operation not listed below is logged with an empty name.
		String operationString = "";

		switch (operation) {
		case "-ImportAB":
			operationString = "Application Bootloader Image Import";
			break;
		case "-ImportDDRC":
			operationString = "DDRC Image Import";
			break;
		case "-ImportBin":
			operationString = "IVT Image Import";
			break;
		case "-ExportAB":
			operationString = "Application Bootloader Image Export";
			break;
		case "-ExportDDRC":
			operationString = "DDRC Image Export";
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
		case "-ExportAll":
			operationString = "Export of all outputs";
			break;
		default:
			break;

		}

		if (result) {
			LOGGER.info("[TOOL] " + operationString + " completed successfully");
		} else {
			LOGGER.severe("[TOOL] " + operationString + " failed");
		}
	}

	/**
	 * Executes all required operations.
	 *
	 * @param cmdSection The section with the operations to be performed.
	 * @return The status of the commands execution.
	 */
	@Override
	public boolean run(CmdSection cmdSection) {
		boolean result = true;
		IVTController.getInstance().loadIvtImage();

		Set<String> keys = cmdSection.cmdMap.keySet();
		// Operations run in the map's iteration order, so an import only affects the exports that
		// come after it. A failing operation does not stop later ones; it only turns the overall
		// result false.
		for (String operation : keys) {
			boolean opResult = true;
			// An option with an empty value skips its operation, counts as success and logs
			// nothing.
			String path = "";

			switch (operation) {
			case "-ExportBin":

				path = cmdSection.getOptionValue("-ExportBin");
				if (!path.isEmpty()) {
					// The validation outcome is not checked here; the export itself refuses to
					// write while the controller reports image errors.
					validateConfiguration();
					opResult &= exportIVT_BinaryFormat(path);
					logResult(opResult, operation);
				}
				break;

			case "-ExportC":
				path = cmdSection.getOptionValue("-ExportC");
				if (!path.isEmpty()) {
					validateConfiguration();
					opResult &= exportIVT_CFormat(path);
					logResult(opResult, operation);
				}
				break;

			case "-ExportDDRC":
				path = cmdSection.getOptionValue("-ExportDDRC");
				// A missing option reads as an empty string, and any empty value selects the
				// partial-update path of the export.
				String startAddr = cmdSection.getOptionValue("-start_pointer_addr");
				String entryAddr = cmdSection.getOptionValue("-entry_pointer_addr");
				String rawBinaryPath = cmdSection.getOptionValue("-raw_binary");
				String bootROMTimeout = cmdSection.getOptionValue("-bootrom_timeout");
				String preDefinedData = cmdSection.getOptionValue("-pre_defined_data");
				if (!path.isEmpty()) {
					opResult = exportDDRCInterfaceInitAppImage(cmdSection, path, startAddr, entryAddr, rawBinaryPath,
							bootROMTimeout, preDefinedData);
					logResult(opResult, operation);
				}
				break;

			case "-ExportAB":
				path = cmdSection.getOptionValue("-ExportAB");
				startAddr = cmdSection.getOptionValue("-start_pointer_addr");
				entryAddr = cmdSection.getOptionValue("-entry_pointer_addr");
				rawBinaryPath = cmdSection.getOptionValue("-raw_binary");
				if (!path.isEmpty()) {
					opResult = exportApplicationBootloaderImage(cmdSection, path, startAddr, entryAddr, rawBinaryPath);
					logResult(opResult, operation);
				}
				break;

			case "-ImportBin":
				path = cmdSection.getOptionValue("-ImportBin");
				if (!path.isEmpty()) {
					opResult = importIVTImage(path);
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
					opResult = importDDRCInterfaceInitAppImage(path);
					logResult(opResult, operation);
				}
				break;

			case "-ExportBlob":
				path = cmdSection.getOptionValue("-ExportBlob");
				if (!path.isEmpty()) {
					validateConfiguration();
					opResult &= exportBlobImage(path);
					logResult(opResult, operation);
				}
				break;

			// Only this operation uses the validation result, which is false only when no IVT
			// image is loaded; it logs no completion line.
			case "-ValidateConfiguration":
				opResult &= validateConfiguration();
				break;

			case "-AutoAlign":
				// Validation runs first so pointer values are updated before the segments are
				// realigned.
				validateConfiguration();
				String autoAlignStartAddress = cmdSection.getOptionValue("-AutoAlign");
				opResult &= autoAlign(autoAlignStartAddress);
				break;

			case "-ExportAll":
				path = cmdSection.getOptionValue("-ExportAll");
				// The path is a folder, made first when it does not exist (a path that is not a
				// folder fails), and each format gets its own fixed file name inside it. The
				// non-short-circuit &= runs all three exports even after one fails.
				if (!path.isEmpty()) {
					validateConfiguration();
					opResult = UtilsFile.checkAndCreateFolder(new File(path), LOGGER);
					if (opResult) {
						opResult &= exportIVT_BinaryFormat(path);
						opResult &= exportIVT_CFormat(path);
						opResult &= exportBlobImage(path);
					}
					logResult(opResult, operation);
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
	 * Invokes the autoAlign command for all the IVT image segments.
	 *
	 * @param autoAlignStartAddress The address for the start of first segment.
	 * @return The status of the operation execution.
	 */
	private static boolean autoAlign(String autoAlignStartAddress) {
		boolean result = false;
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (ivtImage != null) {
			// The result is true whenever an image is loaded, even if the argument was unusable
			// and the stored start address was used instead.
			result = true;
			if (!autoAlignStartAddress.equals("")
					&& (NumberFormatValidator.isValidDecimal(autoAlignStartAddress)
							|| NumberFormatValidator.isValidHexadecimal(autoAlignStartAddress))) {
				IVTUtils.autoAlignSegments(ivtImage, autoAlignStartAddress);
			} else {
				LOGGER.log(Level.SEVERE, MessageFormat.format(
						"Auto align argument invalid or not found. The auto align start address from the mex will be used instead: {0}",
						"0x" + Long.toHexString(ivtImage.getAutomaticAlignStartAddress().get())));
				// The stored address is passed as a decimal string, the same form as a valid
				// decimal argument.
				IVTUtils.autoAlignSegments(ivtImage,
						String.valueOf(ivtImage.getAutomaticAlignStartAddress().get()));
			}
		}
		return result;
	}

	/**
	 * Invokes the command line validation of the loaded configuration.
	 *
	 * @return The status of the configuration validation.
	 */
	private static boolean validateConfiguration() {
		boolean result = false;
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (ivtImage != null) {
			result = true;
			// Pointer values are updated before the check so that problems are found on current
			// values; they are logged only after the check.
			IVTCmdUtils.updatePointersConfigurationValues(ivtImage);
			IVTCmdUtils.checkConfigurationProblems(ivtImage);
			IVTCmdUtils.logProblemsFound();
		}
		return result;
	}

	/**
	 * Exports the IVT Image to binary format.
	 *
	 * @param filePath The path to where the file(s) for the IVT image should be exported to.
	 * @return The success of export operation.
	 */
	private static boolean exportIVT_BinaryFormat(String filePath) {
		LOGGER.info("[TOOL] Exporting IVT Image in Binary Format ...");

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null && !IVTController.getInstance().hasIvtImageErrors()) {
			File selectedPath = new File(filePath);
			File ivtImageBinFile = null;

			// A directory gets a fixed file name inside it. Any other path is used as the file
			// itself, reused if it exists or created if not. If creation fails, the method returns
			// false.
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

			if (ivtImageBinFile != null) {
				ivtImage.exportToFile(ivtImageBinFile);
				return true;
			}
		}
		return false;
	}

	/**
	 * Exports the IVT Image to C format.
	 *
	 * @param filePath The path to where the file(s) for the IVT image should be exported to.
	 * @return The success of the C format export operation.
	 */
	private static boolean exportIVT_CFormat(String filePath) {
		LOGGER.info("[TOOL] Exporting IVT Image in C Format ...");

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null && !IVTController.getInstance().hasIvtImageErrors()) {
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

			if (ivtImageCFile != null) {
				return ivtImage.exportIvtImageInCFormat(ivtImageCFile);
			}
		}
		return false;
	}

	/**
	 * Imports the selected IVT Image.
	 *
	 * @param filePath The path to where the file for the IVT image should be imported from.
	 * @return The success of the image import operation.
	 */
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
	 * Imports the binary image that will be used as a parameter for the Application Bootloader pointer.
	 *
	 * @param filePath The path to where the file for the application bootloader image should be imported from.
	 * @return The success of the binary image import operation.
	 */
	private static boolean importApplicationBootloaderImage(String filePath) {
		LOGGER.info("[TOOL] Importing Application Bootloader Image " + filePath + " ...");

		File selectedFile = new File(filePath);
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (selectedFile.exists() && selectedFile.isFile()) {
			// A zero-length file and a missing IVT image both fail with the empty-file message.
			if (selectedFile.length() == 0 || ivtImage == null) {
				LOGGER.log(Level.SEVERE, Messages.ErrorABImport + ": " + Messages.ErrorMsg_EmptyFile);
				return false;
			}

			IVTPointer applicationBootloaderPointer = IVTUtils.getPointerByName(ivtImage, "Application bootloader");

			if (applicationBootloaderPointer != null) {
				PointerImage appBootloaderPointerImage = applicationBootloaderPointer.getPointerImage();

				if (appBootloaderPointerImage != null) {
					// The absolute path is recorded on the pointer. The exports reload the image
					// from the pointer's file path when not all of their arguments are given.
					applicationBootloaderPointer.setFilePath(selectedFile.getAbsolutePath());
					appBootloaderPointerImage.importPointerImage(selectedFile);
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, Messages.ErrorABImport + ": " + Messages.ErrorMsg_FileDoesNotExist);
			return false;
		}
		return true;
	}

	/**
	 * Imports the binary image that will be used as a parameter for the DDRC Interface Init App pointer.
	 *
	 * @param filePath The path to where the file for the DDRC interface init app image should be imported from.
	 * @return The success of the binary image import operation.
	 */
	private static boolean importDDRCInterfaceInitAppImage(String filePath) {
		LOGGER.info("[TOOL] Importing DDRC Interface Init App Image " + filePath + " ...");

		File selectedFile = new File(filePath);
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (selectedFile.exists() && selectedFile.isFile()) {
			if (selectedFile.length() == 0 || ivtImage == null) {
				LOGGER.log(Level.SEVERE, Messages.ErrorDDRCImport + ": " + Messages.ErrorMsg_EmptyFile);
				return false;
			}

			IVTPointer ddrcInterfaceInitAppPointer = IVTUtils.getPointerByName(ivtImage, "DDRC interface init app");

			if (ddrcInterfaceInitAppPointer != null) {
				PointerImage ddrcInterfaceInitAppPointerImage = ddrcInterfaceInitAppPointer.getPointerImage();

				if (ddrcInterfaceInitAppPointerImage != null) {
					ddrcInterfaceInitAppPointer.setFilePath(selectedFile.getAbsolutePath());
					ddrcInterfaceInitAppPointerImage.importPointerImage(selectedFile);
				}
			}
		} else {
			LOGGER.log(Level.SEVERE, Messages.ErrorDDRCImport + ": " + Messages.ErrorMsg_FileDoesNotExist);
			return false;
		}
		return true;
	}

	/**
	 * Exports the Blob image.
	 *
	 * @param filePath The path to where the file(s) for the BLOB image should be exported to.
	 * @return The success of the BLOB image export operation.
	 */
	private static boolean exportBlobImage(String filePath) {
		LOGGER.info("[TOOL] Exporting Blob image...");
		boolean result = false;

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		// This export checks tool errors rather than image errors, and it writes without
		// generating the memory segment fields.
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
				result = true;
			}
		}
		return result;
	}

	/**
	 * Exports the DDRC Interface Init App Image.
	 *
	 * @param cmdSection The command section with the operations to be performed.
	 * @param filePath The path to where the DDRC Interface Init App image should be exported to.
	 * @param startAddr The start pointer address.
	 * @param entryAddr The entry pointer address.
	 * @param rawBinaryCodePath The path to the raw binary file for the DDRC Interface Init App pointer.
	 * @param bootROMTimeout The boot ROM timeout.
	 * @param preDefinedDataPath The path to the predefined data file.
	 * @return The success of the DDRC Interface Init App export operation.
	 */
	private static boolean exportDDRCInterfaceInitAppImage(CmdSection cmdSection, String filePath, String startAddr,
			String entryAddr, String rawBinaryCodePath, String bootROMTimeout, String preDefinedDataPath) {
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		boolean result = false;

		if (ivtImage != null) {
			// Pointer modules are set up before the pointer is looked up and its module is
			// type-checked.
			IVTUtils.setPointersModules(ivtImage);
			IVTPointer ddrcInterfaceInitAppPointer = IVTUtils.getPointerByName(ivtImage, "DDRC interface init app");

			if (ddrcInterfaceInitAppPointer != null) {
				PointerImage ddrcInterfaceInitAppPointerImage = ddrcInterfaceInitAppPointer.getPointerImage();

				if (ddrcInterfaceInitAppPointerImage != null) {

					// If any argument is missing, the pointer's stored file is reloaded and only
					// the given values override it. With every argument present, the image is
					// built from the arguments alone.
					if (startAddr.isEmpty() || entryAddr.isEmpty() || rawBinaryCodePath.isEmpty()
							|| bootROMTimeout.isEmpty() || preDefinedDataPath.isEmpty()) {
						// A stored path of "N/A" or an empty one leaves nothing to reload, so the
						// export fails.
						if (ddrcInterfaceInitAppPointer.getFilePathProperty().get().equals("N/A")
								|| ddrcInterfaceInitAppPointer.getFilePathProperty().get().isEmpty()) {
							return false;
						}

						File selectedFile = new File(ddrcInterfaceInitAppPointer.getFilePathProperty().get());

						// When the stored file no longer exists, no value is applied and
						// validation runs on the module as it stands.
						if (selectedFile.exists()) {
							ddrcInterfaceInitAppPointerImage.importPointerImage(selectedFile);

							if (!ddrcInterfaceInitAppPointerImage.getIsImageCompleted().get()) {
								LOGGER.log(Level.SEVERE,
										Messages.ErrorDDRCExport + ": " + Messages.ErrorTitle_InvalidFile);
								return false;
							}

							if (!rawBinaryCodePath.isEmpty()) {
								// The image is marked incomplete before its code buffer and code
								// length are replaced.
								ddrcInterfaceInitAppPointerImage.getIsImageCompleted().set(false);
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
					} else {
						// Every setting is written, stopping at the first rejected value.
						ddrcInterfaceInitAppPointerImage.getIsImageCompleted().set(false);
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
					}

					// Earlier problems are cleared so that only this pointer's validation decides
					// whether the image is written.
					IVTController.getInstance().getProblemsManager().clearAllProblems();
					IVTCmdUtils.validatePointerImage(ddrcInterfaceInitAppPointerImage);
					ImageStructComponents components = ddrcInterfaceInitAppPointerImage.getImageStruct().getComponents();
					if (components != null) {
						IVTCmdUtils.validateAllStructSettings(components.getStructSetting());
					}

					if (!IVTController.getInstance().hasIvtToolErrors()) {
						File selectedPath = new File(filePath);
						File ddrcInterfaceInitAppImgFile = null;

						if (selectedPath.exists() && selectedPath.isDirectory()) {
							ddrcInterfaceInitAppImgFile = new File(filePath + "/ddrcInitAppImage");
						} else {
							try {
								if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
									ddrcInterfaceInitAppImgFile = selectedPath;
								}
							} catch (IOException exception) {
								LOGGER.log(Level.SEVERE,
										"Error while creating a new file during the DDRC Interface Init App image export ",
										exception);
							}
						}

						if (ddrcInterfaceInitAppImgFile != null) {
							BootUtils.exportToFile(ddrcInterfaceInitAppImgFile,
									ddrcInterfaceInitAppPointerImage.getBinary());
							return true;
						}
					} else {
						// The wait lets pending validation finish before the problem list is
						// dumped.
						ValidationEngineFactory.getValidationService().waitJobFinished(true);
						ValidationEngineFactory.dumpProblems(LOGGER, 1, null, null, "IVT");
					}
				}
			}
		}
		return false;
	}

	/**
	 * Exports the Application Bootloader Image.
	 *
	 * @param cmdSection The command section with the operations to be performed.
	 * @param filePath The path to where the Application Bootloader image should be exported to.
	 * @param startAddr The start pointer address.
	 * @param entryAddr The entry pointer address.
	 * @param rawBinaryCodePath The path to the raw binary file for the Application Bootloader pointer.
	 * @return The success of the Application Bootloader Image export operation.
	 */
	private static boolean exportApplicationBootloaderImage(CmdSection cmdSection, String filePath, String startAddr,
			String entryAddr, String rawBinaryCodePath) {

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		boolean rslt = false;

		if (ivtImage != null) {
			IVTUtils.setPointersModules(ivtImage);
			IVTPointer applicationBootloaderPointer = IVTUtils.getPointerByName(ivtImage, "Application bootloader");

			if (applicationBootloaderPointer != null) {
				PointerImage appBootloaderPointerImage = applicationBootloaderPointer.getPointerImage();

				if (appBootloaderPointerImage != null) {

					if (startAddr.isEmpty() || entryAddr.isEmpty() || rawBinaryCodePath.isEmpty()) {
						if (applicationBootloaderPointer.getFilePathProperty().get().equals("N/A")
								|| applicationBootloaderPointer.getFilePathProperty().get().isEmpty()) {
							return false;
						}

						File selectedFile = new File(applicationBootloaderPointer.getFilePathProperty().get());

						if (selectedFile.exists()) {
							appBootloaderPointerImage.importPointerImage(selectedFile);

							if (!appBootloaderPointerImage.getIsImageCompleted().get()) {
								LOGGER.log(Level.SEVERE,
										Messages.ErrorABExport + ": " + Messages.ErrorInvalidAB);
								return false;
							}

							if (!rawBinaryCodePath.isEmpty()) {
								appBootloaderPointerImage.getIsImageCompleted().set(false);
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
					} else {
						appBootloaderPointerImage.getIsImageCompleted().set(false);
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
					}

					IVTController.getInstance().getProblemsManager().clearAllProblems();
					IVTCmdUtils.validatePointerImage(appBootloaderPointerImage);
					ImageStructComponents components = appBootloaderPointerImage.getImageStruct().getComponents();
					if (components != null) {
						IVTCmdUtils.validateAllStructSettings(components.getStructSetting());
					}

					if (!IVTController.getInstance().hasIvtToolErrors()) {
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
								LOGGER.log(Level.SEVERE,
										"Error while creating a new file during the Application Bootloader image export ",
										exception);
							}
						}

						if (appBootloaderImgFile != null) {
							// Serial boot flags are applied only after validation and after the
							// target file is resolved, right before the binary is chosen.
							checkSerialBootOption(cmdSection, appBootloaderPointerImage);
							BoolSetting serialBootSetting = appBootloaderPointerImage.getSerialBootSetting();

							// With serial boot selected, the serial boot binary is written instead
							// of the one including the GMAC.
							if (serialBootSetting != null && serialBootSetting.getCurrentSelection()) {
								BootUtils.exportToFile(appBootloaderImgFile,
										appBootloaderPointerImage.getBinary());
							} else {
								BootUtils.exportToFile(appBootloaderImgFile,
										appBootloaderPointerImage.getBinary());
							}
							return true;
						}
					} else {
						ValidationEngineFactory.getValidationService().waitJobFinished(true);
						ValidationEngineFactory.dumpProblems(LOGGER, 1, null, null, "IVT");
					}
				}
			}
		}
		return false;
	}

	/**
	 * Enables the selection for the serial boot option if the equivalent argument is present.
	 *
	 * @param cmdSection The command section with the operations to be performed.
	 * @param appBootloaderImage The loaded application bootloader image.
	 */
	private static void checkSerialBootOption(CmdSection cmdSection, PointerImage appBootloaderImage) {
		LinkedHashMap<String, List<@NonNull String>> map = cmdSection.cmdMap;
		// -include_marker has an effect only together with -serial_boot.
		if (map.containsKey("-serial_boot")) {
			BoolSetting serialBootSetting = appBootloaderImage.getSerialBootSetting();

			if (serialBootSetting != null) {
				serialBootSetting.setCurrentSelection(true);

				if (map.containsKey("-include_marker")) {
					ImageStructComponents components = appBootloaderImage.getImageStruct().getComponents();

					if (components != null) {
						for (StructSetting structSetting : components.getStructSetting()) {
							// Every struct that has a "password" flag gets it enabled and
							// selected.
							BoolSetting passwordSetting = structSetting.getBoolSettingById("password");
							if (passwordSetting != null) {
								passwordSetting.setCurrentDisableState(false);
								passwordSetting.setCurrentSelection(true);
							}
						}
					}
				}
				// Component state is recomputed after the selections change.
				appBootloaderImage.updateComponentsState();
			}
		}
	}

	/**
	 * Updates the raw binary field from the pointer image.
	 *
	 * @param pointerImage The pointer image module for which the raw binary field should be updated.
	 * @param rawBinaryCodePath The path to the raw binary code.
	 * @return The status of the operation
	 */
	private static boolean updateRawCodeSetting(PointerImage pointerImage, String rawBinaryCodePath) {
		File rawBinaryCodeFile = new File(rawBinaryCodePath);
		boolean result = false;

		if (rawBinaryCodeFile.exists() && rawBinaryCodeFile.isFile()) {
			// The file length is narrowed to int. It also sizes the buffer below, and it is
			// written to the code length setting even when no alignment applies.
			int codeLength = (int) rawBinaryCodeFile.length();

			IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();

			if (codeLengthSetting != null) {
				if (!IVTUtils.isIntegerValueAligned(codeLengthSetting, codeLength)) {
					AlignToValueSetting alignToSetting = IVTUtils
							.getAlignToValueSettingBasedOnActiveRef(codeLengthSetting.getAlignToValueRef());
					if (alignToSetting != null) {
						int alignToValue = alignToSetting.getValueInBytes();
						if (alignToValue > 0) {
							// Rounds up to the next multiple by always adding one full step to the
							// truncated quotient. For example, a 1000-byte file with a 256-byte
							// alignment gives 256 * (1000 / 256 + 1) = 256 * 4 = 1024. This runs only
							// when the length is not already aligned.
							codeLength = alignToValue * (codeLength / alignToValue + 1);
						}
					}
				}
			}
			if (codeLengthSetting != null) {
				codeLengthSetting.setValueToWrite(codeLength);
			}

			byte[] rawBinaryData = new byte[codeLength];
			// Bytes past the end of the file, including any alignment padding, keep the default
			// memory value.
			Arrays.fill(rawBinaryData, IVTController.getInstance().getDefaultMemoryValue());

			try (FileInputStream inputStream = new FileInputStream(rawBinaryCodeFile)) {

				// A single read call fills at most the file's own length, and the rest of the
				// buffer stays as padding. When read reports end of stream, no buffer is
				// installed, yet the method still returns true.
				if (inputStream.read(rawBinaryData, 0, (int) rawBinaryCodeFile.length()) != -1) {
					ByteBuffer byteImage = ByteBuffer.wrap(rawBinaryData);
					ImageHeader header = pointerImage.getImageStruct().getImageHeader();

					assert byteImage != null;
					// The buffer is installed before the raw check, so a rejected file still
					// leaves the new buffer and code length in the pointer image.
					pointerImage.setBinaryCodeBuffer(byteImage);

					if (IVTUtils.isFileValid(header, byteImage)) {
						LOGGER.log(Level.SEVERE,
								Messages.ErrorRawBinary + ": " + Messages.ErrorRawBinaryFile);
						return false;
					}
				}
				result = true;
			} catch (IOException err) {
				LOGGER.log(Level.SEVERE, "Error reading raw binary code file. ", err);
			}
		} else {
			LOGGER.log(Level.SEVERE,
					Messages.ErrorRawBinary + ": " + Messages.ErrorMsg_FileDoesNotExist);
		}

		return result;
	}

	/**
	 * Updates the value of a specific integer setting from the loaded pointer image according to the given setting id and value.
	 *
	 * @param settingId The id of the setting to be updated.
	 * @param pointerImage The pointer module for which the equivalent settings should be updated.
	 * @param value The value with which the setting should be updated.
	 * @return The status of the operation.
	 */
	private static boolean updateIntegerSettingForPointerImage(String settingId, PointerImage pointerImage, String value) {
		IntegerSetting integerSetting = pointerImage.getIntegerSettingById(settingId);

		if (integerSetting != null && IVTCmdUtils.isValueValid(integerSetting, value)) {
			// Long.decode reads a 0x, 0X or # prefix as hexadecimal and a leading 0 as octal, so
			// "010" becomes 8.
			long numericalValue = Long.decode(value);
			integerSetting.setValueToWrite(numericalValue);
		} else {
			LOGGER.log(Level.SEVERE,
					Messages.ErrorPointerSettings + ": "
							+ Messages.ErrorInvalidPointerSettings);
			return false;
		}
		return true;
	}

	/**
	 * Updates a specific input file setting in the loaded pointer image according to the given setting id and file path.
	 *
	 * @param settingId The id of the setting to be updated.
	 * @param pointerImage The pointer module for which the equivalent settings should be updated.
	 * @param filePath The path to the specific input file setting.
	 * @return The status of the operation.
	 */
	private static boolean updateInputFileSettingForPointerImage(String settingId, PointerImage pointerImage, String filePath) {
		boolean update = false;
		InputFileSetting inputFile = pointerImage.getInputFileSettingById(settingId);
		// A missing or disabled setting returns false without a log line, which makes the calling
		// export fail.
		if (inputFile != null && !inputFile.getCurrentDisableState().get()) {
			// An empty path or "N/A", in any letter case, replaces the setting with a zero-size
			// segment that holds no data.
			if (filePath.isEmpty() || filePath.equalsIgnoreCase("N/A")) {
				ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), 0, 0, null);
				inputFile.setImageSegment(newInputFileSeg);
				update = true;
			} else {
				File selectedFile = new File(filePath);
				// The path becomes the current value before it is checked, so a rejected path
				// stays stored.
				inputFile.setCurrentValue(filePath);

				// The path must both exist and match the file name pattern.
				if (!selectedFile.exists() || !BootConstants.FILE_REGEX.matcher(filePath).matches()) {
					LOGGER.log(Level.SEVERE, Messages.ErrorPredefinedData + ": "
							+ Messages.ErrorMsg_FileDoesNotExist);
					return false;
				}

				long fileLength = selectedFile.length();

				// The length range is checked before the file is read.
				if (!IVTCmdUtils.isFileLengthInRange(inputFile, fileLength)) {
					LOGGER.log(Level.SEVERE, Messages.ErrorPredefinedData + ": "
							+ Messages.ErrorPredefinedDataFile);
					return false;
				}

				ByteBuffer byteImage = IVTUtils.getByteImageFromFile(selectedFile);

				if (byteImage != null) {
					// An invalid file returns false without logging.
					if (IVTUtils.isFileValid(inputFile.getImageHeader(), byteImage)) {
						inputFile.setSize((int) fileLength);
						ImageSegment inputFileImgSeg = new ImageSegment(
								inputFile.getId(), inputFile.getOffsetValue(),
								inputFile.getSizeProperty().get(), byteImage.array());
						inputFile.setImageSegment(inputFileImgSeg);
						update = true;
					}
				}
			}
		}
		return update;
	}
}
