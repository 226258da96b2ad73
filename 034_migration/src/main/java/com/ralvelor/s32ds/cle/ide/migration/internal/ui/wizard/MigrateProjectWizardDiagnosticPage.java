/*
 * Second wizard page, which lists why selected projects cannot be migrated. The first page creates
 * it and hands itself in, and this page reads that page's selected migration and projects on each
 * use. Each time the page is shown, every selected project is checked against the migration's
 * sequence, and the diagnostic objects of the projects that fail the check go into the tree
 * viewer. Validation runs the same check, so the wizard stays blocked while any project fails.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic.MigrationDiagnosticTreeViewer;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class MigrateProjectWizardDiagnosticPage extends MigrationWizardPageBase {

	private static final String WIZARD_PAGE_NAME = MigrateProjectWizardDiagnosticPage.class.getSimpleName();

	private final MigrateProjectWizardPage migrateProjectWizardPage;

	private MigrationDiagnosticTreeViewer treeViewer;

	/**
	 * Creates wizard page.
	 *
	 * @param migrateProjectWizardPage parent mpw
	 */
	protected MigrateProjectWizardDiagnosticPage(MigrateProjectWizardPage migrateProjectWizardPage) {
		// Uses the first page's title so both pages show the same heading.
		super(WIZARD_PAGE_NAME, Messages.MigrateProjectWizardPage_title);

		this.migrateProjectWizardPage = migrateProjectWizardPage;
		setDefaultMessage(Messages.MigrateProjectWizardPage_migrate_project_s_using_the_migration);
	}

	@Override
	protected void doCreateControl(Composite parent) {
		// The viewer is only created here, so updateContent must not run before the control
		// exists; setVisible(true) comes after creation in the wizard flow.
		this.treeViewer = new MigrationDiagnosticTreeViewer(parent);

		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL)
				.applyTo(this.treeViewer.getTree());

		PlatformUI.getWorkbench()
				.getHelpSystem()
				.setHelp(parent, "com.elnerix.s32ds.cross.wizard.MIGRATE_WIZ_context");//$NON-NLS-1$
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Content is rebuilt on every show, because the first page's project or migration choice
		// may have changed since the last visit.
		if (visible) {
			updateContent();
		}
	}

	private void updateContent() {

		MigrationSequenceDescriptor migrationDescriptor = this.migrateProjectWizardPage.getMigration();

		// Holds only failing projects. If no migration is selected the list stays empty and the
		// tree shows nothing.
		List<MigrationDiagnostic> diagnosticsList = new ArrayList<>();

		for(IProject project: this.migrateProjectWizardPage.getSelectedProjects()) {
			// A fresh diagnostic per project is passed into match, and that same object is what
			// the tree shows when the project does not match.
			MigrationDiagnostic diagnostic = new MigrationDiagnostic(project);
			if (migrationDescriptor != null &&
				!migrationDescriptor.getSequence().match(project, diagnostic)) {
				diagnosticsList.add(diagnostic);
			}
		}

		this.treeViewer.setInput(diagnosticsList);
	}

	@Override
	protected IStatus validate() {
		MigrationSequenceDescriptor migration = this.migrateProjectWizardPage.getMigration();
		// A missing migration counts as an error too. Otherwise every project is checked with a
		// throwaway diagnostic, and one failing project makes the whole page an error.
		if (migration == null ||
				!this.migrateProjectWizardPage.getSelectedProjects().stream().allMatch(p -> migration.getSequence().match(p, new MigrationDiagnostic(p)))) {
			return MigrationUiActivator.getInstance().createError(Messages.MigrateProjectWizardDiagnosticPage_project_s_cannot_be_migrated);
		}

		return Status.OK_STATUS;
	}
}
