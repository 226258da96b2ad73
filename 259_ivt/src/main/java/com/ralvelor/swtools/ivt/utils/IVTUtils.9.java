package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AttributeValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.SignedImageSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class IVTUtils {

    private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);

    private static final Pattern GET_VALUE_EXPR_REGEX = Pattern.compile("(getValue)\\((.*)\\)", Pattern.MULTILINE);

    public static int findHeaderPosition(ByteBuffer blob) {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            ImageHeader imageHeader = ivtImage.getIvtHeaderSetting();
            if (imageHeader != null) {
                byte[] bufferToWrite = imageHeader.getBufferToWrite();
                if (bufferToWrite != null) {
                    // Steps 4 bytes at a time, so only 4-aligned offsets from the current position
                    // are checked. Absolute gets leave the buffer position unchanged. Only the
                    // first 4 bytes of the header are compared, so the header buffer needs at
                    // least 4 bytes.
                    for (int i = blob.position(); i <= blob.limit() - 4; i += 4) {
                        // look for the pattern in chunks of 4 bytes. IVT should always start at 4 aligned addresses
                        if (blob.get(i) == bufferToWrite[0] && blob.get(i + 1) == bufferToWrite[1] &&
                                blob.get(i + 2) == bufferToWrite[2] && blob.get(i + 3) == bufferToWrite[3]) {
                            // Returns an absolute index into the buffer, not one relative to its
                            // position.
                            return i;
                        }
                    }
                    return -1;
                }
            }
        }
        // Also -1 when there is no image, no header or no header buffer, so callers cannot tell
        // these apart from a missing header.
        return -1;
    }

    /**
     * Returns 0 when there is no JavaScript engine, when evaluation fails, or when the result is
     * not a valid decimal. For example, "getValue(x)+4" with setting x = 12 becomes "12+4" and
     * evaluates to 16.
     */
    public static int getValueFromExpression(String expression, APointerModule pointerModule) {
        int value = 0;
        // Splitting on the operators isolates each operand, so each getValue(...) reference can be
        // matched on its own.
        String[] valueExpressionElements = expression.split("[-+*/]");
        String localValueExpression = expression;
        // some settings may use values from other settings from the same pointer module so
        // we have to replace them first with the values from the respective settings.
        for (int i = 0; i < valueExpressionElements.length; i++) {
            String currentElement = valueExpressionElements[i];
            Matcher valueMatcher = GET_VALUE_EXPR_REGEX.matcher(currentElement);
            if (valueMatcher.find() && valueMatcher.groupCount() == 2) {
                String fieldId = valueMatcher.group(2);
                if (fieldId != null) {
                    IntegerSetting integerSetting = pointerModule.getIntegerSettingById(fieldId);
                    if (integerSetting != null) {
                        // String.replace swaps every occurrence of the operand text. An id with no
                        // integer setting stays in the expression as written, and evaluation will
                        // then usually fail and give 0.
                        localValueExpression = localValueExpression.replace(currentElement,
                                String.valueOf(integerSetting.getValueToWrite()));
                    }
                }
            }
        }
        ScriptEngineManager mgr = new ScriptEngineManager();
        /*
         * we create the script engine by invoking ScriptEngineManager's getEngineByName() method, passing in the "JavaScript" Indicator.
         * A ScriptEngine instance is returned and we assign it to a reference for ScriptEngine
         */
        ScriptEngine engine = mgr.getEngineByName("JavaScript");
        if (engine != null) {
            try {
                String valueResult = String.valueOf(engine.eval(localValueExpression));
                if (NumberFormatValidator.isValidDecimal(valueResult)) {
                    value = Integer.parseInt(valueResult);
                }
            } catch (ScriptException | NumberFormatException e) {
                // catch the exception thrown by the eval method or by parsing its result.
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        return value;
    }

    public static void generateCRCForAllSegments() {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            // Segments are built only when the list is empty. An existing list is used as it is.
            if (ivtImage.getSegmentsList().isEmpty()) {
                ivtImage.refreshSegmentsList();
            }

            for (MemorySegment memorySegment : ivtImage.getSegmentsList()) {
                calculateCRCValueForCustomField(memorySegment);
            }
        }
    }

    private static void calculateCRCValueForCustomField(MemorySegment memorySegment) {
        for (CustomFieldSetting customField : memorySegment.getCustomFields()) {
            // Only custom fields whose id contains "crc32c" get a computed value. All other custom
            // fields are left untouched.
            if (customField.getId().contains("crc32c")) {
                calculateCoverityCheckValue(memorySegment, customField);
            }
        }
    }

    public static void shouldOverwriteCodeLength(APointerModule pointerModule,
            APointerModuleNode<?> currentPointerModuleNode, File selectedFile) {
        ByteBuffer pointerByteBuffer;
        for (IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
            pointerByteBuffer = null;
            // The file is read again for every integer setting. It is only used for the
            // "code_length" setting.
            pointerByteBuffer = getByteImageFromFile(selectedFile);
            if (integerSetting.getId().contains("code_length") && pointerByteBuffer != null) {
                // The file's whole byte count is the smallest code length needed to hold it.
                int codeLength = pointerByteBuffer.capacity();
                if (!integerSetting.getCurrentDisableState().get()) {
                    Node integerSettingNode = currentPointerModuleNode.getNodeById(integerSetting.getId());
                    if (integerSettingNode instanceof IVTValidatedTextField) {
                        IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerSettingNode;
                        ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
                        if (lockedSetting != null) {
                            boolean lockState = lockedSetting.getCurrentState().get();
                            // Asks only when the field is non-empty, its value is smaller than the
                            // file, and the setting is locked. Long.decode accepts both "0x" hex
                            // and decimal text.
                            if (!currentTxt.getText().isEmpty() && Long.decode(currentTxt.getText()) < codeLength
                                    && lockState) {
                                Display currentDisplay = Display.getCurrent();
                                if (currentDisplay != null) {
                                    boolean confirmation = MessageDialog.openQuestion(currentDisplay.getActiveShell(),
                                            Messages.PointerImage_TitleUpdateImage,
                                            UtilsText.safeString(Messages.CodeLength_DoYouWantToOverwrite));
                                    // lockState is always true here. Confirming unlocks the
                                    // setting, and declining keeps it locked.
                                    if (confirmation) {
                                        lockedSetting.setCurrentState(!lockState);
                                    } else {
                                        lockedSetting.setCurrentState(lockState);
                                    }
                                    // At most one dialog is shown per call. Without a current
                                    // display, nothing is asked and the loop continues.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If several offset attributes are enabled, the last one wins. If none is enabled, the result
     * is 0.
     */
    private static int getOffsetValue(ABaseComponentSetting componentSetting) {
        int offset = 0;
        for (AttributeValueSetting possibleAttrValue : componentSetting.getAttributesValuesTable()
                .getAllOffsetAttributeValues()) {
            // The disable state is computed again first, so the choice follows the current
            // conditions.
            checkComponentSettingState(possibleAttrValue, null);
            if (!possibleAttrValue.getCurrentDisableState().get()) {
                if (NumberFormatValidator.isValidXmlHexFormat(possibleAttrValue.getInitValue())) {
                    offset = NumberFormatValidator.getDecimalIntegerFromXmlHex(possibleAttrValue.getInitValue());
                } else {
                    offset = NumberFormatValidator.getIntFromStringDecimal(possibleAttrValue.getInitValue());
                }
            }
        }
        return offset;
    }

    private static int getSizeValue(ABaseComponentSetting componentSetting) {
        int size = 0;
        for (AttributeValueSetting possibleAttrValue : componentSetting.getAttributesValuesTable()
                .getAllSizeAttributeValues()) {
            checkComponentSettingState(possibleAttrValue, null);
            if (!possibleAttrValue.getCurrentDisableState().get()) {
                // The size is the number in group 1 of the byte-unit pattern. A value that does
                // not parse is logged, and the previous size is kept.
                Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(possibleAttrValue.getInitValue());
                assert matcher != null;
                if (matcher.matches() && matcher.groupCount() > 1) {
                    try {
                        size = Integer.parseInt(matcher.group(1));
                    } catch (NumberFormatException err) {
                        LOGGER.log(Level.WARNING, "Error parsing  ", err);
                    }
                }
            }
        }
        return size;
    }

    /**
     * Conditions are ORed: any single matching condition disables the setting. No conditions, or
     * none matching, enables it. The state is always written, so an earlier disable is cleared.
     */
    public static void checkComponentSettingState(ABaseComponentSetting componentSetting,
            @Nullable MemorySegment memSegment) {
        boolean state = false;
        for (ABaseComponentSetting.DisableCondition condition : componentSetting.getDisableConditionsList()) {
            String fieldId = condition.getFieldId();
            String fieldValue = condition.getFieldValue();
            ABaseComponentSetting condComponent = getComponentById(fieldId);

            if (condComponent instanceof BoolSetting) {
                BoolSetting condBoolSetting = (BoolSetting) condComponent;
                // For a bool condition, any field value other than "true" means false.
                if (condBoolSetting.getCurrentSelection() == "true".equals(fieldValue)) {
                    state |= true;
                }
            } else if (condComponent instanceof EnumSetting) {
                EnumSetting condEnumSetting = (EnumSetting) condComponent;
                if (condEnumSetting.getCurrentSelection().equals(fieldValue)) {
                    state |= true;
                }
            } else if (memSegment instanceof IVTPointer) {
                IVTPointer ivtPointer = (IVTPointer) memSegment;
                IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
                if (pointerSetting != null) {
                    SignedImageSetting signedImageSetting = pointerSetting.getSignImage();
                    if (signedImageSetting != null && fieldId.equals(signedImageSetting.getId())) {
                        boolean conditionBoolValue = "true".equals(fieldValue);
                        if (conditionBoolValue == ivtPointer.getSignImageProperty().get()) {
                            state |= true;
                        }
                    }
                }
            }
        }
        componentSetting.setCurrentDisableState(state);
    }

    public static void checkAndSetAllPointerSettingsOffsetValues(IVTImage ivtImage, ByteBuffer byteImage) {
        for (IVTPointerSetting pointerSetting : ivtImage.getIvtPointerTable().getIvtPointersList()) {
            // Only pointers whose offset is not yet set are resolved from the image.
            if (pointerSetting.getOffsetInStringFormat().isEmpty()) {
                byte[] currentPointerBuffer = new byte[pointerSetting.getSizeValue()];
                byte[] ivtImageIVCustomFieldBuffer = new byte[4];
                for (AttributeValueSetting possibleOffsetValueSetting : pointerSetting.getAttributesValuesTable()
                        .getAllOffsetAttributeValues()) {
                    int possibleOffsetValue = 0;
                    if (NumberFormatValidator.isValidXmlHexFormat(possibleOffsetValueSetting.getInitValue())) {
                        possibleOffsetValue = NumberFormatValidator
                            .getDecimalIntegerFromXmlHex(possibleOffsetValueSetting.getInitValue());
                    } else {
                        possibleOffsetValue =
                                NumberFormatValidator.getIntFromStringDecimal(possibleOffsetValueSetting.getInitValue());
                    }
                    CustomFieldSetting ivCustomField =
                            ivtImage.getIvtImageSetting().getCustomFields().stream().filter(customField -> customField
                                .getId().equals("iv_ivt_image")).findAny().orElse(null);
                    if (ivCustomField != null) {
                        int ivtImageIvOffset =
                                NumberFormatValidator.getDecimalIntegerFromXmlHex(ivCustomField.getOffset());
                        for (int i = 0; i < pointerSetting.getSizeValue(); i++) {
                            // Reads the pointer bytes at this candidate offset, and the IV bytes
                            // at the offset of the "iv_ivt_image" custom field.
                            currentPointerBuffer[i] = byteImage.get(possibleOffsetValue + i);
                            ivtImageIVCustomFieldBuffer[i] = byteImage.get(ivtImageIvOffset + i);
                        }
                        long currentPointerAddress = UctUtils.getLongValueFromByteArray(currentPointerBuffer,
                                pointerSetting.getStartAddress().getImageOffset(),
                                pointerSetting.getStartAddress().getImageBytes());
                        long ivNumericalValue = UctUtils.getLongValueFromByteArray(ivtImageIVCustomFieldBuffer, 0, 4);
                        ABaseComponentSetting randomIvSetting = getSettingById("random_gmac_iv");
                        if (randomIvSetting instanceof BoolSetting) {
                            BoolSetting randomIvBool = (BoolSetting) randomIvSetting;
                            // This list cannot be empty here, because the enclosing loop iterates
                            // over the same list.
                            AttributeValueSetting firstAttributeValue =
                                    pointerSetting.getAttributesValuesTable().getAllOffsetAttributeValues().stream()
                                            .findFirst().get();
                            // 0xFFFFFFFF and 0 are treated as empty values. Together, the three
                            // clauses hold for every pair except when pointer and IV are both
                            // 0xFFFFFFFF. They also require a disabled candidate that is not the
                            // first offset attribute.
                            if ((currentPointerAddress != 0xFFFFFFFFL && ivNumericalValue != 0xFFFFFFFFL &&
                                    possibleOffsetValueSetting.getCurrentDisableState().get() &&
                                    !(possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId()))) ||
                                    (currentPointerAddress != 0L && ivNumericalValue != 0xFFFFFFFFL &&
                                            possibleOffsetValueSetting.getCurrentDisableState().get() &&
                                            !(possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId())))
                                    ||
                                    (currentPointerAddress != 0xFFFFFFFFL && ivNumericalValue != 0L &&
                                            possibleOffsetValueSetting.getCurrentDisableState().get() &&
                                            !(possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId())))) {
                                pointerSetting.setOffsetValue(possibleOffsetValue);
                            } else if ((currentPointerAddress != 0xFFFFFFFFL && ivNumericalValue == 0xFFFFFFFFL)
                                    || (currentPointerAddress != 0L && ivNumericalValue == 0)) {
                                pointerSetting.setOffsetValue(possibleOffsetValue);
                                if (possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId())) {
                                    randomIvBool.setCurrentSelection(false);
                                }
                            } else if ((currentPointerAddress == 0xFFFFFFFFL && ivNumericalValue != 0xFFFFFFFFL)
                                    || (currentPointerAddress == 0L && ivNumericalValue != 0)) {
                                // Candidates are not exclusive. A later matching offset overwrites
                                // an earlier one.
                                pointerSetting.setOffsetValue(possibleOffsetValue);
                                randomIvBool.setCurrentSelection(true);
                            }
                        }
                    }
                }
            }
        }
    }

    public static String findAndSetUniqueNameForCustomPointer(IVTImage ivtImage, IVTPointer ivtPointer) {
        String possibleName = "";
        List<IVTPointer> allCustomPointers = ivtImage.getAllCustomPointers();
        // Names take the form <label>_<n>. With no custom pointers, n is 0.
        if (allCustomPointers.isEmpty()) {
            possibleName = Messages.CustomPointerLbl + "_" + 0;
            ivtPointer.setName(possibleName);
            return possibleName;
        }
        // Tries _i and then _(i+1). With existing _0 and _1, the first iteration finds both taken,
        // and the second sets _2.
        for (int i = 0; i < allCustomPointers.size(); i++) {
            possibleName = Messages.CustomPointerLbl + "_" + i;
            IVTPointer possibleExistingPointer = IVTUtils.getPointerByName(ivtImage, possibleName);
            if (possibleExistingPointer == null) {
                ivtPointer.setName(possibleName);
                return possibleName;
            } else {
                possibleName = Messages.CustomPointerLbl + "_" + (i + 1);
                possibleExistingPointer = IVTUtils.getPointerByName(ivtImage, possibleName);
                if (possibleExistingPointer == null) {
                    ivtPointer.setName(possibleName);
                    return possibleName;
                }
            }
        }
        return possibleName;
    }

    public static void resetPointerToInitialValues(IVTPointerSetting ivtPointerSetting, IVTPointer ivtPointer) {
        // The address is reset in hex format and the size in decimal format.
        ivtPointer.setAddrHexFormat(true);
        ivtPointer.setAddress(ivtPointerSetting.getInitialStartAddressVal());
        ivtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());
        ivtPointer.setSizeHexFormat(false);
        ivtPointer.setSize(ivtPointerSetting.getInitialPointerSizeVal());
        ivtPointer.setLocked(ivtPointerSetting.getAddrLocked().getInitialState());
        ivtPointer.setVisible(ivtPointerSetting.isVisible());
        ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
        IVTUtils.checkCustomFieldState(ivtPointer);

        // The model is reset first, and the UI nodes are refreshed afterwards. Each node is
        // skipped when none exists under this pointer's name.
        IVTPointerComponentsPanel ivtPointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
        if (ivtPointerNode != null) {
            ivtPointerNode.refreshIvtPointerTextFields();
        }
        APointerModule pointerModule = ivtPointer.getPointerModule();
        if (pointerModule != null) {
            pointerModule.resetAllSettings();
            pointerModule.resetLockedProperty();
        }
        APointerModuleNode<?> pointerModuleNode =
                IVTLayoutUtils.getPointerModuleNodeByPointerName(ivtPointer.getName());
        if (pointerModuleNode != null) {
            pointerModuleNode.resetAllUIComponentsValues();
        }
    }

    public static boolean createShouldPerformAutoAlignDialog(boolean shouldPerformAutoAlign, IVTImage ivtImage,
            long alignStartAddress) {
        // Returns true only if the user confirmed and the alignment ran.
        if (shouldPerformAutoAlign) {
            Display currentDisplay = Display.getCurrent();
            // With no display, or in headless mode, no question can be asked. The overlap is only
            // logged, and no alignment is done.
            if (currentDisplay == null || SWToolsProperties.isHeadlessOn()) {
                LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.PointerImage_PointerOverlapError);
            } else {
                boolean confirmation = MessageDialog.openQuestion(currentDisplay.getActiveShell(),
                        Messages.PointerImage_TitlePerformAutoAlign, Messages.PointerImage_DoYouWantToPerformAutoAlign);
                if (confirmation) {
                    // The start address is passed as hex text, for example 4096 becomes "0x1000".
                    autoAlignSegments(ivtImage, "0x" + Long.toHexString(alignStartAddress));
                    return true;
                }
            }
        }
        return false;
    }

    public static void checkAllIntegersSettingsValues(StructSetting parentStructSetting) {
        for (IntegerSetting integerSetting : parentStructSetting.getIntegerSettingList()) {
            long integerValue = 0;
            // Only settings without an explicit init value are filled in from their value
            // attributes. The last enabled attribute wins, and the value is written as 0 when none
            // is enabled.
            if (integerSetting.getInitValue().isEmpty()) {
                for (AttributeValueSetting possibleAttrValue : integerSetting.getAttributesValuesTable()
                        .getAllValueAttributeValues()) {
                    checkComponentSettingState(possibleAttrValue, null);
                    if (!possibleAttrValue.getCurrentDisableState().get()) {
                        if (NumberFormatValidator.isValidXmlHexFormat(possibleAttrValue.getInitValue())) {
                            integerValue = NumberFormatValidator
                                .getDecimalIntegerFromXmlHex(possibleAttrValue.getInitValue());
                        } else {
                            integerValue =
                                    NumberFormatValidator.getIntFromStringDecimal(possibleAttrValue.getInitValue());
                        }
                    }
                }
                integerSetting.setValueToWrite(integerValue);
            }
        }
    }

    public static void calculateCodeLengthSize(PointerImage pointerImage, ByteBuffer importedImage) {
        // For an incomplete image, the whole imported buffer counts as code.
        int codeInputSize = importedImage.capacity();
        int customFieldsSize = 0;
        if (pointerImage.isImageComplete()) {
            pointerImage.calculateImageLengthWithoutCode();
            if (IVTUtils.existsCustomFieldsInImportedImage(importedImage, pointerImage.getIvtPointer())) {
                customFieldsSize = IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer());
            }
            // For example, 0x2000 bytes in total, with 0x100 bytes of image without code and 0x20
            // bytes of custom fields, leaves 0x1EE0 bytes of code.
            codeInputSize = importedImage.capacity() - pointerImage.getImageLengthWithoutCode() - customFieldsSize;
        }
        InputSetting codeInputSetting = pointerImage.getCodeInputSetting();
        IntegerSetting codeLenSetting = pointerImage.getCodeLengthSetting();
        // A size of zero or less leaves both the input size and the code length unchanged.
        if (codeInputSize > 0 && codeInputSetting != null && codeLenSetting != null) {
            int modelCodeSize = (int) codeLenSetting.getValueToWrite();
            codeInputSetting.setSize(codeInputSize);
            // The code length only grows. It becomes the larger of the imported code size and the
            // model's current value.
            if (codeInputSize > modelCodeSize) {
                pointerImage.setCodeLengthValue(codeInputSize);
            } else {
                pointerImage.setCodeLengthValue(modelCodeSize);
            }
        }
    }

    public static void validateAllIntegerSettings(AModuleStructSetting moduleStruct, IVTPointer ivtPointer) {
        IVTPointerComponentsPanel pointerComponentsPanel = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
        if (pointerComponentsPanel != null) {
            APointerModuleNode<?> pointerModuleNode = pointerComponentsPanel.getPointerModuleNode();
            // Only image struct modules are validated. Integer settings two struct levels deep are
            // checked.
            if (pointerModuleNode != null && moduleStruct instanceof ImageStructSetting) {
                ImageStructSetting imageStructSetting = (ImageStructSetting) moduleStruct;
                CustomComponents imageStructComponents = imageStructSetting.getComponents();
                if (imageStructComponents != null) {
                    for (StructSetting structSetting : imageStructComponents.getStructSettingsList()) {
                        for (StructSetting pointerStruct : structSetting.getStructSettingList()) {
                            for (IntegerSetting integerSetting : pointerStruct.getIntegerSettingList()) {
                                Node integerSettingNode = pointerModuleNode.getNodeById(integerSetting.getId());
                                // Only settings shown as validated text fields can be marked with
                                // an error.
                                if (integerSettingNode instanceof IVTValidatedTextField) {
                                    IVTValidatedTextField txtField = (IVTValidatedTextField) integerSettingNode;
                                    IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
