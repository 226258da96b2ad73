package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * This is a small helper class to forward hit information
 */
public class HitInfo {
    @NonNull
    private GraphicalElement mElem;

    @NonNull
    private HitType mType;

    @NonNull
    private String mId;

    /**
     * The ID is the full dotted symbol ID at the time of the hit.
     */
    public HitInfo(@NonNull String id, @NonNull GraphicalElement elem, @NonNull HitType type) {
        mId = id;
        mElem = elem;
        mType = type;
    }

    public @NonNull GraphicalElement getElem() {
        return mElem;
    }

    public @NonNull HitType getType() {
        return mType;
    }

    public @NonNull String getId() {
        return mId;
    }

    /**
     * DiagramSymbol reports enlarged pin hits as BOUNDING_BOX, and every hit inside a symbol whose
     * ID contains "Clock Slices" as SLICE.
     */
    public static enum HitType {
        OUTPUT_FREQ, OUTPUT_FREQ_LOCK, SCALE, SCALE_LOCK,
        BOUNDING_BOX,                     // 'BOUNDING_BOX' and 'SLICE' describe the  
        SLICE,                            // symbol hit area by a coarse bounding box
        OTHER; // Used for symbol parts other than normal TextField, FrequencyTextField, and ScaleTextField objects, e.g. Pin, Text, Line objects. 
    }
}
