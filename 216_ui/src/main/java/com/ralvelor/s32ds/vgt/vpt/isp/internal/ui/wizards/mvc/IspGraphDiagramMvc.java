/*
 * Holds the chosen diagram file path and shows it as a label, a read-only text field and a browse
 * button. The path changes only through the file dialog or setIspGraphDiagram. Either way,
 * listeners are notified, the text field is refreshed if it has been built, and the project name
 * is derived from the file name. An empty string means nothing has been chosen, and the getter
 * reports it as null.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc;

import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtWizards;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc.MvcBase;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc.ProjectNameMvc;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.Messages;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class IspGraphDiagramMvc extends MvcBase {

    public static final String EXT_DIAGRAM = ".ispgraph_diagram";

    /**
     * Never null: an empty string stands for no selection, which getIspGraphDiagram turns into
     * null.
     */
    private String ispGraphDiagram = ""; //$NON-NLS-1$

    protected Text ispGraphDiagramText;

    /**
     * Receives the project name derived from each new path.
     */
    private final ProjectNameMvc projectNameMvc;

    private Button selectDiagramButton;

    public IspGraphDiagramMvc(ProjectNameMvc projectNameMvc) {
        this.projectNameMvc = projectNameMvc;
    }

    public String getIspGraphDiagram() {
        if (ispGraphDiagram.isEmpty()) {
            return null;
        }
        return ispGraphDiagram;
    }

    public void setIspGraphDiagram(String ispGraphDiagram) {
        if (ispGraphDiagram == null) {
            this.ispGraphDiagram = ""; //$NON-NLS-1$
        } else {
            // The value is trimmed here, whereas paths from the file dialog are stored exactly as
            // returned.
            this.ispGraphDiagram = ispGraphDiagram.trim();
        }
        fireModelChanged();
        update();
    }

    public void create(final Composite parent, FontMetrics fontMetrics) {
        Composite container = new Composite(parent, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout gridLayout = new GridLayout(3, false);
        container.setLayout(gridLayout);

        Label label = new Label(container, SWT.NONE);
        label.setText(Messages.IspImportWizardPage_path);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

        ispGraphDiagramText = new Text(container, SWT.BORDER);
        ispGraphDiagramText.setText(ispGraphDiagram);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = 250;
        ispGraphDiagramText.setLayoutData(gridData);
        // Read-only, so the path can come only from the dialog or the setter.
        ispGraphDiagramText.setEditable(false);

        selectDiagramButton = new Button(container, SWT.PUSH);
        selectDiagramButton.setText(Messages.IspImportWizardPage_select_diagram);
        VgtWizards.setButtonLayoutData(selectDiagramButton, fontMetrics);

        selectDiagramButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fileDialog = new FileDialog(parent.getShell(), SWT.NONE);
                // Pre-fills the dialog with the current path, and the filter lists only files
                // ending in the diagram extension.
                fileDialog.setFileName(ispGraphDiagramText.getText());
                fileDialog.setFilterExtensions(new String[] { "*" + EXT_DIAGRAM }); //$NON-NLS-1$
                String newValue = fileDialog.open();
                // A cancelled dialog returns null and leaves the current path unchanged.
                if (newValue != null) {
                    ispGraphDiagram = newValue;
                    fireModelChanged();
                    update();
                }
            }
        });
    }

    private void update() {
        // The text field is null until create has run, so the setter may be called before the
        // widgets exist.
        if (ispGraphDiagramText != null) {
            ispGraphDiagramText.setText(ispGraphDiagram);
        }

        String name = Paths.get(ispGraphDiagram).getFileName().toString();

        // Cuts at the first dot, not the last. For example, /work/my.pipe.ispgraph_diagram gives
        // the file name my.pipe.ispgraph_diagram, which becomes my. A name without a dot is kept
        // whole.
        int indexOf = name.indexOf('.');
        if (indexOf >= 0) {
            name = name.substring(0, indexOf);
        }
        projectNameMvc.setProjectName(name);
    }

    public void setFocus() {
        // Does nothing before create has built the button.
        if (selectDiagramButton != null) {
            selectDiagramButton.setFocus();
        }
    }
}
