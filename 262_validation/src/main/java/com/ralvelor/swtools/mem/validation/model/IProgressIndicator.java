package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;

/**
 * Snapshot of where a validation session stands. Every getter except getTables and getProgress may
 * return null.
 */
public interface IProgressIndicator {

	/**
	 * Current table in the session. Might be null before actual testing begins.
	 */
	@Nullable
	VTable getTable();

	@Nullable
	VStage getStage();
	
	@Nullable
	VScenario getScenario();

	/**
	 * Return the tables that contain all the test results (including the current one).
	 */
	VTable[] getTables();
	/** Get the next result to be displayed */
	@Nullable VEvent getNextEvent();
	double getProgress();
}
