/*
 * A diagram symbol owns a list of graphical elements plus optional output frequency, CMU frequency
 * and scale text fields. It grows a bounding box from each non-Text element as that element is
 * added. Hit testing runs through computeHitInfo, which checks the fields, then pins with an
 * enlarged box, then every element, and tags the result with the symbol's dotted id; isHitBy and
 * getGraphElemPosition build on it. State changes fan out from update to the elements, and input
 * pins are reached only by selection and clear. A symbol can sit under a CompositeSymbol, whose id
 * then prefixes its own.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState.State;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.HitInfo.HitType;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public abstract class DiagramSymbol implements ICollidable, IDrawable {

    /**
     * Fraction of a pin's width and height added on each side during pin hit testing, so 0.25
     * turns an 8-wide box into a 12-wide one.
     */
    private static final double BB_HIT_TOLERANCE = 0.25;

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(DiagramSymbol.class);

    @NonNull
    protected String mId;

    @NonNull
    protected List<@NonNull GraphicalElement> mGraphElems;

    @Nullable
    protected TextField mOutputFreq;

    @Nullable
    protected TextField mCmuFreq;

    @Nullable
    protected TextField mScale;

    /**
     * When set, getId puts the parent's id in front, so the id reflects the nesting.
     */
    @Nullable
    protected CompositeSymbol mParent;

    /**
     * Union of the bounding boxes of the non-Text elements added through addGraphElem. The field
     * setters do not merge into it; calculateMaxBoundingBoxDS gives the full extent.
     */
    @NonNull
    protected BoundingBox mBoundingBoxDS;

    /**
     * Ranks TextField instances after all other elements and treats two of the same kind as equal,
     * so the stable List.sort keeps the relative order within each group.
     */
    protected static Comparator<@Nullable GraphicalElement> mGraphElemTextComparator = (e1, e2) -> {
        boolean isE1TextField = e1 instanceof TextField;
        boolean isE2TextField = e2 instanceof TextField;
        if (!isE1TextField && isE2TextField) {
            return -1;
        } else if (isE1TextField && !isE2TextField) {
            return 1;
        }
        return 0;
    };

    /**
     * Same scheme as the text comparator, but it moves PinConnection instances to the back.
     */
    protected static Comparator<@Nullable GraphicalElement> mGraphElemPinConnComparator = (e1, e2) -> {
        boolean isE1PinConn = e1 instanceof PinConnection;
        boolean isE2PinConn = e2 instanceof PinConnection;
        if (!isE1PinConn && isE2PinConn) {
            return -1;
        } else if (isE1PinConn && !isE2PinConn) {
            return 1;
        }
        return 0;
    };

    protected final boolean mIsDiagramOnly;

    /**
     * The single PinConnection among the elements, captured by addGraphElem; it stays null until
     * one is added.
     */
    @Nullable
    protected PinConnection mPinConnection;

    public DiagramSymbol(@NonNull String id, boolean isDiagramOnly) {
        mId = id;
        mGraphElems = new ArrayList<>();
        mBoundingBoxDS = new BoundingBox();
        mIsDiagramOnly = isDiagramOnly;
    }

    public @NonNull String getId() {
        // Builds the id recursively through the parent chain: a symbol "B" whose parent is "A",
        // with no parent above "A", yields "A.B".
        return (mParent != null) ? (mParent.getId() + '.' + mId) : mId;
    }

    public void setId(@NonNull String id) {
        this.mId = id;
    }

    /**
     * Adds a new GraphElem to the diagram symbol.
     * <p>
     * Note that this changes the order of the calling elements.
     * The new list is sorted so, that text elements are at the end.
     *
     * @param elem to be added
     */
    public void addGraphElem(@NonNull GraphicalElement elem) {
        mGraphElems.add(elem);
        // Text elements are left out of the symbol's box, so the box covers only the shapes.
        if (!(elem instanceof Text)) {
            updateBB(elem.getBoundingBoxDS());
        }
        if (elem instanceof PinConnection) {
            // A symbol may hold only one PinConnection. A second one trips the assertion when
            // assertions are on, and otherwise replaces the first.
            assert mPinConnection == null;
            mPinConnection = (PinConnection) elem;
        }
        // The two stable sorts run in this order so the later TextField sort dominates. The list
        // ends up as other elements, then PinConnections, then TextFields, with each group in
        // insertion order.
        mGraphElems.sort(mGraphElemPinConnComparator);
        mGraphElems.sort(mGraphElemTextComparator);
    }

    public @NonNull List<@NonNull GraphicalElement> getGraphElems() {
        return mGraphElems;
    }

    public @NonNull List<@NonNull Text> getAllTexts() {
        // Collects the Text instances from the element list, then appends whichever of the scale,
        // output and CMU frequency fields are set, in that order.
        List<@NonNull Text> result = CollectionsUtils.getInstancesOf(mGraphElems, Text.class).collect(CollectorsUtils.toList());
        CollectionsUtils.addIfNonNull(mScale, result);
        CollectionsUtils.addIfNonNull(mOutputFreq, result);
        CollectionsUtils.addIfNonNull(mCmuFreq, result);
        return result;
    }

    public @NonNull BoundingBox getBoundingBoxDS() {
        return mBoundingBoxDS;
    }

    public @NonNull BoundingBox calculateMaxBoundingBoxDS() {
        // Unlike mBoundingBoxDS, this merges every element, Text included, plus the three optional
        // fields into a fresh box. The stored box is left unchanged.
        BoundingBox box = new BoundingBox();
        for (GraphicalElement e : mGraphElems) {
            box = box.merge(e.getBoundingBoxDS());
        }
        if (mOutputFreq != null) {
            box = box.merge(mOutputFreq.getBoundingBoxDS());
        }
        if (mScale != null) {
            box = box.merge(mScale.getBoundingBoxDS());
        }
        if (mCmuFreq != null) {
            box = box.merge(mCmuFreq.getBoundingBoxDS());
        }
        return box;
    }

    /**
     * Tests in a fixed priority: the output frequency field, its lock, the scale field, its lock,
     * then pins against their enlarged boxes, then every element in list order. The first match
     * wins. The CMU frequency field is not tested, and because TextFields sort last, shapes are
     * found before text in the final pass.
     */
    public @Nullable HitInfo computeHitInfo(@NonNull Point2D p) {
        TextField t = mOutputFreq;
        HitInfo result = getHitInfo(t, p, HitType.OUTPUT_FREQ);
        // The lock is checked only when the field exists and the point missed the field itself.
        if (result == null && t != null) {
            result = getHitInfo(t.getLock(), p, HitType.OUTPUT_FREQ_LOCK);
        }
        if (result == null) {
            t = mScale;
            result = getHitInfo(t, p, HitType.SCALE);
            if (result == null && t != null) {
                result = getHitInfo(t.getLock(), p, HitType.SCALE_LOCK);
            }
        }
        if (result == null) {
            // A pin hit is reported as BOUNDING_BOX whatever the symbol id is, because it does not
            // go through getHitInfo.
            result = mGraphElems.stream().filter(x -> x instanceof Pin).map(x -> isPinBoundingBoxHited(p, x, DiagramSymbol.BB_HIT_TOLERANCE)).filter(Objects::nonNull).findFirst().orElse(null);
        }
        if (result == null) {
            result = mGraphElems.stream().map(x -> getHitInfo(x, p, HitType.OTHER)).filter(Objects::nonNull).findFirst().orElse(null);
        }
        return result;
    }

    /**
     * Checks the point against the bounding box of the element, enlarged on each side by the given tolerance.
     *
     * @return the hit info, if the pin is hit by the point as well as null otherwise
     */
    private @Nullable HitInfo isPinBoundingBoxHited(@NonNull Point2D point, @NonNull GraphicalElement element, double tolerance) {
        BoundingBox boundingBox = element.getBoundingBoxDS();

        Point2D bottomRight = boundingBox.getBottomRightCornerDS();
        Point2D topLeft = boundingBox.getTopLeftCornerDS();

        double xScale = Math.abs(bottomRight.getX() - topLeft.getX()) * tolerance;
        double yScale = Math.abs(bottomRight.getY() - topLeft.getY()) * tolerance;

        BoundingBox scaledBB = new BoundingBox();
        scaledBB.setBottomRightCorner(bottomRight.getX() + xScale, bottomRight.getY() + yScale);
        scaledBB.setTopLeftCorner(topLeft.getX() - xScale, topLeft.getY() - yScale);

        if (scaledBB.isHitBy(point)) {
            return new HitInfo(getId(), element, HitType.BOUNDING_BOX);
        }
        return null;
    }

    private @Nullable HitInfo getHitInfo(@Nullable GraphicalElement element, @NonNull Point2D point2D, @NonNull HitType type) {
        if (element != null && element.isHitBy(point2D)) {
            // Any symbol whose full dotted id contains "Clock Slices", including a child of a
            // parent with that id, reports SLICE instead of the requested type.
            if (this.getId().contains("Clock Slices")) {
                return new HitInfo(this.getId(), element, HitType.SLICE);
            }
            return new HitInfo(this.getId(), element, type);
        }
        return null;
    }

    public void setOutputFrequencyField(@NonNull TextField field) {
        mOutputFreq = field;
    }

    public void setCmuFrequencyField(@NonNull TextField field) {
        mCmuFreq = field;
    }

    public void setScaleField(@NonNull TextField field) {
        mScale = field;
    }

    /**
     * Returns false and changes nothing when no scale field is set. Unlike the frequency updaters,
     * it passes no draw state to the field.
     */
    public boolean updateScale(@NonNull String value, boolean isLocked) {
        TextField field = mScale;
        if (field != null) {
            field.updateText(value);
            field.setLock(isLocked);
            return true;
        }
        return false;
    }

    protected void updateBB(@Nullable BoundingBox BB) {
        // The stored box only ever grows by merging; nothing here recomputes it from the elements.
        mBoundingBoxDS = mBoundingBoxDS.merge(BB);
    }

    /**
     * Writes the text, lock flag and draw state to the output field, and returns false when the
     * symbol has no such field.
     */
    public boolean updateOutputFrequency(@NonNull String value, boolean isLocked, @NonNull State state) {
        TextField field = mOutputFreq;
        if (field != null) {
            field.updateText(value);
            field.setLock(isLocked);
            field.update(state);
            return true;
        }
        return false;
    }

    /**
     * Works like updateOutputFrequency, but on the CMU frequency field.
     */
    public boolean updateCmuOutputFrequency(@NonNull String value, boolean isLocked, @NonNull State state) {
        TextField field = mCmuFreq;
        if (field != null) {
            field.updateText(value);
            field.setLock(isLocked);
            field.update(state);
            return true;
        }
        return false;
    }

    /**
     * Passes the state only to the PinConnection; the pins and other elements are not touched.
     */
    public void updateActivePin(@NonNull State state) {
        if (mPinConnection != null) {
            mPinConnection.update(state);
        }
    }

    public boolean hasOutputFrequency() {
        return (mOutputFreq != null) ? true : false;
    }

    public boolean hasCmuOutputFrequency() {
        return (mCmuFreq != null) ? true : false;
    }

    public void update(@NonNull State state) {
        // Only selection and clear reach input pins. Any other state skips pins whose isInput is
        // true, so those pins keep their current draw state.
        boolean selectionChanged = state.equals(State.SELECTED_FLAG) || state.equals(State.CLEAR);

        mGraphElems.stream()
                .filter(x -> selectionChanged || !(x instanceof Pin) || !((Pin) x).isInput())
                .forEach(x -> x.update(state));
    }

    public boolean hasScale() {
        return (mScale != null) ? true : false;
    }

    @Override
    public String toString() {
        return getId();
    }

    public void setParent(@Nullable CompositeSymbol parent) {
        mParent = parent;
    }

    public @Nullable DiagramSymbol getParent() {
        return mParent;
    }

    @Override
    public boolean isHitBy(@NonNull Point2D p) {
        // Uses the full hit test, so a point inside a pin's enlarged margin can hit the symbol
        // even outside the symbol's stored box.
        return (computeHitInfo(p) != null);
    }

    @Override
    public @NonNull List<@NonNull Point2D> getHullPoints() {
        // The hull comes from the stored box, which leaves out Text elements.
        return mBoundingBoxDS.getHullPoints();
    }

    public void setActiveInputPin(@Nullable Pin pin) {
        // Does nothing when the symbol has no PinConnection. The assertion checks that the pin
        // belongs to this symbol, and it runs only after the pin has been set.
        if (this.mPinConnection != null) {
            this.mPinConnection.setInputPin(pin);
            // If argument is not null, then mGraphElems must contain a pin that equals the given argument.
            assert pin == null || this.mGraphElems.contains(pin);
        }
    }

    public @Nullable Pin getActiveInputPin() {
        // Copied to a local so the null check and the read of mInputPin see the same reference.
        PinConnection locPinConnection = mPinConnection;
        return (locPinConnection != null) ? locPinConnection.mInputPin : null;
    }

    public boolean isDiagramOnly() {
        return mIsDiagramOnly;
    }

    /**
     * Maps a hit type to points. SLICE and BOUNDING_BOX give the centre of the symbol's box, the
     * field types give the centre of the field or its lock, and OTHER gives the centre of every
     * element. Null centres are dropped, so the list is empty when, for example, the field is not
     * set.
     */
    public @NonNull List<@NonNull Point2D> getGraphElemPosition(@NonNull HitType type) {
        List<@NonNull Point2D> result = new ArrayList<>();
        switch (type) {
            case SLICE:
            case BOUNDING_BOX:
                CollectionsUtils.addIfNonNull(mBoundingBoxDS.getCenterDS(), result);
                break;
            case SCALE:
                if (mScale != null) {
                    CollectionsUtils.addIfNonNull(mScale.getCenter(), result);
                }
                break;
            case SCALE_LOCK:
                if (mScale != null) {
                    CollectionsUtils.addIfNonNull(mScale.getLock().getCenter(), result);
                }
                break;
            case OUTPUT_FREQ:
                if (mOutputFreq != null) {
                    CollectionsUtils.addIfNonNull(mOutputFreq.getCenter(), result);
                }
                break;
            case OUTPUT_FREQ_LOCK:
                if (mOutputFreq != null) {
                    CollectionsUtils.addIfNonNull(mOutputFreq.getLock().getCenter(), result);
                }
                break;
            case OTHER:
                mGraphElems.forEach(x -> CollectionsUtils.addIfNonNull(x.getCenter(), result));
                break;
            // Every HitType value has a case above, so this branch runs only if the enum gains a
            // value. It logs the type and, with assertions on, fails.
            default: {
                LOGGER.severe("Querying hitType: " + type + ", which is not supported.");
                assert false;
                break;
            }
        }
        return result;
    }

    public void setDisplayName(@NonNull String name) {
        // Renames through the first TextField whose id is "Ref" or "Element_name", writing mText
        // directly rather than through updateText. If no element matches, nothing changes.
        for (GraphicalElement element : this.mGraphElems) {
            if (!(element instanceof TextField)) {
                continue;
            }
            TextField textField = (TextField) element;
            if (!"Ref".equals(textField.getId()) && !"Element_name".equals(textField.getId())) {
                continue;
            }
            textField.mText = name;
            break;
        }
    }

    public abstract @NonNull DiagramSymbol makeCopy();

    public enum Orientation {
        NORMAL,
        ROT_DOWN_MIRROR,
        ROT_LEFT_MIRROR,
        ROT_RIGHT,
        MIRROR,
        ROT_DOWN,
        ROT_LEFT,
        ROT_RIGHT_MIRROR,
    }
}
