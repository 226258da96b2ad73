package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.utils.view.ToolView;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * UI view responsible for the IVT scene being visible in the application. It
 * acts as a container for the main scene (one view can contain multiple scenes,
 * but we only use one).
 *
 */
public class IVTView extends ToolView {

	@NonNull
	public static final String ID = "com.ralvelor.swtools.ivt.views.IVTView"; //$NON-NLS-1$

	@Nullable
	IVTSceneCreator sceneCreator;

	@Nullable
	private Composite parentComposite;

	public IVTView() {
	}

	@Override
	public void createPartControl(Composite parent) {
		parentComposite = parent;
		// The FXCanvas hosts the JavaFX scene inside the SWT parent.
		FXCanvas canvas = new FXCanvas(parent, SWT.NONE);
		sceneCreator = new IVTSceneCreator();
		Scene ivtScene = sceneCreator.create();
		canvas.setScene(ivtScene);
		// Runs after the scene creator exists, since its constructor registers the scene with the
		// controller.
		IVTController.getInstance().disableEnableIVTScene();
	}

	@Override
	public void setFocus() {
		// Null until createPartControl has run.
		if (parentComposite != null) {
			parentComposite.setFocus();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Null if createPartControl never ran; otherwise this releases the controller's references
		// to the scene.
		if (sceneCreator != null) {
			sceneCreator.dispose();
		}
	}

}
