/*
 * Supplies labels and icons for the examples tree. Visual components show as folders with their
 * visual name, example objects show as projects labelled by their modeling component id, and plain
 * strings are shown as they are.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

class ExampleLabelProvider extends LabelProvider {


  /**
   * Both images come from the workbench's shared images when the provider is constructed, so a
   * running workbench is required.
   */
  private final Image PROJECT_IMG = getImage(IDE.SharedImages.IMG_OBJ_PROJECT);
  private final Image FOLDER_IMG = getImage(ISharedImages.IMG_OBJ_FOLDER);

  @Override
  public Image getImage(Object element) {
    if (element instanceof IVisualComponent) {
      return this.FOLDER_IMG;
    } else {
      // Everything that is not a visual component, including strings, gets the project icon.
      return this.PROJECT_IMG;
    }
  }

  @Override
  public String getText(Object e) {
    if (e instanceof IVisualComponent) {
      IVisualComponent project = (IVisualComponent) e;
      return project.getVisualComponentName();
    } else if (e instanceof IExampleObject) {
      IExampleObject object = (IExampleObject) e;
      return object.getModelingComponent().getId();
    } else if (e instanceof String) {
      return (String) e;
    } else {
      return ""; //$NON-NLS-1$
    }
  }

  private static Image getImage(String id) {
    return PlatformUI.getWorkbench().getSharedImages().getImage(id);
  }
}
