/*
 * Two value holders for LoopChecker's local cycle search: a pair of elements whose edge closes a
 * cycle, and a pending work item.
 */
package com.ralvelor.s32ds.ext.emf.common.util;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class CycleUtil {
	public static class LocalCycleInfo {
		public final EObject first;
		public final EObject second;
		public LocalCycleInfo(EObject first, EObject second) {
			this.first = first;
			this.second = second;
		}
	}
	
	public static class LocalCyclesInternalInfo {
		/**
		 * LoopChecker passes null here for its starting work item.
		 */
		public final EObject source;
		public final List<EObject> outputs;
		public LocalCyclesInternalInfo(EObject source, List<EObject> outputs) {
			this.source = source;
			this.outputs = outputs;
		}
	}
}
