/*
 * Creates one GroupPropertiesPage tab for each symbol listed in the component option
 * UI_GraphicalInspectorGroupTabs whose item is found and visible. Each tab is named after its item
 * and identified by the page class name plus the symbol.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.ui.IInspectorCustomPageProvider;
import com.ralvelor.swtools.ui.inspector.ui.InspectorCustomPageDescriptor;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Adds user properties groups tabs to the component inspector
 */
public class GroupPropertiesPageProvider implements IInspectorCustomPageProvider{

    /**
     * Component option, defining tabs to be shown. Values are separated by commas.
     */
    @NonNull
    private static final String COMP_OPTION_GROUP_TABS = "UI_GraphicalInspectorGroupTabs"; //$NON-NLS-1$

    public Collection<InspectorCustomPageDescriptor> getCustomPageDescriptors(IComponent input, IConfigurationElement extension) {
        ArrayList<InspectorCustomPageDescriptor> result = new ArrayList<>();
        // Without the option the result is an empty list, not null.
        String option = input.getOptionsEntryString(COMP_OPTION_GROUP_TABS);

        if (option == null) {
            return result;
        }

        // The value is split on commas only, with no trimming, so "A, B" looks up "A" and " B". A
        // symbol that finds no item is skipped, since isTabVisible returns false for null.
        String[] symbolsList = option.split(","); //$NON-NLS-1$
        for (String symbol : symbolsList) {
            InspItem item = input.findBySymbol(symbol);
            if (!GroupPropertiesPage.isTabVisible(item)) {
                continue;
            }
            assert item != null;

            InspectorCustomPageDescriptor descr = new InspectorCustomPageDescriptor();
            GroupPropertiesPage page = new GroupPropertiesPage(item);
            page.setPageName(UtilsText.safeString(item.getItemName()));
            descr.setPage(page);
            // Example: symbol "A" gives the id
            // "com.ralvelor.swtools.ui.inspector.graphical.internal.GroupPropertiesPage.A". A repeated
            // symbol therefore produces a repeated id.
            descr.setId(GroupPropertiesPage.class.getName() + "." + symbol); //$NON-NLS-1$
            result.add(descr);
        }

        return result;
    }

}
