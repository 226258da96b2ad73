package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.api.IScriptFileProvider;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Implementation of {@link IScriptFileProvider}.
 */
public class ScriptFileProvider implements IScriptFileProvider {

    /**
     * Folders are searched in array order, and the first folder that contains the file wins.
     */
    @NonNull
    private final String @NonNull [] scriptFolders;

    /**
     * Contruct {@link IScriptFileProvider} provider with given script folders.
     * 
     * @param scriptFolders script folders
     */
    public ScriptFileProvider(@NonNull final String @NonNull... scriptFolders) {
        this.scriptFolders = scriptFolders;
    }

    /**
     * Find script file from user input. User input can be either absolute path or path relative to one of the
     * {@link #scriptFolders}.
     *
     * @param file user input
     *
     * @return file object, or null if not found
     */
    @Override
    public @Nullable File findScriptFile(@NonNull final String file) {
        final Path path;
        try {
            // Input that cannot be parsed as a path gives null instead of an exception.
            path = Paths.get(file);
        } catch (InvalidPathException e) {
            return null;
        }
        if (path.isAbsolute()) {
            final File jsFile = path.toFile();
            return jsFile.exists() ? jsFile : null;
        } else {
            for (String scriptFolder : scriptFolders) {
                // The relative input is joined as text onto each folder. exists() also accepts a
                // directory of that name.
                final File jsFile = new File(scriptFolder + File.separator + file);
                if (jsFile.exists()) {
                    return jsFile;
                }
            }
            return null;
        }
    }
}
