package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroup;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroupHorizontal;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.RadioButtonsGroupVertical;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;

import java.util.List;
import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Control to configure a {@link ScalarConfig} != string.
 * Enum will be shown as radio buttons.
 */
public class ScalarRadioGroupControl extends ScalarControl {

    /** in case the scalar has the type {@link ScalarConfig.Type#BOOL} the value of the scalar is true */
    @NonNull
    private static final String ID_TRUE = "true";

    /** in case the scalar has the type {@link ScalarConfig.Type#BOOL} the value of the scalar is false */
    @NonNull
    private static final String ID_FALSE = "false";

    /** in case the scalar has the type {@link ScalarConfig.Type#BOOL} the label which has to be written in the Control is "True" */
    @NonNull
    private static final String LABEL_TRUE = "True";

    /** in case the scalar has the type {@link ScalarConfig.Type#BOOL} the label which has to be written in the Control is "False" */
    @NonNull
    private static final String LABEL_FALSE = "False";

    /**
     * Create new Control for a {@link ScalarConfig} child
     *
     * @param child                    {@link ScalarConfig} for which to create the Control
     * @param controlOptions           additional information for control (view) creation
     * @param controllerWrapperService service to access all required controllers
     */
    public ScalarRadioGroupControl(@NonNull ScalarConfig child, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapperService) {
        super(child, controlOptions, controllerWrapperService);
    }

    @Override
    public @NonNull Control createMainControl(@NonNull Composite composite) {
        // horizontal or vertical radio button group, depending on the control options
        RadioButtonsGroup radioButtonsGroup;

        // check if horizontal orientation is desired
        if (getControlOptions().isRadioGroupHorizontal()) {
            // Horizontal: value labels go in the column header and the setting name in the row
            // header. The vertical branch below swaps these roles.
            radioButtonsGroup = new RadioButtonsGroupHorizontal(composite, SWT.NONE);
            if (getControlOptions().isRadioGroupValueLabelHidden()) {
                ((RadioButtonsGroupHorizontal) radioButtonsGroup).setShowHorizontalHeader(false);
            }
            // populate text fields
            if (getChild().getType() == ScalarConfig.Type.BOOL) {
                // For BOOL, index 0 is True and 1 is False. This must match the listener (0 means
                // "true") and updateMainContent ("false" selects 1).
                Function<@NonNull Integer, @NonNull String> valueLabelSupplier = col -> col == 0 ? LABEL_TRUE : LABEL_FALSE;
                ((RadioButtonsGroupHorizontal) radioButtonsGroup).setHorizontalHeaderSupplier(valueLabelSupplier);
            } else if (getChild().getType() == ScalarConfig.Type.ENUM) {
                // Header index col refers to the filtered list from getEnumItems; button indices
                // must refer to the same filtered list everywhere.
                final List<SetSetting.@NonNull Item> enumItems = getEnumItems();
                ((RadioButtonsGroupHorizontal) radioButtonsGroup).setHorizontalHeaderSupplier(col -> UtilsText.safeString(enumItems.get(col).getUINameString()));
            }
            if (getControlOptions().isRadioGroupIndicesHidden()) {
                // hide index
                ((RadioButtonsGroupHorizontal) radioButtonsGroup).setVerticalHeaderSupplier(null);
            } else {
                // show index
                ((RadioButtonsGroupHorizontal) radioButtonsGroup).setVerticalHeaderSupplier(row -> getChild().getUiName());
            }
        } else {
            radioButtonsGroup = new RadioButtonsGroupVertical(composite, SWT.NONE);

            if (getControlOptions().isRadioGroupIndicesHidden()) {
                // hide index
                ((RadioButtonsGroupVertical) radioButtonsGroup).setHorizontalHeaderSupplier(null);
            } else {
                // show index
                ((RadioButtonsGroupVertical) radioButtonsGroup).setHorizontalHeaderSupplier(col -> getChild().getUiName());
            }
            // check, if value-label is set
            if (getControlOptions().isRadioGroupValueLabelHidden()) {
                // hide value labels
                ((RadioButtonsGroupVertical) radioButtonsGroup).setVerticalHeaderSupplier(null);
            } else {
                // populate text fields
                if (getChild().getType() == ScalarConfig.Type.BOOL) {
                    Function<@NonNull Integer, @NonNull String> valueLabelSupplier = row -> row == 0 ? LABEL_TRUE : LABEL_FALSE;
                    ((RadioButtonsGroupVertical) radioButtonsGroup).setVerticalHeaderSupplier(valueLabelSupplier);
                } else if (getChild().getType() == ScalarConfig.Type.ENUM) {
                    final List<SetSetting.@NonNull Item> enumItems = getEnumItems();
                    ((RadioButtonsGroupVertical) radioButtonsGroup).setVerticalHeaderSupplier(row -> UtilsText.safeString(enumItems.get(row).getUINameString()));
                }
            }
        }

        // set number of radio buttons
        if (getChild().getType() == ScalarConfig.Type.BOOL) {
            // Types other than BOOL and ENUM get no button count here.
            radioButtonsGroup.setNumberOfButtons(2);
        } else if (getChild().getType() == ScalarConfig.Type.ENUM) {
            final List<SetSetting.@NonNull Item> enumItems = getEnumItems();
            radioButtonsGroup.setNumberOfButtons(enumItems.size());
        }

        // update the model value when a radio button is selected
        radioButtonsGroup.addListener(SWT.Selection, event -> {
            int selectedButtonIndex = event.detail;
            // For types other than BOOL and ENUM an empty string is written to the model.
            String newVal = "";
            ScalarConfig scalarConfig = getChild();
            if (scalarConfig.getType() == ScalarConfig.Type.BOOL) {
                newVal = selectedButtonIndex == 0 ? ID_TRUE : ID_FALSE;
            } else if (scalarConfig.getType() == ScalarConfig.Type.ENUM) {
                List<SetSetting.@NonNull Item> enumItems1 = getEnumItems();
                // The selected index is resolved against the filtered list as computed at click
                // time.
                newVal = enumItems1.get(selectedButtonIndex).getId();
            }
            changeModelValue(newVal);
        });
        // The tooltip is stored under the "Tooltip" data key and refreshed again in
        // updateMainContent.
        radioButtonsGroup.setData("Tooltip", ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(getChild())));

        // Headers and buttons are created (headers before the buttons) only after all suppliers
        // and the button count are set.
        radioButtonsGroup.update();
        return radioButtonsGroup;
    }

    /**
     * Only items available in the current expression context are kept, and the item with id
     * "custom" is always dropped. Order is preserved, so a list index equals a button index.
     */
    private @NonNull List<SetSetting.@NonNull Item> getEnumItems() {
        return getChild().getEnumItems().stream().filter(x -> x.isAvailable(getChild().getExpressionContext())).filter(x -> !x.getId().equals("custom")).collect(CollectorsUtils.toList());
    }

    @Override
    protected void updateMainContent(@NonNull Control contentControl, UpdateType updateType) {
        if (updateType != UpdateType.PROBLEM_DECORATION && mainControl instanceof RadioButtonsGroup) {
            RadioButtonsGroup radioButtonGroup = (RadioButtonsGroup) mainControl;
            String value = child.getValue().toString();
            // Defaults to 0. For BOOL, any value other than "false" selects True. For ENUM, an id
            // missing from the filtered list (for example "custom") selects the first button.
            int selectedButton = 0;
            ScalarConfig scalarConfig = getChild();
            if (scalarConfig.getType() == ScalarConfig.Type.BOOL) {
                // get number associated to string
                if (value.equals(ID_FALSE)) {
                    selectedButton = 1;
                }
            } else if (scalarConfig.getType() == ScalarConfig.Type.ENUM) {
                List<@NonNull String> enumItemIds = getEnumItems().stream().map(IID::getId).collect(CollectorsUtils.toList());
                int index = enumItemIds.indexOf(value);
                if (index != -1) {
                    selectedButton = index;
                }
            }
            radioButtonGroup.setData("Tooltip", ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(getChild())));
            // Enabled state and tooltip are refreshed on every non-decoration update, not only at
            // creation.
            radioButtonGroup.setEnabled(getChild().isEnabled());
            radioButtonGroup.setCurrentSelection(selectedButton, true);
            radioButtonGroup.requestLayout();
        }
        // Decoration is refreshed even when the radio content is skipped.
        updateErrorDecoration(contentControl);
    }
}
