/*
 * Keeps the JavaFX controls that display one array element: the binder that supplies its data, a
 * label showing the element's index, and separate lists of check boxes, validated combo boxes,
 * validated text fields and grid panes. Callers register controls through the add methods, which
 * skip a control already in its list, and later find one again by its JavaFX id. Each lookup walks
 * its list in insertion order and returns the first control whose id equals the argument, or null
 * when none does.
 */
package com.ralvelor.swtools.bootimage.view;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.uct.validation.ValidatedComboBox;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

@NonNullByDefault
public class ArrayDataView {

	/**
	 * array binder holding the data shown by this view
	 */
	private ArrayDataBinder dataBinder;

	/**
	 * label containing the index of the array data
	 */
	private Label index;

	/**
	 * Created empty in the constructor; no method of this class removes entries, though the
	 * getters hand out these same list objects.
	 */
	private List<CheckBox> checkBoxesList;
	private List<ValidatedComboBox<String>> comboBoxesList;
	private List<AValidatedTextField> textFieldsList;
	private List<GridPane> gridPanesList;

	public ArrayDataView(ArrayDataBinder dataBinder) {
		this.checkBoxesList = new ArrayList<>();
		this.comboBoxesList = new ArrayList<>();
		this.textFieldsList = new ArrayList<>();
		this.gridPanesList = new ArrayList<>();

		this.dataBinder = dataBinder;

		// The label text is fixed from the binder's index here; later it changes only through
		// setIndex, not through setDataBinder.
		index = new Label(Integer.toString(dataBinder.getIndex().intValue()));
	}

	public Label getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index.setText(Integer.toString(index));
	}

	public ArrayDataBinder getDataBinder() {
		return dataBinder;
	}

	public void setDataBinder(ArrayDataBinder dataBinder) {
		this.dataBinder = dataBinder;
	}

	public List<ValidatedComboBox<String>> getComboBoxesList() {
		return comboBoxesList;
	}

	public void addComboBox(ValidatedComboBox<String> comboBox) {
		// contains compares with equals, so registering the same control twice keeps a single
		// entry.
		if (!comboBoxesList.contains(comboBox))
			comboBoxesList.add(comboBox);
	}

	public @Nullable ValidatedComboBox<String> getComboBoxById(String id) {
		// A linear scan; when two controls share an id, the one added earlier wins.
		for (ValidatedComboBox<String> comboBox : comboBoxesList) {
			if (comboBox.getId().equals(id))
				return comboBox;
		}
		return null;
	}

	public List<AValidatedTextField> getTextFieldsList() {
		return textFieldsList;
	}

	public void addTextField(AValidatedTextField textField) {
		if (!textFieldsList.contains(textField))
			textFieldsList.add(textField);
	}

	public @Nullable AValidatedTextField getTextFieldById(String id) {
		for (AValidatedTextField txtField : textFieldsList) {
			if (txtField.getId().equals(id))
				return txtField;
		}
		return null;
	}

	public List<CheckBox> getCheckBoxesList() {
		return checkBoxesList;
	}

	public void addCheckBox(CheckBox checkBox) {
		if (!checkBoxesList.contains(checkBox))
			checkBoxesList.add(checkBox);
	}

	public @Nullable CheckBox getCheckBoxById(String id) {
		for (CheckBox checkBox : checkBoxesList) {
			if (checkBox.getId().equals(id))
				return checkBox;
		}
		return null;
	}

	public List<GridPane> getGridPanesList() {
		return gridPanesList;
	}

	public void addGridPane(GridPane gridPane) {
		if (!gridPanesList.contains(gridPane))
			gridPanesList.add(gridPane);
	}

	public @Nullable GridPane getGridPaneById(String id) {
		for (GridPane gridPane : gridPanesList) {
			if (gridPane.getId().equals(id))
				return gridPane;
		}
		return null;
	}
}
