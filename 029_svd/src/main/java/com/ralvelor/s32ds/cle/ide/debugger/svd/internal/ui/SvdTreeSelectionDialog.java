/*
 * Modal dialog that shows the family/device/core hardware tree and lets the user pick one
 * device/core pair. OK stays disabled until the tree's selection resolves to such a pair. Each
 * such selection looks up the matching SVD descriptor, which the caller reads with
 * getSvdDescriptor after the dialog closes. JFace builds the dialog area before the button bar, so
 * the OK button exists only once createButtonBar has run. The selection listener relies on this,
 * because it fires only on user selection, after both parts are built.
 */
package com.ralvelor.s32ds.cle.ide.debugger.svd.internal.ui;

import com.ralvelor.s32ds.cle.ide.debugger.registry.core.DebuggerLaunchConfigurationDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareTree;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareTrees;
import com.ralvelor.s32ds.cle.runtime.svd.registry.SvdDescriptor;
import com.ralvelor.s32ds.cle.runtime.svd.registry.core.SvdDescriptors;

import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SvdTreeSelectionDialog extends Dialog {

  private Button butOK;

  private HardwareTree treeViewer;

  private String titleText;

  private final ViewerFilter hardwareFilter;

  private String launchId;

  private SvdDescriptor svdDescriptor;

  public SvdTreeSelectionDialog(Shell parentShell, ViewerFilter hwFilter, String title) {
    super(parentShell);
    this.titleText = title;
    this.hardwareFilter = hwFilter;
    // With no launch id, the dialog looks up launch configurations using the empty string.
    launchId = "";
  }

  public SvdTreeSelectionDialog(Shell parentShell, ViewerFilter hwFilter, String title, String launchId) {
    super(parentShell);
    this.titleText = title;
    this.hardwareFilter = hwFilter;
    this.launchId = launchId;
  }

  @Override
  public void create() {
    super.create();
  }

  @Override
  public Control createDialogArea(Composite parent) {

    Composite innerComposite = new Composite(parent, SWT.BORDER);

    GridLayout gridLayout = new GridLayout(1, true);
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    innerComposite.setLayout(gridLayout);

    GridData fill = new GridData(SWT.FILL, SWT.FILL, true, true);
    // The dialog cannot be resized, so these minimums fix the tree area at least 300 wide and 400
    // high.
    fill.minimumHeight = 400;
    fill.minimumWidth = 300;
    innerComposite.setLayoutData(fill);

    // Gathers the debugger ids of every launch configuration registered for this launch id. Only
    // one of them is used below to build the content provider.
    Set<String> debuggerIds = DebuggerLaunchConfigurationDescriptors.getDebuggerLaunchConfigurationRegistry()
        .getDebuggerLaunchConfigurationDescriptorsByLaunchId(launchId)
        .stream()
        .map(d -> d.getDebuggerId())
        .collect(Collectors.toSet());

    // The fallback makes sure the call to iterator().next() below always has an element, even when
    // no configuration matches the launch.
    if (debuggerIds.isEmpty()) {
      debuggerIds.add("");
    }

    treeViewer = HardwareTrees.getHardwareTree(innerComposite,
        new SvdHardwareContentProvider(debuggerIds.iterator().next()),
        selectionEvent -> {
          // The result is null while a family or device, rather than a core under a device, is
          // selected. That null disables OK.
          var deviceCoreDescriptor = treeViewer.getDeviceCoreDescriptor();
          butOK.setEnabled(deviceCoreDescriptor != null);
          if (deviceCoreDescriptor != null) {
            // Core nodes come from the device's own SVD descriptors, so the lookup result is taken
            // directly. The field keeps the last pair chosen, even if the user later selects a
            // non-core node.
            svdDescriptor = SvdDescriptors.getSvdDescriptorsByDeviceIdCoreIds(
                deviceCoreDescriptor.getDeviceId(), deviceCoreDescriptor.getCoreId()).get();
          }
        });

    if (hardwareFilter != null) {
      treeViewer.addFilter(hardwareFilter);
    }

    // Every family is given as input, and the optional filter then prunes families and devices.
    treeViewer.setInput(FamilyDescriptors.getFamilyDescriptors());

    getShell().setText(titleText);

    return innerComposite;
  }

  @Override
  protected boolean isResizable() {
    return false;
  }

  @Override
  protected Control createButtonBar(Composite parent) {
    var butBar = super.createButtonBar(parent);
    butOK = getButton(IDialogConstants.OK_ID);
    // Starts disabled because nothing is selected yet. The tree listener turns it on.
    butOK.setEnabled(false);

    return butBar;
  }

  @Override
  protected void okPressed() {
    super.okPressed();
  }

  /**
   * Returns null if no device/core pair was ever selected. It also returns the last selection
   * after a cancel, so callers should check the dialog's return code.
   */
  public SvdDescriptor getSvdDescriptor() {
    return svdDescriptor;
  }
}
