package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.CommandSetting;
import com.ralvelor.swtools.bootimage.settings.CommandsTable;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.SignedImageSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * Builds GMAC bytes for the IVT image, for pointers and for input files by running the
 * volkano_utils command line tool as a separate process. All members are static, and every failure
 * path falls back to a buffer filled with the default memory value.
 */
public class GenerateGmacUtils {

	private static final Logger LOGGER = LogManager.getLogger(GenerateGmacUtils.class);

	private static final String IDE_VOLKANO_VARIABLE = "${VOLKANO_UTILITY_DIR}";
	public static final String ENV_VOLKANO_VARIABLE = "VOLKANO_DIR";
	/**
	 * Index of the token holding the utility path once a command string is split on spaces. Only
	 * this token is converted to the platform's path separator.
	 */
	public static final int VOLKANO_PATH_INDEX = 0;
	/**
	 * Pointers and input files always use this size. The IVT image uses it only when no "gmac"
	 * reserved space is defined.
	 */
	public static final int DEFAULT_GMAC_BYTES_SIZE = 16;

	// Regular expressions used to get commands from XML settings.
	private static Pattern GMAC_GENERATION_REGEXP = Pattern.compile("(.*)(get_gmac)(.*)");
	private static Pattern ADKP_GENERATION_REGEXP = Pattern.compile("(.*)(get_adkp)(.*)");

	/**
	 * Regular expression used to verify that a process output is a hexadecimal string
	 */

	private static String HEXADECIMAL_REGEXP = "([A-Fa-f0-9]*)";

	/**
	 * GMAC ID and command used to generate GMAC. Used in case no commands are found in the used XML settings.
	 */
	private static final String GMAC_PLAIN_ADKP_COMMAND_ID = "get_gmac_plain_adkp";
	/**
	 * Placeholders are {0} the utility directory, {1} the absolute path of the input binary and
	 * {2} the ADKP value. Its ID matches the GMAC pattern and not the ADKP one, so with this
	 * fallback the ADKP is taken straight from the key file content.
	 */
	private static final String GMAC_PLAIN_ADKP_COMMAND_VALUE = "{0}\\volkano_utils -cmd generate_gmac -inputbin {1} -adkp {2}";

	public static final String IV_STRING = "IV";

	public static boolean getIvtSignImgDefState(IVTImage ivtImage) {
		boolean defaultState = false;
		SignedImageSetting ivtImageSignedSetting = ivtImage.getIvtImageSetting().getSignImage();
		// if the signed setting exists
		if (ivtImageSignedSetting != null ) {
			defaultState = getImageSignedDefaultValue(ivtImageSignedSetting);
		}
		return defaultState;
	}

	public static boolean getPointerSignImgDefState(IVTPointer ivtPointer) {
		boolean defaultState = false;

		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			SignedImageSetting pointerSignedSetting = pointerSetting.getSignImage();
			// if the signed setting exists
			if (pointerSignedSetting != null) {
				defaultState = getImageSignedDefaultValue(pointerSignedSetting);
			}
		}
		return defaultState;
	}

	public static boolean getInputFileSignImgDefState(InputFileSetting inputFileSetting) {
		boolean defaultState = false;
		SignedImageSetting pointerSignedSetting = inputFileSetting.getSignImage();
		// if the signed setting exists
		if (pointerSignedSetting != null) {
			defaultState = getImageSignedDefaultValue(pointerSignedSetting);
		}
		return defaultState;
	}

	private static boolean getImageSignedDefaultValue(SignedImageSetting imageSignedSetting) {
		Matcher matcher = IVTUtils.createMatcher(imageSignedSetting);
		BoolSetting boolSetting = IVTUtils.getBoolSettingBasedOnMatchedId(matcher);
		if (boolSetting != null) {
			// Group 7 is read below, so at least seven groups must exist. Otherwise the default is
			// false.
			if (matcher.groupCount() > 6) {
				String settingValue = matcher.group(3);
				String defValueTrue = matcher.group(5);
				String defValueFalse = matcher.group(7);
				// If the current selection equals the value in group 3, the default comes from
				// group 5, else from group 7. For example, group 3 "true" with the setting checked
				// gives "true".equals(group 5).
				if (boolSetting.getCurrentSelection() == "true".equals(settingValue)) {
					return "true".equals(defValueTrue);
				} else {
					return "true".equals(defValueFalse);
				}
			}
		}
		return false;
	}

	public static @Nullable InputFileSetting getAdkpSetting() {
		for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents().getStructSettingList()) {
			InputFileSetting adkpSetting = structSetting.getInputFileById("adkp_file");
			if (adkpSetting != null) {
				return adkpSetting;
			}
		}
		return null;
	}

	/**
	 * <p>
	 * Get the Key from the ADKP key file
	 * </p>
	 * 
	 * @return the file content, or an empty string if it could not be read
	 */
	private static String getKeyValueFromFile() {

		InputFileSetting keySetting = getAdkpSetting();
		if (keySetting != null) {
			File keyFile = new File(keySetting.getCurrentValue());
			if (keyFile.exists()) {
				// The whole key file is read into one array and decoded as UTF-8. The decoded text
				// itself, not the file path, is what gets passed on as the ADKP or key argument.
				byte[] inputFileData = new byte[(int) keyFile.length()];
				try (FileInputStream inputStream = new FileInputStream(keyFile)) {
					if (inputStream.read(inputFileData, 0, inputFileData.length) != -1) {
						ByteBuffer fileContent = ByteBuffer.wrap(inputFileData);
						return fileContent != null ? StandardCharsets.UTF_8.decode(fileContent).toString() : "";
					}

				} catch (IOException err) {
					LOGGER.log(Level.WARNING, "[TOOL] Error while reading to file ", err);
				}
			}
		}
		return "";
	}

	/**
	 * The command is split on single spaces before its arguments are put in, so a path or value
	 * holding spaces stays one argument.
	 */
	private static List<String> getCommandArguments(String command, Object... arguments) {
		List<String> commandArguments = new ArrayList<>();
		for (String commandPart : command.split(" ")) {
			commandArguments.add(MessageFormat.format(commandPart, arguments));
		}
		return commandArguments;
	}

	private static String getCommandOutput(File workingDirectory, String command, Object... arguments) {
		String output = "";
		List<String> commandArguments = getCommandArguments(command, arguments);
		if (!commandArguments.isEmpty()) {
			// make sure we convert to paths to the right platform's directory separator
			String volkanoPath = UtilsFile.convertToOSPathFormat(commandArguments.get(VOLKANO_PATH_INDEX));
			commandArguments.set(VOLKANO_PATH_INDEX, volkanoPath);

			ProcessBuilder pb = new ProcessBuilder();
			Process process = null;
			pb.command(commandArguments);

			try {
				pb.directory(workingDirectory);
				// Error output is merged into standard output, so a message on stderr also reaches
				// the hex check below.
				pb.redirectErrorStream(true);
				process = pb.start();
				process.waitFor();

				if (process.exitValue() == 0) {
					output = getProcessStream(process.getInputStream());
				}
				else {
					LOGGER.log(Level.INFO, "[TOOL] 'Generate GMAC' process failed. Exit code: " + process.exitValue());
				}
			}

			catch (IOException | InterruptedException e) {
				LOGGER.log(Level.WARNING, "[TOOL] Error while reading from file ", e);
			}
			finally {
				if (process != null) {
					process.destroy();
				}
			}
		}
		// Only the first non-empty output line is checked. Any character outside 0-9/A-F makes the
		// result "", and callers read "" as "no value".
		return output.matches(HEXADECIMAL_REGEXP) ? output : "";
	}

	private static Path getVolkanoUtilityPath() {
		if (SWToolsPlatform.isRunningInEclipseIde()) {
			try {
				return Paths.get(VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(IDE_VOLKANO_VARIABLE, true));
			}
			catch (CoreException exception) {
				LOGGER.log(Level.WARNING, "[TOOL] Could not retrieve Volkano utility location ", exception);
			}
			// When the IDE variable cannot be resolved, an empty path is returned. Its File does
			// not exist, so callers log an error and do not run the utility.
			return Paths.get("");
		}

		// VOLKANO_DIR is read as a Java system property here, and the path is used only if it
		// exists on disk.
		String envDefined = System.getProperty(ENV_VOLKANO_VARIABLE);
		boolean envIsDefinedAndCorrect = (envDefined != null) && (Paths.get(envDefined).toFile().exists());
		if (envIsDefinedAndCorrect) {
			return Paths.get(envDefined);
		}
		else {
			return Paths.get("");
		}
	}

	/**
	 * Returns the first non-empty line and discards the rest of the output. Returns "" when there
	 * is no such line or reading fails.
	 */
	private static String getProcessStream(@Nullable InputStream stream) {
		try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")))) {
			String line;
			while ((line = stdInput.readLine()) != null) {
				if (!line.isEmpty()) {
					return line.toString();
				}
			}
		}
		catch (IOException exception) {
			LOGGER.log(Level.SEVERE, "[TOOL] Could not read the process output! ", exception);
		}
		return "";
	}

	/**
	 * The memory segment is needed only to look up an enabled IV custom field for GMAC commands
	 * containing "IV". The returned value is a hex string, or "" when any step produced no value.
	 */
	private static String getGmac(MemorySegment memSegment, File inputBinaryFile) {
		String gmacValue = "", adkpValue = "";

		// retrieve gmac and adkp commands available in the XML settings
		List<CommandSetting> availableCommands = getAvailableCommandsList();

		// Falls back to the built-in plain-ADKP command only when no enabled command exists in the
		// settings.
		if (availableCommands.isEmpty()) {
			availableCommands.add(new CommandSetting(GMAC_PLAIN_ADKP_COMMAND_ID, GMAC_PLAIN_ADKP_COMMAND_VALUE));
		}

		// according to settings, identify the commands that will be used to generate GMAC
		CommandSetting generateAdkpCommand = null, generateGmacCommand = null;
		// If several enabled commands match, the last one in settings order wins. The ADKP pattern
		// is tested first, so an ID containing both names counts as the ADKP command.
		for (CommandSetting command : availableCommands) {
			if (ADKP_GENERATION_REGEXP.matcher(command.getId()).matches()) {
				generateAdkpCommand = command;
			}
			else if (GMAC_GENERATION_REGEXP.matcher(command.getId()).matches()) {
				generateGmacCommand = command;
			}
		}

		// verify if the volkano file exists in the path defined in the environment
		Path volkanoUtilityPath = getVolkanoUtilityPath();
		File volkanoUtilityFile = volkanoUtilityPath.toFile();

		// The utility directory is also used as the working directory of the process.
		if (volkanoUtilityFile.exists()) { // if the volkano file is found

			if (generateAdkpCommand != null) {
				String commandValue = generateAdkpCommand.getValue();
				// {1} receives the key file content, so the ADKP command's output, not the file,
				// becomes the ADKP value.
				Object[] finalArgs = { volkanoUtilityPath, getKeyValueFromFile() };

				// generate ADKP by rsolving the command which uses as parameter, the key file
				adkpValue = getCommandOutput(volkanoUtilityFile, commandValue, finalArgs);
			}
			else {
				adkpValue = getKeyValueFromFile();
			}

			// An empty ADKP (unreadable key file, failed command or non-hex output) skips GMAC
			// generation. The caller then keeps its default-filled bytes.
			if (generateGmacCommand != null && !adkpValue.isEmpty()) {
				String commandValue = generateGmacCommand.getValue();
				Object[] finalArgs = {};

				// The IV value is passed as {3} only when the command text contains "IV" and an
				// enabled IV custom field exists.
				if (commandValue.contains(IV_STRING.toUpperCase())) {
					CustomFieldSetting ivKeySetting = getIvKey(memSegment);
					if (ivKeySetting != null && !ivKeySetting.getCurrentDisableState().get()) {
						// substitute the IV parameter
						finalArgs = new Object[] { volkanoUtilityPath, inputBinaryFile.getAbsolutePath(), adkpValue, ivKeySetting.getCurrentStrValue() };
					}
					else {
						finalArgs = new Object[] { volkanoUtilityPath, inputBinaryFile.getAbsolutePath(), adkpValue };
					}
				}
				else {
					finalArgs = new Object[] { volkanoUtilityPath, inputBinaryFile.getAbsolutePath(), adkpValue };
				}

				gmacValue = getCommandOutput(volkanoUtilityFile, commandValue, finalArgs);
			}
		}
		else {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Volkano utility file couldn't be found at: {0}", volkanoUtilityFile.getAbsolutePath()));
		}

		return gmacValue;
	}

	/**
	 * Same flow as the segment variant but without IV handling. Input files always pass exactly
	 * three arguments.
	 */
	private static String getGmac(File inputBinaryFile) {
		String gmacValue = "", adkpValue = "";

		// retrieve gmac and adkp commands available in the XML settings
		List<CommandSetting> availableCommands = getAvailableCommandsList();

		if (availableCommands.isEmpty()) {
			availableCommands.add(new CommandSetting(GMAC_PLAIN_ADKP_COMMAND_ID, GMAC_PLAIN_ADKP_COMMAND_VALUE));
		}

		// according to settings, identify the commands that will be used to generate GMAC
		CommandSetting generateAdkpCommand = null, generateGmacCommand = null;
		for (CommandSetting command : availableCommands) {
			if (ADKP_GENERATION_REGEXP.matcher(command.getId()).matches()) {
				generateAdkpCommand = command;
			}
			else if (GMAC_GENERATION_REGEXP.matcher(command.getId()).matches()) {
				generateGmacCommand = command;
			}
		}

		// verify if the volkano file exists in the path defined in the environment
		Path volkanoUtilityPath = getVolkanoUtilityPath();
		File volkanoUtilityFile = volkanoUtilityPath.toFile();

		if (volkanoUtilityFile.exists()) { // if the volkano file is found

			if (generateAdkpCommand != null) {
				String commandValue = generateAdkpCommand.getValue();
				Object[] finalArgs = { volkanoUtilityPath, getKeyValueFromFile() };

				// generate ADKP by rsolving the command which uses as parameter, the key file
				adkpValue = getCommandOutput(volkanoUtilityFile, commandValue, finalArgs);
			}
			else {
				adkpValue = getKeyValueFromFile();
			}

			if (generateGmacCommand != null && !adkpValue.isEmpty()) {
				String commandValue = generateGmacCommand.getValue();
				Object[] finalArgs = {};

				finalArgs = new Object[] { volkanoUtilityPath, inputBinaryFile.getAbsolutePath(), adkpValue };

				gmacValue = getCommandOutput(volkanoUtilityFile, commandValue, finalArgs);
			}
		}
		else {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Volkano utility file couldn't be found at: {0}", volkanoUtilityFile.getAbsolutePath()));
		}

		return gmacValue;
	}

	/**
	 * Returns null when no reserved settings exist or none has the ID "gmac".
	 */
	public static @Nullable ReservedSpaceSetting getIVTImageGmacReservedSpaceSetting() {
		ReservedSpaceSetting gmacReservedSpace = null;
		ReservedSetting reservedSetting = IVTController.getInstance().getIvtConfig().getReservedSettings();
		if (reservedSetting != null) {
			gmacReservedSpace = reservedSetting.getReservedSpaceById("gmac");
		}
		return gmacReservedSpace;
	}

	private static byte[] getGmacBytes(MemorySegment memSegment, File inputBinaryFile, int gmacSizeInBytes) {
		ByteBuffer gmacBytes = ByteBuffer.allocate(gmacSizeInBytes);

		// get memory default value according to segment type using utility functions
		byte defaultMemValue = (memSegment instanceof IVTPointer) ? IVTUtils.getDefaultMemoryValue((IVTPointer) memSegment) : IVTUtils.getDefaultMemoryValue();

		// fill the array with the default memory value
		Arrays.fill(gmacBytes.array(), defaultMemValue);

		// obtain gmac value using the command line tool (volkano_utils)
		String gmacString = getGmac(memSegment, inputBinaryFile);

		// if the tool output contains a value, convert that value to
		// hexadecimal numbers and add it to bytes array
		if (!gmacString.isEmpty()) {
			// GMAC is in hex format
			for (int i = 0; i < gmacString.length() - 1; i += 2) {
				String subString = gmacString.substring(i, i + 2);
				byte newVal = (byte) UctUtils.getLongFromHexString(subString).longValue();
				gmacBytes.put(newVal);
			}
		}
		return gmacBytes.array();
	}

	private static byte[] getGmacBytes(InputFileSetting inputFileSetting, File inputBinaryFile, int gmacSizeInBytes) {
		ByteBuffer gmacBytes = ByteBuffer.allocate(gmacSizeInBytes);

		// get memory default value of the input file or the global default
		byte defaultMemValue = (byte) (inputFileSetting.hasDefaultMemoryValue() ? inputFileSetting.getDefaultMemoryValue() : IVTUtils.getDefaultMemoryValue());

		// fill the array with the default memory value
		Arrays.fill(gmacBytes.array(), defaultMemValue);

		// obtain gmac value using the command line tool (volkano_utils)
		String gmacString = getGmac(inputBinaryFile);

		// if the tool output contains a value, convert that value to
		// hexadecimal numbers and add it to bytes array
		if (!gmacString.isEmpty()) {
			// GMAC is in hex format
			for (int i = 0; i < gmacString.length() - 1; i += 2) {
				String subString = gmacString.substring(i, i + 2);
				byte newVal = (byte) UctUtils.getLongFromHexString(UtilsText.safeString(subString)).longValue();
				gmacBytes.put(newVal);
			}
		}
		return gmacBytes.array();
	}

	/**
	 * Generate GMAC bytes for IVT image
	 * 
	 * @param ivtImage
	 */
	public static byte[] getGmacBytesForIvtImage(IVTImage ivtImage) {
		// The size comes from the "gmac" reserved space when present, otherwise it is 16.
		ReservedSpaceSetting gmacSpace = getIVTImageGmacReservedSpaceSetting();
		int gmacBytesSize = DEFAULT_GMAC_BYTES_SIZE;
		if (gmacSpace != null) {
			gmacBytesSize = gmacSpace.getSizeValue();
		}
		byte[] gmacBytes = new byte[gmacBytesSize];
		Arrays.fill(gmacBytes, IVTUtils.getDefaultMemoryValue());

		// GMAC is computed only if the image is signed and an ADKP file is loaded. Otherwise the
		// filler bytes are returned.
		boolean ivtImageSignProperty = ivtImage.getIvtImageMemSeg().getSignImageProperty().get();
		boolean isKeyFileLoaded = isAdkpFileLoaded();

		// if the IVT Image is signed and the adkp file is loaded
		if (ivtImageSignProperty && isKeyFileLoaded) {
			// create a temp file containing the IVT image binary
			File tempIvtImage = IVTUtils.exportImageToTempLocation(ivtImage.getBinary(), "ivt_image");
			if (tempIvtImage != null) {
				// obtain gmac bytes for IVT image
				gmacBytes = getGmacBytes(ivtImage.getIvtImageMemSeg(), tempIvtImage, gmacBytesSize);
			}
		}
		return gmacBytes;
	}

	/**
	 * Generate GMAC bytes for a pointer component
	 * 
	 * @param ivtPointer
	 */
	public static byte[] generateGmacBytes(IVTPointer ivtPointer) {
		byte[] gmacBytes = new byte[DEFAULT_GMAC_BYTES_SIZE];
		byte defaultMemValue = IVTUtils.getDefaultMemoryValue(ivtPointer);
		Arrays.fill(gmacBytes, defaultMemValue);

		boolean isKeyFileLoaded = GenerateGmacUtils.isAdkpFileLoaded();

		// if the adkp file is loaded and the pointer signed property is true
		if (isKeyFileLoaded && ivtPointer.getSignImageProperty().get()) {

			File tempPointerImage = null;
			// if the pointer was reloaded from pointer export
			APointerModule pointerModule = ivtPointer.getPointerModule();
			// A pointer reloaded from a pointer export already holds its binary. Any other pointer
			// is rebuilt from its file plus its custom fields.
			if (pointerModule instanceof PointerImage) {
				PointerImage pointerImage = (PointerImage) pointerModule;
				// use pointer module binary to generate the temp image used
				// to calculate the GMAC value
				tempPointerImage = IVTUtils.exportImageToTempLocation(pointerImage.getBinary(), ivtPointer.getName().replace(" ", ""));
			}
			else {
				ByteBuffer pointerImage = getBinaryInputForGmacGeneration(ivtPointer);
				if (pointerImage != null) {
					tempPointerImage = IVTUtils.exportImageToTempLocation(pointerImage.array(), ivtPointer.getName().replace(" ", ""));
				}
			}

			if (tempPointerImage != null) {
				// obtain gmac bytes for pointer
				gmacBytes = getGmacBytes(ivtPointer, tempPointerImage, DEFAULT_GMAC_BYTES_SIZE);
			}
		}
		return gmacBytes;
	}

	/**
	 * Generate GMAC bytes for an input file
	 * 
	 * @param inputFileSetting
	 */
	public static byte[] generateGmacBytes(InputFileSetting inputFileSetting) {
		byte[] gmacBytes = new byte[DEFAULT_GMAC_BYTES_SIZE];
		byte defaultMemValue = (byte) (inputFileSetting.hasDefaultMemoryValue() ? inputFileSetting.getDefaultMemoryValue() : IVTUtils.getDefaultMemoryValue());
		Arrays.fill(gmacBytes, defaultMemValue);

		boolean isKeyFileLoaded = GenerateGmacUtils.isAdkpFileLoaded();

		// if the adkp file is loaded and the input file signed property is true
		if (isKeyFileLoaded && inputFileSetting.getSignImageProperty().get()) {

			File tempInputFileImage = null;
			File inputImageFile = new File(UtilsText.safeString(inputFileSetting.getCurrentValue()));
			ByteBuffer inputFileImage = IVTUtils.getByteImageFromFile(inputImageFile);
			// A file that cannot be read leaves the default-filled bytes.
			if (inputFileImage != null) {
				tempInputFileImage = IVTUtils.exportImageToTempLocation(inputFileImage.array(), UtilsText.safeString(inputFileSetting.getLabel().replace(" ", "")));
			}

			if (tempInputFileImage != null) {
				// obtain gmac bytes for input file
				gmacBytes = getGmacBytes(inputFileSetting, tempInputFileImage, DEFAULT_GMAC_BYTES_SIZE);
			}
		}
		return gmacBytes;
	}

	/**
	 * Use Volkano to get pointers GMAC value and build a ByteBuffer which contains the pointers image and GMAC bytes
	 * 
	 * @param ivtPointer
	 * @return the Pointer image with GMAC
	 */
	public static @Nullable ByteBuffer getPointerImageWithGmac(IVTPointer ivtPointer) {
		// generate the custom field values before building the image
		IVTUtils.generateMemSegmentCustomFieldsValues(ivtPointer);

		// Custom field values must be generated first, because their bytes are written into the
		// buffer below.
		File pointerImageFile = new File(UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();

		ByteBuffer byteImage = IVTUtils.getByteImageFromFile(pointerImageFile);

		if (pointerSetting != null && byteImage != null) {
			ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();

			if (imageLengthSetting != null) {
				int imageLenSize = imageLengthSetting.getSizeValue();
				int imageLenOffset = imageLengthSetting.getOffsetValue();

				// The header's image length, minus reserved space when that is included, marks
				// where custom fields and GMAC start. For example, a length of 0x200 with 0x10
				// reserved gives 0x1F0.
				int imageLengthWithoutCustomFields = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset, imageLenSize);
				if (imageLengthSetting.includeReservedSpace()) {
					imageLengthWithoutCustomFields = imageLengthWithoutCustomFields - imageLengthSetting.getReservedSpaceValue();
				}

				byteImage = addCustomFieldToPointerBuffer(ivtPointer, byteImage, imageLengthWithoutCustomFields);
			}
			else if (pointerSetting.getSignImage() != null) {
				// With no image length field but a sign setting, the whole file length is treated
				// as the pointer body.
				byteImage = addCustomFieldToPointerBuffer(ivtPointer, byteImage, byteImage.array().length);
			}
		}
		return byteImage;
	}

	/**
	 * Use Volkano to get the input file GMAC value and build a ByteBuffer which contains the input file image and GMAC bytes
	 * 
	 * @param inputFileSetting
	 * @return the input file with GMAC
	 */
	public static @Nullable ByteBuffer getInputFileWithGmac(InputFileSetting inputFileSetting) {
		File inputFile = new File(UtilsText.safeString(inputFileSetting.getCurrentValue()));

		ByteBuffer byteImage = IVTUtils.getByteImageFromFile(inputFile);

		// Only files with a sign setting get GMAC bytes appended. All others are returned exactly
		// as read.
		if (byteImage != null && inputFileSetting.getSignImage() != null) {
			byteImage = addCustomFieldToInputFileBuffer(inputFileSetting, byteImage);
		}
		return byteImage;
	}

	/**
	 * Create an array of custom fields that have to be applied on the pointer image and the GMAC bytes are added to the end of the array
	 * 
	 * @param ivtPointer
	 * @param byteImage
	 * @return pointers binary with custom fields and GMAC bytes
	 */
	private static ByteBuffer addCustomFieldToPointerBuffer(IVTPointer ivtPointer, ByteBuffer byteImage, int pointerBytesLength) {
		// Final layout is [pointer body][enabled custom fields][16 GMAC bytes]. For example, 0x1F0
		// + 8 + 16 gives 0x200 bytes.
		int imageLengthWithCustomFields = pointerBytesLength + IVTUtils.getCustomFieldsSizeDependingOnState(ivtPointer);

		// The buffer grows when the file is shorter than the final layout. Added bytes are zero.
		if (byteImage.capacity() < DEFAULT_GMAC_BYTES_SIZE + imageLengthWithCustomFields) {
			ByteBuffer tempPointerImage = byteImage;
			byteImage = ByteBuffer.allocate(DEFAULT_GMAC_BYTES_SIZE + imageLengthWithCustomFields);
			byteImage.put(tempPointerImage);
		}

		// checks if pointer contains custom fields and adds them to the buffer
		for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
			if (!customField.getCurrentDisableState().get()) {
				ByteBuffer customFieldBytes = customField.getBytesToWrite();
				// if the custom field does not have an offset value, we can not apply it on the
				// buffer OR the custom field does not have a size value
				// OR
				// custom field has no bytes to write, then we can not apply it on the pointer buffer
				if ((customField.getOffsetExpression().isEmpty() && customField.getOffset().isEmpty()) || customField.getSize().isEmpty() || customFieldBytes == null) {
					continue;
				}

				// Offsets are absolute indexes into the buffer, resolved against the pointer body
				// length. These puts do not move the buffer position.
				int customFieldOffset = customField.hasOffsetExpression() ? (int) IVTUtils.getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), pointerBytesLength) : customField.getOffsetValue();
				for (int i = 0; i < customField.getSizeValueInBytes(); i++) {
					byteImage.put((customFieldOffset + i), customFieldBytes.get(i));
				}
			}
		}

		// The GMAC is computed from a separately built image of the pointer, not from this buffer.
		byte[] gmacBytes = generateGmacBytes(ivtPointer);

		// Bytes past the GMAC end, such as leftover file content, are cut off so the capacity
		// matches the layout exactly.
		if (byteImage.capacity() > gmacBytes.length + imageLengthWithCustomFields) {
			ByteBuffer tempByteBuffer = ByteBuffer.allocate(gmacBytes.length + imageLengthWithCustomFields);
			byteImage.get(tempByteBuffer.array(), 0, gmacBytes.length + imageLengthWithCustomFields);
			byteImage = ByteBuffer.allocate(gmacBytes.length + imageLengthWithCustomFields);
			byteImage.put(tempByteBuffer);
		}

		// The GMAC is written and the pointer size updated only when the capacity matches exactly.
		// The array always has 16 bytes here.
		if (byteImage.capacity() == gmacBytes.length + imageLengthWithCustomFields) {
			for (int i = 0; i < DEFAULT_GMAC_BYTES_SIZE; i++) {
				byteImage.put(imageLengthWithCustomFields + i, gmacBytes[i]);
			}
			ivtPointer.setSize(imageLengthWithCustomFields + DEFAULT_GMAC_BYTES_SIZE);
		}
		return byteImage;
	}

	/**
	 * Add the GMAC bytes to the end of the input file image
	 * 
	 * @param inputFileSetting
	 * @param byteImage
	 * @return input file binary with GMAC bytes
	 */
	private static ByteBuffer addCustomFieldToInputFileBuffer(InputFileSetting inputFileSetting, ByteBuffer byteImage) {
		// The GMAC goes where the reserved space starts. For example, a 0x400-byte file with 0x10
		// reserved gets its GMAC at 0x3F0 and stays 0x400 bytes long.
		int imageLengthWithoutReservedSpace = (byteImage.capacity() - inputFileSetting.getReservedSpaceValue());

		if (byteImage.capacity() < DEFAULT_GMAC_BYTES_SIZE + imageLengthWithoutReservedSpace) {
			ByteBuffer tempInputFileImage = byteImage;
			byteImage = ByteBuffer.allocate(DEFAULT_GMAC_BYTES_SIZE + imageLengthWithoutReservedSpace);
			byteImage.put(tempInputFileImage);
		}

		// The GMAC is computed from the whole file on disk, including its reserved-space bytes.
		byte[] gmacBytes = generateGmacBytes(inputFileSetting);

		// Trailing bytes past the GMAC end are dropped, which happens when the reserved space is
		// larger than 16.
		if (byteImage.capacity() > gmacBytes.length + imageLengthWithoutReservedSpace) {
			ByteBuffer tempByteBuffer = ByteBuffer.allocate(gmacBytes.length + imageLengthWithoutReservedSpace);
			byteImage.get(tempByteBuffer.array(), 0, gmacBytes.length + imageLengthWithoutReservedSpace);
			byteImage = ByteBuffer.allocate(gmacBytes.length + imageLengthWithoutReservedSpace);
			byteImage.put(tempByteBuffer);
		}

		// The GMAC is written only when the buffer is exactly body plus GMAC.
		if (byteImage.capacity() == gmacBytes.length + imageLengthWithoutReservedSpace) {
			for (int i = 0; i < DEFAULT_GMAC_BYTES_SIZE; i++) {
				byteImage.put(imageLengthWithoutReservedSpace + i, gmacBytes[i]);
			}
		}
		return byteImage;
	}

	/**
	 * Builds a ByteBuffer which contains the pointers image with its custom fields. Used when binary input is required for GMAC generation
	 * 
	 * @param ivtPointer
	 * @return the binary input of the pointer image
	 */
	private static @Nullable ByteBuffer getBinaryInputForGmacGeneration(IVTPointer ivtPointer) {
		File pointerImageFile = new File(UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();

		ByteBuffer byteImage = IVTUtils.getByteImageFromFile(pointerImageFile);

		if (pointerSetting != null && byteImage != null) {
			ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();

			if (imageLengthSetting != null) {
				int imageLenSize = imageLengthSetting.getSizeValue();
				int imageLenOffset = imageLengthSetting.getOffsetValue();

				int imageLengthWithoutCustomFields = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset, imageLenSize);
				if (imageLengthSetting.includeReservedSpace()) {
					imageLengthWithoutCustomFields = imageLengthWithoutCustomFields - imageLengthSetting.getReservedSpaceValue();
				}

				return getCustomFieldBytesForPointer(ivtPointer, byteImage, imageLengthWithoutCustomFields);
			}
			else if (pointerSetting.getSignImage() != null) {
				return getCustomFieldBytesForPointer(ivtPointer, byteImage, byteImage.array().length);
			}
		}
		return null;
	}

	/**
	 * Create an array of custom fields that have to be applied on the pointer image
	 * 
	 * @param ivtPointer
	 * @param byteImage
	 * @return pointer binary with custom fields
	 */
	private static ByteBuffer getCustomFieldBytesForPointer(IVTPointer ivtPointer, ByteBuffer byteImage, int pointerBytesLength) {
		// size depends on whether the imported image already contains the custom fields
		int imageLengthWithCustomFields = 0;
		// An imported image that already contains custom fields counts all of them. Otherwise only
		// those that are currently enabled are counted.
		if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, ivtPointer)) {
			imageLengthWithCustomFields = pointerBytesLength + IVTUtils.getCustomFieldsSize(ivtPointer);
		}
		else {
			imageLengthWithCustomFields = pointerBytesLength + IVTUtils.getCustomFieldsSizeDependingOnState(ivtPointer);
		}

		ByteBuffer pointerImage = ByteBuffer.allocate(imageLengthWithCustomFields);

		// Copies min(target length, file length) bytes. The rest of the freshly allocated buffer
		// stays zero.
		if (imageLengthWithCustomFields < byteImage.array().length) {
			for (int i = 0; i < imageLengthWithCustomFields; i++) {
				pointerImage.put(i, byteImage.get(i));
			}
		}
		else {
			for (int i = 0; i < byteImage.array().length; i++) {
				pointerImage.put(i, byteImage.get(i));
			}
		}

		// checks if pointer contains custom fields and adds them to the buffer
		for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
			if (!customField.getCurrentDisableState().get()) {
				int customFieldOffset = -1;
				if (customField.hasOffsetExpression()) {
					customFieldOffset = (int) IVTUtils.getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), pointerBytesLength);
				}
				else {
					// Without an offset expression the fixed offset is used. Both forms are
					// absolute indexes into the image.
					customFieldOffset = customField.getOffsetValue();
				}

				ByteBuffer customFieldBuffer = customField.getBytesToWrite();
				if (customFieldBuffer != null) {
					for (int i = 0; i < customField.getSizeValueInBytes(); i++) {
						pointerImage.put((customFieldOffset + i), customFieldBuffer.get(i));
					}
				}
			}
		}
		return pointerImage;
	}

	/**
	 * Check if ADKP file is loaded
	 */
	public static boolean isAdkpFileLoaded() {
		boolean state = false;
		InputFileSetting adkpFile = getAdkpSetting();
		if (adkpFile != null && !adkpFile.getCurrentDisableState().get()) {
			// "N/A" means no key file has been selected.
			if (!adkpFile.getCurrentValue().equals("N/A")) {
				state = true;
			}
		}
		return state;
	}

	/**
	 * Collects the commands whose enable states currently evaluate to true, across all struct
	 * settings and in their order.
	 */
	private static List<CommandSetting> getAvailableCommandsList() {
		ArrayList<CommandSetting> commands = new ArrayList<>();
		for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents().getStructSettingList()) {
			CommandsTable commandsTable = structSetting.getCommandsTable();
			if (commandsTable != null) {
				for (CommandSetting command : commandsTable.getCommandsList()) {
					if (getCommandState(command)) {
						commands.add(command);
					}
				}
			}
		}
		return commands;
	}

	private static boolean getCommandState(CommandSetting command) {
		boolean enabled = true;
		// Every enable state is ANDed in, so a command with no enable states stays enabled. A
		// state applies as written when its condition value matches, and inverted otherwise.
		for (EnableStateSetting enableState : command.getEnableStatesList()) {
			String conditionField = enableState.getConditionField();
			List<String> possibleConditionValues = enableState.getConditionPossibleValues();
			String currentConditionValue = "";

			// The last struct holding the condition field decides the value. If no struct holds
			// it, "" is compared.
			for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents().getStructSettingList()) {
				ABaseComponentSetting conditionComponent = structSetting.getScalarComponentById(conditionField);
				if (conditionComponent instanceof BoolSetting) {
					currentConditionValue = ((BoolSetting) conditionComponent).getCurrentSelection() ? "true" : "false";
				}
				else if (conditionComponent instanceof EnumSetting) {
					currentConditionValue = ((EnumSetting) conditionComponent).getCurrentSelection();
				}
				else if (conditionComponent instanceof IntegerSetting) {
					// Integers are compared as lowercase hex with an "h" suffix, for example 26
					// becomes "1ah".
					currentConditionValue = Long.toHexString(((IntegerSetting) conditionComponent).getValueToWrite()) + "h";
				}
			}

			enabled &= BootUtils.isConditionStateAvailable(possibleConditionValues, currentConditionValue) ? enableState.getState() : !enableState.getState();
		}
		return enabled;
	}

	/**
	 * Provide Volkano version
	 * 
	 * @return the version, or an empty string if it could not be determined
	 */
	public static @Nullable String getVolkanoVersion() {

		// The dots are not escaped, so they match any character. Group 2 holds the version, for
		// example "1.2.3" from "Version: 1.2.3".
		Pattern VOLKANO_VERSION_REGEX = Pattern.compile("(Version: )(\\d*.\\d*.\\d*)");

		String version = "";

		// verify if the volkano file exists in the path defined in the environment
		Path volkanoUtilityPath = getVolkanoUtilityPath();
		File volkanoUtilityFile = volkanoUtilityPath.toFile();

		if (volkanoUtilityFile.exists()) { // if the volkano file is found
			// Built with the same backslash form as the GMAC command. The first token is converted
			// to the platform's separators below.
			List<String> commandArguments = getCommandArguments("{0}\\volkano_utils --version", volkanoUtilityPath);
			if (!commandArguments.isEmpty()) {
				// make sure we convert to paths to the right platform's directory separator
				String volkanoPath = UtilsFile.convertToOSPathFormat(commandArguments.get(VOLKANO_PATH_INDEX));
				commandArguments.set(VOLKANO_PATH_INDEX, volkanoPath);

				ProcessBuilder pb = new ProcessBuilder();
				Process process = null;
				pb.command(commandArguments);

				try {
					pb.directory(volkanoUtilityFile);
					pb.redirectErrorStream(true);
					process = pb.start();
					process.waitFor();

					if (process.exitValue() == 0) {
						try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
							Object[] lines = reader.lines().toArray();
							for (Object line : lines) {
								Matcher m = VOLKANO_VERSION_REGEX.matcher((String) line);
								if (m.find()) {
									version = m.group(2);
									break;
								}
							}
						}
					}
					else {
						LOGGER.log(Level.INFO, "[TOOL] 'Get volkano version' command failed. Exit code: " + process.exitValue());
					}
				}
				catch (IOException | InterruptedException e) {
					LOGGER.log(Level.WARNING, MessageFormat.format("[TOOL] Error while reading from file {0}", volkanoUtilityFile.getAbsolutePath()), e);
				}
				finally {
					if (process != null) {
						// Ensures the process is destroyed on every path, including failures.
						process.destroy();
					}
				}
			}
		}
		else {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Volkano file couldn't be found at: {0}", volkanoUtilityFile.getAbsolutePath()));
		}

		return version;
	}

	/**
	 * Provide ABaseComponentSetting enable state
	 * @param componentSetting
	 * @param volkanoVersion
	 * @return true/false
	 */
	public static boolean getStateDependingOnVolkanoVersion(ABaseComponentSetting componentSetting, @Nullable String volkanoVersion) {

		boolean state = true;

		String condExpr;
		String operator;
		String version;

		// Two-character operators come before "<" and ">" in the alternation so they match first.
		// Group 2 is the operator and group 8 the version.
		Pattern regex = Pattern.compile("(volkano_version)((>=)|(=)|(<=)|(<)|(>))(\\d*.\\d*.\\d*)");
		Matcher matcher;

		// When several enable states carry a version condition, the last one decides. An empty or
		// null detected version leaves the component enabled.
		for (EnableStateSetting enableState : componentSetting.getEnableStatesList()) {
			condExpr = enableState.getConditionExpression();
			matcher = regex.matcher(condExpr);
			if (matcher.find()) {
				operator = matcher.group(2);
				version = matcher.group(8);

				if ((volkanoVersion != null && !volkanoVersion.isEmpty()) && operator != null && version != null) {
					state = isMetComparisonCond(volkanoVersion, version, operator);
				}
			}
		}
		return state;
	}

	/**
	 * Compares major, then minor, then patch. For example, 2.1.0 > 2.0.9 is true, and 3.0.0 >
	 * 2.9.9 is decided by major alone. Unknown operators yield false.
	 */
	private static boolean isMetComparisonCond(String volkanoVersion, String conditionVersion, String operator) {

		int volkanoMajorValue, volkanoMinorValue, volkanoPatchValue;
		int versionMajorValue, versionMinorValue, versionPatchValue;
		volkanoMajorValue = BootUtils.getVersionComponentValue(volkanoVersion, "major");
		volkanoMinorValue = BootUtils.getVersionComponentValue(volkanoVersion, "minor");
		volkanoPatchValue = BootUtils.getVersionComponentValue(volkanoVersion, "patch");
		versionMajorValue = BootUtils.getVersionComponentValue(conditionVersion, "major");
		versionMinorValue = BootUtils.getVersionComponentValue(conditionVersion, "minor");
		versionPatchValue = BootUtils.getVersionComponentValue(conditionVersion, "patch");

		switch (operator) {
		case ">":
			if (volkanoMajorValue <= versionMajorValue) {
				if (volkanoMajorValue == versionMajorValue) {
					if ((volkanoMinorValue > versionMinorValue) || (volkanoMinorValue == versionMinorValue && volkanoPatchValue > versionPatchValue)) {
						return true;
					}
				}
				return false;
			}
			return true;
		case "<":
			if (volkanoMajorValue >= versionMajorValue) {
				if (volkanoMajorValue == versionMajorValue) {
					if ((volkanoMinorValue < versionMinorValue) || (volkanoMinorValue == versionMinorValue && volkanoPatchValue < versionPatchValue)) {
						return true;
					}
				}
				return false;
			}
			return true;
		case ">=":
			if (volkanoMajorValue <= versionMajorValue) {
				if (volkanoMajorValue == versionMajorValue) {
					if ((volkanoMinorValue > versionMinorValue) || (volkanoMinorValue == versionMinorValue && volkanoPatchValue >= versionPatchValue)) {
						return true;
					}
				}
				return false;
			}
			return true;
		case "<=":
			if (volkanoMajorValue >= versionMajorValue) {
				if (volkanoMajorValue == versionMajorValue) {
					if ((volkanoMinorValue < versionMinorValue) || (volkanoMinorValue == versionMinorValue && volkanoPatchValue <= versionPatchValue)) {
						return true;
					}
				}
				return false;
			}
			return true;
		case "=":
		case "==":
			if (volkanoMajorValue == versionMajorValue) {
				if (volkanoMinorValue == versionMinorValue) {
					if (volkanoPatchValue == versionPatchValue) {
						return true;
					}
				}
			}
			return false;
		case "!=":
			if (volkanoMajorValue == versionMajorValue) {
				if (volkanoMinorValue == versionMinorValue) {
					if (volkanoPatchValue == versionPatchValue) {
						return false;
					}
				}
			}
			else {
				return true;
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Provides the IV custom field if exists. Otherwise null is returned
	 * 
	 * @param memSegment
	 */
	private static @Nullable CustomFieldSetting getIvKey(MemorySegment memSegment) {
		for (CustomFieldSetting customField : memSegment.getCustomFields()) {
			// Returns the first custom field whose ID contains "iv" anywhere, in list order.
			if (customField.getId().contains(IV_STRING.toLowerCase())) {
				return customField;
			}
		}
		return null;
	}
}
