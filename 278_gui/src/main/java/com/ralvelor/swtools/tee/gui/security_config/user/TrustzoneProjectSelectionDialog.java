/*
 * Project picker that lists only projects matching the active profile's MCU and adds an "overwrite
 * existing regions" checkbox. The checkbox writes its state straight into overwrite, which callers
 * read through isOverwrite after the dialog closes.
 */
package com.ralvelor.swtools.tee.gui.security_config.user;

import com.ralvelor.swtools.common.ui.utils.swt.dialogs.ProjectSelectionDialog;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ToolchainProjectFactory;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TrustzoneProjectSelectionDialog extends ProjectSelectionDialog {

	/**
	 * Defaults to true and changes live as the user toggles the checkbox.
	 */
	boolean overwrite = true;

	public TrustzoneProjectSelectionDialog(Shell parentShell, Collection<IProject> initialSelection) {
		super(parentShell, initialSelection, false);

		setMessage(Messages.get().TrustzoneProjectSelectionDialog_Message_SelectProjects);
	}

	public TrustzoneProjectSelectionDialog(Shell parentShell) {
		this(parentShell, new ArrayList<>());
	}

	@Override
	protected IProject[] filterProjects(IProject[] projects) {
		IProject[] prefilteredProjects = super.filterProjects(projects);

		String activeProjectMcu = TeeController.getInstance().getProfile().getMcu().getMcu();
		List<IProject> filtered = new ArrayList<>();
		for (int i = 0; i < prefilteredProjects.length; i++) {
			IToolchainProjectWithSdk toolchainProject = ToolchainProjectFactory.createToolchainProjectForImport(prefilteredProjects[i]);
			@Nullable String mcu;
			// The assignment inside the condition runs only for a non-null toolchain project; a
			// project is kept when it has no toolchain project, reports no processor, or its
			// processor equals the active MCU, so with active MCU X a project reporting Y is
			// dropped and one reporting null is kept.
			if ((toolchainProject == null) || (mcu = toolchainProject.getProcessor()) == null || (mcu.equals(activeProjectMcu)))
				filtered.add(prefilteredProjects[i]);
		}
		return filtered.stream().toArray(IProject[]::new);
	}

	@Override
	protected Control createDialogArea(Composite container) {
		Control area = super.createDialogArea(container);
		// The checkbox is added only when the parent dialog area is a Composite; otherwise the
		// area is returned unchanged and overwrite keeps its default.
		if (area instanceof Composite) {
			Button button = new Button((Composite) area, SWT.CHECK);
			button.setText(Messages.get().TrustzoneProjectSelectionDialog_Checkbox_OverwriteExistingRegions);
			button.setSelection(overwrite);
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					overwrite = button.getSelection();
				}
			});
		}
		return area;
	}

	protected int getTableStyle() {
		return SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI;
	}

	public boolean isOverwrite() {
		return overwrite;
	}


    @Override
    public void create() {
        super.create();
        // Enabled unconditionally after the parent creates its buttons, whatever the initial
        // selection.
        getOkButton().setEnabled(true);
    }
}
