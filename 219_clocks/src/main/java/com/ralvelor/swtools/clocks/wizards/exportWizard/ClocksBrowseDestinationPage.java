/*
 * Adds a checkbox to the generic export destination page that chooses whether the clocks HTML
 * report also gets a diagram image. After the base page builds its controls, a spacer label and a
 * two-column container with the checkbox and its caption are appended. Each toggle writes the
 * choice into the shared UiController flag, which the report wizard reads when it finishes. The
 * initial state depends on whether the diagram view is open, whether Rap is active and which
 * product is running.
 */
package com.ralvelor.swtools.clocks.wizards.exportWizard;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.wizards.exportWizard.BrowseDestinationPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Browse destination page with checkbox to include diagram in the HTML report
 * 
 */
public class ClocksBrowseDestinationPage extends BrowseDestinationPage {

	public ClocksBrowseDestinationPage(@NonNull String pageName, @NonNull String defaultExportName,
			@NonNull String title) {
		super(pageName, defaultExportName, title);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		Control pageControl = getControl();
		// If the base page built no composite, nothing is added and the UiController flag is not
		// reset here.
		if (!isControlCreated() || !(pageControl instanceof Composite)) {
			return;
		}
		Composite pageComposite = (Composite) getControl();
		// The empty label sits between the base controls and the checkbox row.
		Label separator = new Label(pageComposite, SWT.NONE);
		separator.setText("");

		assert pageComposite != null;
		Composite container = new Composite(pageComposite, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(new GridData(SWT.NONE));

		Button includeDiagram = new Button(container, SWT.CHECK);
		Label includeDiagramLabel = new Label(container, SWT.NONE);
		includeDiagramLabel.setText(Messages.get().ExportClocksHtmlReport_IncludeClocksDiagram);

		// The listener pushes the checkbox state to UiController on every toggle, so the finish
		// step sees the latest choice.
		includeDiagram.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				UiController.getInstance().setIncludeDiagram(includeDiagram.getSelection());
			}
		});
		// Example: the view is open, Rap is inactive and the product is not UCT, so the checkbox
		// is enabled but unchecked. If Rap is active, it is both disabled and unchecked.
		boolean isDiagramAvailable = PerspectivesHelper.findActiveView("com.ralvelor.swtools.clocks.DiagramView") != null;
		boolean shouldBeIncludeEnabled = isDiagramAvailable && !Rap.isActive();
		boolean shouldIncludeDiagram = shouldBeIncludeEnabled && SwToolsProduct.isUctProduct();
		// The shared flag is reset whenever the page is built, so a choice from an earlier export
		// does not carry over.
		UiController.getInstance().setIncludeDiagram(shouldIncludeDiagram);
		// The container is disabled only when the view is missing. When only Rap blocks the
		// option, the container stays enabled and just the checkbox and caption are disabled.
		container.setEnabled(isDiagramAvailable);
		includeDiagram.setSelection(shouldIncludeDiagram);
		includeDiagram.setEnabled(shouldBeIncludeEnabled);
		includeDiagramLabel.setEnabled(shouldBeIncludeEnabled);

		if (!shouldBeIncludeEnabled) {
			includeDiagramLabel.setText(
					Messages.get().ExportClocksHtmlReport_IncludeClocksDiagram + "\n" + Messages.get().ExportClocksHtmlReport_IncludeClocksDiagramNotSupported);
		}
		// The icon and text fill the two grid cells after the checkbox and caption, so they form a
		// second row.
		if (!isDiagramAvailable) {
			Label warningImageLabel = new Label(container, SWT.NONE);
			// status level 1 is the warning icon
			warningImageLabel.setImage(ToolsImages.getStatusIcon(1));
			Label warningLabel = new Label(container, SWT.NONE);
			warningLabel.setText(Messages.get().ExportClocksHtmlReport_WarningClocksDiagram);
		}

	}
}
