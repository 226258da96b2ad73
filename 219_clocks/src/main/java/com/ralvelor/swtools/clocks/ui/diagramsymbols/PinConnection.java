/*
 * Draws one straight line from the end point of the input pin to the start point of the output
 * pin, both mapped from diagram space to canvas space by the draw transform. The connection keeps
 * no geometry of its own and only references the two pins, so its line follows wherever those pins
 * are moved.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.clocks.ui.diagram.Style;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.swt.events.PaintEvent;

@SuppressWarnings("nullness")
public class PinConnection extends GraphicalElement {
	
	/** Input pin */
	@Nullable
	Pin mInputPin;
	/** Output pin */
	@Nullable
	Pin mOutputPin;

	/**
	 * Create pin connection.
	 * @param inputPin - Input pin
	 * @param outputPin - Output pin
	 */
	public PinConnection(@Nullable final Pin inputPin, @Nullable final Pin outputPin) {
		super();
		mInputPin = inputPin;
		mOutputPin = outputPin;
	}
	
	/**
	 * Set input pin for connection.
	 * @param pin
	 */
	public void setInputPin(@Nullable final Pin pin) {
		mInputPin = pin;
		
	}
	
	/**
	 * Set output pin for connection.
	 * @param pin
	 */
	public void setOutputPin(@Nullable final Pin pin) {
		mOutputPin = pin;
	}
	
	@Override
	public void draw(@NonNull final AffineTransform transform, @NonNull final PaintEvent e, final DiagramStyleProvider styleProvider) {
		final Pin input = mInputPin;
		final Pin output = mOutputPin;
		// Nothing is drawn while either pin is still unset.
		if (input != null && output != null) {
        	final Point2D startCS = transform.transform(input.getEndDS(), null);
        	final Point2D endCS = transform.transform(output.getStartDS(), null);
        	final Style style = styleProvider.getStyle(this, mDrawState);
        	
        	style.LineStyle.set(e);
        	e.gc.drawLine((int)startCS.getX(),(int)startCS.getY(),(int)endCS.getX(),(int)endCS.getY());
        	style.LineStyle.unset(e);
		}
	}

	@Override
	protected @NonNull PinConnection makeCopy() {
		// The copy shares the same Pin objects, so it stays attached to the original pins.
		return new PinConnection(mInputPin, mOutputPin);
	}

	/**
	 * Left empty because the line's position comes entirely from the pins, which are transformed
	 * on their own.
	 */
	@Override
	public void applyTransform(final @NonNull AffineTransform transformDS) {
		
	}
	

}
