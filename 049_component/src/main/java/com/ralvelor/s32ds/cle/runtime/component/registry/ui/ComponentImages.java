/*
 * Defines the string keys under which component registry images are kept, plus lookups that turn a
 * key into an SWT Image or a JFace ImageDescriptor.
 */
package com.ralvelor.s32ds.cle.runtime.component.registry.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public interface ComponentImages {

	public static final String IMG_VIEW_ARCHETYPES = "IMG_VIEW_ARCHETYPES"; //$NON-NLS-1$

	public static final String IMG_VIEW_BLOCKS = "IMG_VIEW_BLOCKS"; //$NON-NLS-1$

	public static final String IMG_VIEW_COMPONENTS = "IMG_VIEW_COMPONENTS"; //$NON-NLS-1$

	public static final String IMG_OBJ_ARCHETYPE = "IMG_OBJ_ARCHETYPE"; //$NON-NLS-1$

	public static final String IMG_OBJ_BLOCK = "IMG_OBJ_BLOCK"; //$NON-NLS-1$

	public static final String IMG_OBJ_COMPONENT = "IMG_OBJ_COMPONENT"; //$NON-NLS-1$

	Image getImage(String key);

	/**
	 * The descriptor adapters call this with the IMG_OBJ_ keys to get their icons.
	 */
	ImageDescriptor getImageDescriptor(String key);

}
