/*
 * Plug-in activator that, on start, creates the kernel loaders declared by each kernelLoader
 * element of this bundle's kernelLoaders extension point, using its class attribute, and adds them
 * to the shared Apex2KernelLoaders registry. A static field holds the running activator so other
 * code can log through it.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.loaders;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2KernelLoader;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders.Apex2KernelLoaders;

import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * Activator class that controls the plug-in life cycle
 */
public class Apex2KernelLoadersActivator extends RcpBundle {

	private static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders"; //$NON-NLS-1$
	private static final String EP_KERNLE_LOADERS_ID = "kernelLoaders";
	private static final String EP_KERNEL_LOADERS_ELEMENT = "kernelLoader";
	private static final String EP_KERNEL_LOADERS_ATTRIBURE = "class";

	private static Apex2KernelLoadersActivator INSTANCE;
	
	/**
	 * Returns the activator stored by start; before start or after stop the field is null, so a
	 * new, unstarted instance is created and kept.
	 */
	public static Apex2KernelLoadersActivator getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Apex2KernelLoadersActivator();
		}
		
		return INSTANCE;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Stored before the loaders are created so a getInstance call during that step returns
		// this started bundle.
		INSTANCE = this;
		
		List<Apex2KernelLoader> loaders = Extensions.createSimpleExecutableExtensions(
				BUNDLE_SYMBOLIC_NAME,
				EP_KERNLE_LOADERS_ID,
				EP_KERNEL_LOADERS_ELEMENT,
				EP_KERNEL_LOADERS_ATTRIBURE,
				Apex2KernelLoader.class);
		
		Apex2KernelLoaders.INSTANCE.addLoaders(loaders);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		INSTANCE = null;
		super.stop(context);
	}

	protected String getBundleId() {
		return BUNDLE_SYMBOLIC_NAME;
	}

}
