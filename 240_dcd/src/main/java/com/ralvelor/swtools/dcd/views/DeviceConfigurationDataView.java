/*
 * Eclipse view that embeds the DCD JavaFX scene in an FXCanvas and links it to the DCD controller
 * for as long as the view exists. createPartControl builds the scene and registers it with the
 * controller. dispose tears the scene down and clears the controller's references to the scene and
 * to the image binder that the scene registered.
 */
package com.ralvelor.swtools.dcd.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.utils.view.ToolView;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** <b> View that hosts the JavaFX scene with all relevant view elements for DCD. </b>
 *
 * <p>
 * The scene is embedded through an FXCanvas and created by the DCDSceneCreator
 * class.
 * </p>
 * @see DCDSceneCreator */
public class DeviceConfigurationDataView extends ToolView
{
  @Nullable
  private DCDSceneCreator configurator;
  
  @NonNull
  public static final String ID = "com.ralvelor.swtools.dcd.views.DeviceConfigurationDataView"; //$NON-NLS-1$
  
  @Nullable
  private Composite parentComposite;
  
  @Override
  public void createPartControl(Composite parent)
  {
    parentComposite = parent;
    FXCanvas canvas = new FXCanvas(parent, SWT.NONE);
    configurator = new DCDSceneCreator();
    Scene configuratorScene = configurator.getScene();
    // The scene fill copies the SWT parent's background colour, so the FX content matches the
    // surrounding workbench.
    configuratorScene.setFill(Color.rgb(parent.getBackground().getRed(), parent.getBackground().getGreen(), parent.getBackground().getBlue()));
    canvas.setScene(configuratorScene);
    assert configurator != null;
    // Runs after the scene is attached to the canvas; then the controller receives the scene and
    // applies its current enabled state to it.
    configurator.updateToolBarMinWidth();
    DCDController.getInstance().setDcdScene(configurator);
    DCDController.getInstance().disableEnableDCDScene();
  }
  
  @Override
  public void setFocus()
  {
    if (parentComposite != null) {
      parentComposite.setFocus();
    }
  }
    
  @Override
  public void dispose()
  {
    super.dispose();
    if (configurator != null) {
      configurator.dispose();
    }
    // Cleared after the scene is disposed, so the controller no longer holds this view's scene or
    // its image binder.
    DCDController.getInstance().setDcdScene(null);
    DCDController.getInstance().setImageBinder(null);
  }
  
  public @Nullable DCDSceneCreator getSceneCreator()
  {
    return configurator;
  }
}
