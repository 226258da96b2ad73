package com.ralvelor.swtools.ui.targetcpu.cpupackage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.ICpuPin;

import java.util.function.Predicate;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Maps between pins and their places in the drawing. A position is in custom view coordinates. The
 * two Rectangle lookups report "not found" as either null or an empty rectangle, so callers must
 * treat both as no match.
 */
public interface IPackagePinLocator {

	/* ----------------------------------------------------------- */
	/* -- pins related -------------------------------------------- */
	/* ----------------------------------------------------------- */
	/**
	 * Get the pin that is drawn around the position in parameter.
	 * 
	 * @param position the position in custom view coordinates.
	 * @return the Pin that is at this position. Null if not found.
	 */
	@Nullable Object getPinFromXY(@NonNull final Point position);

	/**
	 * Get the position and size of a pin on the package.
	 * 
	 * @param predicate the predicate that must return true to select
	 *                  a pin to return the position of.
	 * @return the bounds of the pin in the drawing.
	 * If not found, it may be either an empty rectangle or null.
	 */
	@Nullable Rectangle getPinLocation(final @NonNull Predicate<@NonNull ICpuPin> predicate);
	
	/**
	 * Get the position and size of a pin area on the package.
	 * 
	 * @param predicate the predicate that must return true to select
	 *                  a pin area to return the position of.
	 * @return the bounds of the pin area in the drawing.
	 * If not found, it may be either an empty rectangle or null.
	 */
	@Nullable Rectangle getPinAreaLocation(final @NonNull Predicate<@NonNull ICpuPin> predicate);


}
