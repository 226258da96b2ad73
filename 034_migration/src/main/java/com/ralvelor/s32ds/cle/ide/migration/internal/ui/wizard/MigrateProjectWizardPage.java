/*
 * First wizard page, where the user picks projects and a migration and sets backup options. It
 * builds two composites: the migration composite owns the project and migration selection, and the
 * backup composite is given that composite. This page forwards queries, validation and
 * widget-state persistence to them. It also owns the diagnostic page and decides whether the
 * wizard moves on to it.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * User's page.
 */
public class MigrateProjectWizardPage extends MigrationWizardPageBase {

	private static final String WIZARD_PAGE_NAME = MigrateProjectWizardPage.class.getSimpleName();

	private final IStructuredSelection selection;

	private MigrateProjectComposite migrationComposite;
	private BackupComposite backupComposite;

	/**
	 * Created in the constructor, before any control exists, so the wizard can register both pages
	 * up front.
	 */
	private final MigrateProjectWizardDiagnosticPage diagnosticPage;

	/**
	 * Creates wizard page.
	 */
	protected MigrateProjectWizardPage(IStructuredSelection selection) {
		super(WIZARD_PAGE_NAME, Messages.MigrateProjectWizardPage_title);
		this.selection = selection;
		setDefaultMessage(Messages.MigrateProjectWizardPage_migrate_project_s_using_the_migration);
		this.diagnosticPage = new MigrateProjectWizardDiagnosticPage(this);
	}

	public MigrateProjectWizardDiagnosticPage getDiagnosticPage() {
		return this.diagnosticPage;
	}

	@Override
	protected void doCreateControl(Composite parent) {
		this.migrationComposite = new MigrateProjectComposite(parent, this.selection);
		this.migrationComposite.setPage(this);

		// The backup composite takes the migration composite so it can follow the current project
		// choice.
		this.backupComposite = new BackupComposite(parent, this.migrationComposite);
		this.backupComposite.setPage(this);

		PlatformUI.getWorkbench()
			.getHelpSystem()
			.setHelp(parent, "com.elnerix.s32ds.cross.wizard.MIGRATE_WIZ_context");//$NON-NLS-1$
	}

	@Override
	public IWizardPage getNextPage() {
		MigrationSequenceDescriptor migration = getMigration();
		// Moves on only when at least one selected project fails the sequence's match. When every
		// project matches, there is no next page and the wizard can finish from here.
		if (!getSelectedProjects().stream()
				.allMatch(p -> migration.getSequence().match(p, new MigrationDiagnostic(p)))) {
			return this.diagnosticPage;
		}

		return null;
	}

	/**
	 * Only valid after doCreateControl, since the composite is created there.
	 */
	public List<IProject> getSelectedProjects() {
		return this.migrationComposite.getSelectedProjects();
	}

	public MigrationSequenceDescriptor getMigration() {
		return this.migrationComposite.getMigration();
	}

	@Override
	public void updatePageComplete() {
		// The diagnostic page's completion depends on this page's selection, so it is refreshed
		// first whenever this page changes.
		this.diagnosticPage.updatePageComplete();
		super.updatePageComplete();
	}

	@Override
	protected IStatus validate() {

		// Checks run in order, migration selection before backup settings, and the first status
		// that is not OK is returned.
		IStatus status = this.migrationComposite.validate();
		if (!status.isOK()) {
			return status;
		}

		return this.backupComposite.validate();
	}

	public IRunnableWithProgress getMigrationOperation() {
		return this.migrationComposite.getMigrationOperation();
	}

	public BackupComposite getBackupComposite() {
		return this.backupComposite;
	}

	@Override
	protected void restoreWidgetState(IDialogSettings settings) {
		this.backupComposite.restoreWidgetState(settings);
	}

	@Override
	protected void saveWidgetState(IDialogSettings settings) {
		this.backupComposite.saveWidgetState(settings);
	}
}
