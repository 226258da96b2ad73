package com.ralvelor.s32ds.cle.runtime.sdk.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the registries of what SDKs declare (environment variables, languages, resources ...):
 * each descriptor is kept under its own id (its source id: a name, path, language or hardware id)
 * and under the id of the SDK declaring it, in the order it was added.
 */
public abstract class SdkReferenceRegistry<D extends SdkReferenceDescriptor> extends BaseRegistry {

	private final Map<String, Collection<D>> bySourceId = new HashMap<>();

	private final Map<String, Collection<D>> bySdkId = new LinkedHashMap<>();

	private final Class<D> type;

	protected SdkReferenceRegistry(Class<D> type) {
		this.type = type;
	}

	/** A new list of every descriptor, SDK by SDK. */
	protected List<D> getAll() {
		List<D> all = new ArrayList<>();
		bySdkId.values().forEach(all::addAll);
		return all;
	}

	protected List<D> getBySourceId(String sourceId) {
		return getReferenceDescriptorsBySourceId(sourceId, bySourceId, type);
	}

	protected List<D> getBySdkId(String sdkId) {
		return getReferenceDescriptorsByTargetId(sdkId, bySdkId, type);
	}

	protected void add(D descriptor) {
		addReferenceDescriptor(descriptor, bySourceId, bySdkId, type);
	}

	protected void remove(D descriptor) {
		removeReferenceDescriptor(descriptor, bySourceId, bySdkId, type);
	}

	protected void removeBySdkId(String sdkId) {
		getBySdkId(sdkId).forEach(this::remove);
	}
}
