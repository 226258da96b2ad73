/*
 * A validated combo box restricted to non-null values. Unlike the text field, it does nothing when
 * asked to show a problem.
 */
package com.ralvelor.swtools.efuse.gui;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedComboBox;
import com.ralvelor.swtools.common.utils.NonNull;

import javafx.collections.ObservableList;

public class EfuseValidatedComboBox<T> extends AValidatedComboBox<@NonNull T> {

	public EfuseValidatedComboBox() {
		super();
	}

	public EfuseValidatedComboBox(ObservableList<@NonNull T> valuesList) {
		super(valuesList);
	}

	@Override
	public void handleShowProblem(AUctProblem problem) {
		// intentionally empty
	}

}
