/*
 * Validates an IVT image, its pointers, memory segments and structure settings, and collects every
 * problem found in one problems manager taken from the IVTController singleton.
 * checkConfigurationProblems is the entry point: it clears the manager, refreshes the segment
 * list, then runs the pointer, overlap, start-address, struct-setting and custom-field checks in
 * that order. Each check adds its non-null problems through checkAndAddProblem, and
 * logProblemsFound later reports what the manager holds. Separate helpers check a raw integer
 * string or a file length against a setting's constraints, and reload pointer modules from storage
 * records and image files.
 */
package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IVTCmdUtils {

	private static final Logger LOGGER                    = LogManager.getLogger(IVTCmdUtils.class);
	/**
	 * Fetched once when the class is initialised, so every method here adds to and clears this
	 * same manager instance.
	 */
	private static IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();

	/**
	 * adds the problem to the problem manager if it is present
	 *
	 * @param problem
	 *            - IVTProblem
	 */
	private static void checkAndAddProblem(final @Nullable IVTProblem problem) {
		// The problem getters passed in here return null when their check passes, so null is
		// skipped and callers never need to test for it.
		if (problem != null) {
			ivtProblemsManager.addProblem(problem);
		}
	}

	/**
	 * Check configuration problems for IVT components based on the input model.
	 *
	 * @param ivtImage
	 *            IVT image to check problems for
	 */
	public static void checkConfigurationProblems(final IVTImage ivtImage) {
		// Clearing first means the run reports only this pass's problems; without it, problems
		// from an earlier check would stay alongside the new ones.
		ivtProblemsManager.clearAllProblems();
		ivtImage.refreshSegmentsList();
		validatePointersProblems(ivtImage);
		validateSegmentsOverlapping(ivtImage);
		validateIVTImageStartAddress(ivtImage);
		validateAllIvtImageSettings(ivtImage);
		validateCustomFieldSettings(ivtImage);
	}

	/**
	 * Adds the configuration required problems of every pointer that depends on the input setting.
	 */
	private static void checkSettingDependencyWithPointers(final ABaseComponentSetting componentSetting) {
		// Uses the controller's current image rather than a passed-in one; when no image is
		// loaded, no dependency problem is added.
		final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
				IVTCmdUtils.checkAndAddProblem(ivtProblemsManager.getConfigurationRequiredProblem(ivtPointer, componentSetting));
			}
		}
	}

	/**
	 * validate the pointer image by specifying if the imported image is complete or not
	 */
	private static @Nullable IVTProblem getIncompletePointerImageProblem(final PointerImage pointerImage) {
		// Passes the image's completeness flag to the manager and returns its result unchanged,
		// which is null when no problem is reported.
		IVTProblem incompletePointerImagePr = ivtProblemsManager.getIncompletePointerImageProblem(pointerImage, pointerImage.isImageComplete());
		if (incompletePointerImagePr != null) {
			return incompletePointerImagePr;
		}
		return null;
	}

	/**
	 * Returns true only if the text parses as hexadecimal or decimal and then passes the width,
	 * reserved, alignment and range checks in that order; the first failing check logs one SEVERE
	 * message and the rest are not tried. Example: "0x100" decodes to 256, and if the active
	 * alignment value is 0x200 the not-aligned message with 0x200 is logged and false is returned.
	 */
	public static boolean isValueValid(final IntegerSetting integerSetting, final String integerValue) {
		boolean status = true;
		if (!NumberFormatValidator.isValidHexadecimal(integerValue) && !NumberFormatValidator.isValidDecimal(integerValue)) {
			status = false;
			LOGGER.log(Level.SEVERE, integerSetting.getId() + ": " + Messages.InvalidValue);
		}
		else {
			// Long.decode accepts both the "0x" prefixed and plain decimal forms the validators
			// allowed, so "0x1F" gives 31.
			final long value = Long.decode(integerValue);

			// Rejects anything above the limit the validator gives for a 32-bit width.
			if (value > NumberFormatValidator.getHighDecimalLimit(32L)) {
				status = false;
				LOGGER.log(Level.SEVERE, integerSetting.getId() + ": " + Messages.InvalidWidthValue);
			}
			else if (IVTUtils.isIntegerValueReserved(integerSetting, value)) {
				status = false;
				LOGGER.log(Level.SEVERE, integerSetting.getId() + ": " + Messages.ReservedValErrMsg);
			}
			else if (!IVTUtils.isIntegerValueAligned(integerSetting, value)) {
				status = false;
				// The alignment value is appended only when a setting is found for the active
				// reference; otherwise false is returned with no log line.
				AlignToValueSetting alignToValueSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(integerSetting.getAlignToValueRefs());
				if (alignToValueSetting != null) {
					LOGGER.log(Level.SEVERE, integerSetting.getId() + ": " + Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue());
				}
			}
			else if (!IVTUtils.isIntegerValueInRange(integerSetting, value)) {
				status = false;
				LOGGER.log(Level.SEVERE, integerSetting.getId() + ": " + Messages.ErrMsg_OutOfRangeVal);
			}
		}
		return status;
	}

	/**
	 * Checks if the input file is respecting the file length constrains
	 * @param inputFile - InputFileSetting
	 * @param valueToTest -long
	 * @return boolean
	 */
	public static boolean isFileLengthInRange(final InputFileSetting inputFile, final long valueToTest){
		// Starts true and ANDs in each enabled limit range, so the length must fit all of them;
		// with no constraint references, no constraints setting, or only disabled ranges, the
		// length is accepted.
		boolean currentStatus = true;
		final ConstraintsRefs constraintsRefs = inputFile.getConstraintsRefs();
		if (constraintsRefs != null) {
			for (final ConstraintsRefs.LimitValuesRef limitValuesRef : constraintsRefs.getLimitValuesRefList()) {
				final ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
				if (constraints != null) {
					final LimitValuesSetting limitRange =
							constraints.getLimitValuesById(limitValuesRef.getLimitValuesReference());
					// Unknown references and disabled ranges are skipped instead of failing the
					// check.
					if (limitRange != null && !limitRange.getCurrentDisableState().get()) {
						currentStatus = currentStatus && BootUtils.isValueInRange(valueToTest, limitRange);
					}
				}
			}
		}
		return currentStatus;
	}


	/**
	 * Log all problems detected for a specific operation.
	 */
	public static void logProblemsFound(final String operation) {
		final List<IVTProblem> problemsList = ivtProblemsManager.getProblemsList();
		// With an empty list only an info line is written and no dump is made.
		if (problemsList.isEmpty()) {
			LOGGER.log(Level.INFO, "No problems found");
		} else {

			LOGGER.severe(new StringBuilder("There are problems detected while executing the command: ").append(operation).toString());
			// Blocks until the validation service's job finishes before dumping problems to the
			// logger, so the dump is not taken while validation is still running.
			ValidationEngineFactory.getValidationService().waitJobFinished(true);
			ValidationEngineFactory.dumpProblems(LOGGER, 2,
					null, null, null);
		}
	}


	/**
	 * Updates the pointers with the values from the storage records. Pointer images are imported
	 * again from their file if it exists, pointer configurations are updated from the storage
	 * records and their integer settings enable state is refreshed.
	 */
	public static void updatePointersConfigurationValues(final IVTImage ivtImage) {
		// Modules are assigned first so getPointerModule below returns the module that gets
		// refreshed.
		IVTUtils.setPointersModules(ivtImage);
		final StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		// Without storage records no pointer is updated, although the modules were already set
		// above.
		if (stIvtRecords != null) {
			for (final IVTPointer ivtPointer : ivtImage.getPointersList()) {
				final APointerModule pointerModule = ivtPointer.getPointerModule();
				// A path of "N/A" means the pointer image has no file; such images, and those
				// whose file is missing on disk, keep their current content.
				if ((pointerModule instanceof PointerImage) && !ivtPointer.getFilePathProperty().get().equals("N/A")) {
					final PointerImage pointerImage = (PointerImage)pointerModule;
					// safeString guards the property value before it is used to build the File.
					final File pointerImageFile = new File(UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
					if (pointerImageFile.exists()) {
						pointerImage.importPointerImage(pointerImageFile);
					}
				}
				else if (pointerModule instanceof PointerConfiguration) {
					// The reserved state is updated before values are loaded from storage, and the
					// integer settings' enable state is recomputed last, once the loaded values
					// are in place.
					StorageIVTUtils.updateSysImgReservedState(ivtPointer, (PointerConfiguration)pointerModule, false);
					StorageIVTUtils.updatePointerConfigurationFromStorage((PointerConfiguration)pointerModule, stIvtRecords);
					((PointerConfiguration)pointerModule).updateIntegerSettingsEnState();
				}
			}
		}
	}

	/**
	 * validate one by one all the structure settings (Enum/Integer/InputFile)
	 *
	 * @param ivtImage
	 *            IVTImage
	 */
	public static void validateAllIvtImageSettings(final IVTImage ivtImage) {
		// Delegates to the structure settings held by the image's IVT components.
		validateAllStructSettings(ivtImage.getIvtConfig().getIVTComponents().getStructSettingList());
	}

	/*
	 * Validate all structure enum/integer/inputfile settings from the provided list
	 */
	public static void validateAllStructSettings(final List<StructSetting> structSettingList) {
		// Enable states are refreshed first so the problem getters below see each setting's
		// current enabled or disabled state.
		IVTUtils.updateAllSettingsEnState();
		for (final StructSetting structSetting : structSettingList) {
			// For each setting the own problem is added, then a configuration-required problem per
			// pointer of the controller's image, so the lookups grow as settings times pointers.
			for (final IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				IVTCmdUtils.checkAndAddProblem(ivtProblemsManager.getIntegerSettingProblem(integerSetting));
				IVTCmdUtils.checkSettingDependencyWithPointers(integerSetting);
			}
			for (final InputFileSetting inputFileSetting : structSetting.getInputFiles()) {
				IVTCmdUtils.checkAndAddProblem(ivtProblemsManager.getInputFileSettingProblem(inputFileSetting));
				IVTCmdUtils.checkSettingDependencyWithPointers(inputFileSetting);
			}
			for (final EnumSetting enumSetting : structSetting.getEnumSettingList()) {
				IVTCmdUtils.checkAndAddProblem(ivtProblemsManager.getEnumSettingProblem(enumSetting));
				IVTCmdUtils.checkSettingDependencyWithPointers(enumSetting);
			}
		}
	}

	public static void validateAdkpFileSetting(){
		// The ADKP setting may be absent, in which case nothing is checked or added.
		final InputFileSetting adkpSetting = GenerateGmacUtils.getAdkpSetting();
		if (adkpSetting != null){
			IVTCmdUtils.checkAndAddProblem(ivtProblemsManager.getInputFileSettingProblem(adkpSetting));
			IVTCmdUtils.checkSettingDependencyWithPointers(adkpSetting);
		}
	}

	/**
	 * Adds the existing custom field problems of the pointer
	 *
	 */
	public static void validateCustomFieldSettings(final IVTPointer ivtPointer) {
		// Null entries in the pointer's list are skipped by checkAndAddProblem.
		for(IVTProblem customFieldProblem : ivtPointer.getCustomFieldsProblems()) {
			checkAndAddProblem(customFieldProblem);
		}
	}

	/**
	 * Used by validatePointerModule for each integer setting of a pointer's module.
	 */
	private static void validateIntegerSetting(final IntegerSetting integerSetting) {
		IVTCmdUtils.checkAndAddProblem(ivtProblemsManager.getIntegerSettingProblem(integerSetting));
	}


	public static void validateIVTImageStartAddress(final IVTImage ivtImage) {
		// Checks the IVT image's own memory segment against the image setting's start address
		// rules.
		checkAndAddProblem(ivtProblemsManager.getIvtImageStartAddressProblem(ivtImage.getIvtImageMemSeg(), ivtImage.getIvtImageSetting()));
	}

	/**
	 * Validate if the pointer data overlaps with the data imported in case its a pointer image.
	 *
	 */
	private static void validatePathSizeWithPointerSize(final IVTPointer ivtPointer) {
		// The pointer computes this problem itself; a null result adds nothing.
		checkAndAddProblem(ivtPointer.getPathSizeWithPointerSizeProblem());
	}

	/**
	 * check if image is imported and if the image was completely imported
	 */
	public static void validatePointerImage(final PointerImage pointerModule) {
		// Two separate problems can come from one image: one from the image itself and one for
		// incomplete import.
		checkAndAddProblem(pointerModule.getPointerImageProblem());
		checkAndAddProblem(getIncompletePointerImageProblem(pointerModule));
	}

	private static void validatePointerImportedFile(final IVTPointer ivtPointer) {
		// Added from the pointer's own imported-file check, null when there is no problem.
		checkAndAddProblem(ivtPointer.getImportedFileProblem());
	}

	/**
	 * check if the start address overlaps with the rom reserved spaces
	 */
	private static void validatePointerReservedSpaces(final IVTPointer ivtPointer) {
		// The pointer decides the overlap with reserved spaces; this only forwards the result.
		checkAndAddProblem(ivtPointer.getReservedSpacesProblem());
	}

	private static void validatePointerSize(final IVTPointer ivtPointer) {
		// Forwards the pointer's own size problem, if any.
		checkAndAddProblem(ivtPointer.getSizeProblem());
	}

	public static void validatePointersProblems(final IVTImage ivtImage) {
		// Every pointer gets all six checks in the same fixed order, each adding its problem
		// independently of the others.
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			validatePointerStartAddress(ivtPointer);
			validatePointerSize(ivtPointer);
			validatePointerReservedSpaces(ivtPointer);
			validatePointerImportedFile(ivtPointer);
			validatePathSizeWithPointerSize(ivtPointer);
			validatePointerModule(ivtPointer);
		}
	}

	private static void validatePointerModule(final IVTPointer ivtPointer) {
		final APointerModule pointerModule = ivtPointer.getPointerModule();
		// Pointers with no module or marked reserved skip module checks, though the earlier
		// pointer checks in validatePointersProblems have already run for them.
		if ( pointerModule == null || ivtPointer.isReserved()) {
			return;
		}
		// An image pointer whose path is "N/A" gets no integer or image validation, while a
		// configuration module's integer settings are always validated.
		if ((pointerModule instanceof PointerImage)  && !ivtPointer.getFilePathProperty().get().equals("N/A")) {
			for (final IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
				validateIntegerSetting(integerSetting);
			}
			validatePointerImage((PointerImage)pointerModule);
		}
		else if (pointerModule instanceof PointerConfiguration) {
			for (final IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
				validateIntegerSetting(integerSetting);
			}
		}
	}

	private static void validatePointerStartAddress(final IVTPointer ivtPointer) {
		// Forwards the pointer's start address problem, null when the address is accepted.
		checkAndAddProblem(ivtPointer.getStartAddressProblem());
	}

	/**
	 * validate all segments for overlapping
	 */
	public static void validateSegmentsOverlapping(final IVTImage ivtImage) {
		// Refreshing here lets this method be called on its own; when run from
		// checkConfigurationProblems the list is refreshed a second time.
		ivtImage.refreshSegmentsList();
		for (final MemorySegment segment : ivtImage.getSegmentsList()) {
			// Each segment is checked in turn, and the manager decides whether it overlaps another
			// one.
			checkAndAddProblem(ivtProblemsManager.getSegmentOverlappingProblem(segment));
		}
	}

	/**
	 * Adds the existing custom field problems of the IVT image and of all its pointers
	 *
	 */
	public static void validateCustomFieldSettings(final IVTImage ivtImage) {
		// Adds the image segment's custom field problems first, then those of every pointer, doing
		// for all pointers what the single-pointer overload does for one.
		for(IVTProblem customFieldProblem : ivtImage.getIvtImageMemSeg().getCustomFieldsProblems()) {
			checkAndAddProblem(customFieldProblem);
		}
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			for(IVTProblem customFieldProblem : ivtPointer.getCustomFieldsProblems()) {
				checkAndAddProblem(customFieldProblem);
			}
		}
	}

}
