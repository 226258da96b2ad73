/*
 * Holds one pin's drawing placement: the pin, its highlight, its package type and up to four
 * rectangles set after construction. Rectangle getters never return null. An unset area is logged
 * as severe and read as an empty rectangle at the origin, so callers draw or hit-test nothing
 * instead of failing.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;

import java.util.logging.Logger;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Created with only its package type; pin, highlight and areas are filled in afterwards through
 * setters.
 */
class PinDrawInfo {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(PinDrawInfo.class);
	
	@Nullable private Rectangle padArea;
	@Nullable private Rectangle textArea;
	@Nullable private Rectangle pinArea;
	@Nullable private Rectangle circleArea;
	@Nullable private ICpuPin pin;
	@Nullable private PeripheralsPinsConfiguration.HighlightType highlightType;
	/**
	 * Fixed at construction, unlike every other instance field.
	 */
	@NonNull private final PackageGeneric.PinPackageType pinPackageType;
	
	PinDrawInfo(final PackageGeneric.@NonNull PinPackageType pinPackageType) {
		this.pinPackageType = pinPackageType;
	}
	
	/**
	 * Each area getter returns a new zero rectangle on every call while the area is unset, so
	 * changes to the returned object are not kept.
	 */
	@NonNull Rectangle getPadArea() {
		Rectangle padAreaLoc = padArea;
		if (padAreaLoc == null) {
			LOGGER.severe("PadArea is not defined");
			padAreaLoc = new Rectangle(0, 0, 0, 0);
		}
		return padAreaLoc;
	}
	
	@NonNull Rectangle getPinArea() {
		Rectangle pinAreaLoc = pinArea;
		if (pinAreaLoc == null) {
			LOGGER.severe("PinArea is not defined");
			pinAreaLoc = new Rectangle(0, 0, 0, 0);
		}
		return pinAreaLoc;
	}
	
	@NonNull Rectangle getCircleArea() {
		Rectangle circleAreaLoc = circleArea;
		if (circleAreaLoc == null) {
			LOGGER.severe("CircleArea is not defined");
			circleAreaLoc = new Rectangle(0, 0, 0, 0);
		}
		return circleAreaLoc;
	}
	
	@NonNull Rectangle getTextArea() {
		Rectangle textAreaLoc = textArea;
		if (textAreaLoc == null) {
			LOGGER.severe("TextArea is not defined");
			textAreaLoc = new Rectangle(0, 0, 0, 0);  
		}
		return textAreaLoc;
	}
	
	void setPadArea(@NonNull Rectangle area) {
		this.padArea = area;
	}

	public @Nullable ICpuPin getPin() {
		return pin;
	}

	/**
	 * Pin may be null; PackagePinOnSide skips such entries when searching and drawing.
	 */
	public void setPin(@Nullable ICpuPin pin) {
		this.pin = pin;
	}

	public void setTextArea(@NonNull Rectangle area) {
		this.textArea = area;
	}

	public void setCircleArea(@NonNull Rectangle area) {
		this.circleArea = area;
	}

	public void setPinArea(@NonNull Rectangle area) {
		this.pinArea = area;
	}

	public PeripheralsPinsConfiguration.@Nullable HighlightType getHighlightType() {
		return highlightType;
	}

	/**
	 * Stores whatever the highlight lookup returned, null included.
	 */
	public void setHighlightType(PeripheralsPinsConfiguration.@Nullable HighlightType highlightType) {
		this.highlightType = highlightType;
	}
	
	public PackageGeneric.@NonNull PinPackageType getPinPackageType() {
		return pinPackageType;
	}

}
