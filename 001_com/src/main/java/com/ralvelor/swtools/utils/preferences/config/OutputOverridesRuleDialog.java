/*
 * Shows a dialog for editing an ordered list of output path override rules, with a table of rules
 * on the left and a detail form for the selected rule on the right. The constructor copies the
 * rules into a working list, and the table uses that same list as its input. The add, remove and
 * move handlers change this list and then refresh the viewer. setSelectedDetail is the single
 * point that changes the selection: it records the rule, fills the form, updates the list buttons,
 * selects the table row and rechecks the OK button. Form edits write straight into the selected
 * rule and refresh its row, and OK stays enabled only while every rule passes isRuleValid.
 */
package com.ralvelor.swtools.utils.preferences.config;

import com.ralvelor.swtools.common.ui.utils.swt.ControlDecorationUtils;
import com.ralvelor.swtools.common.ui.utils.swt.ListContentProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.OutputPathOverrideRule;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to edit the list of output path override rules.
 */
@NonNullByDefault
public class OutputOverridesRuleDialog  extends Dialog {

    /**
     * Working list of rules, built in the constructor and passed to the table viewer as its input,
     * so every add, remove or reorder here must be followed by a viewer refresh to show up.
     */
    ArrayList<OutputPathOverrideRule> outputPathOverrides;
    
    /**
     * The widget fields below stay null until createDialogArea builds them, so each method copies
     * a field into a local and checks it for null before use.
     */
    @Nullable
    private TableViewer tableViewer;
    
    @Nullable
    private Button remBtn;
    
    @Nullable
    private Button moveUpBtn;
    
    @Nullable
    private Button moveDownBtn;

    /**
     * The detail of selected rule. Null if no rule is selected.
     */
    @Nullable
    private OutputPathOverrideRule detail;
    
    /**
     * Detail form controls; showDetail fills and enables them, and their listeners write user
     * input back into the selected rule.
     */
    @Nullable
    private Button enableBtn;
    
    @Nullable
    private Text descTxt;
    
    @Nullable
    private Text regexTxt;
    
    @Nullable
    private Text replaceTxt;

    /**
	* Constructor.
	*
	* @param parentShell the parent shell
	* @param outputPathOverrides rules to edit; the dialog works on copies of them
	*/
	public OutputOverridesRuleDialog(Shell parentShell, List<OutputPathOverrideRule> outputPathOverrides) {
		// Resizing is added to the inherited shell style so the table and the detail form can grow
		// with the dialog.
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Collects into a new ArrayList, so adding, removing and reordering rows never changes the
		// caller's list.
		this.outputPathOverrides =  outputPathOverrides.stream().map(OutputPathOverrideRule::new).collect(Collectors.toCollection(ArrayList::new));
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Sets the window title from the localized message bundle.
		newShell.setText(Messages.get().OutputOverridesRuleDialog_DialogTitle);
	}

    /**
     * Set the detail of selected rule.
     * If select is null, detail will not be shown.
     * 
     * @param select A detail of selected rule.
     */
    void setSelectedDetail(@Nullable OutputPathOverrideRule select) {
        // The field must be set before showDetail, because setting the text fields fires their
        // modify listeners, which write into getSelectedDetail(). With the new rule already
        // stored, they write its own values back; otherwise they would copy its values into the
        // previously selected rule.
        detail = select;
        showDetail(select);
        updateButtonsStatus(select);
        
        final TableViewer table = tableViewer;
        if(table != null) {
            // indexOf returns -1 for null, and SWT Table.select ignores out-of-range indices, so a
            // null selection leaves the row selection unchanged.
            table.getTable().select(outputPathOverrides.indexOf(select));
        }
        // Called last so the OK state reflects the list after any add or remove that led to this
        // selection.
        validateOkBtn();   
    }

    /**
     * @return a detail of selected rule or null if no rule is selected.
     */
    @Nullable
    OutputPathOverrideRule getSelectedDetail(){
        // Plain getter used by every listener; null when the list is empty or nothing has been
        // selected yet.
        return detail;
    }

    /**
     * @return a detail of selected rule. This method asserts that the selected rule is not null.
     * If you are sure, selected rule is not null, use this method!
     */
    OutputPathOverrideRule getNonNullSelectedDetail(){
        OutputPathOverrideRule select = getSelectedDetail(); 
        // The assert only runs with assertions enabled. The remove and move buttons that call this
        // are disabled by updateButtonsStatus whenever no rule is selected.
        assert (select != null);
        return select;
    }

    /**
     * @return array list of rules to edit.
     */
    ArrayList<OutputPathOverrideRule> getOutputPathOverrides(){
        // Returns the working list itself, including all edits and reordering made in the dialog.
        return outputPathOverrides;
    }
    
    @Override
    protected @NonNull Control createDialogArea(@NonNull Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);

        // Wrapping label that shows the dialog's instruction message across the full width.
        Label lbl= new Label(area, SWT.WRAP);
        lbl.setText(Messages.get().OutputOverridesRuleDialog_DialogMsg);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(lbl);

        Composite composite = new Composite(area, SWT.NONE);
        // Two columns place the rule list and the detail form side by side.
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

        createListSelectPart(composite);
        createDetailPart(composite);
        // Must run after both parts exist so setSelectedDetail can fill the form and select the
        // table row.
        selectInitDetail();
        return area;
    }

    private void selectInitDetail() {
        // A selection already made is kept if the dialog area is rebuilt; otherwise the first rule
        // is chosen, or null for an empty list.
        OutputPathOverrideRule selected = getSelectedDetail();
        if (selected == null) {
            selected = CollectionsUtils.firstOrNull(outputPathOverrides);
        }
        setSelectedDetail(selected);
    }

    /**
     * Part with list of all regex rules and buttons for its editing.
     * @param parent Parent composite.
     */
    private void createListSelectPart(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        
        GridLayoutFactory.fillDefaults().applyTo(composite);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

        Composite editComposite = new Composite(composite, SWT.NONE);

        Button lAddBtn = new Button(editComposite, SWT.PUSH);
        lAddBtn.setImage(ToolsImages.getImage("icons/add_circle.png")); //$NON-NLS-1$
        // The test ids tag each control so UI tests can find it.
        SWTFactoryProxy.INSTANCE.setTestId(lAddBtn, "outputOverrideDialogAdd");

        Button lRemBtn = remBtn = new Button(editComposite, SWT.PUSH);
        SWTFactoryProxy.INSTANCE.setTestId(lRemBtn, "outputOverrideDialogRem");
        lRemBtn.setImage(ToolsImages.getImage("icons/remove_cross_circle.png")); //$NON-NLS-1$
                    
        Button lMoveUpBtn = moveUpBtn = new Button(editComposite, SWT.PUSH);
        SWTFactoryProxy.INSTANCE.setTestId(moveUpBtn, "outputOverrideDialogMoveUp");
        lMoveUpBtn.setImage(ToolsImages.getImage("icons/up.png")); //$NON-NLS-1$
                    
        Button lMoveDownBtn = moveDownBtn = new Button(editComposite, SWT.PUSH);
        SWTFactoryProxy.INSTANCE.setTestId(lMoveDownBtn, "outputOverrideDialogMoveDown");
        lMoveDownBtn.setImage(ToolsImages.getImage("icons/down.png")); //$NON-NLS-1$
                    
        // The column count equals the number of buttons created above (four), which keeps them in
        // a single row even if a button is added.
        GridLayoutFactory.fillDefaults().numColumns(editComposite.getChildren().length).applyTo(editComposite);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(editComposite);
        
        // construct table
        Composite tableComposite = new Composite(composite, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(tableComposite);

        // FULL_SELECTION highlights the whole row, and the scroll flags let long lists and long
        // descriptions scroll.
        TableViewer viewer = tableViewer = new TableViewer(tableComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        
        TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
        column.setLabelProvider(new RuleLabelProvider());
        
        Table table = viewer.getTable();
        SWTFactoryProxy.INSTANCE.setTestId(table, "outputOverrideDialogTable");
        TableColumnLayout columnLayout = new TableColumnLayout();
        tableComposite.setLayout(columnLayout);
        // With a single column, the weight makes that column take the full table width as the
        // dialog resizes.
        columnLayout.setColumnData(column.getColumn(), new ColumnWeightData(20));
        
        viewer.setContentProvider(new ListContentProvider());
        // The viewer reads the working list directly through ListContentProvider, so it shows the
        // live list rather than a snapshot.
        viewer.setInput(outputPathOverrides);
        viewer.addSelectionChangedListener(e -> {
                IStructuredSelection selection = viewer.getStructuredSelection();
                OutputPathOverrideRule select = (OutputPathOverrideRule) selection.getFirstElement();
                // Skips empty selections and the rule already selected, so the table.select call
                // inside setSelectedDetail does not trigger a second, redundant update.
                if(select != null && !select.equals(getSelectedDetail())) {
                    setSelectedDetail(select);
                }                
        });
        lAddBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e) {
                OutputPathOverrideRule newItem = createNewItem();
                outputPathOverrides.add(newItem);
                // Refresh comes before setSelectedDetail so the new row exists when its index is
                // selected in the table.
                viewer.refresh();
                setSelectedDetail(newItem);
            }
        });

        lRemBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e) {
                OutputPathOverrideRule element = getNonNullSelectedDetail();
                int index = outputPathOverrides.indexOf(element);
                outputPathOverrides.remove(element);
                int size= outputPathOverrides.size();
                // Keeps the same position so the next rule moves up into the selection, or clamps
                // to the new last index. Example: removing index 2 of 3 rules leaves size 2, so
                // index becomes 1. Removing the only rule gives -1.
                index = index < size ? index : size - 1;
                viewer.refresh();
                if(index >= 0) {
                    setSelectedDetail(outputPathOverrides.get(index));
                } else {
                    // An empty list clears and disables the detail form and disables the remove
                    // and move buttons.
                    setSelectedDetail(null);
                }
            }
        });
                    
        lMoveUpBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e) {
                OutputPathOverrideRule element = getNonNullSelectedDetail();
                int index = outputPathOverrides.indexOf(element);
                outputPathOverrides.remove(element);
                // Moves one slot toward the front. Example: index 3 is reinserted at 2, and index
                // 1 at 0; index 0 cannot occur because the button is disabled for the first row.
                index = index > 1 ? index - 1: 0;
                outputPathOverrides.add(index, element);
                viewer.refresh();
                setSelectedDetail(element);
            }
        });
                    
        lMoveDownBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e) {
                OutputPathOverrideRule element = getNonNullSelectedDetail();
                int index = outputPathOverrides.indexOf(element);
                outputPathOverrides.remove(element);
                int size= outputPathOverrides.size();
                // The index is measured before removal, so inserting at index + 1 in the shortened
                // list moves the rule down one slot. Example: index 1 of 4 is reinserted at 2. The
                // size branch appends and is only reached for the last row, whose button is
                // disabled.
                index = index < size ? index + 1: size;
                outputPathOverrides.add(index, element);
                viewer.refresh();
                // Reselecting the same rule updates the button states for its new position and
                // keeps the table row highlighted.
                setSelectedDetail(element);
            }
        });
    }

    /**
     * @return new rule item with a description that does not already exist.
     */
    OutputPathOverrideRule createNewItem() {
        // Passes the existing descriptions so createUniqueName can return a description no current
        // rule uses, giving each new row a distinct label.
        final String newName = UtilsText.createUniqueName(Messages.get().OutputOverridesRuleDialog_NewItemDescription, outputPathOverrides.stream().map(OutputPathOverrideRule::getDescription), false);
        // New rules start enabled with empty regex and replacement, so they fail isRuleValid and
        // OK stays disabled until both are filled.
        return new OutputPathOverrideRule(newName, true, "", ""); //$NON-NLS-1$
    }

    
    private void updateButtonsStatus(@Nullable OutputPathOverrideRule selected) {
        boolean isDetailSelected = selected != null;
        // indexOf returns -1 for null, but every use below is also guarded by isDetailSelected.
        int index = outputPathOverrides.indexOf(selected);
        
        final Button lRemBtn = remBtn;
        if(lRemBtn != null) {
            lRemBtn.setEnabled(isDetailSelected);
        }
        final Button lMoveUpBtn = moveUpBtn;
        if(lMoveUpBtn != null) {
            // Move up needs a row above the selection.
            lMoveUpBtn.setEnabled(isDetailSelected && index > 0);
        }
        final Button lMoveDownBtn = moveDownBtn;
        if(lMoveDownBtn != null) {
            final int lastIndex = outputPathOverrides.size() - 1;
            // Move down needs a row below the selection. Example: with 3 rules, lastIndex is 2, so
            // it is enabled only for indices 0 and 1.
            lMoveDownBtn.setEnabled(isDetailSelected && index < lastIndex);
        }
    }
    
    void updateSelectedRuleInTable(OutputPathOverrideRule select) {
        final TableViewer lTableViewer = tableViewer;
        if(lTableViewer != null) {
          // Passing null properties makes the viewer requery the label provider for this one
          // element, updating both its description text and its status icon.
          lTableViewer.update(select, null);
        }
    }

    private void createDetailPart(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // The default single-column grid stacks each label above its field.
        GridLayoutFactory.fillDefaults().applyTo(composite);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
        
        Button lEnabBtn = enableBtn = new Button(composite, SWT.CHECK);
        lEnabBtn.setText(Messages.get().OutputOverridesRuleDialog_DetailEnabledBtn);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(lEnabBtn, Messages.get().OutputOverridesRuleDialog_DetailEnabledTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(lEnabBtn, "outputOverrideDialogEnabledBtn");

        // description
        Label descLbl = new Label(composite, SWT.NONE);
        descLbl.setText(Messages.get().OutputOverridesRuleDialog_DetailDescriptionTxt);
        Text lDescTxt = descTxt = new Text(composite, SWT.BORDER);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(lDescTxt);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(lDescTxt, Messages.get().OutputOverridesRuleDialog_DetailDescriptionTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(lDescTxt, "outputOverrideDialogDescriptionTxt");
        // Each field gets an error decoration in its top-left corner, which updateEditboxStatus
        // shows or hides.
        ControlDecorationUtils.createErrorDecoration(lDescTxt, SWT.TOP | SWT.LEFT, ToolsImages.getStatusDecoratorImg(2));

        // regex
        Label regexLbl = new Label(composite, SWT.NONE);
        regexLbl.setText(Messages.get().OutputOverridesRuleDialog_DetailRegexTxt);
        Text lRegexTxt = regexTxt = new Text(composite, SWT.BORDER);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(lRegexTxt);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(lRegexTxt, Messages.get().OutputOverridesRuleDialog_DetailRegexTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(lRegexTxt, "outputOverrideDialogRegexTxt");
        ControlDecorationUtils.createErrorDecoration(lRegexTxt, SWT.TOP | SWT.LEFT, ToolsImages.getStatusDecoratorImg(2));
        
        // Replace 
        Label replaceLbl = new Label(composite, SWT.NONE);
        replaceLbl.setText(Messages.get().OutputOverridesRuleDialog_DetailReplacementTxt);
        Text lReplaceTxt = replaceTxt = new Text(composite, SWT.BORDER);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(lReplaceTxt);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(lReplaceTxt, Messages.get().OutputOverridesRuleDialog_DetailReplacementTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(lReplaceTxt, "outputOverrideDialogReplacementTxt");
        ControlDecorationUtils.createErrorDecoration(lReplaceTxt, SWT.TOP | SWT.LEFT, ToolsImages.getStatusDecoratorImg(2));
        
        // Read-only wrapping text that shows the help notes and takes the remaining vertical
        // space.
        Text notes = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(notes);
        notes.setText(Messages.get().OutputOverridesRuleDialog_DetailNotes);

        // listener
        lEnabBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e) {
                OutputPathOverrideRule sel = getSelectedDetail();
                if (sel != null) {
                    // The enabled flag plays no part in isRuleValid, so this listener only
                    // refreshes the row's checkbox icon and does not revalidate.
                    sel.setEnabled(lEnabBtn.getSelection());
                    updateSelectedRuleInTable(sel);
                }
            }
        });

        lDescTxt.addModifyListener(e -> {
            OutputPathOverrideRule sel = getSelectedDetail();
            if (sel != null) {
                sel.setDescription(lDescTxt.getText());
                updateSelectedRuleInTable(sel);
            }
            // Validation runs even with no selected rule; the field is then disabled, so no error
            // is shown.
            validateDetailEditbox(lDescTxt, false);
        });

        lRegexTxt.addModifyListener(e -> {
            OutputPathOverrideRule sel = getSelectedDetail();
            if (sel != null) {
                sel.setRegex(lRegexTxt.getText());
                updateSelectedRuleInTable(sel);
            }
            // The regex field must be non-empty and must compile.
            validateDetailEditbox(lRegexTxt, true);
        });
        
        lReplaceTxt.addModifyListener(e -> {
            OutputPathOverrideRule sel = getSelectedDetail();
            if (sel != null) {
                sel.setReplacement(lReplaceTxt.getText());
                updateSelectedRuleInTable(sel);
            }
            // The replacement is checked the same way as the regex field: non-empty and compiling
            // with Pattern.compile.
            validateDetailEditbox(lReplaceTxt, true);
        });
    }
    
    /**
     * With all rules valid, OK button is enabled otherwise is disabled.
     */
    void validateOkBtn() {
        // allMatch is true for an empty list, so removing every rule leaves OK enabled.
        boolean valid = outputPathOverrides.stream().allMatch(this::isRuleValid);
        // getButton returns null until the button bar exists; in JFace it is created after the
        // dialog area, so the first call from selectInitDetail changes nothing.
        Button btn = getButton(IDialogConstants.OK_ID);
        if(btn != null) {
            btn.setEnabled(valid);
        }
        
    }

    /**
     * @param rule A rule for validation.
     * @return Valid rule has all 3 fields filled and all regex expression are valid.
     */
    boolean isRuleValid(OutputPathOverrideRule rule) {
        // A rule fails if any of its three fields is empty or if either the regex or the
        // replacement does not compile as a pattern.
        if(!areAllFieldsNotEmpty(rule) || !isRegexValid(rule.getRegex()) || !isRegexValid(rule.getReplacement())) {
            return false;
        }
        
        return true;
    }

    private static boolean isRegexValid(String regex) {
        boolean valid;
        try {
          // Pattern.compile throws PatternSyntaxException on bad syntax, for example an unclosed
          // group "a(b". An empty string compiles, which is why emptiness is checked separately.
          Pattern.compile(regex);
          valid = true;
        } catch (PatternSyntaxException e) {
          valid = false;
        }
        return valid;
    }

    private static boolean areAllFieldsNotEmpty(OutputPathOverrideRule rule) {
        // Uses isEmpty, not trim, so a value made only of spaces counts as filled.
        if(rule.getDescription().isEmpty() || rule.getRegex().isEmpty() || rule.getReplacement().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Compute and draw proper status of edit box.
     * @param control An edit box to validate.
     * @param isRegexValidation If set to true, then compute status of edit box which contains a regular expression (regex and replacement fields).
     * 
     * The function is called on each modification of the edit box.
     */
    void validateDetailEditbox(Text control, boolean isRegexValidation) {
        // Disabled fields (when no rule is selected) never count as errors. Otherwise regex fields
        // fail when empty or not compiling, and the description fails only when empty.
        final boolean error = isRegexValidation ? control.isEnabled() && (control.getText().isEmpty() || !isRegexValid(control.getText())) : control.isEnabled() && control.getText().isEmpty();
        final String errorMessage = isRegexValidation ? Messages.get().OutputOverridesRuleDialog_EmptyValueOrInvalidRegexErrorStatusDecorator : Messages.get().OutputOverridesRuleDialog_EmptyValueErrorStatusDecorator;

        // A null message clears the decoration and restores normal colors; after that, the OK
        // button is rechecked against all rules.
        updateEditboxStatus(control, error ? errorMessage : null);
        validateOkBtn();
    }
    

    /** Update status of text edit box by setting colors and error decorations
     * @param control An edit box to validate.
     * @param statusMsg Draw status. If statusMsg is not null, it is error status otherwise the status is OK.
     */
    void updateEditboxStatus(Control control, @Nullable String statusMsg) {
        ControlDecorationUtils.updateControlDecoration(control, statusMsg);
        // Code 2 is the status used for errors throughout this class (decorator image and table
        // icon); -1 is passed when there is no error.
        int error = (statusMsg != null) ? 2 : -1;
        control.setBackground(ToolsColors.getStatusBg(error));
        control.setForeground(ToolsColors.getStatusFg(error));
    }

    /**
     * Set enable state of controls in detail part and show values of rule.
     * @param selected A select rule for detail editation or null if the detail has no selected rule.
     */
    private void showDetail(@Nullable OutputPathOverrideRule selected) {
        // Passing null disables every detail control and clears it, so stale values from a removed
        // rule are not left on screen.
        boolean isDetailSelected = selected != null;

        final Button lEnableBtn = enableBtn;
        if(lEnableBtn != null) {
            lEnableBtn.setEnabled(isDetailSelected);
            // The checkbox is unchecked when nothing is selected.
            lEnableBtn.setSelection(selected != null && selected.isEnabled());
        }
        final Text lDescTxt = descTxt;
        if(lDescTxt != null) {
            lDescTxt.setEnabled(isDetailSelected);
            // setText fires the modify listener, which writes this value back into the selected
            // rule and validates the field.
            lDescTxt.setText(selected != null ? selected.getDescription() : "");
        }
        final Text lRegexTxt = regexTxt;
        if(lRegexTxt != null) {
            lRegexTxt.setEnabled(isDetailSelected);
            lRegexTxt.setText(selected != null ? selected.getRegex() : "");
        }
        final Text lReplaceTxt = replaceTxt;
        if(lReplaceTxt != null) {
            lReplaceTxt.setEnabled(isDetailSelected);
            lReplaceTxt.setText(selected != null ? selected.getReplacement() : "");
        }
    }

    /**
     * Rule label provider of rule list
     */
    class RuleLabelProvider extends ColumnLabelProvider {        
        /**
         * An inner class so getImage can call the dialog's isRuleValid.
         */
        @Override
        public @Nullable String getText(Object element) {
            if(element instanceof OutputPathOverrideRule) {
                // Rows are labeled by description, which createNewItem keeps unique for new rules.
                return ((OutputPathOverrideRule)element).getDescription();
            }
            return super.getText(element);
        }
        
        @Override
        public @Nullable Image getImage(Object element) {
            if(element instanceof OutputPathOverrideRule) {
                final OutputPathOverrideRule rule = (OutputPathOverrideRule)element;
                // An invalid rule shows the error icon instead of its enabled checkbox, so
                // problems stand out in the list whatever the rule's enabled state.
                if(!isRuleValid(rule)) {
                    return ToolsImages.getStatusIcon(2);
                }
                // Valid rules show a checked or unchecked box that mirrors the enabled flag set by
                // the detail checkbox.
                return ToolsImages.getLocalImage( rule.isEnabled() ?  "icons/checkbox_checked.png" : "icons/checkbox_unchecked.png"); //$NON-NLS-1$ $NON-NLS-1$
            }
            return super.getImage(element);
        }
    }
}
