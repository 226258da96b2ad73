/*
 * Base bundle that adds UI services to RcpBundle by starting an inner AbstractUIPlugin with the
 * same BundleContext. It forwards dialog settings and image registry calls to that plugin, and
 * keeps its own lazily created preference store. The inner plugin calls back into
 * initializeImageRegistry, so subclasses can fill the registry by overriding it and can change the
 * store's scope through createPreferenceStore. The image and dialog-settings methods work only
 * between start and stop, since uiPlugin is null outside that window.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.ui;

import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleContext;

/**
 * Bundle that delegates dialog settings and images to an inner AbstractUIPlugin
 */
@SuppressWarnings("restriction")
public abstract class RcpUIBundle extends RcpBundle {
	
	protected UIPlugin uiPlugin = null;
	
	private ScopedPreferenceStore preferenceStore;
	
	private class UIPlugin extends AbstractUIPlugin {
		
		@Override
		protected void initializeImageRegistry(ImageRegistry reg) {
			RcpUIBundle.this.initializeImageRegistry(reg);
		}
	}
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		uiPlugin = new UIPlugin();
		uiPlugin.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		
		uiPlugin.stop(context);								
		uiPlugin = null;
	}
		
	public IDialogSettings getDialogSettings() {
		return uiPlugin.getDialogSettings();
	}
	
	public Image getImage(String key) {
		Image image = getImageRegistry().get(key);
		if (image != null) {
			return image;
		}
		// A key with no registered image falls back to the workbench's shared error-task icon
		// instead of null.
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
	}
	
	public void putImage(String key, Image image) throws IllegalArgumentException {
		getImageRegistry().put(key, image);
	}
	
	public void removeImage(String key) {
		getImageRegistry().remove(key);
	}
	
	public ImageDescriptor getImageDescriptor(String key) {
		return getImageRegistry().getDescriptor(key);
	}
	
	/**
	 * Returns the preference store for this bundle, creating it on first use
	 * via {@link #createPreferenceStore()}.
	 * 
	 * @return the preference store
	 */
	public ScopedPreferenceStore getPreferenceStore() {
		// Not synchronized; the first caller creates the store, and createPreferenceStore runs
		// again only if it returned null.
		if(preferenceStore == null)
			preferenceStore = createPreferenceStore();
		return preferenceStore;
	}
	
	protected ScopedPreferenceStore createPreferenceStore() {
		return new ScopedPreferenceStore(InstanceScope.INSTANCE, getBundleId());
	}
	
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Default implementation is intentionally empty
	}
	
	protected ImageRegistry getImageRegistry() {
		return uiPlugin.getImageRegistry();
	}
	
}
