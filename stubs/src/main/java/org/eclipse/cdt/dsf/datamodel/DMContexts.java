// Stand-in for CDT DSF's DMContexts: walks the parents of data-model contexts.
package org.eclipse.cdt.dsf.datamodel;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DMContexts {

	private DMContexts() {
	}

	/** The context itself or its nearest ancestor (breadth first) of the given type, or null. */
	@SuppressWarnings("unchecked")
	public static <V extends IDMContext> V getAncestorOfType(IDMContext ctx, Class<V> ancestorType) {
		for (IDMContext candidate : breadthFirst(ctx)) {
			if (ancestorType.isInstance(candidate)) {
				return (V) candidate;
			}
		}
		return null;
	}

	private static Set<IDMContext> breadthFirst(IDMContext ctx) {
		Set<IDMContext> visited = new LinkedHashSet<>();
		if (ctx == null) {
			return visited;
		}
		Deque<IDMContext> queue = new ArrayDeque<>();
		queue.add(ctx);
		while (!queue.isEmpty()) {
			IDMContext current = queue.poll();
			if (current == null || !visited.add(current)) {
				continue;
			}
			IDMContext[] parents = current.getParents();
			if (parents != null) {
				for (IDMContext parent : parents) {
					queue.add(parent);
				}
			}
		}
		return visited;
	}
}
