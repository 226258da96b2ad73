/*
 * Adds the Acceleo command-line options to those of the EMF runner and builds the processor by
 * reflection from their parsed values. createProcessor looks up a constructor taking File, List,
 * Map and String, the same order as CltAcceleoProcessor's. It passes the output directory, the
 * subclass-supplied arguments, the -P property map and the optional properties file path.
 * createControlFlowListener supplies the listener whose beforeRun prepares the output directory.
 */
package com.ralvelor.s32ds.ext.emf.clt.acceleo;

import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowListener;
import com.ralvelor.s32ds.ext.emf.clt.CltEmfRunner;
import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class for all runners processing EMF models using Acceleo.
 */
public abstract class CltAcceleoRunner<T extends CltAcceleoProcessor> extends CltEmfRunner<T> {

    /** Output directory option. */
    private static final CliOption OUTPUT_DIR_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("path")
            .isRequired(true).withDescription("the output directory").create("outputdir");

    /** Properties file path option. */
    private static final CliOption PROPERTIES_FILE_PATH_OPTION = CLI.cliOptionBuilder()
            .hasArgs(1).withArgName("path").withDescription("the pat to properties file").create("propertiesfile");

    /** Property option. */
    private static final CliOption PROPERTY_OPTION = CLI.cliOptionBuilder().hasArgs(2).withValueSeparator('=')
            .withArgName("property=value").withDescription("use value for given property").create("P");

    public CltAcceleoRunner(final Class<T> processorClass) {
        super(processorClass);
    }

    protected String getName() {
        return "CltAcceleoRunner";
    }

    @Override
    protected Set<CliOption> getOptions() {
        // Adds to the superclass's set instead of replacing it, so the base options are kept.
        final Set<CliOption> options = super.getOptions();
        options.add(OUTPUT_DIR_OPTION);
        options.add(PROPERTIES_FILE_PATH_OPTION);
        options.add(PROPERTY_OPTION);
        return options;
    }

    @Override
    protected T createProcessor(final CliParsedOptions cliParsedOptions, final Class<T> processorClass)
            throws Exception {

        // A processor subclass must declare exactly this parameter signature, otherwise
        // getDeclaredConstructor throws NoSuchMethodException.
        final Constructor<T> declaredConstructor = processorClass.getDeclaredConstructor(File.class, List.class,
                Map.class, String.class);

        final File outputDir = Paths.get(cliParsedOptions.getOptionValue("outputdir")).toFile();
        final List<? extends Object> arguments = getProcessorArguments(cliParsedOptions);

        Map<String, String> properties;
        // With two arguments and the '=' separator, an option such as -P name=value becomes the
        // map entry name to value.
        properties = cliParsedOptions.getOptionMap("P");

        // If this is null, the processor adds no properties file.
        final String propertiesFile = cliParsedOptions.getOptionValue("propertiesfile");
        return declaredConstructor.newInstance(outputDir, arguments, properties, propertiesFile);
    }

    /**
     * Gets list of arguments passed to the created processor.
     * 
     * @param cliParsedOptions
     *            List of parsed options.
     * @return List of arguments passed to the created processor.
     */
    protected List<? extends Object> getProcessorArguments(final CliParsedOptions cliParsedOptions) {
        // Subclasses override this to supply generator arguments; by default the generator
        // receives null.
        return null;
    }

    protected CltEmfControlFlowListener<T> createControlFlowListener() {
        return new CltAcceleoControlFlowListener<>();
    }
}
