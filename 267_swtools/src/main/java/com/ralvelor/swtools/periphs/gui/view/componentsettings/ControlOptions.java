package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Optional settings and hints that define UI behavior of setting controls.
 * <p>
 * Attributes set to <code>null</code> are unspecified and are not copied by
 * {@link #merge(ControlOptions)}.
 */
public final class ControlOptions {

    /**
     * Specifies the presentation of container child items.
     */
    public static enum ShowContentAs {
        /** Content is rendered as grid of labels and edit boxes. */
        @NonNull FORM("FORM"),
        /** Content is rendered as a table. */
        @NonNull TABLE("TABLE"),
        /** Member fields are rendered as tab items. */
        @NonNull TABS("TABS"),
        /** Member fields are rendered as a group with X radio buttons. */
        @NonNull RADIO_GROUP("RADIO_GROUP"),
        /** Member fields content is split in master (left) and detail (right). */
        @NonNull MASTER_DETAIL("MASTER_DETAIL");

        /** Constant's XML name */
        private @NonNull String xmlName;

        private ShowContentAs(@NonNull final String xmlName) {
            this.xmlName = xmlName;
        }

        /** @return XML name of this constant. */
        @Override
        public String toString() {
            return xmlName;
        }

        /**
         * Parse an XML name into an enum constant.
         * <p>
         * This method is NPE safe.
         *
         * @param settingOption
         *            the XML representation of enum constant.
         * @return Enum constant for given XML name, or <code>null</code> if there is
         *         no match or passed value is <code>null</code>.
         */
        public static @Nullable ShowContentAs parse(@Nullable final String settingOption) {
            if (settingOption != null) {
                for (final ShowContentAs s : values()) {
                    // Matching is exact and case-sensitive against the XML name, so surrounding
                    // spaces or lower case give null.
                    if (s.toString().equals(settingOption)) {
                        return s;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Specifies how value field should be rendered - whether it should be plain text
     * or something more complex (such as link).
     */
    public static enum PrintAs {
        /** Plain text only. */
        PLAIN("PLAIN"),
        /** Link to open documentation page in embedded browser. */
        LINK("LINK");

        /** Constant's XML name */
        @NonNull
        String xmlName;

        private PrintAs(@NonNull final String xmlName) {
            this.xmlName = xmlName;
        }

        /** @return XML name of this constant. */
        @Override
        public String toString() {
            return xmlName;
        }

        /**
         * Parse an XML name into an enum constant.
         * <p>
         * This method is NPE safe.
         *
         * @param settingOption
         *            the XML representation of enum constant.
         * @return Enum constant for given XML name, or <code>null</code> if there is
         *         no match or passed value is <code>null</code>.
         */
        public static @Nullable PrintAs parse(@Nullable final String settingOption) {
            if (settingOption != null) {
                for (final PrintAs s : values()) {
                    // Matching is exact and case-sensitive against the XML name.
                    if (s.toString().equals(settingOption)) {
                        return s;
                    }
                }
            }

            return null;
        }
    }

    /** Value of integer one - to avoid multiple instances of autoboxed ints. */
    private static final @NonNull Integer INTEGER_ONE = Integer.valueOf(1);

    /** Logger of this class. */
    private static final @NonNull Logger LOGGER = LogManager.getLogger(ControlOptions.class);

    /** Model child the options are read from. */
    @Nullable
    private IChild child;

    /** Flag: should be container child rendered as plain fields, as table, ...? */
    @Nullable
    private ShowContentAs showContentAs;

    /** Flag: should be UNumber field rendered as plain text or link? */
    @Nullable
    private PrintAs printAs;

    /** Flag: should be container collapsed? */
    @Nullable
    private Boolean collapseGroup;

    /** Flag: should the expand group button be hidden? */
    @Nullable
    private Boolean expandGroupHidden;

    /** Flag: is array of fixed size? */
    @Nullable
    private Boolean arrayFixed;

    /** Flag: may be order of array items changed by user? */
    @Nullable
    private Boolean arrayReorder;

    /** Flag: should be array item indices hidden? */
    @Nullable
    private Boolean arrayIndicesHidden;

    /** Flag: should be array items aligned horizontally? */
    @Nullable
    private Boolean arrayHorizontal;

    /** Flag: should be control's label hidden? */
    @Nullable
    private Boolean labelHidden;

    /** Flag: should be control's label empty? */
    @Nullable
    private Boolean labelEmpty;

    /** Flag: should be control's border hidden? */
    @Nullable
    private Boolean borderHidden;

    /** Flag: is info copy button requested for this control? */
    @Nullable
    private Boolean infoCopyButton;

    /** Flag: should the component mode be hidden? */
    @Nullable
    private Boolean componentModeHidden;

    /** Specifies table column widths */
    @Nullable
    private List<@NonNull Double> tableColumnWidths;

    /** Flag: should the boolean field appear bold? */
    @Nullable
    private Boolean labelBold;

    /** Flag: should the field appear in the new line? */
    @Nullable
    private Boolean lineBreak;

    /**
     * Preferred number of lines to be shown when rendering single-line edit box as a
     * multi-line text area.
     */
    @Nullable
    private Integer numOfLines;

    /**
     * Preferred number of columns to be shown when rendering edit box in multi column.
     */
    @Nullable
    private Integer numOfColumns;

    /**
     * Flag: should the enumeration value labels be hidden?
     * <p>
     * When {@link #showContentAs} is set to {@link ShowContentAs#RADIO_GROUP} then
     * items of enumeration are rendered as a group of radio buttons. Value labels can
     * then be hidden, so that only indices are presented.
     */
    @Nullable
    private Boolean radioGroupValueLabelHidden;

    /**
     * Flag: should the enumeration indices be hidden?
     * <p>
     * When {@link #showContentAs} is set to {@link ShowContentAs#RADIO_GROUP} then
     * items of enumeration are rendered as a group of radio buttons. Index labels can
     * then be hidden, so that only values are presented.
     */
    @Nullable
    private Boolean radioGroupIndicesHidden;

    /**
     * Flag: should the radio group be horizontal? Otherwise it is vertical.
     * <p>
     * Setting it to <code>true</code> may increase width of enclosing control to the
     * right, possibly making it wider than enclosing controls.
     */
    @Nullable
    private Boolean radioGroupHorizontal;

    /**
     * Target to which expand button should collapse content. May be String for other
     * container than current scope, or container with it to descent in the tree.
     */
    @Nullable
    private Object collapseSetting;

    /**
     * Flag:Should locks keep relations to selection after programmer view source
     * change?
     */
    @Nullable
    private Boolean persistOnSelection;

    /**
     * This flag is set from UI_CONTROL_HIDDEN by refresh() or through controlHidden(boolean), and
     * is read by isControlHidden().
     */
    @Nullable
    private Boolean controlHidden;

    /**
     * Documentation file that should be opened in embedded browser in conjunction with
     * this control.
     * <p>
     * Should be relative path to one of peripheral pages (e.g. "reference manual").
     */
    @Nullable
    private String openDocumentationPage;

    /** List of allowed array representations. Used only for ArrayConfig children. */
    private List<ArrayConfig.@NonNull Representation> availableRepresentations;

    /**
     * This is the number of rows a table shows at once. Null means no limit was given.
     */
    @Nullable
    private Integer tableVisibleRows = null;

    /**
     * Default constructor that creates control settings with all optional values unset.
     * <p>
     * Values set to <code>null</code> are unspecified.
     */
    public ControlOptions() {
    }

    /**
     * Constructor. Reads available information on the content of passed model and
     * fills-in corresponding fields.
     *
     * @param child
     *            model child whose options are read.
     */
    public ControlOptions(@NonNull final IChild child) {
        // child must be assigned before refresh(), which reads every option from it.
        this.child = child;
        refresh();
    }

    /**
     * Reads available information on the content of the model and fills-in
     * corresponding fields.
     */
    public void refresh() {
        // Without a child there is nothing to read, and every field keeps its current value.
        // Options from the default constructor therefore stay unspecified.
        if (child == null) {
            return;
        }

        Object o;

        o = child.getOptionValue("UI_SHOW_CONTENT_AS"); // NOI18N
        if (o instanceof String) {
            // An unrecognized name gives null, not FORM, so every shouldLayoutAs method returns
            // false. FORM is used only when the option is absent or is not a String.
            showContentAs = ShowContentAs.parse((String) o);
        } else {
            // default is FORM
            showContentAs = ShowContentAs.FORM;
        }

        o = child.getOptionValue("UI_SHOW_AS"); // NOI18N
        if (o instanceof String) {
            // An unrecognized name gives null, not PLAIN. PLAIN is used only when the option is
            // absent or is not a String.
            printAs = PrintAs.parse((String) o);
        } else {
            // default is PLAIN
            printAs = PrintAs.PLAIN;
        }

        Integer defaultValue;
        // numOfLines is assigned only when the option is a String. Otherwise the previous value is
        // kept, which is null on the first refresh. A non-numeric value falls back to 1, and
        // unlike the column count there is no lower bound check.
        o = child.getOptionValue("UI_MULTI_LINE");
        if (o instanceof String) {
            try {
                // parse string as integer
                numOfLines = Integer.valueOf(UtilsText.safeToString(o));
            } catch (NumberFormatException ex) {
                numOfLines = INTEGER_ONE;
                LOGGER.log(Level.SEVERE, "[DATA] Value \"{0}\" cannot be converted to number", o); // NOI18N
            }
        }
        o = child.getOptionValue("UI_MULTI_COLUMN");
        // The default is one column, or two for a SetConfig child.
        defaultValue = INTEGER_ONE;
        if (child instanceof SetConfig) {
            defaultValue = Integer.valueOf(2); // set children of sets in 2 columns by default
        }
        if (o instanceof String) {
            try {
                // parse string as integer
                Integer val = null;
                val = Integer.valueOf(UtilsText.safeToString(o));
                // A value below 1 is replaced by the default. For example, "0" gives 1, or 2 for a
                // SetConfig, while "3" is kept as 3.
                if (val.compareTo(INTEGER_ONE) < 0) {
                    // values smaller than 1 would be ignored
                    val = defaultValue;
                }
                numOfColumns = val;
            } catch (NumberFormatException ex) {
                numOfColumns = defaultValue;
                LOGGER.log(Level.SEVERE, "[DATA] Value \"{0}\" cannot be converted to number", o); // NOI18N
            }
        } else {
            numOfColumns = defaultValue;
        }

        // The array counts as fixed when the option is set or when the ArrayConfig model data has
        // a size expression. The second case cannot be turned off by leaving the option out.
        arrayFixed = Boolean.valueOf(child.isOptionSet("UI_ARRAY_FIXED")
            || ((child instanceof ArrayConfig) && (((ArrayConfig) child).getModelData()
                .getSizeExpr() != null)));
        // Like the other isOptionSet flags, this is never null after refresh and is false when the
        // option is absent.
        arrayReorder = Boolean.valueOf(child.isOptionSet("UI_ARRAY_REORDER"));
        arrayIndicesHidden = Boolean.valueOf(child.isOptionSet("UI_ARRAY_INDICES_HIDDEN"));
        arrayHorizontal = Boolean.valueOf(child.isOptionSet("UI_ARRAY_LAYOUT_HORIZONTAL"));
        labelHidden = Boolean.valueOf(child.isOptionSet("UI_LABEL_HIDDEN"));
        labelEmpty = Boolean.valueOf(child.isOptionSet("UI_LABEL_EMPTY"));
        borderHidden = Boolean.valueOf(child.isOptionSet("UI_BORDER_HIDDEN"));
        infoCopyButton = Boolean.valueOf(child.isOptionSet("UI_INFO_COPY_BUTTON"));
        componentModeHidden = Boolean.valueOf(child.isOptionSet("UI_COMPONENT_MODE_HIDDEN"));
        labelBold = Boolean.valueOf(child.isOptionSet("UI_LABEL_BOLD"));
        lineBreak = Boolean.valueOf(child.isOptionSet("UI_LINE_BREAK"));

        // default is FALSE
        radioGroupValueLabelHidden = Boolean.valueOf(false);
        // default is TRUE
        radioGroupIndicesHidden = Boolean.valueOf(true);
        radioGroupHorizontal = Boolean.valueOf(child.isOptionSet("UI_RADIO_GROUP_HORIZONTAL"));
        persistOnSelection = Boolean.valueOf(child.isOptionSet("PERSIST_ON_SELECTION"));

        o = child.getOptionValue("COLLAPSE_SETTING");
        // Only String, StructConfig and SetConfig targets are accepted. Any other value, including
        // an absent option, clears the setting.
        if ((o instanceof String) || (o instanceof StructConfig) || (o instanceof SetConfig)) {
            collapseSetting = o;
        } else {
            collapseSetting = null;
        }

        // get table column width info
        o = child.getOptionValue("UI_TABLE_COLUMN_WIDTHS");
        // When the option is absent or not a String, the previously stored widths are kept.
        if (o instanceof String) {
            tableColumnWidths = parseDoubleArray((String) o);
        }

        o = child.getOptionValue("UI_OPEN_DOCUMENTATION");
        if (o instanceof String) {
            openDocumentationPage = (String) o;
        } else {
            openDocumentationPage = null;
        }

        // tableVisibleRows is left unchanged when the option is absent or not an integer. The log
        // message is built by the supplier only if SEVERE is loggable.
        Object arrayTableRowsLimit = child.getOptionValue("UI_ARRAY_TABLE_ROWS_VISIBLE");
        if (arrayTableRowsLimit instanceof String) {
            try {
                // parse string as integer
                tableVisibleRows = Integer.valueOf((String) arrayTableRowsLimit);
            } catch (NumberFormatException ex) {
                LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                    "TOOL] Value \"{0}\" given for option \"{1}\" is not integer in setting \"{2}\"", //$NON-NLS-1$
                    arrayTableRowsLimit, "UI_ARRAY_TABLE_ROWS_VISIBLE", child.getId()));
            }
        }

        o = child.getOptionValue("UI_ARRAY_REPRESENTATIONS");
        if (o instanceof String) {
            // Parts are passed to getById as they are, without trimming, and parts it does not
            // resolve are dropped. When the option is absent or of another type, the previous list
            // is kept.
            final String[] parts = ((String) o).split(","); //$NON-NLS-1$
            final List<ArrayConfig.@NonNull Representation> newRepresentations = new ArrayList<>(parts.length);
            for (final String id : parts) {
                ArrayConfig.Representation r = ArrayConfig.Representation.getById(id);
                if (r != null) {
                    newRepresentations.add(r);
                }
            }
            availableRepresentations = newRepresentations;
        } else if (o instanceof List) {
            final List<?> parts = (List<?>) o;
            final List<ArrayConfig.@NonNull Representation> newRepresentations = new ArrayList<>(parts.size());

            // In the list form, non-String elements are skipped silently.
            for (final Object part : parts) {
                if (part instanceof String) {
                    final ArrayConfig.Representation r = ArrayConfig.Representation.getById((String) part);
                    if (r != null) {
                        newRepresentations.add(r);
                    }
                }
            }
            availableRepresentations = newRepresentations;
        }

        expandGroupHidden = Boolean.valueOf(child.isOptionSet("UI_EXPAND_GROUP_HIDDEN"));
        collapseGroup = Boolean.valueOf(child.isOptionSet("UI_COLLAPSE_GROUP"));
        controlHidden = Boolean.valueOf(child.isOptionSet("UI_CONTROL_HIDDEN"));
    }

    /**
     * @return <code>true</code> when array should be of fixed size and content be only
     *         modifiable; otherwise for <code>false</code> array may provide controls
     *         for setting number of elements.
     */
    public boolean isArrayFixed() {
        // The is methods treat an unset (null) flag as false, while the matching get methods
        // return null so that unset can be told apart from false.
        return Boolean.TRUE.equals(arrayFixed);
    }

    /** @return <code>true</code> if order of array items may be changed by user. */
    public boolean isArrayReorder() {
        return Boolean.TRUE.equals(arrayReorder);
    }

    /**
     * @return <code>true</code> if array item's index should be hidden or
     *         <code>false</code> if array item's index should be visible to user.
     */
    public boolean isArrayIndicesHidden() {
        return Boolean.TRUE.equals(arrayIndicesHidden);
    }

    /**
     * @return <code>true</code> when array items should be rendered horizontally.
     *         Otherwise they should be rendered vertically
     */
    public boolean isArrayHorizontal() {
        return Boolean.TRUE.equals(arrayHorizontal);
    }

    /**
     * Any stored value counts as a limit, including 0 or a negative number set through
     * tableVisibleRows(int).
     */
    public boolean isTableRowsVisibleLimitSet() {
        if (tableVisibleRows != null) {
            return true;
        } else {
            return false;
        }
    }

    /** @return <code>true</code> if control's label should be hidden. */
    public boolean isLabelHidden() {
        return Boolean.TRUE.equals(labelHidden);
    }

    /**
     * @return <code>true</code> if control's label is only used to clarify content,
     *         so it should be hidden when empty. Its value is also preferred to be the
     *         value of parent label.
     */
    public boolean isLabelEmpty() {
        return Boolean.TRUE.equals(labelEmpty);
    }

    /** @return <code>true</code> if control's label should be bold. */
    public boolean isLabelBold() {
        return Boolean.TRUE.equals(labelBold);
    }

    /** @return <code>true</code> if control should be on the new line. */
    public boolean isLineBreak() {
        return Boolean.TRUE.equals(lineBreak);
    }

    /** @return <code>true</code> if control should be rendered in more than one column. */
    public boolean isMultiColumn() {
        if (numOfColumns != null) {
            // This is true only for more than one column. Null, 1, and values below 1 (possible
            // through numOfColumns(int), which does no range check) all give false.
            if (INTEGER_ONE.compareTo(numOfColumns) < 0) {
                return true;
            }
        }

        return false;
    }

    /** @return <code>true</code> if control's border should be hidden. */
    public boolean isBorderHidden() {
        return Boolean.TRUE.equals(borderHidden);
    }

    /** @return <code>true</code> if control needs a info copy button. */
    public boolean isInfoCopyButtonRequested() {
        return Boolean.TRUE.equals(infoCopyButton);
    }

    /** @return <code>true</code> if component mode field must be hidden. */
    public boolean isComponentModeHidden() {
        return Boolean.TRUE.equals(componentModeHidden);
    }

    /**
     * @return <code>true</code> if the enumeration group settings label shall not be
     *         rendered. Otherwise <code>false</code> if the labels are visible which is
     *         default.
     *         <p>
     *         Only valid when {@link #shouldLayoutAsRadioGroup()} returns
     *         <code>true</code>.
     */
    public boolean isRadioGroupValueLabelHidden() {
        return Boolean.TRUE.equals(radioGroupValueLabelHidden);
    }

    /**
     * @return <code>true</code> if the enumeration group indices shall not be
     *         rendered. Otherwise <code>false</code> if the indices are visible.
     *         <p>
     *         Only valid when {@link #shouldLayoutAsRadioGroup()} returns
     *         <code>true</code>.
     */
    public boolean isRadioGroupIndicesHidden() {
        return Boolean.TRUE.equals(radioGroupIndicesHidden);
    }

    /**
     * @return <code>true</code> if option "UI_RADIO_GROUP_HORIZONTAL" is set,
     *         otherwise <code>false</code>.
     *         <p>
     *         Attribute is only valid when {@link #shouldLayoutAsRadioGroup()} returns
     *         <code>true</code>.
     */
    public boolean isRadioGroupHorizontal() {
        return Boolean.TRUE.equals(radioGroupHorizontal);
    }

    /**
     * @return <code>true</code> if locks should keep their relation to selected UI
     *         object after programmers change to sources always, <code>false</code>
     *         otherwise
     */
    public boolean isSelectionPersistent() {
        return Boolean.TRUE.equals(persistOnSelection);
    }

    /**
     * @return <code>true</code> when container is to be layouted as a form, <code>false
     *         </code> otherwise.
     */
    public boolean shouldLayoutAsForm() {
        return ShowContentAs.FORM.equals(showContentAs);
    }

    /**
     * @return <code>true</code> when container is to be rendered as table, <code>false
     *         </code> otherwise.
     */
    public boolean shouldLayoutAsTable() {
        return ShowContentAs.TABLE.equals(showContentAs);
    }

    /**
     * @return <code>true</code> when container is to be rendered as tabbed pane,
     *         <code>false</code> otherwise.
     */
    public boolean shouldLayoutAsTabs() {
        return ShowContentAs.TABS.equals(showContentAs);
    }

    /**
     * @return <code>true</code> when container is to be rendered as master-detail
     *         pane, <code>false</code> otherwise.
     */
    public boolean shouldLayoutAsMasterDetail() {
        return ShowContentAs.MASTER_DETAIL.equals(showContentAs);
    }

    /**
     * @return <code>true</code> when container is to be rendered as radio group,
     *         <code>false</code> otherwise.
     */
    public boolean shouldLayoutAsRadioGroup() {
        return ShowContentAs.RADIO_GROUP.equals(showContentAs);
    }

    /**
     * @return <code>true</code> if the expand group button should be hidden.
     */
    public boolean isExpandGroupHidden() {
        return Boolean.TRUE.equals(expandGroupHidden);
    }

    /** @return <code>true</code> if container is to be collapsed. */
    public boolean isGroupCollapsed() {
        return Boolean.TRUE.equals(collapseGroup);
    }

    /** @return <code>true</code> if control should be hidden. */
    public boolean isControlHidden() {
        return Boolean.TRUE.equals(controlHidden);
    }

    /**
     * Unlike the other setters, this one does not return the options for chaining. The value is
     * autoboxed into the field.
     */
    public void controlHidden(boolean hidden) {
        this.controlHidden = hidden;
    }

    /** @return <code>true</code> if control has specified documentation page to open. */
    public boolean isDocumentationPageToOpenSpecified() {
        if (openDocumentationPage != null) {
            return true;
        } else {
            return false;
        }
    }

    /** @return <code>true</code> if control has collapse setting specified. */
    public boolean isCollapseSettingSpecified() {
        if (collapseSetting != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when unspecified, and such a value is not copied by merge().
     */
    public @Nullable Boolean getArrayFixed() {
        return arrayFixed;
    }

    public @Nullable Boolean getArrayReorder() {
        return arrayReorder;
    }

    public @Nullable Boolean getArrayIndicesHidden() {
        return arrayIndicesHidden;
    }

    public @Nullable Boolean getArrayHorizontal() {
        return arrayHorizontal;
    }

    public @Nullable Boolean getLabelHidden() {
        return labelHidden;
    }

    public @Nullable Boolean getBorderHidden() {
        return borderHidden;
    }

    public @Nullable Boolean getComponentModeHidden() {
        return componentModeHidden;
    }

    public @Nullable ShowContentAs getShowContentAs() {
        return showContentAs;
    }

    public @Nullable PrintAs getPrintAs() {
        return printAs;
    }

    public @Nullable Boolean getInfoCopyButton() {
        return infoCopyButton;
    }

    /**
     * Returns the stored list itself, so changing it changes these options.
     */
    public @Nullable List<@NonNull Double> getTableColumnWidths() {
        return tableColumnWidths;
    }

    public @Nullable Boolean getLabelBold() {
        return labelBold;
    }

    public @Nullable Boolean getLineBreak() {
        return lineBreak;
    }

    public @Nullable Integer getNumOfLines() {
        return numOfLines;
    }

    public @Nullable Integer getNumOfColumns() {
        return numOfColumns;
    }

    public @Nullable String getDocumentationPageToOpen() {
        return openDocumentationPage;
    }

    public @Nullable Object getCollapseSettingTarget() {
        return collapseSetting;
    }

    public @Nullable List<ArrayConfig.@NonNull Representation> getAvailableRepresentations() {
        return availableRepresentations;
    }

    public int getTableVisibleRows() {
        // Returns 0 when no limit is set. Use isTableRowsVisibleLimitSet() to tell that apart from
        // an explicit 0.
        return tableVisibleRows != null ? tableVisibleRows : 0;
    }

    /**
     * Define control layout representation.
     *
     * @param setShowContentAs
     *            how the container content should be laid out.
     * @return These control options.
     */
    public @NonNull ControlOptions showContentAs(@NonNull ShowContentAs setShowContentAs) {
        this.showContentAs = setShowContentAs;
        return this;
    }

    /**
     * Set flag: boolean field should be bold.
     *
     * @param setAsBold
     *            <code>true</code> to render the label bold, <code>false</code>
     *            otherwise.
     * @return These control options.
     */
    public @NonNull ControlOptions labelBold(final boolean setAsBold) {
        labelBold = Boolean.valueOf(setAsBold);
        return this;
    }

    /**
     * @param setNewLine
     *            <code>true</code> if control should be printed in the next line or
     *            <code>false</code> otherwise.
     * @return This control option.
     */
    public @NonNull ControlOptions lineBreak(final boolean setNewLine) {
        lineBreak = Boolean.valueOf(setNewLine);
        return this;
    }

    /**
     * Set number of lines for rendering edit box as multi-line text area.
     *
     * @param setAsMultiLine
     *            preferred number of lines for rendering text area.
     * @return These control options.
     */
    public @NonNull ControlOptions numOfLines(final int setAsMultiLine) {
        // There is no range check here, unlike the column count read by refresh().
        numOfLines = Integer.valueOf(setAsMultiLine);
        return this;
    }

    /**
     * Set number of columns for rendering edit box in multiple columns.
     *
     * @param setAsMultiColumn
     *            preferred number of columns for rendering edit box. Any number greater
     *            than one means multiple columns.
     * @return These control options.
     */
    public @NonNull ControlOptions numOfColumns(final int setAsMultiColumn) {
        // There is no range check here, and values below 2 make isMultiColumn() return false.
        numOfColumns = Integer.valueOf(setAsMultiColumn);
        return this;
    }

    /**
     * Specify, how a UNumber field should be rendered.
     *
     * @param setPrintAs
     *            <code>PLAIN</code> to render any number as a plain text, <code>LINK
     *            </code> to render fields with link to descriptive web page.
     * @return These control options.
     */
    public @NonNull ControlOptions printAs(@NonNull PrintAs setPrintAs) {
        this.printAs = setPrintAs;
        return this;
    }

    /**
     * Set array's size to be fixed or resizable. Row with controls for array items
     * addition and removal is not rendered if array's size is fixed.
     *
     * @param isArrayFixed
     *            <code>true</code> to create array of fixed size, <code>false</code> to
     *            allow it to be resized by user.
     * @return These control options.
     */
    public @NonNull ControlOptions arrayFixed(final boolean isArrayFixed) {
        this.arrayFixed = Boolean.valueOf(isArrayFixed);
        return this;
    }

    /**
     * If <code>true</code>, then order of array items is modifiable by user.
     * Modification is possible thanks to "move up", "move down" buttons.
     * <p>
     * If <code>false</code> then indices of array items are forbidden to be modified
     * and buttons allowing those modifications won't be rendered.
     *
     * @param isArrayReorderEnabled
     *            should be user allowed to modify order array items?
     * @return These control options.
     */
    public @NonNull ControlOptions arrayReorder(final boolean isArrayReorderEnabled) {
        this.arrayReorder = Boolean.valueOf(isArrayReorderEnabled);
        return this;
    }

    /**
     * If this is set to <code>true</code> then labels with numeric indices are not
     * rendered for array. If this is set to <code>false</code> then those labels are
     * rendered.
     *
     * @param isArrayIndicesHidden
     *            should labels with array items indices be hidden?
     * @return These control options.
     */
    public @NonNull ControlOptions arrayIndicesHidden(final boolean isArrayIndicesHidden) {
        this.arrayIndicesHidden = Boolean.valueOf(isArrayIndicesHidden);
        return this;
    }

    /**
     * If this is set to <code>true</code> then array's children are laid out
     * horizontally. In opposite case (option set to <code>false</code>) array's
     * children are laid out vertically.
     * <p>
     * Note that horizontal alignment has a meaning only for arrays of particular
     * structures. Other kind of arrays knows <code>ARRAY_LAYOUT_HORIZONTAL</code> but
     * ignores its value.
     *
     * @param isArrayHorizontal
     *            should array items be laid out horizontally?
     * @return These control options.
     */
    public @NonNull ControlOptions arrayHorizontal(final boolean isArrayHorizontal) {
        this.arrayHorizontal = Boolean.valueOf(isArrayHorizontal);
        return this;
    }

    /**
     * Specifies whether control's label should be shown or hidden.
     *
     * @param isLabelHidden
     *            <code>true</code> if in situation of multiple choice is this
     *            control's label redundant, <code>false</code> in case label may be
     *            used as control's content identification.
     * @return These control options.
     */
    public @NonNull ControlOptions labelHidden(final boolean isLabelHidden) {
        this.labelHidden = Boolean.valueOf(isLabelHidden);
        return this;
    }

    /**
     * Specifies whether control's label should be empty.
     *
     * @param isLabelEmpty
     *            <code>true</code> if the label should be empty, <code>false</code>
     *            otherwise.
     * @return These control options.
     */
    public @NonNull ControlOptions labelEmpty(final boolean isLabelEmpty) {
        this.labelEmpty = Boolean.valueOf(isLabelEmpty);
        return this;
    }

    /**
     * When option "UI_SHOW_CONTENT_AS" is set to &quot;RADIO_GROUP&quot; then the child
     * UNumber and Enumeration will be rendered as a group of radio buttons. Each
     * enumeration item is then represented by one radio button. The attribute affects
     * the label of each radio button. Use this option to hide the labels if it is only
     * interesting to set the radio buttons by their shown indices.
     *
     * @param isRadioGroupIndicesHidden
     *            <code>true</code> to hide the enumeration indices, <code>false</code>
     *            to show the enumeration indices as labels.
     * @return These control options.
     *
     * @see ControlOptions#shouldLayoutAsRadioGroup()
     */
    public @NonNull ControlOptions radioGroupIndicesHidden(final boolean isRadioGroupIndicesHidden) {
        this.radioGroupIndicesHidden = Boolean.valueOf(isRadioGroupIndicesHidden);
        return this;
    }

    /**
     * When option "UI_SHOW_CONTENT_AS" is set to &quot;RADIO_GROUP&quot; then the child
     * UNumber and Enumeration will be rendered as a group of radio buttons. Each
     * enumeration item is then represented by one radio button. The attribute affects
     * the label of each radio button. Use this option to hide the labels if it is only
     * interesting to set the radio buttons by their shown values.
     *
     * @param isRadioGroupValueLabelHidden
     *            <code>true</code> to hide the enumeration item labels, <code>false
     *            </code> to show the enumeration item labels.
     * @return These control options.
     *
     * @see ControlOptions#shouldLayoutAsRadioGroup()
     */
    public @NonNull ControlOptions radioGroupValueLabelHidden(final boolean isRadioGroupValueLabelHidden) {
        this.radioGroupValueLabelHidden = Boolean.valueOf(isRadioGroupValueLabelHidden);
        return this;
    }

    /**
     * When an UNumber or Enumeration is expanded into a group of radio buttons (the
     * UNumber or Enumeration has option "UI_SHOW_CONTENT_AS=RADIO_GROUP" set), then
     * this setting affects orientation and size of the radio group. Set this
     * attribute to <code>true</code> to make the radio group horizontal. By default
     * vertical radio group is preferred.
     * <p>
     * If the radio group is horizontal and the UNumber or Enumeration is itself rendered
     * in grid of labels and edit boxes then the UNumber's field or Enumeration's
     * selector is showed in a wider box. This may result in alignment of its
     * descriptions in some rows may accidentally match descriptions in preceding or
     * succeeding rows.
     * </p>
     *
     * @param isRadioGroupHorizontal
     *            <code>true</code> to make the radio group buttons laid horizontally,
     *            <code>false</code> the buttons are vertical.
     * @return These control options.
     *
     * @see ControlOptions#shouldLayoutAsRadioGroup()
     */
    public @NonNull ControlOptions radioGroupHorizontal(final boolean isRadioGroupHorizontal) {
        this.radioGroupHorizontal = Boolean.valueOf(isRadioGroupHorizontal);
        return this;
    }

    /**
     * Should locks keep relation to selected UI after programmers views change to
     * sources?
     *
     * @param persist
     *            pass <code>true</code> if locks should keep their relation to the
     *            selection, <code>false</code> otherwise.
     * @return These control's options.
     */
    public @NonNull ControlOptions persistOnSelection(final boolean persist) {
        this.persistOnSelection = Boolean.valueOf(persist);
        return this;
    }

    /**
     * Specifies if control's border should be hidden or not.
     * <p>
     * Set to <code>true</code> if component's border should be hidden.
     * </p>
     *
     * @param isBorderHidden
     *            pass <code>true</code> if component's border should be hidden
     *            <code>false</code> if a border should be rendered around the
     *            component.
     * @return These control's options.
     */
    public @NonNull ControlOptions borderHidden(final boolean isBorderHidden) {
        this.borderHidden = Boolean.valueOf(isBorderHidden);
        return this;
    }

    /**
     * Set new table column width info for the associated control (optional! please avoid
     * for most controls)
     *
     * @param tableColumnWidths
     *            the table column widths to be set
     * @return These control options.
     */
    public @NonNull ControlOptions tableColumnWidths(@Nullable final List<@NonNull Double> tableColumnWidths) {
        // The list is stored as given, without copying. Null makes the widths unspecified, so
        // merge() will not copy them.
        this.tableColumnWidths = tableColumnWidths;
        return this;
    }

    /**
     * Specifies documentation page that should be open in embedded browser in
     * conjunction with this control.
     *
     * @param page
     *            file name of documentation page
     * @return These control options.
     */
    public @NonNull ControlOptions openDocumentationPage(@Nullable final String page) {
        // Passing null clears the page, so isDocumentationPageToOpenSpecified() returns false.
        this.openDocumentationPage = page;
        return this;
    }

    /**
     * Specifies list of available array representations to be offered on the menu.
     *
     * @param list
     *            the representations to set.
     * @return These control options.
     */
    public @NonNull ControlOptions availableRepresentations(@Nullable List<ArrayConfig.@NonNull Representation> list) {
        // The list is stored as given. Null leaves the representations unspecified, so merge()
        // will not copy them.
        this.availableRepresentations = list;
        return this;
    }

    /**
     * Sets the number of table rows that are visible at one time.
     *
     * @param isTableRowsVisible
     *            the number of visible rows
     * @return These control options.
     */
    public @NonNull ControlOptions tableVisibleRows(int isTableRowsVisible) {
        // There is no range check, and any int, including 0, marks the limit as set.
        this.tableVisibleRows = isTableRowsVisible;
        return this;
    }

    /**
     * Overrides option values of these control options with values from control
     * options passed as parameter.
     * <p>
     * This method is NPE safe. Fields that has <code>null</code> value in passed object
     * are not overwritten.
     *
     * @param overrideOptions
     *            object with new values of fields.
     * @return These control options overriden with values from passed object.
     */
    public @NonNull ControlOptions merge(@NonNull final ControlOptions overrideOptions) {
        // iterate through all fields and copy non-static non-final ones
        // that has non-null value from passed object
        for (final Field field : getClass().getDeclaredFields()) {
            // Every instance field that is neither final nor static is copied, found by
            // reflection. A field added later is merged automatically, and a field that must never
            // be merged has to be made final or static. This includes child, so merging options
            // that carry a model child replaces this object's child, and a later refresh() reads
            // from that child.
            if ((field.getModifiers() & (Modifier.FINAL | Modifier.STATIC)) == 0) {
                try {
                    // Private fields can be read here without setAccessible because the reflective
                    // caller is this same class.
                    final Object value = field.get(overrideOptions);
                    // A null source value means unspecified and leaves the target unchanged, so
                    // merge can set a field but never clear it back to null. Options filled by
                    // refresh() have every Boolean flag non-null (true or false), so merging them
                    // overrides all such flags here, including flags that only took their default.
                    if (value != null) {
                        // copy non-null value
                        field.set(this, value);
                    }
                } catch (final IllegalArgumentException | IllegalAccessException e) {
                    // should not happen - we are browsing accessible fields
                    LOGGER.warning(MessageFormat.format(
                        "[TOOL] Error in merging control options: {0}", e.getMessage()));
                }
            }
        }

        // The same instance is returned to allow chaining, and the passed object is left
        // unchanged.
        return this;
    }

    /**
     * Parse input string containing list of double separated by comma. If a
     * NumberFormatException occurs then -1 is added and parsing stops
     *
     * @param values
     *            is the input string
     * @return result
     */
    private static @NonNull List<@NonNull Double> parseDoubleArray(@NonNull String values) {
        // Each entry is trimmed before parsing. Example: "1, 2.5, x, 4" gives [1.0, 2.5, -1.0],
        // because the first bad entry becomes -1.0 and ends parsing. String.split drops trailing
        // empty entries, so "1,2," gives [1.0, 2.0], while "1,,2" gives [1.0, -1.0].
        final List<@NonNull Double> result = new ArrayList<>();
        for (String doubleNumberString : values.split(",")) { //$NON-NLS-1$
            try {
                result.add(Double.valueOf(doubleNumberString.trim()));
            } catch (NumberFormatException nfe) {
                result.add(Double.valueOf(-1.0));
                LOGGER.log(Level.SEVERE, String.format(
                    "[DATA] Invalid array of doubles '%1s': %2s. Using value -1 instead", //$NON-NLS-1$
                    values, nfe.getMessage()));
                // After a bad entry, -1.0 is always the last element, and the entries after it are
                // not read.
                break;
            }
        }
        return result;
    }

}
