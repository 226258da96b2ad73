package com.ralvelor.swtools.quadspi.model;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.ArrayStructure;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRegister;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.binders.ATableDataBinder;
import com.ralvelor.swtools.quadspi.binders.BitfieldDataBinder;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.utils.QuadSPIStorageUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.xml.settings.GeneralParamsSetting;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIComponents;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;
import com.ralvelor.swtools.quadspi.xml.settings.RegistersTableSetting;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The wrapper class between the UI and real data.
 *
 */
public class QuadSPIImage {

	private static final Logger LOGGER = LogManager.getLogger(QuadSPIImage.class);

	private List<StructSetting> generalStructSettings;
	private List<RegisterDataBinder> allQuadSpiRegisters;
	private List<RegisterDataBinder> visibleRegisters;
	private List<QuadSPISequence> sequencesList;
	private Map<String, Long> defaultRegisterValues = new HashMap<>();

	/**
	 * Default constructor
	 */
	public QuadSPIImage() {
		generalStructSettings = new ArrayList<StructSetting>();
		allQuadSpiRegisters = new ArrayList<>();
		visibleRegisters = new ArrayList<>();
		sequencesList = new ArrayList<>();
	}

	/**
	 * Getter for the all QuadSPI Register list
	 *
	 * @return the allQuadSpiRegisters
	 */
	public List<RegisterDataBinder> getAllQuadSpiRegisters() {
		return allQuadSpiRegisters;
	}

	/**
	 * Getter for the generalStructSettings list.
	 *
	 * @return the generalStructSettings
	 */
	public List<StructSetting> getGeneralStructSettings() {
		return generalStructSettings;
	}

	/**
	 * Get QuadSPI image sequences list
	 *
	 * @return sequencesList
	 */
	public List<QuadSPISequence> getSequencesList() {
		return sequencesList;
	}

	/**
	 * Getter for Quad Xml Configuration objects
	 * 
	 * @return QuadSPI Xml configuration
	 */
	public QuadSPIConfiguration getQuadSpiXmlConfig() {
		return QuadSPIController.getInstance().getQuadSPIXmlConfig();

	}

	/**
	 * Getter for Quad Components objects
	 * 
	 * @return QuadSPI Component
	 */
	public QuadSPIComponents getQuadSpiComponents() {
		return getQuadSpiXmlConfig().getQuadSPIComponents();

	}

	/**
	 * Getter for Quad Header objects
	 * 
	 * @return QuadSPI Header
	 */
	public ImageHeader getHeaderSetting() {
		return getQuadSpiXmlConfig().getQuadSPIHeader();

	}

	/**
	 * Create general struct setting list
	 */
	public void createGeneralStructSettingsList() {
		generalStructSettings.clear();
		GeneralParamsSetting generalParamsSetting = getQuadSpiComponents().getGeneralParamsSetting();

		for (StructSetting structSetting : generalParamsSetting.getStructSettingsList()) {
			// The list holds the same struct objects as the components, so the reset below also
			// changes the components' structs.
			generalStructSettings.add(structSetting);
			/*
			 * Reset struct bit field values
			 */
			BootUtils.resetStructToInitialValues(structSetting);
			/*
			 * Update struct setting state based on the register value
			 */
			QuadSPIUtils.updateStructSettingDisableState(structSetting);
		}
	}

	/**
	 * Assign array structures to the array settings of the sequences that have none yet
	 */
	public void initializeArraySetting() {
		// get sequences setting from components
		List<StructSetting> structSettingsList = getQuadSpiComponents().getSequencesSetting().getStructSettingsList();
		for (StructSetting structSetting : structSettingsList) {
			// The sequence object serves only to reach its struct setting. Array structures are
			// set in place on the shared settings from the components.
			QuadSPISequence dataSequence = new QuadSPISequence(structSetting);

			StructSetting dataStruct = dataSequence.getStructSetting();

			// Loop to go through all data settings in Resource StructSetting
			for (ArraySetting arraySetting : dataStruct.getArraySettingList()) {
				if (arraySetting.getArrayStructure() == null) {
					ArrayStructure arrayStructure = QuadSPIUtils.getArrayStruct(arraySetting);
					if (arrayStructure != null) {
						arraySetting.setArrayStructure(arrayStructure);
					}
				}
			}
		}

	}

	/**
	 * Create data sequences list
	 */
	public void createQuadSPISequencesList() {
		sequencesList.clear();
		List<StructSetting> structSettingsList = getQuadSpiComponents().getSequencesSetting().getStructSettingsList();

		for (StructSetting structSetting : structSettingsList) {
			QuadSPISequence sequence = new QuadSPISequence(structSetting);
			sequencesList.add(sequence);
			// initializeArraySetting walks every sequence on each call. It only fills array
			// settings whose structure is null, so repeating it changes nothing already set.
			initializeArraySetting();
		}

	}

	/**
	 * Reload QuadSpi registers
	 */
	public void reloadQuadSpiRegisters() {
		/*
		 * Obtain the QuadSPI registers
		 */
		setQuadSpiRegisters(QuadSPIController.getInstance().getQuadSPIMcu().getRegisters(), true);

		// This must run after setQuadSpiRegisters(..., true), which has just replaced
		// allQuadSpiRegisters with the MCU list.
		for (RegisterDataBinder reg : allQuadSpiRegisters) {
			/*
			 * Reset the value in reset value format
			 */
			reg.setValue(reg.getValue(), NumberFormatter.formatHexadecimalWithHexaPrefix(
					UtilsText.safeString(NumberFormatValidator.toBinary("0x" + Long.toHexString(reg.getResetValue().get()), 32)), 8, true));

		}

		/*
		 * Update visible registers list based on the corresponding xml register setting
		 */
		updateVisibleRegisters();

		/*
		 * Reset Storage Quad Registers to their default values (read values from the xml)
		 */
		QuadSPIStorageUtils.resetStorageRegistersToDefaults();
	}

	/**
	 * Reload QSPI general settings
	 */
	public void reloadQuadSpiGeneralSettings() {
		for (StructSetting structSetting : generalStructSettings) {
			BootUtils.resetStructToInitialValues(structSetting);
		}
		updateGeneralParamsDisableState();
		/*
		 * Reset Storage Quad General Settings to their default values (read values from the xml)
		 */
		QuadSPIStorageUtils.resetStorageGeneralSettingsToDefaults();
	}

	/**
	 * Reload QuadSPI sequences list
	 */
	public void reloadQuadSpiSequencesList() {
		List<QuadSPISequence> seqList = getSequencesList();
		for (QuadSPISequence seq : seqList) {
			StructSetting structSetting = seq.getStructSetting();
			for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
				// Table data is cleared before the reset, so no rows from a previous load survive.
				arraySetting.getTableData().clear();
			}
			BootUtils.resetStructToInitialValues(structSetting);
		}
		/*
		 * Reset Storage Quad Data Sequences Settings to their default values (read values from the xml)
		 */
		QuadSPIStorageUtils.resetStorageDataSequencesToDefaults();

	}

	/**
	 * visibleRegisters getter
	 *
	 * @return the visibleRegisters
	 */
	public List<RegisterDataBinder> getVisibleRegisters() {
		return visibleRegisters;
	}
	
	/**
	 * Update the disable state of the bit field settings of all registers
	 */
	public void updateBitFieldSettingState(){
		boolean bitfieldsettingState;
		RegistersTableSetting tableSetting = getQuadSpiComponents().getRegistersTable();
		for (RegisterDataBinder quadSpiReg : allQuadSpiRegisters) {
			RegisterSetting registerSetting = tableSetting.getRegisterSettingByName(quadSpiReg.getName());
			if (registerSetting != null) {
				for(BitfieldDataBinder bitField : quadSpiReg.getBitfieldsList()){
					RegisterSetting.BitFieldSetting bitFieldSetting = registerSetting.getBitfieldSettingByName(bitField.getName());
					// Only bitfields that have a setting of the same name get a disable state.
					if(bitFieldSetting != null){
						bitfieldsettingState = QuadSPIUtils.isComponentDisabled(bitFieldSetting);
						bitFieldSetting.setCurrentDisableState(bitfieldsettingState);
					}
				}
			}
		}
	}
	/**
	 * Update visible QuadSPI register list
	 */
	public void updateVisibleRegisters() {
		// Clearing empties the list that earlier callers of getVisibleRegisters hold. A new list
		// is assigned afterward, so those callers do not see the rebuilt contents.
		visibleRegisters.clear();
		RegistersTableSetting tableSetting = getQuadSpiComponents().getRegistersTable();
		for (RegisterDataBinder quadSpiReg : allQuadSpiRegisters) {
			RegisterSetting registerSetting = tableSetting.getRegisterSettingByName(quadSpiReg.getName());
			// A register with no xml setting keeps its previous visibility flag.
			if (registerSetting != null) {
				quadSpiReg.setVisible(QuadSPIUtils.isComponentVisible(registerSetting));
			}
		}

		updateBitFieldSettingState();
		
		visibleRegisters = new ArrayList<>(allQuadSpiRegisters);
		visibleRegisters.removeIf(new Predicate<RegisterDataBinder>() {
			@Override
			public boolean test(RegisterDataBinder register) {
				return !register.isVisible().get();
			}
		});
	}

	/**
	 * Update the general params structs disable state
	 */
	public void updateGeneralParamsDisableState() {
		for (StructSetting structSetting : generalStructSettings) {
			QuadSPIUtils.updateStructSettingDisableState(structSetting);
		}
	}

	/**
	 * Import QuadSPI Image
	 *
	 * @param selectedFile
	 * @return
	 */
	public boolean importFromFile(File selectedFile) {
		boolean importSuccessful = false;

		// Display.getCurrent returns null off the UI thread. In that case dialogs are skipped and
		// only the boolean result reports failure.
		Display currentDisplay = Display.getCurrent();

		// If reading fails, data stays empty. The import then reports no success and shows a
		// dialog at most.
		byte[] data = new byte[0];
		try {
			data = Files.readAllBytes(Paths.get(selectedFile.getPath()));
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Error while reading from file ", e);
		}
		try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
			// Reads up to a certain number of bytes from this input stream into an array of bytes.
			final int isr = inputStream.read(data, 0, data.length);
			if (isr != -1) {
				ByteBuffer byteImage = ByteBuffer.wrap(data);
				assert byteImage != null;

				IsFileValidResult result = processBinaryInput(byteImage);
				if (result.isFileValid()) {
					importSuccessful = true;
				} else if (currentDisplay != null) {
					MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrTitle_InvalidSelectedFile, Messages.ErrMsg_InvalidSelectedFile);
				}
			} else {
				if (currentDisplay != null) {
					MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningAlertTitle, Messages.Msg_ImportEmptyFile);
				}
			}
		} catch (IOException err) {
			LOGGER.log(Level.WARNING, "Error while reading to file ", err);
		}

		return importSuccessful;
	}

	/**
	 * Export QuadSPI Image in binary format
	 * 
	 * @param selectedFile
	 */
	public void exportQuadSpiImageBinaryFormat(File selectedFile) {
		try {
			// try to create new file if it doesn't exist
			if (!selectedFile.exists() && !selectedFile.createNewFile()) {
				LOGGER.log(Level.WARNING, "Error creating new file ");
			}

			try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {

				outputStream.write(getBinary());
				outputStream.flush();
				/* mark as saved */
				QuadSPIController.getInstance().setSaved(true);
			} catch (IOException err) {
				LOGGER.log(Level.WARNING, "Error writing to file ", err);
			}
		} catch (IOException exception) {
			LOGGER.log(Level.WARNING, "Error while creating a new file during the QuadSPI image export ", exception);

		}

	}

	/**
	 * Export QuadSPI Image in C format
	 * 
	 * @param selectedFile
	 */
	public void exportQuadSpiImageInCFormat(File selectedFile) {

		// The file is opened and truncated before code generation runs. A failed generation
		// therefore leaves it empty.
		try (FileOutputStream fileOutputStream = new FileOutputStream(selectedFile)) {
			QuadSPIController.getInstance().requestRegenerateCode();
			AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(QuadSPIController.getInstance().getGeneratedCode());
			if (generationResult.wasSuccessful) {
				Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
				assert sourceFiles != null;
				for (ISourceFile source : sourceFiles) {
					// All generated source files are concatenated into this single UTF-8 file in
					// collection order.
					fileOutputStream.write(source.getAsString().getBytes(Charset.forName("UTF-8")));
					fileOutputStream.flush();
				}
			}
		} catch (IOException exception) {
			LOGGER.log(Level.WARNING, "Error while writing into the file", exception);
		}

	}

	/**
	 * Process binary input file
	 *
	 * @param byteImage
	 */
	protected IsFileValidResult processBinaryInput(ByteBuffer byteImage) {

		Display currentDisplay = Display.getCurrent();

		// Nothing is changed unless the header check passes at the header's offset and image
		// length. An invalid file leaves every setting and all storage untouched.
		IsFileValidResult result = BootUtils.isFileValid(getHeaderSetting(), byteImage, getHeaderSetting().getImageLengthValue(), null,
				getHeaderSetting().getOffsetValue(), 0);

		if (result.isFileValid()) {

			QuadSPIController.getInstance().getProblemsManager().clearAllProblems();

			/* Update QuadSPI General Params settings */
			for (StructSetting structSetting : generalStructSettings) {
				// Verify if struct General Settings are available in xml, otherwise reset them to default
				if (structSetting.getOffset().equals("") || structSetting.getSize().equals("")) {
					BootUtils.resetStructSettingToDefault(structSetting);
				} else {
					byte[] structBuffer = BootUtils.getStructSettingBytesFromByteImage(structSetting, byteImage);
					BootUtils.updateStructSettingFromBinary(structSetting, structBuffer);
				}

			}

			/* Update storage general settings */
			QuadSPIStorageUtils.updateQuadSpiGeneralSettings();

			/* Update components disable state */
			updateGeneralParamsDisableState();

			/* Update QuadSPI registers from binary image */
			updateVisibleRegisters();
			for (RegisterDataBinder registerBinder : visibleRegisters) {
				int registerOffset = registerBinder.getOffsetProperty().get();
				int registerSize = registerBinder.getSizeProperty().get();
				byte[] registerBuffer = BootUtils.getBufferFromByteImage(byteImage, registerOffset, registerSize);
				if (QuadSPIController.getInstance().getRegistersTableSetting().getByteOrder().equals("le")) {
					registerBuffer = NumberFormatter.convertEndianness(registerBuffer, registerSize, "le");
				}

				long registerValue = UctUtils.getLongValueFromByteArray(registerBuffer, 0, registerSize);

				/*
				 * Verify if the register value is reserved and set the reset value in case the value is reserved
				 */
				if (registerBinder.isValueReserved("0x" + Long.toHexString(registerValue))) {
					registerBinder.setValue(registerBinder.getValue(), "0x" + Long.toHexString(registerBinder.getResetValue().longValue()));
					String registerName = registerBinder.getName();

					if (currentDisplay != null) {
						MessageDialog.openInformation(
								currentDisplay.getActiveShell(), 
								Messages.ImportQuadSPIImg, 
								MessageFormat.format(UtilsText.safeString(Messages.Msg_ResetRegisterValue), registerName, registerName)
						);
					}
				} else {
					registerBinder.setValue(registerBinder.getValue(), "0x" + Long.toHexString(registerValue));
				}
			} // end for
			/*
			 * The register from AllQuadSpi registers List were updated. Remains to update Storage Quad Registers with
			 * the register updated value
			 */
			QuadSPIStorageUtils.updateStorageQuadSpiRegisters();

			/* Update data sequences */
			for (QuadSPISequence dataSequence : sequencesList) {
				StructSetting dataStructSetting = dataSequence.getStructSetting();
				int structOffset = dataStructSetting.getOffsetValue();
				int structSizeInBytes = dataStructSetting.getSizeValueInBytes();
				byte[] structBuffer = BootUtils.getBufferFromByteImage(byteImage, structOffset, structSizeInBytes);
				ByteBuffer endianBuffer = ByteBuffer.allocate(structSizeInBytes);
				// Each sequence struct is converted using its own byte order, not the registers
				// table's order.
				endianBuffer.put(NumberFormatter.convertEndianness(structBuffer, structSizeInBytes, dataStructSetting.getByteOrder()));

				for (ArraySetting arraySetting : dataStructSetting.getArraySettingList()) {

					// 0xFF is the same padding value getBinary uses for bytes no segment covers.
					BootUtils.updateArrayTableDataFromBinary(arraySetting, endianBuffer, (byte) 0xFF);

					QuadSPIStorageUtils.updateStorageArrayItems(arraySetting);

				}
			}
		}

		return result;

	}

	/**
	 * Get Binary
	 *
	 * @return byteImage
	 */
	public byte[] getBinary() {
		// The image starts as all 0xFF, so any byte no segment covers stays 0xFF. Each segment is
		// copied to its absolute address, so every segment address plus size must fit within the
		// header's image length, or the copy throws ArrayIndexOutOfBoundsException.
		byte[] imageBytes = new byte[getHeaderSetting().getImageLengthValue()];
		Arrays.fill(imageBytes, (byte) 0xFF);

		List<ImageSegment> imageSegments = new ArrayList<>(createQuadSpiImageSegments());

		// Segments arrive sorted by address, and the sort is stable. Where two segments overlap,
		// the one copied later wins. A segment with a null buffer leaves its range at 0xFF.
		for (ImageSegment imageSegment : imageSegments) {
			int imageSegOffset = imageSegment.getAddress();
			ByteBuffer imageSegBytes = imageSegment.getBufferToWrite();
			if (imageSegBytes != null) {
				for (int index = 0; index < imageSegment.getSize(); index++) {
					imageBytes[imageSegOffset + index] = imageSegBytes.get(index);
				}
			}

		}
		return imageBytes;

	}

	/**
	 * Create the QSPI image segments list, sorted by address
	 * 
	 * @return
	 */
	public List<ImageSegment> createQuadSpiImageSegments() {
		List<ImageSegment> imageSegments = new ArrayList<ImageSegment>();

		// Add the header image segment to the list
		ImageHeader imageHeader = getQuadSpiXmlConfig().getQuadSPIHeader();

		ImageSegment headerSegment = new ImageSegment(imageHeader.getId(), imageHeader.getOffsetValue(), imageHeader.getSizeValueInBytes(),
				ByteBuffer.wrap(imageHeader.getBufferToWrite()));
		imageSegments.add(headerSegment);

		ReservedSetting reservedSetting = getQuadSpiXmlConfig().getReservedSettings();

		// Add the reserved image segments to the list
		if (reservedSetting != null) {
			for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
				// Reserved spaces are always written as zeros, regardless of any stored value.
				byte[] reservedSpaceBuff = new byte[reservedSpace.getSizeValue()];
				Arrays.fill(reservedSpaceBuff, (byte) 0x0);

				ImageSegment reservedSpaceSegment = new ImageSegment(reservedSpace.getId(), reservedSpace.getOffsetValue(),
						reservedSpace.getSizeValue(), ByteBuffer.wrap(reservedSpaceBuff));
				imageSegments.add(reservedSpaceSegment);
			}
		}
		// Add the generalSettings image segments to the list
		for (StructSetting structSetting : getGeneralStructSettings()) {
			// The 0xFF argument is passed so bytes the struct leaves unset match the image
			// padding.
			byte[] structSettingBuffer = structSetting.getBufferToWrite((byte) 0xFF);
			ImageSegment structSettingSegment = new ImageSegment(structSetting.getId(), structSetting.getOffsetValue(),
					structSetting.getSizeValueInBytes(), ByteBuffer.wrap(structSettingBuffer));
			imageSegments.add(structSettingSegment);
		}

		// Add the required registers list to the list
		for (RegisterDataBinder regDataBinder : allQuadSpiRegisters) {

			int sizeInBytes = regDataBinder.getSizeProperty().get();
			ByteBuffer bufferToWrite = ByteBuffer.allocate(sizeInBytes);

			// If it is visible
			if (regDataBinder.isVisible().get()) {

				// Get the value in bytes
				if (NumberFormatValidator.isValidHexadecimal(regDataBinder.getValue())) {
					// Hex text is parsed with Long.decode, so it must fit in a signed long.
					// Decimal text is passed to getValueBytes as a string. Any other text makes
					// the register bytes all 0xFF.
					bufferToWrite.put(NumberFormatter.getValueBytes(BigInteger.valueOf(Long.decode(regDataBinder.getValue())), sizeInBytes));
				} else if (NumberFormatValidator.isValidDecimal(regDataBinder.getValue())) {
					bufferToWrite.put(NumberFormatter.getValueBytes(regDataBinder.getValue(), sizeInBytes));
				} else {
					Arrays.fill(bufferToWrite.array(), (byte) 0xff);
				}

				ByteBuffer endianBufferToWrite = ByteBuffer.allocate(sizeInBytes);
				// The value is written in one byte order and then converted to the registers
				// table's byte order. The read path in processBinaryInput reverses this only when
				// that order is "le".
				endianBufferToWrite.put(NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), sizeInBytes,
						getQuadSpiComponents().getRegistersTable().getByteOrder()));

				ImageSegment regImageSegment = new ImageSegment(regDataBinder.getName(), regDataBinder.getOffsetProperty().get(), sizeInBytes,
						endianBufferToWrite);
				imageSegments.add(regImageSegment);
			} else if (!existsVisibleRegisterAtOffset(regDataBinder.getOffsetProperty().get())) {
				Arrays.fill(bufferToWrite.array(), (byte) 0x0);

				ImageSegment regImageSegment = new ImageSegment(regDataBinder.getName(), regDataBinder.getOffsetProperty().get(), sizeInBytes,
						bufferToWrite);
				imageSegments.add(regImageSegment);
			}
		}

		// Add the QSPI sequences data image segments to the list
		for (QuadSPISequence dataSequence : sequencesList) {
			StructSetting dataSeqStruct = dataSequence.getStructSetting();

			ImageSegment dataSeqSegment = new ImageSegment(dataSeqStruct.getId(), dataSeqStruct.getOffsetValue(), dataSeqStruct.getSizeValueInBytes(),
					dataSequence.getBufferToWrite());
			imageSegments.add(dataSeqSegment);
		}

		// Add the Custom Field image segments to the list
		for (CustomFieldSetting customField : getQuadSpiXmlConfig().getCustomFields()) {
			ImageSegment customFieldSegment = new ImageSegment(customField.getId(), customField.getOffsetValue(), customField.getSizeValueInBytes(),
					customField.getBytesToWrite());
			imageSegments.add(customFieldSegment);
		}

		// Sort the imageSegments list by segment address
		imageSegments.sort(Comparator.comparing(ImageSegment::getAddress));

		return imageSegments;
	}

	/**
	 * Utility method to check if a visible register exists at the specified offset
	 *
	 * @param offset the specified offset
	 *
	 * @return true if a visible register exists at the specified offset, false otherwise
	 */
	private boolean existsVisibleRegisterAtOffset(int offset) {
		for (RegisterDataBinder currentReg : visibleRegisters) {
			if (offset == currentReg.getOffsetProperty().get()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set QSPI Registers with given value
	 * 
	 * @param registers register list
	 * @param shouldResetToDefault whether the registers are reset to their defaults
	 */
	public void setQuadSpiRegisters(List<RegisterDataBinder> registers, boolean shouldResetToDefault) {
		boolean uninitializedRegisters = false;
		StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
		// The passed list replaces the current one in four cases: nothing is loaded yet, a
		// different list arrives with no storage records, storage does not match the MCU
		// registers, or a reset is requested. Only a replacement marks the registers as
		// uninitialized.
		if (allQuadSpiRegisters.isEmpty()
				|| (!allQuadSpiRegisters.equals(registers) && stRecords == null)
				|| !QuadSPIUtils.storageRegisterMatchMcuRegister(registers, stRecords)
				|| shouldResetToDefault) {
			allQuadSpiRegisters = registers;
			uninitializedRegisters = true;
		}
		// Visibility must be current before the loop, because the loop handles hidden registers
		// differently.
		updateVisibleRegisters();

		for (RegisterDataBinder reg : allQuadSpiRegisters) {
			if (uninitializedRegisters && !reg.isVisible().get()) {
				String defaultRegVal = NumberFormatter.formatHexadecimalWithHexaPrefix(
						UtilsText.safeString(NumberFormatValidator.toBinary("0x" + Long.toHexString(0), 32)), 8, true);
				String resetRegVal = NumberFormatter.formatHexadecimalWithHexaPrefix(
						UtilsText.safeString(NumberFormatValidator.toBinary("0x" + Long.toHexString(reg.getResetValue().longValue()), 32)), 8, true);
				// This applies to a newly taken hidden register whose text equals zero in this
				// exact formatting and differs from its reset value. If storage exists but holds
				// no record for it, the register is moved to its reset value. The comparison is
				// textual, so the values must use the same formatting as in
				// reloadQuadSpiRegisters.
				if (reg.getValue().equals(defaultRegVal) && !reg.getValue().equals(resetRegVal) && stRecords != null) {
					StorageQuadSPIRegister stRegister = stRecords.getRegisterByName(reg.getName());
					if (stRegister == null) {
						reg.setValue(reg.getValue(), resetRegVal);
					}
				}
			}

			// When storage matches and no reset is requested, the default is taken from the
			// same-named register of the passed list. Otherwise it comes from the current
			// register. The map is keyed by name, so duplicate names keep the last value.
			if (QuadSPIUtils.storageRegisterMatchMcuRegister(registers, stRecords) && !shouldResetToDefault) {
				for (RegisterDataBinder register : registers) {
					if (register.getName().equals(reg.getName())) {
						defaultRegisterValues.put(reg.getName(), register.getResetValue().get());

					}
				}
			} else {
				defaultRegisterValues.put(reg.getName(), reg.getResetValue().get());
			}
		}
	}

	/**
	 * QuadSPI general settings setter
	 * 
	 * @param settings
	 */
	public void setQuadSpiGeneralSettings(List<StructSetting> settings) {
		generalStructSettings = settings;

	}

	/**
	 * Set Quadspi Sequences List
	 * 
	 * @param sequencesLst
	 */
	public void setSequencesList(List<QuadSPISequence> sequencesLst) {
		sequencesList = sequencesLst;
	}

	/**
	 * Get Map with Default Register Values
	 * 
	 * @return defaultRegisterValues
	 */
	public Map<String, Long> getDefaultRegisterValues() {
		return defaultRegisterValues;
	}

	/**
	 * Get Map with Not Visible Register Values
	 * 
	 * @return values
	 */
	public Map<String, String> getNotVisibleRegisterValues() {

		// Collectors.toMap throws IllegalStateException if two hidden registers share a name, and
		// NullPointerException if a value is null.
		return allQuadSpiRegisters.stream().filter(register -> !register.isVisible().get()) // Keep only registers
				// that are not visible
				.collect(Collectors.toMap(
						ATableDataBinder::getName, // Key: register name
						ATableDataBinder::getValue // Value: register value
				));
	}

	/**
	 * Get the QuadSPI image binary without the gmac, cmac and crc32c segments
	 * 
	 * @return
	 */
	public byte[] getHeaderAndDataBinary() {
		int size = 0;
		List<ImageSegment> imageSegments = new ArrayList<>(createQuadSpiImageSegments());
		// Obtain the region size
		for (ImageSegment imageRegion : imageSegments) {
			if ("gmac".equalsIgnoreCase(imageRegion.getName()) || "cmac".equalsIgnoreCase(imageRegion.getName()) || imageRegion.getName().contains("crc32c")) {
				size += imageRegion.getSize();
			}
		}
		// The excluded segments are gmac and cmac, matched case-insensitively, and any name
		// containing "crc32c", matched case-sensitively. Kept segments still use their absolute
		// addresses, so this fits only when every excluded segment lies past the last kept byte.
		// For example, a 0x1000-byte image with a 16-byte cmac at 0xFF0 yields 0xFF0 bytes.
		byte[] imageBytes = new byte[getHeaderSetting().getImageLengthValue() - size];
		Arrays.fill(imageBytes, (byte) 0xFF);
		try {

			for (ImageSegment imageSegment : imageSegments) {
				if (!"gmac".equalsIgnoreCase(imageSegment.getName()) && !"cmac".equalsIgnoreCase(imageSegment.getName())
						&& !(imageSegment.getName().contains("crc32c"))) {
					int imageSegOffset = imageSegment.getAddress();
					ByteBuffer imageSegBytes = imageSegment.getBufferToWrite();
					if (imageSegBytes != null) {
						for (int index = 0; index < imageSegment.getSize(); index++) {
							imageBytes[imageSegOffset + index] = imageSegBytes.get(index);
						}
					}
				}
			}

			return imageBytes;
		} catch (Exception ex) {
			LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
		}
		return imageBytes;
	}
}
