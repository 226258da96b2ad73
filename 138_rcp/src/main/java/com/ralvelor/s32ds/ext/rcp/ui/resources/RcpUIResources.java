/*
 * Static entry point for the shared images, fonts and colors, keyed by the id constants below.
 * Every lookup goes through RcpUIResourcesActivator.getInstance(). That instance is null before
 * the activator has started and after it has stopped, so calls made then fail with a
 * NullPointerException.
 */
package com.ralvelor.s32ds.ext.rcp.ui.resources;

import com.ralvelor.s32ds.ext.rcp.internal.ui.resources.RcpUIResourcesActivator;
import com.ralvelor.s32ds.ext.rcp.ui.resources.colors.RcpUIColorRegistry;
import com.ralvelor.s32ds.ext.rcp.ui.resources.fonts.RcpUIFontRegistry;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class RcpUIResources {

	/** Image ids */
	public static final String S32DS_LOGO_16_ICON = "S32DS_LOGO_16_ICON"; //$NON-NLS-1$
	public static final String S32DS_LOGO_32_ICON = "S32DS_LOGO_32_ICON"; //$NON-NLS-1$
	public static final String S32DS_LOGO_48_ICON = "S32DS_LOGO_48_ICON"; //$NON-NLS-1$
	public static final String S32DS_LOGO_64_ICON = "S32DS_LOGO_64_ICON"; //$NON-NLS-1$
	public static final String S32DS_LOGO_128_ICON = "S32DS_LOGO_128_ICON"; //$NON-NLS-1$
	public static final String S32DS_LOGO_LG_ICON = "S32DS_LOGO_LG_ICON"; //$NON-NLS-1$
	
	/** Font ids */
	public static final String S32DS_BOLD_FONT = "S32DS_BOLD_FONT"; //$NON-NLS-1$
	public static final String S32DS_ITALIC_FONT = "S32DS_ITALIC_FONT"; //$NON-NLS-1$
	
	/** Color ids */
	public static final String S32DS_GREEN_COLOR = "S32DS_GREEN_COLOR"; //$NON-NLS-1$
	public static final String S32DS_YELLOW_COLOR = "S32DS_YELLOW_COLOR"; //$NON-NLS-1$
	public static final String S32DS_LIGHT_GREEN_COLOR = "S32DS_LIGHT_GREEN_COLOR"; //$NON-NLS-1$
	public static final String S32DS_LIGHT_YELLOW_COLOR = "S32DS_LIGHT_YELLOW_COLOR"; //$NON-NLS-1$

	/* ----------------------- Image registry ----------------------- */
	
	public static ImageRegistry getImageRegistry() {
		return RcpUIResourcesActivator.getInstance().getImageRegistry();
	}
	
	/**
	 * Returns the image built from the descriptor registered for the id, or null for an id with no
	 * entry.
	 */
	public static Image getImage(String image) {
		return getImageRegistry().get(image);
	}
	
	/* ----------------------- Font registry ----------------------- */
	
	public static RcpUIFontRegistry getFontRegistry() {
		return RcpUIResourcesActivator.getInstance().getFontRegistry();
	}
	
	public static Font getFont(String id) {
		// Resolves the id to its font uid first, so an id never passed to addFont yields null. For
		// example, S32DS_BOLD_FONT resolves only because the activator added it at start.
		return getFontRegistry().getById(id);
	}

	/* ----------------------- Color registry ----------------------- */

	public static RcpUIColorRegistry getColorRegistry() {
		return RcpUIResourcesActivator.getInstance().getColorRegistry();
	}
	
	public static Color getColor(String color) {
		// Reads straight from the JFace color registry, so any color registered there under this
		// id is returned, not only those added through RcpUIColorRegistry.
		return getColorRegistry().get(color);
	}
}
