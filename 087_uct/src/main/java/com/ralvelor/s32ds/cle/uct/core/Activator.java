package com.ralvelor.s32ds.cle.uct.core;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the SDK components plug-in: its preferences and its images. An image key
 * (e.g. "img.select.all") names the icon "icons/&lt;key&gt;.png" of the plug-in.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.uct.core"; //$NON-NLS-1$

	private static final String ICONS_FOLDER = "icons/"; //$NON-NLS-1$
	private static final String ICON_EXTENSION = ".png"; //$NON-NLS-1$

	private static Activator plugin;

	/**
	 * Returns null before start and after stop.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * The descriptor of the image with the key, registered on first use; null when the plug-in
	 * has no such icon.
	 */
	public ImageDescriptor getImageDescriptor(String key) {
		ImageRegistry registry = getImageRegistry();
		ImageDescriptor descriptor = registry.getDescriptor(key);
		if (descriptor == null) {
			descriptor = imageDescriptorFromPlugin(PLUGIN_ID, ICONS_FOLDER + key + ICON_EXTENSION);
			if (descriptor != null) {
				registry.put(key, descriptor);
			}
		}
		return descriptor;
	}

	/**
	 * The image with the key, shared through the plug-in's image registry (do not dispose it);
	 * null when the plug-in has no such icon.
	 */
	public Image getImage(String key) {
		return getImageDescriptor(key) != null ? getImageRegistry().get(key) : null;
	}
}
