/*
 * String combo box that serves both as the UI holder and as the source of a validation problem.
 * Its current value is reported as the invalid value. When a problem is shown, it re-enables
 * itself, sends event 1024 to the controller and takes focus.
 */
package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.utils.events.ToolEvent;

import javafx.scene.control.ComboBox;

/**
 * Combo box class used in the GTM tool for parameters.
 *
 */
public class GtmValidatedComboBox extends ComboBox<String> implements IProblemUIContainer, IProblemSource {
	
	/**
	 * Applies the error style to the combo box.
	 */
	public void setComboBoxFieldErrorStyle() {
		// Adds the style class at most once, so repeated errors do not stack duplicate entries.
		if (!super.getStyleClass().contains("errorField")) {
			super.getStyleClass().add("errorField");
		}
	}
	
	@Override
	public @Nullable String getInvalidFieldValue() {
		return valueProperty().get();
	}
	
	@Override
	public void handleShowProblem(AUctProblem problem) {
		// Re-enabled first, because a disabled JavaFX control cannot receive the focus requested
		// below.
		this.setDisable(false);
		GtmController.getInstance().handleEvent(new ToolEvent.Builder(1024).setOriginator(problem).setObject(this).build());
		UctUtils.runNowOrRunLater(() -> {
			this.requestFocus();
		});
	}
	
}
