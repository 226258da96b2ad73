package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.ArraySetting.ArrayItemReference;
import com.ralvelor.swtools.bootimage.settings.ArrayStructure;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting.ItemSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.SettingOptions;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.TextSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.common.uct.validation.AUctProblem.Type;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.uct.validation.ValidatedComboBox;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.QuadSPIConstants;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.utils.QuadSPIProblem;
import com.ralvelor.swtools.quadspi.utils.QuadSPIStorageUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIValidatedTextField;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swt.FXCanvas;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Build an array setting table node.<br/>
 * This class is used for building a table in which each row contains a list of QuadSPI settings
 * with content read or write from / to the binary image.
 * A {@link ArrayDataView} is associated with each table item.<br/>
 * Each table item is a {@link ArrayDataView} having as column list:
 * <ul>
 * <li><b>bool-setting</b> type as {@link CheckBox}
 * <li><b>enum-setting</b> type as {@link ComboBox}
 * <li><b>integer-setting</b> type as {@link TextField}
 * <li><b>text-setting</b> type as {@link GridPane} containing one {@link TextField} and optionally
 * and one {@link Button} (depending on "options" attribute)
 * </ul>
 * Each row can be added or removed.
 */
public class ArraySettingNode extends VBox {
/**
 * defines the QuadSPI setting associated with the current array
 */
private ArraySetting arraySetting;
/**
 * table view for the array setting
 */
private TableView<ArrayDataView> tableView;
/**
 * observable table data for each item
 */
private ObservableList<ArrayDataView> tableData = Objects.requireNonNull(FXCollections.observableArrayList());

/**
 * Build a node containing the array setting table.
 *
 * @param arraySetting {@link ArraySetting}
 */
public ArraySettingNode(ArraySetting arraySetting) {
	this.arraySetting = arraySetting;
	setId(arraySetting.getId());

	tableView = createTableView();
	tableView.setItems(tableData);

	// Construction clears both this node's list and the setting's binder list, so the node always
	// starts empty. Binders filled afterwards are turned into views by updateArraySettingNode.
	resetTableViewContent();

	getStylesheets().add("quadspi-default-skin.css"); //$NON-NLS-1$

	// create and add buttons
	getChildren().addAll(createButtons(), tableView);

	tableView.setRowFactory(new Callback<TableView<ArrayDataView>, TableRow<ArrayDataView>>() {
		@Override
		public TableRow<ArrayDataView> call(TableView<ArrayDataView> table) {
			TableRow<ArrayDataView> defaultRow = new TableRow<>();
			TableRow<ArrayDataView> row = new TableRow<>();
			defaultRow.updateTableView(tableView);
			defaultRow.itemProperty().bind(row.itemProperty());
			row.itemProperty().addListener(new ChangeListener<ArrayDataView>() {
				@Override
				public void changed(@Nullable ObservableValue<? extends ArrayDataView> observable,
						ArrayDataView oldValue, ArrayDataView newValue) {
					tableView.setItems(tableData);
				}
			});
			// Drag and Drop
			row.setOnDragDetected(event -> {
				// Empty filler rows never start a drag.
				if (!row.isEmpty()) {
					Integer index = row.getIndex();
					Dragboard db = row.startDragAndDrop(TransferMode.MOVE);
					db.setDragView(row.snapshot(null, null));
					ClipboardContent cc = new ClipboardContent();
					cc.put(BootConstants.SERIALIZED_MIME_TYPE, index);
					db.setContent(cc);
					event.consume();
				}
			});

			row.setOnDragOver(event -> {
				Dragboard db = event.getDragboard();
				// Only drags carrying the row-index content are accepted; other payloads are left
				// unhandled.
				if (db.hasContent(BootConstants.SERIALIZED_MIME_TYPE)) {
					event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
					event.consume();
				}
			});

			// This handler moves a row. The view and its binder are removed at the dragged index
			// and reinserted at the drop index, in both the table list and the setting's binder
			// list, so both lists keep the same order. Indexes are then renumbered from zero.
			row.setOnDragDropped(event -> {
				Dragboard db = event.getDragboard();
				if (db.hasContent(BootConstants.SERIALIZED_MIME_TYPE)) {
					// The payload is only the source row index, put there by the drag-detected
					// handler, and it is read back as an Integer.
					int draggedIndex = (Integer) db.getContent(BootConstants.SERIALIZED_MIME_TYPE);
					ArrayDataView draggedCommand = tableData.remove(draggedIndex);
					ArrayDataBinder draggedDataBinder = draggedCommand.getDataBinder();

					int dropIndex;
					if (row.isEmpty()) {
						// Dropping on an empty row below the data moves the item to the end. The
						// size is taken after the removal, so a list of 5 rows gives drop index 4.
						dropIndex = tableView.getItems().size();
					} else {
						// For a non-empty row the drop index is that row's index, counted after
						// the dragged item was removed. Dragging row 1 onto row 3 of five places
						// it at index 3.
						dropIndex = row.getIndex();
					}
					tableData.add(dropIndex, draggedCommand);
					/** update indexes **/
					for (int i = 0; i < tableData.size(); i++) {
						tableData.get(i).setIndex(i);
					}
					tableView.getSelectionModel().clearSelection();
					tableView.getSelectionModel().select(dropIndex);
					tableView.setItems(tableData);
					// The binder list gets the same remove and add as the table list. Storage is
					// updated from the binder list below, so the two must match.
					arraySetting.getTableData().remove(draggedIndex);
					arraySetting.getTableData().add(dropIndex, draggedDataBinder);
					/** update index in data binder **/
					for (int i = 0; i < arraySetting.getTableData().size(); i++) {
						arraySetting.getTableData().get(i).setIndex(i);
					}
					event.setDropCompleted(true);
					event.consume();
					// Moving a row can change which rows follow a stop instruction, so all integer
					// fields are revalidated, which also refreshes component states.
					validateAllIntegerTextFields();
					
					// update array item content in storage
					QuadSPIStorageUtils.updateStorageArrayItems(arraySetting);
					// set image configuration changes is available
					StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
					if (stRecords != null) {
						QuadSPIController.getInstance().stateShouldUpdate(this, true);
						QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
								Messages.QuadSPI_Image_Config_Changed);
					}
				}
			});
			return row;
		}
	});
}

/**
 * Get the {@link ArraySetting} binded to the current array setting node
 *
 * @return arraySetting
 */
public ArraySetting getArraySetting() {
	return arraySetting;
}

/**
 * Get the {@link TableView} of the current array setting node
 *
 * @return tableView
 */
public TableView<ArrayDataView> getTableView() {
	return tableView;
}

/**
 * Get the observable table data list of the current array setting node
 *
 * @return tableData
 */
public ObservableList<ArrayDataView> getTableData() {
	return tableData;
}

/**
 * Build a button pane containing Add and Remove buttons, with handler
 *
 * @return grid pane containing buttons
 */
private GridPane createButtons() {
	GridPane btsPane = new GridPane();
	btsPane.setVgap(5);
	btsPane.setHgap(5);
	btsPane.setPadding(BootConstants.OFFSET_10);
	btsPane.setId("addRemovePane"); //$NON-NLS-1$

	Button addBtn = new Button(Messages.Lbl_AddBtn);
	addBtn.setId("addBtn"); //$NON-NLS-1$
	GridPane.setHalignment(addBtn, HPos.LEFT);
	GridPane.setHgrow(addBtn, Priority.ALWAYS);
	btsPane.add(addBtn, 0, 0);
	addBtn.setOnAction(event -> {
		addNewTableRow();
	});

	Button removeBtn = new Button(Messages.Lbl_RemoveBtn);
	removeBtn.setId("removeBtn"); //$NON-NLS-1$
	GridPane.setHalignment(removeBtn, HPos.RIGHT);
	GridPane.setHgrow(removeBtn, Priority.ALWAYS);
	btsPane.add(removeBtn, 1, 0);
	removeBtn.setOnAction(event -> {
		removeSelectedRows();
	});
	return btsPane;
}

/**
 * Create the table view associated to the current array setting
 *
 * @return table view
 */
private TableView<ArrayDataView> createTableView() {
	TableView<ArrayDataView> table = new TableView<>();
	table.prefHeight(-1);
	table.setEditable(true);
	table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
	/**
	 * create table column index
	 */
	table.getColumns().add(createIndexColumn());
	/**
	 * get array structure and set it
	 */
	ArrayStructure arrayStruct = QuadSPIUtils.getArrayStruct(arraySetting);
	// Without an array structure the table has only the index column.
	if (arrayStruct != null) {
		arraySetting.setArrayStructure(arrayStruct);
		/* create table columns content */
		for (ArrayItemReference itemRef : arraySetting.getItemsList()) {
			for (StructSetting structSetting : arrayStruct.getStructSettingsList()) {
				BoolSetting boolSetting = structSetting.getBoolSettingById(itemRef.getValue());
				if (boolSetting != null) {
					table.getColumns().add(createBoolSettingColumn(boolSetting));
				} else {
					EnumSetting enumSetting = structSetting.getEnumSettingById(itemRef.getValue());
					if (enumSetting != null) {
						table.getColumns().add(createEnumSettingColumn(enumSetting));
					} else {
						IntegerSetting integerSetting = structSetting.getIntegerSettingById(itemRef.getValue());
						if (integerSetting != null) {
							table.getColumns().add(createIntegerSettingColumn(integerSetting));
						} else {
							TextSetting textSetting = structSetting.getTextSettingById(itemRef.getValue());
							if (textSetting != null) {
								table.getColumns().add(createTextSettingColumn(textSetting));
							}
						}
					}
				}
			}
		}
	}
	/**
	 * adapt table width to table views
	 */
	table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
	// A primary double-click re-renders the cells from the current views.
	table.setOnMouseClicked(event -> {
		if (MouseButton.PRIMARY.equals(event.getButton()) && event.getClickCount() == 2) {
			tableView.refresh();
		}
	});
	return table;
}

/**
 * Create table {@link ArraySetting} index column
 *
 * @return indexColumn
 */
private static TableColumn<ArrayDataView, Label> createIndexColumn() {
	TableColumn<ArrayDataView, Label> indexColumn = new TableColumn<>(Messages.IndexColumnHeader);
	indexColumn.setEditable(false);
	indexColumn.setSortable(false);
	indexColumn.setMaxWidth(70);
	indexColumn.setMinWidth(25);
	indexColumn.setPrefWidth(25);
	indexColumn.setResizable(true);
	// This column shows the view's own index label, which setIndex changes when rows are moved or
	// removed.
	indexColumn.setCellValueFactory(object -> new SimpleObjectProperty<>(object.getValue().getIndex()));
	return indexColumn;
}

/**
 * Create table {@link ArraySetting} settings columns
 *
 * @param textSetting {@link TextSetting}
 * @return structSettingColumn
 */
private static TableColumn<ArrayDataView, GridPane> createTextSettingColumn(TextSetting textSetting) {
	TableColumn<ArrayDataView, GridPane> structSettingColumn = new TableColumn<>(textSetting.getLabel());
	structSettingColumn.setEditable(true);
	structSettingColumn.setSortable(false);
	structSettingColumn.setMinWidth(650);
	// Each cell shows the row view's own control for this setting id. A row lacking one gets a
	// fresh empty control, so the cell value is never null; the other setting columns below follow
	// the same rule.
	structSettingColumn.setCellValueFactory(object -> new SimpleObjectProperty<>(
			object.getValue().getGridPaneById(textSetting.getId()) != null
					? Objects.requireNonNull(object.getValue().getGridPaneById(textSetting.getId()))
					: new GridPane()));
	return structSettingColumn;
}

/**
 * Create table {@link ArraySetting} settings columns
 *
 * @param boolSetting {@link BoolSetting}
 * @return boolSettingColumn
 */
private static TableColumn<ArrayDataView, CheckBox> createBoolSettingColumn(BoolSetting boolSetting) {
	TableColumn<ArrayDataView, CheckBox> boolSettingColumn = new TableColumn<>(boolSetting.getLabel());
	boolSettingColumn.setEditable(true);
	boolSettingColumn.setSortable(false);
	boolSettingColumn.setMinWidth(70);
	boolSettingColumn.setCellValueFactory(object -> new SimpleObjectProperty<>(
			object.getValue().getCheckBoxById(boolSetting.getId()) != null
					? Objects.requireNonNull(object.getValue().getCheckBoxById(boolSetting.getId()))
					: new CheckBox()));
	return boolSettingColumn;
}

/**
 * Create table {@link ArraySetting} settings columns
 *
 * @param enumSetting {@link EnumSetting}
 * @return enumSettingColumn
 */
@SuppressWarnings("unchecked")
private static TableColumn<ArrayDataView, ComboBox<String>> createEnumSettingColumn(EnumSetting enumSetting) {
	TableColumn<ArrayDataView, ComboBox<String>> enumSettingColumn = new TableColumn<>(enumSetting.getLabel());
	enumSettingColumn.setEditable(true);
	enumSettingColumn.setSortable(false);
	enumSettingColumn.setMinWidth(70);
	enumSettingColumn.setCellValueFactory(object -> new SimpleObjectProperty<>(
			object.getValue().getComboBoxById(enumSetting.getId()) != null
					? (ComboBox<String>) Objects.requireNonNull(object.getValue().getComboBoxById(enumSetting.getId()))
					: new ComboBox<>()));
	return enumSettingColumn;
}

/**
 * Create table {@link ArraySetting} settings columns
 *
 * @param integerSetting {@link IntegerSetting}
 * @return integerSettingColumn
 */
private static TableColumn<ArrayDataView, TextField> createIntegerSettingColumn(IntegerSetting integerSetting) {
	TableColumn<ArrayDataView, TextField> integerSettingColumn = new TableColumn<>(integerSetting.getLabel());
	integerSettingColumn.setEditable(true);
	integerSettingColumn.setSortable(false);
	integerSettingColumn.setMinWidth(70);
	integerSettingColumn.setCellValueFactory(object -> new SimpleObjectProperty<>(
			object.getValue().getTextFieldById(integerSetting.getId()) != null
					? Objects.requireNonNull(object.getValue().getTextFieldById(integerSetting.getId()))
					: new TextField()));
	return integerSettingColumn;
}

/**
 * Create a new table item
 *
 * @param arrayDataBinder {@link ArrayDataBinder}
 * @return arrayDataView
 */
private ArrayDataView createNewTableItem(ArrayDataBinder arrayDataBinder) {
	// Controls are added grouped by type: all check boxes, then combo boxes, integer fields and
	// text panes. Each is registered on the view under its setting id.
	ArrayDataView dataView = new ArrayDataView(arrayDataBinder);
	for (BoolSetting boolSetting : arrayDataBinder.getBoolSettings()) {
		dataView.addCheckBox(createBoolCheckBox(boolSetting, dataView));
	}
	for (EnumSetting enumSetting : arrayDataBinder.getEnumSettings()) {
		dataView.addComboBox(createEnumComboBox(enumSetting, dataView));
	}
	for (IntegerSetting integerSetting : arrayDataBinder.getIntegerSettings()) {
		dataView.addTextField(createIntegerTxtField(integerSetting, dataView));
	}
	for (TextSetting textSetting : arrayDataBinder.getTextSettings()) {
		dataView.addGridPane(createTextSettingNode(textSetting, dataView));
	}
	return dataView;
}

/**
 * Create new {@link CheckBox} for each {@link BoolSetting}
 *
 * @param boolSetting {@link BoolSetting}
 * @param dataView    {@link ArrayDataView}
 * @return boolCk
 */
private CheckBox createBoolCheckBox(BoolSetting boolSetting, ArrayDataView dataView) {
	CheckBox boolCk = new CheckBox();
	boolCk.setId(boolSetting.getId());
	boolCk.setSelected(boolSetting.getCurrentSelection());
	boolCk.setOnAction(new EventHandler<ActionEvent>() {
		@Override
		public void handle(@NonNull ActionEvent event) {
			// The setting is looked up by control id in the binder the view holds at event time,
			// not taken from the captured setting.
			ArrayDataBinder dataBinder = dataView.getDataBinder();
			BoolSetting currentSetting = dataBinder.getBoolSettingById(Objects.requireNonNull(boolCk.getId()));
			if (currentSetting != null) {
				currentSetting.setCurrentSelection(boolCk.isSelected());
				// Both the selection and the value to write are set before component states and
				// storage are refreshed.
				currentSetting.updateValueToWrite(boolCk.isSelected());
				QuadSPIUtils.updateArrayItemComponentsState(dataBinder);
				BootUtils.updateTableViewItemComponentsState(dataView);
				// update storage if an array item change is available
				QuadSPIStorageUtils.updateArrayItemInStorage(getArraySetting(), dataBinder);
				// set image configuration changes is available
				StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
				if (stRecords != null) {
					QuadSPIController.getInstance().stateShouldUpdate(this, true);
					QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
							Messages.QuadSPI_Image_Config_Changed);
				}
			}
		}
	});
	return boolCk;
}

/**
 * Create new {@link ComboBox} for each {@link EnumSetting}
 *
 * @param enumSetting {@link EnumSetting}
 * @param dataView    {@link ArrayDataView}
 * @return enumCmb
 */
private ValidatedComboBox<String> createEnumComboBox(EnumSetting enumSetting, ArrayDataView dataView) {
	ValidatedComboBox<String> enumCmb = new ValidatedComboBox<>();
	enumCmb.setId(enumSetting.getId());
	/** add items in combo box **/
	ObservableList<String> enumItems = FXCollections.observableArrayList();
	// Disabled enum items are left out of the list.
	for (ItemSetting item : enumSetting.getItems()) {
		if (!item.getCurrentDisableState().get()) {
			enumItems.add(item.getLabel());
		}
	}
	enumCmb.setItems(enumItems);
	BootUtils.resetComboBoxStyle(enumCmb);
	QuadSPIController.getInstance().getProblemsManager().clearProblems(dataView.getDataBinder(), enumCmb);
	/** set default value **/
	if (!enumItems.contains(enumSetting.getCurrentSelection())) {
		enumCmb.getSelectionModel().select("NONE"); //$NON-NLS-1$
		enumCmb.getStyleClass().add("errorField"); //$NON-NLS-1$
		UUID id = UUID.randomUUID();
		QuadSPIProblem problem = new QuadSPIProblem(IMarker.SEVERITY_ERROR,
				UtilsText.safeString(Messages.ErrMsg_ItemNotFound), "", enumSetting.getLabel(), //$NON-NLS-1$
				"", id, dataView.getDataBinder(), Type.INVALID_VALUE); //$NON-NLS-1$
		problem.setSourceContainer(enumCmb);
		QuadSPIController.getInstance().getProblemsManager().addProblem(problem);
	} else {
		enumCmb.getSelectionModel().select(enumSetting.getCurrentSelection());
		ItemSetting currentItem = enumSetting.getItemByLabel(enumSetting.getCurrentSelection());
		if (currentItem != null) {
			// The value to write is taken from the matching item, so it agrees with the shown
			// label even before any change.
			enumSetting.setValueToWrite(currentItem.getItemValue());
		}
	}
	enumCmb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {

		@Override
		public void changed(@Nullable ObservableValue<? extends @NonNull Object> observable,
				@NonNull Object oldValue, @NonNull Object newValue) {
			ArrayDataBinder dataBinder = dataView.getDataBinder();
			EnumSetting currentSetting = dataBinder.getEnumSettingById(Objects.requireNonNull(enumCmb.getId()));
			if (currentSetting != null) {
				// Old style and problems for this combo box are cleared first, so only the
				// validation that follows can raise new ones.
				BootUtils.resetComboBoxStyle(enumCmb);
				QuadSPIController.getInstance().getProblemsManager().clearProblems(dataView.getDataBinder(), enumCmb);
				currentSetting.setCurrentSelection(enumCmb.getSelectionModel().getSelectedItem());
				QuadSPIUtils.updateArrayItemComponentsState(dataBinder);
				BootUtils.updateTableViewItemComponentsState(dataView);
				ItemSetting selectedItem = currentSetting.getItemByLabel(currentSetting.getCurrentSelection());
				if (selectedItem != null) {
					currentSetting.setValueToWrite(selectedItem.getItemValue());
					// The chosen item's options are applied and the row view is refreshed only
					// when the label resolves to an item.
					BootUtils.checkComponentOptions(dataBinder, selectedItem);
					BootUtils.updateArrayDataView(dataView);
				}
				// Integer limits and alignment can depend on the enum selection, so every integer
				// field in the table is revalidated.
				validateAllIntegerTextFields();
				// update storage if an array item change is available
				QuadSPIStorageUtils.updateArrayItemInStorage(getArraySetting(), dataBinder);
				// set image configuration changes is available
				StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
				if (stRecords != null) {
					QuadSPIController.getInstance().stateShouldUpdate(this, true);
					QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
							Messages.QuadSPI_Image_Config_Changed);
				}
			}
		}
	});
	return enumCmb;
}

/**
 * Create new {@link QuadSPIValidatedTextField} for each {@link IntegerSetting}
 *
 * @param integerSetting {@link IntegerSetting}
 * @param dataView       {@link ArrayDataView}
 * @return integerTxtField
 */
private QuadSPIValidatedTextField createIntegerTxtField(IntegerSetting integerSetting, ArrayDataView dataView) {
	QuadSPIValidatedTextField integerTxtField = new QuadSPIValidatedTextField();
	integerTxtField.setId(integerSetting.getId());
	ArrayDataBinder dataBinder = dataView.getDataBinder();
	IntegerSetting currentSetting = dataBinder.getIntegerSettingById(Objects.requireNonNull(integerTxtField.getId()));
	if (currentSetting != null) {
		// The validator gets its bit size from the binder's setting. Without a matching setting
		// the field gets no such validator.
		integerTxtField.addValidator(new MultipleBaseAddressValidator(currentSetting.getSizeValueInBits()));
	}
	// The value is shown as lowercase hex with a 0x prefix; for example, 4096 becomes "0x1000".
	integerTxtField.setText("0x" + Long.toHexString(integerSetting.getValueToWrite())); //$NON-NLS-1$
	// Validating at creation can already write the value to storage. It also flags a configuration
	// change when storage reports an update.
	validateIntegerTextField(integerTxtField, dataView);
	integerTxtField.textProperty().addListener(new ChangeListener<String>() {

		@Override
		public void changed(@Nullable ObservableValue<? extends @NonNull String> observable, @NonNull String oldVal,
				@NonNull String newVal) {
			if (currentSetting != null) {
				validateIntegerTextField(integerTxtField, dataView);
			}
		}
	});
	return integerTxtField;
}

/**
 * Create new {@link GridPane} containing a {@link QuadSPIValidatedTextField} and optionally a
 * {@link Button} for each
 * {@link TextSetting}
 *
 * @param textSetting {@link TextSetting}
 * @param dataView    {@link ArrayDataView}
 * @return textSettingBox
 */
private GridPane createTextSettingNode(TextSetting textSetting, ArrayDataView dataView) {
	ArrayDataBinder dataBinder = dataView.getDataBinder();
	GridPane textSettingBox = new GridPane();
	ColumnConstraints cc = new ColumnConstraints();
	textSettingBox.getColumnConstraints().add(cc);
	textSettingBox.setId(textSetting.getId());
	/** add textfield **/
	QuadSPIValidatedTextField textField = new QuadSPIValidatedTextField();
	textField.setId(textSetting.getId());
	// The text is not edited directly. It changes only through the edit dialog, which fires the
	// listener below.
	textField.setEditable(false);
	textField.resetStyleAndClearProblems(dataBinder);
	// A stored message takes precedence over the init value. If both are empty, an empty-value
	// error is raised. Otherwise a non-empty init value is copied into the message.
	if (!textSetting.getMessage().equals("")) { //$NON-NLS-1$
		textField.setText(textSetting.getMessage());
	} else {
		textField.setText(textSetting.getInitValue());
		if (textSetting.getInitValue().equals("")) { //$NON-NLS-1$
			textField.setError(Type.EMPTY_VALUE, UtilsText.safeString(getArraySetting().getLabel()) + ": " //$NON-NLS-1$
					+ UtilsText.safeString(textSetting.getLabel()),
					UtilsText.safeString(Messages.EmptyTextfield), dataBinder);
		} else {
			textSetting.setMessage(textSetting.getInitValue());
		}
	}
	textField.prefWidthProperty().bind(textSettingBox.widthProperty());
	textField.setMinWidth(450);
	textSettingBox.add(textField, 0, 0);
	textField.textProperty().addListener(new ChangeListener<String>() {
		@Override
		public void changed(@Nullable ObservableValue<? extends @NonNull String> observable, @NonNull String oldVal,
				@NonNull String newVal) {
			TextSetting currentSetting = dataBinder.getTextSettingById(Objects.requireNonNull(textField.getId()));
			if (currentSetting != null) {
				textField.resetStyleAndClearProblems(dataBinder);
				// Empty text raises an error and leaves the message and storage unchanged.
				if (newVal.equals("")) { //$NON-NLS-1$
					textField.setError(Type.EMPTY_VALUE,
							UtilsText.safeString(getArraySetting().getLabel()) + ": " //$NON-NLS-1$
									+ UtilsText.safeString(currentSetting.getLabel()),
							UtilsText.safeString(Messages.EmptyTextfield), dataBinder);
				} else {
					currentSetting.setMessage(Objects.requireNonNull(textField.getText()));
					/** update storage if an array item change is available **/
					QuadSPIStorageUtils.updateArrayItemInStorage(getArraySetting(), dataBinder);
					/* set image configuration changes is available */
					StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
					if (stRecords != null) {
						QuadSPIController.getInstance().stateShouldUpdate(this, true);
						QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
								Messages.QuadSPI_Image_Config_Changed);
					}
				}
			}
		}
	});
	/** add button if needed **/
	if (!textSetting.getOptions().equals("")) { //$NON-NLS-1$
		ABaseComponentSetting editComponent = SettingOptions.getSettingUsedForEditing(textSetting.getOptions(),
				QuadSPIController.getInstance().getQuadSPIXmlConfig().getReferencesDefinition());
		if (editComponent != null) {
			Button editBtn = new Button(Messages.Lbl_EditBtn);
			editBtn.setId("editBtn"); //$NON-NLS-1$
			editBtn.setOnAction(createEditBtnEventHandler(editComponent, textField, dataView));
			editBtn.setMinWidth(70);
			editBtn.setMaxWidth(70);
			GridPane.setMargin(editBtn, QuadSPIConstants.TOP1_RIGHT10_LEFT5);
			textSettingBox.add(editBtn, 1, 0);
		}
	}
	return textSettingBox;
}

/**
 * Create edit button event handler for text setting item
 *
 * @param editComponent {@link ABaseComponentSetting}
 * @param textField     {@link QuadSPIValidatedTextField}
 * @param dataView      {@link ArrayDataView}
 * @return event handler
 */
private static EventHandler<ActionEvent> createEditBtnEventHandler(ABaseComponentSetting editComponent,
		QuadSPIValidatedTextField textField, ArrayDataView dataView) {
	return event -> {
		Display display = Display.getCurrent();
		// No dialog opens when there is no current display or no active shell.
		if (display != null) {
			Shell activeShell = display.getActiveShell();
			if (activeShell != null) {
				EditSequenceDialog editDialog = new EditSequenceDialog(activeShell, editComponent, textField,
						dataView);
				editDialog.open();
			}
		}
	};
}

/**
 * Reset table view content
 */
private void resetTableViewContent() {
	tableData.clear();
	arraySetting.getTableData().clear();
}

/**
 * Handle add button for a new array setting row
 */
protected void addNewTableRow() {
	// Rows are scanned in order, and the scan stops at the first enum whose selected item allows
	// no more items. currentSelection keeps that label for the warning.
	boolean stopInstructionFound = false;
	String currentSelection = ""; //$NON-NLS-1$
	for (ArrayDataBinder dataBinder : arraySetting.getTableData()) {
		if (stopInstructionFound) {
			break;
		} else {
			for (EnumSetting enumSetting : dataBinder.getEnumSettings()) {
				currentSelection = enumSetting.getCurrentSelection();
				ItemSetting currentItem = enumSetting.getItemByLabel(currentSelection);
				if (currentItem != null) {
					if (!currentItem.canAddMoreItems()) {
						stopInstructionFound = true;
						break;
					}
				}
			}
		}
	}
	/**
	 * check if array size is not completed. If yes, add another array item,
	 * otherwise display a warning message box
	 */
	if (!(getTableView().getItems().size() < Integer.decode(arraySetting.getSize()) && !stopInstructionFound)) {
		if (stopInstructionFound) {
			MessageDialog.openWarning(Display.getCurrent().getActiveShell(), arraySetting.getLabel(),
					MessageFormat.format(UtilsText.safeString(Messages.WarningMsg_lastItem), currentSelection));
		} else {
			MessageDialog.openWarning(Display.getCurrent().getActiveShell(), arraySetting.getLabel(),
					MessageFormat.format(UtilsText.safeString(Messages.WarningMsg_MaxRows), arraySetting.getSize()));
		}
	} else {
		// The new binder's index is the current row count, which is the next free position.
		ArrayDataBinder dataBinder = BootUtils.createNewArrayDataBinder(getTableView().getItems().size(),
				arraySetting);
		QuadSPIUtils.addArrayItemIntegerConstraints(dataBinder);
		QuadSPIUtils.updateArrayItemComponentsState(dataBinder);
		ArrayDataView dataView = createNewTableItem(dataBinder);
		tableData.add(dataView);
		BootUtils.updateTableViewItemComponentsState(dataView);
		// The binder is appended right after its view, so both lists keep the same order and
		// length.
		arraySetting.getTableData().add(dataBinder);

		/** update storage if an array item change is available **/
		QuadSPIStorageUtils.addNewArrayItemInStorage(arraySetting, dataBinder);
		// set image configuration changes is available
		StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
		if (stRecords != null) {
			QuadSPIController.getInstance().stateShouldUpdate(this, true);
			QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords, Messages.QuadSPI_Image_Config_Changed);
		}
	}
}

/**
 * Handle remove button for selected array settings table rows
 */
@SuppressWarnings("unchecked")
protected void removeSelectedRows() {
	// The selection is copied because removing items changes the live selection list.
	final List<ArrayDataView> selectedItems = new ArrayList<>(getTableView().getSelectionModel().getSelectedItems());
	selectedItems.forEach(selectedItem -> {
		// Problems of the removed rows' text fields and combo boxes are cleared first, while those
		// controls are still reachable.
		selectedItem.getGridPanesList().forEach(gridPane -> gridPane.getChildren().forEach(node -> {
			if (node instanceof QuadSPIValidatedTextField) {
				QuadSPIValidatedTextField qspiTxtField = (QuadSPIValidatedTextField) node;
				qspiTxtField.resetStyleAndClearProblems();
			}
		}));
		selectedItem.getComboBoxesList()
				.forEach(comboBox -> QuadSPIController.getInstance().getProblemsManager()
						.clearProblems(selectedItem.getDataBinder(), comboBox));
	});
	tableData.removeAll(selectedItems);
	getTableView().getSelectionModel().clearSelection();
	/**
	 * Update ArrayDataView index
	 */
	for (int index = 0; index < tableData.size(); index++) {
		tableData.get(index).setIndex(index);
		tableData.get(index).getDataBinder().setIndex(index);
	}
	// The binder list is rebuilt from the views, so its order and content match the table.
	arraySetting.getTableData().clear();
	for (ArrayDataView dataView : tableData) {
		arraySetting.getTableData().add(dataView.getDataBinder());
	}
	String arraySettingLabel = arraySetting.getLabel();
	// All problems filed under the array label are dropped. The remaining rows are then
	// revalidated, so only problems that still apply come back.
	QuadSPIController.getInstance().getProblemsManager().clearAllProblemsForResource(arraySettingLabel);
	validateAllIntegerTextFields();
	validateAllTextSettings();
	QuadSPIUtils.validateTextSettingContent(tableData);
	/** update storage if an array item change is available **/
	QuadSPIStorageUtils.updateStorageArrayItems(arraySetting);
	// set image configuration changes is available
	StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
	if (stRecords != null) {
		QuadSPIController.getInstance().stateShouldUpdate(this, true);
		QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords, Messages.QuadSPI_Image_Config_Changed);
	}
}

/**
 * Validate all text settings after removing an array item
 */
private void validateAllTextSettings() {
	for (ArrayDataView dataView : tableData) {
		for (GridPane gridPane : dataView.getGridPanesList()) {
			for (Node node : gridPane.getChildren()) {
				if (node instanceof QuadSPIValidatedTextField) {
					QuadSPIValidatedTextField qspiTxtField = (QuadSPIValidatedTextField) node;
					TextSetting associatedSetting = dataView.getDataBinder()
							.getTextSettingById(Objects.requireNonNull(qspiTxtField.getId()));
					if (associatedSetting != null) {
						// The message is updated only when the text passes validation; otherwise
						// the previous message stays.
						if (qspiTxtField.isNewArrayItemValueValid(Objects.requireNonNull(qspiTxtField.getText()),
								UtilsText.safeString(getArraySetting().getLabel()),
								UtilsText.safeString(associatedSetting.getLabel()), dataView.getDataBinder())) {
							associatedSetting.setMessage(Objects.requireNonNull(qspiTxtField.getText()));
						}
					}
				}
			}
		}
	}
}

/**
 * Update the current array setting node table view content
 */
public void updateArraySettingNode() {
	// This rebuilds the views from the existing binders and leaves the binder list itself
	// unchanged.
	tableData.clear();
	for (ArrayDataBinder arrayItem : arraySetting.getTableData()) {
		QuadSPIUtils.updateArrayItemComponentsState(arrayItem);
		ArrayDataView newItem = createNewTableItem(arrayItem);
		tableData.add(newItem);
		BootUtils.updateTableViewItemComponentsState(newItem);
	}
}

/**
 * Validate all integer text fields
 */
protected void validateAllIntegerTextFields() {
	for (ArrayDataView dataView : tableData) {
		for (AValidatedTextField textField : dataView.getTextFieldsList()) {
			if (textField instanceof QuadSPIValidatedTextField) {
				validateIntegerTextField((QuadSPIValidatedTextField) textField, dataView);
			}
		}
	}
}

/**
 * Validates an {@link QuadSPIValidatedTextField}
 *
 * @param integerTxtField {@link QuadSPIValidatedTextField}
 * @param dataView        {@link ArrayDataView}
 */
@SuppressWarnings("boxing")
private void validateIntegerTextField(QuadSPIValidatedTextField integerTxtField, ArrayDataView dataView) {
	ArrayDataBinder dataBinder = dataView.getDataBinder();
	String newVal = integerTxtField.getText();
	IntegerSetting currentSetting = dataBinder.getIntegerSettingById(Objects.requireNonNull(integerTxtField.getId()));
	// In the first phase a well-formed value is written to the setting and to storage. A
	// configuration change is flagged only when storage reports an update, so revalidating an
	// unchanged field does not flag a change.
	if (BootUtils.isTextFieldFormatValid(integerTxtField)) {
		if (currentSetting != null) {
			// Long.decode reads the 0x prefix; for example, "0x1000" gives 4096.
			long newIntegerValue = Long.decode(newVal);
			currentSetting.setValueToWrite(newIntegerValue);
			/** update storage if an array item change is available **/
			boolean storageUpdated = QuadSPIStorageUtils.updateArrayItemInStorage(getArraySetting(), dataBinder);
			/* set image configuration changes is available */
			StorageQuadSPIRecords stRecords = QuadSPIStorageUtils.getStRecords();
			if (stRecords != null && storageUpdated) {
				QuadSPIController.getInstance().stateShouldUpdate(this, true);
				QuadSPIController.getInstance().handleSettingChange(QuadSPIConstants.CHANGE, stRecords,
						Messages.QuadSPI_Image_Config_Changed);
			}
		}
	}
	if (currentSetting != null && newVal != null && integerTxtField.isNewValueValid(newVal,
			UtilsText.safeString(getArraySetting().getLabel()), UtilsText.safeString(currentSetting.getLabel()),
			dataBinder)) {
		long newIntegerValue = Long.decode(newVal);
		integerTxtField.resetStyleAndClearProblems(dataBinder);
		// Range is checked before alignment, so at most one of the two errors is set. Each error
		// is reported only when its constraint is enabled.
		if (!BootUtils.isIntegerValueInRange(dataBinder, currentSetting, newIntegerValue)) {
			LimitValuesSetting limitValues = BootUtils.getEnabledLimitValuesConstraint(dataBinder,
					currentSetting);
			if (limitValues != null) {
				integerTxtField.setError(Type.OUT_OF_RANGE_VALUE,
						getArraySetting().getLabel() + ": " + currentSetting.getLabel(), //$NON-NLS-1$
						MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal),
								limitValues.getMinValue(), limitValues.getMaxValue()),
						dataBinder);
			}
		} else if (!BootUtils.isIntegerValueAligned(dataBinder, currentSetting, newIntegerValue)) {
			AlignToValueSetting alignToValue = BootUtils.getEnabledAlignToConstraint(dataBinder, currentSetting);
			if (alignToValue != null) {
				integerTxtField.setError(Type.UNALIGNED_VALUE,
						getArraySetting().getLabel() + ": " + currentSetting.getLabel(), //$NON-NLS-1$
						MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_ValueNotAligned),
								alignToValue.getInitValue()),
						dataBinder);
			}
		}
	}
	if (currentSetting != null && newVal != null) {
		// After the checks, states for this row and for the whole table are recomputed, because
		// the value may affect later rows.
		QuadSPIUtils.updateArrayItemComponentsState(dataBinder);
		updateAllComponentsForTable();
		BootUtils.updateTableViewItemComponentsState(dataView);
	}
}

/**
 * Update all settings components availability.<br/>
 * Once an array item selects an instruction after which no more items can be added,
 * the components of all following array items are disabled.
 */
public void updateAllComponentsForTable() {
	boolean stopInstructionFound = false;
	String currentSelection = ""; //$NON-NLS-1$
	// Enums of rows before the first stop instruction are enabled. Once a row's enum selection
	// allows no more items, every later row has its components disabled. The break leaves only the
	// inner loop, so the flag carries over to the following rows.
	for (ArrayDataBinder dataBinder : arraySetting.getTableData()) {
		for (EnumSetting enumSetting : dataBinder.getEnumSettings()) {
			if (stopInstructionFound) {
				// A row without enum settings is never disabled here, because the disabling runs
				// once per enum setting.
				dataBinder.setDisableStateForComponents(stopInstructionFound);
			} else {
				// Only enum settings are re-enabled here; other components keep whatever state
				// they had.
				enumSetting.setCurrentDisableState(stopInstructionFound);
			}
			currentSelection = enumSetting.getCurrentSelection();
			ItemSetting currentItem = enumSetting.getItemByLabel(currentSelection);
			if (currentItem != null) {
				if (!currentItem.canAddMoreItems()) {
					stopInstructionFound = true;
					break;
				}
			}
		}
	}
}

/**
 * <p>Build a dialog for editing a binary sequence.
 * The binary sequence is split into one or more array items,
 * with each array item displayed in a new table row.
 * </p>
 * In order to update the current array item, an OK button is provided,
 * but also a cancel button for setting back the original sequence.
 */
public static class EditSequenceDialog extends Dialog {

/**
 * defines the array setting item obtained after splitting the array into multiple items
 */
ABaseComponentSetting editComponent;
/**
 * defines the textField to be validated
 */
QuadSPIValidatedTextField textField;
/**
 * defines the dataView bind to the textField to be validated
 */
ArrayDataView dataView;

/**
 * Build an edit dialog given a {@link ABaseComponentSetting},
 * {@link QuadSPIValidatedTextField} and {@link ArrayDataView}
 *
 * @param parent        {@link Shell};
 * @param editComponent {@link ABaseComponentSetting}
 * @param textField     {@link QuadSPIValidatedTextField}
 * @param dataView      {@link ArrayDataView}
 */
public EditSequenceDialog(Shell parent, ABaseComponentSetting editComponent, QuadSPIValidatedTextField textField,
		ArrayDataView dataView) {
	super(parent);
	setShellStyle(getShellStyle() | SWT.RESIZE);
	this.editComponent = editComponent;
	this.textField = textField;
	this.dataView = dataView;
}

/* (non-Javadoc)
 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
 */
@Override
protected void configureShell(@Nullable Shell shell) {
	Shell localShell = shell;
	if (localShell != null) {
		super.configureShell(localShell);
		// The title carries the row index of the edited item.
		localShell.setText(Messages.Lbl_Sequence + " " + dataView.getIndex().getText()); //$NON-NLS-1$
		localShell.setData("boot-id", Boolean.TRUE);
		localShell.layout(true);
		// Closing the window clears the problems raised by the edited items, so they do not stay
		// in the problems list.
		localShell.addListener(SWT.Close, event -> {
			if ((Object) editComponent instanceof ArraySetting) {
				ArraySetting editArraySetting = (ArraySetting) (Object) editComponent;
				for (ArrayDataBinder editArrayItem : editArraySetting.getTableData()) {
					QuadSPIController.getInstance().getProblemsManager().clearProblems(editArrayItem);
				}
			}
		});
		Display display = Display.getCurrent();
		if (display != null) {
			ShellProvider.setShellSize(localShell, 0.6, 0.5);
			ShellProvider.centerShell(localShell, display.getActiveShell());
		}
	}
}

/* (non-Javadoc)
 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
 */
@Override
protected Control createDialogArea(@Nullable Composite parent) {
	Composite parentComposite = (Composite) super.createDialogArea(Objects.requireNonNull(parent));
	parentComposite.setLayout(new FillLayout());
	FXCanvas fxCanvas = new FXCanvas(parentComposite, 4);
	Scene scene = new Scene(createEditWindowLayout());
	fxCanvas.setScene(scene);
	return parentComposite;
}

/* (non-Javadoc)
 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
 */
@Override
protected void createButtonsForButtonBar(@Nullable Composite parent) {
	if (parent != null) {
		// No SWT buttons are created, because OK and Cancel are JavaFX buttons inside the scene.
		// Only the bar's margin height is set to 0.
		GridLayout layout = (org.eclipse.swt.layout.GridLayout) (Object) parent.getLayout();
		layout.marginHeight = 0;
	}
}

/**
 * Create a {@link VBox} for the current edit window
 *
 * @return editWindowLayout
 */
private VBox createEditWindowLayout() {
	VBox editWindowLayout = new VBox();
	editWindowLayout.setId("edit_window_layout"); //$NON-NLS-1$
	if ((Object) editComponent instanceof ArraySetting) {
		ArraySetting editArraySetting = (ArraySetting) (Object) editComponent;

		/** get array structure and set it **/
		ArrayStructure editArrayStruct = QuadSPIUtils.getArrayStruct(editArraySetting);
		if (editArrayStruct != null) {
			editArraySetting.setArrayStructure(editArrayStruct);
		}
		/** create array setting node **/
		ArraySettingNode arraySettingNode = new ArraySettingNode(editArraySetting);
		BootUtils.updateArrayTableDataFromBinary(editArraySetting, Objects.requireNonNull(textField.getText()),
				(byte) 0xFF);
		arraySettingNode.getTableView().setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		for (ArrayDataBinder dataBinder : editArraySetting.getTableData()) {
			QuadSPIUtils.addArrayItemIntegerConstraints(dataBinder);
			QuadSPIUtils.updateArrayItemComponentsState(dataBinder);
		}
		// Component availability is computed before the views are built, so the views start with
		// the right states.
		arraySettingNode.updateAllComponentsForTable();
		arraySettingNode.updateArraySettingNode();

		GridPane btsPane = new GridPane();
		btsPane.setVgap(5);
		btsPane.setHgap(5);
		btsPane.setPadding(BootConstants.OFFSET_10);
		btsPane.setId("okCancelBtnPane"); //$NON-NLS-1$
		/** create ok button **/
		Button okBtn = new Button(Messages.Lbl_OkBtn);
		GridPane.setHalignment(okBtn, HPos.LEFT);
		GridPane.setHgrow(okBtn, Priority.ALWAYS);
		btsPane.add(okBtn, 0, 0);
		okBtn.setOnAction(event -> {
			// Nothing is written back while any row has an error.
			if (!QuadSPIUtils.hasArraySettingNodeErrors(arraySettingNode)) {
				StringBuilder arrayContent = new StringBuilder();
				int itemLength = 0;
				boolean stopInstructionFound = false;
				String currentSelection = ""; //$NON-NLS-1$
				byte defaultMemValue = (byte) 0x00;
				for (ArrayDataBinder arrayItem : editArraySetting.getTableData()) {
					byte[] arrayItemBuffer = BootUtils.getArrayItemBufferToWrite(editArraySetting, arrayItem,
							(byte) 0xFF);
					// Rows after the stop instruction are written as zero bytes. The stop row
					// itself keeps its content, because the flag is set only after its buffer has
					// been taken.
					if (stopInstructionFound) {
						Arrays.fill(arrayItemBuffer, defaultMemValue);
					}
					for (EnumSetting enumSetting : arrayItem.getEnumSettings()) {
						currentSelection = enumSetting.getCurrentSelection();
						ItemSetting currentItem = enumSetting.getItemByLabel(currentSelection);
						if (currentItem != null) {
							if (!currentItem.canAddMoreItems()) {
								if (!stopInstructionFound) {
									stopInstructionFound = true;
									break;
								}
							}
						}
					}
					for (int i = 0; i < arrayItemBuffer.length; i++) {
						// Masking with 0xff keeps bytes non-negative, so byte -1 gives "0xff".
						// Values have no leading zero, so 10 gives "0xa".
						arrayContent.append("0x" + Long.toHexString(arrayItemBuffer[i] & 0xff)); //$NON-NLS-1$
						arrayContent.append(" "); //$NON-NLS-1$
					}
					// itemLength ends up as the length of the last item, and it sizes the padding
					// below.
					itemLength = arrayItemBuffer.length;
				}
				/** add bytes to array content in case of a non-updated size value **/
				for (int i = editArraySetting.getTableData().size()
						* itemLength; i < Integer.decode(editArraySetting.getSize()) * itemLength; i++) {
					// Missing rows up to the array size are padded with zero bytes of the last
					// item's length. For example, size 4 with 2 rows of 8 bytes adds 16 "0x0"
					// entries. The size is decoded as the add-row check decodes it, so it may be hex.
					arrayContent.append("0x" + Long.toHexString(defaultMemValue & 0xff)); //$NON-NLS-1$
					arrayContent.append(" "); //$NON-NLS-1$
				}
				// Setting the text fires the field's listener. That listener stores the new
				// message and updates storage, or raises an empty-value error when there were no
				// rows.
				textField.setText(arrayContent.toString());
				// With no rows, itemLength stays 0, no padding is added and the text is empty, so
				// existing problems are kept.
				if (!arrayContent.toString().isEmpty()) {
					QuadSPIController.getInstance().getProblemsManager().clearProblems(dataView.getDataBinder(),
							textField);
				}
				close();
			} else {
				Display currentDisplay = Display.getCurrent();
				if (currentDisplay != null) {
					MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle,
							Messages.ErrMsg_ConfigurationWithErrors);
				}
			}
		});
		/** create cancel button **/
		Button cancelBtn = new Button(Messages.Lbl_CancelBtn);
		GridPane.setHalignment(cancelBtn, HPos.RIGHT);
		GridPane.setHgrow(cancelBtn, Priority.ALWAYS);
		btsPane.add(cancelBtn, 1, 0);
		cancelBtn.setOnAction(event -> {
			// Cancel leaves the text field unchanged and clears the problems of the edited items.
			close();
			for (ArrayDataBinder editArrayItem : editArraySetting.getTableData()) {
				QuadSPIController.getInstance().getProblemsManager().clearProblems(editArrayItem);
			}
		});
		/** add node and button pane to window layout **/
		editWindowLayout.getChildren().addAll(arraySettingNode, btsPane);
	}
	return editWindowLayout;
}
}
}
