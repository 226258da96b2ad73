/*
 * Holds the localized message texts of the migration core. When the class initializes, Eclipse NLS
 * fills each public static String field from the bundle named below, taking the value of the key
 * equal to the field's name. Several of these texts are used as NLS.bind patterns, as
 * MigrationsAssert and the documented object descriptor do, so the numbered parts in a field's
 * name line up with the arguments callers pass.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    /**
     * Base name of the properties bundle, resolved relative to this class, so it must match where
     * the messages file sits in this package.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.runtime.migration.internal.core.messages"; //$NON-NLS-1$

    public static String BooleanRecursiveDescentParser_malformed_expression;

    public static String MigrationConfigurationDocumentedObjectDescriptor_cannot_fetch_implementation_class_0;

    public static String MigrationConfigurationDocumentedObjectDescriptor_class_0_must_be_annotated_by_1;

    /**
     * Bound by the descriptor with the duplicated property name and the toString form of the field
     * that declares it.
     */
    public static String MigrationConfigurationDocumentedObjectDescriptor_duplicate_property_name_0_for_field_1;

    public static String MigrationConfigurationDocumentedObjectDescriptor_field_should_not_be_final;

    public static String MigrationConfigurationDocumentedObjectDescriptor_field_should_not_be_static;

    public static String MigrationConfigurationDocumentedObjectDescriptor_maxoccurs_must_be_or_minus_1_or_greater_than_or_equal_to_minoccurs;

    public static String MigrationConfigurationDocumentedObjectDescriptor_minoccurs_must_be_equal_to_or_greater_than_zero;

    public static String MigrationConfigurationDocumentedObjectDescriptor_raw_collection_is_not_supported;

    /**
     * Pattern that wraps every property-level error in the descriptor: the first argument is the
     * property name, the second the specific message.
     */
    public static String MigrationConfigurationDocumentedObjectDescriptor_wrong_0_property_annotation_1;

    /**
     * Used both for an element class that is not allowed and for a type argument read from a
     * field's generic signature; the second argument lists the allowed classes.
     */
    public static String MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_element_of_properties_collection_allowed_types_are_1_or_enum;

    public static String MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_optional_propert_allowed_types_are_1_or_enum;

    public static String MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_properties_collection_allowed_types_are_1;

    public static String MigrationConfigurationDocumentedObjectDescriptor_wrong_type_0_for_required_property_allowed_types_are_1_or_enum;

    public static String MigrationConfigurationElement_missed_required_0_attribute;

    public static String MigrationCoreActivator_error_in_0_1;

    public static String MigrationPathSource_invalid_path_0;

    public static String MigrationReflectionSupport_cannot_create_instance_of_class_0;

    public static String MigrationReflectionSupport_cannot_get_public_default_constructor_for_class_0;

    public static String MigrationReflectionSupport_cannot_initialize_0;

    public static String MigrationReflectionSupport_initialization_error_0;

    public static String MigrationReflectionSupport_invalid_value_0_for_the_property_1_one_of_the_following_is_expected_2;

    public static String MigrationReflectionSupport_the_property_0_must_be_declared_at_least_1_times;

    public static String MigrationReflectionSupport_the_property_0_must_be_declared_no_more_than_1_times;

    public static String MigrationReflectionSupport_unknown_property_0;
    
    /**
     * Bound with the property name by MigrationsAssert.propertyExpected to build its error status.
     */
    public static String MigrationsAssert_property_0_expected;

    public static String MigrationSequenceDescriptorElement_cannot_load_sequence_definition;

    public static String MigrationSequenceDescriptorElement_description_must_be_defined;
    
    public static String MigrationSequenceDescriptorElement_error_loading_sequence_0;

    public static String MigrationSequenceDescriptorElement_invalid_value_of_space_attribute_0;

    public static String MigrationSequenceDescriptorElement_name_must_be_defined;

    public static String MigrationSequenceDescriptorElement_path_must_be_defined;

    public static String MigrationSequenceDescriptorElement_sequence_space_is_not_defined;

    public static String MigrationUrlSource_malformed_url_0;

    public static String MigrationXmlParser_cannot_create_migration_xml_parser;

    public static String MigrationXmlParser_cannot_parse_file_0_caused_by_1;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class serves only as a holder of static texts.
     */
    private Messages() {
    }
}
