/*
 * Activator for the common plug-in. It keeps the singleton, which is set in start and cleared in
 * stop, reports the bundle version, and fills the image registry with icons taken from other
 * Eclipse bundles. getDefault returns null before start and after stop. Inherited methods such as
 * getDirectoriesFromPref and setPluginDataPaths call it, so they need this plug-in to be running.
 */
package com.ralvelor.s32ds.tad.common;

import com.ralvelor.s32ds.tad.common.messages.Messages;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

public class TadCommonActivator extends AbstractCommonActivator {
	/**
	 * Plugin ID
	 */
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.tad.common";
	public static final String IMG_INFORMATION = "information";
	public static final String IMG_WARNING = "warning";
	public static final String IMG_WARNING_BIGGER = "warning_bigger";
	public static final String IMG_ERROR = "error";
	public static final String IMG_SAVE = "save";
	public static final String IMG_PAUSE = "pause";
	public static final String PLUGIN_ID_UI_CHEATSHEETS = "org.eclipse.ui.cheatsheets";
	public static final String PLUGIN_ID_UI_IDE = "org.eclipse.ui.ide";
	public static final String PLUGIN_ID_JFACE = "org.eclipse.jface";
	public static final String PLUGIN_ID_ECLIPSE_UI = "org.eclipse.ui";
	public static final String PLUGIN_ID_DEBUG_UI = "org.eclipse.debug.ui";

	// The plug-in singleton instance
	private static TadCommonActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The singleton is assigned after super.start, which already runs post_start. On the first
		// start, getDefault is still null inside post_start.
		plugin = this;
	}

	@Override
	public void post_start(BundleContext context) throws Exception {
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The singleton is cleared before super.stop, so getDefault returns null while the bundle
		// shuts down.
		plugin = null;
		super.stop(context);
	}

	public static TadCommonActivator getDefault() {
		return plugin;
	}

	public String getVersionAsString() {
		Bundle pluginBundle = getDefault().getBundle();

		if (pluginBundle != null) {
			Version v = pluginBundle.getVersion();

			// For example, major 1, minor 2, micro 3 and qualifier q give "1.2.3 (q)".
			return String.format("%d.%d.%d (%s)", v.getMajor(), v.getMinor(), v.getMicro(), v.getQualifier());
		} else {
			return Messages.Error_Unknown;
		}
	}

	/**
	 * Unlike the inherited four-argument overload, this one looks up the icon in this plug-in's
	 * own bundle and registers it only when the URL is found. Errors go to standard error, not the
	 * plug-in log.
	 */
	protected void registerImage(ImageRegistry registry, String key, String fileName) {
		try {
			IPath path = new Path("icons/" + fileName);
			URL url = FileLocator.find(getBundle(), path, null);
			if (url != null) {
				ImageDescriptor desc = ImageDescriptor.createFromURL(url);
				registry.put(key, desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		// Each call uses the inherited overload, which resolves "icons/" plus the path inside the
		// named bundle. For example, IMG_WARNING becomes icons/full/obj16/warning.png in
		// org.eclipse.ui.ide. A missing icon is reported through reportException and the remaining
		// entries still register. The keys are already lower case, so the lower-cased lookup in
		// getImage finds them.
		registerImage(registry, IMG_INFORMATION, PLUGIN_ID_UI_CHEATSHEETS,
				"obj16/information.png");

		registerImage(registry, IMG_WARNING, PLUGIN_ID_UI_IDE,
				"full/obj16/warning.png");

		registerImage(registry, IMG_WARNING_BIGGER, PLUGIN_ID_JFACE,
				"full/message_warning.png");

		registerImage(registry, IMG_ERROR, PLUGIN_ID_UI_CHEATSHEETS,
				"obj16/error.png");

		registerImage(registry, IMG_SAVE, PLUGIN_ID_ECLIPSE_UI, "full/etool16/save_edit.png");

		registerImage(registry, IMG_PAUSE, PLUGIN_ID_DEBUG_UI, "full/elcl16/suspend_co.png");
	}
}
