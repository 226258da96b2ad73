package com.elnerix.s32ds.cross.core.model.data;

/**
 * A core nature of the hardware model: the device core (e.g. "S32K144_M4") a project is made
 * for.
 */
public class CoreNatureData {

	private final String coreNatureId;

	public CoreNatureData(String coreNatureId) {
		this.coreNatureId = coreNatureId;
	}

	/**
	 * @return the id of the device core
	 */
	public String getCoreNatureId() {
		return coreNatureId;
	}
}
