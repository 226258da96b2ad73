/*
 * Hosts the tool's JavaFX scene inside an SWT part through an FXCanvas and keeps it in step with
 * controller events. createPartControl builds the scene via GtmSceneCreator, applies the
 * visibility state, lays it out, then subscribes listeners to the controller singleton. Each
 * listener is recorded with its event type in listenersMap, so dispose can unsubscribe exactly
 * those before releasing the scene creator. setToolSceneState sets visibility from MCU support and
 * the tool-enabled flag, and reruns the layout actions when the scene is shown.
 */
package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.utils.EventTypes;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controller.validation.GtmProblem;
import com.ralvelor.swtools.gtm.gui.utils.GtmLayoutUtils;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.HashMap;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class GtmView extends ToolView {

	public static final String ID = "com.ralvelor.swtools.gtm.gui.GtmView"; //$NON-NLS-1$
	@Nullable
	private GtmSceneCreator sceneCreator;
	@Nullable
	private Composite parentComposite;
	/**
	 * Maps each registered listener to the event type it was added under, because dispose needs
	 * that type to call removeListener.
	 */
	private HashMap<IEventListener, Integer> listenersMap = new HashMap<IEventListener, Integer>();

	@Override
	public void createPartControl(final @Nullable Composite parent) {
		this.parentComposite = parent;
		FXCanvas canvas = new FXCanvas(parent, SWT.NONE);
		this.sceneCreator = new GtmSceneCreator();
		Scene gtmScene = this.sceneCreator.getRootScene();
		canvas.setScene(gtmScene);
		// Visibility is applied before createLayout, so a scene for an unsupported MCU or a
		// disabled tool is already hidden when it is laid out.
		setToolSceneState();
		assert this.sceneCreator != null;
		this.sceneCreator.createLayout();

		assert this.sceneCreator != null;
		final IEventListener createUIListener = event -> sceneCreator.createLayout();
		GtmController.getInstance().addListener(EventTypes.CREATE_LAYOUT, createUIListener);
		listenersMap.put(createUIListener, EventTypes.CREATE_LAYOUT);
		final IEventListener setSceneStateListener = event -> setToolSceneState();
		GtmController.getInstance().addListener(EventTypes.UPDATE_SCENE_STATE, setSceneStateListener);
		listenersMap.put(setSceneStateListener, EventTypes.UPDATE_SCENE_STATE);
		final IEventListener refreshUIListener = event -> GtmLayoutUtils.refreshUI(gtmScene);
		GtmController.getInstance().addListener(EventTypes.REFRESH_UI, refreshUIListener);
		listenersMap.put(refreshUIListener, EventTypes.REFRESH_UI);
		// Registered under event type 1024; the listener reacts only to events whose originator is
		// a GtmProblem.
		GtmController.getInstance().addListener(1024, this.showProblemListener);
		listenersMap.put(this.showProblemListener, 1024);
	}

	/**
	 * Brings this view forward when a problem is reported, calling showView only if the view is
	 * not already visible.
	 */
	protected final IEventListener showProblemListener = event -> {
		if (event.originator instanceof GtmProblem) {
			if (!PerspectivesHelper.isViewVisible(GtmView.ID)) {
				PerspectivesHelper.showView(GtmView.ID);
			}
		}
	};

	@Override
	public void setFocus() {
		if (this.parentComposite != null) {
			this.parentComposite.setFocus();
		}
	}

	@Override
	public void dispose() {
		// Listeners are removed before super.dispose and before the scene creator is disposed, so
		// controller events no longer call into the scene once it is torn down.
		listenersMap.entrySet().forEach(entry -> GtmController.getInstance().removeListener(entry.getValue(), entry.getKey()));
		listenersMap.clear();
		super.dispose();
		if (this.sceneCreator != null) {
			this.sceneCreator.dispose();
		}
	}

	/**
	 * Shows or hides the tool scene depending on MCU support and tool enablement
	 */
	public void setToolSceneState() {
		@Nullable
		IGtmMcu selectedMcu = GtmController.getInstance().getGtmMcu();
		boolean isMcuSupported = AUctController.isMcuSupported(selectedMcu);

		// If the MCU is supported and the tool enabled but sceneCreator is still null, neither
		// branch acts and nothing changes.
		if (isMcuSupported && GtmController.getInstance().isToolEnabled().get() && this.sceneCreator != null) {
			this.sceneCreator.getRootScene().getRoot().setVisible(true);
			GtmLayoutUtils.runActions(GtmController.getInstance().getGtmMcu().getGtmLayoutContent());
		} else if (!isMcuSupported || !GtmController.getInstance().isToolEnabled().get()) {
			if (this.sceneCreator != null) {
				this.sceneCreator.getRootScene().getRoot().setVisible(false);
			}
		}
	}
}
