/*
 * Collects the string keys and values used as setting options: the ShowContentAs key with its
 * three layout values, flag keys for how arrays, labels and borders are displayed, and the
 * PrintThisAs key with its Link value.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;

public class SettingOptions {
	@NonNull
	public final static String SHOW_CONTENT_AS = "ShowContentAs";
	
	/**
	 * Possible values of SHOW_CONTENT_AS.
	 */
	@NonNull
	public final static String VALUE_SHOW_CONTENT_AS_TABLE = "Table";
	@NonNull
	public final static String VALUE_SHOW_CONTENT_AS_MASTER_DETAIL = "MasterDetail";
	@NonNull
	public final static String VALUE_SHOW_CONTENT_AS_TABS = "Tabs";
	
	
	@NonNull
	public final static String UI_ARRAY_FIXED = "UI_ARRAY_FIXED";
	
	@NonNull
	public final static String UI_ARRAY_REORDER = "UI_ARRAY_REORDER";
	
	@NonNull
	public final static String UI_ARRAY_INDICES_HIDDEN = "UI_ARRAY_INDICES_HIDDEN";
	
	@NonNull
	public final static String UI_ARRAY_LAYOUT_HORIZONTAL = "UI_ARRAY_LAYOUT_HORIZONTAL";

	@NonNull
	public final static String UI_LABEL_HIDDEN = "UI_LABEL_HIDDEN";
	
	@NonNull
	public final static String UI_BORDER_HIDDEN = "UI_BORDER_HIDDEN";


	/**
	 * Value for the PRINT_THIS_AS key declared after it.
	 */
	@NonNull
	public final static String VALUE_PRINT_THIS_AS_LINK = "Link";
	
	@NonNull
	public final static String PRINT_THIS_AS = "PrintThisAs";
	
	
}
