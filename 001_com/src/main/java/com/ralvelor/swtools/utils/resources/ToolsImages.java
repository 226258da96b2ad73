/*
 * Supplies SWT images and descriptors for the tool's icons and for problem markers. Icon names are
 * resolved to URLs through IToolsImages.getIconUrl and loaded through UtilsImage. Problem levels 0
 * to 3 map to info, warning or error images, which come from the field decoration registry, the
 * workbench shared images or the org.eclipse.ui.ide bundle. getImageWithProblemDecorator combines
 * the two: it loads a base icon, overlays the level's decoration in a quadrant, and caches the
 * result in UtilsImage's image registry.
 */
package com.ralvelor.swtools.utils.resources;

import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.net.URL;

import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("nls")
public class ToolsImages implements IToolsImages {

	///// image utilities /////
	public static @NonNull ImageDescriptor getImageDescriptorWithUrl(final @NonNull String icon) {
		// Builds the descriptor straight from the URL, so no image is loaded here, unlike
		// getImageDescriptor, which loads the image first.
		final URL url = IToolsImages.getIconUrl(icon);
		final ImageDescriptor result = ImageDescriptor.createFromURL(url);
		assert result != null;
		return (result);
	}

	public static @NonNull ImageDescriptor getImageDescriptor(final @NonNull String icon) {
		final Image image = getImage(icon);
		assert image != null;
		final ImageDescriptor result = ImageDescriptor.createFromImage(image);
		assert result != null;
		return (result);
	}

	public static @Nullable Image getImage(final @NonNull String icon) {
		// An empty name returns null without resolving a URL; getLocalImage and getImageDescriptor
		// assert against that null, so they need a non-empty name.
		if (icon.isEmpty()) {
			return (null);
		}
		final Image image = UtilsImage.getImage(IToolsImages.getIconUrl(icon));
		return (image);
	}

	public static @NonNull Image getLocalImage(final @NonNull String icon) {
		final Image image = getImage(icon);
		assert image != null;
		return (image);
	}

	public static @NonNull Image getStatusDecoratorImg(final int problemLevel) {
		String des = null;
		// Levels 2 and 3 both mean error, 1 warning and 0 information. Any other level fails the
		// assertion when assertions are enabled and otherwise falls back to error. getStatusIcon
		// and getQuickAssistIcon repeat this mapping.
		switch (problemLevel) {
		case 2:
		case 3:
			des = FieldDecorationRegistry.DEC_ERROR;
			break;
		case 1:
			des = FieldDecorationRegistry.DEC_WARNING;
			break;
		case 0:
			des = FieldDecorationRegistry.DEC_INFORMATION;
			break;
		default:
			assert false : "Unsuported decorator for problem level " + problemLevel;
			des = FieldDecorationRegistry.DEC_ERROR;
		}

		final FieldDecoration decoratorImgStatus = FieldDecorationRegistry.getDefault().getFieldDecoration(des);
		// Throws rather than returning null, so the @NonNull result holds even when assertions are
		// disabled.
		if (decoratorImgStatus == null) {
			throw new RuntimeException("Can not load image: " + des);
		}
		assert decoratorImgStatus != null;
		final Image image = decoratorImgStatus.getImage();
		assert image != null;
		return (image);
	}

	/**
	 * Returns the image with problem decorator. The image is cached in the image registry under a key
	 * made of the base name, the problem level and the quadrant.
	 *
	 * @param baseName the base name
	 * @param problemLevel the problem level
	 * @param quadrant the quadrant
	 * @return the image
	 */
	public static @NonNull Image getImageWithProblemDecorator(final @NonNull String baseName,
			final int problemLevel, final int quadrant) {
		final ImageRegistry imgRegistry = UtilsImage.getImageRegistry();
		// The key includes the quadrant, so each name, level and quadrant gets its own cached
		// image. For example, "icons/locked.png" at level 2 in quadrant 3 gives
		// the key "icons/locked.png_PROBLEMLEVEL_2_QUADRANT_3".
		final String key = baseName + "_PROBLEMLEVEL_" + String.valueOf(problemLevel) + "_QUADRANT_"
				+ String.valueOf(quadrant);
		// On a cache hit the registry's own image is returned and shared with every caller, so
		// callers must not dispose it.
		Image result = imgRegistry.get(key);
		if (result != null) {
			return (result);

		}

		final Image baseIconImage = getLocalImage(baseName);
		// The status decoration image is drawn over the base icon at the given quadrant.
		final DecorationOverlayIcon overlay = new DecorationOverlayIcon(baseIconImage,
				ImageDescriptor.createFromImage(getStatusDecoratorImg(problemLevel)),
				quadrant);
		// createImage allocates a new image; putting it in the registry under the key means later
		// calls for the same name, level and quadrant reuse it instead of allocating again.
		result = overlay.createImage();
		assert result != null;
		imgRegistry.put(key, result);

		return (result);
	}

	public static @NonNull Image getStatusIcon(final int problemLevel) {
		String icon = null;
		switch (problemLevel) {
		case 2:
		case 3:
			icon = ISharedImages.IMG_OBJS_ERROR_TSK;
			break;
		case 1:
			icon = ISharedImages.IMG_OBJS_WARN_TSK;
			break;
		case 0:
			icon = ISharedImages.IMG_OBJS_INFO_TSK;
			break;
		default:
			assert false : "Unsuported icon for problem level " + problemLevel;
			icon = ISharedImages.IMG_OBJS_ERROR_TSK;
		}

		// Needs a running workbench; the returned image belongs to the platform's shared images.
		final IWorkbench platformWorkbench = PlatformUI.getWorkbench();
		final ISharedImages platformSharedImages = platformWorkbench.getSharedImages();
		final Image image = platformSharedImages.getImage(icon);
		assert image != null;
		return (image);
	}

	public static @Nullable Image getQuickAssistIcon(final int problemLevel) {
		String icon = null;
		switch (problemLevel) {
		case 2:
		case 3:
			icon = "/icons/full/obj16/quickfix_error_obj.png";
			break;
		case 1:
			icon = "/icons/full/obj16/quickfix_warning_obj.png";
			break;
		case 0:
			icon = "/icons/full/obj16/quickfix_info_obj.png";
			break;
		default:
			assert false : "Unsuported icon for problem level " + problemLevel;
			icon = "/icons/full/obj16/quickfix_error_obj.png";
		}

		// Loads the quick-fix icon by path from the org.eclipse.ui.ide bundle; the result is
		// passed through unchecked, hence @Nullable.
		final Image image = UtilsImage.getImage("org.eclipse.ui.ide", icon);
		return (image);
	}
}
