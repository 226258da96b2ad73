package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.ui.utils.editors.FileSelectionCellEditor;
import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.controller.UiValueIdHolder;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildControlFactory;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ControlOptions;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.resourcetables.model.OptionsHelper;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.progress.ProgressUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;
import com.ralvelor.swtools.utils.view.ToolView;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.utils.ValidationProblemsMenuHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Abstract class for implementation of array settings represented as tabular
 * format. Extends {@link AArrayControlGroup} and provides necessary methods for
 * creating and updating table structure, handling selection and editing
 * support, tooltip/status highlighting, and array item menu interactions.
 * 
 * @see ArrayControlTabularHorizontal
 * @see AArrayControlGroup
 */
public abstract class AArrayControlTabular extends AArrayControlGroup
{
    /** A fixed width (in pixels) of the column where the problem (warning, error) decorator is drawn.*/
    private static final int DECORATOR_COLUMN_WIDTH = 20;
    /** Logging helper. */
    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(AArrayControlTabular.class);

    /** The predefined minimal width of the column holding the indices / identifiers. */
    protected static final int INDICES_COLUMN_MIN_WIDTH = 50;

    /** 
     * Predefined value of the maximum width of the table column.
     */
    protected static final int COLUMN_MAX_WIDTH = 180;

    /** Rows offset.*/
    protected static final int ROWS_OFFSET = 1;

    /** Text for 'not applicable' values.*/
    @NonNull
    protected static final String NOT_APPLICABLE = "N/A";

    /**
     * Signalizes that should be used selected child from multi-table cell and not from the single item.
     */
    public static final int INDEX_FOR_RETURNING_THE_ITEMS_SETTING = -1;
    
    /**The menu icon shown above the table.*/
    @Nullable
    static final Image ICON_ARRAY_MENU = ToolsImages.getImage("icons/arrayMenu.png");//$NON-NLS-1$

    /**Foreground/text color for disabled items.*/
    @Nullable
    static final Color DISABLED_TEXT_COLOR = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");//$NON-NLS-1$
    /**Background color for disabled items.*/
    @Nullable
    static final Color DISABLED_COLOR = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG");//$NON-NLS-1$
    /**Foreground/Text color for linked items.*/
    @Nullable
    static final Color LINK_COLOR = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.link_FG");//$NON-NLS-1$
    /**Background color for item containing error.*/
    @Nullable
    static final Color ERROR_BACKGROUND_COLOR = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG");//$NON-NLS-1$
    /**Background color for item containing warning.*/
    @Nullable
    static final Color WARNING_BACKGROUND_COLOR = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_BG");//$NON-NLS-1$
    /**Foreground/Text color for item containing error.*/
    @Nullable
    static final Color ERROR_FOREGROUND_COLOR = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_FG");//$NON-NLS-1$
    /**Foreground/Text color for item containing warning.*/
    @Nullable
    static final Color WARNING_FOREGROUND_COLOR = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.warning_FG");//$NON-NLS-1$

    /** Bold variant of the table font.*/
    @Nullable
    protected Font boldFont;
    /** Italic variant of the table font. */
    @Nullable
    protected Font italicFont;
    /** Simple viewer dedicated to see whole array wrapped in single JFace's table.*/
    @Nullable
    protected TableViewer tableViewer;

    /** Container wrapping content of table's component to same group/composite in same hierarchy level.*/
    @Nullable
    protected Composite contentContainer = null;

    /** Scrolled composite of the table - used only on Unix.*/
    @Nullable
    protected ScrolledComposite scrolledComposite;
    /** Composite holding the table. */
    @Nullable
    protected Composite tableComposite;
    
    
    /**
     * Creates new instance.
     *
     * @param arrayConfig
     *            Source configuration of array (child of current instance).
     * @param controlOptions
     *            Set of options (copy) affecting settings/menu of array
     *            configuration.
     * @param controllerWrapper
     *            Array controller.
     */
    protected AArrayControlTabular(@NonNull ArrayConfig arrayConfig,
            @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper)
    {
        super(arrayConfig, controlOptions, controllerWrapper);
    }
    
    /**
     * Collects children for configuration. In case that there is an array nested in arrayConfig, 
     * arrays couldn't be taken from table anyway (no dedicated column), so arrays are ignored in this method.
     * 
     * @param rootChild
     *        Array-free root item.
     * 
     * @return List of children contained in array item.
     */
    @NonNull
    public static List<@NonNull IChild> getSettingsFlat(@NonNull IChild rootChild)
    {
        List<@NonNull IChild> result = Collections.emptyList();
        // Containers are flattened recursively in child order. For example, a structure holding a
        // scalar and another structure with two scalars yields three settings.
        if (rootChild instanceof IChildProvidable childProvidable)
        {
            // A nested array adds no settings, because a table has no column for it. It is
            // reported in the log only when it would otherwise be visible.
            if (childProvidable instanceof ArrayConfig)
            {
                boolean invisible = childProvidable.isOptionAvailable("UI_CONTROL_HIDDEN") //$NON-NLS-1$
                        || Objects.equals(OptionsHelper.parseBoolean(
                                childProvidable.getOptionValue("UI_NOT_VISIBLE_PERMANENT")), //$NON-NLS-1$
                                Boolean.TRUE);

                // Invisible arrays (hidden settings) are ignored here, they are simply not displayed in table.
                if (!invisible)
                {
                    LOGGER.severe("[DATA] Nested arrays are not allowed for displaying array in a table.");//$NON-NLS-1$
                }

            }
            else
            {
                result = new ArrayList<>();
                for (IChild subChild : childProvidable.getChildren())
                {
                    result.addAll(getSettingsFlat(subChild));
                }
            }
        }
        
        else if (!(rootChild instanceof ScalarConfig) || ((ScalarConfig) rootChild).getType() != ScalarConfig.Type.VARIABLE)
        {
            result = CollectionsUtils.asList(rootChild);
        }
        return result;
    }

    /**
     * Returns {@link IChild} configuration located at given indices
     * dynamically (row is computed as index as we have index for instant {@link ArrayControlItem}). <br>
     * 
     * Can be used also for the horizontal table for referencing indices of the rows (values of elements in such a cases).<br><br>
     * 
     * <b>The multi-table cell setting</b><br>
     * In case when {@code cellIndex} equals {@link #INDEX_FOR_RETURNING_THE_ITEMS_SETTING}, 
     * {@link IChild} configuration will be obtained from multi-table cell setting projection.
     * 
     * 
     * @param rowIndex
     *            Array item index.
     * @param cellIndex
     *            Internal setting index (used only in multi-table cell).
     * @return Related {@link IChild} configuration object, Can be null if
     *         {@code rowIndex} or {@code cellIndex} is located outside the
     *         bounds.
     */
    @Nullable
    public IChild getSettingAt(int rowIndex, int cellIndex)
    {
        // check the indices bounds
        if (rowIndex < 0 || rowIndex >= children.size())
        {
            return null;
        }

        // check if the cell index means to obtain the value of the multi-table (cell) setting
        if (cellIndex == INDEX_FOR_RETURNING_THE_ITEMS_SETTING)
        {
            return children.get(rowIndex).getChild();
        }
        
        //get settings that are reachable from the currently selected row of the array item
        List<@NonNull IChild> itemSettings = getSettingsFlatVisible(children.get(rowIndex).getChild());

        // check if cellIndex < list size
        if (cellIndex < 0 || cellIndex >= itemSettings.size())
        {
            return null;
        }

        return itemSettings.get(cellIndex);
    }
    
    /**
     * Collects children for configuration that are available, enabled and not hidden (on UI).
     * 
     * @param rootChild
     *        Array-free root item.
     * 
     * @return List of children contained in array item, that are available, enabled and not hidden.
     */
    @NonNull
    public static List<@NonNull IChild> getSettingsFlatVisible(@NonNull IChild rootChild)
    {
        // The visibility filters apply to the flattened leaves, so cell indices count only
        // settings that are available, enabled and not hidden.
        return getSettingsFlat(rootChild)
                .stream()
                .filter(IChild::isAvailable)
                .filter(IChild::isEnabled)
                .filter(x -> !x.isOptionAvailable("UI_CONTROL_HIDDEN")) //$NON-NLS-1$
                .filter(x -> !Objects.equals(OptionsHelper.parseBoolean(x.getOptionValue("UI_NOT_VISIBLE_PERMANENT")), //$NON-NLS-1$
                    Boolean.TRUE))
                .collect(CollectorsUtils.toList());
    }
    
    
    @Override
    public void setAllSettingsTo(@NonNull ArrayControlItemMenu caller, @NonNull IArrayControlItemMenuControl control)
    {
            // Items are matched by position. The selected setting's index within the flattened
            // settings of an item is reused for every other item, so all items are expected to
            // flatten in the same order.
            IChild selectedSetting = control.getSelectedSettingHint();

            // here we have child which we want to set to all items from array
            int idx = -1;
            List<@NonNull List<@NonNull IChild>> flattenedChildren = new ArrayList<>();

            for (IChildControl childControl : getChildren())
            {
                // Positions here count hidden settings too, because getSettingsFlat is used and
                // not the filtered getSettingsFlatVisible.
                List<@NonNull IChild> settingsFlat = getSettingsFlat(childControl.getChild());
                // If several items contain the selected setting, the index from the last one found
                // is used.
                int idxOfSetting = settingsFlat.indexOf(selectedSetting);
                if (idxOfSetting >= 0)
                {
                    idx = idxOfSetting;
                }
                flattenedChildren.add(settingsFlat);
            }

            if (idx >= 0)
            {
                List<@NonNull IChild> settings = new ArrayList<>();
                for (@NonNull List<@NonNull IChild> childrenOfItem : flattenedChildren)
                {
                    // Items with fewer flattened settings than the index, and settings that are
                    // unavailable or disabled, are left out of the bulk change.
                    if (idx < childrenOfItem.size())
                    {
                        IChild setting = childrenOfItem.get(idx);
                        if (setting.isAvailable() && setting.isEnabled())
                        {
                            settings.add(setting);
                        }
                    }
                }
                    
                // Nothing is changed when no setting is selected, even if an index was found.
                if (selectedSetting != null)
                {
                    ProgressUtils.run(monitor -> controllerWrapper.getController().setAllSettingsTo(
                            UtilsText.safeToString(selectedSetting.getValue()), settings, getChild(), this));
                }
            }
    }
    
    /**
     * Creates first column from left side showing the problem decorator of each entry.
     *
     * @param viewer
     *            Currently used {@link TableViewer}.
     */
    protected void createDecoratorTableViewerColumn(@NonNull TableViewer viewer)
    {
        // The column is inserted at position 0, so it stays the leftmost column whatever was
        // created before.
        final TableViewerColumn indicesViewerColumn = new TableViewerColumn(viewer, SWT.LEFT, 0);
        final TableColumn decoratorColumn = indicesViewerColumn.getColumn();
        decoratorColumn.setWidth(DECORATOR_COLUMN_WIDTH);
        decoratorColumn.setAlignment(SWT.LEFT);
        decoratorColumn.setText("");//$NON-NLS-1$
        indicesViewerColumn.setLabelProvider(new ColumnLabelProvider()
        {
            @Override
            public Image getImage(Object element)
            {
                if (element instanceof IChildControl)
                {
                    return AArrayControlTabular.getImage(((IChildControl) element).getChild(), getControlUpdateType());
                }
                else
                {
                    return super.getImage(element);
                }
            }

            @Override
            public String getToolTipText(Object element)
            {
                String tooltip = "";
                if (element instanceof IChildControl)
                {
                    tooltip = ToolTipableFormatter
                            .getToolTipText(new ToolTipableMarkdownDescriptionDecorator(((IChildControl) element).getChild()));
                }

                return tooltip;
            }

            @Override
            @Nullable
            public String getText(@NonNull Object element)
            {
                return null;
            }
        });
    }

    /**
     * Tries to obtain whether the cell is enabled or disabled.
     * 
     * @param currentChild
     *            Actual child of the array ( in vertical array it is a projection ).
     *
     * @return Returns {@code true} if the cell is enabled and available; otherwise
     *     returns {@code false} is returned
     */
    static boolean isCellEnabled(@NonNull IChild currentChild)
    {
        
        // A cell counts as enabled only when its setting is both available and enabled.
        if (!currentChild.isAvailable() || !currentChild.isEnabled())
        {
            return false;
            
        }
        return true;
    }

    /**
     * Tries to obtain foreground color of the cell.
     *
     * If setting is linked, returns {@link #LINK_COLOR}.
     *
     * @param currentChild
     *            Actual child of the array ( in vertical array it is a
     *            projection ).
     * @return Null if setting is enabled and is not linked otherwise
     *         corresponding Color
     */
    @Nullable
    protected static Color getForegroundColor(@NonNull IChild currentChild)
    {
        // The checks run in this order and the first match decides the color, so a disabled
        // setting never shows link or problem colors.
        if (!currentChild.isEnabled())
        {
            return DISABLED_TEXT_COLOR;
        }

        if (currentChild.isOptionAvailable("UI_SETTING_LINK")) //$NON-NLS-1$
        {
            return LINK_COLOR;
        }

        if (currentChild.getWarning() != null)
        {
            return WARNING_FOREGROUND_COLOR;
        }

        if (currentChild.getError() != null)
        {
            return ERROR_FOREGROUND_COLOR;
        }

        return null;
    }

    /**
     * Tries to obtain background color of the cell.
     *
     * @param currentChild
     *            Actual child of the array ( in vertical array it is a projection ).
     *
     * @return Returns {@code null} if the setting doesn't contain any error or warning. In opposite case, specific color is returned.
     */
    @Nullable
    protected static Color getBackgroundColor(@NonNull IChild currentChild)
    {
        // The checks run in this order, and the first match decides the background.
        if (currentChild.getWarning() != null)
        {
            return WARNING_BACKGROUND_COLOR;
        }

        if (currentChild.getError() != null)
        {
            return ERROR_BACKGROUND_COLOR;
        }

        return null;
    }

    /**
     * Sets predefined layout for tables used in this class.
     *
     * @param table
     *            Table to be set up
     * @param arrayConfigId
     *            Looks for the identifier of array configuration which table is associated with.
     * @param isVerticalTable
     *            Look whether the table is vertical or not
     */
       static void setTableLayout(@NonNull Table table, @NonNull String arrayConfigId, boolean isVerticalTable)
    {
        // The test id is built from the array configuration id, so each array table gets its own
        // id.
        SWTFactoryProxy.INSTANCE.setTestId(table, "periphsComponentSettingsTable_" + arrayConfigId);
        GridDataComponents tableLayoutData = new GridDataComponents(SWT.FILL, SWT.FILL, true, true);
        table.setLayoutData(tableLayoutData);
        // Only vertical tables show a header row.
        if (isVerticalTable)
        {
            table.setHeaderVisible(true);
        }
        table.setLinesVisible(true);
    }

    /**
     * Attempts to evaluate whether the current setting contains any info,
     * warning or error message and accordingly return an decorated image
     * representing the checkbox.
     *
     *
     * @param currentChild
     *            Actual child of the array ( in vertical array it is a
     *            projection ).
     * @param isChecked
     *            Boolean holding info if checkbox should be checked.
     * @param isEnabled
     *            Tells whether the current setting is enabled or disabled.
     *
     * @return Return specific icon depending on provided information about setting.
     */
    static @Nullable Image getDecoratedCheckBoxIcon(@NonNull IChild currentChild, boolean isChecked,
            boolean isEnabled)
    {
        int problemLevel = -1;
        String iconName = null;
        if (isChecked)
        {
            iconName = isEnabled
                    ? "icons/icons_for_table_viewers/checkbox_checked_left_transparent_pixel.png" //$NON-NLS-1$
                    : "icons/icons_for_table_viewers/checkbox_checked_disabled_left_transparent_pixel.png"; //$NON-NLS-1$
        }
        else
        {
            iconName = isEnabled
                    ? "icons/icons_for_table_viewers/checkbox_unchecked_left_transparent_pixel.png" //$NON-NLS-1$
                    : "icons/icons_for_table_viewers/checkbox_unchecked_disabled_left_transparent_pixel.png"; //$NON-NLS-1$
        }

        // problem levels: 2 = error, 1 = warning, 0 = info
        if (currentChild.getError() != null)
        {
            problemLevel = 2;
        }
        else if (currentChild.getWarning() != null)
        {
            problemLevel = 1;
        }
        else if (currentChild.getInfo() != null)
        {
            problemLevel = 0;
        }
        // use predefined methods for decorating the icons
        return ToolView.getDecoratedImage(iconName, problemLevel);
    }

    /**
     * Defines if the target setting you are referring to is linked with another setting. 
     * 
     * @param currentChild
     *            Actual child of the array ( in vertical array it is a projection ).
     * 
     * @return Returns an icon of the linked target setting or null if currentChild is not a linked setting.
     */
    protected @Nullable Image getImageOfLinkedSettingState(@NonNull IChild currentChild)
    {
        // A link icon is shown only when the option is both set and available and holds an IChild.
        // Its icon is computed from the linked setting, not from this one.
        if (currentChild.isOptionSet("UI_SETTING_LINK")) //$NON-NLS-1$
        {
            if (currentChild.isOptionAvailable("UI_SETTING_LINK")) //$NON-NLS-1$
            {
                Object optionValue = currentChild.getOptionValue("UI_SETTING_LINK"); //$NON-NLS-1$
                if (optionValue instanceof IChild)
                {
                    IChild linkedChild = (IChild) optionValue;
                    return getImage(linkedChild, this.getControlUpdateType());
                }
            }
        }

        return null;
    }

    /**
     * Obtains image in table cell, which is determined by setting value;
     * changes image according to enabled/disabled state, warnings/errors
     * validation and setting links.
     *
     * @param currentChild
     *            setting to be rendered
     * @param type A type of the control update.
     * @return Either null if there is no specific icon showing some information,
     * or the image if there is any information to display.
     */
    protected static @Nullable Image getImage(@NonNull IChild currentChild, IChildControl.UpdateType type)
    {
        @Nullable Image shownIcon = null;
        // A FORCE_DISABLE update draws the setting as disabled whatever its own state.
        boolean enabled = type == IChildControl.UpdateType.FORCE_DISABLE ? false : currentChild.isEnabled();
        boolean isAvailable = currentChild.isAvailable();
        
        // The branches are tried in order: set presence checkbox, BOOL checkbox, INFO copy button,
        // then problem decoration. Only an available setting gets one of the first three.
        if (currentChild instanceof SetConfig.SetPresence && isAvailable)
        {
            SetConfig.SetPresence setPresence = (SetConfig.SetPresence) currentChild;
            shownIcon = getDecoratedCheckBoxIcon(currentChild, setPresence.getBoolValue(), enabled);
        }
        else if (currentChild instanceof ScalarConfig && ((ScalarConfig) currentChild).getType().equals(ScalarConfig.Type.BOOL) && isAvailable)
        {
            // Only a value equal to Boolean.TRUE draws a checked box; any other value draws an
            // unchecked one.
            boolean isChecked = (currentChild.getValue().equals(Boolean.TRUE)) ? Boolean.TRUE : Boolean.FALSE;
            shownIcon = getDecoratedCheckBoxIcon(currentChild, isChecked, enabled);
        }
        //show copy button for scalar INFO in case it is enabled on UI by option UI_INFO_COPY_BUTTON:
        else if (currentChild instanceof ScalarConfig && ((ScalarConfig)currentChild).getType().equals(ScalarConfig.Type.INFO) && isAvailable && currentChild.isOptionAvailable("UI_INFO_COPY_BUTTON")) //$NON-NLS-1$
        {
            shownIcon = ToolsImages.getImage("icons/copy.png");
        }
        else
        {
            // Validation levels 3 and 2 both count as errors here and level 1 as warnings. The
            // setting's own error or warning strings are checked as well below.
            List<@NonNull IValidationProblem> errors =
                    ValidationHelper.getSettingValidationProblems(currentChild, 3);
            errors.addAll(ValidationHelper.getSettingValidationProblems(currentChild, 2));
            List<@NonNull IValidationProblem> warnings =
                    ValidationHelper.getSettingValidationProblems(currentChild, 1);

            List<@NonNull IBaseProblem> problems = new ArrayList<>(errors.size() + warnings.size());
            problems.addAll(warnings);
            problems.addAll(errors);

            List<@NonNull IBaseProblem> mergedProblems = new ArrayList<>(problems.size());
            ValidationProblemsMenuHelper.mergeProblems(problems, mergedProblems);
            // The transparent base keeps the cell width stable when there is nothing to show. The
            // resolve icon is used only when merged validation problems exist.
            String baseIcon = "icons/icons_for_table_viewers/transparent_21x16.png"; //$NON-NLS-1$
            if (!mergedProblems.isEmpty()) // validation has found any problem
            {
                baseIcon = "icons/autoResolveProblem_21P.png"; //$NON-NLS-1$
            }

            // The highest level wins: error before warning before info. With none of them the
            // result stays null and the cell shows no icon.
            if (currentChild.getError() != null || !errors.isEmpty())
            {
                shownIcon = ToolView.getDecoratedImage(baseIcon, 2);
            }
            else
            {
                if (currentChild.getWarning() != null || !warnings.isEmpty())
                {
                    shownIcon = ToolView.getDecoratedImage(baseIcon, 1);
                }
                else
                {
                    if( currentChild.getInfo() != null )
                    {
                        shownIcon = ToolView.getDecoratedImage(baseIcon, 0);
                    }
                }
            }
        }
        return shownIcon;
    }

    /**
     * Creates a tooltip for given cell, containing string product of {@code currentChild.getInfo()} or {@code getError()} or {@code getWarning()}.
     *
     * @param currentChild
     *            : Current setting associated with the cell.
     * @return String requested tooltip form or empty string if there is no
     *         information in invoked {@link IChild} object.
     */
    protected static String getToolTip(IChild currentChild)
    {

        ToolTipableImplementation impl = new ToolTipableImplementation(currentChild);

        // The linked status is merged only when the link option is both set and available and its
        // value is an IChild.
        if (currentChild.isOptionSet("UI_SETTING_LINK")) //$NON-NLS-1$
        {
            if (currentChild.isOptionAvailable("UI_SETTING_LINK")) //$NON-NLS-1$
            {
                Object optionValue = currentChild.getOptionValue("UI_SETTING_LINK"); //$NON-NLS-1$
                if (optionValue instanceof IChild)
                {
                    IChild linkedChild = (IChild) optionValue;

                    // status indices and levels: 2 = error, 1 = warning, 0 = info
                    String[] currentStatus = new String[3];
                    int currentLevel = -1;
                    if ((currentStatus[2] = currentChild.getError()) != null)
                    {
                        currentLevel = 2;
                    }
                    else
                    {
                        if ((currentStatus[1] = currentChild.getWarning()) != null)
                        {
                            currentLevel = 1;
                        }
                        else
                        {
                            if ((currentStatus[0] = currentChild.getInfo()) != null)
                            {
                                currentLevel = 0;
                            }
                        }
                    }

                    String[] linkedStatus = new String[3];
                    int linkedLevel = -1;
                    if ((linkedStatus[2] = linkedChild.getError()) != null)
                    {
                        linkedLevel = 2;
                    }
                    else
                    {
                        if ((linkedStatus[1] = linkedChild.getWarning()) != null)
                        {
                            linkedLevel = 1;
                        }
                        else
                        {
                            if ((linkedStatus[0] = linkedChild.getInfo()) != null)
                            {
                                linkedLevel = 0;
                            }
                        }
                    }

                    // Only messages of the higher level of the two settings are shown. For
                    // example, a warning on this setting and an error on the linked one give level
                    // 2, so only the linked error appears, because this setting's slot 2 is null.
                    int displayedLevel = Math.max(currentLevel, linkedLevel);

                    if (displayedLevel == 2)
                    {
                        impl.setError(combineStatus(currentStatus[2], linkedStatus[2]));
                    }
                    else if (displayedLevel == 1)
                    {
                        impl.setWarning(combineStatus(currentStatus[1], linkedStatus[1]));
                    }
                    else if (displayedLevel == 0)
                    {
                        impl.setInfo(combineStatus(currentStatus[0], linkedStatus[0]));
                    }
                }
            }
        }

        // Without a usable link, the tooltip is built from the setting's own messages only.
        return ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(impl));
    }

    /**
     * Combines two partial status message (warning, error, info) to one common.
     *
     * @param firstState
     *            First partial string.
     * @param secondState
     *            Second partial string.
     * @return A single string consisting of both the first and second arguments, separated by a '\n' character, unless one of them is null,
     *        in which case the non-null value is returned. If both values are null, null is returned.
     */
    private static @Nullable String combineStatus(@Nullable String firstState, @Nullable String secondState)
    {
        // For example, "A" and "B" give "A\nB", while null and "B" give "B".
        if (firstState == null && secondState == null)
        {
            return null;
        }
        if (firstState == null)
        {
            return secondState;
        }
        if (secondState == null)
        {
            return firstState;
        }
        return firstState + "\n" + secondState; //$NON-NLS-1$
    }

    /**
     * Creates {@link Font} for {@link TableViewer} widget shared between more then one method.
     *
     * @param tableViewer
     *            {@link TableViewer} which can be retrieved custom fonts based on his default settings.
     * @param style
     *            Integer describing style of font.
     * @return New instance of {@link Font}.
     */
    protected static Font createFont(@NonNull TableViewer tableViewer, int style)
    {
        Table tableLoc = tableViewer.getTable();
        Font fontLoc = tableLoc.getFont();
        // The derived style is based on the table's current font, so the table must already have
        // one.
        assert (fontLoc != null);
        Font newFont = FontFactory.changeStyle(fontLoc, style);
        // Dispose the new font together with the table.
        tableLoc.addDisposeListener(disposeEvent -> newFont.dispose());
        return newFont;
    }

    /**
     * Get text to be shown in the cell for a {@link ScalarConfig} object.
     * The cell text depends on {@link ScalarConfig} type.
     * @param scalarConfig
     *            Setting shown in the cell.
     * @return Text of the cell; empty string for types without text.
     */
    protected static @Nullable String getText(@NonNull ScalarConfig scalarConfig)
    {
        String cellText = "";
        switch (scalarConfig.getType())
        {
            case INTEGER:
            case FLOAT:
            case STRING:
                cellText = scalarConfig.getStringValue();
                break;
            case ENUM:
                cellText = scalarConfig.getEnumItemUiName();
                break;
            case INFO:
                // With the copy option, an INFO cell shows a fixed prompt text instead of its
                // value.
                cellText = scalarConfig.isOptionAvailable("UI_INFO_COPY_BUTTON") ? //$NON-NLS-1$
                        Messages.get().AArrayControlTabular_CopyToClipboardCellText :
                        scalarConfig.getValue().toString();
                break;
            case FILE:
                cellText = scalarConfig.getFileStateMessage();
                break;
            // Types without text, such as BOOL, leave the cell empty; their state is shown by an
            // icon.
            default:
                break;
        }
        return cellText;
    }
    
    
    /**
     * Sets column width for a single column.<br><br>
     * Column width is given in units; the unit size is computed from the supplied table.
     * 
     * @param column
     *            The looked column.
     * @param index
     *            Index of column (column specific options) or (arrayLabel/arrayConf. single option).
     */
    protected void setColumnWidth(@NonNull TableColumn column, int index)
    {

        final Table table = Objects.requireNonNull(column.getParent());
        int unitSize = computeColumnWidthUnitSize(table);
        List<@NonNull Double> widths = getControlOptions().getTableColumnWidths();
        // Without configured widths the column keeps whatever width it already has.
        if (widths != null)
        {
            // An index past the end of the width list reuses the last entry. For example, with
            // widths [1.0, 2.5] index 4 uses 2.5.
            if (index >= widths.size())
            {
                index = widths.size() - 1;
            }
            double columnWidthInUnits = widths.get(index);
            // A negative width in the options leaves the column at its current width. Otherwise
            // the width is units times the unit size; for example, 1.5 units at 40 px per unit
            // give 60 px.
            if (columnWidthInUnits >= 0)
            {
                column.setWidth((int) (columnWidthInUnits * unitSize));
            }
        }
    }

    @Override
    public @NonNull Control createMainControl(@NonNull Composite composite)
    {
        int colSpan = 1;
        ControlOptions controlOptionsLoc = getControlOptions();
        final boolean numberOfRowsLimited = controlOptionsLoc.isTableRowsVisibleLimitSet();
        Composite contentComposite = createComposite(composite, colSpan);
        contentContainer = contentComposite;
        

        // Creating label with controls
        createLabelWithControls(contentComposite);
        // On Unix the table sits inside a ScrolledComposite and gets no scroll style of its own.
        // On other systems the table scrolls itself and sits in a plain composite.
        boolean scrolledCompositeRequired = OSDetect.isUnix();
        int scrollStyle = SWT.H_SCROLL | SWT.BORDER;
        // A vertical scrollbar is only requested when the number of visible rows is limited;
        // otherwise the table grows to show every row.
        if (numberOfRowsLimited)
        {
            scrollStyle |= SWT.V_SCROLL;
        }

        final Composite tableCompositeLoc;
        final int tableStyle;
        if (scrolledCompositeRequired)
        {
            final ScrolledComposite scrolledCompositeLoc = new ScrolledComposite(contentComposite, scrollStyle);
            scrolledComposite = scrolledCompositeLoc;
            tableCompositeLoc = scrolledCompositeLoc;

            tableStyle = SWT.FULL_SELECTION | SWT.SINGLE;
        }
        else
        {
            tableStyle = SWT.FULL_SELECTION | SWT.SINGLE | scrollStyle;
            tableCompositeLoc = new Composite(contentComposite, SWT.NONE);
            GridLayoutComponents layout = new GridLayoutComponents(colSpan, false);
            layout.marginWidth = 0;
            tableCompositeLoc.setLayout(layout);
        }

        tableCompositeLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.FILL, true, false));
        tableComposite = tableCompositeLoc;

        TableViewer tableViewerLoc = new TableViewer(tableCompositeLoc, tableStyle);
        tableViewerLoc.setContentProvider(ArrayContentProvider.getInstance());

        // creating new fonts for array tables
        italicFont = createFont(tableViewerLoc, SWT.ITALIC);
        boldFont = createFont(tableViewerLoc, SWT.BOLD);

        // The field must be assigned before updateScrollSize below, which reads tableViewer and
        // does nothing while it is null.
        this.tableViewer = tableViewerLoc;

        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewerLoc);

        tableViewerHandling(tableViewerLoc);

        // register the context menu of the table
        registerControl(getMenuContext(tableViewerLoc));

        final Table table = tableViewerLoc.getTable();
        addKeyboardListener(table);

        final ScrolledComposite scrolledCompositeLoc = scrolledComposite;
        if (scrolledCompositeLoc != null)
        {
            scrolledCompositeLoc.setContent(table);
            scrolledCompositeLoc.setExpandVertical(true);
            scrolledCompositeLoc.setExpandHorizontal(true);
            updateScrollSize();
            // The minimum scroll size is recomputed on every resize of the content composite, so
            // the scrolled area keeps matching the table.
            contentComposite.addListener(SWT.Resize, event -> updateScrollSize());
        }
        final Composite contentContainerLoc = contentContainer;
        if (contentContainerLoc != null)
        {
            addScrollListener(table, contentContainerLoc);
        }

        createInfoLabel(contentComposite, colSpan);

        restoreSelectionFromStorage();
        return contentComposite;
    }

    /**
     * Sets the {@link AArrayControlGroup#expandGroupContent} to the {@link #tableComposite}, or to null if there are no children.
     */
    @Override
    protected void updateSelectionOfExpandGroupContent()
    {
        // With no children there is no expandable content, because the table composite is hidden
        // then.
        if(children.isEmpty())
        {
            expandGroupContent = null;
        } else
        {
            expandGroupContent = tableComposite;
        }
    }

    @Override
    public void updateMainContent(@NonNull Control mainControlLoc, IChildControl.@NonNull UpdateType updateType)
    {
        TableViewer viewerLoc = tableViewer;
        // A decoration-only update redraws the existing rows and returns early. It must not
        // rebuild children, because controls would be disposed and recreated just to change icons
        // and colors.
        if (updateType == IChildControl.UpdateType.PROBLEM_DECORATION)
        {
            // only decorations changed - update the displayed elements, or refresh the whole viewer
            if (viewerLoc != null)
            {
                final Object input = viewerLoc.getInput();
                if (input instanceof List)
                {
                    viewerLoc.update(((List<?>) input).toArray(), null);
                }
                else
                {
                    viewerLoc.refresh();
                }
            }
            return;
        }

        // remove controls which do not match the items of the array configuration (compared by reference, in order);
        // in case of configuration change the array configuration may hold another list of items of the same size
        final Iterator<IChildControl> childrenIterator = this.children.iterator();
        final Iterator<ISettingConfig> arrayItemIterator = this.arrayConfig.getChildren().iterator();
        ISettingConfig arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
        while (childrenIterator.hasNext())
        {
            final IChildControl childControl = childrenIterator.next();
            if (!childControl.getChild().equals(arrayItem))
            {
                childrenIterator.remove();
                childControl.dispose();
            }
            else
            {
                // advance to the next item of the array configuration
                arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
            }
        }
        // update existing controllers
        for (IChildControl childControl : this.children)
        {
            childControl.update(updateType);
        }

        final Composite tableCompositeLoc = tableComposite;

        // create anything that is missing - iterator is ready
        while (arrayItem != null)
        {
            final IChildControl currentChildControl = ChildControlFactory.create(arrayItem, new ControlOptions().labelHidden(getControlOptions().isArrayIndicesHidden()),
                    controllerWrapper);
            if (currentChildControl != null)
            {
                this.children.add(currentChildControl);
                currentChildControl.update(updateType);
            }
            arrayItem = arrayItemIterator.hasNext() ? arrayItemIterator.next() : null;
        }

        if (tableCompositeLoc != null)
        {
            final Point size = tableCompositeLoc.getSize();
            final boolean isChanged = !size.equals(new Point(0, 0));
            // The animation runs only once the composite has been laid out (non-zero size), only
            // for a normal update, and only when the table turns empty or its first item appears
            // while hidden. Every other case switches visibility directly.
            if (KEPreferences.isAnimationsEnabled() && isChanged
                    && (updateType == IChildControl.UpdateType.NORMAL || updateType == IChildControl.UpdateType.NORMAL_CONFIGSET)
                    && (children.isEmpty() || ((children.size() == 1) && !tableCompositeLoc.isVisible())))
            {
                setControlVisibleAnimation(tableCompositeLoc, null, !children.isEmpty());
            }
            else
            {
                setControlVisible(tableCompositeLoc, !children.isEmpty());
            }
        }

        // after updating the array items it is necessary to update the table viewer (eg. necessary for updating icons)
        if (viewerLoc != null)
        {
            updateTableViewer(viewerLoc);
            Table table = viewerLoc.getTable();
            final boolean numberOfRowsLimited = getControlOptions().isTableRowsVisibleLimitSet();
            // With a row limit set, the height hint is the smaller of the table's natural height
            // and the limit. For example, a natural height of 120 px and a limit of 200 px give
            // 120, so short arrays leave no empty space.
            if (numberOfRowsLimited && tableCompositeLoc != null)
            {
                // if the array is smaller than height hint, set height hint to
                // computed height
                Point size = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                final Object data = tableCompositeLoc.getLayoutData();
                int wantedMaxHeight = computeLimitedHeightOfTable(table);

                if (data != null)
                {
                    // This cast relies on the layout data being the GridDataComponents set in
                    // createMainControl.
                    GridDataComponents tableCompositeLayoutData = (GridDataComponents) data;
                    tableCompositeLayoutData.heightHint = Math.min(size.y, wantedMaxHeight);
                }
            }
        }

        // Selection is restored only after the viewer has been refreshed, so the selected control
        // is already a row in the table.
        IChildControl childToSelect = getChildToSelect();
        setSelectedChild(childToSelect);
    }

    /**
     * Computes limited height of the table.
     *
     * @param table
     *            Check this table height (relates to UI).
     * @return The wanted maximal height of the table.
     */
    protected abstract int computeLimitedHeightOfTable(@NonNull Table table);
    
    /**
     * Updates an existing Table viewer in a specific placement (vertical x horizontal array).
     * 
     * @param viewer
     *            Already showing table viewer.
     */
    protected abstract void updateTableViewer(@NonNull TableViewer viewer);

    /**
     * Updates minimal size of the scrolled composite to fit the table, if both exist.
     */
    protected void updateScrollSize()
    {
        final ScrolledComposite scrolledCompositeLoc = scrolledComposite;
        final TableViewer tableViewerLoc = tableViewer;
        if ((scrolledCompositeLoc != null) && tableViewerLoc != null)
        {
            scrolledCompositeLoc.setMinSize(tableViewerLoc.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT));
        }
    }

    /**
     * Returns context menu setup specific for table - different for vertical and horizontal version.
     *
     * @param viewer table viewer used by this control
     * @return Suitable context menu set to table.
     */
    protected abstract @NonNull ArrayControlItemMenuContext getMenuContext(@NonNull TableViewer viewer);

    /**
     * Does some additional setup for {@link TableViewer}.
     * 
     * @param viewer
     *            Already created {@link TableViewer}.
     */
    protected abstract void tableViewerHandling(@NonNull TableViewer viewer);

    @Override
    public void selectLastItem()
    {
        final TableViewer tableViewerLoc = tableViewer;
        // Does nothing while the viewer is missing or the array is empty.
        if (tableViewerLoc != null && !getChildren().isEmpty())
        {
            IChildControl lastControl = getChildren().get(getChildren().size() - 1);
            tableViewerLoc.setSelection(new StructuredSelection(lastControl));
        }
    }

    /**
     * Returns height of one table item.
     *
     * @return Item height of the table, or 0 if the table viewer does not exist.
     */
    public int getItemHeight()
    {
        // Returns 0 before the main control has been created.
        if(tableViewer != null)
        {
            return tableViewer.getTable().getItemHeight();
        }
        return 0;
    }

    /**
     * Selects first appropriate {@link IChild} object.
     *
     * @param element
     *            Current representation of array.
     * @param index
     *            Index of selected column.
     * @return {@link IChild} object to be selected.
     */
    protected abstract IChild editingSupportSelectChild(@NonNull Object element, int index);

    /**
     * Performs actions needed after a cell editor has been requested.
     *
     * @param viewer
     *            Currently used table viewer.
     * @param viewerColumn
     *            Currently processed column.
     */
    protected abstract void editingSupportPostAction(@NonNull TableViewer viewer, @NonNull TableViewerColumn viewerColumn);

    /**
     * Gets {@link IChildControl} according to current editor.
     *
     * @param element
     *            Current representation of array.
     * @param index
     *            Index extracted by specific implementation according to user's selection.
     * @return {@code null} if it cannot be obtained or {@link IChildControl} according to index and element parameters.
     */
    protected abstract @Nullable IChildControl editingSupportGetChildControl(@NonNull Object element, int index);

    /**
     * Sets some {@link Object} constructed by {@link EditingSupport} to object referenced by {@code element} and {@code columnIndex}.
     *
     * @param viewer
     *            Currently used {@link TableViewer} - could be used for {@link EditingSupport#setValue(Object, Object)}.
     * @param element
     *            Current representation of array.
     * @param columnIndex
     *            Index extracted by specific implementation according to user's selection.
     * @param userInputValue
     *            Object to be assigned.
     */
    protected abstract void editingSupportSetValue(@NonNull TableViewer viewer, @NonNull Object element, int columnIndex, @Nullable Object userInputValue);

    /**
     * Gets object of interest according to {@code element} and {@code index}.
     *
     * @param element
     *            Current representation of array.
     * @param index
     *            Index extracted by specific implementation according to user's selection.
     * @return Desired object.
     */
    protected abstract @Nullable Object editingSupportGetValue(@NonNull Object element, int index);

    /**
     * Simple flag describing state of {@link EditingSupport}.
     *
     * @param element
     *            Current representation of array.
     * @param index
     *            Index extracted by specific implementation according to user's selection.
     * @return {@code true} if user can edit {@link TableViewer}'s according to given parameters.
     */
    protected abstract boolean editingSupportCanEdit(@NonNull Object element, int index);

    /**
     * Creates {@link EditingSupport} instance and related {@link CellEditor}.
     *
     * @param viewer
     *            Currently used {@link TableViewer}.
     * @param viewerColumn
     *            Current column.
     * @param index
     *            Index of currently selected column of {@link TableViewer}.
     */
    protected void addEditingSupport(@NonNull TableViewer viewer, @NonNull TableViewerColumn viewerColumn, int index)
    {
        EditingSupport editingSupport = new EditingSupport(viewer) //
        {
            @Override
            protected @Nullable CellEditor getCellEditor(Object element)
            {
                // Asking for an editor can itself change the model. BOOL settings and set
                // presences toggle at once, linked INFO cells navigate, and copy-button INFO cells
                // copy. In all these cases null is returned, so no editor opens.
                CellEditor editor = null;

                IChild currentChild = editingSupportSelectChild(element, index);
                IChildControl childControl = editingSupportGetChildControl(element, index);
                if (childControl != null)
                {
                    // Clicking a cell also selects its item control, even when no editor is
                    // opened.
                    setSelectedChild(childControl);
                }

                // Create a cell editor depending on what kind of result is requested
                if (currentChild instanceof ScalarConfig)
                {
                    ScalarConfig currentSettingLoc = (ScalarConfig) currentChild;
                    if (currentSettingLoc.getType().equals(ScalarConfig.Type.BOOL))
                    {
                        // The toggle flips the stored value; any value other than FALSE, including
                        // TRUE, becomes FALSE.
                        ProgressUtils.run(monitor -> controllerWrapper.getController().setValue(currentSettingLoc,
                                currentSettingLoc.getValue().equals(Boolean.FALSE) ? UtilsText.safeString(Boolean.TRUE.toString())
                                        : UtilsText.safeString(Boolean.FALSE.toString()),
                                viewer));
                    }
                    else if (currentSettingLoc.getType().equals(ScalarConfig.Type.ENUM))
                    {
                        List<@NonNull UiValueIdHolder> enumItems = controllerWrapper.getController().getEnumItems((ISettingConfig) currentChild);
                        final InstantSearchCellEditor editorCombo = new InstantSearchCellEditor(viewer.getTable(), SWT.NONE);
                        for (UiValueIdHolder enumItem : enumItems)
                        {
                            editorCombo.add(enumItem.getUiValue());
                            editorCombo.addItemToolTip(enumItem.getUiValue(), enumItem.getDescription());
                        }
                        
                        Object value = currentChild.getValue();
                        if (value instanceof String)
                        {
                            String valueString = (String) value;
                            // A current value in the "custom:" form lets the combo accept free
                            // text from the start.
                            if (valueString.startsWith("custom:")) //$NON-NLS-1$
                            {
                                editorCombo.setAllowCustomValue(true);
                            }
                        }

                        editorCombo.addSelectionListener(new SelectionAdapter()
                        {
                            @Override
                            public void widgetSelected(@NonNull SelectionEvent event)
                            {
                                String text = editorCombo.getText();
                                List<@NonNull UiValueIdHolder> items = controllerWrapper.getController().getEnumItems((ISettingConfig) currentChild);
                                SetSetting.CustomItem customItem = currentSettingLoc.getCustomItem();
                                for (UiValueIdHolder item : items)
                                {
                                    // the custom item was selected
                                    if (item.getId().equals("custom") && text.equals("Custom...") && customItem != null && customItem.isAvailable(currentChild.getExpressionContext())) //$NON-NLS-1$ //$NON-NLS-2$
                                    {
                                        // switch the editor to custom values and offer the default custom value
                                        if (!editorCombo.isAllowCustomValue())
                                        {
                                            editorCombo.setAllowCustomValue(true);
                                            DynamicEnumSetting.CustomValueSupport customValueSupport = currentSettingLoc.getCustomValueSupport();
                                            if (customValueSupport != null)
                                            {
                                                text = customValueSupport.getDefaultValue(currentSettingLoc.getExpressionContext());
                                            }
                                            editorCombo.setText(text);
                                        }
                                        changeModelValue(currentSettingLoc, SetSetting.CustomItem.getStorableFormat(text));
                                        return;
                                    }
                                    else if (item.getUiValue().equals(text) && !item.getId().equals("custom")) //$NON-NLS-1$
                                    {
                                        // a predefined item was selected, custom values are no longer allowed
                                        editorCombo.setAllowCustomValue(false);
                                        // reset the custom item text
                                        if (customItem != null)
                                        {
                                            customItem.setValue(UtilsText.safeString("Custom...")); //$NON-NLS-1$
                                        }
                                        if (!Objects.equals(currentSettingLoc.getValue(), item.getId()))
                                        {
                                            changeModelValue(currentSettingLoc, item.getId());
                                        }
                                        break;
                                    }
                                }
                                // store the custom value typed by the user if it differs from the current one
                                if (editorCombo.isAllowCustomValue())
                                {
                                    String storableFormat = SetSetting.CustomItem.getStorableFormat(UtilsText.safeString(text));

                                    if (!currentSettingLoc.getStringValue().equals(storableFormat))
                                    {
                                        changeModelValue(currentSettingLoc, storableFormat);
                                    }
                                }
                            }
                        });

                        editor = editorCombo;
                    }
                    else if (currentSettingLoc.getType().equals(ScalarConfig.Type.INTEGER) || currentSettingLoc.getType().equals(ScalarConfig.Type.FLOAT) || currentSettingLoc.getType().equals(ScalarConfig.Type.STRING))
                    {
                        // INTEGER, FLOAT and STRING settings are edited as plain text; the value
                        // is applied through editingSupportSetValue.
                        editor = new TextCellEditor(viewer.getTable());
                    }
                    else if (currentSettingLoc.getType() == ScalarConfig.Type.INFO && currentSettingLoc.isOptionSet("UI_SETTING_LINK")) //$NON-NLS-1$
                    {
                        Object linkTo = currentChild.getOptionValue("UI_SETTING_LINK"); //$NON-NLS-1$
                        if (linkTo instanceof IChild)
                        {
                            // A linked INFO cell opens no editor; clicking it moves to the linked
                            // setting.
                            handleLinkToSetting((IChild) linkTo, this.getClass());
                        }
                    }
                    else if (currentSettingLoc.getType() == ScalarConfig.Type.INFO && currentSettingLoc.isOptionSet("UI_INFO_COPY_BUTTON")) //$NON-NLS-1$
                    {
                        // The value is copied as plain text through the system clipboard.
                        Clipboard clipboard = new Clipboard(viewer.getTable().getDisplay());
                        clipboard.setContents(new String[] { String.valueOf(currentSettingLoc.getValue()) }, new Transfer[] { TextTransfer.getInstance() });
                        clipboard.dispose();
                    }
                    else if (currentSettingLoc.getType().equals(ScalarConfig.Type.FILE))
                    {
                        Consumer<@Nullable String> listener = pathToFile -> { 
                            String newValue = currentSettingLoc.prepareFileValue(pathToFile);
                            // The model is only updated when the prepared path value differs from
                            // the current one.
                            if (!newValue.equals(currentSettingLoc.getValue()))
                            {
                                controllerWrapper.getController().setValue(currentSettingLoc, newValue, ArrayControlTabularHorizontal.class);
                            } };

                        editor = new FileSelectionCellEditor(viewer.getTable(), Messages.get().FileControl_SelectFile,
                                UtilsText.safeString(currentSettingLoc.getFilePath()), listener);
                    }
                }
                else if (currentChild instanceof SetConfig.SetPresence)
                {
                    final SetConfig.SetPresence setPresence = (SetConfig.SetPresence) currentChild;
                    ProgressUtils.run(monitor -> controllerWrapper.getController().setSetPresence(setPresence, !setPresence.getBoolValue(), viewer));
                }
                
                // The post action runs for every cell request, including the cases that return no
                // editor.
                editingSupportPostAction(viewer, viewerColumn);
                return editor;
            }

            @Override
            protected boolean canEdit(Object element)
            {
                return editingSupportCanEdit(element, index);
            }

            @Override
            protected @Nullable Object getValue(Object element)
            {
                return editingSupportGetValue(element, index);
            }

            @Override
            protected void setValue(Object element, Object userInputValue)
            {
                editingSupportSetValue(viewer, element, index, userInputValue);
            }
        };
        // Every callback below delegates to the subclass with this column's index, so one
        // EditingSupport instance serves exactly one column.
        viewerColumn.setEditingSupport(editingSupport);
    }

    /**
     * Selects {@link IChildControl} associated with given column.
     * 
     * @param viewer The viewer to operate on
     * @param column
     *            Focused column; Relates directly with {@link IChildControl}.
     */
    protected void selectChildOfColumn(@NonNull TableViewer viewer, @NonNull TableColumn column)
    {
        List<TableColumn> columnsList = Arrays.asList(viewer.getTable().getColumns());
        int indexOfColumn = columnsList.indexOf(column);
        if (indexOfColumn != -1)
        {
            // Column 0 is the leading decorator/index column, so table column i corresponds to
            // child control i - 1.
            IChildControl childToSet = getChildren().get(indexOfColumn - 1);
            setSelectedChild(childToSet);
        }
        
    }

    @Override
    protected void setEnabledStateToMainControl(boolean enabled)
    {
        Control mainControlLoc = mainControl;
        // A disposed main control is skipped, so this may be called after the UI has been torn
        // down.
        if (mainControlLoc != null && !mainControlLoc.isDisposed())
        {
            setControlEnabled(mainControlLoc, enabled, true);
        }
    }
}
