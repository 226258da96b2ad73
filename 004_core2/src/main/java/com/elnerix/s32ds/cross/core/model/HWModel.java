/*
 * Holds a hardware model's id and its processors, handing the processor list out only as a
 * read-only view.
 */
package com.elnerix.s32ds.cross.core.model;

import com.elnerix.s32ds.cross.core.model.data.ProcessorData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * One hardware model (e.g. a family) with the processors it holds.
 */
public class HWModel {

	private final String id;
	private final List<ProcessorData> processors = new ArrayList<ProcessorData>();

	public HWModel(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Collection<ProcessorData> getProcessors() {
		// A live view rather than a copy: callers cannot change it, but later changes to the
		// backing list show through it.
		return Collections.unmodifiableList(processors);
	}
}
