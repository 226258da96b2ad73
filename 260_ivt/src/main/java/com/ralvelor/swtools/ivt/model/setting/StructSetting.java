package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.IVTXmlConstants;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This is a model class for <struct> type tag in the configuration xml file. It
 * contains other setting elements.
 */
@Root(name = "struct", strict = false)
public class StructSetting extends ABaseCustomComponentSetting {

	// Element fields
	@ElementList(inline = true, required = false)
	@NonNull
	private List<@NonNull BoolSetting> boolSettingList;
	@ElementList(inline = true, required = false)
	@NonNull
	private List<@NonNull EnumSetting> enumSettingList;
	@ElementList(inline = true, required = false)
	@NonNull
	private List<@NonNull IntegerSetting> integerSettingList;
	@NonNull
	private ImageSegment imageSegment;
	@ElementList(inline = true, required = false)
	@NonNull
	private List<@NonNull StructSetting> structSettingList;
	@ElementList(inline = true, required = false)
	@NonNull
	private List<@NonNull InputSetting> inputSettingList;
	@ElementList(inline = true, required = false)
	@NonNull
	private List<@NonNull InputFileSetting> inputFiles;
	/**
	 * Used when the attribute is absent.
	 */
	@Attribute(name = "byte_order", required = false)
	@NonNull
	private String byteOrder = "be";

	/**
	 * Constructor for the class.
	 * 
	 * @param id
	 * @param label
	 * @param description
	 * @param offset
	 * @param size
	 * @param value
	 * @param byteOrder
	 */
	public StructSetting(@NonNull String id, @Nullable String label, @Nullable IVTDescription description, @NonNull String offset, @NonNull String size,
			@NonNull String value, @NonNull String byteOrder) {
		super(id, label, description, offset, size, value, -1L);

		this.boolSettingList = new ArrayList<>();
		this.enumSettingList = new ArrayList<>();
		this.integerSettingList = new ArrayList<>();
		this.structSettingList = new ArrayList<>();
		this.inputSettingList = new ArrayList<>();
		this.inputFiles = new ArrayList<>();
		// The lists must exist before this call, since getBufferToWrite iterates them. The segment
		// is a snapshot taken while byteOrder still holds its field default. Later changes to
		// children, offset or size are not reflected until setImageSegment is called.
		this.imageSegment = new ImageSegment(this.getId(), this.getOffsetValue(), this.getSizeValueInBytes(), this.getBufferToWrite());
		this.byteOrder = byteOrder;
	}

	/**
	 * Constructor for the class.
	 */
	public StructSetting() {
		super();

		this.boolSettingList = new ArrayList<>();
		this.enumSettingList = new ArrayList<>();
		this.integerSettingList = new ArrayList<>();
		this.structSettingList = new ArrayList<>();
		this.inputSettingList = new ArrayList<>();
		this.inputFiles = new ArrayList<>();
		this.imageSegment = new ImageSegment(this.getId(), this.getOffsetValue(), this.getSizeValueInBytes(), this.getBufferToWrite());
	}

	/**
	 * Getter for boolSettingList field.
	 * 
	 * @return Returns the boolSettingList.
	 */
	public @NonNull List<@NonNull BoolSetting> getBoolSettingList() {
		// Returns the live list, so additions change what getBufferToWrite packs.
		return this.boolSettingList;
	}

	/**
	 * Getter for enumSettingList field.
	 * 
	 * @return Returns the enumSettingList.
	 */
	public @NonNull List<@NonNull EnumSetting> getEnumSettingList() {
		return this.enumSettingList;
	}

	/**
	 * Returns the first EnumSetting with id passed as param.
	 *
	 * @param id id of EnumSetting
	 * @return EnumSetting object if found or null
	 */
	@Nullable
	public EnumSetting getEnumSettingById(@NonNull String id) {
		for (EnumSetting setting : this.enumSettingList) {
			// The first match in list order wins. Later entries with the same id are never
			// returned.
			if (setting.getId().equals(id)) {
				return setting;
			}
		}
		return null;
	}

	/**
	 * @param id id of BoolSetting
	 * @return the first BoolSetting with that id, or null
	 */
	@Nullable
	public BoolSetting getBoolSettingById(@NonNull String id) {
		return this.boolSettingList.stream().filter(setting -> setting.getId().equals(id)).findFirst().orElse(null);
	}

	/**
	 * Getter for integerSettingList field.
	 * 
	 * @return Returns the integerSettingList.
	 */
	public @NonNull List<@NonNull IntegerSetting> getIntegerSettingList() {
		return this.integerSettingList;
	}

	/**
	 * 
	 * Getter for structSettingList field.
	 * 
	 * @return Returns the structSettingList.
	 */
	public @NonNull List<@NonNull StructSetting> getStructSettingList() {
		return this.structSettingList;
	}

	/**
	 * Getter for inputSettingList field.
	 * 
	 * @return Returns the inputSettingList.
	 */
	public @NonNull List<@NonNull InputSetting> getInputSettingList() {
		return this.inputSettingList;
	}

	/**
	 * 
	 * Getter for inputFiles field.
	 * 
	 * @return Returns the inputFiles.
	 */
	public @NonNull List<@NonNull InputFileSetting> getInputFiles() {
		return this.inputFiles;
	}

	/**
	 * Getter for imageSegment field.
	 * 
	 * @return Returns the imageSegment.
	 */
	public @NonNull ImageSegment getImageSegment() {
		return this.imageSegment;
	}

	/**
	 * Setter for imageSegment field.
	 * 
	 * @param imageSegment The imageSegment to set.
	 */
	@SuppressWarnings("null")
	public void setImageSegment(@NonNull ImageSegment imageSegment) {
		this.imageSegment = imageSegment;
	}

	/**
	 * Packs the enum, bool and integer children into one long, keeps its low getSizeValueInBytes
	 * bytes and applies byteOrder. Nested structs, inputs and input files are not packed here.
	 */
	public byte[] getBufferToWrite() {
		ByteBuffer bufferToWrite;
		ByteBuffer intermediateBuff;
		long currentValueToWrite = 0;

		bufferToWrite = ByteBuffer.allocate(0);
		// Without an offset or size, a zero-length array is returned.
		if (this.getOffset().equals("") || this.getSize().equals("")) {
			return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), this.getSizeValueInBytes(), this.byteOrder);
		}

		bufferToWrite = ByteBuffer.allocate(this.getSizeValueInBytes());

		for (EnumSetting setting : this.getEnumSettingList()) {
			if (IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(setting.getSize()).matches()) {
				// A bit-unit offset names the highest bit of the field: offset 7 with size 4 bits
				// shifts by 4, filling bits 4..7. Fields are added, not ORed, so overlapping
				// fields carry into each other.
				currentValueToWrite = (currentValueToWrite + ((setting.getValueToWrite() << (setting.getOffsetValue() - setting.getSizeValueInBits() + 1)))) & 0xFFFFFFFFFFFFFFFFL;
			} else if (IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(setting.getSize()).matches()) {
				// Byte-unit offsets count from the most significant byte: in a 4-byte struct,
				// offset 1 with size 1 shifts by (4 - 2) * 8 = 16. Children matching neither unit
				// pattern are skipped.
				currentValueToWrite = (currentValueToWrite
						+ (setting.getValueToWrite() << (this.getSizeValueInBytes() - (setting.getOffsetValue() + setting.getSizeValueInBytes())) * 8)) & 0xFFFFFFFFFFFFFFFFL;
			}
		}

		for (BoolSetting setting : this.getBoolSettingList()) {
			if (IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(setting.getSize()).matches()) {
				// Unlike enums and integers, a bit-unit bool offset names the lowest bit and is
				// used as the shift directly.
				currentValueToWrite = (currentValueToWrite + ((setting.getValueToWrite() << setting.getOffsetValue()))) & 0xFFFFFFFFFFFFFFFFL;
			} else if (IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(setting.getSize()).matches()) {
				currentValueToWrite = (currentValueToWrite
						+ (setting.getValueToWrite() << (this.getSizeValueInBytes() - (setting.getOffsetValue() + setting.getSizeValueInBytes())) * 8)) & 0xFFFFFFFFFFFFFFFFL;
			}
		}

		for (IntegerSetting setting : this.getIntegerSettingList()) {
			if (IVTXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(setting.getSize()).matches()) {
				currentValueToWrite = (currentValueToWrite + ((setting.getValueToWrite() << (setting.getOffsetValue() - setting.getSizeValueInBits() + 1)))) & 0xFFFFFFFFFFFFFFFFL;
			} else if (IVTXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(setting.getSize()).matches()) {
				currentValueToWrite = (currentValueToWrite
						+ (setting.getValueToWrite() << (this.getSizeValueInBytes() - (setting.getOffsetValue() + setting.getSizeValueInBytes())) * 8)) & 0xFFFFFFFFFFFFFFFFL;

			}
		}

		// putLong stores big-endian, so index 7 holds the least significant byte.
		intermediateBuff = ByteBuffer.allocate(8).putLong(currentValueToWrite);

		for (int index = 0; index < this.getSizeValueInBytes(); index++) {
			// Right-aligns the low bytes: size 2 copies long bytes 7 and 6 into positions 1 and 0.
			// This relies on the struct being at most 8 bytes.
			bufferToWrite.put(this.getSizeValueInBytes() - 1 - index, intermediateBuff.get(8 - 1 - index));
		}

		return NumberFormatter.convertEndianness(Objects.requireNonNull(bufferToWrite.array()), this.getSizeValueInBytes(), this.byteOrder);
	}

	public void setByteOrder(@NonNull String byteOrder) {
		this.byteOrder = byteOrder;
	}

	/**
	 *
	 * @return String representing the byte order
	 */
	public @NonNull String getByteOrder() {
		return byteOrder;
	}
}
