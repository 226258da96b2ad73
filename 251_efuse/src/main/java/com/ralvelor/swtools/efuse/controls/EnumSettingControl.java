package com.ralvelor.swtools.efuse.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.utils.EfuseControllerUtils;
import com.ralvelor.swtools.efuse.controller.utils.StorageEfuseUtils;
import com.ralvelor.swtools.efuse.gui.EfuseSceneCreator;
import com.ralvelor.swtools.efuse.gui.EfuseValidatedComboBox;
import com.ralvelor.swtools.efuse.gui.utils.EfuseActions;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;
import com.ralvelor.swtools.efuse.ui.xml.settings.ArraySetting;
import com.ralvelor.swtools.efuse.ui.xml.settings.EfuseEnumSetting;
import com.ralvelor.swtools.efuse.xml.settings.AdvancedFuseSetting;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.util.Callback;

import org.eclipse.ui.services.IDisposable;

/**
 * Row holding a label and a combo box for one EfuseEnumSetting. The combo shows item labels, while
 * the setting stores item ids, so every selection change is mapped from a label back to an id.
 */
public class EnumSettingControl extends HBox implements IChildControl, IDisposable {

	// --------------------- Members ----------------------------//

	private EfuseEnumSetting enumSetting;
	protected Parent         parent;
	private EfuseValidatedComboBox<String> enumCmb;
	private ObservableList<String> items;

	// --------------------- Constructors ----------------------------//

	public EnumSettingControl(EfuseEnumSetting enumSetting, Parent parent) {
		super();
		// Created before create() runs, because create() fills it and hands this same list to the
		// combo box.
		this.items = FXCollections.observableArrayList();
		this.enumSetting = enumSetting;
		this.parent = parent;
		this.enumCmb = new EfuseValidatedComboBox<String>();
		create();
	}

	// --------------------- Methods ----------------------------//
	public void create() {
		this.enumCmb.setId(this.enumSetting.getId());

		Label enumSettingLabel = new Label();
		enumSettingLabel.setGraphic(this.enumCmb);
		enumSettingLabel.setContentDisplay(ContentDisplay.RIGHT);
		enumSettingLabel.getStyleClass().add("default-c-style");
		enumSettingLabel.setText(EfuseControllerUtils.getLabel(enumSetting));
		List<ItemSetting> enumSettingItems = EfuseControllerUtils.getEnumSettingItems(enumSetting);
		for (ItemSetting item : enumSettingItems) {
			items.add(item.getLabel());
		}
		this.enumCmb.setItems(items);

		/**** Remove this condition if more combobox will shown different items ****/
		if (this.enumSetting.getId().equals("fuse_word_advanced")) {
			// The cell factory is installed again each time the popup opens, so the cells are
			// rebuilt and the disabled items match the advanced fuses array as it is at that
			// moment.
			enumCmb.showingProperty().addListener((obs, hidden, showing) -> {
				if (showing) {
					this.enumCmb.setCellFactory(new ComboBoxCellFactory());
				}
			});
		}

		// The current value is an item id. If no item has that id, nothing is selected and the
		// setting is left as it is.
		ItemSetting defaultSelectedItem = this.enumSetting.getItemById(enumSetting.getCurrentValue());
		if (defaultSelectedItem != null) {
			this.enumSetting.setCurrentSelection(defaultSelectedItem.getLabel());
			this.enumSetting.setCurrentValue(defaultSelectedItem.getId());
			this.enumCmb.getSelectionModel().select(defaultSelectedItem.getLabel());
		}

		getChildren().add(enumSettingLabel);
		getChildren().add(this.enumCmb);

		// Register Observer on controller in order to request certain element updates when there is no action associated with them
		UctLayoutUtils.registerListenerForControl(EfuseController.getInstance(), this, 4);
		UctLayoutUtils.updateNodeState(this, this.enumSetting);

		// Register on value changed action to this combo box
		this.enumCmb.getSelectionModel().selectedItemProperty().addListener(getEnumCmbListener());
		
		IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
		if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu, enumSetting.getFuseFieldID())) {

			// If is visible
			visibleProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(@Nullable ObservableValue<? extends Boolean> observableValue, Boolean wasVisible, Boolean isVisible) {
					if (isVisible) {
						StorageEfuseUtils.updateStorageComponent(enumSetting);
					}
				}
			});
		}

		// If is disabled
		disabledProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(@Nullable ObservableValue<? extends Boolean> observableValue, Boolean wasDisabled, Boolean isDisabled) {
				StorageEfuseUtils.updateStorageComponent(enumSetting);
			}
		});

		// Register the node in the nodes list. This will provide references to this node when needed.
		EfuseSceneCreator.getNodes().add(this);
		EfuseSceneCreator.getNodes().add(this.enumCmb);
		EfuseSceneCreator.getNodes().add(enumSettingLabel);
	}

	@Override
	public void refresh() {
		UctLayoutUtils.updateNodeState(this, this.enumSetting);

		// update the enum combobox selected item if the enum setting value was changed
		String currentItem = this.enumCmb.getSelectionModel().getSelectedItem();
		if (currentItem != null) {
			ItemSetting currentSelectedItem = this.enumSetting.getItemByName(currentItem);
			if (currentSelectedItem != null && !this.enumSetting.getCurrentValue().equals(currentSelectedItem.getId())) {
				// change the value of the selected item in enum combobox
				ItemSetting newSelectedItem = this.enumSetting.getItemById(this.enumSetting.getCurrentValue());
				if (newSelectedItem != null) {
					this.enumSetting.setCurrentSelection(newSelectedItem.getLabel());
					// The selection listener fires here and runs the setting's actions again.
					this.enumCmb.getSelectionModel().select(newSelectedItem.getLabel());
				}
			}
		} else {
			// With nothing selected, the first item is chosen if the setting's label is not
			// offered. That selection also fires the listener, which writes the setting unless it
			// is disabled.
			String currentEnumValue = this.enumSetting.getCurrentSelection().getLabel();
			if (!this.enumCmb.getItems().contains(currentEnumValue)) {
				this.enumCmb.getSelectionModel().selectFirst();
			}
		}
	}

	public Parent getParentControl() {
		return parent;
	}

	public void setParentControl(Parent parent) {
		this.parent = parent;
	}

	/**
	 * Method that provides the listener of the enumeration combobox.
	 *
	 * @return the listener reacting to selection changes of the combobox
	 */
	public ChangeListener<String> getEnumCmbListener() {
		// Ignores a cleared selection (null) and disabled settings. The value stored is the id of
		// the item whose label was chosen.
		ChangeListener<String> enumComboboxListener = (obs, oldValue, newValue) -> {
			// The newValue represents the label of the selected item
			if (!(newValue == null || this.enumSetting.isDisabled())) {
				// set current selection and value of the setting
				this.enumSetting.setCurrentSelection(newValue);
				this.enumSetting.setCurrentValue(this.enumSetting.getCurrentSelection().getId());

				// Update at first the Fuse word value to write
				EfuseEntity enumEfuseEntity = EfuseControllerUtils.getEfuseEntity(enumSetting);
				if (enumEfuseEntity != null) {
					FuseField associatedFuseField = enumEfuseEntity.getFuseField();
					if (associatedFuseField != null) {
						IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();
						// For a fuse field shared by several components, only a visible control
						// sets the value to write, so a hidden control never overwrites it.
						if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu, enumSetting.getFuseFieldID())) {
							if (enumSetting.isVisible()) {
								ItemSetting selectedItem = enumSetting.getCurrentSelection();
								associatedFuseField.setValueToWrite(selectedItem.getValueToWrite());
							}
						}
						else {
							ItemSetting selectedItem = enumSetting.getCurrentSelection();
							associatedFuseField.setValueToWrite(selectedItem.getValueToWrite());
						}
					}
				}

				// run action associated with this element
				EfuseActions.executeAction(this.enumSetting.getAction());
				// The old label is converted to an id, so the dependent-node action gets ids for
				// both old and new values. A null old value is passed as null.
				EfuseActions.executeUpdateDependentNodesAction(this, getEnumSettingItemIdByLabel(oldValue), this.enumSetting.getCurrentValue(), this.enumSetting.getAction());

				// update visible state of struct setting components
				EfuseControllerUtils.updateComponentsState(this.enumSetting);

				// update combobox items list
				EfuseGuiUtils.updateEnumComboBoxesItems();
				
				// Null while the control is not attached to a scene. In that case the UI refresh
				// is skipped, but the fuse values are still updated.
				Scene scene = getScene();
				
				// Refresh Advanced mode interface and the Fuse Words list from the left
				if (EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.ADVANCED)) {
					
					// Refresh the Fuse words list from the left
					EfuseGuiUtils.refreshEfuseBinaryConfigurationTable();
					
					// Refresh the whole UI
					if (scene != null) {
						EfuseGuiUtils.refreshAdvancedUI(scene);
					}
				}

				// Update fuse word and the UI if is in STANDARD MODE
				if (EfuseUtils.getCurrentMode().equals(EfuseUtils.Mode.STANDARD)) {
					// refresh all UI
					if (scene != null) {
						EfuseGuiUtils.refreshUI(scene);
					}
					
					IEfuseMcu mcu = EfuseController.getInstance().getEfuseMcu();

					// Same visibility rule as for the value to write: a hidden control never
					// updates storage for a shared fuse field.
					if (EfuseUtils.isFuseFieldAssociatedWithMultipleComponents(mcu, enumSetting.getFuseFieldID())) {
						if (enumSetting.isVisible()) {
							// update fuse words storage component
							StorageEfuseUtils.updateStorageComponent(this, enumSetting);
						}
					}
					else {
						// update fuse words storage component
						StorageEfuseUtils.updateStorageComponent(this, enumSetting);
					}
					
				}
			}
		};
		return enumComboboxListener;
	}

	public ObservableList<String> getEnumCmbItems() {
		return this.items;
	}

	public EfuseValidatedComboBox<String> getEnumCmb() {
		return this.enumCmb;
	}

	@Override
	public void dispose() {
		// Remove itself from the Efuse controller listeners list
		UctLayoutUtils.removeListenerForControl(EfuseController.getInstance(), this);
		// Unregister itself from created elements
		EfuseSceneCreator.getNodes().remove(this);
		EfuseSceneCreator.getNodes().remove(this.enumCmb);
		EfuseSceneCreator.getNodes().removeAll(getChildren());
		// Clear all children
		getChildren().clear();
	}
	
	// get the enum setting item id by label (the label of the item)
	protected @Nullable String getEnumSettingItemIdByLabel(@Nullable String label) {
		// Returns the id of the first item with this label. Returns null when the label is null or
		// matches no item.
		if (label == null) {
			return null;
			
		}
		List<ItemSetting> enumSettingItems = EfuseControllerUtils.getEnumSettingItems(enumSetting);
		for (ItemSetting item : enumSettingItems) {
			if (label.equals(item.getLabel())) {
				return item.getId();
			}
		}
		return null;
	}

	public EfuseEnumSetting getEnumSetting() {
		return this.enumSetting;
	}
	
	
	/**
	 *  Creates combobox cells that disable items already configured in the advanced fuses array.
	 *
	 */
	public class ComboBoxCellFactory implements Callback<ListView<String>, ListCell<String>> {
		@Override
		public ListCell<String> call(ListView<String> param) {
			// Cells are reused, so every update first re-enables the cell. It is disabled only
			// when the item's id already has an entry in the advanced fuses array.
			return new ListCell<String>() {
				@Override
				public void updateItem(String item, boolean empty) {
					super.updateItem(item, empty);

					// Update the cell with the item and its enabled state
					if (item == null || empty) {
						setText(null);
						setDisable(false);
					} else {
						// show the same value
						setText(item);
						setDisable(false);

						ArraySetting fuseArray = EfuseControllerUtils.getAdvancedFusesArray();

						// check to disable that item that is already configured in the fuse array structure
						if (fuseArray != null) {
							String label = getEnumSettingItemIdByLabel(item);

							if (label != null) {
								AdvancedFuseSetting result = fuseArray.getAdvancedFuseSettingByFuseWordId(label);

								if (result != null) {
									setDisable(true);
								}
							}
						}
					}
				}
			};
		}
	}

}
