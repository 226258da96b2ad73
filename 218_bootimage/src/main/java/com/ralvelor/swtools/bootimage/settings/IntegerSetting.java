/*
 * Describes an "integer" setting read from XML: constraint references, an optional lock element,
 * read-only and zero-allowed flags, and optional input-file reference, offset and size attributes.
 * Callers read the constraint lists without null checks, format the value to write as hex or
 * decimal, resolve a value expression against supplied components, and convert the input-file size
 * text to bytes. Attributes absent from the XML stay null, so the Boolean and String getters here
 * can return null.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = IntegerSetting.LABEL, strict = false)
public class IntegerSetting extends ABaseCustomComponentSetting implements IProblemSource {

	public static final String LABEL = "integer";

	@Element(name = "constraints_refs", required = false)
	@Nullable
	private ConstraintsRefs constraintsRefs;

	@Element(name = "locked", required = false)
	@Nullable
	private ValueLockedSetting locked;

	@Attribute(name = "read_only", required = false)
	@Nullable
	private Boolean readOnly;

	@Attribute(name = "zero_value_allowed", required = false)
	@Nullable
	private Boolean zeroValueAllowed;
	
	@Attribute(name = "input_file_ref", required = false)
	@Nullable
	private String inputFileRef;
	
	@Attribute(name = "input_file_offset", required = false)
	@Nullable
	private String inputFileOffset;
	
	@Attribute(name = "input_file_size", required = false)
	@Nullable
	private String inputFileSize;

	/**
	 * Has no XML annotation, so it is set only in code. It defaults to true, which selects hex
	 * output in getValueToWriteFormatted.
	 */
	private Boolean addrHexFormat = true;

	private static final Logger LOGGER = LogManager.getLogger(IntegerSetting.class);

	public IntegerSetting(String id, String label, @Nullable Description description, String offset, String size,
			String initValue, @Nullable ConstraintsRefs constraintsRefs, String options,
			@Nullable ValueLockedSetting valueLocked, String valueExpression,
			@Nullable MessagesSetting associatedMessages, @Nullable Boolean readOnly,
			@Nullable Boolean zeroValueAllowed, @Nullable String inputFileRef, 
			@Nullable String inputFileOffset, @Nullable String inputFileSize) {
		super(id, label, description, offset, size, initValue, -1, options, associatedMessages, null, valueExpression);
		this.constraintsRefs = constraintsRefs;
		this.locked = valueLocked;
		this.readOnly = readOnly;
		this.zeroValueAllowed = zeroValueAllowed;
		this.addrHexFormat = true;
		this.inputFileOffset = inputFileOffset;
		this.inputFileRef = inputFileRef;
		this.inputFileSize = inputFileSize;
	}

	public IntegerSetting() {
		this.constraintsRefs = null;
		this.locked = null;
		this.readOnly = null;
		this.zeroValueAllowed = null;
		this.addrHexFormat = true;
	}

	public Boolean getAddrHexFormat() {
		return this.addrHexFormat;
	}

	public void setAddrHexFormat(Boolean addrHexFormat) {
		this.addrHexFormat = addrHexFormat;
	}

	/**
	 * A null flag counts as false. With a value to write of 255, the result is "0xff" when the
	 * flag is true and "255" otherwise; Long.toHexString gives lowercase digits with no padding.
	 */
	public String getValueToWriteFormatted() {
		if (Boolean.TRUE.equals(this.addrHexFormat)) {
			return new StringBuilder("0x").append(Long.toHexString(getValueToWrite())).toString();
		} else {
			return Long.toString(this.getValueToWrite());
		}
	}

	@Nullable
	public ConstraintsRefs getConstraintsRefs() {
		return constraintsRefs;
	}

	/**
	 * When there is no constraints element, each of these getters returns a new empty list on
	 * every call. Callers can iterate directly, but anything added to that list is not kept.
	 */
	public List<ConstraintsRefs.AlignToValueRef> getAlignToValueRefs() {
		return (this.constraintsRefs != null) ?	this.constraintsRefs.getAlignToValueRefList() : new ArrayList<>();
	}

	public List<ConstraintsRefs.LimitValuesRef> getLimitValuesRefs() {
		return (this.constraintsRefs != null) ? this.constraintsRefs.getLimitValuesRefList() : new ArrayList<>();
	}

	public List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefs() {
		return (constraintsRefs != null) ? constraintsRefs.getReservedValuesRefList() : new ArrayList<>();
	}

	@Nullable
	public Boolean getReadOnlyAttribute() {
		return readOnly;
	}

	@Nullable
	public Boolean getZeroValueAllowedAttribute() {
		return zeroValueAllowed;
	}

	@Nullable
	public ValueLockedSetting getLockedSetting() {
		return locked;
	}

	/**
	 * With no locked element the value is reported as unlocked; otherwise the element's initial
	 * state decides.
	 */
	public boolean isValueLocked() {
		if (locked != null) {
			return locked.getInitialState();
		} else {
			return false;
		}
	}

	/**
	 * Any non-empty expression text counts, including text that is only whitespace.
	 */
	public boolean hasValueExpression() {
		return !this.getValueExpression().equals("");
	}

	public long getValueExpressionResult(ExpressionComponents valueExpressionComponents) {
		return BootUtils.resolveComponentExpression(valueExpressionComponents, this.getValueExpression());
	}
	
	@Nullable
	public String getInputFileOffset() {
		return inputFileOffset;
	}
	
	@Nullable
	public String getInputFileSize() {
		return inputFileSize;
	}
	
	/**
	 * The whole size text must match SIZE_BYTE_UNIT_VALUE_REGEXP, and the pattern must define at
	 * least two groups; group 1 holds the number. No match gives 0. A group 1 that is not a valid
	 * int is logged as severe and also gives 0.
	 */
	public int getInputSizeValueInBytes() {
		int sizeVal = 0;
		Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(inputFileSize);
		if (matcher.matches() && matcher.groupCount() > 1) {
            try {
                sizeVal = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException err) {
            	LOGGER.log(Level.SEVERE, "Error parsing  ", err);
            }
        }

		return sizeVal;
		
	}
	
	@Nullable 
	public String getInputFileRef() {
		return inputFileRef;
	}
}
