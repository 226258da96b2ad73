/*
 * Grid that shows and edits a command's header arguments. With an empty Optional it only shows a
 * not-applicable text, as for NOP. For CHECK or WRITE commands it reads the header parameters from
 * the command setting, fills a width combo box and, when the binder already has an action, an
 * action combo box. Each is preselected from the binder's current value or the setting's default,
 * and later selections are written back into the binder's properties. focusedProperty follows the
 * focus of both combo boxes until dispose unbinds it.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.CommandArgumentBinder;
import com.ralvelor.swtools.dcd.fx.utils.DCDComboBoxListViewSkin;
import com.ralvelor.swtools.dcd.model.CheckCommand;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.WriteCommand;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.data.settings.HeaderParameters.ItemSetting;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;

public class CommandArgumentView extends GridPane {

	@Nullable Text notApplicableText;
	@Nullable Label widthLabel; 
	@Nullable Label actionLabel;
	/**
	 * Both combo boxes start as empty instances so the focus binding always has two operands, even
	 * when one of them is never replaced or shown.
	 */
	@NonNull ComboBox<@NonNull ItemSetting> widthComboBox = new ComboBox<>();
	@NonNull ComboBox<@NonNull ItemSetting> actionComboBox = new ComboBox<>();
	/**
	 * Bound to the combo boxes' focus in the CHECK or WRITE branch, so callers can only observe it
	 * there; in the NOP case it stays false.
	 */
	@NonNull private BooleanProperty focusedProperty = new SimpleBooleanProperty(false);

	public CommandArgumentView(@NonNull Optional<@Nullable CommandArgumentBinder> model) {
		
		// An empty Optional stands for a NOP command: no combo boxes, no column constraints and no
		// focus binding.
		if (!model.isPresent()) {
			/* This would be for NOP command state model */
			
			notApplicableText = new Text(Messages.CommandArgumentControlNA);
			getChildren().add(notApplicableText);
			this.setAlignment(Pos.CENTER);
		} else {
			
			/* 
			 * The case for Check Command & Write Command
			 * 
			 */
			CommandArgumentBinder present = model.get();
			// A present Optional holding null still gets the focus binding and column constraints,
			// but no controls.
			if (present != null) {
				HeaderParameters headerParameters = null;
				// Only CHECK and WRITE supply header parameters; any other type leaves them null
				// and adds no controls.
				if (present.getParent().getModel().getType().equals(CommandType.CHECK)) {
					CheckCommand checkCommand = (CheckCommand) present.getParent().getModel();

					headerParameters = checkCommand.getCheckCommandSetting().getHeader().getParameters();
				} else if (present.getParent().getModel().getType().equals(CommandType.WRITE)) {
					WriteCommand writeCommand= (WriteCommand) present.getParent().getModel();

					headerParameters = writeCommand.getWriteCommandSetting().getHeader().getParameters();
				}

				if (headerParameters != null) {
					widthLabel = new Label(Messages.CommandArgumentControlWidth + " :"); //$NON-NLS-1$;
					widthLabel.labelForProperty().set(widthComboBox);
					/*
					 * Populate width combo box items.
					 */
					ObservableList<@NonNull ItemSetting> valuesList = FXCollections.observableArrayList(headerParameters.getTargetWidth().getItems());

					// The initial combo box is replaced by one holding the setting's width items.
					widthComboBox = new ComboBox<>(valuesList); 
					widthComboBox.setSkin(new DCDComboBoxListViewSkin<@NonNull ItemSetting>(widthComboBox));
					this.add(widthLabel, 0, 0);
					this.add(widthComboBox, 1, 0);
					widthComboBox.setMaxWidth(Double.MAX_VALUE);

					/*
					 * Create the action label.
					 */
					actionLabel = new Label(Messages.CommandArgumentControlAction + " :"); //$NON-NLS-1$;

					/*
					 * Select the current value
					 */
					ItemSetting width = present.targetWidthProperty().get();
					// Selects the setting item matching the binder's current width id, or the
					// setting's default item when the binder has no width yet.
					if (width != null) {
						widthComboBox.getSelectionModel().select(DCDUtils.getDefaulItem(headerParameters.getTargetWidth().getItems(),
								width.getId()));
					} else {
						widthComboBox.getSelectionModel().select(DCDUtils.getDefaulItem(headerParameters.getTargetWidth().getItems(),
								headerParameters.getTargetWidth().getDefaultItem()));
					}
			
			
					/*
					 * Listen for changes in the selected width
					 */
					widthComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {

						@Override
						public void changed(ObservableValue<?> observable, Object oldVal, Object newVal) {
							// Every new selection is written into the binder as is, including null
							// if the selection is cleared.
							present.targetWidthProperty().set((ItemSetting) newVal);
						}

					});
				
					
					/*
					 * Populate action combo box items.
					 */
					ItemSetting argumentAction = present.commandActionProperty().get();
					// The action row is built only when the binder already holds an action;
					// otherwise row 1 stays empty and actionComboBox remains the unshown initial
					// instance.
					if (argumentAction != null && actionLabel != null) {

						final Label currentActionLabel = actionLabel;

						actionComboBox = new ComboBox<>(FXCollections.observableArrayList(headerParameters.getAction().getItems()));
						actionComboBox.setSkin(new DCDComboBoxListViewSkin<@NonNull ItemSetting>(actionComboBox));
						currentActionLabel.labelForProperty().set(actionComboBox);
						this.add(currentActionLabel, 0, 1);
						this.add(actionComboBox, 1, 1);
						actionComboBox.setMaxWidth(Double.MAX_VALUE);
						/*
						 * Select the current value
						 */
						ItemSetting action = present.commandActionProperty().get();
						if (action != null) {
							// Same lookup as for the width: the item matching the binder's action
							// id is selected in the new combo box.
							actionComboBox.getSelectionModel().select(DCDUtils.getDefaulItem(headerParameters.getAction().getItems(),
									action.getId()));
						} else {
							actionComboBox.getSelectionModel().select(DCDUtils.getDefaulItem(headerParameters.getAction().getItems(),
									headerParameters.getAction().getDefaultItem()));
						}
				
						/*
						 * Listen for changes in the selected action
						 */
						actionComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {

							@Override
							public void changed(ObservableValue<?> observable, Object oldVal, Object newVal) {
								// Keeps the binder's action in step with the combo box selection.
								present.commandActionProperty().set((ItemSetting) newVal);
							}

						});
					} 
					
				}
			}
			// True while either combo box has focus; CheckCommandView listens to this to focus the
			// parent row.
			focusedProperty.bind(Bindings.or(widthComboBox.focusedProperty(), actionComboBox.focusedProperty()));
			ColumnConstraints column0 = new ColumnConstraints();
			// Labels take 40 percent of the width and the combo boxes the remaining 60, where they
			// can stretch because of their unbounded max width.
			column0.setPercentWidth(40);
			ColumnConstraints column1 = new ColumnConstraints();
			column1.setPercentWidth(60);
			column1.setFillWidth(true);
			this.getColumnConstraints().addAll(column0, column1);
			
		}
	}

	public void dispose() {
		// Releases the binding to the combo boxes' focus properties; after this the property keeps
		// its last value and no longer updates.
		focusedProperty.unbind();
	}

	public @NonNull BooleanProperty getFocusedProperty() {
		return focusedProperty;
	}

}
