package com.ralvelor.s32ds.cle.runtime.hardware.registry.ui.tree;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Factory of {@link HardwareTree}s.
 */
public class HardwareTrees {

	private HardwareTrees() {
		// Access through static methods only
	}

	/**
	 * Creates a single selection hardware tree filling the parent, showing the elements given by
	 * the content provider by name.
	 * @param parent the parent composite, with a grid layout
	 * @param contentProvider the content provider
	 * @param selectionListener notified on every selection change
	 * @return the hardware tree; its input is still to be set
	 */
	public static HardwareTree getHardwareTree(Composite parent, ITreeContentProvider contentProvider,
			ISelectionChangedListener selectionListener) {
		HardwareTree hardwareTree = new HardwareTree(parent, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(hardwareTree.getControl());
		hardwareTree.setContentProvider(contentProvider);
		hardwareTree.setLabelProvider(new HardwareLabelProvider());
		hardwareTree.addSelectionChangedListener(selectionListener);
		return hardwareTree;
	}

	private static class HardwareLabelProvider extends ColumnLabelProvider {
		@Override
		public String getText(Object element) {
			// Elements that are not entity descriptors render as an empty string.
			if (element instanceof EntityDescriptor) {
				return ((EntityDescriptor) element).getName();
			}
			return "";
		}
	}
}
