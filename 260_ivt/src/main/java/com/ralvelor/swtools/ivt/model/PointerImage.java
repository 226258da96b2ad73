/*
 * Keeps one pointer image's structure description and converts between it and a flat binary:
 * importing a file decodes each structure's fields from its bytes, and exporting lays the
 * structure's segments out in address order. A file whose header passes IVTUtils.isFileValid has
 * its bool, enum and integer fields decoded from their offsets and its code copied from the code
 * input's offset. Any other file resets the fields to their initial values and is taken whole as
 * code, with code_length set to its byte count. The code_length and binary_code settings are found
 * by searching the structure tree again on each lookup and are cached in fields, and
 * isImageCompleted must be set before setBinaryCodeBuffer runs because it decides where the code
 * is copied from.
 */
package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.IVTXmlConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageSegment;
import com.ralvelor.swtools.ivt.model.setting.ImageStructComponents;
import com.ralvelor.swtools.ivt.model.setting.ImageStructConfig;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.InputSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.ReservedSetting;
import com.ralvelor.swtools.ivt.model.setting.ReservedSpaceSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.NumberFormatValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Bag Class for the Pointer Image
 *
 */
public class PointerImage {

    /**
     * Logger
     */
    private static final @NonNull Logger LOGGER = LogManager.getLogger(PointerImage.class);

    /**
     * Pointer Image structure
     */
    private @NonNull ImageStructConfig imageStruct;

    /**
     * IVT Pointer containing this Pointer Image
     */
    private @NonNull IVTPointer parent;

    /**
     * Boolean value indicating if Pointer Image is fully filled
     */
    private @NonNull SimpleBooleanProperty isImageCompleted = new SimpleBooleanProperty(false);

    /**
     * Length of pointer image
     */
    private int imageLength = 0;

    /**
     * Code length setting
     */
    private @Nullable IntegerSetting codeLengthSetting;

    /**
     * Code input setting
     */
    private @Nullable InputSetting codeSetting;

    /**
     * Constructor
     * 
     * @param imageStruct the pointer image structure
     * @param parent the IVT pointer containing this pointer image
     */
    public PointerImage(final @NonNull ImageStructConfig imageStruct, final @NonNull IVTPointer parent) {
        this.imageStruct = imageStruct;
        this.parent = parent;
        // Both cached settings start empty and are filled only by getCodeLengthSetting and
        // getCodeInputSetting, which search the structure tree again on every call.
        this.codeLengthSetting = null;
        this.codeSetting = null;
        this.imageLength = 0;
    }

    /**
     * @return pointer image structure
     */
    public @NonNull ImageStructConfig getImageStruct() {
        return imageStruct;
    }

    /**
     * Import pointer image from file
     * 
     * @param selectedFile
     */
    public void importPointerImage(final @NonNull File selectedFile) {
        if (selectedFile.exists()) {
            int size = (int) selectedFile.length();
            final byte[] data = new byte[size];
            try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
                // The whole file is read into data with one call; the warning dialog appears only
                // when that read reports end of stream.
                if (inputStream.read(data, 0, data.length) != -1) {
                    ByteBuffer byteImage = ByteBuffer.wrap(data);
                    assert (byteImage != null);
                    // Field offsets are used as absolute indexes into this buffer, so a file too
                    // short for them throws IndexOutOfBoundsException, which ends in the warning
                    // below.
                    processInputBinaryData(byteImage);
                } else {
                    MessageDialog.openWarning(Display.getCurrent().getActiveShell(), Messages.WarningAlertTitle_ImportImg,
                            Messages.WarningAlertMessage);
                }
            } catch (IOException | IndexOutOfBoundsException err) {
                LOGGER.log(Level.WARNING, "Error while reading to file ", err);
                // Display.getCurrent() is null off the UI thread, so the dialog is shown only when
                // a display is attached to the current thread.
                if (Display.getCurrent() != null) {
                    MessageDialog.openWarning(Display.getCurrent().getActiveShell(), Messages.WarningAlertTitle_ImportImg,
                            Messages.WarningAlertMessage);
                }
            }
        } else {
            MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.ErrorTitle_InvalidFile,
                    Messages.ErrorMsg_InvalidFile);
        }
    }

    /**
     * Interprets input file binary data and updates IVT components list values
     * 
     * @param byteImage input file's binary code buffer
     */
    public void processInputBinaryData(final @NonNull ByteBuffer byteImage) {
        // The header check decides whether the bytes are a complete image whose fields can be
        // decoded, or a raw binary that is used only as code.
        boolean validHeaderFile = IVTUtils.isFileValid(imageStruct.getImageHeader(), byteImage);
        ImageStructComponents structComponents = imageStruct.getComponents();
        // With no components the call changes nothing: settings, completion flag and code segment
        // keep their earlier values.
        if (structComponents != null) {
            if (validHeaderFile) {
                processComponentsList(structComponents.getStructSetting(), byteImage);
                // The flag must be set before setBinaryCodeBuffer, which copies the code from the
                // code input's offset only when the image is marked complete.
                isImageCompleted.set(true);
                setBinaryCodeBuffer(byteImage);
            } else {
                // For a 4096-byte raw binary this sets code_length to 4096, and
                // setBinaryCodeBuffer then copies bytes 0 to 4095 as the code.
                reinitializeComponentsListValues(structComponents.getStructSetting(), byteImage);
                isImageCompleted.set(false);
                setBinaryCodeBuffer(byteImage);
            }
        }
    }

    /**
     * Reads the values of the IVT components (recursively) from the input buffer
     * 
     * @param structSettingList the IVT components list
     * @param byteImage the input file buffer
     */
    private static void processComponentsList(final @NonNull List<@NonNull StructSetting> structSettingList,
            final @NonNull ByteBuffer byteImage) {
        for (final StructSetting structSetting : structSettingList) {
            // Structure offsets index the whole image, so this copies the structure's raw bytes,
            // for example 4 bytes starting at offset 0x20.
            byte[] structBuffer = new byte[structSetting.getSizeValueInBytes()];
            for (int i = 0; i < structSetting.getSizeValueInBytes(); i++) {
                structBuffer[i] = byteImage.get(structSetting.getOffsetValue() + i);
            }
            // The bytes are put in the structure's declared byte order before being packed into
            // one long, so bit masks below act on the numeric value.
            structBuffer = NumberFormatter.convertEndianness(structBuffer, structSetting.getSizeValueInBytes(),
                    structSetting.getByteOrder());

            long structValueToWrite = IVTUtils.getLongValueFromByteArray(structBuffer, 0, structBuffer.length);

            for (final BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                long boolValueToWrite = 0;
                // Byte-unit fields are read from the structure's own copy at a byte offset
                // relative to the structure; bit-unit fields are masked out of the packed value; a
                // size matching neither pattern leaves the value at 0.
                if (IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
                    boolValueToWrite = IVTUtils.getLongValueFromByteArray(structBuffer, boolSetting.getOffsetValue(),
                            boolSetting.getSizeValueInBytes());
                } else if (IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {

                    long maskValue = IVTUtils.getBitsMaskValue(boolSetting.getOffsetValue(), boolSetting.getSizeValueInBits());
                    // For a bool the offset is taken as the bit's own position; with a one-bit
                    // size this equals the enum and integer shift of offset minus size plus one.
                    boolValueToWrite = (structValueToWrite & maskValue) >> boolSetting.getOffsetValue();
                }
                boolSetting.setValueToWrite(boolValueToWrite);
                // Only a value of exactly 1 selects true; 0 and any larger multi-bit value select
                // false.
                String currentStValue = (boolValueToWrite == 1) ? "true" : "false";
                boolSetting.setCurrentSelection(currentStValue.equals("true"));
            }

            for (final EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                long enumValueToWrite = 0;
                if (IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                    enumValueToWrite = IVTUtils.getLongValueFromByteArray(structBuffer, enumSetting.getOffsetValue(),
                            enumSetting.getSizeValueInBytes());
                } else if (IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                    long maskValue = IVTUtils.getBitsMaskValue(enumSetting.getOffsetValue(), enumSetting.getSizeValueInBits());
                    // Here the offset names the field's highest bit: offset 7 with size 3 shifts
                    // by 7 - 3 + 1 = 5, leaving bits 7 to 5 as a value from 0 to 7.
                    enumValueToWrite = (structValueToWrite & maskValue)
                            >> ((enumSetting.getOffsetValue() - enumSetting.getSizeValueInBits()) + 1);
                }
                enumSetting.setValueToWrite(enumValueToWrite);

                // The selection changes only when an item's value matches, and the last matching
                // item wins; with no match the earlier selection stays while the value to write
                // holds the decoded number.
                for (final EnumSetting.ItemSetting item : enumSetting.getItems()) {
                    if (item.getItemValue() == enumValueToWrite) {
                        enumSetting.setCurrentSelection(item.getCustomComponentLabel());
                    }
                }
            }

            for (final IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                long integerValueToWrite = 0;
                if (IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                    integerValueToWrite = IVTUtils.getLongValueFromByteArray(structBuffer, integerSetting.getOffsetValue(),
                            integerSetting.getSizeValueInBytes());
                } else if (IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                    long maskValue = IVTUtils.getBitsMaskValue(integerSetting.getOffsetValue(),
                            integerSetting.getSizeValueInBits());
                    integerValueToWrite = (structValueToWrite & maskValue)
                            >> ((integerSetting.getOffsetValue() - integerSetting.getSizeValueInBits()) + 1);
                }
                integerSetting.setValueToWrite(integerValueToWrite);
            }

            // Nested structures are read from the same full buffer, since their offsets are also
            // absolute.
            processComponentsList(structSetting.getStructSettingList(), byteImage);
        }
    }

    /**
     * Reinitialize IVT components list values when input file is invalid
     * 
     * @param structSettingList the IVT components list
     * @param byteImage the input file buffer
     */
    public void reinitializeComponentsListValues(final @NonNull List<@NonNull StructSetting> structSettingList,
            final @NonNull ByteBuffer byteImage) {
        for (final StructSetting structSetting : structSettingList) {

            for (final BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                long boolValueToWrite = 0;
                // An empty initial value clears the flag; only the exact text "true" sets it, and
                // any other text clears it as well.
                if (!boolSetting.getInitValue().equals("")) {
                    boolSetting.setCurrentSelection(boolSetting.getInitValue().equals("true"));
                    boolValueToWrite = (boolSetting.getInitValue().equals("true")) ? 1 : 0;
                } else {
                    boolSetting.setCurrentSelection(false);
                }
                boolSetting.setValueToWrite(boolValueToWrite);
            }

            for (final EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                if (!enumSetting.getInitValue().equals("")) {
                    for (final EnumSetting.ItemSetting item : enumSetting.getItems()) {
                        // Labels are matched without regard to case; if none matches, the
                        // selection is left as it was before the value to write is recomputed from
                        // it.
                        if (item.getCustomComponentLabel().equalsIgnoreCase(enumSetting.getInitValue())) {
                            enumSetting.setCurrentSelection(item.getCustomComponentLabel());
                        }
                    }
                } else if (!enumSetting.getItems().isEmpty()) {
                    // With no initial value the first item becomes the default; an enum with no
                    // items keeps its selection.
                    enumSetting.setCurrentSelection(enumSetting.getItems().get(0).getCustomComponentLabel());
                }
                enumSetting.updateValueToWrite(enumSetting.getCurrentSelection());
            }

            for (final IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                // code_length is matched without regard to case and takes the buffer's capacity,
                // which is the whole file's length, since the whole file becomes the code.
                if (integerSetting.getId().equalsIgnoreCase("code_length")) {
                    integerSetting.setValueToWrite(byteImage.capacity());
                } else {
                    if (!integerSetting.getInitValue().equals("")) {
                        // Hex is tried before decimal; an empty or unparsable initial value leaves
                        // the setting's current value unchanged.
                        if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
                            integerSetting.setValueToWrite(
                                    NumberFormatValidator.getXmlHexToDecLongValue(integerSetting.getInitValue()));
                        } else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
                            integerSetting.setValueToWrite(NumberFormatValidator.getLongFromDecimal(integerSetting.getInitValue()));
                        }
                    }
                }
            }
            reinitializeComponentsListValues(structSetting.getStructSettingList(), byteImage);
        }
    }

    /**
     * @return completed image property value
     */
    public @NonNull SimpleBooleanProperty getIsImageCompleted() {
        return isImageCompleted;
    }

    /**
     * Export PointerImage to file
     * 
     * @param selectedFile
     */
    public void exportToFile(final @NonNull File selectedFile) {
        // 1. create new file in selected path
        try {
            if (!selectedFile.exists()) {
                // A failed creation is only logged; the FileOutputStream below still creates or
                // truncates the file and reports its own failure.
                boolean isFileCreated = selectedFile.createNewFile();
                if (!isFileCreated) {
                    LOGGER.log(Level.WARNING, "Error creating new file ");
                }
            }
            try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {
                // 2. convert PointerImage object to byte buffer
                outputStream.write(getBinary());
                // 3. export buffer to file
                outputStream.flush();
                outputStream.close();
            } catch (IOException err) {
                LOGGER.log(Level.WARNING, "Error writing to file ", err);
                MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.ErrorTitle_InvalidFile,
                        Messages.ErrorMsg_InvalidFile);
            }
        } catch (IOException exception) {
            // Reached only when createNewFile throws; unlike write errors, this path shows no
            // dialog.
            LOGGER.log(Level.WARNING, "Error while creating a new file during the IVT image export ", exception);
        }
    }

    /**
     * @return Parsed Pointer Image byte array
     */
    public byte[] getBinary() {
        // calculateImageLength adds to this field with +=, so without this reset each export would
        // size the buffer larger than the last.
        imageLength = 0;
        calculateImageLength();
        byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();
        // ByteBuffer.allocate zero-fills, so bytes not covered by any segment stay 0 rather than
        // taking the default memory value.
        ByteBuffer ivtImageBuffer = ByteBuffer.allocate(imageLength);
        try {
            List<@NonNull ImageSegment> imageSegmentsList = this.imageStruct.generateImageSegmentsList();
            // This lookup also refreshes the cached codeSetting field.
            InputSetting codeInputSetting = this.getCodeInputSetting();
            if (codeInputSetting != null) {
                ImageSegment codeSegment = codeInputSetting.getImageSegment();
                if (codeSegment == null) {
                    // With no imported code, a placeholder the size of code_length is filled with
                    // the default memory value; code_length must then exist, or requireNonNull
                    // throws.
                    byte[] emptyCodeBuffer = new byte[(int) Objects.requireNonNull(this.getCodeLengthSetting()).getValueToWrite()];
                    Arrays.fill(emptyCodeBuffer, defaultMemValue);
                    codeSegment = new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(),
                            emptyCodeBuffer.length, emptyCodeBuffer);
                }
                int codeLengthVal = (int) Objects.requireNonNull(this.getCodeLengthSetting()).getValueToWrite();
                // Padding makes up the difference between code_length and the code held: 0x1000
                // against 0xC00 bytes of code gives a 0x400-byte gap placed at the code offset
                // plus the code input's size property.
                if (codeLengthVal > codeSegment.getSize()) {
                    byte[] bufferGap = new byte[codeLengthVal - codeSegment.getSize()];
                    Arrays.fill(bufferGap, defaultMemValue);
                    imageSegmentsList.add(new ImageSegment("gap_segment",
                            codeInputSetting.getOffsetValue() + codeInputSetting.getSizeProperty().get(),
                            codeLengthVal - codeSegment.getSize(), bufferGap));
                }
                imageSegmentsList.add(codeSegment);
            }
            // Segments are written one after another in address order, so their position in the
            // output comes from the running total of earlier sizes, not from their addresses; more
            // bytes than imageLength throw BufferOverflowException.
            imageSegmentsList.sort(Comparator.comparing(ImageSegment::getAddress));
            for (ImageSegment imageRegion : imageSegmentsList) {
                ivtImageBuffer.put(imageRegion.getBufferToWrite());
            }
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
            // The exception is logged and rethrown, so callers receive it unchanged.
            throw ex;
        }
        return ivtImageBuffer.array();
    }

    /**
     * Calculates pointer image length from IVT components list
     */
    private void calculateImageLength() {
        // The length is the header plus each reserved space, the sized structures and the
        // code_length value; this is the buffer size the segments must fill.
        imageLength += imageStruct.getImageHeader().getSizeValueInBytes();
        ReservedSetting reserved = imageStruct.getReserved();
        if (reserved != null) {
            for (final ReservedSpaceSetting reservedSpace : reserved.getReservedSpace()) {
                imageLength += reservedSpace.getSizeValue();
            }
        }
        ImageStructComponents components = imageStruct.getComponents();
        if (components != null) {
            for (final StructSetting structSetting : components.getStructSetting()) {
                uploadStructSizeOnImgLength(structSetting);
            }
            IntegerSetting currentCodeLength = getCodeLengthSetting();
            if (currentCodeLength != null) {
                // code_length counts toward the length only when some structure holds it.
                imageLength += currentCodeLength.getValueToWrite();
            }
        }
    }

    private void uploadStructSizeOnImgLength(final @NonNull StructSetting structSetting) {
        // A structure with a byte-unit size counts as a whole and its children are skipped as
        // lying inside it; one with an empty or other size counts only through its children, so an
        // unsized parent of two 16-byte children adds 32.
        if (structSetting.getSize().equals("")
                || !IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(structSetting.getSize()).matches()) {
            for (final StructSetting currentStructSetting : structSetting.getStructSettingList()) {
                uploadStructSizeOnImgLength(currentStructSetting);
            }
        } else {
            imageLength += structSetting.getSizeValueInBytes();
        }
    }

    /**
     * Searches depth-first and stores each match in codeLengthSetting, so the last match visited
     * wins; the recursive result is ignored because it writes the same field, and with no match
     * the field's earlier value is returned.
     */
    private @Nullable IntegerSetting getCodeLengthSettingFromList(
            final @NonNull List<@NonNull StructSetting> structSettingList) {
        for (final StructSetting structSetting : structSettingList) {
            for (final IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                if (integerSetting.getId().equalsIgnoreCase("code_length")) {
                    codeLengthSetting = integerSetting;
                }
            }
            getCodeLengthSettingFromList(structSetting.getStructSettingList());
        }

        return codeLengthSetting;
    }

    /**
     * @return Code length setting
     */
    public @Nullable IntegerSetting getCodeLengthSetting() {
        ImageStructComponents components = imageStruct.getComponents();
        if (components != null) {
            // With components present the cached field is replaced by the search result; with none
            // the field is left alone and null is returned.
            this.codeLengthSetting = getCodeLengthSettingFromList(components.getStructSetting());
        } else {
            return null;
        }
        return this.codeLengthSetting;
    }

    /**
     * @param structSettingList the IVT components list
     * @return Code input setting found in the list
     */
    public @Nullable InputSetting getCodeInputSettingFromList(
            final @NonNull List<@NonNull StructSetting> structSettingList) {
        // Works like the code_length search: each case-insensitive binary_code match overwrites
        // codeSetting, and the field's earlier value is returned when nothing matches.
        for (final StructSetting structSetting : structSettingList) {
            for (final InputSetting inputSetting : structSetting.getInputSettingList()) {
                if (inputSetting.getId().equalsIgnoreCase("binary_code")) {
                    this.codeSetting = inputSetting;
                }
            }
            getCodeInputSettingFromList(structSetting.getStructSettingList());
        }
        return this.codeSetting;
    }

    /**
     * @return Code input setting
     */
    public @Nullable InputSetting getCodeInputSetting() {
        ImageStructComponents components = imageStruct.getComponents();
        if (components != null) {
            this.codeSetting = getCodeInputSettingFromList(components.getStructSetting());
        } else {
            return null;
        }
        return this.codeSetting;
    }

    /**
     * @return the ivt parent of image pointer
     */
    public @NonNull IVTPointer getIvtPointer() {
        return parent;
    }

    /**
     * Retrieve binary code buffer from a complete input binary
     * 
     * @param byteImage the input binary
     */
    public void setBinaryCodeBuffer(final @NonNull ByteBuffer byteImage) {
        InputSetting codeInputSetting = getCodeInputSetting();
        IntegerSetting currentCodeLengthSetting = getCodeLengthSetting();
        if ((codeInputSetting != null) && (currentCodeLengthSetting != null)) {
            // The code input is first resized to code_length so the copy and the new segment both
            // use that length.
            codeInputSetting.setSize((int) currentCodeLengthSetting.getValueToWrite());
            ByteBuffer codeBuffer = ByteBuffer.allocate(codeInputSetting.getSizeProperty().get());
            if (isImageCompleted.get()) {
                // A complete image holds the code at the input's offset; a raw file is all code,
                // so it is copied from position 0. Either copy throws IndexOutOfBoundsException
                // when the file is shorter than offset plus length.
                codeBuffer.put(byteImage.array(), codeInputSetting.getOffsetValue(), codeInputSetting.getSizeProperty().get());
            } else {
                codeBuffer.put(byteImage.array(), 0, codeInputSetting.getSizeProperty().get());
            }
            // The new segment becomes what getBinary writes for the code, replacing the
            // placeholder it would otherwise build.
            codeInputSetting.setImageSegment(new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(),
                    codeInputSetting.getSizeProperty().get(), codeBuffer.array()));
        }
    }

    /**
     * @return the integer settings of the image's structures and their nested structures
     */
    public @NonNull List<@NonNull IntegerSetting> getIntegerSettingsList() {
        // Settings come in the order getStructSettings returns the structures, parents before the
        // structures they contain.
        List<@NonNull IntegerSetting> settings = new ArrayList<>();
        for (StructSetting structSetting : getStructSettings()) {
            settings.addAll(structSetting.getIntegerSettingList());
        }
        return settings;
    }

    /**
     * @param settingId the id of an integer setting of the image
     * @return the setting, or null when the image has none with that id
     */
    public @Nullable IntegerSetting getIntegerSettingById(final @NonNull String settingId) {
        // Unlike the code_length lookup, the id must match exactly, including case, and the first
        // match in structure order is returned.
        return getIntegerSettingsList().stream().filter(setting -> setting.getId().equals(settingId)).findFirst().orElse(null);
    }

    /**
     * @param settingId the id of an input file setting of the image
     * @return the setting, or null when the image has none with that id
     */
    public @Nullable InputFileSetting getInputFileSettingById(final @NonNull String settingId) {
        for (StructSetting structSetting : getStructSettings()) {
            for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                // Ids are compared exactly, and the first match in structure order is returned.
                if (inputFile.getId().equals(settingId)) {
                    return inputFile;
                }
            }
        }
        return null;
    }

    /**
     * @return the image's serial boot flag (the bool setting "serial_boot"), or null when its
     *         structure has none
     */
    public @Nullable BoolSetting getSerialBootSetting() {
        for (StructSetting structSetting : getStructSettings()) {
            // The first structure holding the flag, in parent-before-child order, supplies it.
            BoolSetting serialBoot = structSetting.getBoolSettingById("serial_boot"); //$NON-NLS-1$
            if (serialBoot != null) {
                return serialBoot;
            }
        }
        return null;
    }

    /**
     * Writes the current selection of every flag of the image into the value its binary holds.
     */
    public void updateComponentsState() {
        for (StructSetting structSetting : getStructSettings()) {
            for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                // Only bool settings are synced; enum and integer values to write are left as they
                // are.
                boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());
            }
        }
    }

    /** @return the image's structures, nested ones after their parents */
    private @NonNull List<@NonNull StructSetting> getStructSettings() {
        List<@NonNull StructSetting> structs = new ArrayList<>();
        ImageStructComponents components = imageStruct.getComponents();
        if (components != null) {
            structs.addAll(components.getStructSetting());
        }
        // The size is read on every pass, so children added to the end are expanded in turn: A
        // holding B and C, with B holding D, gives A, B, C, D.
        for (int i = 0; i < structs.size(); i++) {
            structs.addAll(structs.get(i).getStructSettingList());
        }
        return structs;
    }
}
