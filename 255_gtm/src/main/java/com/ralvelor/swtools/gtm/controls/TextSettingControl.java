/*
 * Shows a text setting as one label, or two labels, whose content is computed from the setting by
 * GtmExpressions against the controller's MCU model instead of being edited by the user. create()
 * builds the labels and registers them, and refresh() recomputes visibility and the content. Both
 * skip evaluation when the setting is not visible, so hidden text keeps its last value until a
 * refresh finds it visible. Changes to the current value, the current out value, the visible state
 * or the disabled state each queue a GtmRefreshTask on the JavaFX thread through one of four
 * listener handles. The second label pair exists only when the setting's out label is not blank.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.model.utils.GtmExpressions;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTextSetting;
import com.ralvelor.swtools.gtm.tasks.GtmRefreshTask;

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
 * 
 * Text will be rendered using the label
 * 
 * 
 */

public class TextSettingControl extends HBox implements IRefreshableBaseControl, IChildControl, IDisposable {
    private GtmTextSetting textSetting;
    protected Parent parent;
    /**
     * Labels that hold the evaluated value and the evaluated out value; they are the graphics of
     * the caption labels.
     */
    private Label textSettingContent;
    private Label textSettingOutContent;
    /**
     * One handle per watched property of the setting; each builds its own listener, so each can be
     * attached and detached on its own.
     */
    private ListenerHandle<String> currentValueHandle;
    private ListenerHandle<String> currentValueOutHandle;
    private ListenerHandle<Boolean> visibleStateHandle;
    private ListenerHandle<Boolean> disableStateHandle;

    public TextSettingControl(GtmTextSetting textSetting, Parent parent) {
        this.textSetting = textSetting;
        this.parent = parent;
        this.textSettingContent = new Label();
        this.textSettingOutContent = new Label();

        this.currentValueHandle = new ListenerHandle<String>(this.textSetting.getCurrentValueProperty(), this
                .createStringRefreshListener());
        this.currentValueOutHandle = new ListenerHandle<String>(this.textSetting.getCurrentValueOutProperty(), this
                .createStringRefreshListener());
        this.visibleStateHandle = new ListenerHandle<Boolean>(this.textSetting.getVisibleProperty(), this
                .createBoolRefreshListener());
        this.disableStateHandle = new ListenerHandle<Boolean>(this.textSetting.getDisabledProperty(), this
                .createBoolRefreshListener());
        create();
    }

    public void create() {
        boolean visibleState;
        // The id goes on the whole box, not on a child label.
        this.setId(this.textSetting.getId());

        Label textSettingLbl = new Label(textSetting.getLabel());
        textSettingLbl.setContentDisplay(ContentDisplay.RIGHT);
        textSettingLbl.getStyleClass().add("default-c-style");

        UctLayoutUtils.updateNodeState(this, this.textSetting);

        // Visibility is evaluated against the controller's MCU model and also gates the expression
        // evaluation below.
        visibleState = UctUtils.isComponentVisible(GtmController.getInstance().getGtmMcu(), textSetting);
        this.setVisible(visibleState);

        // The field now points to a new label; this one is placed in the scene and returned by
        // getTextSettingContent.
        this.textSettingContent = new Label();
        // avoid line computation when not necessary
        if (visibleState) {
            this.textSettingContent.setText(GtmExpressions.evaluateValueExpr(GtmController.getInstance().getGtmMcu(),
                    textSetting));
        }

        textSettingLbl.setGraphic(this.textSettingContent);

        textSettingLbl.setPadding(new Insets(20));
        this.getChildren().add(textSettingLbl);
        this.getChildren().add(this.textSettingContent);

        // The out caption and its content are added only for a non-blank out label, so the box
        // then holds four children instead of two.
        if (!textSetting.getLabelOut().isBlank()) {
            Label textSettingLblOut = new Label(textSetting.getLabelOut());
            textSettingLblOut.setContentDisplay(ContentDisplay.RIGHT);
            textSettingLblOut.getStyleClass().add("default-c-style");

            // Out content is evaluated only when visible, as for the main content.
            if (visibleState) {
                this.textSettingOutContent.setText(GtmExpressions.evaluateValueExprOut(GtmController.getInstance()
                        .getGtmMcu(), textSetting));
            }

            textSettingLblOut.setGraphic(this.textSettingOutContent);

            textSettingLblOut.setPadding(new Insets(20));
            this.getChildren().add(textSettingLblOut);
            this.getChildren().add(this.textSettingOutContent);

        }

        // textSettingOutContent is not added to the shared node list here.
        GtmSceneCreator.getNodes().add(this);
        GtmSceneCreator.getNodes().add(textSettingLbl);
        GtmSceneCreator.getNodes().add(this.textSettingContent);

        this.addRefreshListeners();
    }

    /**
     * Runs under the setting's lock; when not visible, only the node state and visibility change
     * and the texts stay as they were.
     */
    @Override
    public void refresh() {
        boolean visibleState;
        
        synchronized (this.textSetting) {
            UctLayoutUtils.updateNodeState(this, this.textSetting);

            visibleState = UctUtils.isComponentVisible(GtmController.getInstance().getGtmMcu(), textSetting);
            this.setVisible(visibleState);

            // avoid line computation when not necessary
            if (visibleState) {
                this.textSettingContent.setText(GtmExpressions.evaluateValueExpr(GtmController.getInstance()
                        .getGtmMcu(), textSetting));

                // The out text is recomputed only when the out label is not blank, matching the
                // labels that create() built.
                if (!textSetting.getLabelOut().isBlank()) {
                    this.textSettingOutContent.setText(GtmExpressions.evaluateValueExprOut(GtmController.getInstance()
                            .getGtmMcu(), textSetting));
                }
            }
        }
    }

    @Override
    public void addRefreshListeners() {
        // Attaching and detaching hold the same lock as refresh(), so they never run alongside it
        // on another thread.
        synchronized (this.textSetting) {
            this.currentValueHandle.attach();
            this.currentValueOutHandle.attach();
            this.visibleStateHandle.attach();
            this.disableStateHandle.attach();
        }
    }

    @Override
    public void removeRefreshListeners() {
        synchronized (this.textSetting) {
            this.currentValueHandle.detach();
            this.currentValueOutHandle.detach();
            this.visibleStateHandle.detach();
            this.disableStateHandle.detach();
        }
    }

    public Parent getParentControl() {
        return this.parent;
    }

    public void setParentControl(Parent parent) {
        this.parent = parent;
    }

    /**
     * Any change of either string value queues a full refresh of this control.
     */
    private ChangeListener<String> createStringRefreshListener() {
        return (observable, oldValue, newValue) -> {
            // context switching
            Platform.runLater(new GtmRefreshTask(this));
        };
    }

    private ChangeListener<Boolean> createBoolRefreshListener() {
        return (observable, oldValue, newValue) -> {
            // context switching
            Platform.runLater(new GtmRefreshTask(this));
        };
    }

    /**
     * Detaches the handles, unregisters from the controller and removes this box and every child
     * from the shared node list before clearing the children.
     */
    @Override
    public void dispose() {
        this.removeRefreshListeners();

        UctLayoutUtils.removeListenerForControl(GtmController.getInstance(), this);

        GtmSceneCreator.getNodes().remove(this);
        GtmSceneCreator.getNodes().remove(this.textSettingContent);
        for (Node child : this.getChildren()) {
            GtmSceneCreator.getNodes().remove(child);
        }

        this.getChildren().clear();
    }

    public Label getTextSettingContent() {
        return textSettingContent;
    }
    
    public Label getTextSettingOutContent() {
        return textSettingOutContent;
    }

}
