/*
 * Turns graphical elements drawn in symbol space around a reference point into diagram-space
 * symbols placed at a given position, orientation and scale. Elements are collected with
 * addGraphElem. Each get method then computes one affine transform from the elements' joint
 * bounding box, applies it to copies of the elements and adds those copies to a new symbol. The
 * collected elements themselves are never transformed, so one builder can produce several symbols.
 * Text fields passed to the get methods are not copied: they are only shifted by the position and
 * added as they are.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class SymbolBuilder {

	// --- fields ---

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(SymbolBuilder.class);

	/**
	 * Elements in symbol-space coordinates; only transformed copies of them leave this class.
	 */
	@NonNull
	protected List<GraphicalElement> mGraElems;
	/**
	 * The scaling is centred on this point, and it lands on the position when no rotation or
	 * mirror applies. calculateTransform works on a copy, so it is never changed.
	 */
	@NonNull
	protected Point2D mRefPoint;

	// --- construction ---

	public SymbolBuilder(@NonNull Point2D refPoint) {
		mGraElems = new ArrayList<>();
		mRefPoint = refPoint;
	}

	// --- methods ---

	public void addGraphElem(@NonNull GraphicalElement elem) {

		mGraElems.add(elem);
	}

	public @NonNull DiagramSymbol getCompositeSymbol(@NonNull String id, @NonNull Point2D pos,
			DiagramSymbol.@NonNull Orientation orientation, @NonNull Point2D scale, @NonNull Map<@NonNull String, @NonNull TextField> fields,
			@Nullable TextField outputFreqField, @Nullable TextField scaleField, @Nullable TextField cmuFreqField, boolean definesBoundary,
			boolean isDiagramOnly, boolean isClockSlices) {

		CompositeSymbol symbol = new CompositeSymbol(id, definesBoundary, true, isDiagramOnly, isClockSlices);
		AffineTransform transformSSToDS = calculateTransform(pos, orientation, scale);

		fillSymbol(pos, fields, outputFreqField, scaleField, cmuFreqField, transformSSToDS, symbol);

		// Runs after fillSymbol so that it sees every transformed element and field.
		symbol.findPinConnection();

		return symbol;
	}

	public @NonNull InvisibleConnectionSymbol getInvisibleConnectionSymbol(@NonNull String id, @NonNull Point2D pos,
			DiagramSymbol.@NonNull Orientation orientation, @NonNull Point2D scale, @NonNull Map<@NonNull String, @NonNull TextField> fields,
			boolean isInput, boolean isVisible) {
		// check, that exactly one connection pin is present
		List<@NonNull Pin> allPins = CollectionsUtils.getInstancesOf(mGraElems, Pin.class).collect(Collectors.toList());
		// A pin count other than one is only logged, and only with verification on. Processing
		// goes on, and the first pin is used when there are several.
		if (SWToolsProperties.isVerificationOn() && allPins.size() != 1) {
			LOGGER.severe("Exactly one pin expected for '" + id + "', but " + allPins.size() + " found.");
		}

		AffineTransform transformSSToDS = calculateTransform(pos, orientation, scale);

		Iterator<Pin> iterator = allPins.iterator();
		// With no pin at all this fails whatever the verification setting is.
		if (!iterator.hasNext()) {
			throw new IllegalArgumentException("No connection pin/s found!");
		}
		// The pin is copied before transforming so the builder's own pin stays in symbol space;
		// the fillSymbol overload below skips pins, so it is not added twice.
		Pin connPin = iterator.next().makeCopy();
		connPin.applyTransform(transformSSToDS);

		InvisibleConnectionSymbol symbol = new InvisibleConnectionSymbol(id, connPin, isInput, isVisible);
		fillSymbol(pos, fields, transformSSToDS, symbol);
		return symbol;
	}

	private void fillSymbol(@NonNull Point2D pos, @NonNull Map<@NonNull String, @NonNull TextField> fields,
			@Nullable TextField outputFreqField, @Nullable TextField scaleField, @Nullable TextField cmuFreqField,
			@NonNull AffineTransform transformSSToDS, @NonNull CompositeSymbol symbol) {
		// Fields are moved by pos only, with no rotation, mirroring or scaling. The caller's own
		// objects are changed and added, so they shift again on each call.
		for (TextField f : fields.values()) {
			transformField(pos, f);
			symbol.addGraphElem(f);
		}

		if (outputFreqField != null) {
			transformField(pos, outputFreqField);
			symbol.setOutputFrequencyField(outputFreqField);
		}

		if (cmuFreqField != null) {
			transformField(pos, cmuFreqField);
			symbol.setCmuFrequencyField(cmuFreqField);
		}

		if (scaleField != null) {
			transformField(pos, scaleField);
			symbol.setScaleField(scaleField);
		}

		// translate to DS the rest

		for (GraphicalElement elem : mGraElems) {
			// Copying first keeps the builder's element untouched for later symbols built from it.
			@NonNull GraphicalElement newElement = elem.makeCopy();
			newElement.applyTransform(transformSSToDS);

			symbol.addGraphElem(newElement);
		}
	}

	private void fillSymbol(@NonNull Point2D pos, @NonNull Map<@NonNull String, @NonNull TextField> fields,
			@NonNull AffineTransform transformSSToDS, @NonNull InvisibleConnectionSymbol symbol) {
		for (TextField f : fields.values()) {
			transformField(pos, f);
			symbol.addGraphElem(f);
		}

		// Pins are excluded because the connection pin was already copied, transformed and passed
		// to the symbol's constructor.
		mGraElems.stream().filter(x -> !(x instanceof Pin)).forEach(x -> {
			@NonNull
			GraphicalElement newElement = x.makeCopy();
			newElement.applyTransform(transformSSToDS);

			symbol.addGraphElem(newElement);
		});
	}

	private @NonNull AffineTransform calculateTransform(@NonNull Point2D pos, DiagramSymbol.@NonNull Orientation orientation,
			@NonNull Point2D scale) {
		// first let's transform to DS
		AffineTransform transformSSToDS = new AffineTransform();

		Point2D refPoint = new Point2D.Double(mRefPoint.getX(), mRefPoint.getY());
		pos = new Point2D.Double(pos.getX(), pos.getY());

		// get coordinates of outer bounding box...
		double minX = Double.MAX_VALUE;
		// Joint bounding box of all collected elements. With an empty list the extremes keep their
		// start values, which gives offsets near Double.MAX_VALUE in rotated orientations and a
		// mirror shift of zero.
		double minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		for (GraphicalElement elem : mGraElems) {
			BoundingBox bBox = elem.getBoundingBoxDS();

			Point2D topLeftCorner = bBox.getTopLeftCornerDS();
			Point2D bottomRightCorner = bBox.getBottomRightCornerDS();

			minX = Math.min(minX, topLeftCorner.getX());
			minY = Math.min(minY, topLeftCorner.getY());
			maxX = Math.max(maxX, bottomRightCorner.getX());
			maxY = Math.max(maxY, bottomRightCorner.getY());
		}

		// -:- rotation around the position
		switch (orientation) {
		// AffineTransform prepends each call to the points' path, so points see the steps in
		// reverse order. First comes scaling about refPoint, then the move to pos, then mirroring,
		// then the offset and rotation written here.
		case ROT_DOWN:
		case ROT_DOWN_MIRROR:
			transformSSToDS.rotate(Math.PI, pos.getX(), pos.getY());
			// Before the half turn about pos, points are shifted by refPoint minus the box's
			// top-left corner; the quarter turns below shift along one axis only.
			transformSSToDS.translate(refPoint.getX() - minX, refPoint.getY() - minY);
			break;
		case ROT_RIGHT_MIRROR:
		case ROT_RIGHT:
			transformSSToDS.rotate(Math.PI / 2, pos.getX(), pos.getY());
			transformSSToDS.translate(0, refPoint.getY() - minY);
			break;
		case ROT_LEFT_MIRROR:
		case ROT_LEFT:
			transformSSToDS.rotate(-Math.PI / 2, pos.getX(), pos.getY());
			transformSSToDS.translate(refPoint.getX() - minX, 0);
			break;
		default:
			break;
		}

		// -:- mirror
		switch (orientation) {
		case ROT_DOWN_MIRROR:
		case ROT_LEFT_MIRROR:
		case ROT_RIGHT_MIRROR:
		case MIRROR:
			// Flips x and shifts by maxX + minX, so a span from minX to maxX maps onto itself; for
			// example, minX 0 and maxX 4 turn x 1 into 3.
			transformSSToDS.scale(-1, 1);
			double translation = maxX + minX;
			transformSSToDS.translate(-translation, 0);
			// refPoint and pos are negated so that the translations added below land back at pos
			// after the flip. Only a local copy of pos is changed, so the caller's pos keeps its
			// x.
			refPoint.setLocation(-refPoint.getX(), refPoint.getY());
			pos.setLocation(-pos.getX(), pos.getY());
			break;
		default:
		}

		// -:- correct position
		transformSSToDS.translate(-refPoint.getX(), -refPoint.getY());
		transformSSToDS.translate(pos.getX(), pos.getY());
		transformSSToDS.translate(refPoint.getX(), refPoint.getY());

		// Without rotation or mirror, refPoint (0,0), pos (10,5) and scale (2,2) send the point
		// (1,1) to (12,7), and send refPoint itself to pos.
		transformSSToDS.scale(scale.getX(), scale.getY());
		transformSSToDS.translate(-refPoint.getX(), -refPoint.getY());
		return transformSSToDS;
	}

	private static void transformField(@NonNull Point2D pos, @NonNull TextField f) {
		// Translation only, so text keeps its upright orientation and size whatever the symbol's
		// orientation and scale.
		AffineTransform transform = AffineTransform.getTranslateInstance(pos.getX(), pos.getY());
		assert transform != null;
		f.applyTransform(transform);
	}
}
