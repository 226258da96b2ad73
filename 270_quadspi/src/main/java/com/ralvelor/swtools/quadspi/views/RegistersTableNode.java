/*
 * Shows the QuadSPI registers as a tree table with a help button and a title above it: each
 * visible register is a row, and its bitfields are child rows beneath it. The root item is a
 * placeholder that is never shown. populateRegistersTable disposes the current row views and
 * rebuilds the rows from the image's visible registers. While rebuilding, every bitfield that
 * counts as disabled is reset to the valueToWrite from the XML settings and its controls are
 * disabled. Each register value is then recalculated unless that register's field has a reported
 * problem and its value still matches storage. Cell text comes from the row views through named
 * properties.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRegister;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.binders.BitfieldDataBinder;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.model.RegisterDataModel;
import com.ralvelor.swtools.quadspi.utils.QuadSPIProblem;
import com.ralvelor.swtools.quadspi.utils.QuadSPIStorageUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIValidatedTextField;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;
import com.ralvelor.swtools.quadspi.xml.settings.RegistersTableSetting;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class RegistersTableNode extends VBox {

	private QuadSPIImage quadSPIImage;
	private TreeTableView<ATableDataView> registersTableView;

	public RegistersTableNode(QuadSPIImage quadSPIImage) {
		this.quadSPIImage = quadSPIImage;
		registersTableView = createRegistersTable();

		HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.REGISTERS_TABLE);
		getChildren().add(hBox);

		Label title = new Label();
		title.setText(Messages.RegistersTable_Title);
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.0);
		AnchorPane.setRightAnchor(title, 0.0);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style"); //$NON-NLS-1$
		getChildren().add(title);
		getChildren().add(registersTableView);
	}

	private TreeTableView<ATableDataView> createRegistersTable() {
		TreeTableView<ATableDataView> tableView = new TreeTableView<>();

		TreeTableColumn<ATableDataView, String> nameColumn = createNameColumn();
		TreeTableColumn<ATableDataView, String> valueColumn = createValueColumn();
		TreeTableColumn<ATableDataView, String> descriptionColumn = createDescriptionColumn();

		tableView.getColumns().add(nameColumn);
		tableView.getColumns().add(valueColumn);
		tableView.getColumns().add(descriptionColumn);

		tableView.setEditable(true);
		tableView.getStyleClass().add("tree-table-row-cell"); //$NON-NLS-1$
		tableView.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);
		// The table's preferred size is bound to this VBox, so the table grows and shrinks with
		// the pane.
		tableView.prefHeightProperty().bind(heightProperty());
		tableView.prefWidthProperty().bind(widthProperty());
		TreeTableView.TreeTableViewSelectionModel<ATableDataView> selection = tableView.getSelectionModel();
		// The selection model is checked for null because a TreeTableView can have its selection
		// model set to null.
		if (selection != null) {
			selection.setSelectionMode(SelectionMode.MULTIPLE);
			selection.setCellSelectionEnabled(true);
		}

		// This placeholder item only anchors the register rows and stays hidden because
		// setShowRoot is false.
		RegisterDataModel registerDataModel = new RegisterDataModel(UtilsText.safeString(Messages.RegistersRootItemMsg), "", ""); //$NON-NLS-1$ //$NON-NLS-2$
		RegisterDataBinder registerDataBinder = new RegisterDataBinder(registerDataModel);
		RegisterDataView registerDataView = new RegisterDataView(registerDataBinder);

		TreeItem<ATableDataView> regsRootItem = new TreeItem<>(registerDataView);

		tableView.setShowRoot(false);
		tableView.setRoot(regsRootItem);
		// Expanding or collapsing a register changes the number of visible rows, and the refresh
		// redraws the cells for the new layout; a double primary click forces the same redraw.
		tableView.expandedItemCountProperty().addListener(e -> tableView.refresh());
		tableView.setOnMouseClicked(mouseEvent -> {
			if (MouseButton.PRIMARY.equals(mouseEvent.getButton())) {
				if (mouseEvent.getClickCount() == 2) {
					tableView.refresh();
				}
			}
		});

		return tableView;
	}

	/**
	 * Disposes the bitfield views before their register's view and empties each child list before
	 * clearing the root, so no old view stays attached. The same root item is then set again and
	 * refreshed. When the table has no root, nothing is rebuilt.
	 */
	public void populateRegistersTable() {
		TreeItem<ATableDataView> rootItem = registersTableView.getRoot();
		if (rootItem != null) {
			for (TreeItem<ATableDataView> treeItem : rootItem.getChildren()) {
				for (TreeItem<ATableDataView> itemChild : treeItem.getChildren()) {
					itemChild.getValue().dispose();
				}
				treeItem.getValue().dispose();
				treeItem.getChildren().clear();
			}
			rootItem.getChildren().clear();

			createRegistersAndBitfieldsData(rootItem);
			registersTableView.setRoot(rootItem);
			registersTableView.refresh();
		}
	}

	/**
	 * Writes the XML setting's valueToWrite into the bitfield as a binary string of its width. Does nothing
	 * when the register or the bitfield is missing from the registers table settings.
	 */
	private static void resetBitfieldValue(BitfieldDataBinder bitfieldDataBinder, RegisterDataBinder registerDataBinder) {
		RegistersTableSetting tableSetting = QuadSPIController.getInstance().getQuadSPIXmlConfig().getQuadSPIComponents().getRegistersTable();
		RegisterSetting registerSetting = tableSetting.getRegisterSettingByName(registerDataBinder.getName());
		if (registerSetting != null) {
			RegisterSetting.BitFieldSetting bitFieldSetting = registerSetting.getBitfieldSettingByName(bitfieldDataBinder.getName());
			if (bitFieldSetting != null) {
				long valueToWrite = bitFieldSetting.getValueToWrite();
				// The width is read with Short.decode, so it may be written in decimal, in hex
				// with a 0x prefix, or in octal with a leading 0. The bitfield's current value is
				// passed as the old value.
				bitfieldDataBinder.setValue(bitfieldDataBinder.getValue(), BootUtils.getBinaryStringFromLongValue(valueToWrite, Short.decode(bitfieldDataBinder.getBitfieldInfo().getWidth()).shortValue()));
			}
		}
	}

	private void createRegistersAndBitfieldsData(TreeItem<ATableDataView> rootItem) {
		for (RegisterDataBinder registerDataBinder : quadSPIImage.getVisibleRegisters()) {
			TreeItem<ATableDataView> registerItem = createTreeItemRegisterData(registerDataBinder);
			for (BitfieldDataBinder bitFieldDataBinder : registerDataBinder.getBitfieldsList()) {
				// Disabled bitfields are reset before their rows are built, so each row shows the
				// value the settings impose.
				boolean isBitDisabled = QuadSPIUtils.isBitfieldDisabled(bitFieldDataBinder, registerDataBinder);
				if (isBitDisabled) {
					resetBitfieldValue(bitFieldDataBinder, registerDataBinder);
				}
				TreeItem<ATableDataView> bitfieldItem = createTreeItemBitfieldData(bitFieldDataBinder, isBitDisabled);
				registerItem.getChildren().add(bitfieldItem);
			}
			// problemFound is set only when storage has a record for this register, the stored
			// value equals the current value, and some reported problem has this register's text
			// field as its source. In that case the value is left as is instead of being
			// recalculated.
			boolean problemFound = false;
			StorageQuadSPIRecords stQuadSpiRecords = QuadSPIStorageUtils.getStRecords();
			if (stQuadSpiRecords != null) {
				StorageQuadSPIRegister stRegister = stQuadSpiRecords.getRegisterByName(registerDataBinder.getName());
				if (stRegister != null && stRegister.getValue().equals(registerDataBinder.getValue())) {
					QuadSPIValidatedTextField registerTextField = registerItem.getValue().getValue();
					List<QuadSPIProblem> quadSpiProblem = QuadSPIController.getInstance().getProblemsManager().getUnmodifiableProblemsList();
					for (QuadSPIProblem problem : quadSpiProblem) {
						IProblemSource problemSource = problem.getProblemSource();
						if (problemSource instanceof QuadSPIValidatedTextField) {
							QuadSPIValidatedTextField textFieldProblemSource = (QuadSPIValidatedTextField) problemSource;
							if (textFieldProblemSource.equals(registerTextField)) {
								problemFound = true;
							}
						}
					}
				}
			}
			if (!problemFound) {
				// Recalculation runs after every bitfield of the register, including any reset
				// ones, has been processed.
				registerDataBinder.calculateRegisterValue();
			}
			rootItem.getChildren().add(registerItem);
		}
	}

	private static TreeItem<ATableDataView> createTreeItemBitfieldData(BitfieldDataBinder bitfieldDataBinder,
			boolean isBitDisabled) {
		BitfieldDataView bitfieldDataView = new BitfieldDataView(bitfieldDataBinder);
		BitFieldInfo bitFieldInfo = bitfieldDataBinder.getBitfieldInfo();
		// Read-only and disabled bitfields skip validation, and their name, value and description
		// controls are all disabled; other bitfields are validated with their current value as
		// both the old and the new value.
		if (bitFieldInfo.getAccess() != AccessMode.MODE_RO && !isBitDisabled) {
			bitfieldDataView.validateNewValue(bitfieldDataBinder.getValue(), bitfieldDataBinder.getValue());
		} else {
			disableDataViewUIElements(bitfieldDataView);
		}
		return new TreeItem<>(bitfieldDataView);
	}

	private static void disableDataViewUIElements(ATableDataView dataView) {
		dataView.getValue().setDisable(true);
		dataView.getName().setDisable(true);
		dataView.getDescription().setDisable(true);
	}

	private static TreeItem<ATableDataView> createTreeItemRegisterData(RegisterDataBinder registerDataBinder) {
		RegisterDataView registerDataView = new RegisterDataView(registerDataBinder);
		// A valid hex value is converted to binary and formatted back as lowercase prefixed hex,
		// and that normalized text is passed as the new value. Any other value is passed
		// unchanged, so validation can report it.
		if (NumberFormatValidator.isValidHexadecimal(registerDataBinder.getValue())) {
			String registerHexFormat = NumberFormatter
					.formatHexadecimalWithHexaPrefix(UtilsText.safeString(NumberFormatValidator.toBinary(registerDataBinder.getValue())), 8, true).toLowerCase();
			registerDataView.validateNewValue(registerDataBinder.getValue(), registerHexFormat);
		} else {
			registerDataView.validateNewValue(registerDataBinder.getValue(), registerDataBinder.getValue());
		}
		return new TreeItem<>(registerDataView);
	}

	/**
	 * Registers table is composed of 3 columns: <br/>
	 * a) Name<br/>
	 * b) Value<br/>
	 * c) Description<br/>
	 */
	private static TreeTableColumn<ATableDataView, String> createNameColumn() {
		TreeTableColumn<ATableDataView, String> nameColumn = new TreeTableColumn<>(Messages.RegisterNameLbl);
		// TreeItemPropertyValueFactory reads the property with this name from each TreeItem's
		// value, so the Messages constant must match a property name of ATableDataView; sorting is
		// turned off so that rows keep their register and bitfield order.
		nameColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>(Messages.NameStr));
		nameColumn.setSortable(false);
		return nameColumn;
	}

	private static TreeTableColumn<ATableDataView, String> createValueColumn() {
		TreeTableColumn<ATableDataView, String> valueColumn = new TreeTableColumn<>(Messages.RegisterValueLbl);
		valueColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>(Messages.ValueStr));
		valueColumn.setSortable(false);
		return valueColumn;
	}

	private static TreeTableColumn<ATableDataView, String> createDescriptionColumn() {
		TreeTableColumn<ATableDataView, String> descriptionColumn = new TreeTableColumn<>(Messages.RegisterDescriptionLbl);
		descriptionColumn.setCellValueFactory(new TreeItemPropertyValueFactory<>(Messages.DescriptionStr));
		descriptionColumn.setSortable(false);
		return descriptionColumn;
	}

	public TreeTableView<ATableDataView> getRegistersTableView() {
		return registersTableView;
	}

	/**
	 * Disposes each bitfield view before the view of its register.
	 */
	public void dispose() {
		for (TreeItem<ATableDataView> treeItem : registersTableView.getRoot().getChildren()) {
			for (TreeItem<ATableDataView> itemChild : treeItem.getChildren()) {
				itemChild.getValue().dispose();
			}
			treeItem.getValue().dispose();
			registersTableView.setRoot(null);
		}
	}
}
