package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.utils.view.ToolView;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * View with components specific to QuadSPI configuration and generation part.
 *
 */
public class QuadSPIView extends ToolView {

    public static final String ID = "com.ralvelor.swtools.quadspi.views.QuadSPIView";

    /**
     * The parent Composite.
     */
    protected @Nullable Composite parentComposite;

    /**
     * Object used for populating the QuadSPIView.
     */
    @Nullable
    QuadSPISceneCreator sceneCreator;

    @Override
    public void createPartControl(@Nullable final Composite parent) {
        // Get the parent
        parentComposite = parent;

        // Create the canvas which will handle the JavaFX part
        FXCanvas canvas = new FXCanvas(parent, SWT.NONE);

        // Create the Scene and display it
        sceneCreator = new QuadSPISceneCreator();
        // The scene is built in the creator's constructor; create only returns it.
        Scene quadspiScene = sceneCreator.create();
        canvas.setScene(quadspiScene);

        // Activate and deactivate specific widgets based on the current state of the system
        QuadSPIController.getInstance().disableEnableToolScene();
    }

    @Override
    public void setFocus() {
        // This is null until createPartControl has run.
        if (parentComposite != null) {
            parentComposite.setFocus();
        }
    }

    @Override
    public void dispose() {
        // sceneCreator is null if createPartControl never ran. In that case no problems or image
        // data are cleared.
        super.dispose();

        // in order to remove problemDataMap brought by textFields
        if (sceneCreator != null) {
            sceneCreator.dispose();
        }
    }

}
