package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.ui;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.ui.DebuggerImages;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.ui.DebuggerRegistryUi;
import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator. It serves as the {@link DebuggerImages} collection; the static instance is
 * set only between start and stop.
 */
public class DebuggerRegistryUiActivator extends RcpUIBundle implements DebuggerImages {

	private static DebuggerRegistryUiActivator instance;

	/**
	 * Returns null before start and after stop.
	 */
	public static DebuggerRegistryUiActivator getDefault() {
		return instance;
	}

	@Override
	protected String getBundleId() {
		return DebuggerRegistryUi.BUNDLE_SYMBOLIC_NAME;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		instance = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Icons come from this bundle. A missing image path stores no descriptor under the key.
		reg.put(IMG_VIEW_EXPLORER, imageDescriptor("icons/view16/debuggers_view.png"));
		reg.put(IMG_OBJ_DEBUGGER, imageDescriptor("icons/obj16/debugger_obj.png"));
	}

	private ImageDescriptor imageDescriptor(String path) {
		return ResourceLocator.imageDescriptorFromBundle(getBundleId(), path).orElse(null);
	}
}
