/*
 * A graphical properties page that can take the place of a standard inspector page, identified by
 * standardInspectorIdToReplace. That id defaults to a fixed value or comes from the "filters"
 * attribute of the configuration element. It decides whether the page name may come from component
 * options, whether a CPU gets a null property list, and what getPagesToFilter returns.
 * setFilteredInput and setHighlighted pass their argument only to the first master-detail editor
 * of the main panel, once that panel exists.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.IInspList;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.ui.inspector.IInspectorPluginViewer;
import com.ralvelor.swtools.ui.inspector.graphical.api.IMasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.pages.BaseGraphicalPropertiesPage;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPage;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPageFilter;
import com.ralvelor.swtools.ui.inspector.ui.InspectorCustomPageDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Properties page having possibility to filter if an inspector page extension
 * id is given.
 * 
 */
public class InspectorGenericPropertiesPage extends BaseGraphicalPropertiesPage implements IInspectorCustomPageFilter {

    /**
     * Stays at this default unless setConfigurationElement finds a "filters" attribute.
     */
    protected String standardInspectorIdToReplace = "com.elnerix.processorexpert.inspector.page.properties";//$NON-NLS-1$

    /***
     * Sets configuration element and handles if the extension is here to
     * replace an inspector standard page.
     */
    @Override
    public void setConfigurationElement(IConfigurationElement configurationElement) {
        super.setConfigurationElement(configurationElement);

        // A missing attribute yields null, which leaves the current id as it is.
        String stdPageId = configurationElement.getAttribute("filters"); //$NON-NLS-1$
        if (stdPageId != null) {
            standardInspectorIdToReplace = stdPageId;
        }
    }

    /***
     * Optionally updates the custom name of the page depending on SDK options
     * raw value
     * key @{link {@link IComponent#getOptionsEntryString(String)}}
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean showFor(IComponent inputComponent) {
        // The option-based rename applies only when the id ends with ".properties", as the default
        // does. An id such as one ending in ".buildOptions" keeps the base page name.
        if (inputComponent != null && standardInspectorIdToReplace.endsWith(".properties")) { //$NON-NLS-1$
            String customPageName = inputComponent.getOptionsEntryString("UI_PropertiesTabName"); //$NON-NLS-1$
            if (customPageName != null) {
                setPageName(customPageName);
            }
        }
        // Visibility is still decided by the base class. The rename above has already happened
        // even when this returns false.
        return super.showFor(inputComponent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IInspList getPropertiesList(IComponent component) {
        if (component == null) {
            throw new IllegalArgumentException("Null component instance");
        }
        // A CPU shown in place of the build-options page gets a null list instead of its
        // properties.
        if (component instanceof CPU && "com.elnerix.processorexpert.inspector.page.buildOptions".equals(standardInspectorIdToReplace)) { //$NON-NLS-1$
            return null;
        }
        return component.getProperties();
    }

    /**
     * Makes filtering of custom page extensions.
     * Replaces the standard page when the new inspector is enabled.
     * {@inheritDoc}
     */
    public Collection<? extends IInspectorCustomPage> getPagesToFilter(Collection<InspectorCustomPageDescriptor> pageDescriptors,
            IAdaptable inspectorPluginViewer) {

        ArrayList<IInspectorCustomPage> result = new ArrayList<IInspectorCustomPage>();

        // This is a direct cast, so the viewer must implement IInspectorPluginViewer or a
        // ClassCastException is thrown.
        IInspectorPluginViewer inspView = (IInspectorPluginViewer) inspectorPluginViewer;

        boolean showMe = false;
        showMe = inspView.isNewInspectorEnabled();

        boolean stdInspectorPresent = false;
        for (InspectorCustomPageDescriptor descr : pageDescriptors) {
            // Only the first descriptor with the matching id counts, so the result holds exactly
            // one page. That page is the descriptor's own page when the new inspector is enabled,
            // and this page otherwise.
            if (standardInspectorIdToReplace.equals(descr.getId())) {
                stdInspectorPresent = true;
                result.add((showMe) ? descr.getPage() : this);
                break;
            }
        }
        // With no standard page to replace, this page is returned whatever the viewer setting.
        if (!stdInspectorPresent) {
            result.add(this);
        }

        return result;
    }

    /***
     * Sets the input and sets the filter on the first {@link IMasterDetailEditor} of the page.
     */
    public void setFilteredInput(@NonNull IComponent input, @NonNull ViewerFilter filter) {

        this.input = input;
        setInputCaled = true;
        // The input must be a Comp. A non-Comp input throws ClassCastException after input and the
        // flag have already been set.
        Comp comp = (Comp) input;
        comp.addListener(this);
        InspMainPanel panel = inspPanel;
        if (panel != null) {
            // Only the first master-detail editor gets the filter. If there is no panel yet, or no
            // such editor, the filter is dropped.
            Iterator<IMasterDetailEditor<Composite>> it = panel.getMasterDetailEditors().iterator();
            if (it.hasNext()) {
                IMasterDetailEditor<Composite> editor = it.next();
                editor.setFilter(filter);
            }
        }
    }

    public void setHighlighted(@NonNull HighlightingEventInfo highlightingInfo) {
        InspMainPanel panel = inspPanel;
        if (panel != null) {
            // Same rule as setFilteredInput: only the first master-detail editor is updated, and
            // nothing happens before the panel exists.
            Iterator<IMasterDetailEditor<Composite>> it = panel.getMasterDetailEditors().iterator();
            if (it.hasNext()) {
                IMasterDetailEditor<Composite> editor = it.next();
                editor.setHighlightingInformation(highlightingInfo);
            }
        }
        
    }

}
