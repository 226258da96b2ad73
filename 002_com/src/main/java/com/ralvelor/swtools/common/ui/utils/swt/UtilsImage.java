/*
 * Loads images from OSGi bundles or URLs, optionally scaled, and keeps shared ones in the JFace
 * image registry under keys built from the URL and size. Images from the registry belong to it,
 * while uncached calls return new images that the caller must dispose. It also derives images by
 * making the top-left pixel value transparent or by adding a one-pixel frame. Checkbox images are
 * built per state and offset, either by copying a painted check button or, under RAP, by scaling
 * bundled pictures. Colors can be compared with a tolerance for 15/16-bit depths.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

@NonNullByDefault
public class UtilsImage {
    public static final String ICONS_URL_PREFIX = "platform:/plugin/com.ralvelor.swtools.icons/resources/images/";
	
	/**
	 * Checkbox keys are this prefix plus state, enabled suffix and offset, e.g.
	 * com.ralvelor.swtools.common.ui.utils.swt.UtilsImage#CHECKED#DISABLED2.
	 */
	private static final String PART_KEY = Objects.requireNonNull(UtilsImage.class.getCanonicalName());
	private static final String CHECKED_KEY = "#CHECKED";
	private static final String UNCHECK_KEY = "#UNCHECKED";
	private static final String GRAYED_KEY = "#GRAYED";
	private static final String ENABLED = "#ENABLED";
	private static final String DISABLED = "#DISABLED";

	/**
	 * Under RAP the enabled states use the hover pictures and the disabled states use the plain
	 * ones.
	 */
	private static final String CHECKBOX_BUNDLE_FOLDER = "resource/widget/rap/button/";
	private static final String CHECKBOX_BUNDLE_NAME = "org.eclipse.rap.rwt";
	private static final String CHECKBOX_BUNDLE_UNSELECTED_ENABLED = "check-unselected-hover.png";
	private static final String CHECKBOX_BUNDLE_SELECTED_DISABLED = "check-selected.png";
    private static final String CHECKBOX_BUNDLE_UNSELECTED_DISABLED = "check-unselected.png";
    private static final String CHECKBOX_BUNDLE_SELECTED_ENABLED = "check-selected-hover.png";
    private static final String CHECKBOX_BUNDLE_GRAYED_ENABLED = "check-grayed-hover.png";
    private static final String CHECKBOX_BUNDLE_GRAYED_DISABLED = "check-grayed.png";
	

	public static final String IMG_SWITCH_ON = "icons/switch_on.png";
	public static final String IMG_SWITCH_OFF = "icons/switch_off.png";
	public static final String IMG_ADD_BUTTON = "icons/add_circle.png";
	public static final String IMG_ARROW_UP = "icons/up.png";
	public static final String IMG_ARROW_DOWN = "icons/down.png";
	public static final String IMG_ARROW_LEFT = "icons/left.png";
	public static final String IMG_ARROW_RIGHT = "icons/right.png";
	
	private static final int CHECKBOX_WIDTH = 18;
	private static final int CHECKBOX_HEIGHT = 15;

	private static final int MENU_ICON_SIZE = 16;
	/**
	 * Equals ~7, which clears the three low bits of a channel: 250 & ~7 and 252 & ~7 both give
	 * 248.
	 */
	private static final int COMPARE_COLOR_MASK_15 = ~((1<<3)-1);

	/**
	 * Images put here are owned and disposed by the registry, so callers must not dispose them.
	 */
	public static ImageRegistry getImageRegistry(){
		ImageRegistry imgRepository = JFaceResources.getImageRegistry();
		assert(imgRepository != null);
		return imgRepository;
	}

	/**
	 * Pixels with the same value as the top-left pixel become transparent; the returned image is
	 * not registered, so the caller disposes it.
	 */
	public static Image makeTransparentImage(Image sourceImage){
		int pixel = sourceImage.getImageData().getPixel(0, 0);
		ImageData data = sourceImage.getImageData();
		data.transparentPixel = pixel;
		if(Rap.isActive())	{
			data.type= SWT.IMAGE_UNDEFINED;
		}
		return new Image(null, data);
	}


	/**
	 * Result is two pixels wider and taller with the same depth and palette. Source pixel (x, y)
	 * lands at (x+1, y+1), and the outer ring takes the top-left value, which is made transparent.
	 * A 16x16 icon becomes 18x18 with a see-through frame, and the caller disposes it.
	 */
	public static Image addBorderForTable(Image sourceImage){
		int pixel = sourceImage.getImageData().getPixel(0, 0);
		ImageData data = sourceImage.getImageData();
		data.transparentPixel = pixel;
		
		ImageData newData = new ImageData(data.width + 2, data.height + 2, data.depth, data.palette);
		for(int x = 0; x < data.width + 2; x++ ){
			for(int y = 0; y < data.height + 2; y++){
				if(y != 0 && y != data.height + 1 && x != 0 && x != data.width + 1){
					newData.setPixel(x, y, data.getPixel(x - 1, y - 1));
				}else{
					newData.setPixel(x, y, data.getPixel(0, 0));
				}
			}
			
		}
		newData.transparentPixel = data.getPixel(0, 0);
		
		return new Image(null, newData);
	}

 
	/**
	 * Returns a registry-owned image for the state and offset. The first request for an offset
	 * creates and registers all six variants at once (checked, unchecked and grayed, each enabled
	 * and disabled), so later requests are plain lookups.
	 */
	public static Image getNativLookCheckboxSharedImage(boolean checked, boolean enabled, int offset){
		ImageRegistry imgRegistry = getImageRegistry();
		final String keyName = PART_KEY + (checked ? CHECKED_KEY : UNCHECK_KEY) + (enabled? ENABLED : DISABLED) + offset;
		
		if(imgRegistry.get(keyName) == null) {
			// Under RAP the offset only enters the keys; the pictures are identical for every
			// offset.
			if(Rap.isActive()) {
				// RWT does not implement the native look, so bundled checkbox images are used instead.
				Image img = getScaledImage(CHECKBOX_BUNDLE_NAME, CHECKBOX_BUNDLE_FOLDER + CHECKBOX_BUNDLE_UNSELECTED_ENABLED, CHECKBOX_WIDTH, CHECKBOX_HEIGHT );
				assert(img != null);
				// If the key is already taken, the existing image stays and the new one is
				// disposed.
				safeAddImageToRegistry(imgRegistry, PART_KEY + UNCHECK_KEY + ENABLED + offset, img);

				img = getScaledImage(CHECKBOX_BUNDLE_NAME, CHECKBOX_BUNDLE_FOLDER + CHECKBOX_BUNDLE_SELECTED_ENABLED, CHECKBOX_WIDTH, CHECKBOX_HEIGHT );
				assert(img != null);
				safeAddImageToRegistry(imgRegistry, PART_KEY + CHECKED_KEY + ENABLED + offset, img);

				img = getScaledImage(CHECKBOX_BUNDLE_NAME, CHECKBOX_BUNDLE_FOLDER + CHECKBOX_BUNDLE_UNSELECTED_DISABLED, CHECKBOX_WIDTH, CHECKBOX_HEIGHT );
				assert(img != null);
				safeAddImageToRegistry(imgRegistry, PART_KEY + UNCHECK_KEY + DISABLED + offset, img);

				img = getScaledImage(CHECKBOX_BUNDLE_NAME, CHECKBOX_BUNDLE_FOLDER + CHECKBOX_BUNDLE_SELECTED_DISABLED, CHECKBOX_WIDTH, CHECKBOX_HEIGHT );
				assert(img != null);
				safeAddImageToRegistry(imgRegistry, PART_KEY + CHECKED_KEY + DISABLED + offset, img);
				
				img = getScaledImage(CHECKBOX_BUNDLE_NAME, CHECKBOX_BUNDLE_FOLDER + CHECKBOX_BUNDLE_GRAYED_ENABLED, CHECKBOX_WIDTH, CHECKBOX_HEIGHT );
				assert(img != null);
				safeAddImageToRegistry(imgRegistry, PART_KEY + GRAYED_KEY + ENABLED + offset, img);

				img = getScaledImage(CHECKBOX_BUNDLE_NAME, CHECKBOX_BUNDLE_FOLDER + CHECKBOX_BUNDLE_GRAYED_DISABLED, CHECKBOX_WIDTH, CHECKBOX_HEIGHT );
				assert(img != null);
				safeAddImageToRegistry(imgRegistry, PART_KEY + GRAYED_KEY + DISABLED + offset, img);
			}
			else	{
				// Arguments are (checked, enabled, grayed, offset); the grayed shots are taken
				// with the button also checked.
				safeAddImageToRegistry(imgRegistry, PART_KEY + UNCHECK_KEY + ENABLED + offset, makeShot(false, true, false, offset));
				safeAddImageToRegistry(imgRegistry, PART_KEY + CHECKED_KEY + ENABLED + offset, makeShot(true, true, false, offset));
				safeAddImageToRegistry(imgRegistry, PART_KEY + UNCHECK_KEY + DISABLED + offset, makeShot(false, false, false, offset));
				safeAddImageToRegistry(imgRegistry, PART_KEY + CHECKED_KEY + DISABLED + offset, makeShot(true, false, false, offset));

				safeAddImageToRegistry(imgRegistry, PART_KEY + GRAYED_KEY + ENABLED + offset, makeShot(true, true, true, offset));
				safeAddImageToRegistry(imgRegistry, PART_KEY + GRAYED_KEY + DISABLED + offset, makeShot(true, false, true, offset));
			}
		}
		
		Image result = imgRegistry.get(keyName);
		assert(result!=null);
		return result;
	}
	
	/**
	 * Resolves the path inside the bundle, and falls back to the path itself when it is a
	 * platform: URL. The result is registry-owned. An unknown bundle or a missing file logs a
	 * warning and returns null.
	 */
	public static @Nullable Image getImage(String bundleName, String imagePath) {
	    Image image = null;
        Bundle bundle = Platform.getBundle(bundleName);
        if(bundle != null){
            URL url = FileLocator.find(bundle, new Path( imagePath ), null); 
            if(url == null && imagePath.startsWith("platform:")) {
                try {
                    url = new URL(imagePath);
                } catch (MalformedURLException e) {
                    //do nothing
                }
            }

            if(url != null){
                image = getImage(url);
            }
        }
        
        if(image == null) {
            LogManager.getLogger(UtilsImage.class).warning(MessageFormat.format( "Image \"{0}\" not found in \"{1}\"!", imagePath, bundleName));
        }
        
        return image;	    
	}

    public static @Nullable Image getImage(URL url){
        return getImage(url, true);
    }

    /**
     * When cached, the registry is checked first, and the descriptor is stored under the URL's
     * external form, so the registry creates and later disposes the image. Otherwise a new
     * caller-owned image is made on each call.
     */
    public static @Nullable Image getImage(URL url, boolean cached){
        final String imgKey = url.toExternalForm();
        final ImageRegistry imgRegistry = getImageRegistry();
        Image img = null;
        if(cached) {
            img = imgRegistry.get(imgKey);
            if(img != null) {
                return img;
            }
        }

        final ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(url);
        if(imageDescriptor != null){
            if(cached) {
                imgRegistry.put(imgKey, imageDescriptor);
                img = imgRegistry.get(imgKey);
            }   else {
                img = imageDescriptor.createImage();
            }           
            assert(img != null) : MessageFormat.format("Image \"{0}\" not found!",
                    url.getFile());
        }
        if(img==null){
            LogManager.getLogger(UtilsImage.class).warning(MessageFormat.format("Image \"{0}\" not found!", url.getFile()));
        }
        
        return img;
    }

	/**
	 * Has no platform: fallback and uses the uncached scaler, so each call returns a new
	 * caller-owned image. A miss trips the assertion, or returns null when assertions are off.
	 */
	public static @Nullable Image getScaledImage(String bundleName, String imagePath, int imageWidth, int imageHeight) {
		Image image = null;
		Bundle bundle = Platform.getBundle(bundleName);
		if(bundle != null){
			URL url = FileLocator.find(bundle, new Path( imagePath ), null); 
			if(url != null){
				image = getScaledImage(url, imageWidth, imageHeight);
			}
		}
		assert(image != null) : MessageFormat.format( "Image \"{0}\" not found in \"{1}\"!", imagePath, bundleName);
		return image;
	}

	
	public static @Nullable Image getScaledImage(URL url, int imageWidth, int imageHeight){
		return getScaledImage(url, imageWidth, imageHeight, false);
	}

	public static @Nullable Image getScaledImage(URL url, int imageWidth,
			int imageHeight, boolean cached) {
		ImageRegistry imgRegistry = getImageRegistry();
		// Sizes go into the key so one file can be cached at several sizes, e.g. ...up.png at 16
		// by 16 gives ...up.pngx16x16.
		String imgKey = url.toExternalForm() + 'x' + imageWidth + 'x'+ imageHeight;
		Image img = null;
		if(cached) {
			img = imgRegistry.get(imgKey);
			if(img != null) {
				return img;
			}
		}

		ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(url);
		if(imageDescriptor != null) {
			ImageData imageData = imageDescriptor.getImageData();
			if(imageData != null){
				// Built on Display.getCurrent(); scaledTo stretches to exactly the given size
				// without keeping the aspect ratio.
				img = new Image(Display.getCurrent(), imageData.scaledTo(imageWidth, imageHeight));
				if(cached) {
					imgRegistry.put(imgKey, img);
				}
			}	
			assert(img != null) : MessageFormat.format("Image \"{0}\" not found!",
					url.getFile());
		}
		if(img==null) {
			LogManager.getLogger(UtilsImage.class).warning(MessageFormat.format("Image \"{0}\" not found!", url.getFile()));
		}
		return img;
	}
	
	/**
	 * After this call the caller must neither use nor dispose the image. The registry either now
	 * owns it or it has been disposed.
	 */
	private static void safeAddImageToRegistry(ImageRegistry imageRegistry, String key, Image image){
		if(imageRegistry.get(key) == null) {
			imageRegistry.put(key, image); // transfer ownership
		}
		else {
			image.dispose();
		}
	}
	
	/**
	 * The temporary shell and button are disposed before returning; the returned image is owned by
	 * the caller.
	 */
	private static Image makeShot(boolean checked, boolean enabled, boolean grayed, int offset){	
	    Shell shell = new Shell(SWT.NO_TRIM | SWT.ON_TOP);
	    Button button = new Button(shell, SWT.CHECK);
	    button.setSelection(checked);
	    button.setEnabled(enabled);
	    button.setGrayed(grayed);
	    Point bsize = button.computeSize(-1, -1);
	    // The natural size is widened by offset on each side, e.g. a 13x13 button with offset 3
	    // gives a 19x13 image.
	    bsize.x += offset*2;
	    button.setSize(bsize);
	    button.setLocation(offset, 0);
	    shell.setSize(bsize);
	    
	    // Show the shell so that the button is painted before it is copied
	    shell.open();
	    shell.getDisplay().readAndDispatch();

	    GC gc = new GC(button);
        Image image = null;
        image = new Image(shell.getDisplay(), bsize.x, bsize.y);
        try {
            // Copying from x = -offset shifts the button right by offset pixels, leaving a blank
            // band on the left. If the reflective call fails, the assertion trips, or with
            // assertions off a blank image is returned.
            gc.getClass().getMethod("copyArea", Image.class, int.class, int.class).invoke(gc, image, -offset, 0);
        }catch(Exception e)    {
            assert(false);
        }	    
	    gc.dispose();
	    button.dispose();
	    shell.close();

	    return image;
	}

	/**
	 * Null or malformed input yields null; otherwise the image is registry-owned, either at full
	 * size or scaled to 16x16.
	 */
	public static @Nullable Image getCachedImage(@Nullable String urlString, boolean fullSize) {
		if(urlString != null) {
			try {
				URL url = new URL(urlString);
				return fullSize ? getImage(new URL(urlString)) : getScaledImage(url, MENU_ICON_SIZE, MENU_ICON_SIZE, true);
			} catch (MalformedURLException e) {
				assert false : "Image not found " + urlString;
			}
		}
		return null;
	}
	
    /**
     * returns RGB color of image from defined position
     * @param img image from which return RGB 
     * @param x position in x axis
     * @param y position in y axis
     * @return RGB color of image from defined position  
     */
    public static RGB getColorOnPositionInImage(Image img , int x , int y)  {
        final ImageData imageData = img.getImageData();
        final PaletteData pal = imageData.palette;
        final int pixel = imageData.getPixel(x, y);
        return pal.getRGB(pixel);
    }

    public static boolean compareRGB(RGB expectColor, RGB curentColor, int colorDepth){
        boolean ret = true;
        // At 15/16-bit depth, channels are compared on their top five bits so display rounding is
        // ignored; e.g. red 250 and 252 both mask to 248 and match.
        if(colorDepth == 16 || colorDepth == 15){
            final RGB expectMaskedColor = new RGB(expectColor.red & COMPARE_COLOR_MASK_15, expectColor.green & COMPARE_COLOR_MASK_15, expectColor.blue & COMPARE_COLOR_MASK_15);
            final RGB curentMaskedColor = new RGB(curentColor.red & COMPARE_COLOR_MASK_15, curentColor.green & COMPARE_COLOR_MASK_15, curentColor.blue & COMPARE_COLOR_MASK_15);
            ret = expectMaskedColor.equals(curentMaskedColor);
        }else{
            ret = expectColor.equals(curentColor);
        }
        return ret;
    }
}
