/*
 * Reads where a workspace project lives on disk from the workspace metadata. It builds the path to
 * the project's .location file, reads the first UTF string through SafeChunkyInputStream, and
 * turns a "URI//"-prefixed value into a file-system path. A missing file or an empty value is
 * reported as an IOException.
 */
package com.ralvelor.s32ds.ext.rcp.internal.variables;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.core.internal.localstore.SafeChunkyInputStream;
import org.eclipse.osgi.util.NLS;

/**
 * Utility class to read the location of a workspace project from the workspace
 * metadata.
 */
public class WorkspaceProjectLocations {

    private static String PROJECTS = ".metadata/.plugins/org.eclipse.core.resources/.projects" ; //$NON-NLS-1$
    private static String LOCATION = ".location" ; //$NON-NLS-1$
    private static String URI_PREFIX = "URI//"; //$NON-NLS-1$

    public static String getProjectPath(String wsPath, String projectName) throws IOException {
        if (wsPath == null) {
            throw new IllegalArgumentException("Argument wsPath is null.");
        }
        if (projectName == null) {
            throw new IllegalArgumentException("Argument projectName is null.");
        }
        // For example, wsPath "/ws" and project "libs" give
        // /ws/.metadata/.plugins/org.eclipse.core.resources/.projects/libs/.location.
        Path projectLocation = Paths.get(wsPath).resolve(PROJECTS).resolve(projectName).resolve(LOCATION);
        if (Files.exists(projectLocation)) {

            // Only the first UTF string is read and the rest of the file is ignored;
            // try-with-resources closes both streams.
            try (SafeChunkyInputStream input = new SafeChunkyInputStream(projectLocation.toFile(), 500); DataInputStream dataIn = new DataInputStream(input);) {
                String location;
                location = dataIn.readUTF();
                // An empty string means no location was stored, and the error message names the
                // project.
                if (location.length() <= 0)
                    throw new IOException(NLS.bind(VariableMessages.WorkspaceProjectLocations_error_of_reading_the_project_0_location, projectName));
                if (location.startsWith(URI_PREFIX)) {
                    // For example, "URI//file:/home/u/libs" loses its five-character prefix and
                    // becomes the File path /home/u/libs; new File(URI) throws
                    // IllegalArgumentException for a non-file or non-absolute URI.
                    URI uri = URI.create(location.substring(URI_PREFIX.length()));
                    location = new File(uri).toString();
                }
                return location;
            }
        } else {
            // The message carries the full metadata path that was tried.
            throw new FileNotFoundException(projectLocation.toString());
        }
    }
}
