/*
 * Project participant that, when enabled by its argument, creates a companion APU program project
 * beside a host project. isApplicable checks the enable flag, and participate builds the project
 * handle, a program descriptor with fixed folder names, and the location, then returns a creation
 * runnable for the caller to run. The participant also registers itself as a configurator, whose
 * configure step changes nothing.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.program.ui.wizards;

import com.ralvelor.s32ds.ext.ide.core.IProjectParticipant;
import com.ralvelor.s32ds.gte.apuprogram.design.ApuProgramDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.design.ApuProgramRepresenter;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;
import com.ralvelor.s32ds.vgt.ide.ui.operations.VgtProjectConfigurator;
import com.ralvelor.s32ds.vgt.ide.ui.operations.VgtProjectCreationRunnable;

import java.net.URI;
import java.util.Map;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkingSet;

public class ProgramWizardParticipant implements IProjectParticipant, VgtProjectConfigurator {
    public static final String APU_CO_PROCESSOR_GRAPH_ENABLE = "apuCoProcessorEnable";

    public static final String ICP_DESIGN = "icp_design";

    /**
     * Fixed folder names given to the descriptor for graphs, generated sources and kernels.
     */
    private static final String GRAPH_FOLDER_TEMPLATE = "graphs";
    private static final String SOURCE_FOLDER_TEMPLATE = "A53_gen/src";
    private static final String KERNEL_FOLDER_TEMPLATE = "APU_kernels";


    public String getId() {
        return ICP_DESIGN;
    }

    /**
     * Subclasses can override this id, getId and getRepresenter to reuse the same creation flow
     * for another project kind.
     */
    protected String getGraphEnableParameterId() {
        return APU_CO_PROCESSOR_GRAPH_ENABLE;
    }

    protected ApuProgramRepresenter getRepresenter() {
        return new ApuProgramRepresenter();
    }

    @Override
    public IStatus configure(VgtDescriptor descriptor, IProgressMonitor monitor) {
        return Status.OK_STATUS;
    }

    @Override
    public boolean isApplicable(Map<String, String> arguments) {
        String pName = getGraphEnableParameterId();
        // A missing key gives null, which parseBoolean treats as false; the text true in any
        // letter case enables the participant.
        String isEnabled = arguments.get(pName);
        return Boolean.parseBoolean(isEnabled);
    }

    @Override
    public IWorkspaceRunnable participate(Map<String, String> arguments, IProject hostProject) {
        String hostProjectName = hostProject.getName();
        // A host project named demo yields a project named demo_icp_design.
        String projectName = hostProjectName + '_' + getId();
        IWorkspaceRoot workspaceRoot = hostProject.getWorkspace().getRoot();

        // New project handle
        IProject newProject = workspaceRoot.getProject(projectName);

        // representer
        ApuProgramRepresenter representer = getRepresenter();

        // Descriptor
        ApuProgramDescriptor descriptor = representer.createApuProgramDescriptor();
        descriptor.hostProjectChanged(hostProjectName);
        descriptor.setGraphFolderName(GRAPH_FOLDER_TEMPLATE);
        descriptor.setSourceFolderName(SOURCE_FOLDER_TEMPLATE);
        descriptor.setKernelFolderName(KERNEL_FOLDER_TEMPLATE);
        // project location
        URI location = hostProject.getLocationURI();
        URI projectContents = null;
        if (location != null) {
            // The folder sits beside the host folder, e.g. /ws/demo becomes /ws/demo_icp_design;
            // when the host has no location URI the value stays null.
            projectContents = URIUtil.toURI(URIUtil.toDecodedString(location) + '_' + getId(),false);
        }
        IWorkingSet[] workingSets = null;

        VgtProjectCreationRunnable operation  = new VgtProjectCreationRunnable(representer,descriptor,newProject,hostProject,projectContents,workingSets);

        // Registers this participant so the runnable can call configure, which returns OK without
        // further setup.
        operation.addConfigurator(this);
        return operation;
    }
}
