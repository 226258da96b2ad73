/*
 * Chooses which property list an inspector page shows for a component, can take the page title
 * from the component's options, and passes filtering, highlighting and selection access through to
 * the first master-detail editor of the inspector panel. setConfigurationElement stores the id of
 * the standard page being replaced, and showFor and getPropertiesList read that id to pick their
 * behaviour. setFilteredInput records the input and registers this page as a listener on it. Its
 * filter reaches an editor only if inspPanel already exists.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.IInspList;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.ui.inspector.graphical.api.IMasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.pages.BaseGraphicalPropertiesPage;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.MasterDetailEditor;

import java.util.Iterator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("restriction")
public class InspectorGenericPropertiesPage extends BaseGraphicalPropertiesPage {

	/**
	 * Id of the standard page this page stands in for. It defaults to the properties page, can be
	 * replaced from configuration, and both its suffix and its exact value steer showFor and
	 * getPropertiesList.
	 */
	protected String standardInspectorIdToReplace = "com.elnerix.processorexpert.inspector.page.properties";

	@Override
	public void setConfigurationElement(IConfigurationElement configurationElement) {
		super.setConfigurationElement(configurationElement);
		// The attribute is optional; when it is absent the default id is kept.
		String stdPageId = configurationElement.getAttribute("filters");
		if (stdPageId != null) {
			standardInspectorIdToReplace = stdPageId;
		}
	}

	@Override
	public boolean showFor(IComponent inputComponent) {

		// Only pages replacing a properties-style id (ending in ".properties") take a custom
		// title. For example, the default id qualifies but the buildOptions id does not, and a
		// null option leaves the current name unchanged.
		if (inputComponent != null && standardInspectorIdToReplace.endsWith(".properties")) {
			String customPageName = inputComponent.getOptionsEntryString("UI_PropertiesTabName");
			if (customPageName != null) {
				setPageName(customPageName);
			}
		}

		return super.showFor(inputComponent);
	}

	@Override
	protected IInspList getPropertiesList(IComponent component) {
		// Precondition: a component is required, and null is rejected here rather than returning
		// an empty list.
		if (component == null) {
			throw new IllegalArgumentException("Null component instance");
		}

		if (component instanceof CPU) {
			// A CPU on the build-options page gets no list at all (null). Every other combination
			// falls through to the component's own properties.
			if ("com.elnerix.processorexpert.inspector.page.buildOptions".equals(standardInspectorIdToReplace)) {
				return null;
			}
		}

		return component.getProperties();
	}

	/**
	 * Sets the input component and applies the given filter to the first master-detail editor.
	 */
	public void setFilteredInput(@NonNull IComponent input, @NonNull ViewerFilter filter) {
		this.input = input;
		setInputCaled = true;
		// The cast requires the input to be a Comp. Any other IComponent throws ClassCastException
		// here, after input and setInputCaled have already been assigned.
		Comp comp = (Comp) input;
		comp.addListener(this);

		// If the panel does not exist yet, the filter is dropped rather than stored for later.
		if (inspPanel != null) {
			Iterator<IMasterDetailEditor<Composite>> it = inspPanel.getMasterDetailEditors().iterator();
			// Only the first editor in the panel's iteration order receives the filter; the others
			// are left as they are.
			if (it.hasNext()) {
				IMasterDetailEditor<Composite> editor = it.next();
				editor.setFilter(filter);
			}
		}
	}

	/**
	 * Passes the highlighting information to the first master-detail editor.
	 */
	public void setHighlighted(@NonNull HighlightingEventInfo highlightingInfo) {
		if (inspPanel != null) {
			Iterator<IMasterDetailEditor<Composite>> it = inspPanel.getMasterDetailEditors().iterator();
			// As with the filter, only the first editor is highlighted, and nothing happens before
			// the panel exists.
			if (it.hasNext()) {
				IMasterDetailEditor<Composite> editor = it.next();
				editor.setHighlightingInformation(highlightingInfo);
			}
		}
	}

	/**
	 * Returns the edit control of the first master-detail editor that is a selection provider.
	 * 
	 * @return the table viewer of the first master-detail editor or <code>null</code>
	 */
	public @Nullable TableViewer getSelectionProvider() {
		TableViewer provider = null;

		if (inspPanel != null) {
			// Takes the edit control of the first MasterDetailEditor whose control is an
			// ISelectionProvider and casts it to TableViewer. The Optional from findFirst is
			// unwrapped by nullableOptionalGet, and provider stays null when the panel is missing.
			provider = (TableViewer) CollectionsUtils.nullableOptionalGet(inspPanel.getMasterDetailEditors()
					.stream().filter(m -> (m instanceof MasterDetailEditor))
					.filter(m -> ((MasterDetailEditor) m).getEditControl() instanceof ISelectionProvider)
					.map(m -> ((MasterDetailEditor) m).getEditControl()).findFirst());
		}

		return provider;
	}
}
