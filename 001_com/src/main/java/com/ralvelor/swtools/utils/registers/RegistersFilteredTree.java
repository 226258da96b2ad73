package com.ralvelor.swtools.utils.registers;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * Hide the Registers as the UI updates. When the Registers are done updating, show them.
 */
class RegistersFilteredTree extends FilteredTree
{
	final RegistersTable registersTable;

	/**
	 * @param table the owning registers table
	 * @param parent the parent composite
	 * @param treeStyle the style of the tree
	 * @param filter the filter used for the tree
	 * @param useNewFilter whether the new look is used
	 */
	RegistersFilteredTree(RegistersTable table, Composite parent, int treeStyle, PatternFilter filter, boolean useNewFilter)
	{
		super(parent, treeStyle, filter, useNewFilter);
		this.registersTable = table;
	}

	@Override
	protected WorkbenchJob doCreateRefreshJob() {
		WorkbenchJob refreshJob = super.doCreateRefreshJob();
		refreshJob.addJobChangeListener(new JobChangeAdapter(){
			@Override
			public void done(IJobChangeEvent event) {
				// done also runs when the job is cancelled, so redraw is restored on every
				// outcome.
				setRedraw(true);
			}
		});
		return refreshJob;
	}

	@Override
	protected void textChanged() {
		// Redraw is turned off before the refresh job is scheduled and back on only when that job
		// finishes, so the tree is never painted half filtered.
		setRedraw(false);
		super.textChanged();
	}
}
