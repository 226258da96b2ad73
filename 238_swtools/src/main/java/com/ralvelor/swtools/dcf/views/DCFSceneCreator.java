/*
 * Builds the DCF scene's views around one image binder, which it takes from the controller
 * singleton or creates and stores there if absent. Both views are attached to that binder before
 * the common creator starts the scene. Disposing the scene also clears the controller's problems.
 */
package com.ralvelor.swtools.dcf.views;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.CommonSceneCreator;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.fx.DCFBinaryView;
import com.ralvelor.swtools.dcf.fx.configurator.DCFImageView;
import com.ralvelor.swtools.dcf.model.DCFImage;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;

import javafx.scene.Parent;

/**
 * Helper class which creates JavaFX scene
 *
 */
public class DCFSceneCreator extends CommonSceneCreator {

    /**
     * Constructor with help section id
     *
     * @param helpSection the section identifier to show when the user requests online help
     */
    public DCFSceneCreator(EnumDocSection helpSection) {
        super(helpSection);
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        // The controller is a singleton, so recorded problems would outlive the scene unless
        // cleared here.
        DCFController.getInstance().getProblemsManager().clearAllProblems();
    }

    @Override
    public Parent start(EnumDocSection helpSection) {
        // Reusing the stored binder keeps the current image when the scene restarts.
        DCFImageBinder localDcdImage = DCFController.getInstance().getImageBinder();
        if (localDcdImage == null) {
            localDcdImage = new DCFImageBinder(new DCFImage());
            DCFController.getInstance().setImageBinder(localDcdImage);
        }

        final DCFImageBinder dcdImage = localDcdImage;

        // Both views get the same binder instance before the common start runs.
        this.binaryView = new DCFBinaryView(dcdImage);
        this.imageView = new DCFImageView(dcdImage);
        return super.start(helpSection);
    }

    @Override
    public @Nullable DCFImageView getImageView() {
        // Assertions run only when enabled. Otherwise a wrong type fails at the cast, and null is
        // returned unchanged.
        assert this.imageView instanceof DCFImageView : "Unexpected instance of image view";
        return (DCFImageView) this.imageView;
    }

    @Override
    public @Nullable DCFBinaryView getBinaryView() {
        assert this.binaryView instanceof DCFBinaryView : "Unexpected instance of binary view";
        return (DCFBinaryView) this.binaryView;
    }

}
