package com.ralvelor.swtools.efuse.gui;

import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.EventTypes;
import com.ralvelor.swtools.efuse.gui.utils.EfuseGuiUtils;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.view.ToolView;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Eclipse view that hosts the JavaFX scene inside an FXCanvas.
 */
public class EfuseView extends ToolView {

	public static final String ID = "com.ralvelor.swtools.efuse.gui.EfuseView";

	@Nullable
	private EfuseSceneCreator sceneCreator;

	@Nullable
	private Composite parentComposite;

	public EfuseView() {
		super();
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	@Override
	public void createPartControl(@Nullable org.eclipse.swt.widgets.Composite parent) {
		parentComposite = parent;
		// The canvas must exist before the scene is set on it.
		FXCanvas canvas = new FXCanvas(parent, SWT.NONE);
		sceneCreator = new EfuseSceneCreator();
		Scene eFuseScene = sceneCreator.getRootScene();
		canvas.setScene(eFuseScene);
		// Visibility is set before the layout is built. The root stays hidden unless the MCU is
		// supported and the tool is enabled.
		setToolSceneState();
		assert sceneCreator != null;
		sceneCreator.createLayout();

		assert (sceneCreator != null);
		// Listeners registered under CREATE_LAYOUT, UPDATE_SCENE_STATE and REFRESH_UI rebuild the
		// layout, update visibility and refresh the UI. The lambda reads the field, which is non-null
		// here. Each is also registered with the view, whose dispose removes it from the controller.
		IEventListener createUIListener = (event) -> sceneCreator.createLayout();
		EfuseController.getInstance().addListener(EventTypes.CREATE_LAYOUT, createUIListener);
		addRegisteredListener(createUIListener, EfuseController.getInstance());

		IEventListener setSceneStateListener = (event) -> setToolSceneState();
		EfuseController.getInstance().addListener(EventTypes.UPDATE_SCENE_STATE, setSceneStateListener);
		addRegisteredListener(setSceneStateListener, EfuseController.getInstance());

		IEventListener refreshUiListener = (event) -> EfuseGuiUtils.refreshUI(eFuseScene);
		EfuseController.getInstance().addListener(EventTypes.REFRESH_UI, refreshUiListener);
		addRegisteredListener(refreshUiListener, EfuseController.getInstance());
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Override
	public void setFocus() {
		if (parentComposite != null) {
			parentComposite.setFocus();
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		// sceneCreator is still null if createPartControl never ran.
		if (sceneCreator != null) {
			sceneCreator.dispose();
		}
	}

	/**
	 * Method that will check if the Efuse scene must be enabled or not.
	 */
	public void setToolSceneState() {
		IEfuseMcu selectedMcu = EfuseController.getInstance().getEfuseMcu();
		boolean isMcuSupported = AUctController.isMcuSupported(selectedMcu);
		// With no scene creator neither branch runs, and visibility stays as it was.
		if (isMcuSupported && EfuseController.getInstance().isToolEnabled().get() && sceneCreator != null) {
			sceneCreator.getRootScene().getRoot().setVisible(true);
		} else if ((!isMcuSupported || !EfuseController.getInstance().isToolEnabled().get()) && sceneCreator != null) {
			sceneCreator.getRootScene().getRoot().setVisible(false);
		}
	}

}
