package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

/**
 * Extension to generic {@link ComboBox} with interfaces implementations for validation purposes.
 * 
 * @param <T> type of values inserted in ComboBox
 */
public abstract class AValidatedComboBox<T> extends ComboBox<T> implements IProblemUIContainer, IProblemSource {

	protected AValidatedComboBox() {
		super();
	}
	
	protected AValidatedComboBox(ObservableList<@NonNull T> list) {
		super(list);
	}
	
	@Override
	public @Nullable String getInvalidFieldValue() {
		// Only String selections are reported. No selection, or an item of another type, gives
		// null.
		return getSelectionModel().getSelectedItem() instanceof String ? (String) this.getSelectionModel().getSelectedItem() : null;
	}

}
