/*
 * Shows a modal, non-resizable dialog with one row per component that has migration offers. In
 * each row the user either picks a replacement or permanently ignores the component, and the
 * choices are then handed to a consumer. A provider supplies the offer map and the ignore states.
 * The static open methods copy that map into offeredComponents before opening, because
 * createDialogArea builds the rows from it and okPressed reads it again. Each row registers its
 * combo and checkbox in two maps keyed by the current type id, and okPressed reads those maps to
 * build one triplet per offered component.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.handler.MigrationOfferDialogHelper;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.osgi.framework.Version;

/**
 * The Migration offer dialog is responsible for displaying the migration
 * options map from old to new component(s).
 */
@NonNullByDefault
public class MigrationOfferDialog extends Dialog {
    /**
     * Each migration row holds five widgets: name label, version label, arrow, replacement combo
     * and ignore checkbox. The warning row fills the same five columns with a one-column image and
     * a four-column label, and the ignore header spans all five.
     */
    private static final int COLUMNS = 5;
    /**
     * Used as the vertical span of the ignore column header, so the header takes a single grid
     * row.
     */
    private static final int OFFERED_MIGRATION_LABELS_OFFSET = 1;
    private static final Logger LOGGER = LogManager.getLogger(MigrationOfferDialog.class);
    /**
     * Kept so the downgrade confirmation in okPressed opens over the same shell.
     */
    final Shell shell;
    /**
     * Gives access to the controller each time the helper formats names, picks default selections
     * or builds warnings.
     */
    final IControllerWrapper controllerWrapper;
    private @Nullable Button migrateButton;
    /**
     * Filled by createMigrationSelectionRow and read in okPressed. A type id with no entry, for
     * example when no rows were built, yields no replacement.
     */
    Map<ConfigurationComponentTypeId, InstantSearchList> replacementComboboxes = new HashMap<>();
    /**
     * Uses the same keys as replacementComboboxes. A type id with no entry is treated as not
     * ignored.
     */
    Map<ConfigurationComponentTypeId, Button> rejectionCheckBoxes = new HashMap<>();
    /**
     * A LinkedHashMap, so rows are shown and triplets are produced in the iteration order of the
     * map the provider returned.
     */
    private Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> offeredComponents = new LinkedHashMap<>();
    private IMigrationOfferDialogProvider provider;
    private IMigrationOfferDialogConsumer consumer;

    /**
     * Constructor
     * 
     * @param shell
     *            the shell
     * @param provider The provider that feeds the dialog data about the affected components
     * @param consumer The consumer that consumes the dialog data when interacting with the UI
     * @param controllerWrapper
     *            the controller wrapper
     */
    private MigrationOfferDialog(Shell shell, IMigrationOfferDialogProvider provider, IMigrationOfferDialogConsumer consumer, IControllerWrapper controllerWrapper) {
        super(shell);
        this.shell = shell;
        this.provider = provider;
        this.consumer = consumer;
        this.controllerWrapper = controllerWrapper;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dialogComposite = (Composite) super.createDialogArea(parent);
        dialogComposite.setLayout(new GridLayout());
        // offeredComponents must already be filled at this point; the static open fills it before
        // calling open.
        createComponentsList(dialogComposite, getOfferedComponents());

        return dialogComposite;
    }

    private void createComponentsList(Composite parent, Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> components) {
        final Composite rowComposite = new Composite(parent, SWT.NONE);
        rowComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        rowComposite.setLayout(new GridLayout(COLUMNS, false));

        // When shown, the optional warning takes one full grid row, an image plus a four-column
        // label, above the column header.
        if (provider.shouldPossibleVersionMismatchWarningBeShown()) {
            createWarningAboutPossibleVersionMismatch(rowComposite);
        }

        Label permanentIgnoreLabel = new Label(rowComposite, SWT.NONE);
        // Right-aligned across all columns so the header text sits above the checkbox column.
        permanentIgnoreLabel.setLayoutData(new GridData(SWT.END, SWT.TOP, true, true, COLUMNS, OFFERED_MIGRATION_LABELS_OFFSET));
        permanentIgnoreLabel.setText(Messages.get().MigrationOfferDialog_IgnoreColumnLabel);
        SWTFactoryProxy.INSTANCE.setHtmlTooltip(permanentIgnoreLabel, Messages.get().MigrationOfferDialog_IgnoreColumnTooltip);

        // Rows are added in the order of the offer map.
        for (Entry<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> entry : components.entrySet()) {
            createMigrationSelectionRow(rowComposite, entry.getKey(), entry.getValue());
        }

    }

    /**
     * Creates label inside the composite which informs that offered versions
     * could be lower than the existing ones.
     * 
     * @param composite
     *            the composite
     */
    public static void createWarningAboutPossibleVersionMismatch(Composite composite) {
        // The GridData spans here assume a five-column GridLayout, as created in
        // createComponentsList: one column for the image and four for the label.
        Label warningImage = new Label(composite, SWT.NONE);
        warningImage.setImage(ToolsImages.getStatusIcon(1));
        warningImage.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, true, 1, 1));

        Label warningLabel = new Label(composite, SWT.WRAP);
        GridData layoutData = new GridData(SWT.CENTER, SWT.TOP, false, true, 4, 1);
        // The width hint makes the wrapping label break at 300 pixels, so the dialog does not
        // widen to fit the whole message.
        layoutData.widthHint = 300;
        warningLabel.setLayoutData(layoutData);
        warningLabel.setText(Messages.get().OpenMigrationOfferDialogHandler_Warning);
    }

    private void createMigrationSelectionRow(Composite composite, ConfigurationComponentTypeId currentComponentTypeId, List<ConfigurationComponentTypeId> newComponents) {
        IConfigurationComponent currentComponent = currentComponentTypeId.getConfigurationComponent();
        String currentComponentName = getComponentNameStringWithInformation(currentComponent);

        // An ignored component starts with its checkbox checked and its combo disabled.
        boolean isRejected = provider.isComponentIgnored(currentComponent.getId());

        // Get the formatted components
        Map<String, ConfigurationComponentTypeId> formattedComponentNames = MigrationOfferDialogHelper.getFormattedComponentNamesMap(newComponents, controllerWrapper.getController());

        // The helper picks the initial combo text from the ignore state and the formatted
        // replacement names.
        String selectedItem = MigrationOfferDialogHelper.getDefaultSelection(isRejected, formattedComponentNames, controllerWrapper.getController());

        // Create testIDs
        String comboTestId = new StringBuilder("periphsMigrationCombo_").append(UtilsText.safeString(currentComponent.getUINameString())).toString(); //$NON-NLS-1$
        // Unlike the combo id, this id uses the display name, which carries the deprecated suffix
        // for hidden components.
        String checkBoxTestId = new StringBuilder("periphsMigrationPermanentIgnoreCheckbox_").append(currentComponentName).toString(); //$NON-NLS-1$

        // Labels and Versions
        List<SWComponent> sdkComponents = currentComponent.getComponents();
        // Only the first SW component's version is shown. A component with no SW components gets
        // an empty version label.
        String currentVersionLabelString = sdkComponents.isEmpty() ? "" : sdkComponents.get(0).getVersionStr();

        // The widgets are created in column order. Reordering these calls would shift the cells in
        // the five-column grid.
        createLabelOfCurrentRow(composite, currentVersionLabelString, currentComponentName);

        // Middle Arrow
        createRightArrowWidget(composite);

        // Dropdown list to select the new component
        InstantSearchList combo = createMigrationCombo(composite, formattedComponentNames);
        // The combo stays editable only while the component is not ignored.
        updateMigrationCombo(combo, selectedItem, !isRejected, comboTestId);

        replacementComboboxes.put(currentComponentTypeId, combo);

        // Checkbox for permanent ignore
        Button permanentIgnoreCheckbox = createIgnoreCheckbox(composite, getIgnoreCheckboxSelectionListener(combo));
        // The checkbox starts in the same ignore state that disabled the combo above.
        updateIgnoreCheckbox(permanentIgnoreCheckbox, isRejected, checkBoxTestId);
        rejectionCheckBoxes.put(currentComponentTypeId, permanentIgnoreCheckbox);

    }

    /**
     * For a hidden component, the localized deprecated suffix is appended to its UI name. For any
     * other component, the name is returned unchanged, with null turned into a safe string.
     */
    private static String getComponentNameStringWithInformation(IConfigurationComponent component) {
        String componentName = UtilsText.safeString(component.getUINameString());
        if (component.isHidden()) {
            componentName = componentName + Messages.get().MigrationOfferDialog_DeprecatedComponentNameSuffix;
        }
        return componentName;
    }

    /**
     * Checking the box sets the combo to the Do not migrate entry and disables it, so the row
     * yields no replacement. Unchecking only re-enables the combo and leaves its text unchanged
     * until the user picks another entry.
     */
    private static SelectionAdapter getIgnoreCheckboxSelectionListener(InstantSearchList combo) {
        SelectionAdapter checkboxSelectionListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Widget widget = e.widget;
                // Events from anything other than a Button are ignored.
                if (!(widget instanceof Button)) {
                    return;
                }
                Button checkbox = (Button) widget;
                boolean ignore = checkbox.getSelection();
                if (ignore) {
                    combo.setEnabled(false);
                    combo.setText("Do not migrate");
                } else {
                    combo.setEnabled(true);
                }
            }
        };
        return checkboxSelectionListener;
    }

    private static void updateIgnoreCheckbox(Button checkbox, boolean isSelected, String testId) {
        SWTFactoryProxy.INSTANCE.setTestId(checkbox, testId);
        checkbox.setSelection(isSelected);
    }

    private static Button createIgnoreCheckbox(Composite composite, SelectionAdapter selectionListener) {
        Button permanentIgnoreCheckbox = new Button(composite, SWT.CHECK);
        permanentIgnoreCheckbox.addSelectionListener(selectionListener);
        permanentIgnoreCheckbox.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        return permanentIgnoreCheckbox;
    }

    /**
     * Sets the text before the enabled state. With isEnabled false the user cannot change the
     * shown value.
     */
    private static void updateMigrationCombo(InstantSearchList combo, String selectedItem, boolean isEnabled, String testId) {
        combo.setText(selectedItem);
        combo.setEnabled(isEnabled);
        SWTFactoryProxy.INSTANCE.setTestId(combo, testId);
    }

    private InstantSearchList createMigrationCombo(Composite composite, Map<String, ConfigurationComponentTypeId> formattedComponentLabels) {
        InstantSearchList combo = new InstantSearchList(composite, SWT.BORDER);
        combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        List<String> itemNames = new ArrayList<>();
        // This fixed entry is always item 0. getNewConfigurationComponentTypeId relies on that
        // when it subtracts one from the selected index.
        itemNames.add("Do not migrate");
        itemNames.addAll(formattedComponentLabels.keySet());
        combo.setItems(itemNames.toArray(new String[itemNames.size()]));

        // Each replacement gets the helper's warning text for that type id as its item tooltip.
        for (Entry<String, ConfigurationComponentTypeId> key : formattedComponentLabels.entrySet()) {
            combo.addItemToolTip(key.getKey(), MigrationOfferDialogHelper.getWarning(key.getValue(), controllerWrapper.getController()));
        }
        combo.setStatusItemProvider(new InstantSearchList.IStatusProvider() {

            @Override
            @Nullable
            public Image getItemImage(String itemValue) {
                // The no-migration entry never gets a status decoration.
                if ("Do not migrate".equals(itemValue)) {
                    return null;
                }
                // A replacement shows the warning decorator only when the helper produces a
                // warning for it.
                if (formattedComponentLabels.containsKey(itemValue) && showWarning(formattedComponentLabels.get(itemValue))) {
                    return ToolsImages.getStatusDecoratorImg(1);
                }
                return null;
            }
        });

        return combo;
    }

    /**
     * Returns true exactly when the helper returns a non-null warning for conf. A null id, such as
     * a label missing from the map, gives false.
     */
    private boolean showWarning(@Nullable ConfigurationComponentTypeId conf) {
        if (conf == null) {
            return false;
        }
        String warning = MigrationOfferDialogHelper.getWarning(conf, controllerWrapper.getController());
        if (warning != null)
            return true;
        return false;
    }

    private static void createRightArrowWidget(Composite composite) {
        Label arrowLabel = new Label(composite, SWT.NONE);
        arrowLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        arrowLabel.setImage(ToolsImages.getImage("icons/right.png"));
    }

    private static void createLabelOfCurrentRow(Composite composite, String currentVersionLabelString, String currentComponentName) {
        // The name cell is made bold through changeStyle below.
        Label currentComponentNameLabel = new Label(composite, SWT.BOLD);
        currentComponentNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        currentComponentNameLabel.setText(currentComponentName);
        FontFactory.changeStyle(currentComponentNameLabel, SWT.BOLD);

        Label currentVersionLabel = new Label(composite, SWT.NONE);
        currentVersionLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        currentVersionLabel.setText(currentVersionLabelString);
    }

    /**
     * By default this method is invoked when clicking the "Yes" or "OK" buttons,
     * to apply the user selection.
     */
    @Override
    protected void okPressed() {

        // The first pass only detects a downgrade. It skips entries with no chosen replacement, no
        // SW components or a null version, and compares only the first SW component on each side.
        // For example, old 2.1.0 to new 2.0.0 gives compareTo below zero, which stops the loop.
        boolean migratingToOlderVersion = false;
        for (Entry<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> entry : getOfferedComponents().entrySet()) {
            ConfigurationComponentTypeId oldComponentTypeId = entry.getKey();
            ConfigurationComponentTypeId newComponentTypeId = getNewConfigurationComponentTypeId(entry.getKey());
            if (newComponentTypeId == null) {
                continue;
            }
            List<SWComponent> oldComponents = oldComponentTypeId.getConfigurationComponent().getComponents();
            List<SWComponent> newComponents = newComponentTypeId.getConfigurationComponent().getComponents();
            if (oldComponents.isEmpty() || newComponents.isEmpty()) {
                continue;
            }
            Version oldVersion = oldComponents.get(0).getVersion();
            Version newVersion = newComponents.get(0).getVersion();
            if (oldVersion == null || newVersion == null) {
                continue;
            }
            if (newVersion.compareTo(oldVersion) < 0) {
                migratingToOlderVersion = true;
                break;
            }
        }

        if (migratingToOlderVersion) {
            boolean isMigrationWanted = MessageDialog.openQuestion(shell, Messages.get().MigrationOfferDialog_LoweringComponentVersion_Title,
                    Messages.get().MigrationOfferDialog_LoweringComponentVersion_Message);
            // Declining returns without calling the consumer or closing, so the user can change
            // the selections.
            if (!isMigrationWanted) {
                return;
            }
        }

        // The second pass builds a triplet for every offered component, migrating or not. Each
        // triplet holds the old id, the chosen replacement or null, and the checkbox state.
        List<Triplet<ConfigurationComponentTypeId, @Nullable ConfigurationComponentTypeId, Boolean>> list = new ArrayList<>();
        for (Entry<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> entry : getOfferedComponents().entrySet()) {
            list.add(new Triplet<>(entry.getKey(), getNewConfigurationComponentTypeId(entry.getKey()), isComponentIgnored(entry.getKey())));
        }
        // The consumer runs before super.okPressed closes the dialog.
        consumer.processMigrationData(list);
        super.okPressed();
    }

    /**
     * Maps the combo text back to a replacement by its position among the combo items. Any failure
     * yields null, meaning no migration.
     */
    private @Nullable ConfigurationComponentTypeId getNewConfigurationComponentTypeId(ConfigurationComponentTypeId componentTypeId) {
        InstantSearchList combobox = replacementComboboxes.get(componentTypeId);

        if (combobox == null) {
            return null;
        }
        String comboBoxText = combobox.getText();
        // The fixed first entry means no migration.
        if ("Do not migrate".equals(comboBoxText)) {
            return null;
        }
        // Text that matches no item gives -1, which is logged.
        int selectedReplacementComponentIndex = combobox.getItems().indexOf(comboBoxText);

        if (selectedReplacementComponentIndex == -1) {
            LOGGER.log(Level.SEVERE, "[TOOL][{0}] Replacement component combobox does not contain the selected value. The component cannot be chosen", componentTypeId.getTypeId()); //$NON-NLS-1$
            return null;
        }

        List<ConfigurationComponentTypeId> replacements = getOfferedComponents().get(componentTypeId);

        if (replacements == null) {
            LOGGER.log(Level.SEVERE, "[TOOL][{0}] Cannot find list of replacements for component with typeId:", componentTypeId.getTypeId()); //$NON-NLS-1$
            return null;

        }

        // The first combo item is the "Do not migrate" entry, not a replacement
        int indexOfNewComponentTypeId = selectedReplacementComponentIndex - 1;

        // Worked case: with items [Do not migrate, A, B], choosing B gives index 2 and therefore
        // replacement 1. This mapping holds only while the helper's map keeps its keys in the
        // order of the offered list. An index past the end of the list is logged and treated as no
        // migration.
        if (indexOfNewComponentTypeId >= replacements.size()) {
            LOGGER.log(Level.SEVERE,
                    () -> MessageFormat.format("[TOOL][{0}] Cannot migrate to component typeId with selected index {1} since such index does not exist in the migration offer map", //$NON-NLS-1$
                            componentTypeId.getTypeId(), String.valueOf(indexOfNewComponentTypeId)));
            return null;
        }

        return replacements.get(indexOfNewComponentTypeId);
    }

    /**
     * Reads the live checkbox state. A component without a checkbox counts as not ignored.
     */
    private boolean isComponentIgnored(ConfigurationComponentTypeId component) {
        Button button = rejectionCheckBoxes.get(component);
        if (button == null) {
            return false;
        }
        return button.getSelection();
    }

    /**
     * Fills the internal list of components to be offered to be replaced with all replacements.
     */
    private void fillWithAllComponentsUpgrades() {
        fillOfferedComponentsList(provider.getComponentMigrationOffers());
    }

    /**
     * Replaces the internal map of components offered to be replaced with the given one.
     */
    private void fillOfferedComponentsList(Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> componentsToBeOffered) {
        // Clearing first makes repeated calls replace the contents rather than merge them. The
        // replacement lists are the same list objects held by the given map.
        offeredComponents.clear();
        offeredComponents.putAll(componentsToBeOffered);
    }

    /**
     * Returns the list of offered replacements map.
     * 
     * @return list of components which are offered replacements.
     */
    private Map<ConfigurationComponentTypeId, List<ConfigurationComponentTypeId>> getOfferedComponents() {
        return offeredComponents;
    }

    /**
     * Creates and opens the migration offer dialog
     * 
     * @param shell
     *            - SWT Shell
     * @param controllerWrapper
     *            - controller wrapper
     * @return the dialog
     */
    public static MigrationOfferDialog open(Shell shell, IControllerWrapper controllerWrapper) {
        // Uses the default mode, in which showAllComponents is false.
        return open(shell, controllerWrapper, false);
    }

    /**
     * Creates and opens the migration offer dialog.
     * 
     * @param shell
     *            - SWT Shell
     * @param controllerWrapper
     *            - controller wrapper
     * @param showAllComponents
     *            - if true, show all component migrations
     * 
     * @return the dialog
     */
    public static MigrationOfferDialog open(Shell shell, IControllerWrapper controllerWrapper, boolean showAllComponents) {
        // The same flag goes to the provider and the consumer, so the offers shown and the
        // processing of the choices follow one mode.
        IMigrationOfferDialogProvider provider = new MigrationOfferDialogProvider(controllerWrapper.getController(), showAllComponents);
        IMigrationOfferDialogConsumer consumer = new MigrationOfferDialogConsumer(controllerWrapper, shell, showAllComponents);
        return open(shell, controllerWrapper, provider, consumer);
    }

    /**
     * Creates and opens the migration offer dialog.
     * 
     * @param shell
     *            - SWT Shell
     * @param controllerWrapper
     *            - controller wrapper
     * @param provider
     *            - the data provider
     * @param consumer
     *            - the data consumer
     * 
     * @return the dialog
     */
    public static MigrationOfferDialog open(Shell shell, IControllerWrapper controllerWrapper, IMigrationOfferDialogProvider provider, IMigrationOfferDialogConsumer consumer) {
        MigrationOfferDialog dialog = new MigrationOfferDialog(shell, provider, consumer, controllerWrapper);
        // Because the dialog blocks on open, open() returns only after it closes, so the returned
        // dialog is already closed.
        dialog.setBlockOnOpen(true);
        // Must run before open(), which builds the rows from offeredComponents.
        dialog.fillWithAllComponentsUpgrades();
        dialog.open();
        return dialog;
    }

    /**
     * Override basic cancelPressed method to close instead of just reset return code.
     */
    @Override
    protected void cancelPressed() {
        // The consumer is not called on cancel; the dialog is simply closed.
        close();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().MigrationOfferDialog_DialogTitle);
        setShellStyle(SWT.CLOSE);
    }

    @Override
    protected boolean isResizable() {
        // The dialog keeps the size computed from its rows.
        return false;
    }

    // overridden to change OK button text and TestID
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // This is the default button, so pressing Enter triggers okPressed.
        migrateButton = createButton(parent, IDialogConstants.OK_ID, Messages.get().ComponentsView_MigrateComponentDialog_OK, true);
        SWTFactoryProxy.INSTANCE.setTestId(migrateButton, "periphsMigrateCompInstShellOkBtn");
        createButton(parent, IDialogConstants.CANCEL_ID, com.ralvelor.swtools.common.ui.utils.Messages.get().MessageBoxDialog_Cancel, false);
    }

}
