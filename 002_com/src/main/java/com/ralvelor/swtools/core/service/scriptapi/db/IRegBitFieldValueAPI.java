package com.ralvelor.swtools.core.service.scriptapi.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

import java.util.List;

/**
 * Value for <code>IRegBitFieldAPI</code> from register database.
 */
@SubtopicOf(topicUUID = "mFACT-DB")
@ClassDocumentation(
        description = "API to access register bit-field-value from register database.",
        example = "",
        since = "RT8",
        visibility = Visibility.VISIBILITY_PUBLIC,
        keywords = { "RegistersDB", "register", "bitfield"}
)
@SuppressWarnings("unused")
public interface IRegBitFieldValueAPI {

    /**
     * @return Name, which identifies this value
     */
    @MethodDocumentation(
            description = "identification of the bit-field-value",
            returnDescription = "Name of the bit-field value as defined in the processor documentation. It shall be identifier.",
            example = "<code>var name = bitFieldValue.getName();</code>",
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
            description = "Alias name of the specified type. The alias might be provided to access the bit-field-value under " +
                    "different name in specific API or in specific tool.",
            paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.",
            paramNames = "typeName",
            returnDescription = "Alias of the specified type or <code>null</code> if alias for the specified type is not provided in database.",
            example = "<code>var name = bitFieldValue.getAlias(\"header_file\");</code>",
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
            description = "Alias name of the specified type. The alias might be provided to access the bit-field-value under " +
                    "different name in specific API or in specific tool.",
            paramDescriptions = "Identification of the type of the alias. Identifier is used as a key to register database.",
            paramNames = "typeName",
            returnDescription = "Alias of the specified type or <code>getName()</code> if alias for the specified type is not provided in database.",
            example = "<code>var name = bitFieldValue.getSafeAlias(\"header_file\");</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "alias"}
    )
    @NonNull String getSafeAlias(@NonNull String typeName);


    /**
     * @return Number value for this identification
     */
    @MethodDocumentation(
            description = "Bit field value",
            returnDescription = "Bit filed value (long), integer number >= 0, maximum 63-bit number",

            example = "<code>var value = bitFieldValue.getValue();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    long getValue();


    /**
     * Get all defined values - if register value has interval
     * @param firstIndex index of first desired value
     * @param maxLength maximal length of returned list
     * @return List of values
     * @since MCUXPconf_V6.0
     */
    @MethodDocumentation(
            description = "Retrieves bit field values starting with given index. " +
                    "With maximal number of values given in second parameter",
            paramDescriptions = { "index of first desired value", "maximal length of returned list" },
            paramNames = { "firstIndex", "maxLength" },
            returnDescription = "Bit field values in List structure containing integer number >= 0, maximum 63-bit number",
            example = "<code>var values = bitFieldValue.getValues(15L, 255);</code>",
            since = "MCUXPconf_V6.0",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull List<@NonNull Long> getValues(long firstIndex, int maxLength);


    /**
     * Finds if specified value does matches bit-field value
     * @param bitFieldValue Bit-field value
     * @return <code>true</code> if yes; <code>false</code> otherwise
     */
    @MethodDocumentation(
            description = "Detects if bit-field value matches with specified number",
            paramDescriptions = "integer represents bit field value",
            paramNames = "bitFieldValue",
            returnDescription = "<code>true</code> if yes; <code>false</code> otherwise",
            example = "<code>if (bitFieldValue.matchesValue(BigInteger.valueOf(65535)) { ... };</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    boolean matchesValue(long bitFieldValue);

    /**
     * Description of the value
     * @return Description of the value, empty string of no readable description provided
     */
    @MethodDocumentation(
            description = "Description of the bit-field-value",
            returnDescription = "Description of the bit-field-value as defined in the processor documentation. Empty string if no description provided",
            example = "<code>var descr = bitFieldValue.getDescription();</code>",
            since = "RT8",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    @NonNull String getDescription();

    /**
     * @return number of values
     * @since MCUXPconf_V6.0
     */
    @MethodDocumentation(
            description = "Nnumber of values stored in this register value representation (might be more then one for ranges or lists)",
            returnDescription = "Number of values defined in this element.",
            example = "<code>var valueCount = bitFieldValue.numberOfValues();</code>",
            since = "MCUXPconf_V6.0",
            visibility = Visibility.VISIBILITY_PUBLIC,
            keywords = { "bitfield"}
    )
    long numberOfValues();
}
