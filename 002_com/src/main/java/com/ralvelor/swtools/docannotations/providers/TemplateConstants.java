package com.ralvelor.swtools.docannotations.providers;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Element names for the wrapper template XML. AnnotationTopicHelpProvider reads HTML_CANVAS and
 * CONTENT as children of the root, and ITEM as a child of CONTENT. Lookups match these values
 * exactly, so any change here must match the template.
 */
public class TemplateConstants {

    /**
     * Keyword for {@code html} element representing whole HTML window content.
     */
    final static @NonNull String HTML_CANVAS = "html_canvas";

    /**
     * Keyword for {@code item} element acting as template of list item
     */
    final static @NonNull String ITEM             = "item";

    /**
     * Keyword for {@code content} element representing dynamic content
     */
    final static @NonNull String CONTENT          = "content";

    /**
     * Represents keyword {@code header} for TOC part header element
     */
    final static @NonNull String HEADER           = "header";

    /**
     * Represents keyword {@code field_summary} for field summary part of TOC
     */
    final static @NonNull String FIELD_SUMMARY    = "field_summary";

    /**
     * Represents keyword {@code enum_summary} for enum constants summary part of TOC
     */
    final static @NonNull String ENUM_SUMMARY     = "enum_summary";

    /**
     * Represents keyword {@code method_summary} for method summary part of TOC
     */
    final static @NonNull String METHOD_SUMMARY   = "method_summary";

    /**
     * Represents keyword {@code enum_detail} for detailed description part of enum constants in
     * HTML canvas
     */
    final static @NonNull String ENUM_DETAIL      = "enum_detail";

    /**
     * Represents keyword {@code field_detail} for detailed description part of fields in HTML
     * canvas
     */
    final static @NonNull String FIELD_DETAIL     = "field_detail";

    /**
     * Represents keyword {@code method_detail} for detailed description part of methods in HTML
     * canvas
     */
    final static @NonNull String METHOD_DETAIL    = "method_detail";

    /**
     * Like the documented keywords, these are element names matched exactly by value.
     */
    final static @NonNull String METHOD           = "method";

    final static @NonNull String FIELD            = "field";

    final static @NonNull String ENUM             = "enum";

    final static @NonNull String CONSTANT         = "constant";

    final static @NonNull String CLASS_ANNOTATION = "class_annotation";

    /**
     * Keyword enclosing annotation content
     */
    final static @NonNull String GENERAL_ANNOTATION = "general_annotation";
    
    /**
     * The value is spelled the same way as the constant's name. A lookup uses the value verbatim,
     * so it must stay equal to the element name it is matched against.
     */
    final static @NonNull String USAGE_RESCTRICTION = "usage_resctriction";
    
    final static @NonNull String SINCE            = "since";
    
    final static @NonNull String VISIBILITY       = "visibility";

    /**
     * Represents Javadoc {@code @deprecated} tag name.
     */
    final static @NonNull String DEPRECATED       = "deprecated";

    /**
     * Represents Javadoc {@code @return} tag name.
     */
    final static @NonNull String RETURNS          = "returns";

    /**
     * Represents Javadoc {@code @param} tags.
     */
    final static @NonNull String PARAMETERS       = "parameters";

    /**
     * Each of these values is likewise matched exactly against an element name.
     */
    final static @NonNull String EXAMPLE          = "example";

    final static @NonNull String DESCRIPTION      = "description";

    final static @NonNull String EXTENDS          = "extends";
    final static @NonNull String IMPLEMENTS       = "implements";
    final static @NonNull String INTERFACES       = "interfaces";

    final static @NonNull String EXCEPTIONS       = "exceptions";

    final static @NonNull String THROWS           = "throws";

    final static @NonNull String DEFINED_METHODS  = "defined_methods";

    final static @NonNull String DEPRECATED_METHODS = "deprecated_methods";

    final static @NonNull String INHERITED_METHODS  = "inherited_methods";
}
