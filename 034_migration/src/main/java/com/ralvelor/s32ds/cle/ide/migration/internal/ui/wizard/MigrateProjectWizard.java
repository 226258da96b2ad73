/*
 * Wizard that adds the migration page followed by its diagnostic page, and gives the base class
 * that page's migration operation and backup composite.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Migrate wizard. It runs migration actions on 1+ projects.
 */
public class MigrateProjectWizard extends MigrateWizardBase {

	static final String CONTEXT_HELP_ID = "com.elnerix.s32ds.cross.wizard.MIGRATE_WIZ_context";

	private MigrateProjectWizardPage page;

	public MigrateProjectWizard() {
		super(Messages.MigrateProjectWizard_title);
	}

	@Override
	public void addPages() {
		// selection is supplied by the base class; page stays null until here, so the two getters
		// below need addPages to have run.
		page = new MigrateProjectWizardPage(selection);
		addPage(page);
		addPage(page.getDiagnosticPage());
	}

	@Override
	protected IRunnableWithProgress getMigrationOperation() {
		return page.getMigrationOperation();
	}

	@Override
	protected BackupComposite getBackupComposite() {
		return page.getBackupComposite();
	}
}
