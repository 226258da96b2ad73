package com.ralvelor.s32ds.tad.zephyrrtos.model.view.threads;

import com.ralvelor.s32ds.tad.zephyrrtos.Activator;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Zephyr thread states.
 **/
public enum ThreadState {

	/**
	 * Colours and images are resolved once, when the enum is first loaded. The workbench and the
	 * activator must be up by then, and later theme changes are not picked up.
	 */
	RUNNING("RUNNING", getColour("COLOR_DARK_GREEN"), "com.ralvelor.s32ds.tad.zephyrrtos.image.running"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	DUMMY("DUMMY", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.dummy"), PENDING("PENDING", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.pending"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	PRESTART("PRESTART", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.prestart"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	/**
	 * PRERESTART reuses the prestart icon, and STOPPED reuses the suspended icon and colour of
	 * SUSPENDED.
	 */
	PRERESTART("PRERESTART", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.prestart"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	DEAD("DEAD", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.dead"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	SUSPENDED("SUSPENDED", getColour("COLOR_DARK_GRAY"), "com.ralvelor.s32ds.tad.zephyrrtos.image.suspended"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	STOPPED("STOPPED", getColour("COLOR_DARK_GRAY"), "com.ralvelor.s32ds.tad.zephyrrtos.image.suspended"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	ABORTING("ABORTING", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.aborting"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	QUEUED("QUEUED", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.queued"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	UNKNOWN("UNKNOWN", getColour("COLOR_BLACK"), "com.ralvelor.s32ds.tad.zephyrrtos.image.unknown"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String stateValue;
	private final Image image;
	private final Color colour;

	ThreadState(String stateValue, Color colour, String icon) {
		this.stateValue = stateValue;
		this.colour = colour;
		this.image = Activator.getDefault().getImage(icon);
	}

	/**
	 * The text equals the constant's own name.
	 */
	public String getStateValue() {
		return this.stateValue;
	}

	/**
	 * Get the state icon.
	 *
	 * @return {@link Image} the image.
	 */
	public Image getImage() {
		return this.image;
	}

	/**
	 * @return The colour of this thread state.
	 */
	public Color getColour() {
		return this.colour;
	}

	/**
	 * Get a named colour from the current theme.
	 *
	 * @return the colour registered under the given name.
	 */
	public static Color getColour(String color) {
		// The names are colour definitions of plugin.xml (org.eclipse.ui.themes), each the system
		// colour it names.
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		ITheme currentTheme = themeManager.getCurrentTheme();
		ColorRegistry colorRegistry = currentTheme.getColorRegistry();
		return colorRegistry.get(color);
	}
}
