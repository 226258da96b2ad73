package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.events.PaintEvent;

/**
 * Holds a connection pin, an output copy of it, and hidden wires that link symbols merged by id.
 * Hit testing never reports this symbol.
 */
public class InvisibleConnectionSymbol extends DiagramSymbol {
	
	protected @NonNull List<@NonNull Wire> mInvWires;
	@NonNull Pin mConnectionPin;
	@NonNull Pin mOutputPin;
	boolean isInput;
	boolean visible = false;
	
	public InvisibleConnectionSymbol(@NonNull final String id, @NonNull final Pin connectionPin,
			final boolean isInput, final boolean isVisible) {
		super(id, true);
		this.isInput = isInput;
		mInvWires = new ArrayList<>();
		mConnectionPin = connectionPin;
		// The output pin is a separate copy, so clearing its input flag leaves the connection pin
		// unchanged.
		final Pin pinToAdd = connectionPin.makeCopy();
		pinToAdd.mInput = false; /* the copied pin acts as output pin */
		mOutputPin = pinToAdd;
		visible = isVisible;
		
		addGraphElem(connectionPin);
		addGraphElem(pinToAdd);
	}
	
	protected void addConnection(@NonNull final Point2D start, @NonNull final Point2D end) {
		final Wire w = new Wire(start, end);
		mInvWires.add(w);
		// Wires also go into mGraphElems, so draw and makeCopy must filter them out through
		// mInvWires.
		mGraphElems.add(w);
	}
	
	@Override
	public void draw(final AffineTransform transCSDS, final PaintEvent e,
			final DiagramStyleProvider styleProvider) {
		for (final GraphicalElement x : mGraphElems) {
			if (!mInvWires.contains(x)) { /* do not draw connections */
				if (visible
						|| (!Objects.equals(x, mConnectionPin)))/* connection pin is drawn only when visible */
				{
					
					{ /* never draw the output pin */
						if (!Objects.equals(x, mOutputPin)) {
							x.draw(transCSDS, e, styleProvider);
						}
					}
				}
			}
		}
	}
	
	/*
	 * merge output to this symbol : if both symbols have the same id, adds a
	 * connection from the end of the connectionPin of this symbol to the start
	 * of the connectionPin of output
	 */
	public void merge(final InvisibleConnectionSymbol output) {
		if (this.getId().equals(output.getId())) { /* merge only symbols with the same id */
			// Each call adds another wire, so merging the same pair twice produces duplicate
			// wires.
			addConnection(mConnectionPin.mEndDS,
					output.mConnectionPin.mStartDS);
		}
	}
	
	@Override
	public @Nullable HitInfo computeHitInfo(final @NonNull Point2D p) {
		// Returning null means this symbol can never be hit at any point.
		return null;
	}
	
	public @NonNull Pin getInputPin() {
		return mConnectionPin;
	}
	
	@Override
	public @NonNull InvisibleConnectionSymbol makeCopy() {
		// The constructor creates fresh connection and output pins, so those two are skipped
		// below. Other elements are added to the copy as the same instances.
		final InvisibleConnectionSymbol copy = new InvisibleConnectionSymbol(mId,
				mConnectionPin.makeCopy(), isInput, visible);
		mInvWires.forEach(x ->
		{
			copy.addConnection(x.getStartDS(), x.getEndDS());
		});
		mGraphElems.forEach(x ->
		{
			if (!mInvWires.contains(x)) {
				if (!Objects.equals(x, mConnectionPin)) {
					if (!Objects.equals(x, mOutputPin)) {
						copy.addGraphElem(x);
					}
				}
			}
		});
		return copy;
	}
	
	public @NonNull Pin getOutputPin() {
		return mOutputPin;
	}
	
	public boolean isInput() {
		return isInput;
	}
	
	@Override
	public @NonNull String getId() {
		return mId;
	}
	
}
