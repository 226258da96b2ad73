/*
 * A blank command panel: a command-type label in column 0 and a "Set" button in column 2 of a
 * one-row grid, with the button disabled until removeErrors enables it. Subclasses supply the
 * selector, the button's action, the command-count and size checks, and the image limit. The
 * command binder is taken from the enclosing expandable view.
 */
package com.ralvelor.swtools.dcd.dcf.common;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.fx.configurator.CommandView;
import com.ralvelor.swtools.dcd.model.CommandType;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

public abstract class ABlankCommandView extends CommandView {

    protected GridPane container = new GridPane();
    protected Label selectorLabel;
    protected Button setButton;
    protected AExpandableCommandView expandableView;

    protected ABlankCommandView(AExpandableCommandView expandableView) {
        getStyleClass().add("command");
        this.expandableView = expandableView;
        container.setHgap(5);
        setPadding(new Insets(10, 10, 10, 10));

        selectorLabel = new Label(Messages.Label_CommandType);
        container.add(selectorLabel, 0, 1);

        setButton = new Button(Messages.Label_Set);
        setButton.setId("blankCommandViewButton");
        container.add(setButton, 2, 1);
        setButton.setDisable(true);
        // setButtonEvent is a subclass override called from this constructor, so it runs before
        // the subclass's own fields are initialized.
        setButton.setOnAction(setButtonEvent());
        getChildren().add(container);
    }

    protected abstract EventHandler<ActionEvent> setButtonEvent();

    protected abstract boolean canAddNewCommand(AImageBinder<?> imageBinder, int commandCount);

    public ACommandBinder<?> getCommandBinder() {
        return expandableView.getCommandBinder();
    }

    /**
     * Enables the button and drops the red problem style, if present.
     */
    protected void removeErrors() {
        setButton.setDisable(false);
        if (getStyleClass().contains("problem-red-background")) {
            getStyleClass().remove("problem-red-background");
        }
    }

    /**
     * Clears only the mouse-click handler; the handler set through setOnAction in the constructor
     * is left in place. The children are cleared through BootUtils.runAndWait.
     */
    @Override
    public void dispose() {
        setButton.setOnMouseClicked(null);
        BootUtils.runAndWait(() -> getChildren().clear());
    }

    public AExpandableCommandView getExpandableCommandView() {
        return expandableView;
    }

    protected Label getComboBoxLabel() {
        return selectorLabel;
    }

    public GridPane getContainer() {
        return container;
    }

    /**
     * Blank views have no footer, so callers must handle null.
     */
    @Override
    public @Nullable DCDCommandFooterView getFooter() {
        return null;
    }

    public Button getSetButton() {
        return setButton;
    }

    public abstract List<CommandType> getAvailableCommandsList();

    protected abstract boolean validateSizeConstraints();

    public abstract int getImageLimit();

    protected abstract CommandType getSelectedCommandType();
}
