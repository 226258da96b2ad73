/*
 * A JavaFX combo box of non-null values, built either empty or over a given observable list, whose
 * problem handler does nothing, so a validation problem gets no visible reaction from this control
 * itself.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedComboBox;
import com.ralvelor.swtools.common.utils.NonNull;

import javafx.collections.ObservableList;

public class IVTValidatedComboBox<T> extends AValidatedComboBox<@NonNull T> {

    public IVTValidatedComboBox() {
        super();
    }

    public IVTValidatedComboBox(ObservableList<@NonNull T> valuesList) {
        super(valuesList);
    }

    @Override
    public void handleShowProblem(AUctProblem uctProblem) {}

}
