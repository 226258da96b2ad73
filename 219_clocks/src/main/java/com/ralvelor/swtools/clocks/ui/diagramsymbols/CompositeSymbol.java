package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.swt.events.PaintEvent;

/**
 * A symbol drawn and hit-tested together with its own graphical elements and nested part symbols.
 */
public class CompositeSymbol extends DiagramSymbol {

    /**
     * Symbols that can be part of the shape of this symbol.
     */
    @NonNull
    protected List<DiagramSymbol> mParts;

    protected boolean mDefinesBoundary;

    protected boolean mIsComponent;

    /**
     * After adding new pin it is necessary to refresh directions of input pins {@link #addGraphElem(GraphicalElement)}
     */
    private boolean mRefreshPinDirections;

    private boolean mIsClockSlices;

    private boolean mShowUnknownInit = false;

    private Icon mUnknownInitIcon = null;

    /**
     * Holds the plain box merged with the unknown-init icon's box. It stays null until the icon
     * has been created.
     */
    private BoundingBox mBoundingBoxWithInitIcon = null;

    public static final double INIT_ICON_SCALE = 0.8;

    /**
     * @param id symbol id
     * @param definesBoundary if the {@link CompositeSymbol} defines boundary
     * @param isComponent if the {@link CompositeSymbol} is component
     * @param isDiagramOnly see {@link DiagramSymbol#mIsDiagramOnly} description
     */
    public CompositeSymbol(@NonNull String id, boolean definesBoundary, boolean isComponent, boolean isDiagramOnly, boolean isClockSlices) {
        super(id, isDiagramOnly);
        mParts = new ArrayList<>();
        mDefinesBoundary = definesBoundary;
        mIsComponent = isComponent;
        mIsClockSlices = isClockSlices;
    }

    @Override
    public void draw(@NonNull AffineTransform transform, @NonNull PaintEvent e, DiagramStyleProvider styleProvider) {
        // Pin directions are refreshed lazily at the next draw, so adding several pins causes only
        // one refresh.
        if (mRefreshPinDirections) {
            refreshInputPinsDirections();
            mRefreshPinDirections = false;
        }

        // Paint order is own elements, parts, then frequency fields and scale. The init icon is
        // drawn last so it lies on top.
        mGraphElems.forEach(x -> x.draw(transform, e, styleProvider));
        mParts.forEach(x -> x.draw(transform, e, styleProvider));
        if (mOutputFreq != null) {
            mOutputFreq.draw(transform, e, styleProvider);
        }
        if (mCmuFreq != null) {
            mCmuFreq.draw(transform, e, styleProvider);
        }
        if (mScale != null) {
            mScale.draw(transform, e, styleProvider);
        }

        if (mShowUnknownInit) {
            // createInitIcon can leave the icon null while text fields are uninitialized, so the
            // result is checked again.
            if (mUnknownInitIcon == null) {
                createInitIcon();
            }
            if (mUnknownInitIcon != null) {
                mUnknownInitIcon.draw(transform, e, styleProvider);
            }
        }
    }

    /**
     * Add a new part to the symbol.
     * @param part
     */
    public void addPart(@NonNull DiagramSymbol part) {
        mParts.add(part);
        updateBB(part.getBoundingBoxDS());
    }

    @Override
    public void addGraphElem(@NonNull GraphicalElement elem) {
        // The boundary flag is set before the element is handed to the base class.
        if (mDefinesBoundary) {
            elem.update(DrawState.State.BOUNDARY_FLAG);
        }
        if (elem instanceof Pin) {
            mRefreshPinDirections = true;
        }
        super.addGraphElem(elem);
    }

    public boolean definesBoundary() {
        return mDefinesBoundary;
    }

    public boolean isComponent() {
        return mIsComponent;
    }

    public void drawBB(@NonNull AffineTransform transform, @NonNull PaintEvent e) {
        LineStyle style = new LineStyle(LineStyle.Style.DASH_LINE, 1,
                new Color( 255, 51, 180));
        mBoundingBoxDS.draw(transform, e, null, style);
        calculateMaxBoundingBoxDS().draw(transform, e, null, style);

        for (GraphicalElement elem : mGraphElems) {
            elem.getBoundingBoxDS().draw(transform, e, null, style);
        }
        if (mOutputFreq != null) {
            mOutputFreq.getBoundingBoxDS().draw(transform, e, null, style);
        }
        if (mCmuFreq != null) {
            mCmuFreq.getBoundingBoxDS().draw(transform, e, null, style);
        }
        if (mScale != null) {
            mScale.getBoundingBoxDS().draw(transform, e, null, style);
        }
    }

    /**
     * @param p
     * @return The {@link HitInfo} of this symbol, or of one of its parts,
     * which is hit by the point given as parameter.
     */
    @Override
    public @Nullable HitInfo computeHitInfo(@NonNull Point2D p) {
        // Parts are tested before the symbol's own elements. The first part, in insertion order,
        // with a non-null hit wins.
        HitInfo result = mParts.stream()
                .map(x -> x.computeHitInfo(p))
                .filter(Objects::nonNull)
                .findFirst().orElse(null);
        if (result == null ) {
            result = super.computeHitInfo(p);
        }
        return result;
    }

    public Collection<DiagramSymbol> getAllParts() {
        return Collections.unmodifiableCollection(mParts);
    }

    @Override
    public @NonNull BoundingBox calculateMaxBoundingBoxDS() {
        @NonNull BoundingBox box = super.calculateMaxBoundingBoxDS();

        for (DiagramSymbol s : mParts) {
            box = box.merge(s.calculateMaxBoundingBoxDS());
        }

        return box;
    }

    @Override
    public CompositeSymbol makeCopy() {
        // The copy does not carry the show-unknown-init flag or icon, so it starts with the icon
        // off.
        CompositeSymbol copy = new CompositeSymbol(mId, mDefinesBoundary, mIsComponent, mIsDiagramOnly, mIsClockSlices);
        mGraphElems.forEach(x -> {
            // PinConnections are skipped because findPinConnection rebuilds one from the copied
            // pins. Copying them too would give two.
            if (!(x instanceof PinConnection)) {
                copy.addGraphElem(x.makeCopy());
            }
        });
        copy.findPinConnection();
        // Parts are added after the pins so the connection is built from the copy's own pins only.
        mParts.forEach(x -> copy.addPart(x.makeCopy()));
        if (mOutputFreq != null) {
            copy.setOutputFrequencyField(mOutputFreq.makeCopy());
        }
        if (mCmuFreq != null) {
            copy.setCmuFrequencyField(mCmuFreq.makeCopy());
        }
        if (mScale != null) {
            copy.setScaleField(mScale.makeCopy());
        }
        return copy;
    }

    public void findPinConnection() {

        List<Pin> allPins = CollectionsUtils.getInstancesOf(mGraphElems, Pin.class).collect(Collectors.toList());
        List<Pin> inputPins = allPins.stream().filter(Pin::isInput).collect(Collectors.toList());

        // A connection is added only with at least two input pins. Each call adds a new one
        // without checking for an existing connection.
        if (inputPins.size() > 1) {
            @SuppressWarnings("null")
            Pin outputPin = allPins.stream().filter(x -> !x.isInput()).findFirst().orElse(null);
            addGraphElem(new PinConnection(null, outputPin));
        }
    }

    /**
     * Method that refresh all input Pins directions.
     * All input pins get the same direction.
     * If block have one input pin only:
     * * If difference of coordinates X is greater than coordinates Y, the directions is horizontal (to right or to left depending on difference sign)
     * * If difference of coordinates Y is greater than coordinates X, the directions is vertical (to up or to down depending on difference sign)
     * If block have more input pins, the direction is vertical when the first two input pins differ in coordinate X, otherwise horizontal.
     */
    public void refreshInputPinsDirections() {
        List<Pin> allPins = CollectionsUtils.getInstancesOf(mGraphElems, Pin.class).collect(Collectors.toList());

        List<Pin> inputPins = allPins.stream().filter(Pin::isInput).collect(Collectors.toList());
        Pin outputPin = allPins.stream().filter(x -> !x.isInput()).findFirst().orElse(null);

        // With no input pin or no output pin, directions stay unchanged.
        if (inputPins.isEmpty() || outputPin == null) {
            return;
        }

        Pin inputPin = inputPins.get(0);

        Point2D inputPos = inputPin.getEndDS();
        Point2D outputPos = outputPin.getStartDS();

        // Example with one input: input end (10,0), output start (0,4) gives dx=10, dy=-4. Since
        // |dx| > |dy| the result is horizontal, and dx > 0 gives TO_LEFT. Equal magnitudes count
        // as horizontal.
        double differrenceCoordX = inputPos.getX() - outputPos.getX();
        double differrenceCoordY = inputPos.getY() - outputPos.getY();

        boolean vertical; // vertical or horizontal direction
        if (inputPins.size() == 1) {
            vertical = (Math.abs(differrenceCoordY) > Math.abs(differrenceCoordX));
        } else {
            Pin input2 = inputPins.get(1);
            // With several inputs, only the first two are compared, using exact double equality.
            // Different X values mean vertical.
            vertical = inputPos.getX() != input2.getEndDS().getX();
        }

        Pin.Direction directionToSet;
        if (vertical) {
            // A zero difference falls to TO_DOWN, or to TO_RIGHT on the horizontal branch.
            if (differrenceCoordY > 0) {
                directionToSet = Pin.Direction.TO_UP;
            } else {
                directionToSet = Pin.Direction.TO_DOWN;
            }
        } else {
            if (differrenceCoordX > 0) {
                directionToSet = Pin.Direction.TO_LEFT;
            } else {
                directionToSet = Pin.Direction.TO_RIGHT;
            }
        }

        inputPins.stream().forEach(x -> x.setDir(directionToSet));

    }

    /**
     *
     * @return Flag that defines if symbol is part of Clock Slices.
     * @see #mIsClockSlices
     */
    public boolean isClockSlices() {
        return mIsClockSlices;
    }

    /**
     * Set flag that defines if init icon is showing
     * @param value new value
     */
    public void setShowUnknownInit(boolean value) {
        // Only the flag changes. An icon already created is kept and reused when the flag is set
        // again.
        mShowUnknownInit = value;
    }

    /**
     * @return true if init icon is showing; otherwise false
     */
    public boolean isShowUnknownInit() {
        return mShowUnknownInit;
    }

    @Override
    public @NonNull BoundingBox getBoundingBoxDS() {
        // Until the icon can be created, the plain box is returned.
        if (mShowUnknownInit && mBoundingBoxWithInitIcon == null) {
            // init icon may not have been created yet
            // try creating icon again
            createInitIcon();
        }
        return (mShowUnknownInit && mBoundingBoxWithInitIcon != null) ?
                mBoundingBoxWithInitIcon : mBoundingBoxDS;
    }

    private void createInitIcon() {
        // wait until all text fields are initialized
        if (mGraphElems.stream()
                .filter(TextField.class::isInstance)
                .anyMatch(element -> !(((TextField) element).isInitialized))) {
            return;
        }

        // create Icon
        BoundingBox boundingBox = calculateMaxBoundingBoxDS();
        Point2D corner = boundingBox.getTopLeftCornerDS();
        // The icon is anchored at the top-right of the maximal box. For example, a box
        // (10,20)-(50,60) gives (50,20).
        mUnknownInitIcon = new Icon("icons/init_info.png", //$NON-NLS-1$
                new Point2D.Double(
                        corner.getX() + boundingBox.getWidth(),
                        corner.getY()),
                INIT_ICON_SCALE);
        // The merge uses mBoundingBoxDS, not the maximal box. The icon and merged box are built
        // once and not recomputed after later changes.
        mBoundingBoxWithInitIcon = mBoundingBoxDS.merge(mUnknownInitIcon.mBoundingBoxDS);
    }

}
