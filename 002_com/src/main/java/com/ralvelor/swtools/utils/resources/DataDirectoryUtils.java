package com.ralvelor.swtools.utils.resources;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.ExternalMcuDataHelper;
import com.ralvelor.swtools.expert.processordb.IProcessorDbLink;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.script.CompiledScript;

import org.eclipse.core.runtime.Platform;

@NonNullByDefault
public class DataDirectoryUtils {

	static final Logger LOGGER = LogManager.getLogger(DataDirectoryUtils.class);

	/**
	 * Loads script used to generate source code
	 *
	 * @param scriptsDirPath Scripts directory path
	 * @return The script
	 * @throws IOException If script was not found or cannot be compiled
	 */
	public static CompiledScript loadScript(final String scriptsDirPath) throws IOException {
		// A null MCU means only the internal data directory is used to resolve the scripts
		// directory.
		final File scriptFile = new File(getDbFileWithPath(scriptsDirPath, null), "codegenerator.js"); //$NON-NLS-1$
		if(!scriptFile.exists()) {
			throw new IOException("JavaScript used for code generation was not found: " + scriptFile); //$NON-NLS-1$
		}
		final CompiledScript script = JavaScriptHelper.compile(scriptFile);
		if (script == null) {
			throw new IOException("JavaScript used for code generation can not be compiled: " + scriptFile); //$NON-NLS-1$
		}
		return script;
	}

	/**
	 * Unlike loadScript, a missing script is not an error and yields null. A script that exists
	 * but fails to compile still throws.
	 */
	public static @Nullable CompiledScript loadRomScript(final String scriptsDirPath) throws IOException {
		final File scriptFile = new File(getDbFileWithPath(scriptsDirPath, null), "rom_preset_generator.js"); //$NON-NLS-1$
		if(!scriptFile.exists()) {
			return null;
		}
		final CompiledScript script = JavaScriptHelper.compile(scriptFile);
		if (script == null) {
			throw new IOException("JavaScript used for ROM preset generation can not be compiled: " + scriptFile); //$NON-NLS-1$
		}
		return script;
	}


	/**
	 * Resolution order: the MCU's external data directory is used only if the file exists there;
	 * otherwise the path in the internal data directory is returned without checking that it
	 * exists. For "x/y.xml" with external dir "/ext" holding the file, the result is
	 * "/ext/x/y.xml". An empty relative path is returned unchanged.
	 */
	public static String getDbFileWithPath(String relDbFilePath, @Nullable IMcuIdentification mcu) {
		// the empty paths should be still empty
		if (relDbFilePath.isEmpty()) {
			return relDbFilePath;
		}
		if (mcu != null) {
			// test if the file exists under the external data directory
			final String externalDataDir = ExternalMcuDataHelper.getInstance().getExternalMcuDataDir(mcu.getMcu(), mcu.getSdkVersion());
			if (externalDataDir != null) {
				final String fullPath = externalDataDir + File.separator + relDbFilePath;
				if (new File(fullPath).exists()) {
					return fullPath;
				}
			}
		}
		// return file in the internal data directory
		return getDataDir() + File.separator + relDbFilePath;
	}

	/**
	 * Gets database file for requested MCU.
	 *
	 * @param mcu Actual MCU
	 * @param fileType Requested file
	 * @return Relative filename or empty string if file cannot be found
	 */
	public static String getDbFile(IMcuIdentification mcu, String fileType) {
		String file = null;
		final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		final String sdkVersion = mcu.getSdkVersion();
		final IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), sdkVersion);
		final String partNum = mcu.getPackage();

		if(info != null){
			// Both database format versions 1.0 and 2.0 are accepted when looking up the file
			// name.
			file = derivatives.getDbFileName(info, partNum, fileType,
				AProcessorFilterForSwTools.DB_TYPE_VERSION_1_0, AProcessorFilterForSwTools.DB_TYPE_VERSION_2_0);
		}
		else{
			LOGGER.severe("Cannot get DB file of type: " + fileType);
		}
		// Both an unknown MCU and a missing entry end here as an empty string, never null.
		return (file == null) ? "" : file; //$NON-NLS-1$
	}

	/**
	 * Gets relative path of database link for requested MCU.
	 *
	 * @param mcu Actual MCU
	 * @param fileType Requested file
	 * @return Relative path or empty string if link cannot be found
	 */
	public static String getDbLink(IMcuIdentification mcu, String fileType) {
		IProcessorDbLink link = null;
		final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
		final String sdkVersion = mcu.getSdkVersion();
		final IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu.getMcu(), sdkVersion);
		final String partNum = mcu.getPackage();

		if(info != null){
			link = derivatives.getDbLink(info, partNum, fileType,
				AProcessorFilterForSwTools.DB_TYPE_VERSION_1_0, AProcessorFilterForSwTools.DB_TYPE_VERSION_2_0);
		}
		else{
			LOGGER.severe("Cannot get DB file of type: " + fileType);
		}
		return (link == null) ? "" : link.getRelPath(); //$NON-NLS-1$
	}


	/**
	 * Gets complete path to data directory.
	 *
	 * @return Full path
	 */
	public static String getDataDir() {
		return SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir();
	}

	/**
	 * Gets path to fonts directory.
	 *
	 * @return Full path
	 */
	public static String getFontsDirectory() {
		// When the platform is not running, the path is relative, "resources/fonts", and resolves
		// against the working directory.
		return (Platform.isRunning() ? PEConfiguration.getSystemDirectory() + File.separator : "") + "resources" + File.separator + "fonts"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Returns the full path of the MCU's database file, preferring the external data directory
	 * when the file exists there. Returns an empty string when no database file is known for the
	 * MCU.
	 */
	public static String getDataDir(IMcuIdentification mcuIdentification, String fileType) {
		final String mcuRelFile = getDbFile(mcuIdentification, fileType);
		if(mcuRelFile.isEmpty()) {
			return ""; //$NON-NLS-1$
		}
		// check if the file exists under the external data directory
		final String externalDataDir = ExternalMcuDataHelper.getInstance()
				.getExternalMcuDataDir(mcuIdentification.getMcu(), mcuIdentification.getSdkVersion());
		if (externalDataDir != null) {
			final String fullPath = externalDataDir + File.separator + mcuRelFile;
			if (new File(fullPath).exists()) {
				return fullPath;
			}
		}
		return getDataDir() + File.separator + mcuRelFile;
	}

}
