/*
 * Bundle activator for the examples wizard UI. start stores the running instance in a static field
 * that getInstance returns, and stop clears it before delegating, so getInstance yields null
 * before start and after stop. When the image registry is built, it registers the IDE bundle's
 * filter icon under FILTER_ICON for the hardware filter button.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards;

import com.ralvelor.s32ds.ext.rcp.runtime.ui.RcpUIBundle;

import java.util.Optional;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.osgi.framework.BundleContext;

public class ExamplesActivator extends RcpUIBundle {

  private static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.ide.ui"; //$NON-NLS-N$

  private static ExamplesActivator INSTANCE;

  public static final String FILTER_ICON = "EXAMPLE_VIEW_FILTER_ICON"; //$NON-NLS-N$

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    INSTANCE = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    INSTANCE = null;
    super.stop(context);
  }

  public static ExamplesActivator getInstance() {
    return INSTANCE;
  }

  @Override
  public String getBundleId() {
    return BUNDLE_ID;
  }

  @Override
  protected void initializeImageRegistry(ImageRegistry reg) {

    Optional<ImageDescriptor> descriptor =
        ResourceLocator.imageDescriptorFromBundle("org.eclipse.ui.ide", //$NON-NLS-N$
            "/icons/full/elcl16/filter_ps.png"); //$NON-NLS-N$

    // If the icon is not found, nothing is stored under FILTER_ICON.
    descriptor.ifPresent(desc -> reg.put(FILTER_ICON, desc));
  }
}
