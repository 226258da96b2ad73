package com.ralvelor.s32ds.ext.rcp.internal.ui.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class MonospaceFontUtils {
	private static final FontData[] LINUX_GTK_DATA = { new FontData("Monospace", 10, SWT.NORMAL) }; //$NON-NLS-1$
	private static final FontData[] LINUX_DATA = { new FontData("adobe-courier", 12, SWT.NORMAL) }; //$NON-NLS-1$
	private static final FontData[] MACOSX_DATA = { new FontData("Monaco", 11, SWT.NORMAL), //$NON-NLS-1$
			new FontData("Courier", 12, SWT.NORMAL), //$NON-NLS-1$
			new FontData("Courier New", 12, SWT.NORMAL) }; //$NON-NLS-1$
	private static final FontData[] WINDOWS_DATA = { new FontData("Consolas", 10, SWT.NORMAL), //$NON-NLS-1$
			new FontData("Courier New", 10, SWT.NORMAL) }; //$NON-NLS-1$
	private static final FontData[] DEFAULT_DATA = { new FontData("Courier New", 10, SWT.NORMAL), //$NON-NLS-1$
			new FontData("Courier", 10, SWT.NORMAL), //$NON-NLS-1$
			new FontData("b&h-lucidabright", 9, SWT.NORMAL) }; //$NON-NLS-1$

	private static final Map<Display, Font> FONTS_MAP = new ConcurrentHashMap<>();

	/**
	 * Get a monospaced font suitable for showing data in formatted columns.
	 * <p>
	 * The font is chosen from a per-platform list of candidates, created once
	 * per display and disposed together with that display.</p>
	 *
	 * @param display
	 * 				 the display the returned font should work on.
	 * @return a monospaced font for the given display.
	 */
	public static Font getMonospacedFont(Display display) {
		// computeIfAbsent builds at most one font per display, so concurrent callers for the same
		// display get the same instance.
		return FONTS_MAP.computeIfAbsent(display, MonospaceFontUtils::createFont);
	}

	private static Font createFont(Display display) {
		FontData[] fontDatas;
		switch (Platform.getOS()) {
		case Platform.OS_LINUX:
			// On Linux only the GTK windowing system gets the "Monospace" list; any other Linux
			// windowing system falls back to LINUX_DATA.
			switch (Platform.getWS()) {
			case Platform.WS_GTK:
				fontDatas = LINUX_GTK_DATA;
				break;
			default:
				fontDatas = LINUX_DATA;
			}
			break;
		case Platform.OS_MACOSX:
			fontDatas = MACOSX_DATA;
			break;
		case Platform.OS_WIN32:
			fontDatas = WINDOWS_DATA;
			break;
		default:
			fontDatas = DEFAULT_DATA;
		}
		Font font = new Font(display, fontDatas);
		// When the display is disposed, its entry is dropped and its font disposed, so no caller
		// gets a font bound to a disposed display.
		display.disposeExec(() -> {
			FONTS_MAP.remove(display);
			font.dispose();
		});
		return font;
	}
}
