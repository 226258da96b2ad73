package com.ralvelor.s32ds.ext.emf.clt;

import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.ext.orbit.clt.CltRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/** Command line tool (utility) for processing of an eObject.
 * 
 * <br><br>
 * <b> Description: </b><br> Command line tool (utility) for processing of an eObject which is implemented using EMF. 
 * E.g. code generation. <br>
 * The final processing that the utility performs is dependent on the specified {@link CltEmfProcessor}.
 * <br><br>
 * <b> Functionality: </b><br>
 * <ul>
 * <li>
 *  Loads a model via the specified EMF resource;
 * <li>
 *  Finds an EObject, which unambiguously identifies the model;
 * <li>
 *  Validates the eObject;
 * <li>
 *  Performs the final processing of the eObject.
 * </ul>
 * <br><br>
 * <b> Command line options: </b><br>
 * <ul>
 * <li>
 *  --model - the path of the model for processing (mandatory option);
 * <li>
 *  --processor - the class which is to perform processing (mandatory option);
 * <li> 
 *  --validate - validate before processing (default: false);
 * <li>
 *  --validationignore - ignore validation result (default: false);
 * <li>
 *  see the options of the base class.
 * </ul>
 * <br><br>
 * <b> Exit codes: </b><br>
 *  0 on success, 1 on failure
 * <br><br> 
 *
 * @param <T> {@link CltEmfProcessor} type. 
 */
public abstract class CltEmfRunner<T extends CltEmfProcessor>
        extends CltRunner
{
    /**
     * Each value-taking option takes exactly one argument, and run reads it back by the name
     * passed to create.
     */
    private static final CliOption MODEL_PATH_OPTION = CLI.cliOptionBuilder()
            .hasArgs(1)
            .withArgName("path")
            .isRequired(true)
            .withDescription("the model for processing")
            .create("model"); //$NON-NLS-1$

    private static final CliOption PROCESSOR_CLASS_NAME_OPTION = CLI.cliOptionBuilder()
            .hasArgs(1)
            .withArgName("classname")
            .isRequired(true)
            .withDescription("the class which is to perform processing")
            .create("processor"); //$NON-NLS-1$

    /**
     * Flag options without an argument; run checks only whether they are present.
     */
    private static final CliOption VALIDATE_OPTION = CLI.cliOptionBuilder()
            .withDescription("validate before generation")
            .create("validate"); //$NON-NLS-1$

    private static final CliOption IGNORE_VALIDATION_RESULT_OPTION = CLI.cliOptionBuilder()
            .withDescription("ignore validation result")
            .create("validationignore"); //$NON-NLS-1$

    /**
     * Created lazily by getControlFlowListener, so a subclass override of
     * createControlFlowListener takes effect even though the constructor never calls it.
     */
    private CltEmfControlFlowListener<T> controlFlowListener;

    /**
     * Upper bound for the class named by --processor; the loaded class must be assignable to it.
     */
    private final Class<T> processorClass;


    /**
     * @param processorClass of the processor (generator) which is to be used 
     */
    public CltEmfRunner(
            Class<T> processorClass)
    {
        this.processorClass = processorClass;
    }

 // **********************************************************************************************************************
    public int run(
            CliParsedOptions cliParsedOptions)
    {
        try
        {
            // The hooks fire in a fixed order. Any of them may throw CltEmfControlFlowException,
            // which skips all later steps and gives exit code 1 from the outer catch.
            getControlFlowListener().beforeRun(cliParsedOptions);


            // check model --------------------------------------------------------------------------------------
            Path modelPath = Paths.get(cliParsedOptions.getOptionValue("model")); //$NON-NLS-1$
            // Both checks run before beforeLoadResource, so the listener only ever sees a path to
            // an existing regular file.
            if (!Files.exists(modelPath))
            {
                logger.error("The model path does not exist: " + modelPath); //$NON-NLS-1$
                return 1;
            }
            if (!Files.isRegularFile(modelPath))
            {
                logger.error("The model path is not a file: " + modelPath); //$NON-NLS-1$
                return 1;
            }

            getControlFlowListener().beforeLoadResource(cliParsedOptions, modelPath);

            Resource resource = load(URI.createFileURI(modelPath.toString()), createPackageRegistry(), createUriConverter());

            // This is called before resource errors are checked, so the listener may receive a
            // resource that failed to load.
            getControlFlowListener().afterLoadResource(cliParsedOptions, resource);


            // Any error recorded on the resource aborts the run, even if some content was loaded.
            // Every message is logged before returning.
            EList<Resource.Diagnostic> errors = resource.getErrors();
            if (errors.size() > 0)
            {
                logger.error("Error of resource loading."); //$NON-NLS-1$
                for (Resource.Diagnostic diagnostic : errors)
                {
                    logger.error(diagnostic.getMessage());
                }
                return 1;
            }

            // With the default getEObject, an empty resource yields null here.
            EObject eObject = getEObject(cliParsedOptions, resource);
            if (eObject == null)
            {
                logger.error("Cannot find EObject for processing."); //$NON-NLS-1$
                return 1;
            }


            // validation --------------------------------------------------------------------------------------
            if (cliParsedOptions.hasOption("validate")) //$NON-NLS-1$
            {
                // The validator is created only when --validate is given. Without it,
                // --validationignore has no effect.
                CltEmfValidator validator = createValidator(cliParsedOptions);
                
                getControlFlowListener().beforeValidation(cliParsedOptions, eObject);

                Diagnostic diagnostic = validator.validate(eObject);

                // The listener sees the diagnostic before it is logged and before its severity
                // decides the outcome.
                getControlFlowListener().afterValidation(cliParsedOptions, eObject, diagnostic);
                
                validator.logDagnostic(diagnostic);

                // Any severity other than OK, including WARNING or INFO, fails the run unless
                // --validationignore is given.
                if (diagnostic.getSeverity() != Diagnostic.OK)
                {
                    if (!cliParsedOptions.hasOption("validationignore")) //$NON-NLS-1$
                    {
                        logger.error("The model validation failed."); //$NON-NLS-1$
                        return 1;
                    }
                }
            }


            // create and call processor --------------------------------------------------------------------------------------
            String className = cliParsedOptions.getOptionValue("processor"); //$NON-NLS-1$
            // The processor class must be visible to the class loader of this runner's concrete
            // class.
            ClassLoader classLoader = this.getClass().getClassLoader();
            Class<?> realProcessorClass;
            try
            {
                realProcessorClass = classLoader.loadClass(className);
            }
            catch (ClassNotFoundException e)
            {
                logger.error("Cannot load the processor class. Caused by:" + e.getMessage(), e); //$NON-NLS-1$
                return 1;
            }
            
            // Checked against processorClass (T), not just CltEmfProcessor. This check is what
            // makes the unchecked cast below hold.
            if (!processorClass.isAssignableFrom(realProcessorClass))
            {
                logger.error(
                        "The class " + className + " is not instance of " + CltEmfProcessor.class.getName()); //$NON-NLS-1$ //$NON-NLS-2$
                return 1;
            }

            T emfProcesssor;
            try
            {
                emfProcesssor = createProcessor(cliParsedOptions, (Class<T>) realProcessorClass);
            }
            catch (Exception e)
            {
                logger.error("Cannot create instance of class " + className + " caused by:" + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
                return 1;
            }
            
            // beforeProcess gets the constructed processor before process runs, so a listener can
            // still configure or reject it.
            getControlFlowListener().beforeProcess(cliParsedOptions, eObject, emfProcesssor);
            
            try
            {
                // An exception from process is logged and mapped to exit code 1. afterProcess and
                // afterRun are then skipped.
                emfProcesssor.process(eObject);
            }
            catch (Exception e)
            {
                logger.error("Processing failed. Caused by:" + e.getMessage(), e); //$NON-NLS-1$
                return 1;
            }
            
            getControlFlowListener().afterProcess(cliParsedOptions, eObject, emfProcesssor);
            
            getControlFlowListener().afterRun(cliParsedOptions);
        }
        catch (CltEmfControlFlowException e)
        {
            // Only the message is logged here, without a stack trace.
            logger.error(e.getMessage());
            return 1;
        }
        
        return 0;
    }

 // **********************************************************************************************************************
    /** Creates a new instance of the {@link CltEmfControlFlowListener}.
     * <br>
     * By default creates the instance of the {@link CltEmfControlFlowAdapter}.
     * @return the new instance
     */
    protected CltEmfControlFlowListener<T> createControlFlowListener()
    {
        return new CltEmfControlFlowAdapter<T>();
    }


    /** Creates the instance of the URI converter
     * @return the instance of the {@link URIConverter} or null when a default URI converter has to be used. 
     */
    protected URIConverter createUriConverter()
    {
        // Returning null keeps the default converter of the ResourceSetImpl created in load.
        return null;
    }


    /** Creates the validator of the EObject for processing.
     * @param cliParsedOptions
     * @return the new validator
     */
    protected CltEmfValidator createValidator(CliParsedOptions cliParsedOptions)
    {
        return new CltEmfValidator();
    }


    /** Creates a new instance of the processor (generator)
     * @param cliParsedOptions
     * @param processorClass of the processor (generator) which is to be used
     * @return the new instance
     * @throws Exception like {@link IllegalAccessException}, etc.
     */
    protected T createProcessor(
            CliParsedOptions cliParsedOptions,
            Class<T> processorClass) throws Exception
    {
        // Requires an accessible no-argument constructor. Any exception from it is logged by run
        // and gives exit code 1.
        return processorClass.newInstance();
    }


    /** Creates the EMF package registry for the loading process
     * @return the EMF EPackage registry
     */
    protected abstract Map<String, Object> createPackageRegistry();


    /** Loads the EMF model from a file
     * @param uri
     * @param packageRegistry
     * @param uriConverter
     * @return a new instance of the {@link Resource}
     */
    protected Resource load(
            URI uri,
            Map<String, Object> packageRegistry,
            URIConverter uriConverter)
    {
        ResourceSet resSet = new ResourceSetImpl();
        // This changes the global factory registry on every call. Any later load in the same JVM
        // maps otherwise unregistered extensions to XMI.
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
        // Packages go into this set's own registry, so their namespace URIs resolve without
        // touching the global package registry.
        resSet.getPackageRegistry().putAll(packageRegistry);
        resSet.getLoadOptions().put("ENCODING", StandardCharsets.UTF_8.name()); //$NON-NLS-1$
        
        if (uriConverter != null)
        {
            resSet.setURIConverter(uriConverter);
        }
        
        // A new ResourceSet is created for each call, and the true flag loads the resource
        // immediately.
        return resSet.getResource(uri, true);
    }


    /** Returns the instance of the {@link EObject} which has to be processed.
     * @param cliParsedOptions
     * @param resource the instance of the {@link Resource} from which to take the object for processing
     * @return the instance of the {@link EObject}
     */
    protected EObject getEObject(
            CliParsedOptions cliParsedOptions, 
            Resource resource)
    {
        // The fragment "/" denotes the first root object. If the resource has no contents, this
        // returns null, which run reports as an error.
        return resource.getEObject("/"); //$NON-NLS-1$
    }


    // **********************************************************************************************************************
    protected String getName()
    {
        return "clt"; //$NON-NLS-1$
    }


    // **********************************************************************************************************************
    // @see com.ralvelor.s32ds.ext.orbit.clt.CltRunner
    @Override
    protected Set<CliOption> getOptions()
    {
        // The base options come first, and the set returned by super must be modifiable.
        Set<CliOption> options = super.getOptions();
        options.add(MODEL_PATH_OPTION);
        options.add(PROCESSOR_CLASS_NAME_OPTION);
        options.add(VALIDATE_OPTION);
        options.add(IGNORE_VALIDATION_RESULT_OPTION);
        return options;
    }


    // **********************************************************************************************************************
    /** Returns the control flow listener, creating it on first use.
     * @return the control flow listener
     */
    protected CltEmfControlFlowListener<T> getControlFlowListener()
    {
        // Not synchronized. The first call creates the listener, and every hook in run then uses
        // the same instance.
        if (controlFlowListener == null)
        {
            controlFlowListener = createControlFlowListener();
        }
        return controlFlowListener;
    }

}
