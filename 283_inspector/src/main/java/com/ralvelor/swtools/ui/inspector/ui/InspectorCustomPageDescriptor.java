package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Describes one page shown in a tab of the inspector: the page itself and where it is placed. It
 * is filled from the custom page extension (or by a page provider) and for the standard pages.
 */
public class InspectorCustomPageDescriptor {

	/** the page */
	private IInspectorCustomPage page;
	/** ID of the page, null until set */
	private @Nullable String id;
	/** placement of the page among the others, e.g. "after=pageId"; empty for none */
	private String location = ""; //$NON-NLS-1$
	/** ID of the page this page replaces, null for none */
	private @Nullable String replacesPageId;
	/** unique IDs of the symbols the page is shown for by default */
	private String[] symbols = new String[0];
	/** extension element the page was created from, null for pages created otherwise */
	private @Nullable IConfigurationElement configurationElement;

	public IInspectorCustomPage getPage() {
		return page;
	}

	public void setPage(IInspectorCustomPage page) {
		this.page = page;
	}

	public @Nullable String getId() {
		return id;
	}

	public void setId(@Nullable String id) {
		this.id = id;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * @param location placement of the page, e.g. "after=pageId"; null or empty for none
	 */
	public void setLocation(@Nullable String location) {
		this.location = (location == null) ? "" : location; //$NON-NLS-1$
	}

	public @Nullable String getReplacesPageId() {
		return replacesPageId;
	}

	public void setReplacesPageId(@Nullable String replacesPageId) {
		this.replacesPageId = replacesPageId;
	}

	public String[] getSymbols() {
		return symbols;
	}

	public void setSymbols(String[] symbols) {
		this.symbols = symbols;
	}

	public @Nullable IConfigurationElement getConfigurationElement() {
		return configurationElement;
	}

	public void setConfigurationElement(@Nullable IConfigurationElement configurationElement) {
		this.configurationElement = configurationElement;
	}

	@Override
	public String toString() {
		return "InspectorCustomPageDescriptor [id=" + id + ", location=" + location + ", replacesPageId=" + replacesPageId + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
