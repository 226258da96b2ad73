/*
 * Declares the hook that supplies custom inspector page descriptors for a component and a
 * configuration element.
 */
package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.IComponent;

import java.util.Collection;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Provides custom page descriptors for a component.
 */
public interface IInspectorCustomPageProvider {
    @NonNull Collection<InspectorCustomPageDescriptor> getCustomPageDescriptors(@NonNull IComponent component, @NonNull IConfigurationElement configurationElement);
}
