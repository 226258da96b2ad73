/*
 * Registers the installer UI's images in a JFace ImageRegistry and later disposes them. Each key
 * is both the registry key and the image's location. Plain file names point into this bundle's
 * icons folder, while platform:/plugin strings are URLs into other installed bundles. init must
 * run once on a registry before any lookup by these keys, and deInit later fetches images by key
 * and disposes them.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class MIRegistryImages {

	/**
	 * Symbolic name passed to Platform.getBundle at runtime, so it must match the installed bundle
	 * that owns the icons folder.
	 */
	private static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.modular.installer.ui"; //$NON-NLS-1$

	/**
	 * Folder prefix inside the bundle, added to each local file name; for example "close.png"
	 * becomes the bundle entry "icons/close.png".
	 */
	private static final String IMG_FLD = "icons/"; //$NON-NLS-1$

	/**
	 * Each local key is a file name under the icons folder and is also the registry key, so
	 * callers fetch an image with ImageRegistry.get(IMG_CLOSE) and the like.
	 */
	public static final String IMG_HEAD_BG = "head_bg.png"; //$NON-NLS-1$
	public static final String IMG_HEAD_LB = "head_label.png"; //$NON-NLS-1$
	public static final String IMG_BTN_AVALIABLE = "btn_avaliable.png"; //$NON-NLS-1$
	public static final String IMG_BTN_INSTALLED = "btn_installed.png"; //$NON-NLS-1$
	public static final String IMG_BTN_UPDATE = "btn_update.png"; //$NON-NLS-1$
	public static final String IMG_PACK_DEFAULT = "package-default.png"; //$NON-NLS-1$
	public static final String IMG_DECORATOR_INSTALLED = "decorator-installed.png"; //$NON-NLS-1$
	public static final String IMG_DECORATOR_ERROR = "decorator-error.png"; //$NON-NLS-1$
	public static final String IMG_DECORATOR_UPDATE = "decorator-update.png"; //$NON-NLS-1$
	public static final String IMG_CLOSE = "close.png"; //$NON-NLS-1$
	public static final String IMG_CLOSE_HOVER = "close_hover.png"; //$NON-NLS-1$
	public static final String IMG_DEF_PACK_UPDATE = "icon_update.png"; //$NON-NLS-1$
	public static final String IMG_EMPTY_PAGE_GEARS = "gears.png";  //$NON-NLS-1$
	public static final String IMG_FILTER_ICON = "filter_filled.png";  //$NON-NLS-1$
	public static final String FILTER_HWD_IMG = "chip16.png";  //$NON-NLS-1$
	/**
	 * From here the keys are full platform:/plugin URLs that are also registry keys; an image only
	 * loads if that bundle and file exist in the running installation.
	 */
	public static final String IMG_HWD_FILTER = "platform:/plugin/org.eclipse.ui.ide/icons/full/elcl16/filter_ps.png"; //$NON-NLS-1$
	public static final String IMG_CTG_FILTER = "platform:/plugin/org.eclipse.ui.ide/icons/full/elcl16/gotoobj_tsk.png"; //$NON-NLS-1$
	public static final String IMG_EXTENSION_FILTER = "platform:/plugin/org.eclipse.pde.ui/icons/obj16/extensions_obj.png";  //$NON-NLS-1$
	public static final String IMG_TOOLS_FILTER = "platform:/plugin/org.eclipse.jdt.ui/icons/full/obj16/test_attrib.png";  //$NON-NLS-1$
	public static final String IMG_DEVELOPMENT_FILTER = "platform:/plugin/org.eclipse.cdt.ui/icons/obj16/environment.gif";  //$NON-NLS-1$
	public static final String IMG_PREMIUM_FILTER = "platform:/plugin/org.eclipse.ui.intro.universal/themes/purpleMesh/graphics/icons/ctool/whatsnew16.png";  //$NON-NLS-1$
	public static final String IMG_SDK_FILTER = "platform:/plugin/org.eclipse.jdt.ui/icons/full/obj16/logical_package_obj.png";  //$NON-NLS-1$
	public static final String IMG_OTHER_FILTER = "platform:/plugin/org.eclipse.wst.xsd.ui/icons/obj16/sequence_obj.gif";  //$NON-NLS-1$
	public static final String IMG_UNKNOWN_FILTER = "platform:/plugin/org.eclipse.cdt.ui/icons/obj16/unknown_type_obj.gif";  //$NON-NLS-1$
	public static final String IMG_CLEAR = "platform:/plugin/org.eclipse.cdt.ui/icons/elcl16/clear_co.gif";  //$NON-NLS-1$
	/**
	 * Read from the workbench shared images when the class is first loaded, not through the
	 * registry. The workbench must already be running then, because PlatformUI.getWorkbench throws
	 * IllegalStateException otherwise.
	 */
	public static final Image IMG_SORTING =  PlatformUI.getWorkbench().getSharedImages().getImage("IMG_LCL_RENDERED_VIEW_MENU"); //$NON-NLS-1$

	/**
	 * Private constructor for non-instantiability.
	 */
	private MIRegistryImages() {
		// NOP
	}

	/**
	 * Init the registry .
	 *
	 * @param imageRegistry
	 *            the {@link ImageRegistry} to initialize.
	 * @throws MalformedURLException
	 */
	public static void init(ImageRegistry imageRegistry) throws MalformedURLException {
		// ImageRegistry.put rejects a key that is already registered, so calling init twice on the
		// same registry fails at this first entry.
		imageRegistry.put(IMG_HEAD_BG, createImgDescriptor(IMG_HEAD_BG));
		imageRegistry.put(IMG_HEAD_LB, createImgDescriptor(IMG_HEAD_LB));
		imageRegistry.put(IMG_BTN_AVALIABLE, createImgDescriptor(IMG_BTN_AVALIABLE));
		imageRegistry.put(IMG_BTN_INSTALLED, createImgDescriptor(IMG_BTN_INSTALLED));
		imageRegistry.put(IMG_BTN_UPDATE, createImgDescriptor(IMG_BTN_UPDATE));
		imageRegistry.put(IMG_PACK_DEFAULT, createImgDescriptor(IMG_PACK_DEFAULT));
		imageRegistry.put(IMG_DECORATOR_INSTALLED, createImgDescriptor(IMG_DECORATOR_INSTALLED));
		imageRegistry.put(IMG_DECORATOR_ERROR, createImgDescriptor(IMG_DECORATOR_ERROR));
		imageRegistry.put(IMG_DECORATOR_UPDATE, createImgDescriptor(IMG_DECORATOR_UPDATE));
		imageRegistry.put(IMG_CLOSE, createImgDescriptor(IMG_CLOSE));
		imageRegistry.put(IMG_CLOSE_HOVER, createImgDescriptor(IMG_CLOSE_HOVER));
		imageRegistry.put(IMG_DEF_PACK_UPDATE, createImgDescriptor(IMG_DEF_PACK_UPDATE));
		imageRegistry.put(IMG_EMPTY_PAGE_GEARS, createImgDescriptor(IMG_EMPTY_PAGE_GEARS));
		imageRegistry.put(IMG_FILTER_ICON, createImgDescriptor(IMG_FILTER_ICON));
		imageRegistry.put(FILTER_HWD_IMG, createImgDescriptor(FILTER_HWD_IMG));
				
		// new URL needs the platform protocol handler of a running Eclipse runtime. Without it,
		// this throws MalformedURLException, which reaches the caller and leaves the registry only
		// partly filled.
		imageRegistry.put(IMG_HWD_FILTER, createImgDescriptorFromUrl(IMG_HWD_FILTER));
		imageRegistry.put(IMG_CTG_FILTER, createImgDescriptorFromUrl(IMG_CTG_FILTER));
		imageRegistry.put(IMG_EXTENSION_FILTER, createImgDescriptorFromUrl(IMG_EXTENSION_FILTER));
		imageRegistry.put(IMG_TOOLS_FILTER, createImgDescriptorFromUrl(IMG_TOOLS_FILTER));
		imageRegistry.put(IMG_DEVELOPMENT_FILTER, createImgDescriptorFromUrl(IMG_DEVELOPMENT_FILTER));
		imageRegistry.put(IMG_PREMIUM_FILTER, createImgDescriptorFromUrl(IMG_PREMIUM_FILTER));
		imageRegistry.put(IMG_SDK_FILTER, createImgDescriptorFromUrl(IMG_SDK_FILTER));
		imageRegistry.put(IMG_UNKNOWN_FILTER, createImgDescriptorFromUrl(IMG_UNKNOWN_FILTER));
		imageRegistry.put(IMG_OTHER_FILTER, createImgDescriptorFromUrl(IMG_OTHER_FILTER));
		imageRegistry.put(IMG_CLEAR, createImgDescriptorFromUrl(IMG_CLEAR));
	}

	/**
	 * De-init the registry .
	 *
	 * @param imageRegistry
	 *            the {@link ImageRegistry} whose images are disposed.
	 */
	public static void deInit(ImageRegistry imageRegistry) {
		// ImageRegistry.get builds an image from its descriptor on first request, so a key never
		// used before is created here and then disposed at once.
		disposeImage(imageRegistry.get(IMG_HEAD_BG));
		disposeImage(imageRegistry.get(IMG_HEAD_LB));
		disposeImage(imageRegistry.get(IMG_BTN_AVALIABLE));
		disposeImage(imageRegistry.get(IMG_BTN_INSTALLED));
		disposeImage(imageRegistry.get(IMG_BTN_UPDATE));
		disposeImage(imageRegistry.get(IMG_PACK_DEFAULT));
		disposeImage(imageRegistry.get(IMG_DECORATOR_INSTALLED));
		disposeImage(imageRegistry.get(IMG_DECORATOR_ERROR));
		disposeImage(imageRegistry.get(IMG_DECORATOR_UPDATE));
		disposeImage(imageRegistry.get(IMG_CLOSE));
		disposeImage(imageRegistry.get(IMG_CLOSE_HOVER));
		disposeImage(imageRegistry.get(IMG_DEF_PACK_UPDATE));
		disposeImage(imageRegistry.get(IMG_EMPTY_PAGE_GEARS));
		disposeImage(imageRegistry.get(IMG_OTHER_FILTER));
		disposeImage(imageRegistry.get(IMG_CLEAR));
	}

	private static void disposeImage(Image image) {

		// Skips keys that yield no image and images already disposed, so no image is disposed
		// twice.
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
	}

	private static ImageDescriptor createImgDescriptor(String image) {

		// FileLocator.find resolves the path inside the bundle and returns null when the file is
		// absent. The returned descriptor decodes the image only when the registry first asks for
		// it.
		return ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(IMG_FLD + image), null));
	}
	
	private static ImageDescriptor createImgDescriptorFromUrl(String url) throws MalformedURLException {

		// The whole string is the URL here, so it must carry its own scheme and bundle path.
		return ImageDescriptor.createFromURL(new URL(url));
	}
}
