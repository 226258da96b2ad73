/*
 * A combo box that reports validation problems to a controller's problems manager and marks itself
 * or its editor with the "errorTextField" style class. Each setError overload calls clearProblems
 * with this box, then builds a problem whose message depends on the problem type and whose origin
 * text comes from the editor text or, if that is empty, from the selected item, and adds it.
 * resetField clears the problems and restores the editor's default style classes, while the two
 * style methods add or remove the error class on the box itself.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.uct.validation.ValidatedComboBox;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonController;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.util.UUID;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TextField;

public class DCDValidatedComboBox<T> extends ValidatedComboBox<@NonNull T> {
	@Nullable
	private Node viewContainer;
	protected final static Logger LOGGER = LogManager.getLogger(DCDValidatedComboBox.class);
	private String fieldName;

	public DCDValidatedComboBox(@Nullable Node viewContainer, String fieldName) {
		super();
		this.viewContainer = viewContainer;
		this.fieldName = fieldName;
	}

	public DCDValidatedComboBox(@Nullable Node viewContainer, String fieldName,
			ObservableList<@NonNull T> valuesList) {
		super(valuesList);
		this.viewContainer = viewContainer;
		this.fieldName = fieldName;
	}

	/**
	 * The new problem's source container is this box itself.
	 */
	public void setError(AUctProblem.Type type, DCDCommonController controller) {
		controller.getProblemsManager().clearProblems(this);
		DCDProblem problem = createProblem(type);
		problem.setSourceContainer(this);
		controller.getProblemsManager().addProblem(problem);
	}

	/**
	 * Problems are still cleared for this box, but the new problem points at the given source
	 * container instead.
	 */
	public void setError(AUctProblem.Type type, IProblemUIContainer sourceContainer, DCDCommonController controller) {
		controller.getProblemsManager().clearProblems(this);
		DCDProblem problem = createProblem(type);
		problem.setSourceContainer(sourceContainer);
		controller.getProblemsManager().addProblem(problem);
	}

	public void setComboBoxErrorStyle() {
		// The contains check keeps the class from being added twice, so the single remove in
		// resetComboBoxStyle is enough to take it off.
		if (!this.getStyleClass().contains("errorTextField")) {
			this.getStyleClass().add("errorTextField");
		}
	}

	private DCDProblem createProblem(AUctProblem.Type type) {
		String textProblem = "";
		switch (type) {
		case INCOMPATIBLE_TARGET_WIDTH:
			textProblem = Messages.DcdIncompatibleTargetWidthProblem;
			break;
		case NOT_FOUND_VALUE:
			textProblem = Messages.DcdValueNotFoundProblem;
			break;
		case INVALID_ALIGNMENT:
			textProblem = Messages.DcdAlignmentProblem;
			break;
		// Any other type is logged as severe, but a problem is still built with the message left
		// as initialized.
		default:
			LOGGER.severe(Messages.WrongProblemTypeProvided);
			break;
		}

		StringBuilder origin = new StringBuilder();

		T selectedItem = this.getSelectionModel().getSelectedItem();

		TextField editor = this.getEditor();
		// This is added without a contains check; resetField clears every editor class, which
		// undoes it.
		editor.getStyleClass().add("errorTextField");
		// With editor text "12" the origin reads FieldValue, a space, then "12"; with no text and
		// no selection, appending the null item writes "null".
		if (!editor.getText().isEmpty()) {
			origin.append(Messages.FieldValue).append(" ").append(editor.getText());
		} else {
			origin.append(Messages.FieldValue).append(" ").append(selectedItem);
		}

		// severity 2 marks the problem as an error
		DCDProblem problem = new DCDProblem(2, UtilsText.safeString(textProblem), origin.toString(),
				fieldName, UtilsText.safeString(textProblem), type, UUID.randomUUID(), this);

		return problem;
	}

	public void resetComboBoxStyle() {
		this.getStyleClass().remove("errorTextField");
	}

	public void resetField(DCDCommonController controller) {
		// Only the editor is restored here; the box's own error class is removed by
		// resetComboBoxStyle.
		controller.getProblemsManager().clearProblems(this);

		TextField editor = this.getEditor();
		if ((editor != null) && editor.getStyleClass() != null) {
			editor.getStyleClass().clear();
			// These two classes are JavaFX's default style classes for a TextField.
			editor.getStyleClass().add("text-input");
			editor.getStyleClass().add("text-field");
		}
	}

	@Nullable
	public Node getViewContainer() {
		return viewContainer;
	}

}
