/*
 * Shows a project's global variables in a checkbox tree, grouped under file-path keys, and
 * collects the variables the user leaves checked. The constructor copies the full map and seeds
 * `selection` from the current variables; `createDialogArea` builds a path toggle, a filter field,
 * the tree and four buttons. `input` is the map the tree currently shows: either the full map or a
 * filtered copy made by `modifyListener`. Two check listeners cooperate: `checkStateListener`
 * fixes parent and child marks and the OK button, and `checkStateChangedListener` keeps
 * `selection` in step. `close` saves the expanded files to project preferences and the toggle to
 * the plugin preference store.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.view;

import com.ralvelor.s32ds.debug.ide.global.variables.Activator;
import com.ralvelor.s32ds.debug.ide.global.variables.S32GlobalVariablesMessages;
import com.ralvelor.s32ds.debug.ide.global.variables.actions.AddGlobalVariableAction;
import com.ralvelor.s32ds.debug.ide.global.variables.model.GlobalVariableModel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.widgets.WidgetFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Dialog window for view of all Global Variables, which was created in project
 * 
 * Contains {@link CheckboxTreeViewer} with all variables. Parent elements are
 * file names, children are variables in this file
 */
public class AddGlobalVariableDialog extends Dialog {

    /**
     * A `platform:` URL; if building either URL throws `MalformedURLException`, the constructor
     * leaves both images null and the label provider falls back to default images.
     */
    private static final String FILE_IMAGE_URL = "platform:/plugin/org.eclipse.cdt.ui/icons/obj16/c_file_obj.gif"; //$NON-NLS-1$

    private static final String VARIABLE_IMAGE_URL = "platform:/plugin/org.eclipse.debug.ui/icons/full/eview16/variable_view.png"; //$NON-NLS-1$

    /**
     * Key in the plugin preference store; it is read in the constructor and written only when
     * `close` succeeds.
     */
    private static final String SHOW_PATH_WITH_FILE_NAME = "GlobalVariablesAddVariableDialog_Show_path_with_file_name"; //$NON-NLS-1$

    /**
     * Name of the project-scope preference node that holds the list of expanded file keys.
     */
    private static final String TREE_EXPAND_STATE_PROJECT_SCOPE_ID = AddGlobalVariableAction.ACTION_ID
            + ".expand.state"; //$NON-NLS-1$

    /**
     * Prefix of the numbered keys inside that node: element n is stored under this prefix followed
     * by n, counting from 0 with no gaps.
     */
    private static final String TREE_EXPAND_STATE_PROJECT_SCOPE_ELEMENT_ID = AddGlobalVariableDialog.TREE_EXPAND_STATE_PROJECT_SCOPE_ID + "_"; //$NON-NLS-1$
    /**
     * Map which contains all current variables, which are in project. Key in map
     * is file name, Value - list of variables
     */
    private Map<String, SortedSet<GlobalVariableModel>> path2globalVariables;
    /**
     * Temporary input, used in filtering
     */
    private Map<String, SortedSet<GlobalVariableModel>> input;
    /**
     * Tree viewer with Checkbox
     */
    private CheckboxTreeViewer treeViewer;
    /**
     * New variables, that user selected for adding
     */
    private List<GlobalVariableModel> selection;
    /**
     * Icon for files in {@link TreeViewer}
     */
    private Image fileImage;
    /**
     * Icon for variables in {@link TreeViewer}
     */
    private Image variableImage;
    /**
     * If <code>true</code>, we show file name with path, otherwise only file name is
     * visible
     */
    private boolean showPathCondition;

    /**
     * May be null; then the expand state is neither restored in `createDialogArea` nor saved in
     * `close`.
     */
    private final ProjectScope projectScope;
    /**
     * Public constructor for this window
     * 
     * @param parentShell
     * @param input            All variables, which are in project
     * @param currentSelection Variables that are already added into included dataset
     * @param pScope           Project scope used to store the tree expand state, may be <code>null</code>
     */
    public AddGlobalVariableDialog(final Shell parentShell, final Map<String, SortedSet<GlobalVariableModel>> input,
            final List<GlobalVariableModel> currentSelection, final ProjectScope pScope) {
        super(parentShell);
        // Copying into a `TreeMap` lists files in key order and keeps filtering from touching the
        // caller's map; the per-file sets are the caller's own objects.
        this.path2globalVariables = new TreeMap<>(input);
        this.selection = new ArrayList<>();
        // Seeding with the current variables makes them appear checked, because the check state
        // provider answers from this list.
        this.selection.addAll(currentSelection);
        this.projectScope = pScope;
        
        // The toggle state survives between dialog openings through the plugin preference store.
        this.showPathCondition = Activator.getInstance().getPreferenceStore().getBoolean(SHOW_PATH_WITH_FILE_NAME);
        try {
            this.fileImage = ImageDescriptor
                    .createFromURL(new URL(AddGlobalVariableDialog.FILE_IMAGE_URL))
                    .createImage();
            this.variableImage = ImageDescriptor
                    .createFromURL(new URL(AddGlobalVariableDialog.VARIABLE_IMAGE_URL))
                    .createImage();
        } catch (MalformedURLException e) {
            this.fileImage = null;
            this.variableImage = null;
            Activator.getInstance().logError(e.getMessage());
        }
    }

    @Override
    protected void configureShell(final Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(S32GlobalVariablesMessages.AddGlobalVariableDialog_Title);
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        /*
         * Composite for filter
         */
        final Composite howToShowPath = new Composite(composite, SWT.BORDER);
        howToShowPath.setLayout(new GridLayout(2, false));
        howToShowPath.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        
        // Toggle button: when it is pressed, file labels show the full path; when it is released,
        // they show only the last segment.
        final Button showPath = new Button(howToShowPath, SWT.TOGGLE);
        showPath.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                AddGlobalVariableDialog.this.showPathCondition = showPath.getSelection();
                // `refresh` makes the label provider recompute file labels. It also asks the check
                // state provider again, which reports every file as unchecked, so parent marks
                // must be rebuilt on the next line.
                AddGlobalVariableDialog.this.treeViewer.refresh();
                AddGlobalVariableDialog.this.checkInitStateForParent();
            }
        });
        showPath.setImage(Activator.addPathToNameImage);
        showPath.setToolTipText(S32GlobalVariablesMessages.AddGlobalVariableDialog_Path_tooltip);
        showPath.setSelection(this.showPathCondition);
        final Text text = new Text(howToShowPath, SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Filtering runs on every edit of the text, including edits that empty it.
        text.addModifyListener((e) -> modifyListener(text));
        
        /*
         * Tree with all variables
         */
        final Composite treeviewcomposite = new Composite(composite, SWT.BORDER);
        treeviewcomposite.setLayout(new GridLayout(1, false));
        treeviewcomposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final ScrolledComposite scrolledComposite = new ScrolledComposite(treeviewcomposite,
                SWT.H_SCROLL | SWT.V_SCROLL);
        scrolledComposite.setLayout(new GridLayout(1, false));
        scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        scrolledComposite.setExpandVertical(true);
        scrolledComposite.setExpandHorizontal(true);
        this.treeViewer = new CheckboxTreeViewer(scrolledComposite);
        this.treeViewer.setContentProvider(new GlobalVariablesTreeContentProvider());
        this.treeViewer.setLabelProvider(new GlobalVariablesTreeLabelProvider());
        // The provider marks variables from `selection` and never marks files. For that reason
        // `checkInitStateForParent` must follow every `setInput` or `refresh`.
        this.treeViewer.setCheckStateProvider(new GlobalVariablesTreeCheckStateProvider());
        // Registered before `checkStateChangedListener`, so the tree's marks are fixed before
        // `selection` changes; the button-state listener added in `createButtonsLogic` comes last
        // and sees the updated `selection`.
        this.treeViewer.addCheckStateListener(this::checkStateListener);
        // `input` must be set before `setInput`, because the content provider reads children from
        // `input`, not from the viewer input.
        this.input = this.path2globalVariables;
        this.treeViewer.setInput(this.path2globalVariables);
        this.treeViewer.addCheckStateListener(this::checkStateChangedListener);
        /*
         * Check, that parent state should be checked already
         */
        this.checkInitStateForParent();
        /*
         * Composite with buttons
         */
        final Composite buttons = new Composite(composite, SWT.BORDER);
        buttons.setLayout(new GridLayout(4, false));
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        /*
         * Select 'select all' button
         */
        final Button selectAllButton = WidgetFactory.button(SWT.PUSH)
                .text(S32GlobalVariablesMessages.AddGlobalVariableDialog_Select_all)
                .onSelect(this.selectAllButtonHandler()).create(buttons);
        /*
         * Select 'select none' button
         */
        final Button selectNoneButton = WidgetFactory.button(SWT.PUSH)
                .text(S32GlobalVariablesMessages.AddGlobalVariableDialog_Select_none)
                .onSelect(this.selectNoneButtonHandler())
                .create(buttons);
        /*
         * 'Collapse' button
         */
        final Button collapseAllButton = WidgetFactory.button(SWT.PUSH)
                .text(S32GlobalVariablesMessages.AddGlobalVariableDialog_Collapse_all)
                .onSelect((event) -> {
                    AddGlobalVariableDialog.this.treeViewer.collapseAll();
                    this.getButton(Window.OK).forceFocus();
                }).create(buttons);
        /*
         * 'Expand' button
         */
        final Button expandAllButton = WidgetFactory.button(SWT.PUSH)
                .text(S32GlobalVariablesMessages.AddGlobalVariableDialog_Expand_all)
                .onSelect((event) -> {
                    AddGlobalVariableDialog.this.treeViewer.expandAll();
                    this.getButton(Window.OK).forceFocus();
                }).create(buttons);
        // Called after both check listeners are registered, which keeps its own check listener
        // last in firing order.
        this.createButtonsLogic(selectAllButton, selectNoneButton, collapseAllButton, expandAllButton);
        
        /*
         * Relayout on resize
         */
        parent.addListener(SWT.Resize, (event) -> {
            parent.layout();
            AddGlobalVariableDialog.this.treeViewer.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        });
        
        // The tree control becomes the scrolled content only after the viewer is built, so the
        // scroll bars track the tree.
        scrolledComposite.setContent(this.treeViewer.getControl());
        
        if (projectScope != null) {
            // Expanded files from the previous opening are restored before the button states below
            // are computed from the expanded count.
            initExpandStateByProjectScope();
        }
        
        // For example, with 3 files and 1 expanded, 1+1<3 enables Expand all; with 2 expanded,
        // 2+1<3 is false and it is disabled.
        expandAllButton.setEnabled(this.treeViewer.getExpandedElements().length + 1 < this.input.keySet().size());
        // Collapse all is enabled only when at least two elements are expanded: with 1 expanded,
        // 1-1>0 is false.
        collapseAllButton.setEnabled(this.treeViewer.getExpandedElements().length - 1 > 0);
        // Compares against the number of variables currently shown. For example, files with 3 and
        // 4 variables give 7, so Select all stays enabled until 7 entries are selected.
        selectAllButton.setEnabled(this.selection.size() < this.input.values().stream().mapToInt(Set::size).sum());
        selectNoneButton.setEnabled(!this.selection.isEmpty());
        
        return parent;
    }

    /**
     * Initialize tree expand elements from {@link ProjectScope}
     */
    private void initExpandStateByProjectScope() {
        // Reads numbered keys in order and stops at the first missing one, because a missing key
        // yields the "" default. For example, keys 0 and 1 present and key 2 absent expands two
        // files.
        IEclipsePreferences e = projectScope.getNode(TREE_EXPAND_STATE_PROJECT_SCOPE_ID);
        String elem = e.get(TREE_EXPAND_STATE_PROJECT_SCOPE_ELEMENT_ID + "0", "");
        int i = 1;
        while (elem != null && !(elem.isEmpty())) {
            this.treeViewer.setExpandedState(elem, true);
            elem = e.get(TREE_EXPAND_STATE_PROJECT_SCOPE_ELEMENT_ID + i++, "");
        }
    }

    /**
     * Logic for buttons of this window
     * 
     * @param selectAllButton
     * @param selectNoneButton
     * @param collapseAllButton
     * @param expandAllButton
     */
    private void createButtonsLogic(final Button selectAllButton, final Button selectNoneButton,
            final Button collapseAllButton, final Button expandAllButton) {
        // These listeners are added alongside the `onSelect` handlers and only swap the enabled
        // state of each button pair after a click.
        selectAllButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                selectAllButton.setEnabled(false);
                selectNoneButton.setEnabled(true);
            }
        });
        selectNoneButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                selectAllButton.setEnabled(true);
                selectNoneButton.setEnabled(false);
            }
        });
        collapseAllButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                expandAllButton.setEnabled(true);
                collapseAllButton.setEnabled(false);
            }
        });
        expandAllButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                expandAllButton.setEnabled(false);
                collapseAllButton.setEnabled(true);
            }
        });
        // Keeps Expand all and Collapse all in line with manual expansion, using the same +1 and
        // -1 formulas as the dialog's initial state.
        this.treeViewer.addTreeListener(new ITreeViewerListener() {
            @Override
            public void treeExpanded(final TreeExpansionEvent event) {
                expandAllButton.setEnabled(AddGlobalVariableDialog.this.treeViewer.getExpandedElements().length
                        + 1 < AddGlobalVariableDialog.this.input.keySet().size());
                collapseAllButton.setEnabled(true);
            }
            
            @Override
            public void treeCollapsed(final TreeExpansionEvent event) {
                expandAllButton.setEnabled(true);
                collapseAllButton
                        .setEnabled(AddGlobalVariableDialog.this.treeViewer.getExpandedElements().length - 1 > 0);
            }
        });
        // Runs after `selection` has been updated by the earlier listeners. Select none counts
        // checked tree elements, which include file nodes.
        this.treeViewer.addCheckStateListener((event) -> {
            selectAllButton.setEnabled(this.selection.size() < this.input.values().stream().mapToInt(Set::size).sum());
            selectNoneButton.setEnabled(this.treeViewer.getCheckedElements().length > 0);
        });
    }
    /**
     * Listener of checking state for elements
     * 
     * @param checkStateEvent
     */
    private void checkStateChangedListener(final CheckStateChangedEvent checkStateEvent) {
        /*
         * Not parent -> child element
         */
        if (checkStateEvent.getElement() instanceof GlobalVariableModel) {
            // A single variable event adds or removes just that variable. `List.remove` drops its
            // first equal entry.
            if (checkStateEvent.getChecked()) {
                this.selection.add((GlobalVariableModel) checkStateEvent.getElement());
            } else {
                this.selection.remove(checkStateEvent.getElement());
            }
        }
        /*
         * Parent element -> just get all children and make them checked/uncheked
         */
        else if (checkStateEvent.getElement() instanceof String) {
            // A file event must update every child here, because the `setChecked` calls on
            // children in `checkStateListener` do not raise check events. Only the children
            // visible under the current filter are affected.
            for (final GlobalVariableModel globalVariableModel : this.input.getOrDefault(checkStateEvent.getElement(),
                    Collections.emptySortedSet())) {
                if (checkStateEvent.getChecked()) {
                    // The `contains` test stops a variable that was already selected from being
                    // added a second time when its file is checked.
                    if (!this.selection.contains(globalVariableModel)) {
                        this.selection.add(globalVariableModel);
                    }
                } else {
                    this.selection.remove(globalVariableModel);
                }
            }
        }
    }
    /**
     * Listener for changes in filter. Filtering in tree with available values to
     * add
     * 
     * @param text
     */
    private void modifyListener(final Text text) {
        /*
         * Filter text is empty, so we can use whole treeview
         */
        if (text.getText().isEmpty()) {
            // An empty filter restores the full map and rebuilds the parent marks, which
            // `setInput` reset.
            this.input = this.path2globalVariables;
            this.treeViewer.setInput(this.path2globalVariables);
            this.checkInitStateForParent();
            this.treeViewer.expandAll();
            return;
        } 
        /*
         * Filter text is not empty. Filter for it and set in the tree (not change the
         * main model)
         */
        final String filterVar = text.getText();
        final Map<String, SortedSet<GlobalVariableModel>> newPath2globalVariables = new TreeMap<>();
        for (final Entry<String, SortedSet<GlobalVariableModel>> entry : this.path2globalVariables.entrySet()) {
            for (final GlobalVariableModel globalVariable : entry.getValue()) {
                /*
                 * Check variable string in its display format
                 */
                final String checkVarString = String.format(S32GlobalVariablesMessages.AddGlobalVariableDialog_Variable_format,
                        globalVariable.getName(), globalVariable.getType());
                /*
                 * We found one variable, so add it. But check, that we already did it
                 */
                if (checkVarString.toLowerCase().contains(filterVar.toLowerCase())) {
                    // Filtered entries are grouped by the variable's own file path. This is the
                    // same key that `getParent` and `checkStateListener` derive, so parent lookups
                    // keep working on the filtered map.
                    if (newPath2globalVariables.get(globalVariable.getFilePath().toOSString()) == null) {
                        final SortedSet<GlobalVariableModel> list = new TreeSet<>();
                        list.add(globalVariable);
                        newPath2globalVariables.put(globalVariable.getFilePath().toOSString(), list);
                    } else {
                        newPath2globalVariables.get(globalVariable.getFilePath().toOSString()).add(globalVariable);
                    }
                }
            }
        }
        // Only the view changes: `path2globalVariables` and `selection` stay as they are, so
        // variables hidden by the filter keep their selected state.
        this.input = newPath2globalVariables;
        this.treeViewer.setInput(newPath2globalVariables);
        this.checkInitStateForParent();
        this.treeViewer.expandAll();
    }
    /**
     * Logic for 'Select none' button
     * 
     * @return
     */
    private Consumer<SelectionEvent> selectNoneButtonHandler() {
        return (event) -> {
            // Clears the whole selection, including variables hidden by the current filter, while
            // only the visible tree elements are unchecked below.
            this.selection.clear();
            this.input
                    .values()
                    .stream()
                    .flatMap(Collection::stream)
                    .forEach((var) -> this.treeViewer.setChecked(var, false));
            this.input
                    .keySet()
                    .stream()
                    .forEach((elem) -> this.treeViewer.setChecked(elem, false));
            // With nothing selected, OK is disabled directly, because `enableOkButton` is not
            // reached by programmatic `setChecked` calls.
            this.getButton(Window.OK).setEnabled(false);
        };
    }
    /**
     * Logic for 'Select all' button
     * 
     * @return
     */
    private Consumer<SelectionEvent> selectAllButtonHandler() {
        return (event) -> {
            final List<Object> toCheck = new ArrayList<>();
            
            // The selection is rebuilt from the visible entries only, so a variable selected
            // earlier but hidden by the filter is dropped.
            this.selection.clear();
            for (final Map.Entry<String, SortedSet<GlobalVariableModel>> entry : this.input.entrySet()) {
                // Gray is cleared first so that partly selected files turn fully checked instead
                // of staying gray-checked.
                this.treeViewer.setGrayChecked(entry.getKey(), false);
                toCheck.add(entry.getKey());
                toCheck.addAll(entry.getValue());
                this.selection.addAll(entry.getValue());
            }
            // `setCheckedElements` makes exactly these elements checked and unchecks all others,
            // in one call.
            this.treeViewer.setCheckedElements(toCheck.toArray());
            
            this.getButton(Window.OK).setEnabled(true);
            this.getButton(Window.OK).forceFocus();
        };
    }
    
    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        super.createButtonsForButtonBar(parent);
        /*
         * OK button
         */
        this.getButton(Window.OK).setEnabled(false);
    }
    /**
     * Initialize logic for parent element
     */
    private void checkInitStateForParent() {
        // Parent marks come from `selection`, not from the viewer. This lets them be rebuilt after
        // `setInput` or `refresh` has reset them.
        for (final Entry<String, SortedSet<GlobalVariableModel>> parentElem : this.input.entrySet()) {
            this.treeViewer.setGrayed(parentElem.getKey(), false);
            final Set<Object> intersection = parentElem.getValue()
                    .stream()
                    .filter(this.selection::contains)
                    .collect(Collectors.toSet());
            // No selected child: the file is unchecked. For example, a file with 3 variables and 1
            // selected is gray-checked, and with 3 selected it is plainly checked.
            if (intersection.isEmpty()) {
                this.treeViewer.setChecked(parentElem.getKey(), false);
                continue;
            }
            if (intersection.size() == parentElem.getValue().size()) {
                this.treeViewer.setGrayed(parentElem.getKey(), false);
                this.treeViewer.setChecked(parentElem.getKey(), true);
            } else {
                this.treeViewer.setGrayChecked(parentElem.getKey(), true);
            }
        }
    }

    @Override
    public boolean close() {
        if (projectScope != null) {
            // Clearing first removes keys from a longer earlier list. Without it, saving 2 files
            // after 5 were saved would leave keys 2 to 4, and the reader would expand those again.
            IEclipsePreferences eclipsePreferences = projectScope.getNode(TREE_EXPAND_STATE_PROJECT_SCOPE_ID);
            try {
                eclipsePreferences.clear();
            } catch (BackingStoreException e) {
                Activator.getInstance().logError(e.getMessage(), e);
            }

            int i = 0;
            for (Object elem : this.treeViewer.getExpandedElements()) {
                // Only file nodes have children, so every expanded element is a path string and
                // the cast holds.
                eclipsePreferences.put(TREE_EXPAND_STATE_PROJECT_SCOPE_ELEMENT_ID + i++, (String) elem);
            }
        }
        
        // Images are disposed and the toggle is saved only when the superclass actually closed the
        // window.
        final boolean toClose = super.close();
        if (toClose) {
            this.fileImage.dispose();
            this.variableImage.dispose();
            Activator.getInstance().getPreferenceStore().setValue(SHOW_PATH_WITH_FILE_NAME, this.showPathCondition);
        }
        
        return toClose;
    }
    @Override
    protected boolean isResizable() {
        return true;
    }
    /**
     * Method to define enabled state of OK dialog button
     */
    private void enableOkButton() {
        // Looks at every file in the full map, but files hidden by the filter have no tree item.
        // `getChecked` is also true for gray-checked files, so one partly selected file enables
        // OK.
        final boolean anyMatch = this.path2globalVariables.keySet().stream().anyMatch(key -> this.treeViewer.getChecked(key));
        this.getButton(Window.OK).setEnabled(anyMatch);
    }
    /**
     * Getter for new variables, that user selected for adding
     * 
     * @return new variables, that user selected for adding
     */
    public List<GlobalVariableModel> getAddedGlobalVariables() {
        // Returns the live list: it includes the variables passed in at construction unless the
        // user unchecked them, and it keeps changing while the dialog is open.
        return this.selection;
    }
    /**
     * Listener for check state for all {@link GlobalVariableModel}
     * 
     * @param event
     */
    private void checkStateListener(final CheckStateChangedEvent event) {
        final Object element = event.getElement();
        /*
         * Make all variables under parent checked, if get only String element
         */
        if (element instanceof String) {
            // Removing gray lets a click on a partly selected file show it as fully checked or
            // unchecked.
            this.treeViewer.setGrayed(element, false);
            
            final SortedSet<GlobalVariableModel> children = this.input.getOrDefault(element, Collections.emptySortedSet());
            for (final GlobalVariableModel variable : children) {
                // These calls raise no check events, so the matching `selection` update is done by
                // `checkStateChangedListener` on the same file event.
                this.treeViewer.setChecked(variable, event.getChecked());
            }
            
            this.enableOkButton();
        }
        /*
         * We get child element -> need to check parent and all another children maybe
         */
        else if (element instanceof GlobalVariableModel) {
            // The parent key is rebuilt from the variable's file path and must equal the map key
            // for the lookups below.
            final String parentElem = ((GlobalVariableModel) element).getFilePath().toOSString();
            
            // Both tests read the viewer, which already shows the user's click. For example, with
            // 2 of 3 children checked, neither holds and the file becomes gray-checked.
            final boolean allMatch = this.input.get(parentElem).stream().allMatch((child) -> this.treeViewer.getChecked(child));
            final boolean noneMatch = this.input.get(parentElem).stream().allMatch((child) -> !this.treeViewer.getChecked(child));
            
            if (noneMatch) {
                this.treeViewer.setChecked(parentElem, false);
            }
            else if (allMatch) {
                this.treeViewer.setGrayed(parentElem, false);
                this.treeViewer.setChecked(parentElem, true);
            }
            else {
                this.treeViewer.setGrayChecked(parentElem, true);
            }
            this.enableOkButton();
        }

    }
    /**
     * Tree Content provider for {@link TreeViewer}
     */
    private class GlobalVariablesTreeContentProvider implements ITreeContentProvider {

        @Override
        public Object[] getChildren(final Object parentElement) {
            // Children come from `input`, so a filtered map shows only the matching variables
            // under each file.
            return AddGlobalVariableDialog.this.input.getOrDefault(parentElement, Collections.emptySortedSet()).toArray();
        }

        @Override
        public Object[] getElements(final Object input) {
            // The root elements are the file keys of whichever map was passed to `setInput`.
            if (input instanceof Map<?, ?>) {
                final Map<?, ?> mapInput = (Map<?, ?>) input;
                return mapInput.keySet().toArray();
            }
            return new Object[0];
        }

        @Override
        public Object getParent(final Object inputObject) {
            if (inputObject instanceof String) {
                return null;
            } else if (inputObject instanceof GlobalVariableModel) {
                // A variable's parent is its file path string, the same key used to group it in
                // both the full map and the filtered maps.
                return ((GlobalVariableModel) inputObject).getFilePath().toOSString();
            }
            return null;
        }

        @Override
        public boolean hasChildren(final Object element) {
            if (element instanceof String) {
                // A file shows an expand arrow only when the current `input` has at least one
                // variable for it.
                return !AddGlobalVariableDialog.this.input.getOrDefault(element, Collections.emptySortedSet()).isEmpty();
            }
            return false;
        }
    }
    /**
     * Label provider for {@link TreeViewer}
     */
    private class GlobalVariablesTreeLabelProvider extends LabelProvider {

        @Override
        public Image getImage(final Object element) {
            // If either image failed to load, both fall back to the default, so file and variable
            // icons stay consistent.
            if (AddGlobalVariableDialog.this.fileImage == null || AddGlobalVariableDialog.this.variableImage == null) {
                return super.getImage(element);
            }
            if (element instanceof String) {
                return AddGlobalVariableDialog.this.fileImage;
            } else if (element instanceof GlobalVariableModel) {
                return AddGlobalVariableDialog.this.variableImage;
            }
            return super.getImage(element);
        }

        @Override
        public String getText(final Object element) {
            if (element instanceof String) {
                if (!AddGlobalVariableDialog.this.showPathCondition) {
                    // With the toggle off, only the last path segment is shown; for example,
                    // "src/app/main.c" is labelled "main.c".
                    return new Path((String) element).lastSegment();
                }
                return (String) element;
            } else if (element instanceof GlobalVariableModel) {
                // This is the same format that `modifyListener` filters on, so what is shown and
                // what is matched stay aligned.
                return String.format(S32GlobalVariablesMessages.AddGlobalVariableDialog_Variable_format,
                        ((GlobalVariableModel) element).getName(),
                        ((GlobalVariableModel) element).getType());
            }
            return super.getText(element);
        }
    }
    /**
     * Returns whether the given element is checked
     */
    private class GlobalVariablesTreeCheckStateProvider implements ICheckStateProvider {

        @Override
        public boolean isChecked(final Object inputObject) {
            /*
             * Element is variable => nothing to do with parent
             */
            if (inputObject instanceof GlobalVariableModel) {
                // Membership uses `List.contains`, so a variable counts as checked when an equal
                // model is in `selection`.
                return AddGlobalVariableDialog.this.selection.contains(inputObject);
            }
            // Files are always reported unchecked here; their real state is set afterwards by
            // `checkInitStateForParent` or the check listeners.
            return false;
        }

        @Override
        public boolean isGrayed(final Object element) {
            // Never grayed here, so gray marks come only from explicit `setGrayed` or
            // `setGrayChecked` calls and are lost on each refresh.
            return false;
        }

    }
}
