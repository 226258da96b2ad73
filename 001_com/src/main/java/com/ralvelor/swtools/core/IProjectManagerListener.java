package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.EventListener;

/**
 * Listener to project manager events.
 *
 */
public interface IProjectManagerListener extends EventListener {
	
	/**
	 * Informs about project added to project manager.
	 */
	void projectAdded(@NonNull ProjectPE prj);
	
	/**
	 * Informs about project removed from project manager.
	 */
	void projectRemoved(@NonNull ProjectPE prj);
	
	/**
	 * Informs about change of active project.
	 */
	void projectActivated(@Nullable ProjectPE prj);
}
