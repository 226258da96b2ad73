package com.elnerix.system.browser2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Gives the tasks tree the threads that the data provider linked to the viewer's input
 * (OSAwarenessData2) reports for its context, and refreshes the tree when the session's containers
 * are suspended.
 */
public class TasksTreeContentProvider2 extends ContentProviderAutoUpdater2 implements ITreeContentProvider {

	private static final Object[] NO_ELEMENTS = new Object[0];

	/**
	 * A process row of the tree, with the threads shown under it.
	 */
	public static class ProcessElement {
		public final ProcessInfo2 processInfo;
		public final List<ThreadElement> threads = new ArrayList<ThreadElement>();

		public ProcessElement(ProcessInfo2 processInfo) {
			this.processInfo = processInfo;
		}
	}

	/**
	 * A thread row of the tree; parent is null for a thread shown at the top level.
	 */
	public static class ThreadElement {
		public final ThreadInfo2 threadInfo;
		public final ProcessElement parent;

		public ThreadElement(ThreadInfo2 threadInfo, ProcessElement parent) {
			this.threadInfo = threadInfo;
			this.parent = parent;
		}
	}

	public TasksTreeContentProvider2(Viewer viewer) {
		super(viewer);
	}

	/**
	 * Follows the given DSF session from now on; null stops following any.
	 */
	public void registerSession(String sessionId) {
		setDebugSession(sessionId);
	}

	/**
	 * The threads of the input's context, one row each; none when the input has no data provider
	 * or the provider has no data for the context.
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		elementsRequested();
		if (!(inputElement instanceof OSAwarenessData2)) {
			return NO_ELEMENTS;
		}
		OSAwarenessData2 data = (OSAwarenessData2) inputElement;
		ISimpleTableDataProvider2 provider = data.getLink();
		if (provider == null) {
			return NO_ELEMENTS;
		}
		ThreadSequenceHolder2 holder = provider.getThreadSequenceHolder(data.getContext());
		if (holder == null) {
			return NO_ELEMENTS;
		}
		List<ThreadElement> elements = new ArrayList<ThreadElement>();
		for (Object value : holder.getValues()) {
			elements.add(new ThreadElement((ThreadInfo2) value, null));
		}
		return elements.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof ProcessElement) {
			return ((ProcessElement) parentElement).threads.toArray();
		}
		return NO_ELEMENTS;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof ThreadElement) {
			return ((ThreadElement) element).parent;
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return element instanceof ProcessElement && !((ProcessElement) element).threads.isEmpty();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// The rows are built anew from the input on every getElements call.
	}
}
