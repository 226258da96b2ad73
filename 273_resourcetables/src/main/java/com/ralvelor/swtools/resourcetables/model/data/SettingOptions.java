package com.ralvelor.swtools.resourcetables.model.data;

/**
 * This class was implement for load options of setting from resource table xml
 */
public class SettingOptions {

	/**
	 * Show peripheral content as
	 */
    public static final String SHOW_CONTENT_AS       				= "UI_SHOW_CONTENT_AS";
    /**
     * Values for SHOW_CONTENT_AS. Matching is exact, so "Form" only becomes "FORM" through
     * normalize.
     */
    public static final String VALUE_SHOW_CONTENT_AS_FORM 			= "FORM";
    public static final String VALUE_SHOW_CONTENT_AS_TABLE 			= "TABLE";
    /**
     * Same text as REPRESENTATION_TABS, so one string test matches both.
     */
    public static final String VALUE_SHOW_CONTENT_AS_TABS    		= "TABS";
    /**
     * Same text as REPRESENTATION_MASTER_DETAIL, so one string test matches both.
     */
    public static final String VALUE_SHOW_CONTENT_AS_MASTER_DETAIL  = "MASTER_DETAIL";
    public static final String VALUE_SHOW_CONTENT_AS_RADIO_GROUP  	= "RADIO_GROUP";

    /**
     * Print settings as
     */
    public static final String PRINT_THIS_AS         				= "UI_SHOW_AS";
    /**
     * Values for PRINT_THIS_AS. The older spellings "Plain" and "Link" are mapped here by
     * normalize.
     */
    public static final String VALUE_PRINT_THIS_AS_PLAIN 			= "PLAIN";
    public static final String VALUE_PRINT_THIS_AS_LINK 			= "LINK";

    public static final String UI_EXPAND_GROUP_HIDDEN = "UI_EXPAND_GROUP_HIDDEN";

    /**
     * Mark a row in table as not removable
     */
    public static final String UI_ARRAY_FIXED = "UI_ARRAY_FIXED";

    /**
     * Allow to reorder rows in array table
     */
    public static final String UI_ARRAY_REORDER = "UI_ARRAY_REORDER";

    /**
     * Hide array row indexes
     */
    public static final String UI_ARRAY_INDICES_HIDDEN = "UI_ARRAY_INDICES_HIDDEN";

    /**
     * Align arrays horizontally
     */
    public static final String UI_ARRAY_LAYOUT_HORIZONTAL = "UI_ARRAY_LAYOUT_HORIZONTAL";

    /**
     * Number of visible rows in array widget
     */
    public static final String UI_ARRAY_TABLE_ROWS_VISIBLE = "UI_ARRAY_TABLE_ROWS_VISIBLE";

    /**
     * Allign radio group horizontally
     */
    public static final String UI_RADIO_GROUP_HORIZONTAL = "UI_RADIO_GROUP_HORIZONTAL";

    /**
     * Hide lable of setting
     */
    public static final String UI_LABEL_HIDDEN = "UI_LABEL_HIDDEN";

    /**
     * Hide lable of setting but show empty space
     */
    public static final String UI_LABEL_EMPTY = "UI_LABEL_EMPTY";

    /**
     * Hide border of setting
     */
    public static final String UI_BORDER_HIDDEN = "UI_BORDER_HIDDEN";

    /**
     * Add copy button to setting
     */
    public static final String UI_INFO_COPY_BUTTON = "UI_INFO_COPY_BUTTON";

    /**
     * Renders the appinfo section of a setting as HTML content
     */
    public static final String UI_INFO_MARKDOWN_CONTENT = "UI_INFO_MARKDOWN_CONTENT";

    /**
     * Set individual width of a table column.
     */
    public static final String UI_TABLE_COLUMN_WIDTHS = "UI_TABLE_COLUMN_WIDTHS";

    /**
     * Overwrites the default in config.js
     */
    public static final String REFRESH_DEFAULTS_AUTOSIZE = "REFRESH_DEFAULTS_AUTOSIZE";

    /**
     * Bold labels of setting
     */
    public static final String UI_LABEL_BOLD = "UI_LABEL_BOLD";

    /**
     * Full setting render as link
     */
    public static final String UI_SETTING_LINK = "UI_SETTING_LINK";

    /**
     * Adds a &lt;br/&gt; tag to setting component (making the label bit longer on left side)
     */
    public static final String UI_LINE_BREAK = "UI_LINE_BREAK";

    /**
     * Make labels of settings in array containers with more lines
     */
    public static final String UI_MULTI_LINE = "UI_MULTI_LINE";

    /**
     * Prevents labels from wrapping
     */
    public static final String UI_MULTI_COLUMN = "UI_MULTI_COLUMN";

    /**
     * Collapses a group
     */
    public static final String UI_COLLAPSE_GROUP = "UI_COLLAPSE_GROUP";

    /**
     * Not listed in Tools Components for adding registers
     */
    public static final String UI_COMPONENT_MODE_HIDDEN = "UI_COMPONENT_MODE_HIDDEN";

    /**
     * Defines how array items are sorted - linked with SORT_TARGET
     */
    public static final String SORT_CONTENT_AS              = "UI_SORT_CONTENT_AS";
    // only one value now, other can be added later
    public static final String VALUE_SORT_CONTENT_AS_ASC_NATURAL = "ASC_NATURAL";

    /**
     * Defines name of setting in array to which is sorting applied
     */
    public static final String SORT_TARGET = "UI_SORT_TARGET";

    /**
     * A value for SORT_TARGET.
     */
    public static final String VALUE_SORT_TARGET_LABEL = "LABEL";

    public static final String SORT_TARGET_BY_VALUE = "VALUE";

    public static final String SORT_TARGET_SETTING = "UI_SORT_TARGET_SETTING";


    public static final String FEATURE_PERIPHERAL_SELECT = "FEATURE_PERIPHERAL_SELECT";

    /**
     * Component related to tree element will be used to generate into preferred driver
     */
    public static final String FEATURE_COMPONENT_ADD = "FEATURE_COMPONENT_ADD";

    /**
     * Set regex filter to other components than defined one to be able to add only exactly defined components
     */
    public static final String FEATURE_COMPONENT_ADD_FILTER = "FEATURE_COMPONENT_ADD_FILTER";

    /**
     * Collapse a setting
     */
    public static final String COLLAPSE_SETTING = "COLLAPSE_SETTING";

    /**
     * Syncs value of a setting to another window
     */
    public static final String PERSIST_ON_SELECTION = "PERSIST_ON_SELECTION";

    /**
     * Component related to tree element will be force be applied in default component
     */
    public static final String APPLY_DEFAULTS = "APPLY_DEFAULTS";

    /**
     * Refresh UI after change
     */
    public static final String UI_REFRESH = "UI_REFRESH";

    /**
     * Refresh Registers view after change
     */
    public static final String REGISTERS_REFRESH = "REGISTERS_REFRESH";

    /**
     * Reference to another setting that should be opened
     */
    public static final String UI_OPEN_VIEW = "UI_OPEN_VIEW";

    /**
     * Link to documentation after double click on node
     */
    public static final String UI_OPEN_DOCUMENTATION = "UI_OPEN_DOCUMENTATION";

    /**
     * Setting for arrays representation - all representation(table..form..tabs)
     */
    public static final String UI_ARRAY_REPRESENTATIONS = "UI_ARRAY_REPRESENTATIONS";
    /**
     * Array representation as form fields one under another
     */
    public static final String REPRESENTATION_VERTICAL_FORM = "VERTICAL_FORM";
    /**
     * Array representation as form fields next to each other
     */
    public static final String REPRESENTATION_HORIZONTAL_FORM = "HORIZONTAL_FORM";
    /**
     * Array representation as table with vertically arranged rows for items
     */
    public static final String REPRESENTATION_VERTICAL_TABLE = "VERTICAL_TABLE";
    /**
     * Array representation as table with horizontal rows for items
     */
    public static final String REPRESENTATION_HORIZONTAL_TABLE = "HORIZONTAL_TABLE";
    /**
     * Array representation as vertically arranged radio buttons
     */
    public static final String REPRESENTATION_VERTICAL_RADIOS = "VERTICAL_RADIOS";
    /**
     * Array representation as horizontally arranged radio buttons
     */
    public static final String REPRESENTATION_HORIZONTAL_RADIOS = "HORIZONTAL_RADIOS";
    /**
     * Array representation as master-details table - with vertically arranged rows for items
     */
    public static final String REPRESENTATION_MASTER_DETAIL = "MASTER_DETAIL";
    /**
     * Array representation as Tabs
     */
    public static final String REPRESENTATION_TABS = "TABS";

    /**
     * List of strings that describe related settings
     */
    public static final String RELATED_SETTINGS = "RELATED_SETTINGS";

    public static final String RELATED_SETTINGS_AUTO = "RELATED_SETTINGS_AUTO";

    /**
     * If this option is used Setting in UI is not visible
     */
    public static final String UI_CONTROL_HIDDEN = "UI_CONTROL_HIDDEN";

    /**
     * Store default value of setting
     */
    public static final String DEFAULT_VALUE = "DEFAULT_VALUE";

    /**
     *  Set settings invisible in Scope Menu
     */
    public static final String UI_NOT_VISIBLE_PERMANENT = "UI_NOT_VISIBLE_PERMANENT";

    /**
     * Set setting invisible in output and persist
     */
    public static final String SYNC_VALUE = "SYNC_VALUE";
    public static final String SYNC_SIZE = "SYNC_SIZE";

    /**
     * Ensures that only one setting per component (group via value) can be used,
     * i.e. selecting another setting in the same component removes (duplicated)
     * settings based on the value of this option
     */
    public static final String UNIQUE_ID_GROUP = "UNIQUE_ID_GROUP";

    /**
     * This option will assign certain tag to storage so it will be resolved as "not available"
     */
    public static final String STORE_UNAVAILABLE = "STORE_UNAVAILABLE";

    /**
     * See STORE_UNAVAILABLE. Used to stop detailed settings from persisting, when the parent
     * container is already marked as unavailable.
     */
    public static final String STORE_UNAVAILABLE_STOP = "STORE_UNAVAILABLE_STOP";

    /**
     * Synchronize settings in this group to have the same value
     */
    public static final String SYNC_FUNCTIONAL_GROUPS = "SYNC_FUNCTIONAL_GROUPS";

    /**
     * Whether component suffix is added to start of controlled file - front registers
     */
    public static final String GENERATE_COMPONENT_SUFFIX = "GENERATE_COMPONENT_SUFFIX";


    public static final String SNIPPET_DISABLED = "SNIPPET_DISABLED";
    public static final String SNIPPET_NAME = "SNIPPET_NAME";
    public static final String SNIPPET_DESCRIPTION = "SNIPPET_DESCRIPTION";

    /**
     * Avoids that a component/setting is not considered for availability check
     */
    public static final String IGNORE_AVAILABILITY_CHECK = "IGNORE_AVAILABILITY_CHECK";

    /**
     * This is for backward compatibility
     */
    @Deprecated
    public static final String SHOW_CONTENT_AS_DEPRECATED             = "ShowContentAs";
    /**
     * Like the other deprecated constants, this is recognised by normalize, which maps it to the
     * current upper-case form.
     */
    @Deprecated
    public static final String VALUE_SHOW_CONTENT_AS_FORM_DEPRECATED  = "Form";
    @Deprecated
    public static final String VALUE_SHOW_CONTENT_AS_TABLE_DEPRECATED = "Table";
    @Deprecated
    public static final String VALUE_SHOW_CONTENT_AS_TABS_DEPRECATED  = "Tabs";

    @Deprecated
    public static final String VALUE_SHOW_CONTENT_AS_MASTER_DETAIL_DEPRECATED = "MasterDetail";
    @Deprecated
    public static final String PRINT_THIS_AS_DEPRECATED           = "PrintThisAs";
    @Deprecated
    public static final String VALUE_PRINT_THIS_AS_PLAIN_DEPRECATED  = "Plain";
    @Deprecated
    public static final String VALUE_PRINT_THIS_AS_LINK_DEPRECATED   = "Link";

    /**
     * Maps each deprecated key or value to its current form and returns any other string
     * unchanged. Matching is exact and case-sensitive. For example, "ShowContentAs" gives
     * "UI_SHOW_CONTENT_AS", "Tabs" gives "TABS", and "tabs" or "TABS" come back as they are. A
     * null option throws NullPointerException, because equals is called on it.
     */
    public static final String normalize(String option) {
        // Keys and values are mapped by the same chain with no regard to which key a value belongs
        // to. Any option text equal to "Link" becomes "LINK" wherever it appears. Each input
        // matches at most one branch, so the order of the tests does not change the result.
        if(option.equals(SHOW_CONTENT_AS_DEPRECATED)) return SHOW_CONTENT_AS;
        if(option.equals(VALUE_SHOW_CONTENT_AS_FORM_DEPRECATED)) return SettingOptions.VALUE_SHOW_CONTENT_AS_FORM;
        if(option.equals(VALUE_SHOW_CONTENT_AS_TABLE_DEPRECATED)) return SettingOptions.VALUE_SHOW_CONTENT_AS_TABLE;
        if(option.equals(VALUE_SHOW_CONTENT_AS_TABS_DEPRECATED)) return SettingOptions.VALUE_SHOW_CONTENT_AS_TABS;
        if(option.equals(VALUE_SHOW_CONTENT_AS_MASTER_DETAIL_DEPRECATED)) return SettingOptions.VALUE_SHOW_CONTENT_AS_MASTER_DETAIL;
        if(option.equals(PRINT_THIS_AS_DEPRECATED)) return SettingOptions.PRINT_THIS_AS;
        if(option.equals(VALUE_PRINT_THIS_AS_PLAIN_DEPRECATED)) return SettingOptions.VALUE_PRINT_THIS_AS_PLAIN;
        if(option.equals(VALUE_PRINT_THIS_AS_LINK_DEPRECATED)) return SettingOptions.VALUE_PRINT_THIS_AS_LINK;

        // Current names and unknown strings pass through unchanged, so normalize can be applied
        // more than once safely.
        return option;
    }

}
