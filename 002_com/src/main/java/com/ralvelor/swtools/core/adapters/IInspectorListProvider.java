package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.common.utils.filters.IFilter;

/**
 * Provides descriptors of the standard inspector pages for an object. Obtained as an adapter of the object shown in
 * the inspector.
 */
public interface IInspectorListProvider {

    /**
     * @return descriptors of the pages, <code>null</code> if there are none
     */
    IInspectorDescriptor[] getListDescriptors();

    /**
     * @param filter filter of the descriptors, <code>null</code> for all descriptors
     * @return descriptors of the pages accepted by the filter
     */
    IInspectorDescriptor[] getListDescriptors(IFilter<IInspectorDescriptor> filter);
}
