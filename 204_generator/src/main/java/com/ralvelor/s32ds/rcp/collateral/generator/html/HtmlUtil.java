package com.ralvelor.s32ds.rcp.collateral.generator.html;

/**
 * Utility class for building small pieces of html: links and list items.
 * 
 */
public class HtmlUtil {

	/**
	 * Generate a link without title and style, e.g. label "Packages" and href "packages.html"
	 * give {@code <a href="packages.html">Packages</a>}.
	 */
	public static String generateLink(String label, String href) {
		return generateLink(label, href, null, null);
	}

	/**
	 * Generate a link with a title shown as tooltip. An empty or null title adds no attribute.
	 */
	public static String generateLink(String label, String href, String title) {
		return generateLink(label, href, title, null);
	}

	/**
	 * Generate a link with a title and a css class. An empty or null title or class adds no
	 * attribute.
	 */
	public static String generateLink(String label, String href, String title, String styleClass) {
		StringBuilder link = new StringBuilder("<a href=\"").append(href).append('"'); //$NON-NLS-1$
		if (title != null && !title.isEmpty()) {
			link.append(" title=\"").append(title).append('"'); //$NON-NLS-1$
		}
		if (styleClass != null && !styleClass.isEmpty()) {
			link.append(" class=\"").append(styleClass).append('"'); //$NON-NLS-1$
		}
		return link.append('>').append(label).append("</a>").toString(); //$NON-NLS-1$
	}

	/**
	 * Wrap the content into a list item tag: {@code <li>content</li>}.
	 */
	public static String wrapLiTag(String content) {
		return "<li>" + content + "</li>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
