/*
 * Looks up the DSF debug session and data-model contexts from the debug UI's current selection.
 * The selection is adapted to an IDMContext, and the session or enclosing container is derived
 * from that context; each method returns null when nothing resolves.
 */
package com.ralvelor.s32ds.tad.common;

import java.util.Optional;

import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.debug.ui.DebugUITools;

public class DebugHelper {

	public static DsfSession getSession(IDMContext dmCtx) {

		final DsfSession session;

		if (dmCtx != null) {
			session = DsfSession.getSession(dmCtx.getSessionId());
		} else {
			// With no context given, the session comes from the current debug selection instead.
			session = Optional.ofNullable(getCurrentContext())
					.map(ctx -> DsfSession.getSession(ctx.getSessionId()))
					.orElse(null);
		}

		return session;
	}

	public static DsfSession getCurrentSession() {
		return getSession(null);
	}

	public static IDMContext getCurrentContext() {

		return Optional.ofNullable(DebugUITools.getDebugContext())
				.map(ctx -> ctx.getAdapter(IDMContext.class))
				.orElse(null);
	}

	public static IRunControl.IContainerDMContext getCurrentExecutionContext() {

		// Walks up from the selected context, such as a thread or frame, to its enclosing
		// container context.
		return Optional.ofNullable(getCurrentContext())
				.map(ctx -> ctx.getAdapter(IDMContext.class))
				.map(ctx -> DMContexts.getAncestorOfType(ctx,
						IRunControl.IContainerDMContext.class))
				.orElse(null);
	}
}
