package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.SignedImageSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageCustomFieldSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTImage;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class IVTUtils {

	private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);

	/** It defines pattern to find getValue function name */
	private static final Pattern GET_VALUE_EXPR_REGEX = Pattern.compile("(getValue)\\((.*)\\)", Pattern.MULTILINE);


	/**
	 * Update errors messages from current IVT image
	 */
	public static void updateErrorMessagesState()
	{

		for (ImageStructSetting imageStructSetting : IVTController.getInstance().getIvtConfig().getImageStructSettingsList())
		{
			CustomComponents configStructComponents = imageStructSetting.getComponents();
			if (configStructComponents != null)
			{
				for (StructSetting currentStructSetting : configStructComponents.getStructSettingsList())
				{
					for (IntegerSetting integerSetting : currentStructSetting.getIntegerSettingList())
					{
						MessagesSetting integerMessages = integerSetting.getMessages();
						if (integerMessages == null)
						{
							continue;
						}
						IVTProblem problem = null;

						// Old problems of this setting are cleared only when it has no errors
						// left. Still-valid problems stay and are not added again below.
						if (!hasSettingErrors(integerSetting))
						{
							IVTController.getInstance().getProblemsManager().clearProblems(integerSetting);
						}

						for (MessagesSetting.ErrorMsgSetting error : integerMessages.getErrorsList())
						{
							// Error messages whose component is hidden produce no problem.
							if (!isComponentVisible(error))
							{
								continue;
							}
							UUID id = UUID.randomUUID();
							StringBuilder resource = new StringBuilder();
							StructSetting parentSetting = getParentSettingByComponentId(integerSetting.getId());
							if (parentSetting != null)
							{
								// The parent label is used when it is non-empty. Otherwise the
								// setting label plus ": " is used. The setting id is always
								// appended.
								resource.append(!parentSetting.getLabel().isEmpty() ? parentSetting.getLabel() : (integerSetting.getLabel() + ": "));
							}

							resource.append(integerSetting.getId());

							problem = new IVTProblem(2, error.getText(),
									resource.toString(), resource.toString(), error.getText(), AUctProblem.Type.ERROR_CUSTOM_SETTING, id, integerSetting);

							// No problem is added when the source already has one of this type, so
							// repeated updates do not duplicate entries.
							if (!IVTController.getInstance().getProblemsManager().hasSourceProblemOfType(problem.getProblemSource(), problem.getType()))
							{

								IVTValidatedTextField textField = getTextfieldById(integerSetting.getId());
								if (textField != null)
								{
									problem.setSourceContainer(textField);
									textField.setTextFieldErrorStyle();
								}

								IVTController.getInstance().getProblemsManager().addProblem(problem);

							}
						}
					}
				}
			}
		}

	}

	/**
	 * Tooltip validator
	 * @param description - Tooltip element
	 * @return True if tooltip text is available
	 */
	public static boolean isTooltipValid(Description description)
	{
		String descriptionText = "";
		if (description.getDescriptionTxt() != null)
		{
			descriptionText = description.getDescriptionTxt();
			if (descriptionText == null || descriptionText.equals("") ? false : true)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Get default memory value(s) from current selection of boot device
	 * @return list of default value(s)
	 */
	private static List<Long> getDefaultMemoryValues()
	{
		// An empty list is returned when no boot device type is selected.
		List<Long> defaultMemValues = new ArrayList<>();
		EnumSetting bootDeviceType = getDeviceTypeEnumSetting();

		if (bootDeviceType != null)
		{
			for (EnumSetting.ItemSetting itemSetting : bootDeviceType.getItems())
			{
				if (itemSetting.hasDefaultMemoryValue())
				{
					defaultMemValues.add(Long.valueOf(itemSetting.getDefaultMemoryValue()));
				}
			}
			return defaultMemValues;
		}
		return defaultMemValues;
	}

	/**
	 * Check if memory segment is reserved
	 * @param memorySegment memory segment
	 * @return state setting of memory segment
	 */
	public static boolean isMemorySegmentReserved(MemorySegment memorySegment)
	{
		boolean reservedState = false;
		int sizeInBytes = memorySegment.getSizeInBytesFromSetting();
		long address = memorySegment.getAddressFromSetting();
		for (Long defaultMemValue : getDefaultMemoryValues())
		{
			byte[] reservedSpaceBuff = new byte[sizeInBytes];
			Arrays.fill(reservedSpaceBuff, defaultMemValue.byteValue());
			// Every byte of the buffer holds the same default value, so byte order does not
			// matter. For example, 4 bytes filled with 0xFF give 0xFFFFFFFF. byteValue() keeps
			// only the low 8 bits of the default.
			long reservedSpaceValue = UctUtils.getLongValueFromByteArray(reservedSpaceBuff, 0, sizeInBytes);
			// The segment counts as reserved when its address equals this filled pattern for any
			// default. With no boot device or no defaults the list is empty, so the result is
			// false.
			if (address == reservedSpaceValue)
			{
				reservedState = true;
				break;
			}
		}
		return reservedState;
	}

	/**
	 * Get settings which are responsible for specific sign image property
	 * @param ivtImage current IVT image
	 * @return bool setting related with signed image
	 */
	public static @Nullable BoolSetting getSignImageBoolSetting(IVTImage ivtImage)
	{
		SignedImageSetting imageSignedSetting = ivtImage.getIvtImageSetting().getSignImage();
		if (imageSignedSetting == null)
		{
			return null;
		}
		return getBoolSettingBasedOnMatchedId(createMatcher(imageSignedSetting));

	}

	/**
	 * Get settings which are responsible for specific sign image property
	 * @param ivtPointer current pointer
	 * @return bool setting related with signed image
	 */
	public static @Nullable BoolSetting getSignImageBoolSetting(IVTPointer ivtPointer)
	{
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null)
		{
			SignedImageSetting imageSignedSetting = pointerSetting.getSignImage();
			if (imageSignedSetting != null)
			{
				return getBoolSettingBasedOnMatchedId(createMatcher(imageSignedSetting));
			}
		}
		return null;
	}

	/**
	 * Get settings which are responsible for specific sign image property
	 * @param inputFileSetting file path element
	 * @return bool setting related with signed image
	 */
	public static @Nullable BoolSetting getSignImageBoolSetting(InputFileSetting inputFileSetting)
	{
		SignedImageSetting imageSignedSetting = inputFileSetting.getSignImage();
		if (imageSignedSetting != null)
		{
			return getBoolSettingBasedOnMatchedId(createMatcher(imageSignedSetting));
		}
		return null;
	}

	/**
	 * Get {@link BoolSetting} element which id matches to pattern
	 * @param matcher matcher created for the sign image expression
	 * @return matched bool setting or null
	 */
	public static @Nullable BoolSetting getBoolSettingBasedOnMatchedId(Matcher matcher)
	{
		// With the createMatcher pattern groupCount() is always 7. Group 1 is the setting id
		// before "==". Null is returned when it names no setting or a setting that is not a
		// BoolSetting.
		if (matcher.matches() && matcher.groupCount() > 1)
		{
			String settingId = matcher.group(1);
			if (settingId != null)
			{
				ABaseComponentSetting setting = getSettingById(settingId);
				if (setting instanceof BoolSetting)
				{
					return (BoolSetting) setting;
				}
			}
		}
		return null;
	}

	/**
	 * Create matcher which will pick up bool settings id. This is done for property of signed image
	 * @param imageSignedSetting - expression element
	 * @return matcher
	 */
	public static Matcher createMatcher(SignedImageSetting imageSignedSetting)
	{
		String valueExpression = imageSignedSetting.getInitValue();
		// The seven groups match "a==b?c:d" with no spaces. matches() then needs the whole init
		// value to have this shape. For example, "sign_en==true?1:0" gives group 1 "sign_en".
		Pattern pattern = Pattern.compile("(\\S+)(==)(\\S+)([?])(\\S+)(:)(\\S+)");
		return pattern.matcher(valueExpression);
	}

	/**
	 * Set default value to reserved pointers
	 */
	public static void setDefaultReservedPointersValue()
	{
		IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
		if (currentIvtImage != null)
		{
			for (IVTPointer ivtPointer : currentIvtImage.getPointersList())
			{
				APointerModule pointerModule = ivtPointer.getPointerModule();
				if (pointerModule != null)
				{
					for (IntegerSetting integerSetting : pointerModule.getIntegerSettingsList())
					{
						// Only PointerConfiguration modules have memory segments. Integer settings
						// of other modules are left unchanged.
						if(pointerModule instanceof PointerConfiguration)
						{
							PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
							MemorySegment memorySegment = pointerConfiguration.getSegmentByIntegerSetting(integerSetting);
							if (memorySegment != null)
							{
								if (memorySegment.isReserved())
								{
									int currentPointerSize = integerSetting.getSizeValueInBytes();
									byte [] pointerBuff = new byte[currentPointerSize];
									if (integerSetting.hasDefaultMemoryValue())
									{
										// A default byte on the setting itself wins over the
										// general default.
										Arrays.fill(pointerBuff, (byte) integerSetting.getDefaultMemoryValue());
									}
									else
									{
										Arrays.fill(pointerBuff, getDefaultMemoryValue());
									}
									// For example, a 2-byte pointer filled with 0xFF is written as
									// 0xFFFF.
									integerSetting.setValueToWrite(UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
								}
							}
						}
					}
				}
			}
		}
	}

	public static void checkCustomFieldState(MemorySegment memSegment)
	{
		List<CustomFieldSetting> customFieldsList = memSegment.getCustomFields();

		SignedImageSetting signImageElement = null;

		if (memSegment instanceof IVTPointer)
		{
			IVTPointerSetting pointerSetting = ((IVTPointer) memSegment).getIvtPointerXmlSetting();
			if (pointerSetting != null)
			{
				signImageElement = pointerSetting.getSignImage();
			}
		}
		else
		{
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null)
			{
				// Only the IVT image's own segment gets the image sign setting. Other non-pointer
				// segments have no sign condition.
				if (ivtImage.getIvtImageMemSeg().equals(memSegment))
				{
					IVTImageSetting ivtImageSetting = ((IVTController.getInstance().getIvtConfig().getIVTComponents()).getIvtImage());
					signImageElement = ivtImageSetting.getSignImage();
				}
			}
		}

		for (CustomFieldSetting customField : customFieldsList)
		{
			boolean state = false;
			// The disable conditions are OR-ed: any one match disables the field. A field with no
			// conditions ends up enabled.
			for (ABaseComponentSetting.DisableCondition condition : customField.getDisableConditionsList())
			{
				String fieldId = condition.getFieldId();
				String fieldValue = condition.getFieldValue();

				// Specific condition for sign image property.
				if (signImageElement != null && fieldId.equals(signImageElement.getId()))
				{
					// A field value other than "true" means false. The condition compares against
					// the segment's sign property, not a component, so the other checks are
					// skipped.
					boolean conditionBoolValue = "true".equals(fieldValue);
					if (conditionBoolValue == memSegment.getSignImageProperty().get())
					{
						state = true;
					}
					continue;
				}

				ABaseComponentSetting condComponent = getComponentById(fieldId);
				if (condComponent != null)
				{
					if (condComponent instanceof BoolSetting)
					{
						BoolSetting condBoolSetting = (BoolSetting) condComponent;
						// Any field value other than "true" is compared as false.
						if (condBoolSetting.getCurrentSelection() == "true".equals(fieldValue))
						{
							state = true;
						}
					}
				}

				// Specific condition for the serial boot setting of an image pointer
				if (memSegment instanceof IVTPointer)
				{
					if (((IVTPointer) memSegment).getPointerModule() instanceof PointerImage)
					{
						PointerImage pointerImage = (PointerImage) ((IVTPointer) memSegment).getPointerModule();
						if (pointerImage != null)
						{
							BoolSetting serialBootSetting = pointerImage.getSerialBootSetting();
							if(serialBootSetting != null)
							{
								if (fieldId.equals(serialBootSetting.getId()))
								{
									if (serialBootSetting.getCurrentSelection() == "true".equals(fieldValue))
									{
										state = true;
									}
								}
							}
						}
					}
				}
			}

			customField.setCurrentDisableState(state);
		}
	}

	/**
	 * Checks disable state for all custom field settings
	 * @param ivtImage - current ivt image
	 */
	public static void checkAllCustomFieldSettingsState(IVTImage ivtImage)
	{
		// The image segment is checked first, then each pointer in list order.
		checkCustomFieldState(ivtImage.getIvtImageMemSeg());
		for (IVTPointer ivtPointer : ivtImage.getPointersList())
		{
			checkCustomFieldState(ivtPointer);
		}
	}

	/**
	 * Search boot component by id
	 * @param identifier - id attribute from setting file
	 * @return setting component from configuration file
	 */
	private static @Nullable ABaseComponentSetting getComponentById(String identifier)
	{
		IVTComponents ivtComponents = IVTController.getInstance().getIvtConfig().getIVTComponents();
		for (StructSetting structSetting : ivtComponents.getStructSettingList())
		{
			// Only struct ids and their direct children are searched. The first match in list
			// order wins.
			if (identifier.equals(structSetting.getId()))
			{
				return structSetting;
			}
			else
			{
				for (ABaseComponentSetting childComponent : structSetting.getChildComponents())
				{
					if (identifier.equals(childComponent.getId()))
					{
						return childComponent;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Convert bytes to hex representation
	 * @param bytes input bytes
	 * @return hex string
	 */
	public static String convertBytesToHex(byte[] bytes)
	{
		StringBuilder result = new StringBuilder();
		for (byte temp : bytes)
		{
			// %02x renders a negative byte as its unsigned value. For example, {0x0A, (byte) 0xFF}
			// gives "0aff".
			result.append(String.format("%02x", temp));
		}
		return result.toString();
	}

	public static void resetCustomFieldSettings(MemorySegment memSegment)
	{
		for (CustomFieldSetting customField : memSegment.getCustomFields())
		{
			// The field is reset to its init value, and the stored copy is updated only when it
			// differs.
			customField.setCurrentStrValue(customField.getInitValue());
			StorageCustomFieldSetting stCustomField = null;
			if (memSegment instanceof IVTPointer)
			{
				IVTPointer ivtPointer = (IVTPointer) memSegment;
				StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
				if (stPointer != null)
				{
					stCustomField = stPointer.getCustomFieldByName(customField.getId());
				}
			}
			else
			{
				IVTImage ivtImage = IVTController.getInstance().getIVTImage();
				if (ivtImage != null)
				{
					if (ivtImage.getIvtImageMemSeg().equals(memSegment))
					{
						StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
						if (stIvtRecords != null)
						{
							StorageIVTImage stIvtImage = stIvtRecords.getIvtImage();
							stCustomField = stIvtImage.getCustomFieldByName(customField.getId());
						}
					}
				}
			}

			if (stCustomField != null)
			{
				if (!stCustomField.getValue().equals(customField.getCurrentStrValue()))
				{
					stCustomField.setValue(customField.getCurrentStrValue());
				}
			}
		}
		// Disable states are recomputed after the reset.
		checkCustomFieldState(memSegment);
	}

	public static boolean isValueReserved(CustomFieldSetting customField)
	{
		boolean currentStatus = false;
		ConstraintsRefs constraintsRefs = customField.getConstraintsRefs();
		if (constraintsRefs != null)
		{
			for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : constraintsRefs.getReservedValuesRefList())
			{
				// A reserved range is ignored when it is disabled or its value is empty.
				ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
				if (constraints != null)
				{
					ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
					if (reservedRange != null)
					{
						if (!reservedRange.getCurrentDisableState().get())
						{
							if (!reservedRange.getReservedValue().isEmpty())
							{
								// The check is case-insensitive, so "FF" matches "ff". One match
								// among the referenced ranges is enough.
								currentStatus |= customField.getCurrentStrValue().equalsIgnoreCase(reservedRange.getReservedValue());
							}
						}
					}
				}
			}
		}
		return currentStatus;
	}

	/**
	 * Get the custom field offset from its offset expression
	 * @param offsetExpression Custom field offset expression
	 * @param imageLength      Image length, now we only support the offset expression which uses for code_length
	 * @return The offset value which is evaluated by the offset expression
	 */
	public static long getCustomFieldOffsetFromExpression(String offsetExpression, int imageLength)
	{
		long offset = 0;
		// Operands are split on + - * /. Each operand of the form getValue(...) naming code_length
		// or img_length is replaced by the length. For example, "getValue(code_length)-4" with
		// imageLength 100 becomes "100-4", which evaluates to 96.
		String valueExpressionElements[] = offsetExpression.split("[-+*/]");
		String localValueExpression = offsetExpression;
		Matcher valueMatcher;
		for (int i = 0; i < valueExpressionElements.length; i++)
		{
			String currentElement = valueExpressionElements[i];
			valueMatcher = GET_VALUE_EXPR_REGEX.matcher(currentElement);
			if (valueMatcher.find() && valueMatcher.groupCount() == 2)
			{
				String fieldId = valueMatcher.group(2);
				if (fieldId != null && (fieldId.contains("code_length") || "img_length".equals(fieldId)))
				{
					/* The getValue(code_length) will return the segment/image length so we just need use image length directly */
					localValueExpression = localValueExpression.replace(currentElement, String.valueOf(imageLength));
				}
			}
		}

		// If no JavaScript engine is available, or evaluation or parsing fails, the offset stays
		// 0. Callers treat an offset of 0 as not found.
		ScriptEngineManager mgr = new ScriptEngineManager();
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		if (engine != null)
		{
			try
			{
				String valueResult = String.valueOf(engine.eval(localValueExpression));
				// Only a result that passes the decimal check is parsed. Any other result leaves
				// the offset at 0.
				if (NumberFormatValidator.isValidDecimal(valueResult))
				{
					offset = Long.parseLong(valueResult);
				}
			}
			catch (ScriptException | NumberFormatException e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage());
			}
		}

		return offset;
	}

	/**
	 * Get all custom fields from binary input
	 * @param byteImage - binary input (e.g. code segment, pointer etc.)
	 * @param memSegment - memory segment (e.g. IVT, DCD, IMAGE, POINTER etc.)
	 */
	public static void processCustomFieldsFromBinaryInput(ByteBuffer byteImage, MemorySegment memSegment)
	{
		for (CustomFieldSetting customField : memSegment.getCustomFields())
		{
			// A field with a fixed offset and size is read directly below. A field without them is
			// read here only if it is a pointer field with an offset expression and a size. All
			// other fields are skipped.
			if (customField.getOffset().isEmpty() || customField.getSize().isEmpty())
			{
				// Support the custom field with offset expression, at present, we only support it for pointers
				if (!customField.getOffsetExpression().isEmpty() && !customField.getSize().isEmpty() && memSegment instanceof IVTPointer)
				{
					IVTPointer ivtPointer = (IVTPointer) memSegment;
					APointerModule pointerModule = ivtPointer.getPointerModule();
					int customFieldSize = customField.getSizeValueInBytes();
					// -1 marks an offset that could not be worked out. Together with the 0
					// returned on failure, the check below skips such fields.
					int customFieldOffset = -1;
					if (pointerModule instanceof PointerImage)
					{
						PointerImage pointerImage = (PointerImage) pointerModule;
						if (pointerImage.isImageComplete())
						{
							Long codeLengthValue = getCodeLengthLongValue(byteImage, pointerImage);
							if (codeLengthValue != null)
							{
								customFieldOffset = (int) getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), codeLengthValue.intValue());
							}
						}
					}
					else if (pointerModule == null)
					{
						IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
						if (pointerSetting != null)
						{
							ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();
							if (imageLengthSetting != null)
							{
								int imageLenSize = imageLengthSetting.getSizeValue();
								int imageLenOffset = imageLengthSetting.getOffsetValue();
								// The image length is read from the header bytes at the configured
								// offset and size.
								int imageLengthWithoutCustomFields = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset, imageLenSize);
								if (imageLengthSetting.includeReservedSpace())
								{
									// When the stored length includes reserved space, that space
									// is subtracted so the expression sees only the image. For
									// example, 0x1200 with 0x200 reserved gives 0x1000.
									imageLengthWithoutCustomFields = imageLengthWithoutCustomFields - imageLengthSetting.getReservedSpaceValue();
								}
								customFieldOffset = (int) getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), imageLengthWithoutCustomFields);
							}
						}
					}

					if (customFieldOffset > 0)
					{
						// Bytes are read only when the whole field fits inside the buffer.
						// Otherwise the field keeps its current value.
						if (byteImage.capacity() >= customFieldOffset + customFieldSize)
						{
							byte[] customFieldBytes = UctUtils.getBytesFromBuffer(byteImage, customFieldOffset, customFieldSize);
							// Reserved bytes mean no value was written, so the init value is
							// restored instead of the hex string.
							if (!isSegmentReserved(ByteBuffer.wrap(customFieldBytes)))
							{
								String randomGeneratedStr = IVTUtils.convertBytesToHex(customFieldBytes);
								customField.setCurrentStrValue(randomGeneratedStr);
							}
							else
							{
								customField.setCurrentStrValue(customField.getInitValue());
							}
						}
					}
				}
				continue;
			}

			int customFieldOffset = customField.getOffsetValue();
			int customFieldSize = customField.getSizeValueInBytes();
			if (byteImage.capacity() >= customFieldOffset + customFieldSize)
			{
				byte[] customFieldBytes = UctUtils.getBytesFromBuffer(byteImage, customFieldOffset, customFieldSize);
				if (!isSegmentReserved(ByteBuffer.wrap(customFieldBytes)))
				{
					String randomGeneratedStr = IVTUtils.convertBytesToHex(customFieldBytes);
					customField.setCurrentStrValue(randomGeneratedStr);
				}
				else
				{
					customField.setCurrentStrValue(customField.getInitValue());
				}
			}
		}
	}

    /**
     * Get total size of custom fields for specified pointer
     *
     * @param ivtPointer - IVT pointer
     * @return total size of custom fields
     */
	public static int getCustomFieldsSize(IVTPointer ivtPointer)
	{
		int size = 0;
		for(CustomFieldSetting customField: ivtPointer.getCustomFields())
		{
			// A field counts only if it has an offset or an offset expression, a size, and bytes
			// to write.
			if(!((customField.getOffsetExpression().isEmpty() && customField.getOffset().isEmpty()) ||
					customField.getSize().isEmpty() || customField.getBytesToWrite() == null))
			{
				size+= customField.getSizeValueInBytes();
			}
		}

		return size;
	}

    /**
     * Get total size of custom fields depending on their state(enabled/disabled) for specified pointer
     *
     * @param ivtPointer - IVT pointer
     * @return total size of custom fields
     */
	public static int getCustomFieldsSizeDependingOnState(IVTPointer ivtPointer)
	{
		int size = 0;
		for(CustomFieldSetting customField: ivtPointer.getCustomFields())
		{
			// These are the same rules as getCustomFieldsSize, but disabled fields are also left
			// out.
			if(!customField.getCurrentDisableState().get() &&
					((!customField.getOffsetExpression().isEmpty() || !customField.getOffset().isEmpty()) &&
					!customField.getSize().isEmpty() && customField.getBytesToWrite() != null))
			{
				size+= customField.getSizeValueInBytes();
			}
		}

		return size;
	}

}
