/*
 * Lays out a project list and a migration list side by side above a read-only description of the
 * chosen migration. Choosing projects pushes them into the migration list, which refills its
 * choices; choosing a migration fills the description. Both paths then ask the owning page, once
 * setPage has been called, to recompute completion. validate, getSelectedProjects and
 * getMigrationOperation read the current choice for the page and for BackupComposite.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Main wizard control. It displays list of projects that can be migrated, list of available migration sequences and description of selected sequence.
 */
public class MigrateProjectComposite extends Composite {

	/**
	 * Null until setPage; page updates are skipped while it is null.
	 */
	private MigrationWizardPageBase page;

	private MigrationListComposite migrationListComposite;
	private ProjectListComposite projectListComposite;

	private Text migrationDescription;

	public MigrateProjectComposite(Composite parent, IStructuredSelection selection) {
		super(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(this);
		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(this);

		// The selectors and the description are built before the initial selection is applied, so
		// any callback that selection triggers finds every control in place.
		doCreateSelectors(this);
		doCreateMigrationDescription(this);
		projectListComposite.setSelection(selection);
	}

	public void setPage(MigrationWizardPageBase page) {
		this.page = page;
	}

	public List<IProject> getSelectedProjects() {
		return projectListComposite.getSelectedProjects();
	}

	public MigrationSequenceDescriptor getMigration() {
		return migrationListComposite.getMigration();
	}

	public IRunnableWithProgress getMigrationOperation() {
		return MigrationDescriptorsUtil.getMigrationOperation(getSelectedProjects(), migrationListComposite.getMigration());
	}

	/**
	 * Project errors come first; with valid projects but no matching migration, the empty-list
	 * error is returned before the migration list's own validation runs.
	 */
	public IStatus validate() {
		IStatus status = projectListComposite.validate();
		if (!status.isOK()) {
			return status;
		}
		if (migrationListComposite.isListEmpty()) {
			return MigrationUiActivator.getInstance().createStatus(IStatus.ERROR, Messages.MigrationComposite_there_are_no_suitable_migrations_for_this_project_s);
		}
		status = migrationListComposite.validate();
		if (!status.isOK()) {
			return status;
		}
		return Status.OK_STATUS;
	}

	private void doCreateSelectors(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(false).margins(0, 0).applyTo(composite);
		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(composite);
		// Each list reports selection changes through its callback: projects refill the migration
		// list, and a migration refreshes the description.
		projectListComposite = new ProjectListComposite(composite, Messages.MigrationComposite_projects, true, projects -> updateMigrationsList(projects));
		migrationListComposite = new MigrationListComposite(composite, Messages.MigrationComposite_available_migrations, migration -> updateMigrationDescription(migration));
	}

	private void updateMigrationsList(List<IProject> projects) {
		migrationListComposite.setProjects(projects);
		updatePageComplete();
	}

	private void doCreateMigrationDescription(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(group);
		GridDataFactory.swtDefaults().grab(true, false).span(2, 1).align(SWT.FILL, SWT.FILL).applyTo(group);
		group.setText(Messages.MigrationComposite_details);

		migrationDescription = new Text(group, SWT.READ_ONLY | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		int fontHeight = Fonts.getFontMetrics(migrationDescription).getHeight();
		// The height hint is two text lines with the default width, e.g. a 15-pixel font gives 30
		// pixels; longer text scrolls vertically.
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.FILL).hint(-1, fontHeight * 2).applyTo(migrationDescription);
	}

	private void updateMigrationDescription(MigrationSequenceDescriptor migration) {
		// The migration list is created before this text, so a callback that arrives earlier finds
		// it null and is ignored.
		if (migrationDescription == null) {
			return;
		}
		if (migration == null) {
			// With no migration selected, the text is cleared.
			migrationDescription.setText("");
		} else {
			migrationDescription.setText(migration.getDescription());
		}
		updatePageComplete();
	}

	private void updatePageComplete() {
		if (page != null) {
			page.updatePageComplete();
		}
	}
}
