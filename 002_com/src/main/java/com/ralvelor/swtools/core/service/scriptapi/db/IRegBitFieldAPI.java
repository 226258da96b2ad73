package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.math.BigInteger;

/**
 * Bit-Field from register database.
 */
@SubtopicOf(topicUUID = "mFACT-DB")
@ClassDocumentation(
        description = "API to access register bit-field from register database.",
        example = "<code>var bitField = register.findBitFieldByName(\"ENBL\");</code>",
        since = "RT8",
        visibility = Visibility.VISIBILITY_PUBLIC,
        keywords = { "RegistersDB", "register", "bitfield"}
)
@SuppressWarnings("unused")
public interface IRegBitFieldAPI {

    /**
     * Returns the name of the bit-field.
     * @return Name of the bit-field as defined in the processor documentation. It shall be identifier. Empty string for reserved bit-fields.
     */
    @MethodDocumentation(
            description = "Name of the bit-field",
            returnDescription = "Name of the bit-field as defined in the processor documentation. It shall be identifier. Empty string for reserved bit-fields.",
            example = "<code>if (! bitField.isReserved()) {<br/>  var name = bitField.getName();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull String getName();

    /**
     * Alias for the selected type
     * @param typeName Configuration type identifier as key to database
     * @return Alias for the selected type, <code>null</code> if not defined.
     */
    @MethodDocumentation(
            description = "Alias name of the specified type. The alias might be provided to access the bit-field under " +
                    "different name in specific API or in specific tool.",
            paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.",
            paramNames = "typeName",
            returnDescription = "Alias of the specified type or <code>null</code> is alias for the specified type is not provided in database.",
            example = "<code>var name = bitField.getAlias(\"header_file\");</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "alias"}
    )
    @Nullable String getAlias(@NonNull String typeName);

    /**
     * Get true alias for selected profile if derivative does not have an alias, then returns field name.
     * @param typeName Configuration type identifier as key to database
     * @return Alias for the selected type if defined otherwise field name.
     */
    @MethodDocumentation(
            description = "Alias name of the specified type. The alias might be provided to access the bit-field under " +
                    "different name in specific API or in specific tool.",
            paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.",
            paramNames = "typeName",
            returnDescription = "Alias of the specified type or <code>getName()</code> is alias for the specified type is not provided in database.",
            example = "<code>var name = bitField.getSafeAlias(\"header_file\");</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "alias"}
    )
    @NonNull String getSafeAlias(@NonNull String typeName);

    /**
     * Returns the offset of the bit-field within the register, 0 corresponds to the least significant bit
     * @return Offset of the bit-field within the register (offset of the first bit). Value >= 0
     */
    @MethodDocumentation(
            description = "Offset of the bit-field within the register",
            returnDescription = "Offset of the bit-field within the register (offset of the first bit). Value >= 0",
            example = "<code>var offset = bitField.getOffset();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    short getOffset();

    /**
     * Returns the number of bits in the bit-field
     * @return Number of bits in the bit-field. Value > 0
     */
    @MethodDocumentation(
            description = "Width of the bit-field in bits",
            returnDescription = "Number of bits in the bit-field. Value > 0",
            example = "<code>var width = bitField.getWidth();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    short getWidth();

    /**
     * Returns the number of bits in the item of the bit-field. For most bit-fields the value is same as <code>getWidth()</code>; for bit-filed arrays
     * the value is <code>1</code>. The method is also intended to detect if bit-field represenets array.
     * @return Number of bits in the item of bit-field. Value <code>&gt; 0</code> and <code>&lt;= getWidth()</code>.
     */
    @MethodDocumentation(
            description = "Width of the item in bit-field (in bits). For most bit-fields the value is same as <code>getWidth()</code>; for bit-filed arrays " +
                    "the value is <code>1</code>. The method is also intended to detect if bit-field represenets array.",
            returnDescription = "Number of bits in the item of bit-field. Value <code>&gt; 0</code> and <code>&lt;= getWidth()</code>.",
            example = "<code>var width = bitField.getWidth();<br/>var itemWidth = bitField.getItemWidth();<br/>if(width - itemWidth > 0) {...}</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    short getItemWidth();

    /**
     * Returns the mask for the bit-field.
     * @return Value <code>2^getWidth() - 1</code>
     */
    @MethodDocumentation(
            description = "Returns mask of the bit-field value",
            returnDescription = "Returns <code>2^getWidth() - 1</code>",
            example = "<code>var mask = bitField.getValueMask().longValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    Number getValueMask();

    /**
     * Returns the mask for the bit-field as BigInteger.
     * @return Value <code>2^getWidth() - 1</code>
     */
    @MethodDocumentation(
            description = "Returns mask of the bit-field value as BigInteger",
            returnDescription = "Returns BigInteger value <code>2^getWidth() - 1</code>",
            example = "<code>var mask = bitField.getValueMaskAsBigInteger();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull BigInteger getValueMaskAsBigInteger();

    /**
     * Returns mask for accessing the bit-field in the register
     * @return Returns <code>getValueMask() &lt;&lt; getOffset()</code>
     */
    @MethodDocumentation(
            description = "Returns mask of the register bit-field",
            returnDescription = "Returns <code>getValueMask() &lt;&lt; getOffset()</code>",
            example = "<code>var mask = bitField.getRegisterMask().longValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    Number getRegisterMask();

    /**
     * Returns identification of the access conditions for this bit-field. See register for more information
     * @return Identification of the access to the bit-field
     */
    @MethodDocumentation(
            description = "Access identification to the bit-field (read-only/read-write/write-only/...)",
            returnDescription = "Identification of the access to the bit-field. The identifiers are specified in XSD for register database.",
            example = "<code>var name = bitField.getAccessId();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull String getAccessId();

    /**
     * Returns reset mask for the bit-field, that specifies bits valid for <code>getResetValue()</code> (for under bits reset value is
     * not defined).
     * @return Reset mask in range from <code>0</code> till <code>2^getWidth() - 1</code>.
     */
    @MethodDocumentation(
            description = "Returns reset mask for the bit-field, that specifies bits valid for <code>getResetValue()</code> (for under bits reset value is not defined).",
            returnDescription = "Instance of java.lang.Number; Reset mask in range from <code>0</code> till <code>2^getWidth() - 1</code>.",
            example = "<code>var resetValue = bitField.getResetValue().longValue();<br/>var resetMask = bitField.getResetMask().longValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull Number getResetMask();



    /**
     * Returns reset mask for the bit-field, that specifies bits valid for <code>getResetValue()</code> (for under bits reset value is
     * not defined).
     * @return Reset mask for the bit-field, that specifies bits valid for <code>getResetValue()</code> (for under bits reset value is not defined).
     */
    @MethodDocumentation(
            description = "Returns reset mask for the bit-field, that specifies bits valid for <code>getResetValue()</code> (for under bits reset value is not defined).",
            returnDescription = "Instance of java.math.Biginteger; Reset mask in range from <code>0</code> till <code>2^getWidth() - 1</code>.",
            example = "<code>var resetValue = bitField.getResetValue().longValue();<br/>var resetMask = bitField.getResetMask().longValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull BigInteger getResetMaskAsBigInteger();

    /**
     * The value for the bit-field after reset. The valid bits are specified by getResetMask(); other bits shall be zero.
     * @return Instance of java.lang.Number; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>.
     */
    @MethodDocumentation(
            description = "Returns reset value for the bit-field. The valid bits are specified by getResetMask(); other bits shall be zero.",
            returnDescription = "Instance of java.lang.Number; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>. ",
            example = "<code>var resetValue = bitField.getResetValue().longValue();<br/>var resetMask = bitField.getResetMask().longValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull Number getResetValue();

    /**
     * The value for the bit-field after reset. The valid bits are specified by getResetMask(); other bits shall be zero.
     * @return Instance of java.math.BigInteger; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>.
     */
    @MethodDocumentation(
            description = "Returns reset value for the bit-field. The valid bits are specified by getResetMask(); other bits shall be zero.",
            returnDescription = "Instance of java.math.BigInteger; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>. ",
            example = "<code>var resetValue = bitField.getResetValue().longValue();<br/>var resetMask = bitField.getResetMask().longValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull BigInteger getResetValueAsBigInteger();


    /**
     * The value for the bit-field after ROM code initialization. The valid bits are specified by getResetMask(); other bits shall be zero.
     * @return Instance of java.lang.Number; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>.
     */
    @MethodDocumentation(
    description = "Returns ROM code modified (optional) value for the bit-field. The valid bits are specified by getResetMask(); other bits shall be zero.",
    returnDescription = "Instance of java.lang.Number; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>. ",
    example = "<code>var romCodeValue = bitField.getRomCodeValue().longValue();</code>",
    since = "Pins_V3.0",
    visibility = Visibility.VISIBILITY_PUBLIC,
    keywords = {"bitfield" }
    )
    @Nullable Number getRomModifiedValue();


    /**
     * The value for the bit-field after ROM code initialization. The valid bits are specified by getResetMask(); other bits shall be zero.
     * @return Instance of java.math.BigInteger; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>.
     */
    @MethodDocumentation(
            description = "Returns ROM code modified (optional) value for the bit-field. The valid bits are specified by getResetMask(); other bits shall be zero.",
            returnDescription = "Instance of java.lang.Number; reset value in range from <code>0</code> till <code>2^getWidth() - 1</code>. ",
            example = "<code>var romCodeValue = bitField.getRomCodeValue().longValue();</code>",
            since = "Pins_V3.0",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = {"bitfield" }
    )
    @Nullable BigInteger getRomModifiedValueAsBigInteger();



    /**
     * @return Known bit-fields-values for the bit-files. The array may not contain all possible values for the bit-field. The array is empty, if no value is defined.
     */
    @MethodDocumentation(
            description = "Known bit-fields-values for the bit-field. The array may not contain all possible values for the bit-field. The array is empty, if no value is defined.",
            returnDescription = "Array of known bit-field-values for the bit-files.",
            example = "<code>var descr = bitField.getValues();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull IRegBitFieldValueAPI @NonNull [] getValues();

    /**
     * Find selected value in the list of values in the register field
     * @param registerValue Full register value (for bit-field the value is calculated from the register value)
     * @return Register bit-field-value from register database, which matches selected value or <code>null</code> if not found.
     */
    @MethodDocumentation(
            description = "Finds information about selected register value.",
            paramDescriptions = "Instance of BigInteger value written to the register",
            paramNames = "registerValue",
            returnDescription = "Information about bit-field value; <code>null</code> if no information available in register database.",
            example = "<code>var bfValue = bitField.findValueByRegisterValue(java.math.BigInteger.valueOf(65535));<br/>if (bfValue != null) { ... }</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @Nullable IRegBitFieldValueAPI findValueByRegisterValue(BigInteger registerValue);

    /**
     * Description of this bit-field
     * @return Description of the bit-field as defined in the processor documentation.
     */
    @MethodDocumentation(
            description = "Description of the bit-field",
            returnDescription = "Description of the bit-field as defined in the processor documentation.",
            example = "<code>var descr = bitField.getDescription();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull String getDescription();

    /**
     * Returns <code>true</code> for reserved bit-filed; false otherwise
     * @return <code>true</code> for reserved; <code>false</code> otherwise
     */
    @MethodDocumentation(
            description = "Returns if the bit-field is reserved",
            returnDescription = "<code>true</code> if bit-field is reserved; <code>false</code> otherwise",
            example = "<code>if (bitField.isReserved()) {...}</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    boolean isReserved();

    /**
     * Returns <code>true</code> if only read access to the bit-field is allowed
     * @return <code>true</code> if the bit-field is read only; <code>false</code> otherwise
     */
    @MethodDocumentation(
            description = "Returns <code>true</code> if the bit-field is read-only",
            returnDescription = "<code>true</code> if bit-field is read-only; <code>false</code> otherwise",
            example = "<code>if (bitField.isReadOnly()) {...}</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    boolean isReadOnly();

    /**
     * Bit-field can be a single value or array of items
     * @return Returns <code>true</code> if the bit-field represents array of items
     */
    @MethodDocumentation(
            description = "Returns <code>true</code> if the bit-field represents array of items",
            returnDescription = "<code>true</code> if bit-field represents array of item; <code>false</code> otherwise",
            example = "<code>if (bitField.isArray()) {...}</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    boolean isArray();
}
