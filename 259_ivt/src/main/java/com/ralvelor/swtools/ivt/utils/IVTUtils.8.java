package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * IVT utilities: helpers for checking custom fields, reserved segments,
 * expression evaluation and custom field generation.
 */
public class IVTUtils {

	private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);
	
	/* regular expressions for the functions used inside value expressions */
	private static final Pattern GET_START_ADDR_EXPR_REGEX = Pattern.compile("(getStartAddress)\\((.*)\\)",
			Pattern.MULTILINE);

	/**
	 * The greedy ".*" runs to the last closing parenthesis in the text. For example,
	 * "getEndAddress(a) (x)" yields the id "a) (x".
	 */
	private static final Pattern GET_END_ADDR_EXPR_REGEX = Pattern.compile("(getEndAddress)\\((.*)\\)",
			Pattern.MULTILINE);
		
	/**
	 * The pattern includes the "!", so a plain "isReserved(x)" without negation does not match.
	 */
	private static final Pattern IS_NOT_RESERVED_EXPR_REGEX = Pattern.compile("(!isReserved)\\((.*)\\)",
			Pattern.MULTILINE);
	
	private static final Pattern IS_EMPTY_EXPR_REGEX = Pattern.compile("(isEmpty)\\((.*)\\)",
			Pattern.MULTILINE);
	
	
	/**
	 * Check if the imported image of the pointer already contains the custom
	 * fields, based on the expected size of the image.
	 * 
	 * @param byteImage  the imported image bytes.
	 * @param ivtPointer the IVT pointer.
	 * @return true if the custom fields are part of the imported image, false
	 *         otherwise.
	 */
	public static boolean existsCustomFieldsInImportedImage(final ByteBuffer byteImage, final IVTPointer ivtPointer) {
		// A pointer without custom fields never counts as holding them.
		if (ivtPointer.getCustomFields().isEmpty()) {
			return false;
		}
		final APointerModule pointerModule = ivtPointer.getPointerModule();
		if (pointerModule instanceof PointerImage) {
			final PointerImage pointerImage = (PointerImage) pointerModule;
			// If the header size or code length is null, the size comparison is skipped and the
			// method returns false.
			final Long expectedHeaderStructureSize = calculatePointerImageStructureSize(pointerImage,
					(@NonNull ImageStructSetting) pointerImage.getModuleStruct());
			final Long codeLengthLong = getCodeLengthLongValue(byteImage, pointerImage);
			int reservedSpaceSize = 0;
			final ImageStructSetting imageStruct = (ImageStructSetting) pointerImage.getModuleStruct();
			final ReservedSetting reservedSetting = imageStruct.getReserved();
			if (reservedSetting != null) {
				reservedSpaceSize = getGmacReservedBytesSize(reservedSetting);
			}
			if (codeLengthLong != null && expectedHeaderStructureSize != null) {
				/* code + reserved space + header structure + custom fields */
				final long finalSize = codeLengthLong + reservedSpaceSize + expectedHeaderStructureSize
						+ getCustomFieldsSize(ivtPointer);
				// The size must match the buffer capacity exactly. For example, code 4096 +
				// reserved 16 + header 32 + custom fields 8 = 4152, so only a 4152-byte image
				// counts as already holding the custom fields.
				if (finalSize == byteImage.capacity()) {
					return true;
				}
			}
		} else if (pointerModule == null) {
			/* imported case - the size is taken from the imageLength field of the image */
			final IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
			if (pointerSetting != null) {
				final ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader()
						.getImageLength();
				if (imageLengthSetting != null) {
					final int imageLenSize = imageLengthSetting.getSizeValue();
					final int imageLenOffset = imageLengthSetting.getOffsetValue();
					// When the imageLength field would run past the end of the buffer, it is not
					// read and the method returns true.
					if (imageLenOffset + imageLenSize - 1 >= byteImage.capacity()) {
						return true;
					}
					int imageLength = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset,
							imageLenSize) + getCustomFieldsSize(ivtPointer);
					if (imageLengthSetting.includeReservedSpace()) {
						imageLength -= imageLengthSetting.getReservedSpaceValue();
					}
					// The stored length plus the custom fields, less any included reserved space,
					// must equal the capacity minus 16.
					if (byteImage.capacity() == imageLength + 16) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Getter for the Quad SPI parameters InputFile setting.
	 * 
	 * @return the InputFile setting or null if it does not exist.
	 */
	public static @Nullable InputFileSetting getQuadSpiParametersInputFileSetting() {
		// Returns null when the id is missing or names a setting that is not an InputFile.
		final ABaseComponentSetting setting = getSettingById("quad_spi_params");
		if (setting instanceof InputFileSetting) {
			return (InputFileSetting) setting;
		}
		return null;
	}

	/**
	 * Determine the start address of the InputFile based on the
	 * <strong>'disableConditions'</strong> of its default values and the
	 * selected device type.
	 * 
	 * @param inputFile the InputFile object.
	 * @return the start address of the InputFile.
	 */
	public static int getInputFileSettingAddressBasedOnDeviceType(final @NonNull InputFileSetting inputFile) {
		// The offset is the fallback. Each default value that is not disabled overwrites it, so
		// the last enabled one wins.
		int startAddress = inputFile.getOffsetValue();
		final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			/* check the input file setting */
			ImageAddress imageAddr = inputFile.getImageAddr();
			if (imageAddr != null) {
				final ConstraintsSetting constraints = ivtImage.getIvtConfig().getConstraints();
				if (constraints != null) {
					final List<DefaultValueSetting> defaultValues = imageAddr.getDefaultValuesSetting(constraints);
					if (!defaultValues.isEmpty()) {
						for (final DefaultValueSetting defValue : defaultValues) {
							final List<ABaseComponentSetting.DisableCondition> disableCondList = defValue
									.getDisableConditionsList();
							boolean isDisabled = false;
							for (final ABaseComponentSetting.DisableCondition disableCond : disableCondList) {
								final EnumSetting deviceType = getDeviceTypeEnumSetting();
								if (deviceType != null) {
									String fieldId = disableCond.getFieldId();
									String fieldValue = disableCond.getFieldValue();
									// A condition disables the value only when it names the device
									// type field and equals the current selection. Conditions on
									// other fields are ignored.
									if (deviceType.getId().equals(fieldId)
											&& fieldValue.equals(deviceType.getCurrentSelection())) {
										isDisabled = true;
									}
								}
							}
							if (!isDisabled) {
								// The cast keeps only the low 32 bits of the default value.
								startAddress = (int) defValue.getValue();
							}
						}
					}
				}
			}
		}
		return startAddress;
	}

	/**
	 * Check if the start and end address of the memory segment are within all
	 * enabled LimitValues of the IntegerSetting.
	 * 
	 * @param integerSetting the IntegerSetting object.
	 * @param segment        the MemorySegment object.
	 * @return true if is in range, false otherwise.
	 */
	public static boolean isMemorySegmentInRange(final @NonNull IntegerSetting integerSetting,
			final @NonNull MemorySegment segment) {
		// Starting at true means that a setting with no limits, or only disabled ones, counts as
		// in range. Otherwise both ends must lie in every enabled range.
		boolean currentStatus = true;
		final ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration()
				.getConstraints();
		final List<ConstraintsRefs.LimitValuesRef> limitContraints = integerSetting.getLimitValuesRefs();
		/* verify if there are any constraints available */
		if (!limitContraints.isEmpty() && constraints != null) {
			for (final ConstraintsRefs.LimitValuesRef limitContraint : limitContraints) {
				/* check that the segment is part of this limit values */
				final LimitValuesSetting limitRange = constraints
						.getLimitValuesById(limitContraint.getLimitValuesReference());
				if (limitRange != null) {
					final boolean isDisabled = limitRange.getCurrentDisableState().get();
					if (!isDisabled) {
						currentStatus &= (BootUtils.isValueInRange(segment.getStartAddress(), limitRange)
								&& BootUtils.isValueInRange(segment.getEndAddress(), limitRange));
					}
				}
			}
		}
		return currentStatus;
	}

	/**
	 * Check if the bytes of the memory segment are all filled with one of the
	 * default memory values.
	 * 
	 * @param memSegBytes the MemorySegment reserved space byte image.
	 * @return true if the memory segment is reserved, false otherwise.
	 */
	public static boolean isSegmentReserved(final ByteBuffer memSegBytes) {
		boolean isReserved = false;
		for (final Long defaultMemValue : getDefaultMemoryValues()) {
			// Only the low 8 bits of each default value are used. A zero-capacity buffer matches
			// as soon as one default value exists, and the whole backing array is compared.
			final byte[] reservedSpaceBuff = new byte[memSegBytes.capacity()];
			Arrays.fill(reservedSpaceBuff, defaultMemValue.byteValue());

			/* check the bytes */
			if (Arrays.equals(memSegBytes.array(), reservedSpaceBuff)) {
				isReserved = true;
				break;
			}
		}
		return isReserved;
	}

	/**
	 * Identify if we need to regenerate the custom fields of the IVT image.
	 * 
	 * @param ivtImage the IVT image.
	 * @return true if at least one custom field is new or was deleted, false
	 *         otherwise.
	 */
	public static boolean shouldUpdateCustomFieldsList(final IVTImage ivtImage) {
		boolean shouldUpdate = false;

		final IVTImageSetting ivtImageSetting = ivtImage.getIvtImageSetting();
		// Differing counts force an update. With equal counts, every current id must also exist in
		// the settings.
		if (ivtImage.getIvtImageMemSeg().getCustomFields().size() != ivtImageSetting.getCustomFields().size()) {
			shouldUpdate = true;
		} else {
			for (final CustomFieldSetting customField : ivtImage.getIvtImageMemSeg().getCustomFields()) {
				final CustomFieldSetting newCustomField = ivtImageSetting.getCustomFieldById(customField.getId());
				if (newCustomField == null) {
					shouldUpdate = true;
					break;
				}
			}
		}

		return shouldUpdate;
	}

	/**
	 * Helper method to auto generate the custom fields values of a memory
	 * segment.
	 * 
	 * @param memorySegment the memory segment.
	 */
	public static void generateMemSegmentCustomFieldsValues(MemorySegment memorySegment) {
		for (final CustomFieldSetting customField : memorySegment.getCustomFields()) {
			if (customField.getId().contains("crc32c")) {
				// calculate CRC32C value
				calculateCoverityCheckValue(memorySegment, customField);
			} else {
				// generate random value
				generateRandomValueForCustomField(memorySegment, customField);
			}
		}
	}

	/**
	 * Regenerates the custom field values of every segment of the current IVT image. Does nothing
	 * when no image is loaded.
	 */
	public static void generateCustomFieldsForAllSegments() {
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (
			(ivtImage != null)) {
			for (MemorySegment memorySegment : ivtImage.getSegmentsList()) {
				generateMemSegmentCustomFieldsValues(memorySegment);
			}
		}
	}

	/**
	 * Generate random value for the custom field.
	 * 
	 * @param memSegment  the memory segment that holds the custom field.
	 * @param customField the CustomField object.
	 */
	public static void generateRandomValueForCustomField(final MemorySegment memSegment,
			final CustomFieldSetting customField) {
		// Only hidden, enabled fields that BootUtils allows to be randomly generated are changed.
		// Every other field keeps its value.
		if (!customField.isVisible() && !customField.getCurrentDisableState().get() && BootUtils.canComponentBeRandomGenerated(customField)) {
			byte[] buffer = new byte[customField.getSizeValueInBytes()];
			// The id match is a case-sensitive search for "iv". Without an ADKP file, the field is
			// filled with the default memory byte and stored. This skips the random draw and both
			// reserved-value checks below.
			if (customField.getId().contains("IV".toLowerCase()) && !GenerateGmacUtils.isAdkpFileLoaded()) {
				/* set the default memory reserved value */
				final byte defaultMemValue = getDefaultMemoryValue();
				Arrays.fill(buffer, defaultMemValue);
				String defaultBufferStr = convertBytesToHex(buffer);
				customField.setCurrentStrValue(defaultBufferStr);
				StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);
				/* the initialization vector keeps the default value */
				return;
			} else {
				try {
					// If the platform has no strong SecureRandom algorithm, the error is logged
					// and the field keeps its previous value.
					SecureRandom.getInstanceStrong().nextBytes(buffer);
				} catch (NoSuchAlgorithmException exception) {
					LOGGER.log(Level.SEVERE, "Error while generating random bytes: ", exception);
					return;
				}
			}

			final String randomGeneratedStr = convertBytesToHex(buffer);

			// reject the reserved initialization vector values
			if (customField.getId().contains("IV".toLowerCase()) && (
					randomGeneratedStr.equalsIgnoreCase("f7a093cd1ce82f11bc318b3e") || randomGeneratedStr
							.equalsIgnoreCase("d327fc673fbca53782296550"))) {
				// a new random value has to be generated
				generateRandomValueForCustomField(memSegment, customField);
			}

			customField.setCurrentStrValue(randomGeneratedStr);
			StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);

			// A reserved-value problem reported for the stored value triggers another draw, and
			// each nested call checks again.
			final IVTProblem customFieldProblem = IVTController.getInstance().getProblemsManager()
					.getReservedCustomFieldProblem(customField);
			if (customFieldProblem != null) {
				generateRandomValueForCustomField(memSegment, customField);
			}
		}
	}

	/**
	 * Calculate the CRC32C value of the memory segment and store it in the custom
	 * field.
	 * 
	 * @param memSegment  the memory segment.
	 * @param customField the custom field that receives the CRC32C value.
	 */
	public static void calculateCoverityCheckValue(final MemorySegment memSegment,
			final CustomFieldSetting customField) {
		// The IVT image segment is recognised by its name matching the message text. Its CRC
		// covers the header and data binary.
		if (memSegment.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				BootUtils.updateCRC32CValue(customField, ivtImage.getHeaderAndDataBinary());
			}
		} else if (memSegment instanceof IVTPointer) {
			final IVTPointer ivtPointer = (IVTPointer) memSegment;

			final APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerImage) {
				PointerImage pointerImage = (PointerImage) pointerModule;
				final IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();
				if (codeLengthSetting != null) {
					final long codeLengthValue = codeLengthSetting.getValueToWrite();
					// A negative code length skips the CRC, so the custom field keeps its old
					// value.
					if (codeLengthValue >= 0) {
						BootUtils.updateCRC32CValue(customField, pointerImage.getBinaryForCRC());
					}
				}
			} else {

				/* imported case - based on the pointer a new image is extracted in the size
				 * of the imageLength field and the crc value is added in the custom field
				 * component
				 */
				if (((IVTPointer) memSegment).getFilePathProperty().get().equals("N/A")) {
					return;

				} else {
					File pointerImageFile = new File(
							UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
					IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
					ByteBuffer byteImage = getByteImageFromFile(pointerImageFile);
					if (pointerSetting != null && byteImage != null) {
						ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader()
								.getImageLength();
						int imageLength;
						if (imageLengthSetting != null) {

							final int imageLenSize = imageLengthSetting.getSizeValue();
							final int imageLenOffset = imageLengthSetting.getOffsetValue();
							// The length comes from the image's own header. For example, a length
							// of 0x2000 with 0x100 reserved gives a CRC over the first 0x1F00
							// bytes.
							imageLength = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset,
									imageLenSize);

							// checking if the image includes reserved space or not
							if (imageLengthSetting.includeReservedSpace()) {
								imageLength -= imageLengthSetting.getReservedSpaceValue();
							}

							BootUtils.updateCRC32CValue(customField, BootUtils.getBufferFromByteImage(byteImage, 0, imageLength));
						} else {
							// Without an imageLength setting, the CRC covers the whole backing
							// array of the file image.
							BootUtils.updateCRC32CValue(customField, byteImage.array());
						}
					}
				}
			}
		}
	}

	/**
	 * Create a temporary file in a sub directory of the TEMP folder with the bytes
	 * from the supplied byte array.
	 * 
	 * @param imageBytes the bytes of the file to be exported.
	 * @param fileName   the name of the file.
	 * @return the newly created temporary file, or null if it could not be
	 *         created.
	 */
	public static @Nullable File exportImageToTempLocation(final byte[] imageBytes, final String fileName) {
		File tmpDir = UtilsFile.createTempSubDirectory("ivt_settings");

		File selectedFile = null;
		// Returns null when the temporary directory does not exist.
		if (tmpDir.exists()) {

			selectedFile = BootUtils.exportImageToTempLocation(imageBytes, fileName, tmpDir);
		} else {

			return selectedFile;
		}

		return selectedFile;
	}
	
	/**
	 * Retrieve the IVT Pointer from the supplied expression.
	 * 
	 * @param valueExpr the reserved expression.
	 * @return the implied IVTPointer.
	 */
	public static @Nullable IVTPointer getPointerfromExpression(final String valueExpr) {

		IVTPointer ivtPointer = null;
		/* split the expression by the arithmetic operators */
		final String[] valueExpressionElements = valueExpr.split("[-+*/]");
		final IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
		for (int i = 0; i < valueExpressionElements.length; i++) {
			final String currentElement = valueExpressionElements[i];
			/* check the start address */
			Matcher startAddrMatcher = GET_START_ADDR_EXPR_REGEX.matcher(currentElement);
			// groupCount() counts the groups declared in the pattern, so it is always 2 here and
			// only find() decides the branch. The same holds for the other three patterns.
			if (startAddrMatcher.find() && startAddrMatcher.groupCount() == 2) {
				final String fieldId = startAddrMatcher.group(2);
				if (fieldId != null && currentIvtImage != null) {
					ivtPointer = getPointerByName(currentIvtImage, fieldId);
				}
			} else {
				/* check the end address */
				Matcher endAddrMatcher = GET_END_ADDR_EXPR_REGEX.matcher(currentElement);
				if (endAddrMatcher.find() && endAddrMatcher.groupCount() == 2) {
					final String fieldId = endAddrMatcher.group(2);
					if (fieldId != null && currentIvtImage != null) {
						ivtPointer = getPointerByName(currentIvtImage, fieldId);
					}
				}
			}
		}
		return ivtPointer;
	}
	
	/**
	 * Getter for the field value from the expression. For an
	 * <strong>!isReserved</strong> expression returns true if the pointer is not
	 * reserved; for an <strong>isEmpty</strong> expression returns true if the
	 * text field is empty.
	 * 
	 * @param valueExpr the disable expression.
	 * @return the field value from the expression.
	 */
	public static boolean getFieldValueFromExpression(final String valueExpr) {
		boolean result = false;

		final IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();

		/* check the not reserved field */
		final Matcher notReservedMatcher = IS_NOT_RESERVED_EXPR_REGEX.matcher(valueExpr);
		if (notReservedMatcher.find() && notReservedMatcher.groupCount() == 2) {
			final String fieldId = notReservedMatcher.group(2);
			if (fieldId != null && currentIvtImage != null) {
				final IVTPointer currentIvtPointer = getPointerByName(currentIvtImage, fieldId);
				if (currentIvtPointer != null) {
					result = !currentIvtPointer.isReserved();
				}
			}
		}

		/* check the isEmpty field */
		final Matcher isEmptyMatcher = IS_EMPTY_EXPR_REGEX.matcher(valueExpr);
		// Both checks always run. When an expression holds both functions, the isEmpty result
		// replaces the !isReserved one. Ids that resolve to nothing leave the result false.
		if (isEmptyMatcher.find() && isEmptyMatcher.groupCount() == 2) {
			final String fieldId = isEmptyMatcher.group(2);
			if (fieldId != null && currentIvtImage != null) {
				final IVTValidatedTextField textfield = getTextfieldById(fieldId);
				if (textfield != null) {
					result = textfield.getText().isEmpty();
				}
			}
		}

		return result;
	}
	
	/**
	 * Retrieve the IVTValidatedTextField object that has the id passed as
	 * argument.
	 * 
	 * @param id the id of the IVTValidatedTextField.
	 * @return the IVTValidatedTextField object.
	 */
	public static @Nullable IVTValidatedTextField getTextfieldById(final String id) {
		// Panels without a module node are skipped. The first text field found under the id is
		// returned.
		for (final IVTPointerComponentsPanel pointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
			final APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
			if (pointerModuleNode == null) {
				continue;
			}

			final Node integerSettingNode = pointerModuleNode.getNodeById(id);
			if (integerSettingNode instanceof IVTValidatedTextField) {
				return (IVTValidatedTextField) integerSettingNode;
			}
		}

		return null;
	}

	/**
	 * Getter for the value of the integer using the associated expression value.
	 * 
	 * @param valueExpr the expression value.
	 * @return the value of the expression.
	 */
	public static long getValueFromExpression(final String valueExpr) {
		long value = 0;

		final String[] valueExpressionElements = valueExpr.split("[-+*/]");
		final IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();

		String localValueExpression = valueExpr;
		for (int i = 0; i < valueExpressionElements.length; i++) {

			final String currentElement = valueExpressionElements[i];

			/* check the Start address */
			final Matcher startAddrMatcher = GET_START_ADDR_EXPR_REGEX.matcher(currentElement);
			if (startAddrMatcher.find() && startAddrMatcher.groupCount() == 2) {
				final String fieldId = startAddrMatcher.group(2);
				if (fieldId != null && currentIvtImage != null) {
					final IVTPointer currentIvtPointer = getPointerByName(currentIvtImage, fieldId);
					if (currentIvtPointer != null) {
						// replace() substitutes every occurrence of the piece, in decimal. For
						// example, "getStartAddress(p)+4" with a start address of 0x1000 becomes
						// "4096+4", which evaluates to 4100. Unresolved pieces stay in the text
						// unchanged.
						localValueExpression = localValueExpression.replace(currentElement,
								String.valueOf(currentIvtPointer.getStartAddress()));
					}
				}
			} else {
				/* check the End address */
				final Matcher endAddrMatcher = GET_END_ADDR_EXPR_REGEX.matcher(currentElement);
				if (endAddrMatcher.find() && endAddrMatcher.groupCount() == 2) {
					final String fieldId = endAddrMatcher.group(2);
					if (fieldId != null && currentIvtImage != null) {
						final IVTPointer currentIvtPointer = getPointerByName(currentIvtImage, fieldId);
						if (currentIvtPointer != null) {
							localValueExpression = localValueExpression.replace(currentElement,
									String.valueOf(currentIvtPointer.getEndAddress()));
						}
					}
				}
			}
		}

		ScriptEngineManager mgr = new ScriptEngineManager();
		// Without a JavaScript engine on the runtime, getEngineByName returns null and the method
		// returns 0.
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		if (engine != null) {
			try {
				String valueResult = String.valueOf(engine.eval(localValueExpression));
				// Results that fail the decimal check leave the value at 0. Script and parse
				// errors are logged and also yield 0.
				if (NumberFormatValidator.isValidDecimal(valueResult)) {
					value = Long.parseLong(valueResult);
				}
			} catch (ScriptException | NumberFormatException e) {
				LOGGER.log(Level.SEVERE, e.getMessage());
			}
		}
		return value;
	}

	/**
	 * Calculate the expression value for all integer settings that contains that
	 * implied expression value in the IVT Components
	 * 
	 * @param ivtImage the IVT image.
	 */
	public static void calculateValuesExprForAllIntegerSettings(final IVTImage ivtImage) {
		/* iterate and populate all integer settings of every components slides */
		final IVTComponents ivtComponents = ivtImage.getIvtConfig().getIVTComponents();
		for (final StructSetting structSetting : ivtComponents.getStructSettingList()) {
			for (final IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				// Only settings with a non-empty expression are recomputed.
				if (!integerSetting.getValueExpression().isEmpty()) {
					integerSetting.setValueToWrite(getValueFromExpression(integerSetting.getValueExpression()));
					/* search the storage for the scalar setting of the integer setting */
					final StorageBootScalarSetting stIntegerSetting = StorageIVTUtils
							.getStorageScalarSetting(integerSetting);
					// when storage object is available at scalar setting level we just update it
					if (stIntegerSetting != null) {
						// The value is stored as "0x" plus lowercase hex. For example, 4100
						// becomes "0x1004", and negative values give 16 hex digits.
						stIntegerSetting.setValue(new StringBuilder("0x")
								.append(Long.toHexString(integerSetting.getValueToWrite())).toString());
					} else {
						// otherwise we need to identify the parent struct setting + add
						// a new storage scalar setting
						final StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
						StorageBootStructSetting stStructSetting = null;
						if (stRecords != null) {
							stStructSetting = stRecords.getStructFromStorageByName(structSetting.getId());
							// if struct does not exist yet in the storage we need to create it
							if (stStructSetting == null) {
								stStructSetting = BootStorageUtils.createStorageStructSetting(structSetting);
								stRecords.getStorageStructSettingsList().add(stStructSetting);
							}
						}
						// having now the parent component we can create the scalar setting
						if (stStructSetting != null) {
							BootStorageUtils.createStorageScalarSetting(integerSetting, stStructSetting);
						}
					}
				}
			}
		}
	}

	/**
	 * Extract the IVT image bytes from ByteBuffer
	 * 
	 * @param blob the buffer that contains the IVT image.
	 * @return the extracted IVT image bytes, or the original buffer if they cannot
	 *         be extracted.
	 */
	public static ByteBuffer extractIvtImageBytes(ByteBuffer blob) {
		int position = findHeaderPosition(blob);
		// If no header is found, or its position lies beyond the limit, the input buffer is
		// returned unchanged.
		if (position < 0 || position >= blob.limit()) {
			return blob;
		}
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			ImageHeader imageHeader = ivtImage.getIvtHeaderSetting();
			if (imageHeader != null) {
				int bytesToExtract = imageHeader.getImageLengthValue();
				// The length comes from the header setting. get() throws BufferUnderflowException
				// if fewer bytes remain after the header position.
				ByteBuffer extractedBytes = ByteBuffer.allocate(bytesToExtract);
				int originalPosition = blob.position();
				blob.position(position);
				for (int i = 0; i < bytesToExtract; ++i) {
					extractedBytes.put(blob.get());
				}
				// The caller's position is restored. The returned buffer is not flipped: its
				// position equals its capacity.
				blob.position(originalPosition);
				return extractedBytes;
			}
			return blob;
		}
		return blob;
	}

}
