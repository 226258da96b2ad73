package com.elnerix.s32ds.cross.core.model.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A processor of the hardware model: its id, the device it belongs to and its cores in order.
 */
public class ProcessorData {

	private final String id;
	private final String device;
	private final List<CoreData> cores = new ArrayList<CoreData>();

	public ProcessorData(String id, String device) {
		this.id = id;
		this.device = device;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the id of the device the processor belongs to
	 */
	public String getDevice() {
		return device;
	}

	public List<CoreData> getCores() {
		return Collections.unmodifiableList(cores);
	}
}
