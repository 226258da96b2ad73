/*
 * Lays out a command's argument editors in a four-column grid holding width label, width combo,
 * action label and action combo. When no argument binder is supplied, the grid shows only a
 * centered not-applicable text. The protected create methods add the combos, each preselecting the
 * binder's current value or else the setting's default. Later user choices are written back to the
 * binder and trigger a storage-command refresh on the image binder. focusedProperty is exposed for
 * containers to listen to, and dispose only unbinds it.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.binders.CommandArgumentBinder;
import com.ralvelor.swtools.dcd.dcf.common.AImageBinder;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters.ItemSetting;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;

public class CommandArgumentView extends GridPane {
	
	@Nullable
	protected Text notApplicableText;
	@Nullable
	protected Label widthLabel;
	/**
	 * Stays null until createWidthUIElements runs, so getWidthComboBox can return null.
	 */
	@Nullable
	protected ComboBox<@NonNull ItemSetting> widthComboBox = null;
	/**
	 * Starts as an empty placeholder that createActionUIElements replaces with a populated combo.
	 */
	protected ComboBox<@NonNull ItemSetting> actionComboBox = new ComboBox<>();
	/**
	 * Starts false and nothing in this class sets it, so listeners fire only if something else
	 * binds or sets it.
	 */
	protected BooleanProperty focusedProperty = new SimpleBooleanProperty(false);
	private static final Logger LOGGER = LogManager.getLogger(CommandArgumentView.class);
	
	public CommandArgumentView(Optional<@Nullable CommandArgumentBinder> model, @Nullable Node commandView) {
		if (!model.isPresent()) {
			notApplicableText = new Text(Messages.CommandArgumentControlNA);
			this.getChildren().add(notApplicableText);
			this.setAlignment(Pos.CENTER);
		}
		// Percent widths 18 + 30 + 10 + 42 add up to 100, so the four columns always span the full
		// grid width.
		ColumnConstraints column0 = new ColumnConstraints();
		column0.setPercentWidth(18);
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(30);
		column1.setFillWidth(true);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(10);
		column2.setHalignment(HPos.CENTER);
		ColumnConstraints column3 = new ColumnConstraints();
		column3.setPercentWidth(42);
		column3.setFillWidth(true);
		
		this.setPadding(new Insets(2, 0, 0, 0));
		this.getColumnConstraints().addAll(column0, column1, column2, column3);
	}
	
	protected void createWidthUIElements(CommandArgumentBinder commandBinder, HeaderParameters headerParameters) {
		// Copies the target width setting's items into an observable list that backs the combo.
		final ObservableList<@NonNull ItemSetting> valuesList = FXCollections
				.observableArrayList(headerParameters.getTargetWidthSetting().getItems());
		widthComboBox = new ComboBox<>(valuesList);
		// Width
		if (null != widthComboBox)
			setWidthComboBoxProperties(commandBinder, headerParameters, valuesList, widthComboBox);
		
	}
	
	protected void setWidthComboBoxProperties(final CommandArgumentBinder commandBinder,
			final HeaderParameters headerParameters, final ObservableList<@NonNull ItemSetting> valuesList,
			final ComboBox<ItemSetting> widthComboBox) {
		// The label text is the localized message followed by " :".
		widthLabel = new Label(new StringBuilder(String.valueOf(Messages.CommandArgumentControlWidth)).append(" ").append(":").toString());
		widthLabel.labelForProperty().set(widthComboBox);
		widthComboBox.setItems(valuesList);
		this.add(widthLabel, 0, 0);
		this.add(widthComboBox, 1, 0);
		widthComboBox.setMaxWidth(Double.MAX_VALUE);
		// A width stored on the binder is matched by id against the setting's items. Otherwise an
		// error is logged and the setting's default item is selected.
		ItemSetting width = commandBinder.targetWidthProperty().get();
		if (null != width) {
			widthComboBox.getSelectionModel().select(
					DCDUtils.getDefaulItem(headerParameters.getTargetWidthSetting().getItems(), width.getId()));
		} else {
			LOGGER.log(Level.SEVERE, "[DCD] Command Width value not found.  Default value will be used instead.");
			widthComboBox.getSelectionModel().select(DCDUtils.getDefaulItem(
					headerParameters.getTargetWidthSetting().getItems(), headerParameters.getTargetWidthSetting().getDefaultItem()));
		}
		// Registered after the initial selection, so preselecting does not write back to the
		// binder or refresh storage commands. Each later change assumes the binder's parent's
		// parent holds an AImageBinder.
		widthComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			commandBinder.targetWidthProperty().set(newValue);
			((AImageBinder) commandBinder.getParent().getParent().get()).updateStorageCommands();
		});
	}
	
	protected void createActionUIElements(final CommandArgumentBinder commandBinder,
			final HeaderParameters headerParameters) {
		// Action
		Label actionLabel = new Label(new StringBuilder(String.valueOf(Messages.CommandArgumentControlAction)).append(" ").append(":").toString());
		// Replaces the placeholder combo with one holding the action setting's items.
		actionComboBox = new ComboBox<>(FXCollections.observableArrayList(headerParameters.getActionSetting().getItems()));
		
		actionLabel.labelForProperty().set(actionComboBox);
		// Action label and combo go in columns 2 and 3, beside the width controls in columns 0 and
		// 1.
		this.add(actionLabel, 2, 0);
		this.add(actionComboBox, 3, 0);
		actionComboBox.setMaxWidth(Double.MAX_VALUE);
		
		// Same preselection rule as for width: match by the stored action's id, else log an error
		// and use the setting's default.
		ItemSetting action = commandBinder.commandActionProperty().get();
		if (null != action) {
			actionComboBox.getSelectionModel().select(
					DCDUtils.getDefaulItem(headerParameters.getActionSetting().getItems(), action.getId()));
		} else {
			LOGGER.log(Level.SEVERE, " [DCD] Command Action value not found. Default value will be used instead.");
			actionComboBox.getSelectionModel().select(DCDUtils.getDefaulItem(headerParameters.getActionSetting().getItems(),
					headerParameters.getActionSetting().getDefaultItem()));
		}
		// Added after preselection so that only user changes update the binder's action and
		// refresh storage commands.
		actionComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldVal, newVal) -> {
			commandBinder.commandActionProperty().set(newVal);
			((AImageBinder) commandBinder.getParent().getParent().get()).updateStorageCommands();
		});
	}
	
	public void dispose() {
		focusedProperty.unbind();
	}
	
	public BooleanProperty getFocusedProperty() {
		return focusedProperty;
	}
	
	public @Nullable ComboBox<ItemSetting> getWidthComboBox() {
		return widthComboBox;
	}
}
