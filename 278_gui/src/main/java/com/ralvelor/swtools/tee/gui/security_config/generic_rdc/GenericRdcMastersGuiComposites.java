package com.ralvelor.swtools.tee.gui.security_config.generic_rdc;

import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.widgets.Composite;

/**
 * Helper methods for composites of  {@link GenericRdcMastersGui}
 */
public class GenericRdcMastersGuiComposites {

	private GenericRdcMastersGuiComposites() {}

	/**
	 * Creates a composite for {@link GenericRdcMastersGui} tabs.
	 *
	 * @param parent widget parent
	 * @return the composite
	 */
	public static Composite createComposite(final Composite parent) {
		return ConfigTabUtils.createCompositeForTab(parent);
	}

	/**
	 * The tree composite fills and grabs space both ways, so it takes any extra height of the tab.
	 */
	static Composite createTreeComposite(final Composite parent) {
		final Composite newTreeComposite = createComposite(parent);

		GridDataFactory.fillDefaults().grab(true, true).applyTo(newTreeComposite);

		return newTreeComposite;
	}

	/**
	 * The options composite grabs only width and keeps its preferred height, leaving the vertical
	 * room to the tree.
	 */
	static Composite createOptionsComposite(final Composite parent) {
		final Composite newOptionsComposite = createComposite(parent);

		GridDataFactory.fillDefaults().grab(true, false).applyTo(newOptionsComposite);

		return newOptionsComposite;
	}
}
