package com.ralvelor.swtools.utils.scripting.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.scripting.api.IOutWriter;
import com.ralvelor.swtools.utils.scripting.api.IOutWriterFactory;

public final class StringOutWriterFactory implements IOutWriterFactory {
	@NonNull
	private static final StringOutWriterFactory INSTANCE = new StringOutWriterFactory();

	/**
	 * non-instantiable
	 */
	private StringOutWriterFactory() {

	}

	/**
	 * @return singleton
	 */
	@NonNull
	public final static StringOutWriterFactory getInstance() {
		return INSTANCE;
	}

	@Override
	@NonNull
	public final IOutWriter createOutWriter(@NonNull String file, IOutWriterFactory.FileType fileType) {
		// The file name and type are ignored. Every call returns a new StringOutWriter whatever name is
		// given, so nothing is shared between callers.
		return new StringOutWriter();
	}
}
