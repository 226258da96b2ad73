/*
 * Lets the user pick a device from a hardware tree filled with the family descriptors, plus a
 * revision from a combo. createDialogArea builds the tree and combo and wires their listeners, and
 * createButtonBar starts with OK disabled. Each tree selection runs selectionChanged, which stores
 * the device, refills the combo and turns OK on or off. Callers then read getDescriptor and
 * getDeviceRevision.
 */
package com.ralvelor.s32ds.debug.ide.ui;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.FamilyDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareTree;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree.HardwareTrees;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick the hardware a debug launch targets in the tree of families and devices the
 * content provider gives, and the device's revision when it has several.
 */
public class S32DebuggerHardwareDialog extends Dialog {

	private final ITreeContentProvider contentProvider;
	private final String title;
	private HardwareTree tree;
	private Combo revisions;
	private EntityDescriptor descriptor;
	/**
	 * Reset to empty on every selection change, so a device without revisions yields an empty
	 * string, never null.
	 */
	private String deviceRevision = ""; //$NON-NLS-1$

	public S32DebuggerHardwareDialog(Shell parentShell, ITreeContentProvider contentProvider, String title) {
		super(parentShell);
		this.contentProvider = contentProvider;
		this.title = title;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		tree = HardwareTrees.getHardwareTree(area, contentProvider, event -> selectionChanged());
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeData.heightHint = 360;
		treeData.widthHint = 320;
		tree.getControl().setLayoutData(treeData);
		revisions = new Combo(area, SWT.READ_ONLY);
		revisions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Only user picks fire this listener; selectionChanged sets deviceRevision itself after
		// selecting in code.
		revisions.addListener(SWT.Selection, event -> deviceRevision = revisions.getText());
		tree.setInput(FamilyDescriptors.getFamilyDescriptors());
		getShell().setText(title);
		return area;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Control bar = super.createButtonBar(parent);
		// OK stays off until selectionChanged sees a device, so nothing-picked cannot be
		// confirmed.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return bar;
	}

	/** A device enables OK and offers its revisions; anything else clears the choice. */
	private void selectionChanged() {
		Object selected = tree.getStructuredSelection().getFirstElement();
		// Only DeviceDescriptor nodes count; selecting a family resets descriptor to null.
		descriptor = selected instanceof DeviceDescriptor ? (EntityDescriptor) selected : null;
		revisions.removeAll();
		deviceRevision = ""; //$NON-NLS-1$
		if (descriptor != null) {
			DeviceDescriptors.getRevisions(descriptor.getId()).forEach(revisions::add);
			if (revisions.getItemCount() > 0) {
				// The first revision is preselected: with revisions A and B, deviceRevision is A
				// unless the user picks B.
				revisions.select(0);
				deviceRevision = revisions.getText();
			}
		}
		// With zero or one revision there is nothing to choose, so the combo is disabled, though a
		// single revision is still returned.
		revisions.setEnabled(revisions.getItemCount() > 1);
		getButton(IDialogConstants.OK_ID).setEnabled(descriptor != null);
	}

	/** The device picked, or null. */
	public EntityDescriptor getDescriptor() {
		// Keeps the last tree selection even after Cancel, so callers tell the two apart by open's
		// return code.
		return descriptor;
	}

	/** The revision picked for the device; empty when it has none. */
	public String getDeviceRevision() {
		return deviceRevision;
	}
}
