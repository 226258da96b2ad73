package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator
 * 
 */
public class S32DebuggerFlashProgrammerUIActivator extends AbstractUIPlugin
{
  private static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.ui"; //$NON-NLS-1$
  private static S32DebuggerFlashProgrammerUIActivator INSTANCE;
  
  /**
   * Get the instance of the bundle
   * 
   * @return instance of the bundle
   */
  public static S32DebuggerFlashProgrammerUIActivator getInstance()
  {
    // Null before start and after stop.
    return INSTANCE;
  }

	private static final String IMG_NXP = "s32ds16.png";
	private static final String IMG_FOLDER = "icons/";

  
  @Override
  public void start(BundleContext context) throws Exception
  {
    super.start(context);
    INSTANCE = this;
    
		// Registered under its file name, so registry lookups must use that same string as the
		// key.
		getImageRegistry().put(IMG_NXP, getIcon(IMG_NXP));    
  }

  @Override
  public void stop(BundleContext context) throws Exception
  {
    // Cleared before the superclass stops, so getInstance returns null during shutdown.
    INSTANCE = null;
    super.stop(context);
  }

  /**
   * Returns the descriptor of the requested image
   */
	public ImageDescriptor getIcon(String icon)
	{
		// Resolves the path inside this bundle, so "s32ds16.png" becomes "icons/s32ds16.png" under
		// the bundle root.
		return ImageDescriptor.createFromURL(
			      FileLocator.find(
			        Platform.getBundle(BUNDLE_ID),
			        new Path(IMG_FOLDER+icon),null));
	}
	
  /**
   * Get the bundle id
   * 
   * @return bundle id of the corresponding plugin
   */
  public String getBundleId()
  {
    return BUNDLE_ID;
  }

}
