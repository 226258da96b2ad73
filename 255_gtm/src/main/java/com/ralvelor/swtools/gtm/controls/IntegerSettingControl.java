/*
 * Shows one integer setting as a label plus a validated text field, keeps the field and the
 * setting in step, and marks the field when the problems manager lists problems for the setting.
 * Typed text goes through the text-field listener, which writes it to the setting, may update
 * storage, then runs the controller's visibility checks, validation and constraint update, and
 * finally restyles the field. Changes of the setting's validity and disabled state go the other
 * way: they queue GtmRefreshTask, GtmUpdateTextFieldStyleTask or
 * GtmUpdateDisabledStateTextStyleTask on the JavaFX thread. Reads and writes of the setting are
 * done while holding the setting object's monitor. The constructor builds every listener handle
 * before create() attaches them, and dispose() detaches them and takes the control out of
 * GtmSceneCreator's node list and the controller.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controller.validation.GtmProblem;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.gui.GtmValidatedTextfield;
import com.ralvelor.swtools.gtm.gui.utils.GtmLayoutUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.tasks.GtmRefreshTask;
import com.ralvelor.swtools.gtm.tasks.GtmUpdateDisabledStateTextStyleTask;
import com.ralvelor.swtools.gtm.tasks.GtmUpdateTextFieldStyleTask;
import com.ralvelor.swtools.gtml.controller.utils.StorageGtmUtils;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import org.eclipse.ui.services.IDisposable;

/**
 * Control that generates a textfield for an Integer.
 * 
 * Changes of the textfield value are written to the setting and validated in real time, allowing for the user to
 * immediately be aware if the input is not valid.
 * 
 */

public class IntegerSettingControl extends HBox implements IRefreshableBaseControl, IChildControl, IDisposable {
    /**
     * The model value this control edits; every method that reads or writes it locks on this
     * object.
     */
    private GtmIntegerSetting integerSetting;
    protected Parent parent;
    private GtmValidatedTextfield integerSettingTxt;

    /**
     * The text handle carries user input into the setting; the other three watch the setting and
     * queue JavaFX tasks, and two of them watch the same disabled property for different tasks.
     */
    private ListenerHandle<String> textFieldHandle;
    private ListenerHandle<Boolean> isValueValidHandle;
    private ListenerHandle<Boolean> disableStateHandle;
    private ListenerHandle<Boolean> disableStateTextStyleHandle;

    public IntegerSettingControl(GtmIntegerSetting integerSetting, Parent parent) {
        this.integerSetting = integerSetting;
        this.parent = parent;

        this.integerSettingTxt = new GtmValidatedTextfield();

        // Handles are only built here, not attached; create() attaches them after the initial text
        // is set.
        this.textFieldHandle = new ListenerHandle<String>(this.integerSettingTxt.textProperty(), this
                .createIntegerTxtFieldListener());
        this.isValueValidHandle = new ListenerHandle<Boolean>(this.integerSetting.getIsValueValidProperty(), this
                .createIsValueValidTextStyleListener());
        this.disableStateTextStyleHandle = new ListenerHandle<Boolean>(this.integerSetting.getDisabledProperty(),
                this.createDisabledStateTextStyleListener());
        this.disableStateHandle = new ListenerHandle<Boolean>(this.integerSetting.getDisabledProperty(), this
                .createBoolRefreshListener());
        create();
    }
    
    /**
     * Tags each current problem with this text field as its source container, which is the node
     * showProblemListener later scrolls to and focuses, then sets the error style, or resets the
     * style when the setting has no problems.
     */
    public void updateTextfieldStyle() {
        // updating text field style in case of error
        
        synchronized (integerSetting) {
        List<GtmProblem> integerProblems = GtmController.getInstance().getProblemsManager()
                .getProblemListForSource(integerSetting);
            if (!integerProblems.isEmpty()) {
                // set the source container for all currently active problems
                for (GtmProblem problem : integerProblems) {
                    problem.setSourceContainer(integerSettingTxt);
                }
                integerSettingTxt.setTextFieldErrorStyle();
            } else {
                // reset color when setting is or becomes valid
                integerSettingTxt.resetStyle();
            }
        }
    }

    /**
     * Builds the label and text field, fills in the starting value, registers the nodes and
     * listeners, and is called once from the constructor.
     */
    public void create() {
        String hexadecimalRep;

        integerSettingTxt.setId(this.integerSetting.getId());

        Label integerSettingLbl = new Label(this.integerSetting.getLabel());
        integerSettingLbl.setContentDisplay(ContentDisplay.RIGHT);
        integerSettingLbl.getStyleClass().add("default-c-style");
        integerSettingLbl.setGraphic(this.integerSettingTxt);

        integerSettingLbl.setPadding(new Insets(20));
        this.getChildren().add(integerSettingLbl);
        this.getChildren().add(this.integerSettingTxt);

        UctLayoutUtils.updateNodeState(this, this.integerSetting);
        // A read-only setting gets a disabled text field, so the user cannot type a value into it.
        this.integerSettingTxt.setDisable(this.integerSetting.isReadOnly());
        // initial text is the decimal representation of the current value
        hexadecimalRep = Long.toString(UctUtils.getLongValueFromString(this.integerSetting.getCurrentValue()));
        // keep the raw model value when it is neither decimal nor hexadecimal but still parses to a non-zero number
        String modelValue = this.integerSetting.getCurrentValue();
        // A value that is neither decimal nor hexadecimal but still parses to a non-zero number is
        // shown as the raw string instead of being rewritten.
        if (!NumberFormatValidator.isValidDecimal(modelValue) && !NumberFormatValidator.isValidHexadecimal(modelValue)
                && UctUtils.getLongValueFromString(modelValue) != 0) {
            hexadecimalRep = modelValue;
        }
        // The text is set before the text handle is attached, so this first value is not written
        // back to the setting and does not mark the pane as changed.
        this.integerSettingTxt.setText(hexadecimalRep);

        updateTextfieldStyle();

        UctLayoutUtils.registerListenerForControl(GtmController.getInstance(), this, 4);
        // The shared node list gets the box, the text field and the label; dispose() removes them
        // again.
        GtmSceneCreator.getNodes().add(this);
        GtmSceneCreator.getNodes().add(this.integerSettingTxt);
        GtmSceneCreator.getNodes().add(integerSettingLbl);

        // add the disable state text style refresh listener
        this.disableStateTextStyleHandle.attach();
        // add the refresh listeners
        this.addRefreshListeners();
        // we add an event listener for all interested for the show problem view event
        GtmController.getInstance().addListener(1024, showProblemListener);
    }

    /**
     * Brings the field in line with the setting, rewriting the text as hexadecimal only when its
     * number differs from the setting's number.
     */
    @Override
    public void refresh() {
        synchronized (this.integerSetting) {
            UctLayoutUtils.updateNodeState(this, this.integerSetting);

            // update text field value editor, adding '0x' before the value!
            // only if the new value different than the one specified in the edit field
            long currentIntegerSettingTxtValue = UctUtils.getLongValueFromString(UtilsText.safeString(
                    this.integerSettingTxt.getText()));
            // This -1 is never compared; the else branch replaces it with the parsed setting value
            // before it is used.
            long currentIntegerSettingValue = -1;
            // Same test as in create(): an unusual but non-zero value is shown as the raw model
            // string.
            if (!NumberFormatValidator.isValidDecimal(this.integerSetting.getCurrentValue())
                    && UctUtils.getLongValueFromString(this.integerSetting.getCurrentValue()) != 0
                    && !NumberFormatValidator.isValidHexadecimal(this.integerSetting.getCurrentValue())) {
                
                this.integerSettingTxt.setText(this.integerSetting.getCurrentValue());
            } else {
                currentIntegerSettingValue = UctUtils.getLongValueFromString(this.integerSetting.getCurrentValue());
                // While the text handle is attached, setText runs the text listener, which writes
                // back to the setting and flags unsaved changes, so equal numbers leave the text
                // alone.
                if (currentIntegerSettingTxtValue != currentIntegerSettingValue) {
                    // Long.toHexString gives lower-case digits without sign handling, so 255
                    // becomes "0xff" and -1 becomes "0xffffffffffffffff".
                    this.integerSettingTxt.setText("0x" + Long.toHexString(currentIntegerSettingValue));
                }
            }
            updateTextfieldStyle();

        }
    }

    @Override
    public void addRefreshListeners() {
        // The disabled-state text-style handle is not among these; it is attached once in create()
        // and only dispose() detaches it.
        this.textFieldHandle.attach();
        this.isValueValidHandle.attach();
        this.disableStateHandle.attach();
    }

    @Override
    public void removeRefreshListeners() {
        this.textFieldHandle.detach();
        this.isValueValidHandle.detach();
        this.disableStateHandle.detach();
    }

    public Parent getParentControl() {
        return this.parent;
    }

    public void setParentControl(Parent parent) {
        this.parent = parent;
    }

    /**
     * Runs on every text change, including those caused by setText in refresh().
     */
    private ChangeListener<String> createIntegerTxtFieldListener() {
        return (observable, oldValue, newValue) -> {
            // signal from GTM that there are unsaved changes
            GtmController.getInstance().changeInCurrentPane();
            synchronized (this.integerSetting) {
                // The text is stored even when it is not a valid number, so validation can report
                // a problem for it.
                this.integerSetting.setCurrentValue(newValue);
                // Storage is updated only for numerical text, an enabled setting and a field that
                // passes its own validity check.
                if (NumberFormatValidator.isValidNumerical(newValue) && !this.integerSetting.isDisabled()
                        && GtmValidatedTextfield.isTextFieldValueValid(this.integerSettingTxt)) {
                    StorageGtmUtils.updateStorageForComponent(this, this.integerSetting);
                }
            }

            // These controller calls come after the lock is released and in this order, so
            // validation sees the new value and the style then reflects the problems it produced.
            GtmController.getInstance().checkRemainingVisibleSettings();

            GtmController.getInstance().validate(); // run validations

            GtmController.getInstance().updateConstraintsDeque();
            // also update the style when there is an change event
            updateTextfieldStyle();
        };
    }

    /**
     * Queues a refresh of this control whenever the disabled state changes.
     */
    private ChangeListener<Boolean> createBoolRefreshListener() {
        return (observable, oldValue, newValue) -> {
            // context switching
            Platform.runLater(new GtmRefreshTask(this));
        };
    }

    /**
     * Queues a style update whenever the setting's validity flag changes.
     */
    private ChangeListener<Boolean> createIsValueValidTextStyleListener() {
        return (observable, oldValue, newValue) -> {
            // context switching
            Platform.runLater(new GtmUpdateTextFieldStyleTask(this));
        };
    }

    /**
     * Queues updateDisabledStateTextStyle whenever the disabled state changes.
     */
    private ChangeListener<Boolean> createDisabledStateTextStyleListener() {
        return (observable, oldValue, newValue) -> {
            // context switching
            Platform.runLater(new GtmUpdateDisabledStateTextStyleTask(this));
        };
    }

    /**
     * A disabled field always gets the plain style; an enabled one gets the error style if
     * problems exist and is otherwise left as it is.
     */
    public void updateDisabledStateTextStyle() {
        synchronized (this.integerSetting) {
            if (this.integerSetting.isDisabled()) {
                // reset color when setting is or becomes disabled
                this.integerSettingTxt.resetStyle();
            } else // check if the current component has problems associated and set the border style
            {
                List<GtmProblem> integerProblems = GtmController.getInstance().getProblemsManager()
                        .getProblemListForSource(integerSetting);
                if (!integerProblems.isEmpty()) {
                    integerSettingTxt.setTextFieldErrorStyle();
                }

            }
        }
    }

    public GtmIntegerSetting getIntegerSetting() {
        return this.integerSetting;
    }

    /**
     * Undoes what create() set up: listener handles, problems, controller registration, shared
     * node list entries and children.
     */
    @Override
    public void dispose() {
        this.textFieldHandle.detach();
        // don't forget to clean up any external listeners!
        this.isValueValidHandle.detach();
        this.disableStateTextStyleHandle.detach();
        this.removeRefreshListeners();

        // Clears this setting's problems, so none still name this text field as their source
        // container once it is removed.
        GtmController.getInstance().getProblemsManager().clearProblems(this.integerSetting);

        UctLayoutUtils.removeListenerForControl(GtmController.getInstance(), this);

        GtmSceneCreator.getNodes().remove(this);
        GtmSceneCreator.getNodes().remove(this.integerSettingTxt);
        // Each child, including the label created in create(), is removed from the shared node
        // list before the children are cleared.
        for (Node child : getChildren()) {
            GtmSceneCreator.getNodes().remove(child);
        }
        GtmController.getInstance().removeListener(showProblemListener);

        getChildren().clear();        
    }
    
    /**
     * Handles every GtmProblem event, not only those of this setting, by revealing the node stored
     * as the problem's source container.
     */
    protected final IEventListener showProblemListener = event -> {
        if (event.originator instanceof GtmProblem) {
            GtmProblem gtmProblem = (GtmProblem) event.originator;
            IProblemUIContainer problemSourceContainer = gtmProblem.getSourceContainer();
            // The container is cast to Node; for problems tagged in updateTextfieldStyle it is a
            // text field, and a problem with no container gives null and is skipped.
            Node currentNode = (Node) problemSourceContainer;
            if (currentNode != null) {
                // The node is made visible and the GTM view shown before focus is requested.
                GtmLayoutUtils.ensureVisible(currentNode, currentNode);
                PerspectivesHelper.showView("com.ralvelor.swtools.gtm.gui.GtmView");

                // Focus is requested either at once or later, via UctUtils.runNowOrRunLater.
                UctUtils.runNowOrRunLater(() -> currentNode.requestFocus());
            }
        }
    };

    public GtmValidatedTextfield getIntegerSettingTxt() {
        return integerSettingTxt;
    }
}
