/*
 * Builds the import variant of the ISP project page, with a diagram chooser above the inherited
 * project fields and an import-sources checkbox below them. Choosing a diagram sets the project
 * name through the shared project-name model. Validation requires a chosen file with the diagram
 * extension before the base checks run, and callers then read the chosen path and the checkbox
 * state.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards;

import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.Messages;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc.ImportSourcesMvc;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc.IspGraphDiagramMvc;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;

/**
 * Extension of {@link IspProjectWizardPage} populating source parameters from an ispgraph diagram file.
 */
public class IspImportWizardPage extends IspProjectWizardPage {

    public static final int ISPGRAPH_DIAGRAM = 5;
    private IspGraphDiagramMvc ispDiagramMvc;
    private ImportSourcesMvc importSourcesMvc;

    public IspImportWizardPage() {
        super("IspImportWizardPage");
        setTitle(Messages.IspImportWizardPage_isp_import_wizard);
        setDescription(Messages.IspImportWizardPage_isp_import_wizard_desc);
        // Shares the inherited project-name model, so a chosen diagram sets the project name from
        // its file name.
        ispDiagramMvc = new IspGraphDiagramMvc(projectNameMvc);
        importSourcesMvc = new ImportSourcesMvc();
        // Importing sources starts enabled, and the user may untick it.
        importSourcesMvc.setImportSources(true);

        setHelpContextId("com.ralvelor.s32ds.vgt.ide.ui.ImportIspWizardContextHelpId");
    }

    @Override
    protected void createContent(Composite parent) {
        // Widgets are added to parent in call order, so the diagram row appears above the base
        // fields and the checkbox appears below them.
        ispDiagramMvc.create(parent, fontMetrics);
        super.createContent(parent);
        importSourcesMvc.create(parent, fontMetrics);
    }

    @Override
    protected boolean validatePage() {
        String ispGraphDiagram = ispDiagramMvc.getIspGraphDiagram();
        // A diagram that has not been chosen yet counts as incomplete rather than wrong, so any
        // error is cleared and a prompt is shown instead.
        if (ispGraphDiagram == null) {
            setErrorMessage(null);
            setMessage(Messages.IspImportWizardPage_diagram_file_must_be_specified);
            return false;
        }
        if (!ispGraphDiagram.endsWith(".ispgraph_diagram")) {
            setErrorMessage(NLS.bind(Messages.IspImportNewProjectCreationWizardPage_should_have_ext, ".ispgraph_diagram")); //$NON-NLS-1$
            return false;
        }
        return super.validatePage();
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            ispDiagramMvc.setFocus();
        }
    }

    public Path getDiagramPath() {
        String ispGraphDiagram = ispDiagramMvc.getIspGraphDiagram();
        // Returns null while no diagram has been chosen.
        if (ispGraphDiagram == null) {
            return null;
        }
        return Paths.get(ispGraphDiagram);
    }

    public boolean importSources() {
        return importSourcesMvc.isImportSources();
    }
}
