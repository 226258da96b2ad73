package com.ralvelor.swtools.common.utils.resources;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * ImportExistingProjects is a utility class that imports existing projects into current workspace.
 */
public class ImportExistingProjects {

    /**
     * Imports all the projects located in the given folder (not the given folder itself).
     * 
     * @param importedDir folder containing the project folders
     * @param monitor progress monitor
     */
    public void importAllProjects(final File importedDir, final IProgressMonitor monitor) {
        
        FileFilter innerAcceptFilter = new FileFilter() {

            @Override
            public boolean accept(File file) {
                // Accepts only directories that are not hidden and whose name does not start with
                // a dot; plain files are skipped.
                if (file.isDirectory() && !file.isHidden() && !file.getName().startsWith(".")) {
                    return true;
                } else {
                    return false;
                }

            }
        };
        final File[] dirContent = importedDir.listFiles(innerAcceptFilter);
        // listFiles returns null when importedDir is not a directory or cannot be read; nothing is
        // imported then, and beginTask is never called.
        if (dirContent != null) {
            monitor.beginTask("Importing projects", dirContent.length);
            for (File f : dirContent) {
                monitor.subTask(f.getName());
                // The result is ignored, so one failed project does not stop the others.
                ImportExistingProjects.importProject(f);
                monitor.worked(1);
            }
        }
    }
    
    /**
     * Imports a project.
     * 
     * @param projectDir folder of the project
     * @return true if the project was imported or is already in the workspace, false otherwise.
     */
    public static boolean importProject(final File projectDir) {
        try {
            
            final IWorkspace workspace = ResourcesPlugin.getWorkspace();

            // check if the project is already in the workspace
            final IProject projectAlreadyInWorkspace = workspace.getRoot().getProject(projectDir.getName());
            // The check uses the folder name, not the name in the description file. An existing
            // project counts as success and is not reloaded.
            if(projectAlreadyInWorkspace.exists()) {
                return true;
            }

            // The file containing the project description
            IPath path = new Path(projectDir.getPath() + File.separator + IProjectDescription.DESCRIPTION_FILE_NAME);

            // Get a project descriptor
            IProjectDescription description = workspace.loadProjectDescription(path);
            // Create the project in the workspace
            final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(description.getName());
            // The project is created under the name from the description file, which may differ
            // from the folder name.
            project.create(description, null);
            // open the project
            project.open(null);
            
            return true;
        }
        catch (final CoreException e) {
            // Any CoreException, for example a missing description file, makes the method return
            // false.
            e.printStackTrace();
            return false;
        }
    }
}
