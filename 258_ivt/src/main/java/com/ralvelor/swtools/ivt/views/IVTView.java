/*
 * Embeds the JavaFX IVT scene in this SWT view. createPartControl wraps the parent in an FXCanvas
 * and builds an IVTSceneCreator, which registers its image and scene with the controller. It then
 * shows the creator's root scene and calls the controller's disableEnableToolScene. dispose
 * releases the creator's resources after the superclass dispose.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.utils.view.ToolView;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Handles tool view UI interaction
 */
public class IVTView extends ToolView {

	public static final String ID = "com.ralvelor.swtools.ivt.views.IVTView";

	@Nullable private IVTSceneCreator sceneCreator;
	@Nullable private Composite parentComposite;

	/**
	 * Create the plug-in UI.
	 */
	public void createPartControl(Composite parent) {
		parentComposite = parent;
		FXCanvas canvas = new FXCanvas(parent, SWT.NONE);
		// Created before disableEnableToolScene runs, so the controller already holds this image
		// and scene by then.
		sceneCreator = new IVTSceneCreator();
		Scene ivtScene = sceneCreator.getRootScene();
		canvas.setScene(ivtScene);

		IVTController.getInstance().disableEnableToolScene();
	}

	/**
	 * Transfer focus to the outermost composite.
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

		// Null if createPartControl never ran.
		if (sceneCreator != null) {
			sceneCreator.dispose();
		}
	}
}
