/*
 * Builds the argument controls of a write command: a target-width combo box and an action control,
 * both filled from the header parameters of the command's write setting. The constructor adds
 * nothing beyond the base setup when the binder is absent or null, or when the header parameters
 * are null. Once both combo boxes exist, the inherited focused property follows their combined
 * focus, and WriteCommandView listens to that property.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.CommandArgumentBinder;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;

/**
 * Controller for a WriteCommandArgument.
 */
public class WriteCommandArgumentView extends CommandArgumentView {
    // UI elements
    @Nullable
    protected Node commandView = null;

    /**
     * Constructor of write command argument.
     *
     * @param model
     * @param commandView
     */
    public WriteCommandArgumentView(Optional<@Nullable CommandArgumentBinder> model, @Nullable Node commandView) {
        super(model, commandView);
        this.commandView = commandView;
        if (model.isPresent()) {
            CommandArgumentBinder commandBinder = model.get();
            if (commandBinder != null) {

                HeaderParameters headerParameters = null;
                // The binder's parent model must be a WriteCommand; any other command type fails
                // this cast.
                WriteCommand writeCommand = (WriteCommand) commandBinder.getParent().getModel();
                headerParameters = writeCommand.getWriteCommandSetting().getHeader().getParameters();

                if (headerParameters != null) {
                    // Create the UI elements.
                    createWidthUIElements(commandBinder, headerParameters);
                    createActionUIElements(commandBinder, headerParameters);

                    if (widthComboBox != null && actionComboBox != null) {
                        // Bindings.or makes focusedProperty true while either the width or the
                        // action combo box has focus, and false only when neither does.
                        focusedProperty.bind((ObservableValue) Bindings.or(widthComboBox.focusedProperty(), actionComboBox.focusedProperty()));
                    }
                }
            }
        }

    }

    @Override
    protected void createWidthUIElements(final CommandArgumentBinder commandBinder,
                                         final HeaderParameters headerParameters) {
        // The choices are copied into a new observable list from the target-width setting's items,
        // so the combo box works on its own list rather than on the setting's collection.
        ObservableList<HeaderParameters.@NonNull ItemSetting> valuesList = FXCollections.observableArrayList(headerParameters.getTargetWidthSetting().getItems());
        widthComboBox = new DCDValidatedComboBox<>(commandView, Messages.CommandArgumentControlWidth, valuesList);
        if (widthComboBox != null) {
            setWidthComboBoxProperties(commandBinder, headerParameters, valuesList, widthComboBox);
        }
    }

    @Override
    public @Nullable DCDValidatedComboBox<HeaderParameters.ItemSetting> getWidthComboBox() {
        assert (widthComboBox instanceof DCDValidatedComboBox) : "Width combo box is unexpected instance";
        // Narrows the inherited width combo box to the ItemSetting element type; the assertion is
        // checked only when assertions are enabled.
        return (DCDValidatedComboBox<HeaderParameters.ItemSetting>) widthComboBox;
    }

}
