package com.ralvelor.s32ds.cle.vpt.acf.core;

import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.S32V2VariableInitializer;
import com.ralvelor.s32ds.cle.vpt.acf.ACFMakefileGenerator;
import com.ralvelor.s32ds.cle.vpt.acf.ACFProjectContext;
import com.ralvelor.s32ds.cle.vpt.acf.IACFProjectContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;

/**
 * The builder {@value AcfCore#ACF_BUILDER_ID}: writes the makefile of the project's ACF artifacts
 * into the ACF output folder and runs make there, which builds and runs the ACF resolver of each
 * graph source. The VSDK folder is the value of the VSDK variable, or a reference to it that make
 * resolves from the environment when the workspace does not define it.
 */
public class AcfBuilder extends IncrementalProjectBuilder
{
  private static final String MAKEFILE = "makefile"; //$NON-NLS-1$

  @Override
  protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException
  {
    IACFProjectContext context = ACFProjectContext.getACFProjectContext();
    IFolder output = getProject().getFolder(context.getACFOutputDirectoryName());
    create(getProject().getFolder(context.getACFObjetDirectoryName()), monitor);
    String vsdk = VariablesPlugin.getDefault().getStringVariableManager()
        .performStringSubstitution("${" + S32V2VariableInitializer.S32DS_VSDK_DIR_VARIABLE + "}", false); //$NON-NLS-1$ //$NON-NLS-2$
    byte[] content = ACFMakefileGenerator.populateMakefile(Collections.emptyMap(), context.getGraphsDirectoryName(),
        context.getACFDirectoryName(), vsdk, context.getACFSourceSignature()).toString().getBytes(StandardCharsets.UTF_8);
    IFile makefile = output.getFile(MAKEFILE);
    if (makefile.exists())
    {
      makefile.setContents(new ByteArrayInputStream(content), true, false, monitor);
    }
    else
    {
      makefile.create(new ByteArrayInputStream(content), true, monitor);
    }
    make(output, "all", monitor); //$NON-NLS-1$
    return null;
  }

  @Override
  protected void clean(IProgressMonitor monitor) throws CoreException
  {
    IFolder output = getProject().getFolder(ACFProjectContext.getACFProjectContext().getACFOutputDirectoryName());
    if (output.getFile(MAKEFILE).exists())
    {
      make(output, "clean", monitor); //$NON-NLS-1$
    }
  }

  /**
   * Runs make on the target in the folder and refreshes the project; a make that fails ends the
   * build with its output.
   */
  private void make(IFolder folder, String target, IProgressMonitor monitor) throws CoreException
  {
    try
    {
      Process process = new ProcessBuilder("make", target).directory(folder.getLocation().toFile()) //$NON-NLS-1$
          .redirectErrorStream(true).start();
      String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      int exit = process.waitFor();
      getProject().refreshLocal(IResource.DEPTH_INFINITE, monitor);
      if (exit != 0)
      {
        throw new CoreException(new Status(IStatus.ERROR, AcfCore.ACF_BUILDER_ID,
            "make " + target + " ended with exit code " + exit + ":\n" + log)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
    }
    catch (IOException e)
    {
      throw new CoreException(new Status(IStatus.ERROR, AcfCore.ACF_BUILDER_ID, "Cannot run make", e)); //$NON-NLS-1$
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  private static void create(IContainer container, IProgressMonitor monitor) throws CoreException
  {
    if (container instanceof IFolder && !container.exists())
    {
      create(container.getParent(), monitor);
      ((IFolder) container).create(true, true, monitor);
    }
  }
}
