package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;

/**
 * Combo box implementation as tree list.
 */
@NonNullByDefault
public class InstantSearchList extends Composite {

    /** Logger */
    static final Logger LOGGER = LogManager.getLogger(InstantSearchList.class);

    /**
     * Test id used to parse shell and identify the drop down panel.
     */
    private static final String TEST_ID_TREE_INSTANT = "instant_search_tree";

    /**
     * Test id used to parse shell and identify the drop down panel.
     */
    private static final String TEST_ID_SHELL_INSTANT = "instant_search_shell";

    /**
     * Colors of items category.
     */
    @Nullable
    Color fCategoryBkColor = getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
    @Nullable
    Color fCategoryFgColor = getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);

    /**
     * Font of items category.
     */
    @Nullable
    Font fCategoryFont;
    /**
     * System border color, used to paint the popup frame and the indent separator.
     */
    final Color fBorderColor = getDisplay().getSystemColor(SWT.COLOR_WIDGET_BORDER);

    /**
     * Default font of items category.
     */
    @Nullable
    private Font fDefaultCategoryFont;

    /**
     * Shell used as pop-up. 
     */
    @Nullable
    protected Shell fListShell;

    /**
     * Tree shown in the pop-up. 
     */
    @Nullable
    protected Tree fTree;

    /**
     * Edit text. 
     */
    protected Text fEditorText;

    /**
     * Drop down button. 
     */
    protected Button fDropDownBtn;

    /**
     * Items classifier.
     */
    @Nullable
    private IClassifier fClassifier;

    /**
     * Items of categories.
     */
    private Map<String, List<String>> fItemCategoriesMap = new TreeMap<>();

    /**
     * All list items.
     */
    private ArrayList<String> fListItems = new ArrayList<>();

    /**
     * Acces method to translate item value.
     */
    @Nullable
    private IItemValueToDropDownTextConverter fItemValueConverter;

    /**
     * Listeners notified when an item value is selected or reselected. <br>
     * Multi listeners can be added.
     */
    private Vector<Listener> fReselectItemValueListeners = new Vector<Listener>();

    /** 
     * Map of items tooltip. 
     */
    private TreeMap<String, @Nullable String> fItemsToolTips = new TreeMap<>();

    /** 
     * Services for item status provider.
     */
    @Nullable
    IStatusProvider fStatusItemProvider;

    /**
     * Text with maximum len (pixel value).
     */
    String fMaxText = "";

    /**
     * Maximum width of list items.
     */
    int fMaxListWidth;

    /**
     * Number of items displayed in current list.
     */
    int fDisplayLines = 1;

    /**
     * List items offset. Use when image is set.
     */
    int fItemOffsetX;

    /**
     * Text of the editor when the list was dropped.
     */
    protected String fTextOnDropDown = "";

    /**
     * Last item selection.
     */
    protected String fLastSelection = "";

    /**
     * Number of visible items.
     */
    int fVisibleItemCount = 12;

    /**
     * Show tree option. Default true.
     */
    boolean fShowTree = true;

    /**
     * Expand categories on search option. Default false.
     */
    boolean fExpandOnSearch = false;

    /**
     * Opens the list on a click into the edit text.
     */
    protected boolean fComboBehaviorOpened = true;

    /**
     * Custom editbox value are allowed.
     */
    private boolean fAllowCustomValue = false;

    /**
     * Listener for edit box events.
     */
    protected Listener ftextEventListener;

    /**
     * Listener for list items events.
     */
    Listener ftreeListener;

    /**
     * Listener for list gui elements action. 
     */
    Listener fActionFilter;

    /**
     * Flag focus gained/lost. Used for esi events.
     */
    private boolean hasFocus = false;

    /**
     * Set when an item is picked with Enter or a click, and cleared by handleQuit after it has
     * notified the listeners.
     */
    protected boolean valueIsSelected = false;

    /**
     * Identifier shell.
     */
    private String fShellTestID;

    /**
     * Identifier tree.
     */
    private String fTreeTestID;

    /**
     * Category default cathegory: {@value}
     */
    public static final String DEFAULT_CATEGORY = "Default";

    /**
     * Whether the lists may be animated; follows the animations preference (set at startup, always false under RAP).
     */
    public static boolean animationEnabled = true;

    /**
     * Tree item data values.
     */
    private static final String ITEM_DATA_KEY_UP = "up";
    /**
     * Sibling keys link neighbours on the same tree level. Up/down keys link rows in display
     * order.
     */
    private static final String DATA_KEY_SIB_UP = "sib_up";
    private static final String ITEM_DATA_KEY_DOWN = "down";
    private static final String DATA_KEY_SIB_DOWN = "sib_down";

    /**
     * Constructs a new instance.
     *
     * @param parent Parent composite.
     * @param style Style.
     */
    public InstantSearchList(Composite parent, int style) {
        this(parent, style, TEST_ID_SHELL_INSTANT, TEST_ID_TREE_INSTANT);
    }

    /**
     * Constructs a new instance.
     *
     * @param parent Parent composite.
     * @param style Style.
     * @param shellTestID Shell testID.
     * @param treeTestID Tree testID.
     */
    public InstantSearchList(Composite parent, int style, String shellTestID, String treeTestID) {
        // Only the BORDER and READ_ONLY bits reach the Composite. READ_ONLY also makes the text
        // field non-editable.
        super(parent, style & (SWT.BORDER | SWT.READ_ONLY));
        Listener comboEventListener = new Listener() {

            @Override
            public void handleEvent(@Nullable Event event) {
                assert event != null;
                handleComboEvent(event);
            }
        };

        addListener(SWT.Resize, comboEventListener);
        addListener(SWT.FocusOut, comboEventListener);
        addListener(SWT.FocusIn, comboEventListener);

        fEditorText = new Text(this, SWT.NONE);
        fEditorText.setEditable((style & SWT.READ_ONLY) == 0);
        ftextEventListener = new Listener() {

            @Override
            public void handleEvent(@Nullable Event event) {
                assert event != null;
                handleTextEvent(event);
            }
        };
        fEditorText.addListener(SWT.KeyDown, ftextEventListener);
        fEditorText.addListener(SWT.Modify, ftextEventListener);
        fEditorText.addListener(SWT.Traverse, ftextEventListener);
        fEditorText.addListener(SWT.FocusOut, ftextEventListener);
        fEditorText.addListener(SWT.MouseWheel, ftextEventListener);
        fEditorText.addListener(SWT.MouseDown, ftextEventListener);
        fEditorText.addListener(SWT.FocusIn, ftextEventListener);

        fDropDownBtn = new Button(this, SWT.ARROW | SWT.DOWN);
        SWTFactoryProxy.INSTANCE.setCustomVariant(fDropDownBtn, "small");

        Listener downEventListener = new Listener() {

            @Override
            public void handleEvent(@Nullable Event event) {
                assert event != null;
                handleBtnDownEvent(event);
            }
        };
        fDropDownBtn.addListener(SWT.MouseDown, downEventListener);
        fDropDownBtn.addListener(SWT.FocusIn, downEventListener);
        fDropDownBtn.addListener(SWT.FocusOut, downEventListener);

        ftreeListener = new Listener() {

            @Override
            public void handleEvent(@Nullable Event event) {
                assert event != null;
                handleTreeEvent(event);
            }
        };

        fShellTestID = shellTestID;

        fTreeTestID = treeTestID;

        fActionFilter = new Listener() {

            @Override
            public void handleEvent(@Nullable Event event) {
                assert event != null;
                Widget actionWidget = event.widget;
                if ((actionWidget != null) && !actionWidget.isDisposed()) {
                    switch (event.type) {
                        case SWT.MouseDown:
                        case SWT.Selection:
                        case SWT.FocusIn: {
                            // Only a click, selection or focus on an unrelated widget closes the
                            // popup. The combo's own parts, its parent and anything inside the
                            // popup shell keep it open. A widget that is neither a Control nor a
                            // ScrollBar (for example a TreeItem) never closes it.
                            boolean isNotTree = ((fTree == null) || (actionWidget != fTree));
                            boolean isNotDropDownScrollBar = (actionWidget instanceof ScrollBar)
                                    && (((ScrollBar) actionWidget).getParent().getShell() != fListShell);
                            boolean isNotDropDownControl = (actionWidget instanceof Control)
                                    && (((Control) actionWidget).getShell() != fListShell);
                            if (((actionWidget != fDropDownBtn) && (actionWidget != fEditorText) && isNotTree)
                                    && (actionWidget != InstantSearchList.this)
                                    && (actionWidget != getParent())
                                    && (isNotDropDownScrollBar || isNotDropDownControl)) {
                                handleQuit();
                            }
                            break;
                        }
                    }
                }
            }
        };

        final Listener parentShellList = new Listener() {

            @Override
            public void handleEvent(@Nullable Event event) {
                assert event != null;
                switch (event.type) {
                    case SWT.Move:
                    case SWT.Resize: {
                        if (isDropped()) {
                            handleQuit();
                        }
                        break;
                    }
                }
            }
        };
        // handle events that could make the dropdown mispositioned
        final Shell shell = getShell();
        shell.addListener(SWT.Move, parentShellList);
        // Shell resize is not watched under RAP. Shell moves always close an open list, so it is
        // not left in the wrong place.
        if (!Rap.isActive()) {
            shell.addListener(SWT.Resize, parentShellList);
        }

        addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(@Nullable DisposeEvent e) {
                // Get rid of the listeners added globally.
                getDisplay().removeFilter(SWT.MouseDown, fActionFilter);
                getDisplay().removeFilter(SWT.Selection, fActionFilter);
                getDisplay().removeFilter(SWT.FocusIn, fActionFilter);

                if (!shell.isDisposed()) {
                    shell.removeListener(SWT.Move, parentShellList);
                    shell.removeListener(SWT.Resize, parentShellList);
                }
                if (!fEditorText.isDisposed()) {
                    fEditorText.removeListener(SWT.KeyDown, ftextEventListener);
                    fEditorText.removeListener(SWT.Modify, ftextEventListener);
                    fEditorText.removeListener(SWT.Traverse, ftextEventListener);
                    fEditorText.removeListener(SWT.FocusOut, ftextEventListener);
                    fEditorText.removeListener(SWT.MouseWheel, ftextEventListener);
                    fEditorText.removeListener(SWT.MouseDown, ftextEventListener);
                }
                // Any open popup and the default category font are released together with the
                // combo.
                destroyDropDown();
            }
        });
    }

    /**
     * Destructor drop down elements.
     */
    protected void destroyDropDown() {
        Tree tree = fTree;
        if ((tree != null) && !tree.isDisposed()) {
            tree.removeListener(SWT.Selection, ftreeListener);
            tree.removeListener(SWT.KeyDown, ftreeListener);
            tree.removeListener(SWT.KeyUp, ftreeListener);
            tree.removeListener(SWT.MouseUp, ftreeListener);
            tree.removeListener(SWT.Dispose, ftreeListener);
            tree.removeListener(SWT.Traverse, ftreeListener);
            tree.removeListener(SWT.FocusOut, ftreeListener);
            tree.removeListener(SWT.Paint, ftreeListener);
            tree.removeListener(SWT.Expand, ftreeListener);
            tree.removeListener(SWT.Collapse, ftreeListener);
        }

        Shell listShell = fListShell;
        if ((listShell != null) && !listShell.isDisposed()) {
            listShell.dispose();
            fListShell = null;
            fTree = null;
        }

        Font locDefaultCategoryFont = fDefaultCategoryFont;
        if ((locDefaultCategoryFont != null) && !locDefaultCategoryFont.isDisposed()) {
            locDefaultCategoryFont.dispose();
        }
    }

    /**
     * Creates drop down elements.
     */
    protected void createDropDown() {
        // The popup is a trimless, always-on-top child of the combo's shell and does not take
        // focus.
        Shell locListShell = fListShell = new Shell(getShell(), SWT.NO_FOCUS | SWT.ON_TOP | SWT.NO_TRIM);
        locListShell.setData("org.eclipse.rap.rwt.customVariant", "comboList");
        // The popup stays hidden until it has been filled and positioned. isDropped reports true
        // only while this shell is visible.
        locListShell.setVisible(false);
        SWTFactoryProxy.INSTANCE.setTestId(locListShell, fShellTestID);

        Listener shellListener = new Listener() {

            @Override
            public void handleEvent(@Nullable Event event) {
                assert event != null;
                handleShellEvent(event);
            }
        };

        locListShell.addListener(SWT.Paint, shellListener);
        locListShell.addListener(SWT.Close, shellListener);
        locListShell.addListener(SWT.FocusOut, shellListener);

        // The tree is created with SWT.VIRTUAL.
        Tree locTree = fTree = new Tree(locListShell.getShell(), SWT.SINGLE | SWT.FULL_SELECTION | SWT.VIRTUAL);
        locTree.setHeaderVisible(false);
        SWTFactoryProxy.INSTANCE.setTestId(locTree, fTreeTestID);

        locTree.addListener(SWT.Selection, ftreeListener);
        locTree.addListener(SWT.KeyDown, ftreeListener);
        locTree.addListener(SWT.KeyUp, ftreeListener);
        locTree.addListener(SWT.MouseUp, ftreeListener);
        locTree.addListener(SWT.MouseMove, ftreeListener);
        locTree.addListener(SWT.Dispose, ftreeListener);
        locTree.addListener(SWT.Traverse, ftreeListener);
        locTree.addListener(SWT.FocusOut, ftreeListener);
        locTree.addListener(SWT.Paint, ftreeListener);
        locTree.addListener(SWT.Expand, ftreeListener);
        locTree.addListener(SWT.Collapse, ftreeListener);

        // When no usable category font is set, an italic copy of the tree font is created. It is
        // disposed again in destroyDropDown, so a new copy is made for each popup.
        Font lCategoryFont = fCategoryFont;
        if ((lCategoryFont == null) || lCategoryFont.isDisposed()) {
            FontData fd = locTree.getFont().getFontData()[0];
            fd.setStyle(SWT.ITALIC);
            fDefaultCategoryFont = new Font(locTree.getFont().getDevice(), fd);
            fCategoryFont = fDefaultCategoryFont;
        }
    }

    /**
     * Adds select Item. 
     * Item category to set, use an implementation of {@link IClassifier} to resolve the category.
     * If a custom classifier is used, the category must be validated by the user. Ex: category key can
     * not be null nor empty ("" or whitespace).
     * 
     * @param item the new item. 
     */
    private void addItem(String item) {
        // A null or empty category from the classifier falls back to the default category.
        String cat = (fClassifier != null) ? fClassifier.getCategory(item) : InstantSearchList.DEFAULT_CATEGORY;
        if ((cat == null) || cat.isEmpty()) {
            cat = InstantSearchList.DEFAULT_CATEGORY;
        }

        List<String> children = fItemCategoriesMap.computeIfAbsent(cat, k -> new ArrayList<>());
        assert children != null;

        // Items are stored in converted form, both in the category lists and in fListItems.
        item = convertToItemsValue(item);
        children.add(item);
        fListItems.add(item);

        // Tracks the widest item in pixels. computeSize uses it so the combo can fit any item.
        calculateTextWidth(item);
    }

    /**
     * Get categories list.
     * 
     * @return Categories list.
     */
    public String[] getCategories() {
        Set<String> cats = fItemCategoriesMap.keySet();
        return cats.toArray(new String[cats.size()]);
    }

    /**
     * Get items list.
     * 
     * @param category Category.
     * @return Items list.
     */
    public String[] getItems(String category) {
        List<String> items = fItemCategoriesMap.getOrDefault(category, CollectionsUtils.emptyList());
        return items.toArray(new String[items.size()]);
    }

    /**
     * Get items list.
     * 
     * @return Items list.
     */
    public List<String> getItems() {
        return CollectionsUtils.unmodifiableList(fListItems);
    }

    /**
     * Add list of new Item.
     * 
     * @param items Items array.
     */
    public void addRange(String[] items) {
        checkWidget();
        if (isDropped()) {
            showSearchList(false);
        }
        for (String item : items) {
            addItem(item);
        }
    }

    /**
     * Adds a new item.
     * 
     * @param item New Item.
     */
    public void add(String item) {
        checkWidget();
        if (isDropped()) {
            showSearchList(false);
        }
        addItem(item);
    }

    /**
     * Adds a modify listener to {@link #fEditorText}.
     * 
     * @see #handleTextEvent(Event)
     * @param listener Listener to be added.
     */
    public void addModifyListener(ModifyListener listener) {
        checkWidget();
        TypedListener typedListener = new TypedListener(listener);
        addListener(SWT.Modify, typedListener);
    }

    /**
     * Removes a modify listener from {@link #fEditorText}.
     * 
     * @see #handleTextEvent(Event)
     * @param listener Listener to be removed.
     */
    public void removeModifyListener(ModifyListener listener) {
        checkWidget();
        removeListener(SWT.Modify, listener);
    }

    /**
     * Adds the listener to the collection of listeners who will
     * be notified when the user changes the receiver's selection.
     * 
     * @param listener Selection listener to be added.
     */
    public void addSelectionListener(SelectionListener listener) {
        checkWidget();
        TypedListener typedListener = new TypedListener(listener);
        addListener(SWT.Selection, typedListener);
        addListener(SWT.DefaultSelection, typedListener);
    }

    /**
     * Removes the listener from the collection of listeners who will
     * be notified when the user changes the receiver's selection.
     * 
     * @param listener Selection listener to be removed.
     */
    public void removeSelectionListener(SelectionListener listener) {
        checkWidget();
        removeListener(SWT.Selection, listener);
        removeListener(SWT.DefaultSelection, listener);
    }

    /**
     * Handles button down event.
     * 
     * @param event SWT event.
     */
    protected void handleBtnDownEvent(Event event) {
        switch (event.type) {
            case SWT.MouseDown: {
                if (isDropped()) {
                    handleQuit();
                    // Listeners notified by handleQuit may dispose the combo, so the text is
                    // checked before it is used.
                    if (fEditorText.isDisposed()) {
                        return;
                    }
                    fEditorText.setFocus();
                    fEditorText.setSelection(fEditorText.getText().length());
                } else {
                    // The search text is read before showSearchList converts the text field. All
                    // items are shown, with the current text proposed.
                    String searchText = fEditorText.getText();
                    showSearchList(true);
                    fillSearchList(searchText, true);
                    fEditorText.setFocus();
                    fEditorText.selectAll();
                }
                break;
            }

            case SWT.FocusIn: {
                handleFocus(SWT.FocusIn);
                break;
            }

            case SWT.FocusOut: {
                Shell activeShell = event.display.getActiveShell();
                // Focus moving into the popup keeps the list open.
                if ((fListShell != null) && (activeShell == fListShell)) {
                    return;
                }

                Control c = event.display.getCursorControl();
                // Focus moving to the text or the button keeps the list open.
                if ((c == fEditorText) || (c == fDropDownBtn)) {
                    return;
                }

                handleQuit();
                handleFocus(SWT.FocusOut);
                break;
            }
        }
    }

    /**
     * Handle combo event.
     * 
     * @param event SWT event.
     */
    void handleComboEvent(Event event) {
        switch (event.type) {
            case SWT.Resize: {
                comboLayout();
                break;
            }

            case SWT.FocusIn: {
                handleFocus(SWT.FocusIn);
                // FocusIn on the composite is reported through handleFocus and marked doit =
                // false.
                event.doit = false;
                break;
            }

            case SWT.FocusOut: {
                Shell s = getShell();

                Shell listShell = fListShell;

                //subscribe actions when "display focus gained" is not disposed.
                if ((listShell != null) && !listShell.isDisposed()) {
                    // skipt the focus if the control is active
                    if (s != listShell.getShell()) {
                        if (isDropped()) {
                            handleQuit();
                        }
                        handleFocus(SWT.FocusOut);
                    }
                }
                break;
            }
        }
    }

    /**
     * Handle tree event.
     * 
     * @param event SWT event.
     */
    void handleTreeEvent(Event event) {
        Tree locTree = fTree;
        assert locTree != null;

        switch (event.type) {
            case SWT.KeyDown: {
                if (event.character == SWT.ESC) {
                    revertSelectedValue();
                    handleQuit();
                }

                else if (event.character == SWT.CR) {

                    // Enter on a category row selects its first child instead of the category.
                    if (locTree.getItemCount() > 0) {
                        TreeItem[] sel = locTree.getSelection();
                        if (sel.length > 0) {
                            TreeItem lastItem = sel[0];
                            if (lastItem.getItemCount() > 0) {
                                fLastSelection = lastItem.getItem(0).getText();
                            } else {
                                fLastSelection = lastItem.getText();
                            }
                        }
                    }

                    Event e = new Event();
                    e.time = event.time;
                    e.stateMask = event.stateMask;
                    e.type = SWT.DefaultSelection;
                    // The reselect listeners run before the list closes. The Modify/Selection
                    // events from handleQuit are then followed by DefaultSelection.
                    handleSelectOrReselectItemValue(e);

                    handleQuit();
                    notifyListeners(SWT.DefaultSelection, e);
                }

                // Listeners notified by handleQuit may dispose the combo, so the text is checked
                // before it is used.
                if (fEditorText.isDisposed()) {
                    return;
                }
                if (fEditorText.getEditable()) {
                    fEditorText.selectAll();
                }
                break;
            }

            case SWT.KeyUp: {
                // Navigation keys move the selection inside the tree and are not passed to the
                // text.
                if ((event.keyCode == SWT.ARROW_UP) || (event.keyCode == SWT.ARROW_LEFT)
                        || (event.keyCode == SWT.ARROW_DOWN) || (event.keyCode == SWT.ARROW_RIGHT)
                        || (event.keyCode == SWT.PAGE_UP) || (event.keyCode == SWT.PAGE_DOWN)
                        || (event.keyCode == SWT.HOME) || (event.keyCode == SWT.END)) {
                    // do nothing for these keys
                    return;

                }

                else if (!fEditorText.getEditable()) {
                    return;
                }

                String textString = fEditorText.getText();
                int textLen = textString.length();
                // Backspace and letters or digits typed while the tree has focus are applied to
                // the text, and then focus goes back to the text.
                if ((event.character == SWT.BS) && (textLen > 0)) {
                    if (textLen == 1) {
                        fEditorText.setText("");
                    } else {
                        fEditorText.setText(fEditorText.getText().substring(0, textLen - 1));
                    }
                } else if (Character.isLetterOrDigit(event.character)) {
                    fEditorText.append("" + event.character);
                }
                if (event.keyCode == SWT.HOME) {
                    fEditorText.setSelection(0);
                } else {
                    fEditorText.setSelection(fEditorText.getText().length());
                }

                // The tree's FocusOut listener is detached while focus goes back to the text, so
                // the move does not close the popup.
                locTree.removeListener(SWT.FocusOut, ftreeListener);
                fEditorText.setFocus();
                locTree.addListener(SWT.FocusOut, ftreeListener);

                break;
            }

            case SWT.MouseUp: {
                // A left click on a leaf picks it and closes the list. A click on a category
                // toggles its expansion.
                if (event.button == 1) {
                    TreeItem item = locTree.getItem(new Point(event.x, event.y));
                    if (item != null) {
                        if (item.getItemCount() == 0) {
                            Event e = new Event();
                            e.time = event.time;
                            e.stateMask = event.stateMask;
                            e.type = SWT.Selection;

                            handleSelectOrReselectItemValue(e);

                            handleQuit();
                            // Listeners notified by handleQuit may dispose the combo, so the text
                            // is checked before it is used.
                            if (fEditorText.isDisposed()) {
                                return;
                            }
                            if (fEditorText.getEditable()) {
                                fEditorText.selectAll();
                            }
                        } else {
                            item.setExpanded(!item.getExpanded());
                        }
                    }
                }
                break;
            }

            case SWT.MouseMove: {
                TreeItem currentItem = locTree.getItem(new Point(event.x, event.y));
                if (currentItem != null) {
                    setItemToopTip(currentItem.getText());
                }
                break;
            }

            case SWT.Paint: {
                Rectangle r = locTree.getBounds();
                event.gc.setForeground(fBorderColor);
                // Draws a separator one pixel left of the item indent, over the full tree height.
                event.gc.drawLine(fItemOffsetX - 1, 0, fItemOffsetX - 1, r.height + r.y);
                break;
            }

            case SWT.Dispose: {
                // The Dispose event is marked doit = false.
                event.doit = false;
                break;
            }

            case SWT.Selection: {
                TreeItem item = (TreeItem) event.item;
                if ((item != null) && !item.isDisposed()) {
                    if (item.getItemCount() == 0) {
                        fLastSelection = item.getText();
                        setSilentText(fLastSelection);
                    }
                }
                break;
            }

            case SWT.FocusOut: {
                Control c = event.display.getCursorControl();
                // The tree's FocusOut keeps the list open while the cursor is over a control and
                // some shell is active.
                if ((c != null) && (event.display.getActiveShell() != null)) {
                    return;
                }
                //Focus is outside , then skip it.
                handleQuit();
                break;
            }

            case SWT.Expand: {
                if (event.item instanceof TreeItem) {
                    TreeItem category = (TreeItem) event.item;
                    if (!category.getExpanded()) {

                        // The Expand listener is detached while the category is expanded in code.
                        // Without that, setExpanded would re-enter this handler. Each child adds
                        // one display line and may widen the list.
                        locTree.removeListener(SWT.Expand, ftreeListener);

                        category.setExpanded(true);

                        for (TreeItem item : category.getItems()) {
                            calculateTextWidth(item.getText());
                            calculateListWidth(item);
                            fDisplayLines += 1;
                        }

                        locTree.addListener(SWT.Expand, ftreeListener);

                        listLayout();
                    }
                }
                break;
            }

            case SWT.Collapse: {
                if (event.item instanceof TreeItem) {
                    TreeItem category = (TreeItem) event.item;
                    if (category.getExpanded()) {

                        // The Collapse listener is detached while the category is collapsed in
                        // code. Afterwards its children are subtracted from the line count and the
                        // width is recomputed from the rows still expanded.
                        locTree.removeListener(SWT.Collapse, ftreeListener);

                        category.setExpanded(false);

                        locTree.addListener(SWT.Collapse, ftreeListener);

                        fDisplayLines -= category.getItemCount();

                        recomputeListWidth();
                        listLayout();
                    }
                }
                break;
            }

            case SWT.Traverse: {
                switch (event.detail) {
                    case SWT.TRAVERSE_ESCAPE:
                    case SWT.TRAVERSE_RETURN:
                    case SWT.TRAVERSE_ARROW_PREVIOUS:
                    case SWT.TRAVERSE_ARROW_NEXT: {
                        event.doit = false;
                        break;
                    }

                    // Tab from the tree sends focus back to the text with the caret at the end,
                    // and the tree's own traversal is cancelled.
                    case SWT.TRAVERSE_TAB_NEXT:
                    case SWT.TRAVERSE_TAB_PREVIOUS: {
                        fEditorText.setSelection(fEditorText.getText().length());
                        locTree.removeListener(SWT.FocusOut, ftreeListener);
                        fEditorText.setFocus();
                        locTree.addListener(SWT.FocusOut, ftreeListener);
                        event.doit = false;
                        break;
                    }
                }

                // The traversal is sent on as a combo Traverse event. Its doit and detail come
                // back, so combo listeners can override the decision.
                Event e = new Event();
                e.time = event.time;
                e.detail = event.detail;
                e.doit = event.doit;
                e.character = event.character;
                e.keyCode = event.keyCode;

                // send extra event
                notifyListeners(SWT.Traverse, e);

                event.doit = e.doit;
                event.detail = e.detail;
                break;
            }
        }
    }

    /**
     * Handle shell event.
     * 
     * @param event SWT event.
     */
    void handleShellEvent(Event event) {
        switch (event.type) {
            case SWT.Paint: {
                Rectangle r = Objects.requireNonNull(fTree).getBounds();
                event.gc.setForeground(fBorderColor);
                // Draws a one-pixel frame around the popup, around the tree bounds.
                event.gc.drawRectangle(0, 0, r.width + r.x, r.height + 1);
                break;
            }

            case SWT.Close: {
                // Closing the popup shell is vetoed. The list is hidden through the normal path
                // instead.
                event.doit = false;
                showSearchList(false);
                break;
            }

            case SWT.FocusOut: {
                // Only when no shell is active (the application lost activation) is focus treated
                // as lost.
                if (event.display.getActiveShell() == null) {
                    handleFocus(SWT.FocusOut);
                }
                break;
            }
        }
    }

    /**
     * Handles events on text field.
     * 
     * @param event Event to be handled.
     */
    void handleTextEvent(Event event) {
        Tree locTree = fTree;
        switch (event.type) {
            case SWT.KeyDown: {
                switch (event.character) {
                    case SWT.CR: {
                        if ((locTree != null) && (locTree.getItemCount() > 0)) {
                            TreeItem[] sel = locTree.getSelection();
                            if (sel.length > 0) {
                                TreeItem lastItem = sel[0];
                                // Enter on a category row selects its first child instead of the
                                // category.
                                if (lastItem.getItemCount() > 0) {
                                    fLastSelection = lastItem.getItem(0).getText();
                                } else {
                                    fLastSelection = lastItem.getText();
                                }
                            }
                        }

                        Event e = new Event();
                        e.time = event.time;
                        e.stateMask = event.stateMask;
                        e.type = SWT.DefaultSelection;
                        handleSelectOrReselectItemValue(e);

                        handleQuit();
                        notifyListeners(SWT.DefaultSelection, e);
                        break;
                    }

                    case SWT.ESC: {
                        revertSelectedValue();
                        handleQuit();
                        break;
                    }
                    default:
                        break;
                }

                // Up/Down opens the list, or moves focus into a non-empty open list.
                if ((event.keyCode == SWT.ARROW_UP) || (event.keyCode == SWT.ARROW_DOWN)) {
                    if (isDropped()) {
                        assert locTree != null;
                        if (locTree.getItemCount() > 0) {
                            locTree.setFocus();
                        }
                    } else {
                        showSearchList(true);
                        locTree = fTree;
                        assert locTree != null;
                        fillSearchList(fEditorText.getText(), true);
                        // The tree's FocusOut listener is detached while focus returns to the
                        // text, so the popup just opened stays open.
                        locTree.removeListener(SWT.FocusOut, ftreeListener);
                        fEditorText.setFocus();
                        locTree.addListener(SWT.FocusOut, ftreeListener);
                    }
                }
                break;
            }

            case SWT.FocusIn: {
                handleFocus(SWT.FocusIn);
                break;
            }

            case SWT.MouseDown: {
                // Opening the list selects all text. The selection from before the click is
                // restored afterwards.
                Point selPoint = fEditorText.getSelection();
                if (event.button == 1) {
                    if (fComboBehaviorOpened) {
                        if (!isDropped()) {
                            Event e = new Event();
                            e.type = SWT.MouseDown;
                            handleBtnDownEvent(e);
                        }
                    }
                }
                fEditorText.setSelection(selPoint);
                break;
            }

            case SWT.FocusOut: {
                Shell activeShell = event.display.getActiveShell();
                // Focus moving into the popup shell is not a real focus loss.
                if ((fListShell != null) && (activeShell == fListShell)) {
                    return;
                }

                Control focusCtrl = event.display.getCursorControl();
                if (focusCtrl != null) {
                    // Focus moving to the button, or to the tree while a shell is active, keeps
                    // the list open.
                    if ((focusCtrl == fDropDownBtn)
                            || ((focusCtrl == locTree) && (activeShell != null))) {
                        return;
                    }
                }
                handleQuit();
                handleFocus(SWT.FocusOut);
                break;
            }

            case SWT.Modify: {
                // Modify events from a hidden text field are ignored.
                if (!fEditorText.isVisible()) {
                    return;
                }
                // Only edits made while the text has focus (that is, typing) open or refilter the
                // list.
                if (fEditorText.isFocusControl()) {

                    if (!isDropped()) {
                        int pos = fEditorText.getCaretPosition();
                        showSearchList(true);
                        locTree = fTree;
                        assert locTree != null;
                        fillSearchList(fEditorText.getText());
                        // The tree's FocusOut listener is detached while focus returns to the
                        // text. The caret position saved before opening is then restored.
                        locTree.removeListener(SWT.FocusOut, ftreeListener);
                        fEditorText.setFocus();
                        locTree.addListener(SWT.FocusOut, ftreeListener);
                        fEditorText.setSelection(pos);
                    } else {
                        assert locTree != null;
                        // The list is not refiltered while the user is moving around in the tree.
                        if (!locTree.isFocusControl()) {
                            fillSearchList(fEditorText.getText());
                        }
                    }

                }

                break;
            }

            case SWT.MouseWheel:
                if ((event.count == 0) || !isDropped()) {
                    return;
                }
                assert locTree != null;
                // A negative wheel count means scrolling down. Each notch moves the selection by
                // one row, and the text field does not scroll.
                String key = (event.count < 0) ? ITEM_DATA_KEY_DOWN : ITEM_DATA_KEY_UP;
                TreeItem[] items = locTree.getSelection();
                TreeItem nextItem = null;
                if (items.length > 0) {
                    Object objData = items[0].getData(key);
                    // A missing link, or a link to the Tree, means the selection is already at the
                    // end in that direction.
                    if ((objData != null) && (objData != locTree)) {
                        nextItem = getNextOrderedItem(items[0], key.equals(ITEM_DATA_KEY_UP));
                    }
                } else {
                    if (locTree.getItemCount() > 0) {
                        nextItem = locTree.getItem(0);
                    }
                }
                if (nextItem != null) {
                    locTree.setSelection(nextItem);
                }
                // The wheel event is consumed while the list is open, so the text field does not
                // handle it.
                event.doit = false;
                break;

            case SWT.Traverse: {
                switch (event.detail) {
                    case SWT.TRAVERSE_TAB_NEXT:
                    case SWT.TRAVERSE_TAB_PREVIOUS: {
                        // Tab closes the list and lets normal traversal go on.
                        handleQuit();
                        return;
                    }

                    case SWT.TRAVERSE_ESCAPE: {
                        // Escape is consumed only while the list is open, so an enclosing dialog
                        // does not also handle it.
                        if (isDropped()) {
                            event.doit = false;
                        }
                        break;
                    }

                    case SWT.TRAVERSE_ARROW_NEXT:
                    case SWT.TRAVERSE_ARROW_PREVIOUS:
                    // Return and arrow traversal are consumed so the keys reach the KeyDown
                    // handling.
                    case SWT.TRAVERSE_RETURN: {
                        event.doit = false;
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
        }
    }

    /**
     *  Revert selected value. 
     */
    private void revertSelectedValue() {
        setSilentText(fTextOnDropDown);
        fLastSelection = fTextOnDropDown;
    }

    /**
     * Get last selection and if custom value are not allowed then set it as text edit value.
     *   
     * @param allowEmptyValue allow text value empty
     * 
     * @return custom value
     */
    private String getLastSelectionAndSetAsText(boolean allowEmptyValue) {
        String textValue;
        // custom setting cases: custom value allowed or accepted empty text
        if (fAllowCustomValue || (allowEmptyValue && "".equals(fEditorText.getText()))) {
            textValue = fEditorText.getText();
            assert textValue != null;
            fLastSelection = textValue;
        } else {
            textValue = fLastSelection;
            setSilentText(textValue);
        }
        return textValue;
    }

    /**
     * Handles escape event.
     * 
     * @return {@code true} if value is changed, {@code false} otherwise.
     */
    protected boolean handleQuit() {
        //handle one quit-quit action
        if (isDropped()) {
            showSearchList(false);
            // Passing false means an emptied text reverts to the last selection, unless custom
            // values are allowed.
            String textValue = getLastSelectionAndSetAsText(false);
            // Listeners are notified when the text changed (ignoring case) since the list opened,
            // or when an item was explicitly picked. The second case makes re-picking the same
            // value notify again. The same Event is sent as Modify and then as Selection.
            if (valueIsSelected || !textValue.equalsIgnoreCase(fTextOnDropDown)) {
                Event e = new Event();
                e.text = textValue;
                e.doit = true;
                e.item = this;
                e.type = SWT.Modify;
                notifyListeners(SWT.Modify, e);
                e.type = SWT.Selection;
                notifyListeners(SWT.Selection, e);
                valueIsSelected = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Select a new item value, fire modify event and selection listener.
     * The method not change the list content.
     * 
     * @see #select(String);
     * @param selection New item value.
     */
    public void setSelection(String selection) {
        select(selection);
        // Listeners fire only when the new value differs, ignoring case, from the text present
        // when the list last opened.
        if (!fLastSelection.equalsIgnoreCase(fTextOnDropDown)) {
            Event e = new Event();
            e.text = fLastSelection;
            e.doit = true;
            e.item = this;
            e.type = SWT.Modify;
            notifyListeners(SWT.Modify, e);
            e.type = SWT.Selection;
            notifyListeners(SWT.Selection, e);
        }
    }

    /**
     * Select a new item value. The method not change the list content.
     * 
     * @param selection New item value.
     */
    public void select(String selection) {
        fLastSelection = selection;
        // Picking a value closes any open list. It does not fire events; setSelection does.
        if (isDropped()) {
            // Dispose of the tree list.
            showSearchList(false);
        }
        setSilentText(fLastSelection);
    }

    /**
     * Sets the application defined data associated with the children hierarchy.
     *
     * @param data Application data.
     */
    @Override
    public void setData(@Nullable Object data) {
        super.setData(data);
        if (!fEditorText.isDisposed()) {
            fEditorText.setData(data);
        }
        if (!fDropDownBtn.isDisposed()) {
            fDropDownBtn.setData(data);
        }
    }

    /**
     * Sets the application defined data associated with the children hierarchy.
     *
     * @param key Key
     * @param value Value
     */
    @Override
    public void setData(String key, @Nullable Object value) {
        super.setData(key, value);
        if (!fEditorText.isDisposed()) {
            fEditorText.setData(key, value);
        }
        if (!fDropDownBtn.isDisposed()) {
            fDropDownBtn.setData(key, value);
        }
        Tree locTree = fTree;
        if ((locTree != null) && !locTree.isDisposed()) {
            locTree.setData(key, value);
        }
    }

    /**
     * Sets the application defined tooltip text associated with the widget.
     * 
     * @param string Text.
     */
    @Override
    public void setToolTipText(@Nullable String string) {
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(fEditorText, string);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(fDropDownBtn, string);
    }

    /**
     * Calculates width of list.
     * 
     * @param item Navigation tree item.
     */
    void calculateListWidth(TreeItem item) {
        Rectangle rItem = item.getBounds();
        fMaxListWidth = Math.max(rItem.x + rItem.width, fMaxListWidth);
    }

    /**
     * Stores the text if its length in pixels is bigger than the length of the longest text.
     * 
     * @param text Text.
     */
    void calculateTextWidth(String text) {
        GC gc = new GC(fEditorText);
        // Widths are measured with the text field's font, not by character count.
        fMaxText = (gc.stringExtent(text).x > gc.stringExtent(fMaxText).x) ? text : fMaxText;
        gc.dispose();
    }

    /**
     * Recalculate drop down list width. Used when category is collapsed by user. 
     */
    void recomputeListWidth() {
        // Only children of expanded categories count toward the width. Collapsed children are
        // hidden.
        fMaxListWidth = 0;
        for (TreeItem treeItem : Objects.requireNonNull(fTree).getItems()) {
            if (treeItem.getExpanded()) {
                for (TreeItem subItem : treeItem.getItems()) {
                    calculateListWidth(subItem);
                }
            }
        }
    }

    /**
     * Returns the next item from the navigation tree of the selected item.
     * 
     * @param item Navigation tree item.
     * @param nextUpItem It is first item in list.
     * @return Next item.
     */
    @Nullable TreeItem getNextOrderedItem(TreeItem item, boolean nextUpItem) {
        // Takes the visible neighbour. Going up, the previous sibling is used unless that sibling
        // is expanded; then the up link leads to its last child. Going down, the next sibling is
        // used unless this item is expanded; then the down link leads to its first child. A down
        // link into the children of a collapsed item is rejected.
        TreeItem nextItem = null;
        Object objData = null;

        if (nextUpItem) {
            if (item.getData(DATA_KEY_SIB_UP) != null) {
                nextItem = (TreeItem) Objects.requireNonNull(item.getData(DATA_KEY_SIB_UP));
                if (nextItem.getExpanded()) {
                    nextItem = null;
                }
            }
            objData = item.getData(ITEM_DATA_KEY_UP);
            if ((nextItem == null) && (objData != null)) {
                // An up link to the Tree marks the first top-level row, so there is nothing above
                // it.
                nextItem = (objData == fTree) ? null : (TreeItem) objData;
            }
        } else {
            if (item.getData(DATA_KEY_SIB_DOWN) != null) {
                nextItem = (TreeItem) item.getData(DATA_KEY_SIB_DOWN);
                if (item.getExpanded()) {
                    nextItem = null;
                }
            }
            if ((nextItem == null) && (item.getData(ITEM_DATA_KEY_DOWN) != null)) {
                nextItem = (TreeItem) item.getData(ITEM_DATA_KEY_DOWN);
                // The down link of a collapsed category would step into hidden children, so it is
                // refused.
                if (!item.getExpanded() && (item.getItemCount() > 0)) {
                    nextItem = null;
                }
            }
        }
        return nextItem;
    }

    /**
     * Fills all items that match with a search value from all items or by category.
     * The matching value needs to contain the given searchText.
     * The search is case insensitive.
     * Sets the selection to first match.
     * 
     * 
     * @param searchText Item that match with search value.
     */
    void fillSearchList(String searchText) {
        // An empty search shows every item. A non-empty search shows only the items that contain
        // it.
        fillSearchList(searchText, searchText.isEmpty());
    }

    /**
     * Fills all items that match with a search value from all items or by category.
     * The matching value needs to contain the given searchText.
     * The search is case insensitive.
     * Sets the selection to first match.
     * 
     * 
     * @param searchText Item that match with search value.
     * @param showNotMatchingItems Show also items that not match with search value.
     */
    void fillSearchList(String searchText, boolean showNotMatchingItems) {
        if (fItemCategoriesMap.isEmpty()) {
            return;
        }

        // Items are stored in converted form, so the search text is converted the same way before
        // the case-insensitive compare.
        String searchTextUpCase = convertToItemsValue(searchText).toUpperCase();

        boolean foundMatch = false; //the first category match

        TreeItem foundTreeItem = null;
        int foundLine = 1;

        fMaxListWidth = 0;
        fDisplayLines = 0;
        final AtomicBoolean isFlatList = new AtomicBoolean(true);

        fItemOffsetX = 0;
        int maxImageWidth = 0;

        Tree locTree = fTree;
        assert locTree != null;
        locTree.removeAll();

        // Both predicates are false for an empty search text, so an empty search never marks a
        // match. The caller's showNotMatchingItems flag then decides whether rows are shown at
        // all.
        Predicate<String> containSearchText = txt -> txt.toUpperCase().contains(searchTextUpCase)
                && (searchTextUpCase.length() > 0);
        Predicate<String> equalSearchText = txt -> txt.equalsIgnoreCase(searchTextUpCase)
                && (searchTextUpCase.length() > 0);

        //Add 'default' category always to the fList.
        if (fItemCategoriesMap.containsKey(DEFAULT_CATEGORY)) {
            List<String> children = fItemCategoriesMap.getOrDefault(DEFAULT_CATEGORY, CollectionsUtils.emptyList());

            for (String childText : children) {
                assert childText != null;
                foundMatch = containSearchText.test(childText);
                if (!foundMatch && !showNotMatchingItems) {
                    continue;
                }

                TreeItem item = new TreeItem(locTree, SWT.NONE);
                item.setText(childText);

                maxImageWidth = Math.max(maxImageWidth, updateItemStatus(item));

                calculateListWidth(item);
                fDisplayLines += 1;

                // An exact case-insensitive match replaces an earlier match that only contains the
                // text. Example: for the search "ab", "abc" is taken first, then "AB" replaces it.
                // Once an exact match is held, later exact matches do not replace it.
                if (equalSearchText.test(childText) && (foundTreeItem != null)
                        && equalSearchText.negate().test(foundTreeItem.getText())) {
                    //select the first 'equalSearchText'
                    foundTreeItem = item;
                } else if (foundMatch && (foundTreeItem == null)) {
                    //first match is taken
                    foundTreeItem = item;
                }
            }
        }

        //Other than DEFAULT_CATEGORY categories
        if (CollectionsUtils.findAny(fItemCategoriesMap.keySet(), cat -> !DEFAULT_CATEGORY.equals(cat)) != null) {
            HashMap<String, TreeItem> categoryItems = new HashMap<>();
            String categoryText = DEFAULT_CATEGORY;
            TreeItem categoryItem = null;
            TreeItem childItem = null;

            // fItemCategoriesMap is a TreeMap, so categories appear sorted by name, after the
            // top-level items of the default category.
            for (Map.Entry<String, List<String>> entryIter : fItemCategoriesMap.entrySet()) {
                categoryText = entryIter.getKey();
                if (categoryText.equals(DEFAULT_CATEGORY)) {
                    continue;
                }

                List<String> children = entryIter.getValue();
                for (String childText : children) {
                    assert childText != null;

                    foundMatch = containSearchText.test(childText);
                    if (!foundMatch && !showNotMatchingItems) {
                        continue;
                    }

                    // Adding category (if any item is found in that category)
                    categoryItem = categoryItems.computeIfAbsent(categoryText, key -> {
                        TreeItem item = new TreeItem(locTree, SWT.NONE);
                        item.setBackground(fCategoryBkColor);
                        item.setForeground(fCategoryFgColor);
                        item.setFont(fCategoryFont);
                        item.setText(key);

                        calculateListWidth(item);
                        fDisplayLines += 1;
                        isFlatList.set(false);
                        return item;
                    });

                    childItem = new TreeItem(categoryItem, SWT.NONE);

                    maxImageWidth = Math.max(maxImageWidth, updateItemStatus(childItem));

                    childItem.setText(childText);

                    if (equalSearchText.test(childText) && (foundTreeItem != null)
                            && equalSearchText.negate().test(foundTreeItem.getText())) {
                        foundTreeItem = childItem;
                    } else {
                        if (foundMatch && (foundTreeItem == null)) {
                            foundTreeItem = childItem;
                        }
                    }

                    if (fExpandOnSearch) {
                        categoryItem.setExpanded(true);
                        // Each child of an auto-expanded category adds one display line. The
                        // category row itself was already counted when it was created.
                        fDisplayLines += 1;
                    }

                    calculateListWidth(childItem);
                }
            }

            // When only one category row is left, its children are rebuilt as flat top-level rows
            // and the category header is dropped. The selected match is found again by its label,
            // because the old TreeItem was disposed by removeAll.
            if ((locTree.getItemCount() == 1) && (categoryItem != null)) {
                String[] childLabels = Arrays.stream(categoryItem.getItems())
                        .map(TreeItem::getText)
                        .toArray(String[]::new);

                String foundItemLabelText = (foundTreeItem != null) ? foundTreeItem.getText() : null;
                locTree.removeAll();
                fDisplayLines = 0;
                isFlatList.set(true);
                foundTreeItem = null;
                fMaxListWidth = 0;

                for (String childTxt : childLabels) {
                    childItem = new TreeItem(locTree, SWT.NONE);
                    childItem.setText(childTxt);

                    maxImageWidth = Math.max(maxImageWidth, updateItemStatus(childItem));

                    calculateListWidth(childItem);
                    fDisplayLines += 1;
                    if ((foundTreeItem == null) && childTxt.equals(foundItemLabelText)) {
                        foundTreeItem = childItem;
                    }
                }
            }
        }

        // Keeps at least one row of height so the popup never collapses to zero height.
        if ((foundTreeItem == null) && (fDisplayLines == 0)) {
            fDisplayLines = 1;
        }

        // For flat lists, or when the tree is hidden, the left indent of the rows is measured.
        // Example: first row x 24 with a 16 px status image gives an offset of 8. The list width
        // then shrinks by 8, and listLayout shifts the tree left by that amount.
        if ((isFlatList.get() || (!isFlatList.get() && !fShowTree)) && (locTree.getItemCount() > 0)) {
            fItemOffsetX = locTree.getItem(0).getBounds().x;

            if (maxImageWidth != 0) {
                fItemOffsetX -= maxImageWidth;
            }

            fMaxListWidth -= fItemOffsetX;
        }

        final ScrollBar vscb = locTree.getVerticalBar();
        boolean doSelCorrection = false;
        if ((foundTreeItem != null) && !foundTreeItem.isDisposed()) {
            // not on Mac
            if (!OSDetect.isMac()) {
                locTree.setSelection(foundTreeItem);
            }

            //The 'correction' brigs the proposed value into middle of the view.
            //Moving the scroll up in search is more convenient for the user.
            if ((vscb != null) && !vscb.isDisposed() && (vscb.getMaximum() != 0)
                    && (locTree.getItemCount() > 1)) {
                // When the tree scrolls, the row count is taken from the scroll bar maximum rather
                // than from the counted lines.
                fDisplayLines = vscb.getMaximum() + 1;
                //Workaround.Wrong value get from scroll. Needs some idea about how to correct the value.
                if (OSDetect.isUnix()) {
                    // On Unix the value is capped at the item count.
                    fDisplayLines = (locTree.getItemCount() < vscb.getMaximum()) ? locTree.getItemCount()
                            : (vscb.getMaximum() + 1);

                }
                doSelCorrection = true;
            }
        }

        listLayout();

        // The scroll correction runs after listLayout, because row bounds are only final once the
        // tree has its size.
        if (doSelCorrection) {
            int itemH = locTree.getItemHeight();
            final TreeItem itemTop = locTree.getItem(new Point(0, itemH / 2));
            // Skipped when no row sits at the top or the row height is zero, to avoid dividing by
            // zero.
            if ((itemTop != null) && (itemH != 0)) {
                Rectangle rTop = itemTop.getBounds();
                assert foundTreeItem != null;
                Rectangle rRel = foundTreeItem.getBounds();
                // Scrolls so the proposed item sits near the middle of the visible rows instead of
                // at the edge. Example: itemH 20, top row at y 0, found item at y 200 and
                // fVisibleItemCount 12 give 200 / 20 - 6 = 4. The scroll selection then moves from
                // s to s + 4 + 1. Integer division drops any partial row.
                int correction = (rRel.y - rTop.y) / itemH - (fVisibleItemCount / 2);
                assert vscb != null;
                foundLine = vscb.getSelection();
                vscb.setSelection(foundLine + correction + 1);
            }

        }

        // The links are rebuilt after every fill, because removeAll discards the old rows and
        // their data.
        addTreeParseInfo(locTree);
    }

    /**
     * Shows/Hides search box drop down list.
     * 
     * @param drop {@code true} show drop down, {@code false} hide.
     */
    protected void showSearchList(boolean drop) {
        // Callers must check isDropped first. Opening an open list or closing a closed one breaks
        // this assertion.
        assert (drop != isDropped()) : "Listr already " + (drop ? "shown" : "hidden");
        if (drop) {
            // Any leftover hidden popup is disposed before a new one is built, so only one shell
            // and tree exist at a time.
            if (fListShell != null) {
                destroyDropDown();
            }
            createDropDown();

            // The Display filters watch clicks anywhere in the application, so a click outside the
            // combo closes the list. FocusIn is watched only under RAP. These filters are removed
            // whenever the list closes and when the combo is disposed.
            getDisplay().addFilter(SWT.MouseDown, fActionFilter);
            getDisplay().addFilter(SWT.Selection, fActionFilter);
            if (Rap.isActive()) {
                getDisplay().addFilter(SWT.FocusIn, fActionFilter);
            }
            // While the list is open, the text shows the converted value. fTextOnDropDown records
            // it so the list can revert on Escape and detect changes.
            String textValue = convertToItemsValue(fEditorText.getText());
            setSilentText(textValue);
            fTextOnDropDown = fEditorText.getText();
            fDropDownBtn.setAlignment(SWT.UP);
            fDropDownBtn.setSelection(true);
            fillSearchList(fTextOnDropDown, true);
            listLayout();
            assert fListShell != null;
            fListShell.setVisible(true);
        } else {
            // Get rid of the listeners added globally.
            getDisplay().removeFilter(SWT.MouseDown, fActionFilter);
            getDisplay().removeFilter(SWT.Selection, fActionFilter);
            getDisplay().removeFilter(SWT.FocusIn, fActionFilter);

            fDropDownBtn.setAlignment(SWT.DOWN);
            fDropDownBtn.setSelection(false);
            // On close, the text and the stored selections go back to item values through the
            // converter.
            String textValue = resolveConvertedItemsValue(fEditorText.getText());
            setSilentText(textValue);
            fLastSelection = resolveConvertedItemsValue(fLastSelection);
            fTextOnDropDown = resolveConvertedItemsValue(fTextOnDropDown);
            if (Rap.isActive()) {
                // Under RAP the parent shell is activated again after the popup closes.
                getShell().forceActive();
            }
            destroyDropDown();
        }
    }

    /**
     * Informs if the list is dropped or not.
     * 
     * @return list state.
     */
    protected boolean isDropped() {
        Shell locListShell = fListShell;
        //a visible shell exist
        if ((locListShell != null) && !locListShell.isDisposed() && locListShell.isVisible()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the layout of the pop up list.
     */
    void listLayout() {
        Tree locTree = fTree;
        assert locTree != null;

        int itemHeight = locTree.getItemHeight();
        int lines = Math.min(fVisibleItemCount, fDisplayLines);
        // The height is capped at fVisibleItemCount rows, plus two pixels for the borders.
        // Example: item height 18, 30 display lines and 12 visible rows give 18 * 12 + 2 = 218.
        int listitemHeight = itemHeight * lines + 2;
        Point listSize = locTree.computeSize(fMaxListWidth, listitemHeight, true);
        listSize.y = listitemHeight;

        // The popup is never narrower than the combo itself.
        int listWidth = Math.max(fMaxListWidth, listSize.x);

        Point comboSize = getSize();
        if (listWidth < comboSize.x) {
            listWidth = comboSize.x;
        }

        //1-pix. border per side .Width must contains the items space at left
        locTree.setBounds(1 - fItemOffsetX, 1, listWidth + fItemOffsetX, listSize.y - 1);

        Display display = getDisplay();
        // the list is shown above the combo if there is not enough place below
        Rectangle parentRect = display.map(getParent(), null, getBounds());
        int x = parentRect.x;
        int y = parentRect.y + comboSize.y;
        int width = listWidth + 2; // 2 width borders, left and right
        int height = listSize.y + 1; // 1 height border, just the bottom

        Rectangle displayRect = getMonitor().getClientArea();
        // If the popup would pass the bottom of the monitor client area, it is placed above the
        // combo. Its bottom edge then touches the combo top.
        if (y + height > displayRect.y + displayRect.height) {
            y = parentRect.y - height;
        }

        assert fListShell != null;
        fListShell.setBounds(x, y, width, height);
    }

    /**
     * Updates the layout of the combo.
     */
    void comboLayout() {
        Rectangle rect = getClientArea();
        int width = rect.width;
        int height = rect.height;

        // The button width is computed for the full client height, then computed again at that
        // size.
        Point downSize = fDropDownBtn.computeSize(SWT.DEFAULT, height, false);
        downSize = fDropDownBtn.computeSize(downSize.x, downSize.y, false);

        // The text takes all width left of the button.
        fEditorText.setBounds(0, 0, width - downSize.x, height);
        fDropDownBtn.setBounds(width - downSize.x, 0, downSize.x, downSize.y);
    }

    /**
     * Stores the up/down and sibling navigation links into the data of the tree items.
     * 
     * @param parent Category node.
     * @return Last child node.
     */
    @Nullable Widget addTreeParseInfo(Widget parent) {
        TreeItem[] items = null;
        // Links the rows in display order for wheel navigation. Sibling keys join neighbours on
        // the same level. Up/down keys join a row to the row drawn just above or below it when
        // every category is expanded. The first row at a level points up to its parent, so the
        // first top-level row points up to the Tree itself. Because of that, callers treat a link
        // to fTree as "no previous item".
        if (parent == fTree) {
            items = fTree.getItems();
        } else {
            items = ((TreeItem) parent).getItems();
        }
        Widget lastItem = parent, lastSibChild = null, lastSib = null;

        for (TreeItem item : items) {
            if (lastSib != null) {
                lastSib.setData(DATA_KEY_SIB_DOWN, item);
                item.setData(DATA_KEY_SIB_UP, lastSib);
            }
            if (lastSibChild != null) {
                lastSibChild.setData(ITEM_DATA_KEY_DOWN, item);
                item.setData(ITEM_DATA_KEY_UP, lastSibChild);
            } else {
                lastItem.setData(ITEM_DATA_KEY_DOWN, item);
                item.setData(ITEM_DATA_KEY_UP, lastItem);
            }
            // Returns the last child of the item, or null when it has none. The next sibling's up
            // link then targets that child, and that child's down link targets the next sibling.
            lastSibChild = addTreeParseInfo(item);
            lastItem = item;
            lastSib = item;
        }
        return lastSib;
    }

    /**
     * Returns the preferred size.
     * 
     * @param wHint Width hint.
     * @param hHint Height hint.
     * @param changed Flag for recompute size.
     * @return Preffered bounds.
     */
    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        checkWidget();
        int width = 0;
        int height = 0;
        Point textSize = fEditorText.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        Point downSize = fDropDownBtn.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        int borderWidth = getBorderWidth();

        GC gc = new GC(fEditorText);
        try {
            // take the longest possible text; according to the font change effects, it could take more space than fMaxText
            height = Math.max(textSize.y, downSize.y);
            // The preferred width is the widest item, plus the text field's own padding (its
            // preferred width minus its current text width), plus the button. Example: widest item
            // 120, preferred 50 with text 40, button 16 gives 120 + 10 + 16 = 146, before adding
            // the borders.
            width = gc.textExtent(fMaxText).x + (textSize.x - gc.textExtent(fEditorText.getText()).x) + downSize.x;
            if (Rap.isActive()) {
                // Under RAP one "m" of extra width is added.
                width += gc.textExtent("m").x; // one char of extra space
            }

        } finally {
            gc.dispose();
        }

        if (wHint != SWT.DEFAULT) {
            width = wHint;
        }
        if (hHint != SWT.DEFAULT) {
            height = hHint;
        }
        return new Point(width + (2 * borderWidth), height + (2 * borderWidth));
    }

    /**
     * @param newDisplayLnNo New display lines number.
     */
    public void setDisplayLinesNumber(int newDisplayLnNo) {
        // Zero or negative counts raise SWT.ERROR_INVALID_ARGUMENT.
        if (newDisplayLnNo <= 0) {
            SWT.error(SWT.ERROR_INVALID_ARGUMENT);
        }
        Tree locTree = fTree;
        int itemH = (locTree == null) ? 0 : locTree.getItemHeight();
        //define 8 as maximum size for unparsed tree.
        int maxLine = (itemH == 0) ? 8 : (getMonitor().getClientArea().height / itemH);

        fDisplayLines = Math.min(newDisplayLnNo, maxLine);
    }

    /**
     * Sets the edit text without notifying the text modify handling.
     * 
     * @param string Text.
     */
    protected void setSilentText(String string) {
        if (fEditorText.isDisposed()) {
            return;
        }
        // The text listener is detached while the text is set, so programmatic changes do not open
        // or refilter the drop-down.
        fEditorText.removeListener(SWT.Modify, ftextEventListener);
        fEditorText.setText(string);
        fEditorText.addListener(SWT.Modify, ftextEventListener);
    }

    /**
     * Sets the contents of the read-only text field.
     * If the value does not exists in items list and if custom value are not allowed, the text not be changed.  
     * 
     * @param string Text.
     */
    public void setText(String string) {
        checkWidget();
        String convertedValue = convertToItemsValue(string);
        // The text is shown only if it is empty, is a known item after conversion, or custom
        // values are allowed. The last selection is updated in every case.
        boolean selectionCondition = string.equals("") || fListItems.contains(convertedValue);
        selectionCondition = selectionCondition || fAllowCustomValue;
        if (selectionCondition) {
            setSilentText(string);
        }
        fLastSelection = convertedValue;
    }

    /**
     * Gets contents of the read-only text field.
     */
    public String getText() {
        checkWidget();
        return resolveConvertedItemsValue(fEditorText.getText());
    }

    /**
     * Sets visible item.
     * 
     * @param visible {@code true} control will be visible; {@code false} it will be invisible.
     */
    @Override
    public void setVisible(boolean visible) {
        checkWidget();
        super.setVisible(visible);
    }

    /**
     * Sets focus to back {@code Text} widget.
     * 
     * @return state.
     */
    @Override
    public boolean setFocus() {
        checkWidget();
        return fEditorText.setFocus();
    }

    /**
     * Allows users to edit the content in the text section.
     * 
     * @param editable State.
     */
    public void setEditable(boolean editable) {
        checkWidget();
        fEditorText.setEditable(editable);
    }

    /**
     * Getter for editable state.
     * 
     * @return Editable state.
     */
    public boolean getEditable() {
        checkWidget();
        return fEditorText.getEditable();
    }

    /**
     * Sets the enabled state of the combo.
     * 
     * @param enabled New state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        checkWidget();
        super.setEnabled(enabled);

        Tree locTree = fTree;
        if ((locTree != null) && !locTree.isDisposed()) {
            locTree.setVisible(enabled);
        }
        if (!fEditorText.isDisposed()) {
            fEditorText.setEnabled(enabled);
        }
        if (!fDropDownBtn.isDisposed()) {
            fDropDownBtn.setEnabled(enabled);
        }
    }

    /**
     * Clears the content of the table and text box.
     */
    public void removeAll() {
        checkWidget();
        if (isDropped()) {
            showSearchList(false);
        }
        setSilentText("");
        fLastSelection = "";
        fListItems.clear();
        fItemCategoriesMap.clear();
        if (fTree != null) {
            fTree.removeAll();
        }
        fItemsToolTips.clear();
    }

    /**
     * Removes an item.
     * 
     * @param item Item to be removed.
     */
    public void remove(String item) {
        checkWidget();
        if (isDropped()) {
            showSearchList(false);
        }
        setSilentText("");
        fLastSelection = "";

        String convertedItem = convertToItemsValue(item);
        fListItems.remove(convertedItem);

        String cat = (fClassifier != null) ? fClassifier.getCategory(item) : InstantSearchList.DEFAULT_CATEGORY;
        if (UtilsText.isEmpty(cat)) {
            cat = InstantSearchList.DEFAULT_CATEGORY;
        }
        // Throws NullPointerException if the item's category has no list, for example an item that
        // was never added.
        Objects.requireNonNull(fItemCategoriesMap.get(cat)).remove(convertedItem);
        fItemsToolTips.remove(convertedItem);
    }

    /**
     * Sets all the new items.
     * 
     * @param items New items.
     */
    public void setItems(String[] items) {
        // The open state and the last selection are kept across the reload. The list reopens with
        // all items after the new items are in.
        boolean dropDown = isDropped();
        String lastValue = fLastSelection;
        removeAll();
        addRange(items);
        setText(lastValue);
        if (dropDown && !this.isDisposed()) {
            showSearchList(true);
            fillSearchList(fLastSelection, true);
        }
    }

    /**
     * Checks if this control has the keyboard focus.
     * 
     * @return {@code true} if this control has the keyboard focus.
     */
    @Override
    public boolean isFocusControl() {
        checkWidget();
        return (fEditorText.isFocusControl() || fDropDownBtn.isFocusControl())
                || ((fTree != null) && fTree.isFocusControl()) || super.isFocusControl();
    }

    /**
     * Getter for items classifier.
     * 
     * @return Classifier.
     */
    public @Nullable IClassifier getClassifier() {
        return fClassifier;
    }

    /**
     * Defines an custom classifier for items.
     * 
     * @param customClassifier Custom classifier.
     */
    public void setClassifier(@Nullable IClassifier customClassifier) {
        fItemCategoriesMap.clear();
        if (isDropped()) {
            showSearchList(false);
        }
        fClassifier = customClassifier;
        //Filling the classifier; addItem adds the items to the list again
        ArrayList<String> items = new ArrayList<>(fListItems);
        fListItems.clear();
        for (String item : items) {
            addItem(resolveConvertedItemsValue(item));
        }
    }

    /**
     * Causes the entire bounds of the receiver to be marked
     * as needing to be redrawn.  The next time a paint request
     * is processed.
     */
    @Override
    public void redraw() {
        super.redraw();
        fEditorText.redraw();
        fDropDownBtn.redraw();
        // The tree is redrawn only while the popup shell is visible.
        if ((fListShell != null) && fListShell.getShell().isVisible()) {
            Objects.requireNonNull(fTree).redraw();
        }
    }

    /**
     * Causes the rectangular area of the receiver specified by
     * the arguments to be marked as needing to be redrawn.
     * The next time a paint request is processed.
     * All children that intersect the rectangular area
     * are also redrawn.
     *
     * @param x the x coordinate of the area to draw
     * @param y the y coordinate of the area to draw
     * @param width the width of the area to draw
     * @param height the height of the area to draw
     * @param all ignored, children are always redrawn
     */
    @Override
    public void redraw(int x, int y, int width, int height, boolean all) {
        // Children are always redrawn, whatever the caller passes for all.
        super.redraw(x, y, width, height, true);
    }

    /**
     * Getter for category color.
     * 
     * @return Category color.
     */
    public @Nullable Color getCategoryBkColor() {
        return fCategoryBkColor;
    }

    /**
     * Setter for category color.
     * 
     * @param categoryBkColor Category color.
     */
    public void setCategoryBkColor(@Nullable Color categoryBkColor) {
        fCategoryBkColor = categoryBkColor;
    }

    /**
     * Getter for category text color.
     * 
     * @return Color.
     */
    public @Nullable Color getCategoryFgColor() {
        return fCategoryFgColor;
    }

    /**
     * Setter for category text color.
     * 
     * @param categoryFgColor Category new color.
     */
    public void setCategoryFgColor(@Nullable Color categoryFgColor) {
        fCategoryFgColor = categoryFgColor;
    }

    /**
     * Getter for category font.
     * 
     * @return Category font.
     */
    public @Nullable Font getCategoryFont() {
        return fCategoryFont;
    }

    /**
     * Setter for category font.
     * 
     * @param categoryFont Category font.
     */
    public void setCategoryFont(@Nullable Font categoryFont) {
        fCategoryFont = categoryFont;
    }

    /**
     * Shows/hides tree for categorized items.
     * 
     * @param show Show status. False to hide tree; otherwise show tree.
     */
    public void setShowTree(boolean show) {
        fShowTree = show;
    }

    /**
     * Sets the automatic expanding state of category items.
     * 
     * @param expand Expand status. True if items will be expanded on search; otherwise collapsed. 
     */
    public void setExpandOnSearch(boolean expand) {
        fExpandOnSearch = expand;
    }

    /**
     * Correct combo behavior.
     * See Windows combo behavior. If list drop down, no focus event is gain by main edit text.
     * Unfocused event combo, must to be correctly managed.
     * 
     * @param comboBehavior Stores false if ignore comboBehavior; otherwise stores true. 
     */
    public void setComboBehavior(boolean comboBehavior) {
        this.fComboBehaviorOpened = comboBehavior;
    }

    /**
     * Informs if is combo behavior or not.
     * 
     * @return State.
     */
    public boolean isComboBehavior() {
        return fComboBehaviorOpened;
    }

    /**
     * Set the new background color.
     * 
     * @param color New background user color.
     */
    @Override
    public void setBackground(@Nullable Color color) {
        super.setBackground(color);
        fEditorText.setBackground(color);
    }

    /**
     * Set text foreground color.
     * 
     * @param color New foreground color color.
     */
    @Override
    public void setForeground(@Nullable Color color) {
        super.setForeground(color);
        fEditorText.setForeground(color);
    }

    /**
     * Set the item text tooltip.
     * 
     * @param item Item text.
     * @param toopTip Tooltip text.
     */
    public void addItemToolTip(String item, @Nullable String toopTip) {
        item = convertToItemsValue(item);
        fItemsToolTips.put(item, toopTip);
    }

    /**
     * Show the tooltip related to the item text. If tooltip is not found, then no tooltip will be shown.
     * 
     * @param item The item text.
     */
    void setItemToopTip(String item) {
        // Tooltips are keyed by converted item text. An unknown item gives a null hint, which
        // shows no tooltip.
        String hint = fItemsToolTips.get(item);
        if (Rap.isActive()) {
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(this, hint);
        } else {
            assert fTree != null : "Item tooltip down NOT created!";
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(fTree, hint);
        }
    }

    /**
     * Update item image.
     * 
     * @param item New item.
     * @return item image width.
     */
    private int updateItemStatus(TreeItem item) {
        IStatusProvider locStatusIconItemProvider = fStatusItemProvider;

        Image img = null;
        if (locStatusIconItemProvider != null) {
            String itemText = item.getText();
            assert itemText != null;
            // The status provider receives the item value before conversion, while the row shows
            // converted text.
            itemText = resolveConvertedItemsValue(itemText);
            img = locStatusIconItemProvider.getItemImage(itemText);
            item.setImage(img);
            item.setForeground(locStatusIconItemProvider.getItemForeground(itemText));
        }
        // The image width is returned so the fill can widen the left indent by the widest status
        // image.
        return img != null ? img.getBounds().width : 0;
    }

    /**
     * New value are allowed in edit box if not already exist items match.
     * 
     * @param allowCustomValue custom value allowance
     */
    public void setAllowCustomValue(boolean allowCustomValue) {
        fAllowCustomValue = allowCustomValue;
    }

    /**
     * Informs if a custom value can be writter in edit box.
     * 
     * @return allowCustomValue custom value allowance
     */
    public boolean isAllowCustomValue() {
        return fAllowCustomValue;
    }

    /**
     * Handling focus events IN / OUT specific to search list and sends common kit events - focus listeners. 
     * @param type IN / OUT value.
     */
    void handleFocus(int type) {
        Event e = new Event();
        e.widget = this;

        switch (type) {
            case SWT.FocusIn: {
                if (fEditorText.isDisposed() || fDropDownBtn.isDisposed()) {
                    return;
                }
                // FocusIn can arrive from the text, the button and the composite. The flag makes
                // sure listeners hear it only once until focus is really lost.
                if (hasFocus) {
                    return;
                }
                if (getEditable()) {
                    fEditorText.selectAll();
                }
                hasFocus = true;
                notifyListeners(SWT.FocusIn, e);
                break;
            }

            case SWT.FocusOut: {
                // Repeated FocusOut events are dropped until focus has come back.
                if (!hasFocus) {
                    //control has already lost focus
                    return;
                }
                // Losing focus commits the text. A value that is not allowed reverts to the last
                // selection.
                getLastSelectionAndSetAsText(false);
                hasFocus = false;
                notifyListeners(SWT.FocusOut, e);
                break;
            }
            default:
                assert false : "Not supported handling event type:" + type;

        }
    }

    /**
     * Get text selection from value exist in editor text.
     * 
     * @return text selection range
     */
    public Point getSelection() {
        return fEditorText.getSelection();
    }

    /**
     * Cuts the selected text of the editor text into the clipboard.
     */
    public void cut() {
        try {
            Method m;
            // The method is looked up by reflection, so platforms whose Text lacks it reach the
            // NoSuchMethodException branch.
            m = fEditorText.getClass()
                    .getMethod("cut", new Class[] {
                    });
            m.invoke(fEditorText);
        } catch (NoSuchMethodException e) {
            assert false; // cut is not supported in RAP
        } catch (Exception e) {
            LOGGER.log(Level.CONFIG, e.getMessage(), e);
            assert false;
        }
    }

    /**
     * Copies the selected text of the editor text into the clipboard.
     */
    public void copy() {
        try {
            Method m;
            m = fEditorText.getClass()
                    .getMethod("copy", new Class[] {
                    });
            m.invoke(fEditorText);
        } catch (NoSuchMethodException e) {
            assert false; // copy is not supported in RAP
        } catch (Exception e) {
            LOGGER.log(Level.CONFIG, e.getMessage(), e);
            assert false;
        }
    }

    /**
     * Pastes the clipboard content into the editor text.
     */
    public void paste() {
        try {
            Method m;
            m = fEditorText.getClass()
                    .getMethod("paste", new Class[] {
                    });
            m.invoke(fEditorText);
        } catch (NoSuchMethodException e) {
            assert false; // paste is not supported in RAP
        } catch (Exception e) {
            LOGGER.log(Level.CONFIG, e.getMessage(), e);
            assert false;
        }
    }

    /**
     * Set the menu of the editor text.
     */
    public void setMenu(@Nullable Menu menu) {
        fEditorText.setMenu(menu);
    }

    /**
     * Set text selection range.
     * 
     * @param selection range
     */
    public void setSelection(Point selection) {
        fEditorText.setSelection(selection);
    }

    /**
     * Adds a listener notified when an item value is selected or reselected.
     * 
     * @param listener listener.
     */
    public void addReselectItemValueListener(Listener listener) {
        assert listener != null;
        fReselectItemValueListeners.addElement(listener);
    }

    /**
     * Removes a listener notified when an item value is selected or reselected.
     * 
     * @param listener listener.
     */
    public void removeReselectItemValueListener(Listener listener) {
        assert listener != null;
        fReselectItemValueListeners.removeElement(listener);
    }

    /**
     * Notifies the reselect item value listeners about the selected value.
     * 
     * @param event event.
     */
    private void handleSelectOrReselectItemValue(Event event) {
        if (event.widget == null) {
            event.widget = this;
        }
        // Passing true lets an emptied text commit as an empty selection. The reselect listeners
        // get the value before conversion.
        event.text = resolveConvertedItemsValue(getLastSelectionAndSetAsText(true));
        for (Listener listener : fReselectItemValueListeners) {
            listener.handleEvent(event);
        }
        // Makes the next handleQuit fire Modify/Selection even when the picked value equals the
        // text present at drop-down.
        valueIsSelected = true;
    }

    /**
     * Allows to call notifyListeners even if the combo is disposed.
     * 
     * @param eventType Event type to be notified.
     * @param event Event content.
     */
    @Override
    public void notifyListeners(int eventType, @Nullable Event event) {
        // Listeners are not notified after the combo is disposed, so handlers that dispose it
        // cannot trigger further events.
        if (isDisposed()) {
            return;
        }
        super.notifyListeners(eventType, event);
    }

    /**
     * Set and interface to convert item value or translate item value text. 
     * 
     * @param converter converter
     */
    public void setItemListConverter(@Nullable IItemValueToDropDownTextConverter converter) {
        fItemValueConverter = converter;
    }

    /**
     * Converts an item value into the text shown in the drop down. 
     * 
     * @param selection selection value
     * @return converted select value
     */
    protected String convertToItemsValue(String selection) {
        IItemValueToDropDownTextConverter locItemValueConverter = fItemValueConverter;
        return locItemValueConverter == null ? selection : locItemValueConverter.convertItemValueToText(selection);
    }

    /**
     * Resolve to string value from converter to selection value. 
     * @param convertedValue converted/translated value to be resolved
     * @return resolved value
     */
    protected String resolveConvertedItemsValue(String convertedValue) {
        IItemValueToDropDownTextConverter locItemValueConverter = fItemValueConverter;
        return locItemValueConverter == null ? convertedValue
                : locItemValueConverter.resolveTextInToItemValue(convertedValue);
    }

    /**
     * @return list children including list shell.
     */
    public Control[] getChildrenWithDropDown() {
        Control[] children = getChildren();
        if (isDropped()) {
            int oldLength = children.length;
            // The popup shell is appended only while it is shown.
            children = Arrays.copyOf(children, oldLength + 1);
            children[oldLength] = Objects.requireNonNull(fListShell);
        }
        return Objects.requireNonNull(children);
    }

    /**
     * Get the tree object behind the drop down.
     * @return {@link Tree} that represents list.
     */
    protected @Nullable Tree getTree() {
        return fTree;
    }

    /**
     * Permits the browsing in list by button not only arrows keys. 
     */
    public void open() {
        // Helper method to implement traversal mechanism for system
        // browse button.
        if (!isDropped()) {
            Event event = new Event();
            event.type = SWT.MouseDown;
            handleBtnDownEvent(event);
        }
    }

    /**
     * Set font for editbox component & list box.
     * @param font Font to set.
     */
    @Override
    public void setFont(@Nullable Font font) {
        super.setFont(font);

        fEditorText.setFont(font);

        Tree locTree = fTree;
        if ((locTree != null) && !locTree.isDisposed()) {
            locTree.setFont(font);
        }
    }

    /**
     * Get SWT text box.
     * 
     * @return text box component
     */
    public Text getTextBox() {
        return fEditorText;
    }

    /**
     * Set the message shown in the text box.
     * 
     * @param mesage Message to display when text is empty 
     */
    public void setMessage(String mesage) {
        fEditorText.setMessage(mesage);
    }

    /**
     * Set the item stauts provider (maker icon before item name).
     * 
     * @param statusIconItemProvider The status provider.
     */
    public void setStatusItemProvider(@Nullable IStatusProvider statusIconItemProvider) {
        this.fStatusItemProvider = statusIconItemProvider;
    }

    /**
     * Marks the given items as erroneous: the list shows the image before each of them. Replaces the item status
     * provider.
     * 
     * @param errorItems values of the erroneous items
     * @param errorImage image shown before the erroneous items
     */
    public void setErrorItems(Set<String> errorItems, @Nullable Image errorImage) {
        setStatusItemProvider(itemValue -> errorItems.contains(itemValue) ? errorImage : null);
    }

    /**
     * Gets the index of the selected item.
     * 
     * @return index of the selected item among the items, or -1 if no item is selected
     */
    public int getSelectionIndex() {
        checkWidget();
        return fListItems.indexOf(isDropped() ? fLastSelection : convertToItemsValue(fLastSelection));
    }

    /**
     * Provider for list item status.
     * Stored by image started from list item left position.
     * Stored by color used by related item to set.
     */
    public interface IStatusProvider {

        /**
         * Set image status.
         * 
         * @param itemValue The tree item value.
         * @return Image related to tree item.
         */
        @Nullable Image getItemImage(String itemValue);

        /**
         * Set color of list item.
         * 
         * @param itemValue The tree item value.
         * @return Color related to tree item.
         */
        default @Nullable Color getItemForeground(String itemValue) {
            return null;
        }
    }
}
