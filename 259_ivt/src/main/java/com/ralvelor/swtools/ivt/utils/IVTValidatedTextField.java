/*
 * A validated JavaFX text field tied to the plugin id "com.ralvelor.swtools.ivt". It marks errors
 * and highlights through the CSS classes errorField and highlightedField, and it takes its tooltip
 * from the integer setting whose id matches the control's id. When asked to show a problem, it
 * opens the IVT view, hands itself to the image table and boot configuration nodes, then takes
 * focus. Both constructors start the validation status as OK with an empty message.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class IVTValidatedTextField extends AValidatedTextField {

    /**
     * Default constructor.
     */
    public IVTValidatedTextField() {
        super("com.ralvelor.swtools.ivt"); //$NON-NLS-1$
        // Until validation replaces this status, getValidationStatusMessage returns the empty
        // message set here.
        validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Constructor that takes the model updater.
     */
    public IVTValidatedTextField(Runnable modelUpdater) {
        super(modelUpdater, "com.ralvelor.swtools.ivt"); //$NON-NLS-1$
        validationStatus = new Status(IStatus.OK, "com.ralvelor.swtools.ivt", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public void setTextFieldErrorStyle() {
        super.getStyleClass().add("errorField"); //$NON-NLS-1$
    }

    /**
     * Set the field highlight. The caller has to ensure the styled resource
     * cleanup (using <code>removeTextFieldHighlightStyle()</code>).
     */
    @Override
    public void setTextFieldHighlightStyle() {
        // The contains check keeps at most one highlightedField entry, so a single removal in
        // removeTextFieldHighlightStyle clears the highlight.
        if (!super.getStyleClass().contains("highlightedField")) { //$NON-NLS-1$
            super.getStyleClass().add("highlightedField"); //$NON-NLS-1$
        }
    }

    /**
     * Unset the field highlight.
     */
    @Override
    public void removeTextFieldHighlightStyle() {
        if (super.getStyleClass().contains("highlightedField")) { //$NON-NLS-1$
            super.getStyleClass().remove("highlightedField"); //$NON-NLS-1$
        }
    }

    /**
     * Inherited documentation for <code>getValidationStatusMessage</code> in <code>IValidatedControl</code>.
     *
     * @see com.ralvelor.swtools.common.uct.validation.IValidatedControl#getValidationStatusMessage()
     */
    @Override
    public String getValidationStatusMessage() {
        return UtilsText.safeString(validationStatus.getMessage());
    }

    @Override
    public void resetStyle() {
        super.resetStyle();
        // The lookup uses this control's id, so the field's id must match an integer setting id
        // for a tooltip to appear.
        IntegerSetting setting = IVTUtils.getIntegerSettingById(getId());
        if (setting != null && setting.getDescription() != null) {
            IVTLayoutUtils.setTooltipForControl(setting, this);
        } else {
            // Clearing the tooltip when there is no setting or no description means no tooltip
            // from an earlier reset stays on the field.
            setTooltip(null);
        }
    }

    @Override
    public void handleShowProblem(AUctProblem uctProblem) {
        IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
        // With no scene from the controller, the problem is not shown at all and focus is not
        // requested.
        if (ivtScene != null) {
            PerspectivesHelper.showView("com.ralvelor.swtools.ivt.views.IVTView"); //$NON-NLS-1$
            // The view is shown first, then both nodes receive this field, and focus comes last.
            ivtScene.getImageTableNode().handleShowProblem(this);
            ivtScene.getBootConfigurationNode().handleShowProblem(this);
            // The focus request goes through UctUtils.runNowOrRunLater rather than being called
            // directly.
            UctUtils.runNowOrRunLater(() -> requestFocus());
        }
    }

}
