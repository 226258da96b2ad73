/*
 * Makes sure the path given by the "outputdir" option is a usable directory before the run. A
 * missing directory is created together with any missing parents. A CltEmfControlFlowException
 * aborts the run if creation fails or the path exists but is not a directory.
 */
package com.ralvelor.s32ds.ext.emf.clt.acceleo;

import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowAdapter;
import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowException;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CltAcceleoControlFlowListener<T extends CltAcceleoProcessor> extends CltEmfControlFlowAdapter<T> {

    public void beforeRun(final CliParsedOptions cliParsedOptions) throws CltEmfControlFlowException {

        // Create output directory if it does not exist yet.
        final Path outputDir = Paths.get(cliParsedOptions.getOptionValue("outputdir"));
        if (!Files.exists(outputDir)) {
            try {
                Files.createDirectories(outputDir);
            } catch (final IOException e) {
                throw new CltEmfControlFlowException("Cannot create output directory.", e);
            }
        } else if (!Files.isDirectory(outputDir)) {
            // An existing plain file at this path is rejected here rather than used or
            // overwritten.
            throw new CltEmfControlFlowException("The output path is not a directory: " + outputDir);
        }
    }
}
