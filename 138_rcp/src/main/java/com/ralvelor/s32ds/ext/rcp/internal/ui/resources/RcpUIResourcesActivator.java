/*
 * Bundle activator that, on start, fills a font registry and a color registry with the shared
 * RcpUIResources keys and then publishes itself for getInstance. Logo icons are loaded from this
 * bundle into the image registry. The instance is set only after both registries exist and is
 * cleared on stop.
 */
package com.ralvelor.s32ds.ext.rcp.internal.ui.resources;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;
import com.ralvelor.s32ds.ext.rcp.ui.resources.RcpUIResources;
import com.ralvelor.s32ds.ext.rcp.ui.resources.colors.RcpUIColorRegistry;
import com.ralvelor.s32ds.ext.rcp.ui.resources.fonts.FontUtils;
import com.ralvelor.s32ds.ext.rcp.ui.resources.fonts.RcpUIFontRegistry;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.osgi.framework.BundleContext;

public class RcpUIResourcesActivator extends RcpUIBundle {

	/**
	 * Set as the last step of start; callers get null before start or after stop.
	 */
	private static RcpUIResourcesActivator instance;
	private RcpUIFontRegistry fontRegistry;
	private RcpUIColorRegistry colorRegistry;

	@Override
	protected String getBundleId() {
		// Also used by initializeImageRegistry to find the icon files inside this bundle.
		return "com.ralvelor.s32ds.ext.rcp.ui.resources"; //$NON-NLS-1$
	}

	@Override
	public void start(BundleContext context) throws Exception { //NOSONAR 
		super.start(context);
		initFontResitry();
		initColorResitry();
		instance = this;
	}

	private void initFontResitry() { //NOSONAR
		fontRegistry = new RcpUIFontRegistry();

		// The font is created, registered, then disposed right away: registerFont keeps only its
		// FontData in the JFace font registry, so the SWT font is no longer needed.
		Font font = FontUtils.createFont(RcpUIResources.S32DS_BOLD_FONT, 10, SWT.BOLD);
		fontRegistry.addFont(RcpUIResources.S32DS_BOLD_FONT, font);
		font.dispose();

		font = FontUtils.createFont(RcpUIResources.S32DS_ITALIC_FONT, 10, SWT.ITALIC);
		fontRegistry.addFont(RcpUIResources.S32DS_ITALIC_FONT, font);
		font.dispose();
	}

	private void initColorResitry() {
		colorRegistry = new RcpUIColorRegistry();

		// Each key maps to one plain RGB triple, e.g. green 190,250,180 with its lighter variant
		// 240,255,240.
		RGB green = new RGB(190, 250, 180);
		colorRegistry.add(RcpUIResources.S32DS_GREEN_COLOR, green);

		RGB yellow = new RGB(255, 255, 0);
		colorRegistry.add(RcpUIResources.S32DS_YELLOW_COLOR, yellow);
		
		RGB lightGreen = new RGB(240, 255, 240);
		colorRegistry.add(RcpUIResources.S32DS_LIGHT_GREEN_COLOR, lightGreen);
		
		RGB lightYellow = new RGB(255, 255, 220);
		colorRegistry.add(RcpUIResources.S32DS_LIGHT_YELLOW_COLOR, lightYellow);
		
	}

	@Override
	public void stop(BundleContext context) throws Exception { //NOSONAR
		// Cleared before the parent stop so getInstance stops handing out this activator during
		// shutdown.
		instance = null;
		super.stop(context);
	}

	@Override
	public ImageRegistry getImageRegistry() { //NOSONAR
		return super.getImageRegistry();
	}
	
	public RcpUIFontRegistry getFontRegistry() {
		return fontRegistry;
	}

	public RcpUIColorRegistry getColorRegistry() {
		return colorRegistry;
	}

	public static RcpUIResourcesActivator getInstance() {
		return instance;
	}
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) { //NOSONAR
		// Each size is looked up as an image file in this bundle; if the file is not found,
		// orElse(null) puts a null descriptor under the key.
		reg.put(RcpUIResources.S32DS_LOGO_16_ICON, ResourceLocator.imageDescriptorFromBundle(
				getBundleId(), "icons/s32ds16.png").orElse(null)); //$NON-NLS-1$
		reg.put(RcpUIResources.S32DS_LOGO_32_ICON, ResourceLocator.imageDescriptorFromBundle(
				getBundleId(), "icons/s32ds32.png").orElse(null)); //$NON-NLS-1$
		reg.put(RcpUIResources.S32DS_LOGO_48_ICON, ResourceLocator.imageDescriptorFromBundle(
				getBundleId(), "icons/s32ds48.png").orElse(null)); //$NON-NLS-1$
		reg.put(RcpUIResources.S32DS_LOGO_64_ICON, ResourceLocator.imageDescriptorFromBundle(
				getBundleId(), "icons/s32ds64.png").orElse(null)); //$NON-NLS-1$
		reg.put(RcpUIResources.S32DS_LOGO_128_ICON, ResourceLocator.imageDescriptorFromBundle(
				getBundleId(), "icons/s32ds128.png").orElse(null)); //$NON-NLS-1$
		reg.put(RcpUIResources.S32DS_LOGO_LG_ICON, ResourceLocator.imageDescriptorFromBundle(
				getBundleId(), "icons/s32ds_lg.png").orElse(null)); //$NON-NLS-1$
	}
}
