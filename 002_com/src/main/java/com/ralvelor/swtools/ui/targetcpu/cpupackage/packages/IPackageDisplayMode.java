package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Display modes are plain strings. setDisplayMode and the label and image lookups expect one of
 * the values from getDisplayModes. That list and the current mode may both be null.
 */
public interface IPackageDisplayMode {

	/**
	 * Get the array of strings describing the display modes available for this package.
	 * May be null.
	 */
	@NonNull String @Nullable [] getDisplayModes();

	/**
	 * Set the display mode of the package as the string in parameter.
	 * @param mode a display mode described by a string, the same as those retrieved with {@link #getDisplayModes()}.
	 */
	void setDisplayMode(@NonNull final String mode);

	/**
	 * Get the display mode of the package as a string.
	 * May be null.
	 */
	@Nullable String getDisplayMode();
	
	/**
	 * Get a label for this display mode.
	 * @param mode a display mode described by a string, the same as those retrieved with {@link #getDisplayModes()}.
	 */
	@Nullable String getDisplayModeLabel(@NonNull final String mode);
	/**
	 * Get an image descriptor for this display mode for a icon in the interface.
	 * @param mode a display mode described by a string, the same as those retrieved with {@link #getDisplayModes()}.
	 */
	@Nullable ImageDescriptor getDisplayModeImageDescriptor(@NonNull final String mode);
}
