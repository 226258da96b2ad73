package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Adapter of the project manager listener. All events are ignored, subclasses override methods of the events they are
 * interested in.
 */
public class ProjectManagerAdapter implements IProjectManagerListener {

	@Override
	public void projectAdded(@NonNull ProjectPE prj) {
	}

	@Override
	public void projectRemoved(@NonNull ProjectPE prj) {
	}

	@Override
	public void projectActivated(@Nullable ProjectPE prj) {
	}
}
