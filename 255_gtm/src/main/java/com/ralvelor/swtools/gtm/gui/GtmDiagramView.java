/*
 * Embeds the GTM diagram scene in an SWT view through an FXCanvas, builds a GtmDiagramSceneCreator
 * and loads its layout. It then registers controller listeners that rebuild the layout, update
 * scene visibility, or push settings to the diagram. Each listener is recorded with its event type
 * so dispose can unregister all of them before clearing the scene.
 */
package com.ralvelor.swtools.gtm.gui;

import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.utils.EventTypes;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.model.mcu.IGtmMcu;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.HashMap;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * GTM Diagram View class.
 *
 */
public class GtmDiagramView extends ToolView {

	/** The ID of the respective view. */
	public static final String ID = "com.ralvelor.swtools.gtm.gui.GtmDiagramView";

	/** Scene creator for this view. */
	private @Nullable GtmDiagramSceneCreator sceneCreator;
	
	/**
	 * Kept only so setFocus can pass focus on; stays null until createPartControl runs.
	 */
	private @Nullable Composite parentComposite;
	
	/**
	 * Maps each registered listener to the event type it was added under, because removeListener
	 * needs both.
	 */
	private HashMap<IEventListener, Integer> listenersMap = new HashMap<>();


	@Override
	public void createPartControl(final @Nullable Composite parent) {
		parentComposite = parent;	
		final FXCanvas canvas = new FXCanvas(parent, SWT.NONE);
		sceneCreator = new GtmDiagramSceneCreator();
		final Scene gtmScene = sceneCreator.getRootScene();
		canvas.setScene(gtmScene);
		// Visibility is set before the diagram loads, so an unsupported MCU or a disabled tool
		// starts with a hidden root.
		setToolSceneState();
		assert sceneCreator != null;
		sceneCreator.createLayout();
		
		// Listener recreating the layout.
		IEventListener createUIListener = event -> {
			assert sceneCreator != null;
			sceneCreator.createLayout();
		};
		GtmController.getInstance().addListener(EventTypes.CREATE_LAYOUT, createUIListener);
		listenersMap.put(createUIListener, EventTypes.CREATE_LAYOUT);
		IEventListener setSceneStateListener = event -> setToolSceneState();
		GtmController.getInstance().addListener(EventTypes.UPDATE_SCENE_STATE, setSceneStateListener);
		listenersMap.put(setSceneStateListener, EventTypes.UPDATE_SCENE_STATE);
		// Listener refreshing the diagram settings.
		IEventListener refreshUIListener = event -> {
			assert sceneCreator != null;
			sceneCreator.updateUI();
		};
		GtmController.getInstance().addListener(EventTypes.REFRESH_UI, refreshUIListener);
		listenersMap.put(refreshUIListener, EventTypes.REFRESH_UI);
		// CHANGE events take the same path as REFRESH_UI: updateUI pushes settings only while the
		// controller's update flag is true.
		IEventListener changeUIListener = event -> {
			assert sceneCreator != null;
			sceneCreator.updateUI();
		};
		GtmController.getInstance().addListener(EventTypes.CHANGE, changeUIListener);		
		listenersMap.put(changeUIListener, EventTypes.CHANGE);

	}

	@Override
	public void setFocus() {
		if(parentComposite != null) {
			parentComposite.setFocus();
		}
	}

	@Override
	public void dispose() {
		// Listeners are removed first so that no controller event can reach the scene creator
		// after it is disposed.
		listenersMap.entrySet().forEach(entry -> GtmController.getInstance().removeListener(entry.getValue(), entry.getKey()));		
		listenersMap.clear();
		super.dispose();
		if (sceneCreator != null) {
			sceneCreator.dispose();
		}
	}

	/**
	 * The root is shown only when the MCU is supported and the tool is enabled, and hidden
	 * otherwise; nothing happens before the scene creator exists.
	 */
	public void setToolSceneState() {
		final IGtmMcu selectedMcu = GtmController.getInstance().getGtmMcu();
		final boolean isMcuSupported = AUctController.isMcuSupported(selectedMcu);
		if (isMcuSupported && GtmController.getInstance().isToolEnabled().get()) {
			if (sceneCreator != null) {
				sceneCreator.getRootScene().getRoot().setVisible(true);
			} 
		} else if (!isMcuSupported || !GtmController.getInstance().isToolEnabled().get()) {
			if (sceneCreator != null) {
				sceneCreator.getRootScene().getRoot().setVisible(false);				
			} 
		}
	}

}
