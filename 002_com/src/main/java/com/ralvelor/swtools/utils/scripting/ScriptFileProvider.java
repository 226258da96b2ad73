package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.api.IScriptFileProvider;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Provides script files, looking them up either by absolute path or in the configured script folders.
 *
 */
public class ScriptFileProvider implements IScriptFileProvider {

    /** The folders where to lookup for the script files*/
    @NonNull
    private final String @NonNull [] scriptFolders;

    /**
     * Constructor.
     * 
     * @param scriptFolders (IN) - the folders to lookup for script files.
     */
    public ScriptFileProvider(@NonNull String @NonNull ...scriptFolders) {
        // The array is stored as given, and getScriptFolders returns that same array.
        this.scriptFolders = scriptFolders;
    }

    /**
     * Finds the wanted file.
     * firstly, checks if the file is an absolute path.
     * if is a relative path, then checks the available folders using the {@code scriptFolders} list and combines this folder path with the file path.
     *
     * {@inheritDoc}
     */
    @Override
    public @Nullable File findScriptFile(@NonNull String file) {

        Path path = null;
        try {
            path = Paths.get(file);
        }
        catch(InvalidPathException e) {
            // A string that is not a valid path is treated the same as a file that was not found.
            return null;
        }

        if (path.isAbsolute()) {
            File jsFile = path.toFile();
            return jsFile.exists() ? jsFile : null;
        }
        else {
            // Folders are tried in array order and the first existing match wins. An empty array
            // always gives null.
            for (String scriptFolder : scriptFolders)
            {
                File jsFile = new File(scriptFolder + File.separator + file);
                // exists() is also true for a directory, so a matching folder name is returned
                // too.
                if (jsFile.exists()) {
                    return jsFile;
                }
            }
        }

        return null;
    }

    /**
     * Get the scriptFolders.
     * @return the scriptFolders.
     */
    public @NonNull String @NonNull [] getScriptFolders() {
        return scriptFolders;
    }

}
