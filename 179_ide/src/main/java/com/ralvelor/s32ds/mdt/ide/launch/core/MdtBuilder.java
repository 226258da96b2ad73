package com.ralvelor.s32ds.mdt.ide.launch.core;

import com.ralvelor.s32ds.vgt.ide.core.VgtIdeCore;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/**
 * The builder {@value VgtIdeCore#MDT_BUILDER_ID} of the projects holding a vision model: it
 * launches, in the "emit_build" mode, every code generation launch configuration whose delegate
 * takes part in the build and generates from the model named by the builder's semantic file
 * argument (any model of the project without it); the delegates regenerate only when their model
 * changed. A clean lets each of them remove what it generated. The builder's enabled argument set
 * to "false" switches both off.
 */
public class MdtBuilder extends IncrementalProjectBuilder {

	private static final String EMIT_BUILD_MODE = "emit_build"; //$NON-NLS-1$

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		for (Map.Entry<ILaunchConfiguration, BuildParticipant> participant : findParticipants(args).entrySet()) {
			// The delegate is launched itself: a build neither saves editors nor builds before it.
			ILaunch launch = new Launch(participant.getKey(), EMIT_BUILD_MODE, null);
			DebugPlugin.getDefault().getLaunchManager().addLaunch(launch);
			((ILaunchConfigurationDelegate) participant.getValue()).launch(participant.getKey(), EMIT_BUILD_MODE, launch,
					monitor);
		}
		return null;
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		for (Map.Entry<ILaunchConfiguration, BuildParticipant> participant : findParticipants(
				getCommand().getArguments()).entrySet()) {
			participant.getValue().clean(getProject(), participant.getKey(), monitor);
		}
	}

	private Map<ILaunchConfiguration, BuildParticipant> findParticipants(Map<String, String> args)
			throws CoreException {
		if (Boolean.FALSE.toString().equals(args.get(VgtIdeCore.MDT_BUILDER_ENABLED))) {
			return Collections.emptyMap();
		}
		String semanticFile = args.get(VgtIdeCore.MDT_BUILDER_SEMANTIC_FILE);
		IFile model = semanticFile == null ? null : getProject().getFile(semanticFile);
		Map<ILaunchConfiguration, BuildParticipant> participants = new LinkedHashMap<>();
		for (ILaunchConfiguration configuration : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			ILaunchConfigurationType type = configuration.getType();
			if (!type.supportsMode(EMIT_BUILD_MODE)) {
				continue;
			}
			for (ILaunchDelegate delegate : type.getDelegates(Collections.singleton(EMIT_BUILD_MODE))) {
				if (delegate.getDelegate() instanceof BuildParticipant participant
						&& participant instanceof ILaunchConfigurationDelegate) {
					try {
						IFile file = participant.getModelFileFromConfig(configuration);
						if (file != null && (model != null ? model.equals(file) : getProject().equals(file.getProject()))) {
							participants.put(configuration, participant);
						}
					} catch (CoreException e) {
						// A configuration naming no readable model is left out of the build.
						Platform.getLog(MdtBuilder.class).log(e.getStatus());
					}
					break;
				}
			}
		}
		return participants;
	}
}
