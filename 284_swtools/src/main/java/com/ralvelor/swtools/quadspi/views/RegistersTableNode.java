/*
 * Builds a JavaFX panel that shows QuadSPI registers as a two-level tree table, with a help button
 * and a centered title above it. The constructor creates an empty table under a hidden root, and
 * populateRegistersTable then fills it. Each time it runs, it disposes the existing row views and
 * rebuilds one row per visible register from the image, each with one child row per bitfield.
 * While rebuilding, bitfields that are disabled in the XML settings are reset to their configured
 * value, and read-only or disabled bitfields get disabled cells. Each register's value is then
 * recalculated from its bitfields unless its stored value is flagged as a problem. dispose
 * releases the row views when the panel is discarded.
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

	/**
	 * Source of the registers shown; read on every populateRegistersTable call through
	 * getVisibleRegisters.
	 */
	private QuadSPIImage quadSPIImage;

	/**
	 * Built once in the constructor; populateRegistersTable and dispose work on its root item's
	 * children.
	 */
	private TreeTableView<ATableDataView> registersTableView;

	public RegistersTableNode(QuadSPIImage quadSPIImage) {
		this.quadSPIImage = quadSPIImage;
		// The table is created before any child is added, so the help button, title and table
		// stack in that order.
		this.registersTableView = createRegistersTable();
		HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.REGISTERS_TABLE);
		getChildren().add(hBox);

		Label title = new Label();
		title.setText(Messages.RegistersTable_Title);
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.0);
		AnchorPane.setRightAnchor(title, 0.0);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style");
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
		tableView.getStyleClass().add("tree-table-row-cell");
		tableView.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);

		// Binding the table's preferred size to this VBox makes the table follow the panel's size
		// as it changes.
		tableView.prefHeightProperty().bind(heightProperty());
		tableView.prefWidthProperty().bind(widthProperty());

		// Enable multiple selection
		TreeTableView.TreeTableViewSelectionModel<ATableDataView> selection = tableView.getSelectionModel();
		// The null check guards against a table without a selection model; then multi-row and
		// per-cell selection are turned on.
		if(selection != null) {
			selection.setSelectionMode(SelectionMode.MULTIPLE);
			selection.setCellSelectionEnabled(true);
		}

		// The root holds a placeholder register with the root message as name and empty value and
		// description. It is hidden, so its children appear as the top-level rows, and
		// populateRegistersTable keeps reusing this same item.
		RegisterDataModel registerDataModel = new RegisterDataModel(UtilsText.safeString(Messages.RegistersRootItemMsg),
				"", "");
		RegisterDataBinder registerDataBinder = new RegisterDataBinder(registerDataModel);
		RegisterDataView registerDataView = new RegisterDataView(registerDataBinder);
        TreeItem<ATableDataView> regsRootItem = new TreeItem<>(registerDataView);
        tableView.setShowRoot(false);
        tableView.setRoot(regsRootItem);

		// Expanding or collapsing a register changes the visible row count, and refreshing then
		// redraws every cell so the embedded views match their rows.
		tableView.expandedItemCountProperty().addListener(observable -> tableView.refresh());

		// A double click with the primary button also forces a full cell refresh; other buttons
		// and single clicks are ignored.
		tableView.setOnMouseClicked(event -> {
			if (MouseButton.PRIMARY.equals(event.getButton())) {
				if (event.getClickCount() == 2) {
					tableView.refresh();
				}
			}
		});

		return tableView;

	}

	/**
	 * Must be called after construction to show any rows, since the constructor leaves the root
	 * empty. Each bitfield view is disposed before its register view, and the lists are cleared
	 * before rebuilding, so no old view stays in the tree. Without a root, nothing happens.
	 */
	public void populateRegistersTable() {
		TreeItem<ATableDataView> rootItem = registersTableView.getRoot();
		if (rootItem != null) {
			for (TreeItem<ATableDataView> treeItem : rootItem.getChildren()) { // Registers From STORAGE
				for (TreeItem<ATableDataView> itemChild : treeItem.getChildren()) {
					itemChild.getValue().dispose(); // dispose bitfield views
				}
				treeItem.getValue().dispose(); // dispose register view
				treeItem.getChildren().clear(); // dispose bitfields list from register view
			}
			rootItem.getChildren().clear(); // STORAGE MODULE dispose registers

			createRegistersAndBitfieldsData(rootItem);
			registersTableView.setRoot(rootItem);
			registersTableView.refresh();
		}
	}

	/**
	 * A register or bitfield with no setting counts as enabled, so false is returned. Otherwise
	 * the result is the current value of the bitfield setting's disable-state property.
	 */
	private static boolean isBitfieldDisabled(BitfieldDataBinder bitfieldDataBinder,
			RegisterDataBinder registerDataBinder) {
		boolean disableState = false;
		RegistersTableSetting tableSetting = QuadSPIController.getInstance().getQuadSPIXmlConfig()
				.getQuadSPIComponents().getRegistersTable();
		RegisterSetting registerSetting = tableSetting.getRegisterSettingByName(registerDataBinder.getName());
		if (registerSetting != null) {
			RegisterSetting.BitFieldSetting bitFieldSetting = registerSetting.getBitfieldSettingByName(bitfieldDataBinder.getName());
			if (bitFieldSetting != null) {
				disableState = bitFieldSetting.getCurrentDisableState().get();
			}
		}
		return disableState;
	}

	/**
	 * Overwrites the bitfield with the configured value to write, in binary of the bitfield's width,
	 * and passes the current value as the old value. Nothing happens when the register or bitfield has no
	 * setting.
	 */
	private static void resetBitfieldValue(BitfieldDataBinder bitfieldDataBinder,
			RegisterDataBinder registerDataBinder) {
		RegistersTableSetting tableSetting = QuadSPIController.getInstance().getQuadSPIXmlConfig()
				.getQuadSPIComponents().getRegistersTable();
		RegisterSetting registerSetting = tableSetting.getRegisterSettingByName(registerDataBinder.getName());
		if (registerSetting != null) {
			RegisterSetting.BitFieldSetting bitFieldSetting = registerSetting.getBitfieldSettingByName(bitfieldDataBinder.getName());
			if (bitFieldSetting != null) {
				// Short.decode reads the width string as decimal, 0x-prefixed hexadecimal or
				// octal. A width that is not a number throws NumberFormatException before any
				// value is set.
				long valueToWrite = bitFieldSetting.getValueToWrite();
				bitfieldDataBinder.setValue(bitfieldDataBinder.getValue(), BootUtils.getBinaryStringFromLongValue(valueToWrite, Short.decode(bitfieldDataBinder.getBitfieldInfo().getWidth()).shortValue()));
			}
		}
	}

	/**
	 * Adds register rows in the order of getVisibleRegisters and bitfield rows in the order of
	 * each register's bitfield list. Sorting is off on every column, so this order is what the
	 * user sees.
	 */
	private void createRegistersAndBitfieldsData(TreeItem<ATableDataView> rootItem) {

		for (RegisterDataBinder registerDataBinder : quadSPIImage.getVisibleRegisters()) {
			TreeItem<ATableDataView> registerItem = createTreeItemRegisterData(registerDataBinder);

			for (BitfieldDataBinder bitFieldDataBinder : registerDataBinder.getBitfieldsList()) {
				// The disabled check and reset come before the view is built, so the bitfield row
				// shows the reset value, and the register value calculated below includes it.
				boolean isBitDisabled = isBitfieldDisabled(bitFieldDataBinder, registerDataBinder);
				if (isBitDisabled) {
					resetBitfieldValue(bitFieldDataBinder, registerDataBinder);
				}
				TreeItem<ATableDataView> bitfieldItem = createTreeItemBitfieldData(bitFieldDataBinder, isBitDisabled);
				registerItem.getChildren().add(bitfieldItem);
			}

			// Calculate value for register, based on bitfields values from current configuration zone

			// Skip the calculation when the register still holds its stored value and its value field
			// is reported as a problem source.
			boolean problemFound = false;
			StorageQuadSPIRecords stQuadSpiRecords = QuadSPIStorageUtils.getStRecords();
			if (stQuadSpiRecords != null) {
				StorageQuadSPIRegister stRegister = stQuadSpiRecords.getRegisterByName(registerDataBinder.getName());
				if (stRegister != null) {
					if (stRegister.getValue().equals(registerDataBinder.getValue())) {
						// The register row's value text field is what problems name as their
						// source, and it is matched with equals.
						QuadSPIValidatedTextField registerTextField = registerItem.getValue().getValue();
						List<QuadSPIProblem> quadSpiProblem = QuadSPIController.getInstance().getProblemsManager().getUnmodifiableProblemsList();
						for (QuadSPIProblem problem : quadSpiProblem) {
							IProblemSource problemSource = problem.getProblemSource();
							if(problemSource instanceof QuadSPIValidatedTextField) {
								QuadSPIValidatedTextField textFieldProblemSource = (QuadSPIValidatedTextField)problemSource;
								if(textFieldProblemSource.equals(registerTextField)) {
 									problemFound = true;
								}
							}
						}
					}
				}
			}

			if(!problemFound) {
				registerDataBinder.calculateRegisterValue();
			}

			// The register row joins the table only after all its bitfield rows are attached and
			// its value is settled.
			rootItem.getChildren().add(registerItem); // STORAGE MODULE add registers
		}
	}

	private static TreeItem<ATableDataView> createTreeItemBitfieldData(
			BitfieldDataBinder bitfieldDataBinder, boolean isBitDisabled) {
		BitfieldDataView bitfieldDataView = new BitfieldDataView(bitfieldDataBinder);

		BitFieldInfo bitFieldInfo = bitfieldDataBinder.getBitfieldInfo();
		// A read-only or setting-disabled bitfield has all three cells disabled and is not
		// validated. An editable one is validated once, with its current value passed as both old
		// and new value.
		if (bitFieldInfo.getAccess() == AccessMode.MODE_RO || isBitDisabled) {
			disableDataViewUIElements(bitfieldDataView);
		} else {
			bitfieldDataView.validateNewValue(bitfieldDataBinder.getValue(), bitfieldDataBinder.getValue());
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
		
		// A valid hexadecimal value is normalized by converting it to binary and formatting that
		// back as a lowercase prefixed hexadecimal string. The formatter receives 8 and true for
		// this. The raw value is passed as the old value and the formatted one as the new value.
		// Any other value is validated as it stands.
		if(NumberFormatValidator.isValidHexadecimal(registerDataBinder.getValue()))
		{
			// safeString keeps the formatter from getting null if the binary conversion yields
			// none.
			String registerHexFormat = NumberFormatter.formatHexadecimalWithHexaPrefix(UtilsText.safeString(NumberFormatValidator.toBinary(registerDataBinder.getValue())), 8, true).toLowerCase();
			registerDataView.validateNewValue(registerDataBinder.getValue(), registerHexFormat);
		}
		else {
		registerDataView.validateNewValue(registerDataBinder.getValue(), registerDataBinder.getValue());
		}
		return new TreeItem<>(registerDataView);
	}

	private static TreeTableColumn<ATableDataView, String> createNameColumn() {
		TreeTableColumn<ATableDataView, String> nameColumn = new TreeTableColumn<>(
				Messages.RegisterNameLbl);

		// TreeItemPropertyValueFactory looks up a property with the name held in Messages.NameStr
		// on each row's ATableDataView. The value and description columns do the same with their
		// own names.
		nameColumn.setCellValueFactory(
				new TreeItemPropertyValueFactory<ATableDataView, String>(Messages.NameStr));
		nameColumn.setSortable(false);
		return nameColumn;
	}

	private static TreeTableColumn<ATableDataView, String> createValueColumn() {
		TreeTableColumn<ATableDataView, String> valueColumn = new TreeTableColumn<>(
				Messages.RegisterValueLbl);

		valueColumn.setCellValueFactory(
				new TreeItemPropertyValueFactory<ATableDataView, String>(Messages.ValueStr));
		valueColumn.setSortable(false);
		return valueColumn;
	}

	private static TreeTableColumn<ATableDataView, String> createDescriptionColumn() {
		TreeTableColumn<ATableDataView, String> descriptionColumn = new TreeTableColumn<>(
				Messages.RegisterDescriptionLbl);

		descriptionColumn.setCellValueFactory(
				new TreeItemPropertyValueFactory<ATableDataView, String>(Messages.DescriptionStr));
		descriptionColumn.setSortable(false);
		return descriptionColumn;
	}

	public TreeTableView<ATableDataView> getRegistersTableView() {
		return registersTableView;
	}

	public void dispose() {
		// Uses the same order as populateRegistersTable: each register's bitfield views are
		// disposed first, then the register view.
		for (TreeItem<ATableDataView> treeItem : registersTableView.getRoot().getChildren()) {
			for (TreeItem<ATableDataView> itemChild : treeItem.getChildren()) {
				itemChild.getValue().dispose(); // dispose bitfield views
			}
			treeItem.getValue().dispose(); // dispose register view
			registersTableView.setRoot(null);
		}
	}
}
