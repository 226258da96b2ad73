package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***************************************************************************************************
 *
 * Represents a xml struct component.
 *
 **************************************************************************************************/
@Root(name = "struct", strict = false)
public class StructSetting extends ABaseCustomComponentSetting {

    /**
     * Child lists start as empty lists, so the getters and loops below always have a list to walk
     * even when no such children exist.
     */
    @ElementList(inline = true, required = false)
    private List<BoolSetting> boolSettingList = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<EnumSetting> enumSettingList = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<IntegerSetting> integerSettingList = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<StructSetting> structSettingList = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<InputSetting> inputSettingList = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<InputFileSetting> inputFiles = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<ArraySetting> arraySettingList = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<TextSetting> textSettingList = new ArrayList<>();

    /**
     * Not annotated, so it is never read from XML. Each constructor builds it, and setImageSegment
     * replaces it.
     */
    private ImageSegment imageSegment;

    /**
     * Passed to NumberFormatter.convertEndianness as the last step of getBufferToWrite. It is "be"
     * unless the XML or setByteOrder changes it.
     */
    @Attribute(name = "byte_order", required = false)
    private String byteOrder = "be";

    @Attribute(name = "reset", required = false)
    private boolean reset = true;

    @Element(name = "layout", required = false)
    @Nullable
    private LayoutSetting layoutSetting;

    @Element(name = "reserved", required = false)
    @Nullable
    private ReservedSetting reserved;

    @Attribute(name = "reserved_property", required = false)
    @Nullable
    private String reservedProperty;

    @Nullable
    @Element(name = "commands", required = false)
    private CommandsTable commandsTable;

    @Attribute(name = "update_when_disabled", required = false)
    private boolean updateWhenDisabled;

    public StructSetting(String id, String label, @Nullable Description description, String offset, String size, String value, String byteOrder, String options,
            @Nullable MessagesSetting messages, @Nullable CommandsTable commandsTable, boolean updateWhenDisabled) {
        super(id, label, description, offset, size, value, -1, options, messages, null, "");
        // Starts with offset 0, size 0 and no buffer until setImageSegment supplies a real
        // segment.
        this.imageSegment = new ImageSegment(id, 0, 0, null);
        this.byteOrder = byteOrder;
        this.commandsTable = commandsTable;
        this.updateWhenDisabled = updateWhenDisabled;
    }

    /**
     * Public default constructor required by SimpleXML xml deserialization.
     */
    public StructSetting() {
        // Runs before SimpleXML injects attributes and elements. The segment is therefore built
        // from the struct's pre-load state: empty child lists, byte order "be" and a fill byte of
        // -1.
        this.commandsTable = null;
        this.imageSegment = new ImageSegment(this.getId(), this.getOffsetValue(), this.getSizeValueInBytes(),
                ByteBuffer.wrap(this.getBufferToWrite((byte) -1)));
        this.updateWhenDisabled = false;
    }

    public List<BoolSetting> getBoolSettingList() {
        return boolSettingList;
    }

    /**
     * Linear scan that returns the first child whose id is equal, or null. The other ...ById
     * getters follow the same rule.
     */
    public @Nullable BoolSetting getBoolSettingById(String id) {

        for (BoolSetting boolSetting : boolSettingList) {
            if (boolSetting.getId().equals(id)) {
                return boolSetting;
            }
        }

        return null;
    }

    public List<EnumSetting> getEnumSettingList() {
        return enumSettingList;
    }

    public @Nullable EnumSetting getEnumSettingById(String id) {

        for (EnumSetting enumSetting : enumSettingList) {
            if (enumSetting.getId().equals(id)) {
                return enumSetting;
            }
        }

        return null;
    }

    public List<IntegerSetting> getIntegerSettingList() {
        return integerSettingList;
    }

    public @Nullable IntegerSetting getIntegerSettingById(String id) {

        for (IntegerSetting integerSetting : integerSettingList) {
            if (integerSetting.getId().equals(id)) {
                return integerSetting;
            }
        }
        return null;
    }

    public List<StructSetting> getStructSettingList() {
        return structSettingList;
    }

    public List<InputSetting> getInputSettingList() {
        return inputSettingList;
    }

    public @Nullable InputSetting getInputSettingById(String id) {

        for (InputSetting inputSetting : inputSettingList) {
            if (inputSetting.getId().equals(id)) {
                return inputSetting;
            }
        }

        return null;
    }

    public List<InputFileSetting> getInputFiles() {
        return inputFiles;
    }

    public @Nullable InputFileSetting getInputFileById(String id) {

        for (InputFileSetting inputFile : inputFiles) {
            if (inputFile.getId().equals(id)) {
                return inputFile;
            }
        }

        return null;
    }

    public List<ArraySetting> getArraySettingList() {
        return arraySettingList;
    }

    public @Nullable ArraySetting getArraySettingById(String id) {

        for (ArraySetting arraySetting : arraySettingList) {
            if (arraySetting.getId().equals(id)) {
                return arraySetting;
            }
        }

        return null;
    }

    public List<TextSetting> getTextSettingList() {
        return textSettingList;
    }

    /**
     * Stores the given list reference itself. Later changes to that list show through
     * getTextSettingList and getChildComponents.
     */
    public void setTextSettingList(List<TextSetting> textSettingList) {
        this.textSettingList = textSettingList;
    }

    public @Nullable TextSetting getTextSettingById(String id) {

        for (TextSetting textSetting : textSettingList) {
            if (textSetting.getId().equals(id)) {
                return textSetting;
            }
        }

        return null;
    }

    public ImageSegment getImageSegment() {
        return imageSegment;
    }

    public void setImageSegment(ImageSegment imageSegment) {
        this.imageSegment = imageSegment;
    }

    public boolean shouldUpdateWhenDisabled() {
        return updateWhenDisabled;
    }

    /**
     * Produces a <b>byte[]</b> array that contains all the configuration values of this struct.
     *
     * @param defaultFillValue
     *            the <b>byte</b> value that will be used to fill the reserved areas
     *
     * @return a <b>byte[]</b> array with all the configuration values written inside;
     */
    public byte[] getBufferToWrite(byte defaultFillValue) {
        // Stays zero-length when the struct has no offset or no size, so there is nothing to fill
        // or copy.
        ByteBuffer bufferToWrite = ByteBuffer.allocate(0);

        /*
         * If this struct has no valid offset or size property, do nothing. It basically means it is a logical grouping and it
         * contains no value of its own.
         */
        if (!this.getOffset().equals("")
                && !this.getSize().equals("")) {
            // One byte per struct byte, all preset to defaultFillValue. Reserved gaps and bytes no
            // child writes keep that value.
            bufferToWrite = ByteBuffer.allocate(this.getSizeValueInBytes());

            /* Fill the buffer with the default value */
            Arrays.fill(bufferToWrite.array(), defaultFillValue);

            /*
             * First integrate this component's direct (normal) component values into the buffer.
             */
            long currentValueToWrite = 0L;

            /* Generate a long value based on the values of all this struct's EnumSetting children */
            for (EnumSetting enumSetting : this.getEnumSettingList()) {
                // Children with an empty offset or size are skipped. Values from all scalar
                // children are added into one long, not ORed, so overlapping bits would carry into
                // each other.
                if (!enumSetting.getOffset().equals("")
                        && !enumSetting.getSize().equals("")) {

                    // For bit-sized enums the offset names the field's highest bit, giving a shift
                    // of offset - bits + 1. Offset 7, size 3 bits gives shift 5, so value 5
                    // (0b101) becomes 0xA0.
                    if (BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                        // The enum setting is contained within less than one byte
                        currentValueToWrite = (currentValueToWrite
                                + (enumSetting.getValueToWrite() << (enumSetting.getOffsetValue() - enumSetting.getSizeValueInBits() + 1)))
                                & ~0L;
                    } else {
                        // For byte-sized children the offset counts bytes from the start of the
                        // struct, and the field is placed big-end first. In a 4-byte struct,
                        // offset 1 and size 2 give shift 8*(4-3) = 8, so 0x1234 becomes
                        // 0x00123400.
                        if (BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(enumSetting.getSize()).matches()) {
                            // The enum setting is contained within at least one byte

                            currentValueToWrite = (currentValueToWrite
                                    + (enumSetting.getValueToWrite() << (8 * (this.getSizeValueInBytes() - (enumSetting.getOffsetValue() + enumSetting.getSizeValueInBytes())))))
                                    & ~0L;
                        }
                    }
                }
            }

            /* Generate a long value based on the values of all this struct's BoolSetting children */
            for (BoolSetting boolSetting : this.getBoolSettingList()) {
                if (!boolSetting.getOffset().equals("")
                        && !boolSetting.getSize().equals("")) {

                    // For bit-sized bools the offset is used directly as the shift and names the
                    // lowest bit. Offset 3 with value 1 sets 0x08.
                    if (BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
                        // The bool setting is contained within less than one byte
                        currentValueToWrite = (currentValueToWrite
                                + (boolSetting.getValueToWrite() << (boolSetting.getOffsetValue())))
                                & ~0L;
                    } else {
                        // Same byte placement as enums: the shift is 8*(struct size - (offset +
                        // size)).
                        if (BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
                            // The bool setting is contained within at least one byte
                            currentValueToWrite = (currentValueToWrite
                                    + (boolSetting.getValueToWrite() << (8 * (this.getSizeValueInBytes() - (boolSetting.getOffsetValue() + boolSetting.getSizeValueInBytes())))))
                                    & ~0L;
                        }
                    }
                }
            }

            /* Generate a long value based on the values of all this struct's IntegerSetting children */
            for (IntegerSetting integerSetting : this.getIntegerSettingList()) {
                if (!integerSetting.getOffset().equals("")
                        && !integerSetting.getSize().equals("")) {

                    // Same bit placement as enums: the offset names the field's highest bit.
                    if (BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                        // The integer setting is contained within less than one byte
                        currentValueToWrite = (currentValueToWrite
                                + (integerSetting.getValueToWrite() << (integerSetting.getOffsetValue() - integerSetting.getSizeValueInBits() + 1)))
                                & ~0L;
                    } else {
                        if (BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(integerSetting.getSize()).matches()) {
                            // The integer setting is contained within at least one byte
                            currentValueToWrite = (currentValueToWrite
                                    + (integerSetting.getValueToWrite() << (8 * (this.getSizeValueInBytes() - (integerSetting.getOffsetValue() + integerSetting.getSizeValueInBytes())))))
                                    & ~0L;
                        }
                    }
                }
            }

            /* Create a buffer from the generated long value */
            ByteBuffer intermediateBuff = ByteBuffer.allocate(Long.BYTES).putLong(currentValueToWrite);

            /* Copy the intermediate buffer to the buffer to be returned */
            if (intermediateBuff.capacity() >= this.getSizeValueInBytes()) {
                // Right-aligns the long's low-order bytes into the buffer. For a 3-byte struct,
                // long bytes 5, 6 and 7 go to buffer bytes 0, 1 and 2. Structs longer than 8 bytes
                // skip this copy, so their scalar children leave only the fill value.
                for (int i = 0; i < this.getSizeValueInBytes(); i++) {
                    bufferToWrite.put(((this.getSizeValueInBytes()) - 1) - i, intermediateBuff.get((Long.BYTES - 1) - i));
                }
            }

            /* Now integrate the bytes provided by all the InputFileSetting children into the buffer. */
            for (InputFileSetting inputFile : this.getInputFiles()) {

                // An input file is copied only if it has an offset, a positive size, a segment and
                // a segment buffer.
                ImageSegment inputFileImageSeg = inputFile.getImageSegment();

                /* Make sure the input file can be added to the image */
                if (!inputFile.getOffset().equals("")
                        && inputFile.getSizeProperty().get() > 0 && inputFileImageSeg != null
                        && inputFileImageSeg.getBufferToWrite() != null) {

                    // Input files are written after the packed scalar bytes, so they overwrite
                    // those bytes at the same positions. Their offset is a byte index from the
                    // start of the struct.
                    int inputFileOffset = inputFile.getOffsetValue();
                    int inputFileSize = inputFile.getSizeProperty().get();
                    @Nullable
                    ByteBuffer inputFileBuffer = inputFileImageSeg.getBufferToWrite();

                    /* NULL checking done for static analysis tools */
                    if (inputFileBuffer != null) {

                        // Absolute get and put leave both buffers' positions unchanged. The file
                        // buffer must hold at least inputFileSize bytes, and offset + size must
                        // fit inside the struct, or ByteBuffer throws IndexOutOfBoundsException.
                        for (int i = 0; i < inputFileSize; i++) {
                            bufferToWrite.put(inputFileOffset + i, inputFileBuffer.get(i));
                        }
                    }
                }
            }

            /* Now write in the buffer the byte info provided by all one bit direct BoolSetting children */
            for (BoolSetting boolSetting : this.getBoolSettingList()) {
                // Bool byte buffers are written last, so they override both the packed values and
                // the input file bytes they overlap.
                @Nullable
                ByteBuffer boolByteBuffer = boolSetting.getBytesToWrite();

                if (boolByteBuffer != null) {

                    /* Copy the buffer only for the current selection */
                    if (boolSetting.getCurrentSelection()) {
                        // Copies the bool buffer's full capacity, starting at the bool's byte
                        // offset, and only when the bool is currently selected.
                        for (int i = 0; i < boolByteBuffer.capacity(); i++) {
                            bufferToWrite.put(boolSetting.getOffsetValue() + i, boolByteBuffer.get(i));
                        }
                    }
                }
            }
        }

        /* Convert the endianness of the buffer before returning it */
        return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), this.getSizeValueInBytes(), this.byteOrder);
    }

    /**
     * Returns whether this struct and all of its contents are disabled or not.
     *
     * @return true if all components of this struct are disabled or false if at least one component of this struct is
     *         enabled
     */
    public boolean areAllComponentsDisabled() {

        // Only enum, bool, integer and input-file children are checked. Nested structs, inputs,
        // arrays and texts don't affect the result. A struct with none of the checked kinds
        // returns true.
        for (EnumSetting enumSetting : this.getEnumSettingList()) {
            if (!enumSetting.getCurrentDisableState().get()) {
                return false;
            }
        }

        for (BoolSetting boolSetting : this.getBoolSettingList()) {
            if (!boolSetting.getCurrentDisableState().get()) {
                return false;
            }
        }

        for (IntegerSetting integerSetting : this.getIntegerSettingList()) {
            if (!integerSetting.getCurrentDisableState().get()) {
                return false;
            }
        }

        for (InputFileSetting inputFile : this.getInputFiles()) {
            if (!inputFile.getCurrentDisableState().get()) {
                return false;
            }
        }

        return true;
    }

    public void setByteOrder(String byteOrder) {
        this.byteOrder = byteOrder;
    }

    public String getByteOrder() {
        return byteOrder;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public @Nullable LayoutSetting getLayoutSetting() {
        return layoutSetting;
    }

    public @Nullable ReservedSetting getReservedSettings() {
        return reserved;
    }

    public @Nullable String getReservedPropertyValue() {
        return reservedProperty;
    }

    /**
     * Gets all this struct's child components in one list. This method is useful when looking through this struct's
     * children for a specific setting.
     *
     * @return a list with all the child components of type ABaseComponentSetting of this struct
     */
    public List<ABaseComponentSetting> getChildComponents() {
        // Builds a new list on every call, in a fixed order: bool, enum, integer, struct, input,
        // input file, array, text. Children of nested structs are not included.
        List<ABaseComponentSetting> scalarComponents = new ArrayList<>();

        boolSettingList.forEach(boolSetting -> scalarComponents.add(boolSetting));
        enumSettingList.forEach(enumSetting -> scalarComponents.add(enumSetting));
        integerSettingList.forEach(integerSetting -> scalarComponents.add(integerSetting));
        structSettingList.forEach(structSetting -> scalarComponents.add(structSetting));
        inputSettingList.forEach(inputSetting -> scalarComponents.add(inputSetting));
        inputFiles.forEach(inputFile -> scalarComponents.add(inputFile));
        arraySettingList.forEach(arraySetting -> scalarComponents.add(arraySetting));
        textSettingList.forEach(textSetting -> scalarComponents.add(textSetting));

        return scalarComponents;
    }

    /**
     * Gets the first child component of this struct whose id equals a given id.
     *
     * @param id
     *            the id to be compared with the ids of all child components
     * @return the child component which matches the given id or null if no such setting was found
     */
    public @Nullable ABaseComponentSetting getScalarComponentById(String id) {

        // Uses the getChildComponents order, so with duplicate ids the earlier kind wins. Nested
        // structs are not searched into.
        for (ABaseComponentSetting scalarSetting : getChildComponents()) {
            if (scalarSetting.getId().equals(id)) {
                return scalarSetting;
            }
        }

        return null;
    }

    /**
     * Gets the first child component of the given struct whose id contains a given id.
     *
     * @param parentStruct
     *            the struct whose child components are searched
     * @param id
     *            the id to be searched
     * @return the child component which contains the given id or null if no such setting was found
     */
    public @Nullable ABaseComponentSetting getScalarComponentThatMatchesId(StructSetting parentStruct, String id) {

        // Searches the given struct rather than this one and matches by substring. Id "en" matches
        // "enable_x", and an empty id returns the first child.
        for (ABaseComponentSetting scalarSetting : parentStruct.getChildComponents()) {
            if (scalarSetting.getId().contains(id)) {
                return scalarSetting;
            }
        }

        return null;
    }

    public @Nullable CommandsTable getCommandsTable() {
        return commandsTable;
    }
}
