/*
 * Activator for the component registry UI bundle, also serving as the ComponentImages key set: it
 * fills the bundle's image registry with six view and object icons loaded from its own icons
 * folder, and publishes itself through getDefault.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui;

import com.ralvelor.s32ds.cle.runtime.component.registry.ui.ComponentImages;
import com.ralvelor.s32ds.cle.runtime.component.registry.ui.ComponentRegistryUi;
import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator. It serves as the {@link ComponentImages} collection; the static instance is
 * set only between start and stop.
 */
public class ComponentRegistryUiActivator extends RcpUIBundle implements ComponentImages {

	private static ComponentRegistryUiActivator instance;

	public static ComponentRegistryUiActivator getDefault() {
		return instance;
	}

	@Override
	protected String getBundleId() {
		return ComponentRegistryUi.BUNDLE_SYMBOLIC_NAME;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned only after super.start returns, so a start that throws leaves getDefault
		// returning null.
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop runs, so getDefault no longer hands out this bundle while it
		// shuts down.
		instance = null;
		super.stop(context);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Icons come from this bundle. A missing image path stores no descriptor under the key.
		reg.put(IMG_VIEW_ARCHETYPES, imageDescriptor("icons/view16/archetypes_view.png"));
		reg.put(IMG_VIEW_BLOCKS, imageDescriptor("icons/view16/blocks_view.png"));
		reg.put(IMG_VIEW_COMPONENTS, imageDescriptor("icons/view16/components_view.png"));
		reg.put(IMG_OBJ_ARCHETYPE, imageDescriptor("icons/obj16/archetype_obj.png"));
		reg.put(IMG_OBJ_BLOCK, imageDescriptor("icons/obj16/block_obj.png"));
		reg.put(IMG_OBJ_COMPONENT, imageDescriptor("icons/obj16/component_obj.png"));
	}

	private ImageDescriptor imageDescriptor(String path) {
		// The id from getBundleId is the symbolic name the icon path is resolved against; an empty
		// Optional becomes null.
		return ResourceLocator.imageDescriptorFromBundle(getBundleId(), path).orElse(null);
	}
}
