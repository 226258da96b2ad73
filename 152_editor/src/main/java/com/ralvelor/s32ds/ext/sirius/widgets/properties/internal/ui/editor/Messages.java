/*
 * Holds the properties editor's localized strings as public static fields. NLS fills them in once,
 * when the class is first loaded, from the messages properties bundle in this package. Each
 * field's name is the key looked up in that bundle, so renaming a field without also renaming its
 * key leaves the field without its text.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui.editor;

import org.eclipse.osgi.util.NLS;

/**
 * Localized strings of the properties editor.
 */
public class Messages extends NLS {
	/**
	 * This is the base name of the bundle, which NLS resolves to messages.properties and its
	 * locale variants beside this class.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.sirius.widgets.properties.internal.ui.editor.messages"; //$NON-NLS-1$
	public static String concat2Msg;
	public static String semicolon;
	public static String asterisk;
	public static String semicolonAsterisk;
	public static String TableDescriptionColumnLabelsPropertySection_label;
	public static String TableDescriptionColumnLabelsPropertySection_tooltip;
	public static String TableDescriptionColumnsNumberPropertySection_label;
	public static String TableDescriptionOnAddExpressionPropertySection_label;
	public static String TableDescriptionOnDoubleClickExpressionPropertySection_label;
	public static String TableDescriptionShowAddButtonExpressionPropertySection_label;
	public static String TableDescriptionShowDeleteButtonExpressionPropertySection_label;
	public static String TableDescriptionUpdateExpressionPropertySection_updateExpressionLabel;
	public static String TableDescriptionValueExpressionPropertySection_label;
	public static String TextButtonDescriptionButtonTextExpressionPropertySection_label;
	public static String TextButtonDescriptionOnClickExpressionPropertySection_label;
	public static String TextButtonDescriptionTextEditableExpressionPropertySection_label;
	public static String TextButtonDescriptionValueExpressionPropertySection_label;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The constructor is private because the class only holds static fields and is never
	 * instantiated.
	 */
	private Messages() {
	}
}
