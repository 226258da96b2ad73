/*
 * Static helpers that build the standard content composite and the options check group for
 * configuration tabs.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Helpers methods for tabs in configuration widget
 */
public final class ConfigTabUtils {

	private ConfigTabUtils() {
	}

	public static Composite createCompositeForTab(Composite mainCompositeLoc) {
		final Composite memoryConfigComposite = new Composite(mainCompositeLoc, SWT.NONE);
		memoryConfigComposite.setLayout(GridLayoutFactory.fillDefaults().create());

		return memoryConfigComposite;
	}

	public static CheckGroup createOptionsGroup(Composite parentComposite) {
		// The options group fills the width of its parent without growing vertically, and its
		// checkboxes flow in a row layout.
		final CheckGroup optionsGroup = new CheckGroup(parentComposite, 80,
				Messages.get().Options_GroupTitle);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(optionsGroup);
		optionsGroup.setLayout(new RowLayout());

		return optionsGroup;
	}
}
