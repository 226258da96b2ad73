/*
 * Stores SWT font data in the shared JFace font registry under keys built from font name and
 * height, and maps caller ids onto those keys. Every public method except getById goes through
 * registerFont, so returned fonts belong to the JFace registry, not the caller. Derived fonts are
 * built from a base font that is registered first.
 */
package com.ralvelor.s32ds.ext.rcp.ui.resources.fonts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class RcpUIFontRegistry {
	
	private static final String SEPARATOR = "-"; //$NON-NLS-1$
	private static final String PREFIX = "s32ds.ext.rcp.font.uid"; //$NON-NLS-1$
	
	/**
	 * Maps a caller id, or the key itself when no id was given, to the JFace key; getById reads it
	 * without locking.
	 */
	private Map<String, String> fontId2uid;

	public RcpUIFontRegistry() {
		fontId2uid = new ConcurrentHashMap<>();
	}

	public Font getById(String fontId) {
		String uid = fontId2uid.get(fontId);
		if (uid != null) {
			return JFaceResources.getFontRegistry().get(uid);
		} else {
			return null;
		}
	}

	/**
	 * Registers the base font without an id, then lets JFace derive the bold variant from that
	 * key's data.
	 */
	public Font getBold(Font font) {
		String uid = registerFont(null, font);
		return JFaceResources.getFontRegistry().getBold(uid);
	}

	public Font getItalic(Font base) {
		String uid = registerFont(null, base);
		return JFaceResources.getFontRegistry().getItalic(uid);
	}
	
	public Font getFont(Font base, int newHeight) {
		registerFont(null, base);

		FontData fontData = base.getFontData()[0];
		// For example, name Sans and height 12 give s32ds.ext.rcp.font.uid-Sans-12; a font is
		// created, registered and disposed only when no id maps to that key yet.
		String uid = calculateFontUid(fontData.getName(), newHeight);

		if (!isFontRegistered(uid)) {
			Font created = FontUtils.createFont(fontData.getName(), newHeight, fontData.getStyle());
			registerFont(uid, created);
			created.dispose();
		}

		return JFaceResources.getFontRegistry().get(uid);
	}

	public void addFont(String fontId, Font font) {
		registerFont(fontId, font);
	}
	
	// Internal
	
	private String registerFont(String fontId, Font font) {
		String uid = getFontUid(font);
		
		// containsValue scans the whole map. If a key is already mapped, the font data is kept and
		// a new id is only mapped to the existing key.
		if (!isFontRegistered(uid)) {
			synchronized (this) {
				// Re-checked inside the lock so two threads cannot both put data for the same key.
				if (!isFontRegistered(uid)) {
					JFaceResources.getFontRegistry().put(uid, font.getFontData());
					String actualFontId = fontId != null ? fontId : uid;
					fontId2uid.put(actualFontId, uid);
				}
			}
		}
		if (fontId != null) {
			fontId2uid.put(fontId, uid);
		}
		return uid;
	}

	private boolean isFontRegistered(String fontUid) {
		return fontId2uid.containsValue(fontUid);
	}

	private static String getFontUid(Font font) {
		FontData fontData = font.getFontData()[0]; // only the first font data is used
		return calculateFontUid(fontData.getName(), fontData.getHeight());
	}

	private static String calculateFontUid(String name, int height) {
		return new StringBuilder(PREFIX)
				.append(SEPARATOR)
				.append(name)
				.append(SEPARATOR)
				.append(height)
				.toString();
	}
}
