/*
 * Labels workspace projects in viewers with their name and the workbench's shared open or closed
 * project image; other elements get the default LabelProvider label.
 */
package com.ralvelor.swtools.common.ui.utils.swt.dialogs;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Label provider of workspace projects: the project name with the image of an open or closed project.
 */
public class ProjectLabelProvider extends LabelProvider {

	@Override
	public @Nullable Image getImage(@Nullable Object element) {
		if (element instanceof IProject) {
			// The open state is read each time a label is asked for.
			final String imageKey = ((IProject) element).isOpen() ? IDE.SharedImages.IMG_OBJ_PROJECT
					: IDE.SharedImages.IMG_OBJ_PROJECT_CLOSED;
			return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
		}
		// Non-project elements, null included, get the superclass result: no image.
		return super.getImage(element);
	}

	@Override
	public String getText(@Nullable Object element) {
		if (element instanceof IProject) {
			return ((IProject) element).getName();
		}
		// Non-project elements use the superclass text: toString, or an empty string for null.
		return super.getText(element);
	}
}
