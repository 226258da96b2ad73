/*
 * Refreshes one property in a viewer whenever it changes. It registers itself as a listener when
 * constructed, and each change refreshes at once. After scheduleFinalRefresh, the next change
 * cancels the pending job and refreshes immediately, otherwise the job runs after the delay;
 * either path refreshes and then unregisters.
 */
package com.ralvelor.swtools.ui.inspector.ui;

import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * Refreshes a property viewer property when the property has been modified.
 */
public class PropertyModificationListener extends WorkbenchJob implements IPropertyView.IModifyListener {

  private IRefreshable fRefreshable;
  private IPropertyView fProperty;
  private boolean fLastOne;


  /**
   * Refreshable instances are elements that should be refreshed when modification occurs.
   */
  public interface IRefreshable {

    public void refresh(final Object element);

  }


  public PropertyModificationListener(IRefreshable refreshable, IPropertyView property) {
    super("inspector viewer refresh");
    fRefreshable = refreshable;
    fProperty = property;
    fProperty.addModificationListener(this);
  }

  @Override
  public void propertyModified() {
    // In final mode a change runs the job body at once instead of waiting for the delay.
    if (fLastOne) {
      cancel();
      runInUIThread(null);
    } else {
      fRefreshable.refresh(fProperty);
    }
  }

  @Override
  public IStatus runInUIThread(IProgressMonitor monitor) {
    fRefreshable.refresh(fProperty);
    // Unregistering here makes the final refresh the last one this listener performs.
    fProperty.removeModificationListener(this);
    return Status.OK_STATUS;
  }

  public final void scheduleFinalRefresh(long delay) {
    fLastOne = true;
    schedule(delay);
  }

}
