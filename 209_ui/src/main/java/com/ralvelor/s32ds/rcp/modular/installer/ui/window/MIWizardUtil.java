package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.installer.ui.Activator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIRegistryImages;

import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Colours, fonts, pack images and background running shared by the modular installer wizard pages.
 */
public class MIWizardUtil {

	public static final Color CLR_BG_WHITE = new Color(255, 255, 255);
	public static final Color CLR_BG_ITEM = new Color(250, 250, 250);
	public static final Color CLR_BG_BLUE = new Color(0, 90, 156);
	public static final Color CLR_BG_GREY = new Color(240, 240, 240);
	public static final Color CLR_BG_SELECTED = new Color(218, 232, 245);
	public static final Color CLR_BG_DESELECT = CLR_BG_ITEM;
	public static final Color CLR_ITEM_NAME = new Color(0, 0, 0);
	public static final Color CLR_ITEM_VERSION = new Color(110, 110, 110);
	public static final Color CLR_ITEM_STATUS = new Color(0, 90, 156);
	public static final Color CLR_ERROR = new Color(200, 0, 0);
	public static final Color CLR_SEARCH_RED = new Color(200, 0, 0);
	public static final Color CLR_SEARCH_GREY = new Color(128, 128, 128);

	private MIWizardUtil() {
	}

	/**
	 * Gives the control a font of the given height and style, derived from its current font.
	 */
	public static void setLabelFont(Control label, int height, int style) {
		FontData[] fontData = label.getFont().getFontData();
		for (FontData data : fontData) {
			data.setHeight(height);
			data.setStyle(style);
		}
		Font font = new Font(label.getDisplay(), fontData);
		label.setFont(font);
		// the derived font lives as long as the control
		label.addDisposeListener(e -> font.dispose());
	}

	/**
	 * Same as {@link #setLabelFont(Control, int, int)}: the height is given in points.
	 */
	public static void setFontHeghtLabel(Control label, int height, int style) {
		setLabelFont(label, height, style);
	}

	public static void setStyleForItemUnitName(Control label) {
		label.setForeground(CLR_ITEM_NAME);
		setLabelFont(label, 10, SWT.BOLD);
	}

	public static void setStyleForItemUnitVersion(Control label) {
		label.setForeground(CLR_ITEM_VERSION);
		setLabelFont(label, 9, SWT.NORMAL);
	}

	public static void setStyleForItemUnitStatus(Control label) {
		label.setForeground(CLR_ITEM_STATUS);
		setLabelFont(label, 9, SWT.ITALIC);
	}

	/**
	 * Registers the pack's icon under the pack id, once. An icon that is missing or not a valid
	 * URL gives the default pack image.
	 */
	public static void regImageForPack(String id, String icon) {
		ImageRegistry registry = Activator.getDefault().getImageRegistry();
		if (id == null || registry.getDescriptor(id) != null) {
			return;
		}
		ImageDescriptor descriptor = null;
		if (icon != null && !icon.isEmpty()) {
			try {
				descriptor = ImageDescriptor.createFromURL(new URL(icon));
			} catch (MalformedURLException e) {
				descriptor = null;
			}
		}
		if (descriptor == null) {
			descriptor = registry.getDescriptor(MIRegistryImages.IMG_PACK_DEFAULT);
		}
		if (descriptor != null) {
			registry.put(id, descriptor);
		}
	}

	/**
	 * Runs the operation in a forked modal context with the given monitor, not in a dialog, and
	 * returns once it has finished; the UI thread keeps dispatching events meanwhile.
	 */
	public static void runInBackground(IRunnableWithProgress runnable, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		ModalContext.run(runnable, true, monitor, Display.getDefault());
	}
}
