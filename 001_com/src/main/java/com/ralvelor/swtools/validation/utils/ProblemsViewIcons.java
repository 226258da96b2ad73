/*
 * Builds a base problems-view image when the class loads, and three variants with an error,
 * warning or info status decorator overlaid top-left. It registers the variants in the shared
 * JFace image registry and maps a numeric problem level to one of them. If the error key is
 * already registered, creation is skipped and logged. If the base image is null, nothing is
 * registered and decorated lookups return null.
 */
package com.ralvelor.swtools.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.validation.engine.ui.internal.ProblemsView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

public class ProblemsViewIcons {

	private static Logger LOGGER = LogManager.getLogger(ProblemsViewIcons.class);

	private static final String ERROR_KEY = "error";
	private static final String WARNING_KEY = "warning";
	private static final String INFO_KEY = "info";

	/**
	 * The ProblemsView class name keeps these keys apart from other registry entries, e.g. prefix
	 * + "error".
	 */
	private static final String IMG_PREFIX = ProblemsView.class.getName();

	/**
	 * Null when the URL is malformed or no image was created.
	 */
	@Nullable public static final Image BASE_IMAGE;

	static {
		Image baseImage=null;
		try {
			ImageDescriptor descr = ImageDescriptor.createFromURL(new URL("platform:/plugin/com.ralvelor.swtools.utils/resources/images/views/problems.png"));
			baseImage = descr.createImage();
		} catch (MalformedURLException e) {
			// Fails only with assertions enabled; otherwise baseImage stays null.
			assert false;
		}
		BASE_IMAGE = baseImage;
		ImageRegistry imageRegistry = JFaceResources.getImageRegistry(); 

		if (JFaceResources.getImageRegistry().get(IMG_PREFIX+ERROR_KEY) != null) {
			LOGGER.severe("Problems view: decorated images already created");
		} else if (baseImage != null) {
			try {
				imageRegistry.put(IMG_PREFIX+ERROR_KEY, new DecorationOverlayIcon(baseImage, ImageDescriptor.createFromImage(ToolsImages.getStatusDecoratorImg(IMarker.SEVERITY_ERROR)), IDecoration.TOP_LEFT));
				imageRegistry.put(IMG_PREFIX+WARNING_KEY, new DecorationOverlayIcon(baseImage, ImageDescriptor.createFromImage(ToolsImages.getStatusDecoratorImg(IMarker.SEVERITY_WARNING)), IDecoration.TOP_LEFT));
				imageRegistry.put(IMG_PREFIX+INFO_KEY, new DecorationOverlayIcon(baseImage, ImageDescriptor.createFromImage(ToolsImages.getStatusDecoratorImg(IMarker.SEVERITY_INFO)), IDecoration.TOP_LEFT));
			} catch (Exception e) {
				// Overlays stored before the failure stay registered.
				LOGGER.log(Level.SEVERE, "Problems view createDecoratedImages", e);
			}
		}
	}

	/**
	 * Levels 0, 1, 2 and 3 map to info, warning, error and error; level -1 gives the undecorated
	 * base image. For example, getIcon(3) returns the error variant.
	 */
	public static @Nullable Image getIcon(int problemLevel) {
		switch (problemLevel) {
		case -1:
			break;
		case 0:
			return JFaceResources.getImageRegistry().get(IMG_PREFIX+INFO_KEY);
		case 1:
			return JFaceResources.getImageRegistry().get(IMG_PREFIX+WARNING_KEY);
		case 2:
		case 3:
			return JFaceResources.getImageRegistry().get(IMG_PREFIX+ERROR_KEY);
		// An unknown level such as 5 trips the assertion only when assertions are on, else falls
		// back to the base image.
		default:
			assert false: "unknown error level";
			break;
		}
		return BASE_IMAGE;
	}

}
