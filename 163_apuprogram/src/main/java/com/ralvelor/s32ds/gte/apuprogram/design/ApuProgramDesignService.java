package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.emf.common.util.DiagnosticAttachment;
import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.emf.ecore.EmfResources;
import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.ext.sirius.SiriusViewpoints;
import com.ralvelor.s32ds.gte.apuflow.ApuUsages;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.design.ApuGraphRepresenter;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.vgt.ide.core.VgtDesignService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.business.api.session.SessionManager;
import org.eclipse.sirius.diagram.DDiagram;
import org.eclipse.sirius.diagram.DNode;
import org.eclipse.sirius.tools.api.command.semantic.AddSemanticResourceCommand;
import org.eclipse.sirius.ui.business.api.viewpoint.ViewpointSelection;
import org.eclipse.sirius.ui.business.api.viewpoint.ViewpointSelectionCallbackWithConfimation;
import org.eclipse.sirius.ui.business.internal.commands.ChangeViewpointSelectionCommand;
import org.eclipse.sirius.viewpoint.DSemanticDecorator;
import org.eclipse.sirius.viewpoint.description.Viewpoint;

/**
 * Apu Program design services (naming, validation, view sizing...)
 * 
 */
public class ApuProgramDesignService extends VgtDesignService {

    /** The prefix image port name */
    private static final String PREFIX_IMAGE = "Image"; //$NON-NLS-1$
    
    /** The prefix number port name */
    private static final String PREFIX_NUMBER = "Number"; //$NON-NLS-1$
    
    /** The prefix pointer port name */
    private static final String PREFIX_POINTER = "Pointer"; //$NON-NLS-1$

    /** The default setting for process view */
    private static final int DEFAULT_PROCESS_HEIGHT = 10;
    private static final int DEFAULT_PROCESS_WIDTH = 15;
    
    /** The maximal number of ports in case of default value of size */
    private static final int MAX_PORTS_DEFAULT_SIZE_PROCESS = 4;

    /**
     * Check if the nodes supports connect operation
     * 
     * @param context The context of new connection
     * @param presource The source node
     * @param pretarget The target node
     * @return <code>true</code> if allowed, <code>false</code> otherwise
     */
    public boolean isConnectAllowed(EObject context, EObject presource, EObject pretarget) {
        // A process output may feed at most one program outlet, so this link is refused once the
        // output already has one.
        if (presource instanceof ApuProcessOutput && pretarget instanceof ApuProgramOutlet) {
            ApuProcessOutput output = (ApuProcessOutput) presource;
            if (output.getProgramOutlets().size() == 0) {
                return true;
            }
            return false;
        }
        // An output may not be wired back into an input of its own process; every other pair of
        // ports is accepted.
        if (presource instanceof ApuProcessOutput && pretarget instanceof ApuProcessInput) {
            return  !((ApuProcessOutput) presource).getProcess().equals(((ApuProcessInput) pretarget).getProcess());
        }
        return true;
    }

    /**
     * Check if to the {@link ApuProcessInput} could be created indirect or roi
     * 
     * @param object The {@link ApuProcessInput} object
     * @return <code>true</code> if allowed, <code>false</code> otherwise
     */
    public boolean canCreateIndirectOrRoiInput(EObject object) {
        // Each process input holds at most one indirect input or ROI, and only when it has
        // neither; any other object is refused.
        if (object instanceof ApuProcessInput) {
            ApuProcessInput input = (ApuProcessInput) object;
            if (input.getIndirectInput() == null && input.getRoi() == null) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Check error on port element
     * @param object Element to check for error
     * @return <code>true</code> if error detected, <code>false</code> otherwise
     */
    public Boolean checkError(EObject object) {

        // Only ports are validated, and the diagnostic is attached on every call so its details
        // stay with the port. Warnings and infos still return false; only ERROR severity counts.
        if (object instanceof ApuProcessPort || object instanceof ApuProgramPort) {   
            Diagnostic diagnostic = Diagnostician.INSTANCE.validate(object);
            DiagnosticAttachment.attach(object, diagnostic);
            if (diagnostic.getSeverity() == Diagnostic.ERROR) {
                return true;
            }
        }
        return false;
    }

    /**
     * Create the {@link ApuImageInlet} name
     * 
     * @param apuImageInlet Just the created {@link ApuImageInlet}
     * @return The unique name
     */
    public String createImageInletName(ApuImageInlet apuImageInlet) {
        return createProgramInletName(apuImageInlet, PREFIX_IMAGE);
    }
    
    /**
     * Create the {@link ApuNumberInlet} name
     * 
     * @param apuNumberInlet Just the created {@link ApuNumberInlet}
     * @return The unique name
     */
    public String createNumberInletName(ApuNumberInlet apuNumberInlet) {
        return createProgramInletName(apuNumberInlet, PREFIX_NUMBER);
    }
    
    /**
     * Create the {@link ApuPointerInlet} name
     * 
     * @param apuPointerInlet Just the created {@link ApuPointerInlet}
     * @return The unique name
     */
    public String createPointerInletName(ApuPointerInlet apuPointerInlet) {
        return createProgramInletName(apuPointerInlet, PREFIX_POINTER);
    }
    
    /**
     * Create the {@link ApuProgramInlet} name
     * 
     * @param created
     *            Just the created {@link ApuProgramInlet}
     * @param prefix
     *            The prefix
     * @return unique name within {@link ApuProgram}
     */
    public String createProgramInletName(ApuProgramInlet created, String prefix) {
        // Names are collected from the program's inlets of every kind, so the chosen name is
        // unique across image, number and pointer inlets together.
        final ApuProgram program = created.getProgram();
        final List<String> names = program.getProgramInlets().stream().map(ApuProgramPort::getName)
                .collect(Collectors.toList());
        return ApuUsages.composeNextNameWithPrefix(names, prefix, DesignMessages.ApuProgramDesignService_pattern_inlet);
    }

    /**
     * Generate name for created {@link ApuDefine}
     * 
     * @param created A created {@link ApuDefine}
     * @return Unique name within (pattern) {@link ApuProgram} context
     */
    public String createProgramDefineName(ApuDefine created) {
        // Returns an empty string when the define is not held directly by an ApuProgram.
        final EObject container = created.eContainer();
        if (container instanceof ApuProgram) {
            final ApuProgram program = (ApuProgram) container;
            final List<String> names = program.getDefines().stream().map(ApuDefine::getName).collect(Collectors.toList());
            return ApuUsages.composeNextName(names, DesignMessages.ApuProgramDesignService_pattern_define);
        }
        
        return "";
    }
    
    /**
     * Generate name for created {@link ApuVariable}
     * 
     * @param created A created {@link ApuVariable}
     * @return Unique name within (pattern) {@link ApuProgram} context
     */
    public String createProgramVariableName(ApuVariable created) {
        // Returns an empty string when the variable is not held directly by an ApuProgram.
        final EObject container = created.eContainer();
        if (container instanceof ApuProgram) {
            final ApuProgram program = (ApuProgram) container;
            final List<String> names = program.getVariables().stream().map(ApuVariable::getName).collect(Collectors.toList());
            return ApuUsages.composeNextName(names, DesignMessages.ApuProgramDesignService_pattern_variable);
        }
        
        return "";
    }

    /**
     * Create the {@link ApuProcess} name
     * 
     * @param process
     *            Just the created {@link ApuProcess}
     * @return unique name within {@link ApuProgram}
     */
    public String createProgramProcessName(ApuProcess process) {
        final List<String> names = process.getProgram().getProcesses().stream().map(ApuProcess::getName)
                .collect(Collectors.toList());
        return ApuUsages.composeNextName(names, DesignMessages.ApuProgramDesignService_pattern_process);
    }
    
    /**
     * Create name for ApuProcess element
     * 
     * @param process APU process element
     * @return generated name for element
     */
    public String createProcessName(ApuProcess process) {
        final List<String> names = process.getProgram().getProcesses().stream().map(ApuProcess::getName)
                .collect(Collectors.toList());
        // The current name without its postfix becomes the base of the pattern, so a copy keeps
        // its base name and only the appended part changes to one that is not taken.
        return ApuUsages.composeNextName(names, ApuUsages.getNameWithoutPostfix(process.getName()) +
                "{0}"); //$NON-NLS-1$
    }
    
    /**
     * Create name for ApuProgramInlet element
     * 
     * @param apuProgramInlet ApuProgramInlet element
     * @return generated name for element
     */
    public String createInletName(ApuProgramInlet apuProgramInlet) {
        final List<String> names = apuProgramInlet.getProgram().getProgramInlets().stream().map(ApuProgramPort::getName)
                .collect(Collectors.toList());
        return ApuUsages.composeNextName(names, ApuUsages.getNameWithoutPostfix(apuProgramInlet.getName()) +
                "{0}"); //$NON-NLS-1$
    }
    
    /**
     * Create name for ApuProgramOutlet element
     *
     * @param apuProgramOutlet ApuProgramOutlet element
     * @return generated name for element
     */
    public String createOutletName(ApuProgramOutlet apuProgramOutlet) {
        final List<String> names = apuProgramOutlet.getProgram().getProgramOutlets().stream().map(ApuProgramPort::getName)
                .collect(Collectors.toList());
        return ApuUsages.composeNextName(names, ApuUsages.getNameWithoutPostfix(apuProgramOutlet.getName()) +
                "{0}"); //$NON-NLS-1$
    }
    
    /**
     * Create name for ApuProcessInput element
     * 
     * @param input ApuProcessInput element
     * @return generated name of element
     */
    public String createProcessInputName(ApuProcessInput input) {
        // The input being named is already in the list, so with three inputs it is formatted with
        // 2.
        final int size =  input.getProcess().getProcessInputs().size() - 1;
        return MessageFormat.format(DesignMessages.ApuProgramDesignService_pattern_input, size);
    }
    
    /**
     * Create name for ApuProcessIndirect element
     * 
     * @param indirect ApuProcessIndirect element
     * @return generated name of element
     */
    public String createProcessIndirectName(ApuProcessIndirect indirect) {
        // Used when the indirect is not yet attached to an input.
        String name = String.valueOf('_');
        ApuProcessInput processInput = indirect.getProcessInput();
        if (processInput != null) {
            name = processInput.getName();
        }
        
        return MessageFormat.format(DesignMessages.ApuProgramDesignService_pattern_indirect, name);
    }
    
    /**
     * Create output name for ApuProcessOutput element
     * 
     * @param output ApuProcessOutput element
     * @return generated output name
     */
    public String createProcessOutputName(ApuProcessOutput output) {
        // The index comes from the number of process outputs, with one subtracted.
        final int size = output.getProcess().getOutputs().size() - 1;
        return MessageFormat.format(DesignMessages.ApuProgramDesignService_pattern_output, size);
    }
    
    /**
     * Create the {@link ApuImageOutlet} name
     * 
     * @param apuImageOutlet Just the created {@link ApuImageOutlet}
     * @return The unique name
     */
    public String createImageOutletName(ApuImageOutlet apuImageOutlet) {
        return createProgramOutletName(apuImageOutlet, PREFIX_IMAGE);
    }
    
    /**
     * Create the {@link ApuNumberOutlet} name
     * 
     * @param apuNumberOutlet Just the created {@link ApuNumberOutlet}
     * @return The unique name
     */
    public String createNumberOutletName(ApuNumberOutlet apuNumberOutlet) {
        return createProgramOutletName(apuNumberOutlet, PREFIX_NUMBER);
    }
    
    /**
     * Create the {@link ApuPointerOutlet} name
     * 
     * @param apuPointerOutlet Just the created {@link ApuPointerOutlet}
     * @return The unique name
     */
    public String createPointerOutletName(ApuPointerOutlet apuPointerOutlet) {
        return createProgramOutletName(apuPointerOutlet, PREFIX_POINTER);
    }
    
    /**
     * Create the {@link ApuProgramOutlet} name
     * 
     * @param created
     *            Just the created {@link ApuProgramOutlet}
     * @param prefix
     *            The prefix
     * @return unique name within {@link ApuProgram}
     */
    public String createProgramOutletName(ApuProgramOutlet created, String prefix) {
        final ApuProgram program = created.getProgram();
        final List<String> names = program.getProgramOutlets().stream().map(ApuProgramPort::getName)
                .collect(Collectors.toList());
        return ApuUsages.composeNextNameWithPrefix(names, prefix, DesignMessages.ApuProgramDesignService_pattern_outlet);
    }
    
    /**
     * Save the graph of the process as a semantic resource in the project model folder
     * and add it to the project session, in a background job
     * 
     * @param apuProcess The process whose graph is saved
     */
    public void createProccesResource(ApuProcess apuProcess) {
        // Saving and session updates run in a background job, so the caller returns before the
        // graph file exists.
        final Job operation = new Job("Adding graph") { //$NON-NLS-1$

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                IStatus status = Status.OK_STATUS;
                
                // The process count goes into the file name; with project P and 3 processes the
                // file is P_3 with the graph extension.
                int index = apuProcess.getProgram().getProcesses().size();
                final ApuGraph graph = apuProcess.getGraph();
                // A process without a graph is not an error; the job ends with OK and writes
                // nothing.
                if (graph == null) {
                    return status;
                }
                
                final IFile file = WorkspaceResources.getFile(EmfResources.getPath(apuProcess.eResource()));
                final IProject project = file.getProject();
                final ApuGraphRepresenter representerGraph = new ApuGraphRepresenter();
                final String modelName = project.getName() + '_' + index + '.'
                        + representerGraph.getSemanticFileExtension();
                final String modelPath = '/' + project.getName() + '/' + "model" + '/'; //$NON-NLS-1$
                final String semanticPath = modelPath + '/' + modelName;
                // A failed save becomes the job's result, and the session is left untouched.
                final IStatus saveSemantic = EmfResources.savePlatformResource(semanticPath, graph);

                if (!saveSemantic.isOK()) {
                    return saveSemantic;
                }

                // add the semantic reference to the session (aird)
                final IFile airdFile = project
                        .getFile("model" + "/" + project.getName() + '.' + "aird"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                // Without the aird file the graph is saved but not added to any session, and the
                // job still returns OK.
                if (airdFile.exists()) {
                    final URI airdFileURI = URI.createPlatformResourceURI(airdFile.getFullPath().toOSString(), true);
                    final Session session = SessionManager.INSTANCE.getSession(airdFileURI, monitor);
                    final URI semanticResourceURI = URI.createPlatformResourceURI(semanticPath, true);
                    final AddSemanticResourceCommand addCommandToSession = new AddSemanticResourceCommand(session,
                            semanticResourceURI, monitor);

                    // execute the command that will add the semantic resource to the current session
                    // of the aird file
                    session.getTransactionalEditingDomain().getCommandStack().execute(addCommandToSession);

                    final ViewpointSelection.Callback callback = new ViewpointSelectionCallbackWithConfimation();
                    // enable the layer
                    final Set<Viewpoint> availableViewpoints = SiriusViewpoints
                            .collectViewpoints(representerGraph.getViewpointNames());

                    // The graph viewpoints are passed as the set to select and an empty set as the
                    // one to deselect, so nothing already active is turned off.
                    final ChangeViewpointSelectionCommand commandEnable = new ChangeViewpointSelectionCommand(session,
                            callback, availableViewpoints, new HashSet<Viewpoint>(), true, monitor);
                    session.getTransactionalEditingDomain().getCommandStack().execute(commandEnable);
                }
                return status;
            }
        };
        // Marked as a user job so the platform shows its progress to the user.
        operation.setUser(true);
        operation.schedule();
    }

    /**
     * Create readable label for ROI input
     * 
     * @param roi The input {@link ApuRoi} instance
     * @return Readable description of ROI
     */
    public String getRoiLabel(ApuRoi roi) {
        // The ROI values are strings and go into the label exactly as stored.
        final String xOffset = roi.getXOffset();
        final String yOffset = roi.getYOffset();
        final String width = roi.getWidth();
        final String heigth = roi.getHeigth();
        
        return MessageFormat.format(DesignMessages.ApuProgramDesignService_pattern_roi, xOffset, yOffset, width, heigth);
    }
    
    /**
     * Get related elements in view to move semantic elements together with view elements
     * 
     * @param firstView First moved in view
     * @param allSelectedViews List of all selected elements
     * @param diag Diagram that contains moved element
     * @return List of elements to move together with view elements
     */
    public Collection<EObject> getRelatedElements(EObject firstView, List<EObject> allSelectedViews, DDiagram diag) {
        // A set, so an element reached through several selected views is listed once. Views that
        // are not DSemanticDecorator add nothing.
        final Set<EObject> relateds = new HashSet<>();
        for (EObject it : allSelectedViews) {
            if (it instanceof DSemanticDecorator) {
                final DSemanticDecorator decorator = (DSemanticDecorator) it;
                relateds.addAll(getRelatedElements(decorator.getTarget()));
            }
        }
        return relateds;
    }
    
    /**
     * Get elements related to selected element
     * 
     * @param eObject Selected object to move
     * @return List of elements related to selected one
     */
    public Collection<EObject> getRelatedElements(EObject eObject) {
        Session session = SessionManager.INSTANCE.getSession(eObject);
        final Set<EObject> relatedElements = new HashSet<>();
        
        Collection<EStructuralFeature.Setting> crossReferences = new ArrayList<>();
        if (session != null) {
            crossReferences.addAll(session.getSemanticCrossReferencer().getInverseReferences(eObject));
        }

        List<EObject> doSwitch = new ArrayList<>();
        
        doSwitch.add(eObject);
        
        relatedElements.remove(eObject);
        relatedElements.remove(null); // remove null

        return relatedElements;
    }

    /**
     * Get a graph associated with the ApuProcess
     * 
     * @param obj The given ApuProcess instance
     * @return The ApuGraph instance
     */
    public EObject getGraph(ApuProcess obj) {
        return obj.getGraph();
    }

    /**
     * Check if to allow graph reconciliation
     * 
     * @param obj The instance to apply
     * @return <code>true</code> if allowed, <code>false</code> otherwise
     */
    public boolean isGraphReconcileEnabled(EObject obj) {
        return obj instanceof ApuProcess;
    }

    /**
     * Set the default size of a process view and enlarge it according to the number of ports
     * 
     * @param eObject The semantic element of the view
     * @param view The process view
     * @return Always -1
     */
    public Integer increaseSizeIfNeeded(EObject eObject, DNode view) {
        // Views of anything other than a process are left as they are. The return value is always
        // -1 whatever happens.
        if (!(eObject instanceof ApuProcess)) {
            return -1;
        }
        
        // Defaults are applied only where no size is set yet, so a size already on the view is
        // kept unless the port count below enlarges it.
        if (view.getHeight() == null) {
            view.setHeight(DEFAULT_PROCESS_HEIGHT);
        }
        
        if (view.getWidth() == null) {
            view.setWidth(DEFAULT_PROCESS_WIDTH);
        }
        
        ApuProcess process = (ApuProcess) eObject;
        // Integer division happens before the rounding: 9 ports give 9 / 4 = 2, so the view
        // becomes 20 high and 30 wide, while 7 ports give 1 and leave the size as it was.
        int multiplier = Math.round((process.getInputs().size() + process.getOutputs().size()) / MAX_PORTS_DEFAULT_SIZE_PROCESS);
        if (multiplier > 1) {
            view.setHeight(DEFAULT_PROCESS_HEIGHT * multiplier);
            view.setWidth(DEFAULT_PROCESS_WIDTH * multiplier);
        }
        
        return -1;
    }

    /**
     * Perform the update on the given element
     * 
     * @param eObject
     *            The instance to apply
     */
    public void update(EObject eObject) {
        // Searches the containers for the enclosing program; elements outside any program are not
        // updated.
        final ApuProgram program = EObjects.eContainer(eObject, ApuProgram.class);
        if (program != null) {
            ApuPrograms.update(program);
        }
    }

}
