/*
 * Creates Apex2 emit launch configurations. The singleton supplies the Apex2 VSDK helper to the
 * shared MdtLaunchConfiguration base, while the static factory methods build working copies. The
 * name-based variant creates a uniquely named copy of the Apex2 type with default parameters. The
 * program-based variant builds on it, then fills in the folders from the program's generator
 * model, the output project and the model file path.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.core.launch;

import com.ralvelor.s32ds.gte.apugen.ApuGenModel;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.ide.core.vsdk.MdtVsdkHelper;
import com.ralvelor.s32ds.mdt.ide.launch.core.MdtLaunchConfiguration;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.vsdk.Apex2VsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Apex2CoreActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class Apex2LaunchConfigurationUtil extends MdtLaunchConfiguration
{

    /**
     * Identifier of the launch configuration type that createConfiguration looks up in the launch
     * manager.
     */
    public static final String CONFIGURATION_TYPE = "com.ralvelor.s32ds.mdt.vpt.apex2.core.apex2Emit"; //$NON-NLS-1$

    private static final Apex2LaunchConfigurationUtil INSTANCE = new Apex2LaunchConfigurationUtil();

    public static Apex2LaunchConfigurationUtil getInstance() {
        return INSTANCE;
    }

    private Apex2LaunchConfigurationUtil() {
        super("apex2");
    }

    @Override
    protected MdtVsdkHelper getVsdkHelper()
    {
        return Apex2VsdkHelper.getInstance();
    }

    public static ILaunchConfigurationWorkingCopy createConfiguration(final IContainer container, final String name) throws CoreException
    {
        final ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType type = manager.getLaunchConfigurationType(CONFIGURATION_TYPE);
        // The launch manager picks a name not used by an existing configuration, so a repeated
        // call yields a new name rather than reusing an old one.
        String dstName = manager.generateLaunchConfigurationName(name);
        ILaunchConfigurationWorkingCopy workingCopy = type.newInstance(container, dstName);
        // Defaults are applied before returning, so the caller gets a populated working copy that
        // is not yet saved.
        Apex2LaunchParams.applyDefaults(workingCopy);
        return workingCopy;
    }

    public static ILaunchConfigurationWorkingCopy createConfiguration(final IContainer container, final EObject semanticType) throws CoreException
    {
        // Only ApuProgram models can be emitted; anything else, including null, aborts with the
        // activator's error.
        if (!(semanticType instanceof ApuProgram)) {
            throw Apex2CoreActivator.abort(Messages.Apex2Core_e_missed_apuprogram);
        }
        final ApuProgram program = (ApuProgram) semanticType;
        IFile modelFile = MdtIdeCore.toWorkspaceFile(program);

        if (modelFile != null && modelFile.exists()) {
            IProject project = modelFile.getProject();
            final String name = NLS.bind(Messages.Apex2Emitter_name_pattern, project.getName(), program.getName());
            ILaunchConfigurationWorkingCopy workingCopy = createConfiguration(container, name);
            Apex2LaunchParams params = Apex2LaunchParams.getParams(workingCopy);

            IProject tagetProject = project;
            // Output goes into the project of the given container when one is passed, otherwise
            // into the project that holds the model file.
            if (container != null)
            {
                tagetProject = container.getProject();
            }
            final ApuGenModel genModel = Apex2ConfigurationService.getGenModel(program);
            // Without a generator model, the graph, host and kernel folders keep whatever
            // applyDefaults set.
            if (genModel != null) { //use info from genmodel
                params.setGraphDir(genModel.getGraphFolder());
                params.setHostDir(genModel.getSourceFolder());
                params.setKernelDir(genModel.getKernelFolder());
            }
            params.setOutputPath(MdtIdeCore.toWorkspaceVariabled(tagetProject));
            params.setSourcePath(modelFile.getFullPath().toPortableString());
            // The parameter object is written into the working copy here, and the copy is returned
            // unsaved.
            params.applyParams(workingCopy);
            return workingCopy;
        } else {
            throw Apex2CoreActivator.abort(Messages.Apex2Launch_model_file_not_found);
        }

    }

}
