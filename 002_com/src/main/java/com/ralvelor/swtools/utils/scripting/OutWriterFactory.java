/*
 * Singleton factory that picks an output writer for a file type: BINARY gets a BytesOutWriter and
 * every other type a StringOutWriter, with a new instance per call. A null type makes the switch
 * throw NullPointerException.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.internal.BytesOutWriter;
import com.ralvelor.swtools.utils.scripting.internal.StringOutWriter;

public final class OutWriterFactory implements IOutWriterFactory {
    @NonNull
    private static final OutWriterFactory INSTANCE = new OutWriterFactory();

    private OutWriterFactory() {
    }

    @NonNull
    public static final OutWriterFactory getInstance() {
        return INSTANCE;
    }

    @Override // com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory
    @NonNull
    public final IOutWriter createOutWriter(@NonNull String file, IOutWriterFactory.FileType type) {
        switch (type) {
            case BINARY:
                return new BytesOutWriter();
            default:
                return new StringOutWriter();
        }
    }
}
