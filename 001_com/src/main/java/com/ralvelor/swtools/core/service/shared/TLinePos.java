/*
 * Holds one line index L, starting at 0, used as a cursor over lines; _clone returns a new
 * TLinePos with L copied.
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.core.service.runtime.system.TObject;

public class TLinePos extends TObject {
    public int L;

    @Override
    public void _init() {
        if (_init_called) { return; } super._init();
    }

    public void _copy(TLinePos origin) {
        L = origin.L;
    }
    
    public Object _clone() {
        TLinePos dest = new TLinePos();
        dest._copy(this);
        return dest;
    }  

    public TLinePos() {
        _init();
        L = (0);
    }
}
