package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;
import com.ralvelor.swtools.utils.scripting.internal.StringOutWriter;

/**
 * Creates output writers which collect the output in a string.
 * 
 */
public final class StringOutWriterFactory implements IOutWriterFactory {
    /**
     * The single instance is created eagerly. Outside code cannot create another one because the
     * constructor is private.
     */
    @NonNull
    private static final StringOutWriterFactory INSTANCE = new StringOutWriterFactory();

    private StringOutWriterFactory() {
        // singleton, use getInstance()
    }

    /**
     * Returns the singleton instance.
     * 
     * @return instance of this factory
     */
    public static final @NonNull StringOutWriterFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final @NonNull IOutWriter createOutWriter(@NonNull final String file, IOutWriterFactory.FileType fileType) {
        // The file name and type are ignored. Every call returns a new, independent writer, even for the
        // same name.
        return new StringOutWriter();
    }

}
