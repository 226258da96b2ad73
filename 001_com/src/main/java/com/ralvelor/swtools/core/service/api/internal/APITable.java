/*
 * Caches one script API wrapper per service object (project, component, processor or inspector
 * item), so repeated lookups of the same object return the same wrapper while it is still
 * referenced elsewhere. Each map is created on first use. Its keys are held weakly and its
 * wrappers through WeakReference, so neither side keeps the other alive. The four getters are
 * static synchronized, which serialises access to the WeakHashMaps. Each getter overwrites the
 * wrapper's script context with the one passed in, so the most recent caller's context is the one
 * the wrapper holds.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProcessorAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExProjectAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

// Weakly cached script API wrappers for service objects
class APITable {

	/**
	 * Null until the first getProjectAPI call. The other three maps follow the same rule with
	 * their own getters.
	 */
	@Nullable
	private static WeakHashMap<TProject, WeakReference<IPExProjectAPI>> projectsAPI;
	@Nullable
	private static WeakHashMap<TCompnt, WeakReference<PExComponentAPI>> componentsAPI;
	@Nullable
	private static WeakHashMap<TCpu, WeakReference<IPExProcessorAPI>> processorsAPI;
	@Nullable
	private static WeakHashMap<TInspItem, WeakReference<IPExInspectorItemAPI>> itemsAPI;

	public synchronized static @NonNull IPExProjectAPI getProjectAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext,
			@NonNull final TProject project) {
		// A cache hit needs both a map entry and a wrapper that has not been collected. For
		// example, once a wrapper is garbage collected, the stale WeakReference is still found,
		// get returns null, and a fresh wrapper replaces the entry. Keys are matched with the
		// key's equals and hashCode.
		IPExProjectAPI ret = null;
		if (projectsAPI != null) {
			final WeakReference<IPExProjectAPI> ref = projectsAPI.get(project);
			if (ref != null) {
				ret = ref.get();
			}
		} else {
			projectsAPI = new WeakHashMap<>();
		}
		if (ret == null) {
			ret = new PExProjectAPI(scriptContext, project);
			// Always true at this point, because the map was created above whenever it was null.
			if (projectsAPI != null) {
				projectsAPI.put(project, new WeakReference<>(ret));
			}
		}
		((PExProjectAPI) ret).setScriptContext(scriptContext);
		return ret;
	}

	public synchronized static @NonNull PExComponentAPI getComponentAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext,
			@NonNull final TCompnt component) {
		PExComponentAPI ret = null;
		if (componentsAPI != null) {
			final WeakReference<PExComponentAPI> ref = componentsAPI.get(component);
			if (ref != null) {
				ret = ref.get();
			}
		} else {
			componentsAPI = new WeakHashMap<>();
		}
		if (ret == null) {
			ret = new PExComponentAPI(scriptContext, component);
			if (componentsAPI != null) {
				componentsAPI.put(component, new WeakReference<>(ret));
			}
		}
		ret.setScriptContext(scriptContext);
		return ret;
	}

	public synchronized static @NonNull IPExProcessorAPI getProcessorAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext,
			@NonNull final TCpu processor) {
		IPExProcessorAPI ret = null;
		if (processorsAPI != null) {
			final WeakReference<IPExProcessorAPI> ref = processorsAPI.get(processor);
			if (ref != null) {
				ret = ref.get();
			}
		} else {
			processorsAPI = new WeakHashMap<>();
		}
		if (ret == null) {
			ret = new PExProcessorAPI(scriptContext, processor);
			if (processorsAPI != null) {
				processorsAPI.put(processor, new WeakReference<>(ret));
			}
		}
		((PExProcessorAPI) ret).setScriptContext(scriptContext);
		return ret;
	}

	/**
	 * Unlike the other getters, the wrapper here is produced by the item itself through getPExAPI.
	 */
	public synchronized static @Nullable IPExInspectorItemAPI getItemAPI(@Nullable final IPExScriptContextSimpleAPI scriptContext,
			@NonNull final TInspItem item) {
		IPExInspectorItemAPI ret = null;
		if (itemsAPI != null) {
			final WeakReference<IPExInspectorItemAPI> ref = itemsAPI.get(item);
			if (ref != null) {
				ret = ref.get();
			}
		} else {
			itemsAPI = new WeakHashMap<>();
		}
		if (ret == null) {
			// getPExAPI must return a PExInspectorItemAPI, because the result is cast to that type
			// before setScriptContext; any other type throws ClassCastException.
			ret = (IPExInspectorItemAPI) item.getPExAPI(scriptContext);
			if (itemsAPI != null) {
				itemsAPI.put(item, new WeakReference<>(ret));
			}
		}
		((PExInspectorItemAPI) ret).setScriptContext(scriptContext);
		return ret;
	}

}
