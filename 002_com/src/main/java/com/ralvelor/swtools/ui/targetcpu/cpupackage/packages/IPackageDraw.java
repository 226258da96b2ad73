package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IPackagePinLocator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Map;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * One implementation does three jobs: it draws the package, it provides display modes, and it
 * locates pins. Pin lookups and drawing therefore share the same object state.
 */
public interface IPackageDraw
	extends  IPackageDisplayMode
	,        IPackagePinLocator
	{
			
	/* ----------------------------------------------------------- */
	/* -- drawing related -------------------------------------------- */
	/* ----------------------------------------------------------- */

	/**
	 * Draw the pins on the package.
	 * 
	 * @param graphics the graphics context to use for drawing.
	 */
	int drawPins(final @NonNull Graphics2D graphics);

	/**
	 * Draw the pin descriptor on the package.
	 * 
	 * @param graphics         the graphics used for drawing.
	 * @param pinRect          the area of the pin.
	 * @param pinAndRouting    the status of the pin.
	 * @param pinShapeColor   the color to use for drawing the shape of the pin.
	 * @param highlightType    the type of selection/highlight color to use for the pin.
	 */
	void drawPin(final @NonNull Graphics2D graphics, @NonNull final Rectangle pinRect,
			final ICPUDeviceWithImage.@NonNull IStatusForPinsTool pinAndRouting, @NonNull final Color pinShapeColor,
			final PeripheralsPinsConfiguration.@Nullable HighlightType highlightType);

	/**
	 * Update the pin locations of the package.
	 * 
	 * @param processorPackage    the target cpu package.
	 * @param scale               the scale factor to use for drawing the package.
	 * @param resourcesSpace      the area to use for drawing resource information.
	 */
	void updatePinLocations(final ProcessorPackage processorPackage, final double scale, final Rectangle resourcesSpace);

	/**
	 * Draw the package border on the package.
	 * 
	 * @param graphics         the graphics used for drawing.
	 */
	void draw(final @NonNull Graphics2D graphics);

	/* ----------------------------------------------------------- */
	/* -- displays space around the drawing --------------------------- */
	/* ----------------------------------------------------------- */

	/**
	 * Get the area available for drawing resource information.
	 */
	Rectangle getSpaceForResource();

	/**
	 * Get the space needed around the package.
	 * @param zoomFactor the zoom compensation factor to take into account.
	 */
	int getNeededSpaceAroundPackage(final int zoomFactor);

	/**
	 * Never null, unlike the pin and pin area location results.
	 */
	@NonNull Point getPackageOffset();
	
	/* ----------------------------------------------------------- */
	/* -- pins highlighting -------------------------------------------- */
	/* ----------------------------------------------------------- */

	/**
	 * Set the highlighting type of the pins.
	 */
	void setPinsHighlighting(@NonNull final Map<ICpuPin, PeripheralsPinsConfiguration.HighlightType> pinsHighlighting);

	int getRotation();

	/**
	 * The argument is an int mode of the same kind that getRotation returns.
	 */
	void setRotation(int mode);

	@NonNull Color getPackageColor();

	/**
	 * Whether the marker for pin 1 is drawn.
	 */
	boolean isPin1SignVisible();


	/* ----------------------------------------------------------- */
	/* -- pins names -------------------------------------------- */
	/* ----------------------------------------------------------- */

	boolean isInPinNameArea(@NonNull final Point xy, @NonNull final ICpuPin pin);

	/**
	 * Get the component drawn around the position in parameter.
	 *
	 * @param coordinates the position in custom view coordinates.
	 * @return the component at this position. Null if not found.
	 */
	@Nullable Object getBeanFromXY(@NonNull final Point coordinates);

	/**
	 * Takes the rotation mode as an argument instead of reading getRotation, so it can give a
	 * value for any mode, not only the current one.
	 */
	int rotatedValueInt(final int value, final int rotateMode);

	/**
	 * Location of pin 1 for the given source and target orientations and rotation. Both
	 * orientations must be non-null.
	 */
	Point getPin1Location(final PackagesTypes.@NonNull TOrientation fromOrientation, final PackagesTypes.@NonNull TOrientation toOrientation, final int rotation);

}
