package com.ralvelor.swtools.efuse.gui;

import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.efuse.controls.IntegerSettingControl;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.model.utils.EfuseUtils;

import javafx.application.Platform;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * Validated text field of an integer setting control.
 */
public class EfuseValidatedTextField extends AValidatedTextField {

	private IntegerSettingControl parentControl;

	public EfuseValidatedTextField(IntegerSettingControl parentControl) {
		// Text field tied to its integer setting control. That control decides which mode tab a
		// problem belongs to.
		super("com.ralvelor.swtools.efuse.controller"); //$NON-NLS-1$
		this.parentControl = parentControl;
	}

	/**
	 * Sets the error style on the text field.
	 */
	public void setTextFieldErrorStyle() {
		super.getStyleClass().add("errorField"); //$NON-NLS-1$
	}

	/**
	 * Sets the warning style on the text field.
	 */
	public void setTextFieldWarningStyle() {
		super.getStyleClass().add("warningField"); //$NON-NLS-1$
	}

	public String getValidationStatusMessage() {
		return UtilsText.safeString(validationStatus.getMessage());
	}

	@Override
	public @Nullable String getInvalidFieldValue() {
		// Returns the raw text, which may be null.
		return textProperty().get();
	}

	public IntegerSettingControl getParentControl() {
		return parentControl;
	}

	@Override
	public void handleShowProblem(AUctProblem problem) {
		// Nothing happens when the field is not inside a TabPane.
		TabPane rootTabPane = EfuseUIProblem.findRootTabPane(this);
		if (rootTabPane != null) {
			EfuseUtils.Mode problemSourceTab = EfuseUIProblem.getProblemSourceTab(this);
			String currentSelectedTab = rootTabPane.getSelectionModel().getSelectedItem().getId();
			// The mode's tab ID is compared with the ID of the selected tab.
			if (problemSourceTab.getTabId().equals(currentSelectedTab)) {
				// problem source tab is already selected, just show the view and focus on the
				// problem source field
				PerspectivesHelper.showView(EfuseView.ID);
				// Focus is deferred so it is requested after the view has been shown.
				Platform.runLater(this::requestFocus);
			} else {
				// problem source tab is not currently selected; show the view, then select the
				// tab and finally focus on the problem source field
				Tab tabToSwitchTo = EfuseGuiUtils.getTabWithId(rootTabPane, problemSourceTab.getTabId());
				// If no tab has that ID, neither the view nor the focus changes.
				if (tabToSwitchTo != null) {
					// Order matters. A field on an unselected tab is not showing, so the tab is
					// selected before focus is requested.
					Platform.runLater(() -> {
						PerspectivesHelper.showView(EfuseView.ID);
						rootTabPane.getSelectionModel().select(tabToSwitchTo);
						requestFocus();
					});
				}
			}
		}
	}

}
