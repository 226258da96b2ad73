package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.UUID;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ConfiguredTreeViewer extends TreeViewer
{

	@Nullable
	private final ITreeViewerDelegate delegate;

	/**
	 * Becomes true after any expansion. It becomes false only when no visible expanded element
	 * remains.
	 */
	protected boolean isExpanded;

	/**
	 * Random per instance, so it is not stable across runs.
	 */
	@NonNull
	private final UUID ID = UUID.randomUUID();

	public ConfiguredTreeViewer(@NonNull Composite parent)
	{
		super(parent);
		// Without a delegate, expansion changes are tracked but nobody is notified.
		this.delegate = null;
	}

	public ConfiguredTreeViewer(@NonNull Tree tree)
	{
		super(tree);
		this.delegate = null;
	}

	public ConfiguredTreeViewer(@NonNull Composite parent, int style)
	{
		super(parent, style);
		this.delegate = null;
	}

	@Override
	public void expandAll()
	{
		super.expandAll();
		isExpanded = true;
	}

	@Override
	public void collapseAll()
	{
		super.collapseAll();
		isExpanded = false;
	}

	public boolean isExpanded()
	{
		return isExpanded;
	}

	public ConfiguredTreeViewer(@NonNull Composite parent, int style, @NonNull GridData data, @NonNull ITreeContentProvider contentProvider,
			@NonNull ILabelProvider labelProvider, @NonNull Object input, @NonNull ITreeViewerDelegate delegate)
	{
		super(parent, style);

		this.getTree().setLayoutData(data);
		// The content provider is set before setInput, because setting the input queries it.
		this.setContentProvider(contentProvider);
		this.setLabelProvider(labelProvider);
		this.setInput(input);

		this.delegate = delegate;
	}

	public ConfiguredTreeViewer(@NonNull Composite parent, @NonNull ITreeContentProvider contentProvider, @NonNull ILabelProvider labelProvider,
			@NonNull Display display, @NonNull ITreeViewerDelegate delegate, boolean inferBackgroundColor)
	{

		// A fresh Object is used as input. What the tree shows for it is up to the content
		// provider.
		this(parent, SWT.FULL_SELECTION, new GridData(SWT.FILL, SWT.FILL, true, true), contentProvider, labelProvider, new Object(), delegate);

		UIJobHelper.runUIJob(() -> {

			final ConfiguredTreeViewer tv = this;

			tv.addSelectionChangedListener(new ISelectionChangedListener()
			{

				@Override
				public void selectionChanged(SelectionChangedEvent event)
				{
					final Object selection = event.getSource();

					if ((selection != null) && (selection instanceof ConfiguredTreeViewer))
					{
						// The delegate receives the viewer that fired the event, not the selected
						// element.
						delegate.execute((ConfiguredTreeViewer) selection);
					}
				}
			});

			tv.addTreeListener(new ITreeViewerListener()
			{

				@Override
				public void treeExpanded(TreeExpansionEvent event)
				{
					treeJustExpanded(true);
				}

				@Override
				public void treeCollapsed(TreeExpansionEvent event)
				{
					treeJustExpanded(false);
				}
			});

		}, "Refreshing TreeViewer", false, display);

		if (inferBackgroundColor)
		{
			this.getTree().setBackground(parent.getBackground());
		}
	}

	public @Nullable Object getFirstElement()
	{
		// TreeViewer selections are ITreeSelection. The result is null when nothing is selected.
		return ((ITreeSelection) this.getSelection()).getFirstElement();
	}

	public TreeItem[] getItems()
	{
		return this.getTree().getItems();
	}


	public void treeJustExpanded(boolean expanded)
	{
		// The update and the delegate notification run through a UI job instead of inside the
		// listener call.
		UIJobHelper.runUIJob(() -> {

			if (expanded)
			{
				// We are sure that at least one expansion happened.
				isExpanded = expanded;
			}
			else
			{
				// We can be collapsing broadly or more typically collapsing a single node, so we need to check
				// expanded nodes to ensure we are not fully collapsed.
				isExpanded = (this.getVisibleExpandedElements().length > 0);
			}

			if (delegate != null)
			{
				delegate.stateChanged();
			}

		}, "Update button image", false);
	}

	public @Nullable ITreeViewerDelegate getDelegate()
	{
		return delegate;
	}

	/**
	 * @return the unique identifier of this viewer
	 */
	public @NonNull UUID getID()
	{
		return ID;
	}


	/**
	 * A delegate interface for handling events generated by a {@code ConfiguredTreeViewer} object.
	 */
	public interface ITreeViewerDelegate
	{

		/**
		 * Executes operations on the tree viewer once a selection is made.
		 * 
		 * @param treeViewer
		 *            the subject viewer.
		 */
		void execute(@NonNull ConfiguredTreeViewer treeViewer);

		/**
		 * Sets the selection identified by the given text.
		 * 
		 * @param text
		 *            the text identifying the selection.
		 */
		public void setSelection(@NonNull String text);

		/**
		 * Notifies that the expanded state of the tree viewer changed.
		 */
		void stateChanged();
	}

}
