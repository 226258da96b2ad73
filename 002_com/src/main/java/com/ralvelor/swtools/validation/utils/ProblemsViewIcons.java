package com.ralvelor.swtools.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.validation.engine.ui.internal.ProblemsView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;

/**
 * Icons for the problems view.
 *
 */
public class ProblemsViewIcons {
	
	private static Logger LOGGER = LogManager.getLogger(ProblemsViewIcons.class);

	/**
	 * Keys are appended to IMG_PREFIX so the entries in the shared JFace registry are specific to
	 * this view.
	 */
	private static final String ERROR_KEY = "error";
	private static final String WARNING_KEY = "warning";
	private static final String INFO_KEY = "info";
	private static final String IMG_PREFIX = ProblemsView.class.getName();
	@Nullable
	public static final Image BASE_IMAGE; // base image for all problems
	
	/*
	 * Create base images and decorated images for the "Problems" view
	 */
	static {
		Image bimg = null;
		try {
			ImageDescriptor descr = ImageDescriptor.createFromURL( new URL("platform:/plugin/com.ralvelor.swtools.icons/resources/images/icons/problems.png") ) ;
			bimg = descr.createImage();
		} catch (MalformedURLException e) {
			assert false;
		}
		// Stays null if the URL is malformed; the decorated images are then not registered and
		// getIcon returns null for levels 0 to 3.
		BASE_IMAGE = bimg;

		//Create decorated images, but verify first if they were already created
		if (JFaceResources.getImageRegistry().get(IMG_PREFIX + ERROR_KEY) != null)
		{
			// Only the error key is checked, as the three are registered together; registry keys
			// can be put only once, so a second initialization logs and keeps the existing images.
			LOGGER.severe("Problems view: decorated images already created");
		}
		else		
		{
			if (bimg != null)
			{
				// create the view icons for errors, warnings and infos (status levels 2, 1, 0; overlay at top left)
				try 
				{
					JFaceResources.getImageRegistry().put(IMG_PREFIX + ERROR_KEY, new DecorationOverlayIcon(bimg, 
							ImageDescriptor.createFromImage(ToolsImages.getStatusDecoratorImg(2)), 0));
					JFaceResources.getImageRegistry().put(IMG_PREFIX + WARNING_KEY, new DecorationOverlayIcon(bimg, 
							ImageDescriptor.createFromImage(ToolsImages.getStatusDecoratorImg(1)), 0));					
					JFaceResources.getImageRegistry().put(IMG_PREFIX + INFO_KEY, new DecorationOverlayIcon(bimg, 
							ImageDescriptor.createFromImage(ToolsImages.getStatusDecoratorImg(0)), 0));					
				} 
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Problems view createDecoratedImages" , e);
				}
			}
		}
	}
	
	/**
	 * Return the view icon associated with the problem level.
	 * 
	 * @param problemLevel - the problem level
	 * 
	 * @return image
	 */
	@Nullable
	public static Image getIcon(int problemLevel) 
	{
		// Level 3 shares the error icon. Level -1, and unknown levels when assertions are
		// disabled, fall through to the undecorated base image.
		switch(problemLevel) 
		{
			case -1 :
				break;
			case 0 :				
				return JFaceResources.getImageRegistry().get(IMG_PREFIX + INFO_KEY);
			case 1 : 
				return JFaceResources.getImageRegistry().get(IMG_PREFIX + WARNING_KEY);
			case 2 :
			case 3 :
				return JFaceResources.getImageRegistry().get(IMG_PREFIX + ERROR_KEY);
			default : assert false : "unknown error level";
		}
		
		return BASE_IMAGE;
	}
	
}
