package com.elnerix.s32ds.cross.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The hardware models known to the IDE, by id; one shared instance.
 */
public class Hardware {

	private static final Hardware INSTANCE = new Hardware();

	private final Map<String, HWModel> models = new LinkedHashMap<String, HWModel>();

	public static Hardware instance() {
		return INSTANCE;
	}

	/**
	 * A copy of the models, in the order they were added.
	 */
	public synchronized Collection<HWModel> getModels() {
		return Collections.unmodifiableCollection(new ArrayList<HWModel>(models.values()));
	}
}
