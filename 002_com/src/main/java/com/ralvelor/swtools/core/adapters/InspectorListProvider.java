/*
 * Builds the list of inspector page descriptors shown for a model object. The constructor picks
 * pages by the object's type (CPU, Bean or Configuration). For a Comp whose UI_ShowInspectorPages
 * option is set, it then drops pages whose id is not in that comma-separated list and compacts the
 * array. The resulting array is the state shared by the getters and the setter, and it stays null
 * for any other object type.
 */
package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.filters.IFilter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.Configuration;
import com.ralvelor.swtools.core.PEApplication;

import java.util.ArrayList;
import java.util.List;

public class InspectorListProvider implements IInspectorListProvider {

    /**
     * Each page id is this prefix plus a suffix such as .properties, and these full ids are what
     * UI_ShowInspectorPages must list.
     */
    @NonNull
    public static final String PAGE_ID_BASE_PREFIX = "com.elnerix.processorexpert.inspector.page"; //$NON-NLS-1$

    /**
     * Null when the constructor saw none of the handled types; otherwise it has no null entries
     * after construction.
     */
    IInspectorDescriptor[] descriptors;

    public InspectorListProvider(Object adaptableObject) {
        if (adaptableObject instanceof CPU) {
            CPU cpu = (CPU) adaptableObject;
            descriptors = new IInspectorDescriptor[] {
                    new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".properties", "Properties", cpu.getProperties()), //$NON-NLS-1$//$NON-NLS-2$
                    new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".buildOptions", "Build options", null) }; //$NON-NLS-1$//$NON-NLS-2$

        } else if (adaptableObject instanceof Bean) {
            final Bean bean = (Bean) adaptableObject;
            descriptors = new IInspectorDescriptor[] {
                    new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".properties", "Properties", bean.getProperties()) }; //$NON-NLS-1$//$NON-NLS-2$

        } else if (adaptableObject instanceof Configuration) {
            final Configuration config = (Configuration) adaptableObject;
            descriptors = new IInspectorDescriptor[] {
                    new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".configuration", "Configuration", config.getProperties()) }; //$NON-NLS-1$ //$NON-NLS-2$
        }

        if (adaptableObject instanceof Comp) {
            String showPages = ((Comp) adaptableObject).getOptionsEntryString("UI_ShowInspectorPages"); //$NON-NLS-1$
            if (showPages != null) {
                // Example: the value "a, b" splits into "a" and " b"; trimming is needed because
                // ids are compared as whole strings, so the space would stop b from matching.
                String[] pagesList = showPages.split(","); //$NON-NLS-1$
                for (int i = 0; i < pagesList.length; i++) {
                    pagesList[i] = pagesList[i].trim();
                }
                // Hidden pages are set to null in place, then removed in one pass; for a CPU
                // listing only the .properties id, the build options slot becomes null and the
                // result has length 1.
                if (descriptors != null) {
                    for (int i = 0; i < descriptors.length; i++) {
                        // pages not listed are hidden, except for debug sessions at items level 3
                        if ((UtilsText.indexOfString(pagesList, descriptors[i].getId()) == -1)
                                && (!PEDebug.isFSLdebug() || (PEApplication.getItemsLevel() != 3))) {
                            descriptors[i] = null;
                        }
                    }
                }
                descriptors = filterNullArrayItems(descriptors);
            }
        }
    }

    /**
     * Counts the non-null entries, then copies them in order into an array of exactly that size;
     * an all-null input gives an empty array and a null input gives null.
     */
    private static IInspectorDescriptor[] filterNullArrayItems(IInspectorDescriptor[] anArray) {
        if (anArray == null) {
            return null;
        }
        int newLength = 0;
        for (int i = 0; i < anArray.length; i++) {
            if (anArray[i] != null) {
                newLength++;
            }
        }
        IInspectorDescriptor[] newArray = new IInspectorDescriptor[newLength];
        newLength = 0;
        for (int i = 0; i < anArray.length; i++) {
            if (anArray[i] != null) {
                newArray[newLength++] = anArray[i];
            }
        }

        return newArray;
    }

    @Override
    public IInspectorDescriptor[] getListDescriptors() {
        return descriptors;
    }

    public void setListDescriptors(IInspectorDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }

    @Override
    public IInspectorDescriptor[] getListDescriptors(IFilter<IInspectorDescriptor> filter) {
        // With no filter the stored array itself is returned, possibly null; with a filter a new
        // array is always returned, empty when nothing is stored or accepted.
        if (filter == null) {
            return descriptors;
        }
        final List<IInspectorDescriptor> list = new ArrayList<>();
        for (final IInspectorDescriptor descr : descriptors != null ? descriptors : new IInspectorDescriptor[0]) {
            if (filter.accept(descr)) {
                list.add(descr);
            }
        }
        return list.toArray(new IInspectorDescriptor[0]);
    }
}
