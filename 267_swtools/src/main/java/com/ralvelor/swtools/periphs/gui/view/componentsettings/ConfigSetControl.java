/*
 * Builds the settings panel for a config set: a separator and spacer row, then a header holding
 * the bold set name and, when any exist, a quick-selection search combo, then the set's child
 * controls below. create wraps everything in a 3-column composite, lets the base class fill it,
 * then stretches the label and main controls across all three columns. Choosing a combo item
 * passes its text to the controller's applyQuickSelection. Each label update rebuilds the combo's
 * items, selection, tooltip and enabled state from the model, and main updates are passed on to
 * every child control.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.model.config.ConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.QuickSelectionHelper;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class ConfigSetControl extends ChildProvidableControlBase {

    /**
     * Null until createLabelControl runs, and stays null when the set has no available quick
     * selections; updateQuickSelection then skips all combo work.
     */
    @Nullable
    private InstantSearchList quickSelectionCombo;
    /**
     * The bold name label taken from the base class's labelControlInternal; it, not the wrapping
     * composite, carries the tooltip, enabled state and error decoration.
     */
    @Nullable
    private Label quickSelectionLabel;

    public ConfigSetControl(@NonNull ConfigSetConfig configSet, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
        super(configSet, controlOptions, controllerWrapper);
    }

    @Override
    public void create(@NonNull Composite parent, int columnCount) {
        // The wrapper spans columnCount columns of the parent grid, so the whole set takes a full
        // row there, while laying out its own content in 3 columns.
        Composite content = new Composite(parent, SWT.NONE);
        final GridLayoutComponents layout = new GridLayoutComponents(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        content.setLayout(layout);
        content.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, columnCount, 1));
        // A horizontal line across all 3 columns, followed by an empty label used as a spacer row
        // before the header.
        Label separator = new Label(content, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        separator = new Label(content, SWT.NONE);
        separator.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 3, 1));

        // The base class builds into the 3-column wrapper; afterwards the label and main controls
        // are given 3-column spans so the header and the children each take a full row, stacked
        // vertically.
        super.create(content, 3);
        Control labelControlLoc = labelControl;
        if (labelControlLoc != null) {
            labelControlLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        }
        Control mainControlLoc = mainControl;
        if (mainControlLoc != null) {
            mainControlLoc.setLayoutData(new GridDataComponents(SWT.FILL, SWT.TOP, true, false, 3, 1));
        }

    }

    /**
     * Returns null when the helper reports no quick selections, so sets without any get no combo.
     */
    private @Nullable InstantSearchList createSearchList(final @NonNull Composite parent) {
        List<@NonNull IQuickSelection> availableQuickSelections = QuickSelectionHelper.getAvailableQuickSelections(getChild());
        if (availableQuickSelections.size() > 0) {
            final InstantSearchList combo = new InstantSearchList(parent, SWT.BORDER);
            combo.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // The text is the UI name of the chosen item; the controller also receives the
                    // config set and the combo itself.
                    String quickSelection = UtilsText.safeString(combo.getText());
                    controllerWrapper.getController().applyQuickSelection(quickSelection, getChild(), combo);
                }
            });
            return combo;
        }
        return null;

    }

    @Override
    public @NonNull ConfigSetConfig getChild() {
        return (ConfigSetConfig) this.child;
    }

    @Override
    protected void updateMainContent(@NonNull Control mainControlLoc, UpdateType type) {
        // The main control only hosts child controls, so a main update is a pass over every child
        // with the same update type.
        for (IChildControl child : children) {
            child.update(type);
        }
    }

    private void updateQuickSelection() {
        List<@NonNull IQuickSelection> availableQuickSelections = QuickSelectionHelper.getAvailableQuickSelections(getChild());
        // Item labels use the set's expression context, the same one used below for the current
        // selection's name, so select can match it by text.
        String[] itArr = availableQuickSelections.stream().map(x -> x.getUIName(getChild().getExpressionContext())).toArray(String[]::new);
        InstantSearchList combo = quickSelectionCombo;
        if (combo != null) {
            String id = "periphsCfgSetQickSelCombo_" + child.getId();
            SWTFactoryProxy.INSTANCE.setTestId(combo, id);
            combo.setItems(itArr);
            ToolTipableImplementation imp = new ToolTipableImplementation();
            imp.setUiName(Messages.get().ConfigSetControl_ConfigSetComboTitle);
            imp.setDescription(MessageFormat.format(Messages.get().ConfigSetControl_ConfigSetComboDescription, getChild().getUiName()));
            // With no current quick selection the combo shows the Custom message, and the tooltip
            // value gets a name but no description.
            IQuickSelection quickSelection = getChild().getQuickSelection();
            if (quickSelection != null) {
                combo.select(quickSelection.getUIName(getChild().getExpressionContext()));
                imp.setValueName(quickSelection.getUIName(getChild().getExpressionContext()));
                imp.setValueDescription(quickSelection.getDescription());
            } else {
                combo.select(UtilsText.safeString(Messages.get().ConfigSetControl_QuickSelection_Custom));
                imp.setValueName(UtilsText.safeString(Messages.get().ConfigSetControl_QuickSelection_Custom));
            }
            String text = ToolTipableFormatter.getToolTipText(imp);
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(combo, text);
            // Enabled state follows the model on every update.
            combo.setEnabled(getChild().isEnabled());
        }
    }

    @Override
    public @Nullable Control createLabelControl(@NonNull Composite parent) {

        Composite labelComposite = new Composite(parent, SWT.NONE);
        labelComposite.setLayout(new GridLayout(2, false));
        // The base label goes inside a 2-column composite, next to the combo. The composite, not
        // the label, is returned and so becomes labelControl. The base class puts its name label
        // in a composite of its own and keeps it as labelControlInternal.
        super.createLabelControl(labelComposite);
        quickSelectionLabel = labelControlInternal;

        Label quickSelectionLabelLoc = quickSelectionLabel;
        if (quickSelectionLabelLoc != null) {
            FontFactory.changeStyle(quickSelectionLabelLoc, SWT.BOLD);
            createErrorDecoration(quickSelectionLabelLoc, SWT.TOP | SWT.LEFT);
        }

        // Created after the label, so it fills the second column of the 2-column header, to the
        // right of the name.
        this.quickSelectionCombo = createSearchList(labelComposite);
        return labelComposite;
    }

    @Override
    protected void updateLabelContent(@NonNull Control label, @NonNull UpdateType updateType) {
        String toolTip = ToolTipableFormatter.getToolTipText(child);
        Control labelControlLoc = this.labelControl;
        if (labelControlLoc != null) {
            // The tooltip is cleared on the wrapping composite and set only on the name label.
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(labelControlLoc, null);
        }
        labelControlLoc = this.quickSelectionLabel;
        if (labelControlLoc != null) {
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(labelControlLoc, toolTip);
            labelControlLoc.setEnabled(child.isEnabled());
            // The base update is applied to the inner name label, not to the composite passed in
            // as label.
            super.updateLabelContent(labelControlLoc, updateType);
            updateErrorDecoration(labelControlLoc);
        }
        // Runs even when the name label is missing, so the combo is still refreshed.
        updateQuickSelection();
    }

}
