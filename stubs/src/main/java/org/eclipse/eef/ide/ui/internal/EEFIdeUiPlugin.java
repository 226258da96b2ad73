// Stand-in for EEF's IDE UI plug-in (no registry serves EEF): the plug-in whose image registry
// holds the images of the form widgets.
package org.eclipse.eef.ide.ui.internal;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class EEFIdeUiPlugin extends AbstractUIPlugin {

	private static EEFIdeUiPlugin plugin;

	public EEFIdeUiPlugin() {
		plugin = this;
	}

	/**
	 * Returns the plug-in: the instance the platform started, else one made on first use, so the
	 * image registry is there outside the platform too.
	 */
	public static synchronized EEFIdeUiPlugin getPlugin() {
		if (plugin == null) {
			new EEFIdeUiPlugin();
		}
		return plugin;
	}
}
