package com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc;

import com.ralvelor.s32ds.vgt.ide.ui.wizards.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Model of the name of the project a wizard creates. The name is kept trimmed and is never null.
 */
public class ProjectNameMvc extends MvcBase {

	private String projectName = ""; //$NON-NLS-1$
	private Text projectNameText;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName == null ? "" : projectName.trim(); //$NON-NLS-1$
		// Null until create() has run; the text is only set when it differs, so the modify
		// listener does not fire a second time.
		if (projectNameText != null && !projectNameText.isDisposed()
				&& !projectNameText.getText().trim().equals(this.projectName)) {
			projectNameText.setText(this.projectName);
		}
		fireModelChanged();
	}

	public void create(Composite parent, FontMetrics fontMetrics) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		container.setLayout(new GridLayout(2, false));

		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.ProjectNameMvc_project_name);

		projectNameText = new Text(container, SWT.BORDER);
		projectNameText.setText(projectName);
		projectNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		projectNameText.addModifyListener(e -> {
			String name = projectNameText.getText().trim();
			if (!name.equals(projectName)) {
				projectName = name;
				fireModelChanged();
			}
		});
	}

	public void setFocus() {
		if (projectNameText != null && !projectNameText.isDisposed()) {
			projectNameText.setFocus();
		}
	}
}
