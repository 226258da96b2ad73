/*
 * Resolves the icons this plugin's UI shows. Plugin icons are looked up by relative path through
 * IToolsImages.getIconUrl and UtilsImage. Problem-level icons map an int level to an image: 0 is
 * information, 1 is warning, and 2 or 3 is error. Any other level trips an assert and falls back
 * to error when assertions are off. Decorated icons overlay the field-decoration status image on a
 * base icon and are cached in the shared UtilsImage registry, so repeated requests return the same
 * Image instance.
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
import org.eclipse.ui.PlatformUI;

public class ToolsImages implements IToolsImages {

    /**
     * Returns ImageDescriptor of standard image from this plugin
     *
     * @param icon the relative path of an icon under plugin"icon" folder
     **/
    public static @NonNull ImageDescriptor getImageDescriptorWithUrl(@NonNull String icon) {
        // Builds the descriptor straight from the URL without loading an Image, unlike
        // getImageDescriptor, which loads and registers the image first.
        URL url = IToolsImages.getIconUrl(icon);
        ImageDescriptor result = ImageDescriptor.createFromURL(url);
        assert result != null;
        return result;
    }

    public static @NonNull ImageDescriptor getImageDescriptor(@NonNull String icon) {
        // An empty path makes getImage return null, which only the assert catches when assertions
        // are enabled.
        Image image = getImage(icon);
        assert image != null;
        ImageDescriptor result = ImageDescriptor.createFromImage(image);
        assert result != null;
        return result;
    }

    /**
     * Returns standard image from this plugin
     *
     * @param icon the relative path of an icon under plugin "icons" folder
     **/
    public static @Nullable Image getImage(@NonNull String icon) {
        // An empty path is rejected here instead of resolving a URL that would point at the icons
        // folder itself.
        if (icon.isEmpty()) {
            return null;
        }
        return UtilsImage.getImage(IToolsImages.getIconUrl(icon));
    }

    /**
     * Returns a standard image from this plugin.
     *
     * @param icon the relative path of an icon under the "icons" folder of this plugin
     * @return the image
     **/

    public static @NonNull Image getLocalImage(@NonNull String icon) {
        // The non-null result is guaranteed only by the assert, so callers must not pass an empty
        // path.
        Image image = getImage(icon);
        assert image != null;
        return image;
    }

    public static @NonNull Image getStatusDecoratorImg(int problemLevel) {
        String des = null;
        // Levels 2 and 3 share the error decoration; levels 0 and 1 map to information and
        // warning.
        switch (problemLevel) {
            case 2:
            case 3:
                des = FieldDecorationRegistry.DEC_ERROR;
                break;
            case 0:
                des = FieldDecorationRegistry.DEC_INFORMATION;
                break;
            case 1:
                des = FieldDecorationRegistry.DEC_WARNING;
                break;
            default:
                // With assertions disabled, an unknown level such as 5 or -1 still gets the error
                // decoration instead of failing.
                assert false : "Unsuported decorator for problem level " + problemLevel;
                des = FieldDecorationRegistry.DEC_ERROR;
                break;
        }
        FieldDecoration decoratorImgStatus = (FieldDecorationRegistry.getDefault().getFieldDecoration(des));
        // A decoration id not registered in the default registry comes back as null; throwing
        // keeps the @NonNull return contract.
        if (decoratorImgStatus == null) {
            throw new RuntimeException("Can not load image: " + des);
        }
        assert decoratorImgStatus != null;
        Image image = decoratorImgStatus.getImage();
        assert image != null;
        return image;
    }

    public static @NonNull Image getImageWithProblemDecorator(@NonNull String baseIcon, int problemLevel,
                                                              int quadrant) {
        ImageRegistry imgRegistry = UtilsImage.getImageRegistry();
        // The level and quadrant are appended without a separator, so baseIcon "a.png" with level
        // 1 and quadrant 3 gives the key "a.png_PROBLEMLEVEL_13".
        String key = baseIcon + "_PROBLEMLEVEL_" + problemLevel + quadrant;
        Image result = imgRegistry.get(key);
        // On a cache hit, the overlay is not rebuilt, so no second Image is created for the same
        // key.
        if (result != null) {
            return result;
        }
        Image baseIconImage = getLocalImage(baseIcon);
        DecorationOverlayIcon overlay = new DecorationOverlayIcon(baseIconImage,
                ImageDescriptor.createFromImage(getStatusDecoratorImg(problemLevel)), quadrant);
        result = overlay.createImage();
        assert result != null;
        // Storing the image hands its disposal to the registry, and later calls with the same key
        // return this instance.
        imgRegistry.put(key, result);
        return result;
    }

    public static @NonNull Image getStatusIcon(int problemLevel) {
        String iconName = null;
        switch (problemLevel) {
            case 2:
            case 3:
                iconName = ISharedImages.IMG_OBJS_ERROR_TSK;
                break;
            case 0:
                iconName = ISharedImages.IMG_OBJS_INFO_TSK;
                break;
            case 1:
                iconName = ISharedImages.IMG_OBJS_WARN_TSK;
                break;
            default:
                assert false : "Unsuported icon for problem level " + problemLevel;
                iconName = ISharedImages.IMG_OBJS_ERROR_TSK;
                break;
        }
        // A running workbench is required here. The returned shared image belongs to the
        // workbench, so callers must not dispose it.
        ISharedImages shareImg = PlatformUI.getWorkbench().getSharedImages();
        Image image = shareImg.getImage(iconName);
        assert image != null;
        return image;
    }

    public static @Nullable Image getQuickAssistIcon(int problemLevel) {
        String iconName = null;
        switch (problemLevel) {
            case 2:
            case 3:
                iconName = "/icons/full/obj16/quickfix_error_obj.png";
                break;
            case 0:
                iconName = "/icons/full/obj16/quickfix_info_obj.png";
                break;
            case 1:
                iconName = "/icons/full/obj16/quickfix_warning_obj.png";
                break;
            default:
                assert false : "Unsuported icon for problem level " + problemLevel;
                iconName = "/icons/full/obj16/quickfix_error_obj.png";
                break;
        }
        // Loads from the org.eclipse.ui.ide bundle instead of this plugin, and the lookup may
        // yield null, hence the @Nullable return.
        return UtilsImage.getImage("org.eclipse.ui.ide", iconName);
    }

}
