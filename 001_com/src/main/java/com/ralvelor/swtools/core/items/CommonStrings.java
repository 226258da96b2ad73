/*
 * Holds shared, immutable string constants for item display and description. These cover HTML and
 * plain-text tooltip fragments, a placeholder for automatic values, menu captions, item-level
 * identifiers with readable labels, and item attribute names. The class has only static final
 * fields and cannot be instantiated, so callers read the values directly. Each literal carries the
 * Eclipse non-externalization marker, so string-externalization tooling does not flag these texts.
 */
package com.ralvelor.swtools.core.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;

/**
 * This class contains common strings used in several places.
 */
public class CommonStrings {
    
    /**
     * The begin and end markup fields come in pairs meant to wrap a fragment, so a highlight or
     * italic run needs both halves; for example, highlight begin + "x" + highlight end gives <FONT
     * COLOR="blue">x</FONT>.
     */
    @NonNull
    public static final String HTML_TOOLTIP_TEXT_HIGHLIGHT_BEGIN = "<FONT COLOR=\"blue\">"; //$NON-NLS-1$
    @NonNull
    public static final String HTML_TOOLTIP_TEXT_HIGHTLIGHT_END = "</FONT>"; //$NON-NLS-1$
    @NonNull
    public static final String HTML_TOOLTIP_NEW_PARAGRAPH = "<br/>"; //$NON-NLS-1$
    /**
     * This is the line-break counterpart of HTML_TOOLTIP_NEW_PARAGRAPH for tooltip text that is
     * not rendered as HTML.
     */
    @NonNull
    public static final String TEXT_TOOLTIP_NEW_PARAGRAPH = "\n"; //$NON-NLS-1$
    @NonNull
    public static final String HTML_TOOLTIP_ITALIC_FONT_BEGIN = "<i>"; //$NON-NLS-1$
    @NonNull
    public static final String HTML_TOOLTIP_ITALIC_FONT_END = "</i>"; //$NON-NLS-1$
    @NonNull
    public static final String EMPTY_STRING = ""; //$NON-NLS-1$
    @NonNull
    public static final String NULL_ITEM_LINK = "NULL"; //$NON-NLS-1$
    
    /**
     * Utility class, no public constructor
     */
    private CommonStrings() {}
    
    /**
     * Unlike the other fields, this value comes from a method call, so it is not a compile-time
     * constant. It is set when the class initializes and is not inlined into other classes. The
     * literal constants, by contrast, are copied into their users at compile time, so changing one
     * needs those users rebuilt.
     */
    @NonNull
    public static final String AUTOMATIC_ITEM_VALUE = StringPool.intern("<Automatic>"); //$NON-NLS-1$
    
    @NonNull
    public static final String AUTOMATIC_VALUE_SELECTION_ITEM_MODE = "Automatic value selection"; //$NON-NLS-1$
    
    @NonNull
    public static final String MENU_CAPTION_ENABLE_AUTOMATIC = "Enable Automatic"; //$NON-NLS-1$
    
    @NonNull
    public static final String MENU_CAPTION_DISABLE_AUTOMATIC = "Disable Automatic"; //$NON-NLS-1$
    
    /**
     * These match what Boolean.toString and String.valueOf(boolean) return, so that text can be
     * compared against them with equals.
     */
    @NonNull
    public static final String TRUE = "true"; //$NON-NLS-1$
    
    @NonNull
    public static final String FALSE = "false"; //$NON-NLS-1$
    
    /**
     * The four uppercase identifiers pair in order with the four readable labels below: BASIC with
     * Basic, ADVANCED with Advanced, EXPERT with Expert, and HIDDEN with Hidden, where the hidden
     * pair keeps its surrounding @ marks.
     */
    @NonNull
    public static final String ITL_BASIC = "BASIC"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITL_ADVANCED = "ADVANCED"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITL_EXPERT = "EXPERT"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITL_HIDDEN = "@ HIDDEN @"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITL_BASIC_HUMAN = "Basic"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITL_ADVANCED_HUMAN = "Advanced"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITL_EXPERT_HUMAN = "Expert"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITL_HIDDEN_HUMAN = "@ Hidden @"; //$NON-NLS-1$

    /**
     * From here on the values are single words with no spaces or markup, unlike the display texts
     * above.
     */
    @NonNull
    public static final String ITEM_BASE_DEFAULT = "DefaultBase"; //$NON-NLS-1$
    
    @NonNull
    public static final String LIST_IDENT = "List"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_NAME = "Name"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_SYMBOL = "Symbol"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_STATE = "ItemState"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_TYPE_SPEC = "TypeSpec"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_LEVEL = "ItemLevel"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_BOLD_NAME = "BoldName"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_HINT = "Hint"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_DEFAULT_VALUE = "DefaultValue"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_VISIBLE = "Visible"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_STORAGE_ID_PROPERTY_MODEL_IS_AUTOMATIC = "PropertyModelIsAutomatic"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_IDENTICAL_SETTING_FOR_SHARED_DRIVER = "IdenticalSettingForSharedDriver"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_STORAGE_ID_NEVER_ENABLED_IN_CHG_SCRIPT = "ItemWasNeverEnabledInChgScript"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_ENUM_SYMBOL_VALUE = "EnumSymbVal"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_PINROUTING_PARAM_TYPE = "RoutingParamType"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_PINROUTING_PARAM_PINLINK = "PinLink"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_PINROUTING_PARAM_SECOND_PARAM_LINK = "SecondParamLink"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_PIN_SIGNAL_LINK = "SignalLink"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_EDITOR_ID = "EditorID"; //$NON-NLS-1$
    
    @NonNull
    public static final String ITEM_PIN_FUNC_PROP_REQ_STATE = "PinFuncPropStateId"; //$NON-NLS-1$
}
