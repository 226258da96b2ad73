/*
 * Holds a static registry of SWT fonts keyed by string. init must run first: it builds a bold and
 * an italic font, both of height 10, on the default display. Callers then look fonts up by key or
 * register their own, and deInit disposes every stored font.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class MIRegistryFonts {
	
	private static Map<String, Font> fonts = new HashMap<>();
	private static final int TXT_SIZE_ITEM_NAME = 10;
	private static final int TXT_SIZE_ITEM_VERSION = 10;
	public static final String BOLD_TXT_ITEM_NAME_FONT = "bold_item_name";
	public static final String ITALIC_TXT_ITEM_VERSION_FONT = "italic_item_version";
	
	public static void init() {
		
		fonts.put(BOLD_TXT_ITEM_NAME_FONT, createStylizedFont(TXT_SIZE_ITEM_NAME, SWT.BOLD));
		fonts.put(ITALIC_TXT_ITEM_VERSION_FONT, createStylizedFont(TXT_SIZE_ITEM_VERSION, SWT.ITALIC));
	}
	
	public static void deInit() {
		// The loop covers fonts registered through addFont as well as those built by init.
		for (Font font : fonts.values()) {
			font.dispose();
		}
	}
	
	public static Font getFont(String fontName) {
		return fonts.get(fontName);
	}
	
	public static FontData getDefaultFontData(String fontName) {
		// Takes the first FontData entry; an unregistered key makes fonts.get return null, so this
		// throws NullPointerException.
		return fonts.get(fontName).getFontData()[0];
	}
	
	private static Font createStylizedFont(int height, int style) {
		// Only the height and style are set on the FontData.
		FontData fontData = new FontData();
		fontData.setHeight(height);
		fontData.setStyle(style);
		FontData[] fontDataArray = new FontData[1];
		fontDataArray[0] = fontData;
		return new Font(Display.getDefault(), fontDataArray);
	}
	/**
	 * Add a font and generate a name for the new font
	 * @param font
	 */
	public static void addFont(Font font) {
		// The key comes from the current count, so after init's two fonts the first call stores
		// under "3".
		int fontId = fonts.size() + 1;
		fonts.put(Integer.toString(fontId), font);
	}
	
	/**
	 * Add a font
	 * @param fontName
	 * @param font
	 */
	public static void addFont(String fontName, Font font) {
		fonts.put(fontName, font);
	}
}
