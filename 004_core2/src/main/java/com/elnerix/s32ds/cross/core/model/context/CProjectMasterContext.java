package com.elnerix.s32ds.cross.core.model.context;

import com.elnerix.s32ds.cross.core.model.registry.ModelRegistry;

/**
 * The context of a C project as a whole: the core it is made for and the toolchain it builds
 * with.
 */
public class CProjectMasterContext extends ProjectContext {

	/** The value holding the id of the core nature (device core) the project is made for. */
	public static final String CORE_NATURE_ID = "coreNature"; //$NON-NLS-1$
	/** The value holding the id of the toolchain the project builds with. */
	public static final String TOOLCHAIN_ID = "toolchain"; //$NON-NLS-1$

	public CProjectMasterContext(ModelRegistry registry) {
		super(registry);
	}

	public String getCoreNatureId() {
		return getStringValue(CORE_NATURE_ID);
	}

	public String getToolChainId() {
		return getStringValue(TOOLCHAIN_ID);
	}
}
