/*
 * A line position type that adds no fields. TStringsStorage hands it out as a saved position and
 * casts stored positions back to it. _clone keeps the subtype while copying L.
 */
package com.ralvelor.swtools.core.service.shared;

public class TStoredPositionFromStringsStorage extends TLinePos {

    @Override
    public void _init() {
        if (_init_called) { return; } else super._init();
    }

    public void _copy(TStoredPositionFromStringsStorage origin) {
        super._copy((TLinePos)origin);
    }

    @Override
    public Object _clone() {
        TStoredPositionFromStringsStorage dest = new TStoredPositionFromStringsStorage();
        dest._copy(this);
        return dest;
    }

    public TStoredPositionFromStringsStorage() {
        _init();
    }
}
