/*
 * Helpers for SWT and JFace toolbars. They climb from a nested composite up to the enclosing
 * ToolBar, read the ToolBarManager kept as that toolbar's data, and resize a toolbar and its
 * parent to their preferred sizes. The ToolBar returned by getToolBarComposite can be passed to
 * getToolbarManager.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class ToolbarUtils {
	private ToolbarUtils() {
	}

	/**
	 * Walks up the parent chain and returns the first ToolBar it meets, including the argument
	 * itself. It returns null when it reaches a null parent or a disposed composite before finding
	 * any ToolBar.
	 */
	public static @Nullable ToolBar getToolBarComposite(@Nullable Composite childComposite) {
		Composite toolBarComposite = childComposite;
		while (!(toolBarComposite instanceof ToolBar)) {
			if (toolBarComposite == null || toolBarComposite.isDisposed()) {
				return null;
			}
			toolBarComposite = toolBarComposite.getParent();
		}
		return (ToolBar) toolBarComposite;
	}

	public static @Nullable ToolBarManager getToolbarManager(@NonNull ToolBar toolBar) {
		Object data = toolBar.getData();
		// The manager is found only if it was stored with setData; any other data object, or none,
		// gives null.
		if (data instanceof ToolBarManager) {
			return (ToolBarManager) data;
		} else {
			return null;
		}
	}

	public static void updateToolbarFrame(@NonNull Composite toolBarComposite) {
		// The toolbar is resized before its parent so that the parent's computeSize takes the
		// toolbar's new size into account.
		toolBarComposite.setSize(toolBarComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		Composite frame = toolBarComposite.getParent();
		assert frame != null;
		frame.setSize(frame.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
}
