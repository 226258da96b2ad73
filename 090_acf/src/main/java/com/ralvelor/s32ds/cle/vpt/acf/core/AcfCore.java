package com.ralvelor.s32ds.cle.vpt.acf.core;

import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * ACF core services: configuration of the projects that build ACF artifacts.
 */
public class AcfCore
{
  /** Id of the builder generating and building the ACF artifacts of a project */
  public static final String ACF_BUILDER_ID = "com.ralvelor.s32ds.cle.vpt.acf.core.acfBuilder";

  private AcfCore()
  {
  }

  /**
   * Adds the ACF builder at the end of the build specification of the project, unless the project
   * has it already.
   *
   * @param project the project to configure
   * @param monitor the progress monitor, may be null
   * @throws CoreException when the project description cannot be read or written
   */
  public static void addAcfBuilder(IProject project, IProgressMonitor monitor) throws CoreException
  {
    IProjectDescription description = project.getDescription();
    ICommand[] commands = description.getBuildSpec();
    for (ICommand command : commands)
    {
      if (ACF_BUILDER_ID.equals(command.getBuilderName()))
      {
        return;
      }
    }
    ICommand acfCommand = description.newCommand();
    acfCommand.setBuilderName(ACF_BUILDER_ID);
    ICommand[] newCommands = Arrays.copyOf(commands, commands.length + 1);
    newCommands[commands.length] = acfCommand;
    description.setBuildSpec(newCommands);
    project.setDescription(description, monitor);
  }
}
