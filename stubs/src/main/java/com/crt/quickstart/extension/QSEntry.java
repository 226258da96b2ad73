// Stand-in for the Quick Start panel's entry (com.crt.quickstart.extension.QSEntry) of the host IDE that
// carries the configuration tools' links: one contributed link, with its options and image.
package com.crt.quickstart.extension;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

public class QSEntry {

	private final String id;

	private final Map<String, String> options = new LinkedHashMap<>();

	private Image image;

	public QSEntry(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** The value of the named option, or null when the entry has none. */
	public String getOption(String name) {
		return options.get(name);
	}

	public void setOption(String name, String value) {
		options.put(name, value);
	}

	/** The entry's own image, or null. */
	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
