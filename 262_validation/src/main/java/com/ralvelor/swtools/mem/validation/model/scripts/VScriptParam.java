/*
 * Describes one parameter of a validation script: its id, type, display name, description, default
 * value, visibility, optional named choices, and size and memory constraints. The main constructor
 * turns the default text into a typed object that depends on the parameter type. The copy
 * constructor duplicates a description field by field and shares the referenced objects. The
 * nested Option and Options classes hold name/value pairs and map a name to its value or a value
 * to its name.
 */
package com.ralvelor.swtools.mem.validation.model.scripts;

import com.ralvelor.swtools.common.utils.Nullable;

public class VScriptParam {

	public static final String BYTE_LANE_ID = "diag_byte";
	public static final String BIT_LANE_ID = "diag_lane";

	public static final String USE_RANDOM_PATTERN_PARAM_NAME = "USE_RANDOM_PATTERN";
	public static final String PATTERN_PARAM_NAME = "app.test_params.params";
	public static final String FULL_MEMORY_CHECK = "app.test_params.check_full_memory";
	public static final String TEXT_INFO_TIME = "app.test_params.time";
	public static final String USE_INPUT_FILE = "app.test_params.input_file";
	public static final String MEMORY_ACCESS_TYPE= "app.test_params.access_type";

	public static enum VScriptParamType {
		INT_DEC,
		INT_SIZE_DEC,
		INT_HEX,
		BYTE_PATTERN_HEX,
		INT_PATTERN_HEX,
		BOOL,
		MULTI_OPT,
		TIME,
		INFO_TEXT,
		FILE,
		FILE_PATH,
	};

	public static class Option {
		public final String name;
		public final String value;

		public Option(String _name, String _value) {
			name = _name;
			value = _value;
		}
	}

	/**
	 * Ordered set of name/value choices. Lookups scan in order, so with duplicates the first match
	 * wins, and a miss returns an empty string rather than null.
	 */
	public static class Options {
		public final Option[] options;

		public Options(Option[] _options) {
			// Shallow copy: later changes to the caller's array do not alter this set, but the
			// Option objects themselves are shared.
			options = _options.clone();
		}

		/**
		 * Matches by calling value.equals on each stored String value, so only a value equal to
		 * that string is found; for example, an Integer 2 does not match the value "2".
		 */
		public String getName(Object value){
			for (Option option : options) {
				if (value.equals( option.value )) {
					return option.name;
				}
			}
			return "";
		}

		public String[] getNames(){
			String[] names = new String[options.length];
			for (int i = 0; i < options.length; i++) {
				names[i] = options[i].name;
			}
			return names;
		}

		public String getValue(String name){
			for (Option option : options) {
				if (name.equals( option.name )) {
					return option.value;
				}
			}
			return "";
		}
	}

	protected String id;
	protected VScriptParamType type;
	protected String name;
	protected String description;
	protected Object defaultValue;
	protected boolean hidden;
	protected long minSize;
	protected @Nullable String customSizeUnit;
	protected @Nullable String availableMemoryId;
	protected @Nullable AddressRange minStartAddress;

	protected @Nullable Options options;

	/**
	 * Turns the default text into the object that getDefaultValue returns. INT_DEC, INT_SIZE_DEC,
	 * MULTI_OPT and TIME give an Integer, INT_HEX gives a Long and BOOL gives a Boolean. The
	 * pattern types and INFO_TEXT give the text itself, and FILE and FILE_PATH give an empty
	 * string. Non-numeric text for a numeric type throws NumberFormatException out of the
	 * constructor.
	 */
	private static Object castDefaultValue(String _defaultValue, VScriptParamType _type){
		switch (_type) {
			case INT_DEC:
			case INT_SIZE_DEC:
			case MULTI_OPT:
			case TIME:
				return new Integer( Integer.parseInt( _defaultValue ) );
			case INT_HEX:
				// After trimming, every "0x" or "0X" is removed and the rest is read as base 16;
				// for example, " 0x1F " becomes "1F" and yields 31.
				_defaultValue = _defaultValue.trim().replaceAll( "0x|0X", "" );
				return new Long( Long.parseLong( _defaultValue, 16 ) );
			case BYTE_PATTERN_HEX:
			case INT_PATTERN_HEX:
				return _defaultValue;
			case BOOL:
				// Only the exact lowercase text "true" gives true; "TRUE" or "yes" give false.
				return new Boolean( _defaultValue.equals( "true" ) );
			case INFO_TEXT:
				return _defaultValue;
			default:
				return "";
		}
	}

	public VScriptParam(String _id, VScriptParamType _type, String _name, String _description,
			String _defaultOption, boolean _hidden, @Nullable Options _options, long _minSize, @Nullable String _customSizeUnit, @Nullable String _availableMemoryId, @Nullable AddressRange _minStartAddress) {
		this.id = _id;
		this.type = _type;
		this.name = _name;
		this.description = _description;
		this.defaultValue = castDefaultValue( _defaultOption, _type );
		this.hidden = _hidden;
		this.options = _options;
		this.minSize = _minSize;
		this.customSizeUnit = _customSizeUnit;
		this.availableMemoryId = _availableMemoryId;
		this.minStartAddress = _minStartAddress;
	}

	/**
	 * defaultValue, options and minStartAddress end up as the same objects as in proto, not
	 * copies.
	 */
	public VScriptParam(VScriptParam proto) {
		this.id = proto.id;
		this.type = proto.type;
		this.name = proto.name;
		this.description = proto.description;
		this.defaultValue = proto.defaultValue;
		this.hidden = proto.hidden;
		this.options = proto.options;
		this.minSize = proto.minSize;
		this.customSizeUnit = proto.customSizeUnit;
		this.availableMemoryId = proto.availableMemoryId;
		this.minStartAddress = proto.minStartAddress;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public @Nullable Options getOptions() {
		return options;
	}

	public VScriptParamType getType() {
		return type;
	}

	public boolean isHidden() {
		return hidden;
	}

	public long getMinSize() {
		return minSize;
	}

	public @Nullable String getCustomSizeUnit() {
		return customSizeUnit;
	}

	public @Nullable String getAvailableMemoryId() {
		return availableMemoryId;
	}

	public @Nullable AddressRange getMinStartAddress() {
		return minStartAddress;
	}

}
