package com.ralvelor.swtools.efuse.controller.application;

import com.ralvelor.swtools.common.utils.cmd.CmdSection;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.report.EFuseSummaryGenerator;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.xml.settings.HeaderSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Command-line entry point for eFUSE exports. It handles -ExportConfig and -ExportELF when they
 * appear in the parsed command section.
 */
public class EfuseCmdApplication implements ICmdApplication {
	
	private static final Logger LOGGER = LogManager.getLogger(EfuseCmdApplication.class);
	
	/**
	 * Specify eFuse controller application run to DO the operation or not.
	 */
	@Override
	public boolean run(CmdSection cmdSection) {
		// Stays true when no export runs. Any failed export makes it false.
		boolean result = true;
		Set<String> keys = cmdSection.cmdMap.keySet();
		for (String operation : keys) {
			switch (operation) {
			case "-ExportConfig":
				String path = cmdSection.getOptionValue("-ExportConfig");
				
				// -serial_boot clears the disable flag of the serial boot header in the shared
				// controller configuration before the binary export. It is honoured only together
				// with -ExportConfig and is skipped when the header is absent.
				if (cmdSection.cmdContainsSubArg("-ExportConfig", "-serial_boot")) {
					final HeaderSetting xmlSerialBootSett = EfuseController.getInstance().getEfuseXmlConfig().getSerialBootHeader();
					if(xmlSerialBootSett != null) {
						xmlSerialBootSett.setDisable(false);
					}
				}
				
				// An empty path skips the export without logging and leaves result as it was.
				if (!path.isEmpty()) {
					final boolean opResult = exportEfuseBinaryConfiguration(path);
					result &= opResult;
					if (!opResult) {
						LOGGER.severe("[TOOL] Export of eFUSE binary configuration failed");
					} else {
						LOGGER.info("[TOOL] Export of eFUSE binary configuration was completed successfully");
					}
				}
				break;
			case "-ExportELF":
				String pathElf = cmdSection.getOptionValue("-ExportELF");
				// Same rule as for -ExportConfig: an empty path skips the export and keeps result.
				if (!pathElf.isEmpty()) {
					final boolean opResult = exportEfuseELFConfiguration(pathElf);
					result &= opResult;
					if (!opResult) {
						LOGGER.severe("[TOOL] Export of eFUSE ELF configuration failed");
					} else {
						LOGGER.info("[TOOL] Export of eFUSE ELF configuration was completed successfully");
					}
				}
				break;
			// Any other option in the section is ignored and does not affect result.
			default:
				// unsupported event!
				break;
			}
		}
		return result;
	}
	
	/**
	 * Handler executed when the user wants to export the eFUSE binary configuration.
	 * 
	 * @return whether the eFUSE binary configuration file has been created or not.
	 */
	private static boolean exportEfuseBinaryConfiguration(String path) {
		// Nothing is exported while the problems manager reports errors. A directory gets a file
		// named eFuseBinary inside it, an existing file is overwritten, and a missing path is
		// created as a new file.
		LOGGER.info("[TOOL] Exporting eFuse Binary Configuration ...");
		// Check if there are any errors in the current configuration.
		if (EfuseController.getInstance().getProblemsManager().hasEfuseToolErrors()) {
			LOGGER.log(Level.SEVERE, "[TOOL] Current configuration has errors! Only a valid configuration can be exported.");
			return false;
		}
		
		File selectedPath = new File(path);
		String pathToExport = "";
		if (selectedPath.exists() && selectedPath.isDirectory()) {
			pathToExport = selectedPath.getAbsolutePath() + File.separator + "eFuseBinary";
			return writeEfuseBinaryConfigurationFile(pathToExport);
		}
		
		// createNewFile returns false when the path exists but is neither a file nor a directory,
		// which ends the export with false. It throws IOException when the file cannot be created,
		// for example when the parent directory is missing.
		try {
			// If it's a file, try to open the file we want to export to.
			// If it does not exist, create a new file.
			if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
				pathToExport = selectedPath.getAbsolutePath();
				if (pathToExport == null) {
					return false;
				}
			} else{
				return false;
			}
			// Write the configuration to the file.
			return writeEfuseBinaryConfigurationFile(pathToExport);
		} catch (IOException exception) {
			LOGGER.log(Level.SEVERE, "[TOOL] Error while creating a new file during the eFUSE configuration export", exception);
			return false;
		}
	}
	
	/**
	 * Writes the current eFuse model configuration to a binary file.<br>
	 * <br>
	 * This also will create a report regarding the eFuse model set up in the
	 * tool.<br>
	 * <br>
	 * The report file will be named <code>efuse_report.html</code>. The binary
	 * file will retain the selected file name.
	 * 
	 * @param filePath - The eFuse Binary model will be created in this path, and
	 *                 the report file will be located at the same directory.
	 * 
	 * @return True if the binary file was written successfully, false otherwise.
	 */
	private static boolean writeEfuseBinaryConfigurationFile(String filePath) {
		// First create the HTML report file
		File eFuseBinFile = new File(filePath);
		// The report goes next to the exported file, so "/out/eFuseBinary" gives
		// "/out/efuse_report.html". filePath must contain File.separator; both callers pass an
		// absolute path.
		StringJoiner jsonPath = new StringJoiner(File.separator);
		// Create file locator with output HTML directory location + filename
		jsonPath.add(
				filePath.substring(0, filePath.lastIndexOf(File.separator)))
				.add("efuse_report.html");
		String htmlReportPath = UtilsText.safeString(jsonPath.toString());
		// A report write failure is only logged. The binary is still written, and the return value
		// depends on the binary alone. An existing report in that directory is overwritten.
		try (FileOutputStream output = new FileOutputStream(htmlReportPath)) {
			output.write(EFuseSummaryGenerator.getReportConfiguration().getBytes(Charset.forName("UTF-8")));
			output.flush();
		} catch (IOException exception) {
			LOGGER.log(Level.SEVERE, "[TOOL] Error while writing eFUSE HTML report file", exception);
		}
		
		// Now save the binary eFUSE model
		try (FileOutputStream output = new FileOutputStream(eFuseBinFile)) {
			output.write(EfuseControllerUtils.getEfuseBinaryContent());
			output.flush();
			// Returns true only once the binary content has been written and flushed.
			return true;
		} catch (IOException exception) {
			LOGGER.log(Level.SEVERE, "[TOOL] Error while writing eFUSE configuration binary file", exception);
		}
		return false;
	}
	
	/**
	 * Handler executed when the user wants to export the eFUSE ELF configuration.
	 * 
	 * @param path - representing the location to save the ELF configuration.
	 * 
	 * @return whether the eFUSE Elf configuration file has been created or not.
	 */
	private static boolean exportEfuseELFConfiguration(String path) {
		// Same rules as the binary export, except that eFuseELF is the file name used when a
		// directory is given.
		LOGGER.info("[TOOL] Exporting eFuse ELF Configuration ...");
		// Check if there are any errors in the current configuration.
		if (EfuseController.getInstance().getProblemsManager().hasEfuseToolErrors()) {
			LOGGER.log(Level.SEVERE, "[TOOL] Current configuration has errors! Only a valid configuration can be exported.");
			return false;
		}
		
		File selectedPath = new File(path);
		String pathToExport = "";
		if (selectedPath.exists() && selectedPath.isDirectory()) {
			pathToExport = selectedPath.getAbsolutePath() + File.separator + "eFuseELF";
			return writeEfuseELFConfigurationFile(pathToExport);
		}
		
		try {
			// If it's a file, try to open the file we want to export to.
			// If it does not exist, create a new file.
			if ((selectedPath.exists() && selectedPath.isFile()) || selectedPath.createNewFile()) {
				pathToExport = selectedPath.getAbsolutePath();
				if (pathToExport == null) {
					return false;
				}
			} else {
				return false;
			}
			
			// Write the configuration to the file.
			return writeEfuseELFConfigurationFile(pathToExport);
		} catch (IOException exception) {
			LOGGER.log(Level.SEVERE, "[TOOL] Error while creating a new file during the eFUSE ELF configuration export", exception);
			return false;
		}
	}
	
	/**
	 * Writes the current eFuse model configuration to an ELF file.<br>
	 * <br>
	 * This also will create a report regarding the eFuse model set up in the
	 * tool.<br>
	 * <br>
	 * The report file will be named <code>efuse_report.html</code>. The ELF
	 * file will retain the selected file name.
	 * 
	 * @param filePath - The eFuse Elf model will be created in this path, and
	 *                 the report file will be located at the same directory.
	 * 
	 * @return True if the ELF file was written successfully, false otherwise.
	 */
	private static boolean writeEfuseELFConfigurationFile(String filePath) {
		File eFuseBinFile = new File(filePath);
		// The report name is shared with the binary export, so exporting both into one directory
		// leaves only the report from the later export.
		StringJoiner jsonPath = new StringJoiner(File.separator);
		// Create file locator with output HTML directory location + filename
		jsonPath.add(filePath.substring(0, filePath.lastIndexOf(File.separator)))
				.add("efuse_report.html");
		String htmlPath = UtilsText.safeString(jsonPath.toString());
		final File htmlReportFile = new File(htmlPath);
		// As for the binary, a report failure is only logged and does not change the result.
		try (FileOutputStream outputStreamReport = new FileOutputStream(htmlReportFile)) {
			outputStreamReport.write(EFuseSummaryGenerator.getReportConfiguration().getBytes(Charset.forName("UTF-8")));
			outputStreamReport.flush();
		} catch (IOException exception) {
			LOGGER.log(Level.SEVERE, "[TOOL] Error while writing eFUSE HTML report file", exception);
		}
		
		try (FileOutputStream output = new FileOutputStream(eFuseBinFile)) {
			output.write(EfuseControllerUtils.getElfApplicationContent());
			output.flush();
		} catch (IOException exception) {
			LOGGER.log(Level.SEVERE, "[TOOL] Error while writing eFUSE ELF configuration file", exception);
			return false;
		}
		return true;
	}
	
}
