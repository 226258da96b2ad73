package com.ralvelor.s32ds.tad.zephyrrtos;

import com.ralvelor.s32ds.tad.common.AbstractCommonActivator;
import com.ralvelor.s32ds.tad.common.logger.Logger;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.zephyrrtos.model.ZephyrTadModel;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * Main plugin class to be used in the desktop.
 */
public class Activator extends AbstractCommonActivator {

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.tad.zephyrrtos"; //$NON-NLS-1$
	
	/** Icons */
	public static final String IMG_ZEPHYR = PLUGIN_ID + ".image.zephyr"; //$NON-NLS-1$
	public static final String IMG_TERMINATE = PLUGIN_ID + ".image.terminate"; //$NON-NLS-1$
	public static final String IMG_STATE_RUNNING = PLUGIN_ID + ".image.running"; //$NON-NLS-1$
	public static final String IMG_STATE_DUMMY = PLUGIN_ID + ".image.dummy"; //$NON-NLS-1$
	public static final String IMG_STATE_PENDING = PLUGIN_ID + ".image.pending"; //$NON-NLS-1$
	public static final String IMG_STATE_PRESTART = PLUGIN_ID + ".image.prestart"; //$NON-NLS-1$
	public static final String IMG_STATE_DEAD = PLUGIN_ID + ".image.dead"; //$NON-NLS-1$
	public static final String IMG_STATE_SUSPENDED = PLUGIN_ID + ".image.suspended"; //$NON-NLS-1$
	public static final String IMG_STATE_ABORTING = PLUGIN_ID + ".image.aborting"; //$NON-NLS-1$
	public static final String IMG_STATE_QUEUED = PLUGIN_ID + ".image.queued"; //$NON-NLS-1$
	public static final String IMG_STATE_UNKNOWN = PLUGIN_ID + ".image.unknown"; //$NON-NLS-1$
	public static final String IMG_INIT_STACKS = PLUGIN_ID + ".image.init_stacks.enabled"; //$NON-NLS-1$

	/** Plug-in ID of org.eclipse.debug.ui Plugin */
	public static final String PLUGIN_ID_DEBUG_UI = "org.eclipse.debug.ui"; //$NON-NLS-1$
	/** Plug-in ID of org.eclipse.ui.browser Plugin */
	public static final String PLUGIN_ID_UI_BROWSER = "org.eclipse.ui.browser"; //$NON-NLS-1$
	/** Plug-in ID of org.eclipse.ui.ide Plugin */
	public static final String PLUGIN_ID_UI_IDE = "org.eclipse.ui.ide"; //$NON-NLS-1$
	/** Plug-in ID of org.eclipse.egit.ui Plugin */
	public static final String PLUGIN_ID_EGIT_UI = "org.eclipse.egit.ui"; //$NON-NLS-1$
	/** Plug-in ID of org.eclipse.help.ui Plugin */
	public static final String PLUGIN_ID_HELP_UI = "org.eclipse.help.ui"; //$NON-NLS-1$
	/** Plug-in ID of org.eclipse.cdt.ui Plugin */
	public static final String PLUGIN_ID_CDT_UI = "org.eclipse.cdt.ui"; //$NON-NLS-1$

	/**
	 * Matches a whitespace character only when an even number of double quotes follows it up to
	 * the end of the input, so only whitespace outside quoted strings matches. For example, `{"a
	 * b": 1}` becomes `{"a b":1}`.
	 */
	public static final String BAD_WHITE_SPACE_MATCH = "\\s(?=([^\\\"]*\\\"[^\\\"]*\\\")*[^\\\"]*$)"; //$NON-NLS-1$
	/**
	 * The Java literal yields the regex `\\n`. It matches the two characters backslash and 'n',
	 * not a real line break.
	 */
	public static final String NEWLINE_MATCH = "\\\\n"; //$NON-NLS-1$

	/** The shared instance */
	private static Activator plugin;
	
	/** Shared TAD model of this plug-in */
	private ZephyrTadModel tadModel;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.plugin.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The base activator must start before this instance is published, so getDefault() returns
		// null until start() has run.
		super.start(context);
		plugin = this;

		// getTadModel() returns null, and getLogger() throws, until start() has created the model.
		tadModel = new ZephyrTadModel();
	}

	public void post_start(BundleContext context) throws Exception {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.plugin.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the base class stops, so getDefault() returns null during and after
		// shutdown.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Get an image from image registry.
	 */
	public ImageDescriptor getImageDescriptor(String imgID) {
		return getImageRegistry().getDescriptor(imgID);
	}

	///////////////////////////////////////////////////////////////
	//
	// load a resource and store it in image registry
	//
	protected void registerImage(ImageRegistry reg, String id, String relpath) {
		IPath path;

		try {
			// relpath is resolved under this bundle's icons folder. If no file is found, nothing
			// is registered and getImageDescriptor() returns null for that id.
			path = new Path("icons/" + relpath); //$NON-NLS-1$
			URL url = FileLocator.find(getBundle(), path, null);
			if (url != null) {
				ImageDescriptor desc = ImageDescriptor.createFromURL(url);
				reg.put(id, desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////////
	//
	// register the images of this plugin and the images taken
	// from other plugins in the image registry
	//
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Base images are registered first, so an id reused below replaces the base entry.
		super.initializeImageRegistry(reg);

		/** Threads view */
		registerImage(reg, IMG_ZEPHYR, "zephyr.png"); //$NON-NLS-1$

		// These ids point to icons shipped by the plug-ins named by the PLUGIN_ID_* constants.
		// Each path is relative to that bundle.
		super.registerImage(reg, IMG_TERMINATE, PLUGIN_ID_DEBUG_UI, "full/elcl16/terminate_co.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_RUNNING, PLUGIN_ID_UI_BROWSER, "elcl16/nav_go.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_DUMMY, PLUGIN_ID_DEBUG_UI, "full/elcl16/disabled_co.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_PENDING, PLUGIN_ID_UI_IDE, "full/elcl16/configs.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_PRESTART, PLUGIN_ID_EGIT_UI, "elcl16/continue.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_DEAD, PLUGIN_ID_EGIT_UI, "obj16/done_step.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_SUSPENDED, PLUGIN_ID_DEBUG_UI, "full/elcl16/suspend_co.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_ABORTING, PLUGIN_ID_DEBUG_UI, "full/elcl16/rem_co.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_QUEUED, PLUGIN_ID_HELP_UI, "elcl16/showcat_co.png"); //$NON-NLS-1$
		super.registerImage(reg, IMG_STATE_UNKNOWN, PLUGIN_ID_CDT_UI, "obj16/unknown_type_obj.gif"); //$NON-NLS-1$
		super.registerImage(reg, IMG_INIT_STACKS, PLUGIN_ID_CDT_UI, "obj16/define_obj.gif"); //$NON-NLS-1$
	}

	public TadModel getTadModel() {
		return tadModel;
	}
	
	public Logger getLogger() {
		return getTadModel().getLogger();
	}
	
	public String getVersionAsString() {
		// Used as the result when the bundle is not available. Otherwise version 1.2.3 with
		// qualifier q gives "1.2.3 (q)".
		String version = com.ralvelor.s32ds.tad.common.messages.Messages.Error_Unknown;
		Bundle bundle = getDefault().getBundle();
		if (bundle != null) {
			Version v = bundle.getVersion();
			version = String.format("%d.%d.%d (%s)", v.getMajor(), v.getMinor(), v.getMicro(), v.getQualifier()); //$NON-NLS-1$
		}
		return version;
	}
}
