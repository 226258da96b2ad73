package com.ralvelor.s32ds.ext.ide.resources;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ICoreRunnable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * A workspace runnable (operation) that adds builder to {@code IProject}
 * project.
 */
public class AddBuilderRunnable implements ICoreRunnable {

	private static final String EXT_IDE_RESOURCES = "com.ralvelor.s32ds.ext.ide.resources"; //$NON-NLS-1$

	/**
	 * Project to which to add builder;
	 */
	private final IProject project;

	/**
	 * Builder ID to greate builder command;
	 */
	private final String builderId;

	/**
	 * If set to {@code false}, will append (push) at the end, otherwise will
	 * prepend (unshift) builder at the start of the list.
	 */
	private final boolean prepend = true;

	/**
	 * Initialize worker object from project and builder ID.
	 *
	 * @param project
	 *            project to add builder to
	 *
	 * @param builder
	 *            builder to add to the project
	 */
	public AddBuilderRunnable(IProject project, String builder) {
		this.project = project;
		this.builderId = builder;
	}

	@Override
	public void run(IProgressMonitor monitor) throws CoreException {

		/*
		 * Check for arguments validity;
		 */
		if (builderId == null || builderId.trim().length() == 0) {
			String message = "Unable to add invalid build command"; //$NON-NLS-1$
			// throwError always throws, so the later checks never see a null or blank ID.
			throwError(message);
		}

		if (project == null) {
			String message = "Unable to add builder for invalid project"; //$NON-NLS-1$
			throwError(message);
		}

		// The project description is read only when the project exists and is open.
		if (!project.isAccessible()) {
			String pattern = "Unable to add builder {0} for inaccessible project {1}"; //$NON-NLS-1$
			String message = NLS.bind(pattern, builderId, project.getName());
			throwError(message);
		}

		/*
		 * We can wish to add builder to a list of build commands. Get the list
		 * of commands.
		 */
		IProjectDescription description = project.getDescription();
		ICommand[] commands = description.getBuildSpec();

		/*
		 * Go through commands and caheck if some command contains builder we
		 * want to add. If yes, do nothing.
		 */
		for (ICommand command : commands) {
			String builderName = command.getBuilderName();
			// Exact, case-sensitive match on the builder ID makes repeated runs add the builder
			// only once.
			if (builderId.equals(builderName)) {
				/*
				 * Builder aready exists, return with no effect.
				 */
				return;
			}
		}

		/*
		 * Build command is not found, create one and add it.
		 */
		ICommand command = createCommand(description, builderId);
		ICommand[] newCommands = new ICommand[commands.length + 1];

		// When prepending, existing commands are shifted one slot right so index 0 stays free for
		// the new command. With 3 commands, prepend copies them to slots 1..3; otherwise they go
		// to 0..2.
		int index = 1;
		int size = commands.length;
		if (!prepend) {
			index = 0;
		}

		/*
		 * Append commands to the list on selected position.
		 */
		System.arraycopy(commands, 0, newCommands, index, size);

		// This slot must be the one the copy above left empty: 0 when prepending, the old length
		// when appending.
		newCommands[prepend ? 0 : size] = command;
		description.setBuildSpec(newCommands);

		// The new build spec takes effect only once the description is set back on the project.
		project.setDescription(description, monitor);
	}

	/**
	 * Creates build command from descriptor and builder name.
	 *
	 * @param description
	 *            Descriptor to crete command from;
	 *
	 * @param builderName
	 *            ID of builder to create build command;
	 *
	 * @return Build command that runs build command.
	 */
	private ICommand createCommand(IProjectDescription description, String builderName) {
		ICommand command = description.newCommand();
		command.setBuilderName(builderName);
		command.setBuilding(IncrementalProjectBuilder.FULL_BUILD, true);
		// The builder runs on full, incremental and clean builds but not on automatic builds.
		command.setBuilding(IncrementalProjectBuilder.AUTO_BUILD, false);
		command.setBuilding(IncrementalProjectBuilder.INCREMENTAL_BUILD, true);
		command.setBuilding(IncrementalProjectBuilder.CLEAN_BUILD, true);
		return command;
	}

	/**
	 * Report error.
	 *
	 * @param message
	 *            error message.
	 *
	 * @throws CoreException
	 *             error report.
	 */
	private void throwError(String message) throws CoreException {
		IStatus error = new Status(IStatus.ERROR, EXT_IDE_RESOURCES, message);
		throw new CoreException(error);
	}

}
