package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.ui;

import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.Apex2KernelRegistryActivator;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IStartup;

public class Apex2KernelRegistryStarter implements IStartup {
	static Logger logger = Logger.getLogger(Apex2KernelRegistryStarter.class);

	/**
	 * Listener that rescans the kernel archetypes when an 'apukernel' file is
	 * added, changed or removed in the workspace.
	 */
	public final static IResourceChangeListener listener = new ResourceChangeListener();

	@Override
	public void earlyStartup() {
		// In order to instantiate the the bundle activator
		Apex2KernelRegistryActivator.getContext();

		// Registration follows the activator call, so change events reach the listener only after
		// the bundle activator has been instantiated.
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		ws.addResourceChangeListener(listener);
	}
}
