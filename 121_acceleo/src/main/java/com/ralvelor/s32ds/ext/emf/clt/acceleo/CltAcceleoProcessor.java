package com.ralvelor.s32ds.ext.emf.clt.acceleo;

import com.ralvelor.s32ds.ext.emf.acceleo.AbstractGenerator;
import com.ralvelor.s32ds.ext.emf.clt.CltEmfProcessor;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.ecore.EObject;

public abstract class CltAcceleoProcessor extends AbstractGenerator implements CltEmfProcessor {

    /** Arguments to pass to the generator. */
    private List<? extends Object> arguments;

    /** The output directory for the output files. */
    private File outputDir;

    /**
     * @param outputDir
     *            The output directory for the output files.
     * @param arguments
     *            Arguments to pass to the generator.
     * @param properties
     *            Properties to use, given as key-value pairs.
     * @param propertiesFile
     *            Path to a properties file to add, or null.
     */
    public CltAcceleoProcessor(final File outputDir, final List<? extends Object> arguments,
            final Map<String, String> properties, final String propertiesFile) {
        // Command-line properties go to the base generator first; a properties file, if given, is
        // added after them.
        super(properties);
        this.outputDir = outputDir;
        this.arguments = arguments;
        // The properties file is optional; null skips it.
        if (propertiesFile != null) {
            addPropertiesFile(propertiesFile);
        }
    }

    /**
     * The generator is initialized on every call, so one processor can be given several models in
     * turn.
     */
    public void process(final EObject eObject) throws Exception {

        // Must run before doGenerate, which works on the model, output directory and arguments set
        // here.
        initialize(eObject, outputDir, arguments);

        doGenerate(new BasicMonitor());
    }

}
