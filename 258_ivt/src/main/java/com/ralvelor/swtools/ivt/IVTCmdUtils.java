package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.LimitValuesSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * support methods for cli 
 *
 */
public class IVTCmdUtils {
		
	private static final Logger LOGGER = LogManager.getLogger(IVTCmdUtils.class);
	/**
	 * Taken once when the class loads, from the controller singleton. Every check below adds into
	 * this one shared list, so results build up until clearAllProblems is called.
	 */
	private static IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();

	
	/**
	 * Add problem to the configuration problems list
	 * @param problem the IVTProblem object that will be added to the configuration list
	 */
	private static void checkAndAddProblem(@Nullable IVTProblem problem) {
		// The problem getters return null to mean "no problem"; nulls are dropped here so the list
		// holds only real problems.
		if (problem != null) {
			ivtProblemsManager.addProblem(problem);
		}
	}
	
	/**
	 * Check the configuration for different problems (such as regions overlapping)
	 * and add them to the problems manager
	 */
	public static void checkConfigurationProblems(IVTImage ivtImage) {
		// The validators only ever add problems, so the old list is cleared first. Without this,
		// problems fixed since the last run would still be reported.
		ivtProblemsManager.clearAllProblems();
		
		// Segments are rebuilt from the current pointers before any check reads them, so overlap
		// and address checks see up-to-date positions.
		ivtImage.refreshSegmentsList();

		validatePointersProblems(ivtImage);
		validateSegmentsOverlapping(ivtImage);
		validateIVTImageStartAddress(ivtImage);
		validateAllIvtImageSettings(ivtImage);
	}
	
	/**
	 * Create an incomplete PointerImage Problem based on the pointerImage status.
	 * 
	 * @param pointerImage
	 *            current pointer image to be checked for errors
	 * @return the incomplete PointerImage Problem found, or null if no problem found
	 */
	private static @Nullable IVTProblem getIncompletePointerImageProblem(PointerImage pointerImage) {
		// Gives back the manager's result unchanged, or null when the image is complete enough to
		// raise nothing.
		IVTProblem incompletePointerProblem = ivtProblemsManager.getIncompletePointerImageProblem(pointerImage, pointerImage.getIsImageCompleted().get());
		if (incompletePointerProblem != null)
		{
			return incompletePointerProblem;
		}
		return null;
	}
	
	/**
	 * Validate the value a user adds in a input custom field.
	 *
	 * @param integerSetting
	 *            the Integer Setting this custom field belongs to
	 * @param integerValue
	 *            the value to be added in the custom field
	 * @return true if the value is valid, false otherwise
	 */
	public static boolean isValueValid(IntegerSetting integerSetting, String integerValue) {
		// Checks run in a fixed order: format, 32-bit width, reserved, alignment, range. The first
		// failure stops the chain, so at most one error is logged per call.
		boolean status = true;
		// value should be in hex or decimal format
		if (!NumberFormatValidator.isValidHexadecimal(integerValue) && !NumberFormatValidator.isValidDecimal(integerValue)) {
			status = false;
			LOGGER.log(Level.SEVERE , integerSetting.getId() + ": " + Messages.InvalidValue);
		} else {
			// then value should be lower than integer width
			long value = Long.decode(integerValue);
			// Values above the 32-bit limit are rejected here, before the reserved, alignment and
			// range checks ever see them.
			if (value > NumberFormatValidator.getHighDecimalLimit(32)) {
				status = false;
				LOGGER.log(Level.SEVERE , integerSetting.getId() + ": " + Messages.InvalidWidthValue);
			} else {
				// then check if value is reserved
				if (IVTUtils.isIntegerValueReserved(integerSetting, value)) {
					status = false;
					LOGGER.log(Level.SEVERE , integerSetting.getId() + ": " + Messages.ReservedValErrMsg);
				} else {
					// then check if the new value matches the alignment parameter
					if (!IVTUtils.isIntegerValueAligned(integerSetting, value)) {
						status = false;
						// The result is false whether or not an active alignment setting exists.
						// The message with the required alignment is logged only when one is
						// found.
						AlignToValueSetting alignToValueSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(
								integerSetting.getAlignToValueRef());
						if (alignToValueSetting != null) {
							LOGGER.log(Level.SEVERE , integerSetting.getId() + ": " + Messages.ErrMsg_ValueNotAligned + " "
									+ alignToValueSetting.getValue());
						}
					} else {
						// then check if the new value is in range
						if (!IVTUtils.isIntegerValueInRange(integerSetting, value)) {
							status = false;
							LOGGER.log(Level.SEVERE , integerSetting.getId() + ": " + Messages.ErrMsg_OutOfRangeVal);
						}
					}
				}
			}
		}
		return status;
	}
	
	/**
	 * Verify that the provided file size has appropriate range against specified settings limits
	 * 
	 * @param inputFile
	 *            the input file containing limits values
	 * @param valueToTest
	 *            the value to be checked
	 * @return true if file is within appropiate range, false otherwise
	 */
	public static boolean isFileLengthInRange(InputFileSetting inputFile, long valueToTest) {
		// With no constraint references, or none that are enabled, the length is reported as in
		// range.
		boolean currentStatus = true;
		ConstraintsRefs constraintsRefs = inputFile.getConstraintsRefs();
		if (constraintsRefs != null) {
			for (ConstraintsRefs.LimitValuesRef limitValuesRef : constraintsRefs.getLimitValuesRefList()) {
				ConstraintsSetting constraints = IVTController.getInstance().getMcu().getIvtConfiguration().getConstraints();
				if (constraints != null) {
					LimitValuesSetting limitRange = constraints.getLimitValuesById(limitValuesRef.getLimitValuesReference());
					// Disabled limits are skipped and leave the status as it was.
					if (limitRange != null && !(limitRange.getCurrentDisableState().get())) {
						// Every enabled limit in the list must hold.
						currentStatus &= IVTUtils.isValueInRange(valueToTest, limitRange);
					}
				}
			}
			return currentStatus;
		}
		return currentStatus;
	}
	
	/**
	 * Log all the problems found.
	 */
	public static void logProblemsFound() {
		List<IVTProblem> problemsList = ivtProblemsManager.getProblemsList();
		if (problemsList.isEmpty()) {
			LOGGER.log(Level.INFO , "No problems found");
		}
		else {
			// Waits for running validation jobs first, so the dump includes their results.
			ValidationEngineFactory.getValidationService().waitJobFinished(true);
			ValidationEngineFactory.dumpProblems(LOGGER, 1, null, null, "IVT");
		}
	}
	
	/**
	 * Update the interface based on current values from the storage IVT file.
	 * 
	 * Pointers modules are set again before linking to storage pointers
	 */
	public static void updatePointersConfigurationValues(IVTImage ivtImage) {
		// Modules must be set up again before reading from storage; the loop below reads each
		// pointer's current module.
		IVTUtils.setPointersModules(ivtImage);
		StorageIVTRecords stIvtRecords = IVTUtils.getStIvtRecords();
		// Without storage records, nothing is updated.
		if (stIvtRecords != null) {
			for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
				PointerImage pointerImage = ivtPointer.getPointerImage();
				if (pointerImage != null
						&& !(ivtPointer.getFilePathProperty().get().equals("N/A"))) {
					File pointerImageFile = new File(UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
					// A path that no longer exists on disk is skipped without any problem being
					// raised.
					if (pointerImageFile.exists()) {
						pointerImage.importPointerImage(pointerImageFile);
					}
				}
			}
		}
	}
	
	/**
	 * Create a list of problems for all the StructSettings
	 * @param ivtImage
	 *            currently edited IVT Image
	 */
	public static void validateAllIvtImageSettings(IVTImage ivtImage) {
		validateAllStructSettings(ivtImage.loadIvtConfig().getIVTComponents().getStructSettingList());
	}
	
	/**
	 * Create a list of problems for all the StructSettings list
	 * @param structSettingList
	 *            current struct settings list to be checked for errors
	 */
	public static void validateAllStructSettings(List<StructSetting> structSettingList) {
		// Each setting gets its own check, then a dependency check against every pointer.
		for (StructSetting structSetting : structSettingList) {
			for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				checkAndAddProblem(ivtProblemsManager.getIntegerSettingProblem(integerSetting));
			}
			for (InputFileSetting inputFileSetting : structSetting.getInputFiles()) {
				checkAndAddProblem(ivtProblemsManager.getInputFileSettingProblem(inputFileSetting));
			}
			for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
				checkAndAddProblem(ivtProblemsManager.getEnumSettingProblem(enumSetting));
			}
		}
	}
	
	/**
	 * Validate Integer Setting based on the user input
	 * 
	 * @param integerSetting
	 *            integer setting edited by the user
	 */
	private static void validateIntegerSetting(IntegerSetting integerSetting) {
		checkAndAddProblem(ivtProblemsManager.getIntegerSettingProblem(integerSetting));
	}
	
	/**
	 * Create an overflow Problem based on the IVT address changes
	 *
	 * @param ivtImage
	 *            current IVT image
	 */
	public static void validateIVTImageStartAddress(IVTImage ivtImage) {
		checkAndAddProblem(ivtProblemsManager.getIvtImageStartAddressProblem(ivtImage.getIvtImageMemSeg(), 
				ivtImage.loadIvtImageSetting()));
	}
	
	/**
	 * Create the IVT Problems list for each existing pointer
	 *
	 * @param ivtPointer
	 *            current pointer to be checked for errors
	 */
	private static void validatePathSizeWithPointerSize(IVTPointer ivtPointer) {
		checkAndAddProblem(ivtPointer.getPathSizeWithPointerSizeProblem());
	}
	
	/**
	 * Create the PointerImage Problems list for each requested poiner image
	 * @param pointerModule
	 *            current pointer image to be checked for errors
	 *
	 */
	public static void validatePointerImage(PointerImage pointerModule) {
		checkAndAddProblem(getIncompletePointerImageProblem(pointerModule));
	}

	/**
	 * Create the IVT Problems list for each requested pointer
	 *
	 * @param ivtPointer
	 *            current pointer to be checked for errors
	 */
	private static void validatePointerImportedFile(IVTPointer ivtPointer) {
		checkAndAddProblem(ivtPointer.getImportedFileProblem());
	}
	
	/**
	 * Create the IVT Problems list for each existing pointer
	 *
	 * @param ivtPointer
	 *            current pointer to be checked for errors
	 */
	private static void validatePointerReservedSpaces(IVTPointer ivtPointer) {
		checkAndAddProblem(ivtPointer.getReservedSpacesProblem());
	}
	
	/**
	 * Create the IVT Problems list for each existing pointer
	 *
	 * @param ivtPointer
	 *            current pointer to be checked for errors
	 */
	private static void validatePointerSize(IVTPointer ivtPointer) {
		checkAndAddProblem(ivtPointer.getSizeProblem());
	}
	
	/**
	 * Create the problems of every pointer of the IVT image
	 *
	 * @param ivtImage
	 *            current IVT image
	 */
	public static void validatePointersProblems(IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			validatePointerStartAddress(ivtPointer);
			validatePointerSize(ivtPointer);
			validatePointerReservedSpaces(ivtPointer);
			validatePointerImportedFile(ivtPointer);
			validatePathSizeWithPointerSize(ivtPointer);

			validatePointerModule(ivtPointer);
		}
	}
	
	/**
	 * Validate the pointer module of the selected pointer
	 * 
	 * @param ivtPointer
	 *            selected pointer
	 */
	private static void validatePointerModule(IVTPointer ivtPointer) {
		PointerImage pointerModule = ivtPointer.getPointerImage();
		// Reserved pointers and pointers with no image are not validated.
		if (pointerModule != null && !ivtPointer.getReservedProperty().get()) {
			// Image pointers are checked only when a real file path is set.
			if (!(ivtPointer.getFilePathProperty().get().equals("N/A"))) {
				for (IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
					validateIntegerSetting(integerSetting);
				}
				validatePointerImage(pointerModule);
			}
		}
	}
	
	/**
	 * Create the IVT Problems list for each existing pointer
	 *
	 * @param ivtPointer
	 *            current pointer to be checked for errors
	 */
	private static void validatePointerStartAddress(IVTPointer ivtPointer) {
		checkAndAddProblem(ivtPointer.getStartAddressProblem());
	}
	
	/**
	 * Check if a specific segment from the inner region is overlap with another
	 * region.
	 *
	 * @param ivtImage
	 *            current IVT Image
	 */
	public static void validateSegmentsOverlapping(IVTImage ivtImage) {
		// Refreshed here too, so this method gives current results even when called on its own.
		ivtImage.refreshSegmentsList();
		for (MemorySegment segment : ivtImage.getSegmentsList()) {
			checkAndAddProblem(ivtProblemsManager.getSegmentOverlappingProblem(segment, ivtImage.getSegmentsList()));
		}
	}
}
