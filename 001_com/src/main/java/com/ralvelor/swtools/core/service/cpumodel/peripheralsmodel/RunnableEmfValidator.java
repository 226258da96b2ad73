package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;

/**
 * This class is a runnable used for validating an EMF model.<br>
 * It stores all the necessary information needed for the validation and when running is executed, it will
 * validate the EMF model and will print the diagnostic tree to the output or to a string list.
 */
public class RunnableEmfValidator implements Runnable {
    /**
     * File to be validated
     */
    private String fileName = null;
    /**
     * Model validated against the file {@link #fileName}
     */
    private EObject modelFromXml = null;
    /**
     * Context used for {@link Diagnostician#validate(EObject, Map)}
     */
    private Map<Object, Object> context = null;
    /**
     * String list where to print the diagnostic tree<br>
     * If null, the console will be used for printing
     */
    private @Nullable TStringList problems;
    
    /**
     * Creates a validator for the given EMF model
     * 
     * @param validatedModel - <code>Nullable;<code><br>
     *            Model to be validated;
     * @param validatedFileName - <code>Nullable;<code><br>
     *            Name of the file considered to contain the model;<br>
     *            If the model didn't come from a file this parameter can be null.
     * @param problems - <code>Nullable;<code><br>
     *            String list where the diagnostic should be printed;<br>
     */
    public RunnableEmfValidator(EObject validatedModel, String validatedFileName, @Nullable TStringList problems) {
        fileName = validatedFileName;
        modelFromXml = validatedModel;
        this.problems = problems;
    }
    
    /**
     * Creates a validator for the given EMF model
     * 
     * @param validatedModel - <code>Nullable;<code><br>
     *            Model to be validated;
     * @param validatedFileName - <code>Nullable;<code><br>
     *            Name of the file considered to contain the model;<br>
     *            If the model didn't come from a file this parameter can be null.
     * @param problems - <code>Nullable;<code><br>
     *            String list where the diagnostic should be printed;<br>
     * @param context - <code>Nullable;<code><br>
     *            The {@link Diagnostician#validate(EObject, Map) validation context}.
     */
    public RunnableEmfValidator(EObject validatedModel, String validatedFileName, @Nullable TStringList problems,
            Map<Object,Object> context) {
        fileName = validatedFileName;
        modelFromXml = validatedModel;
        this.problems = problems;
        this.context = context;
    }
    
    /**
     * Prints the EMF model diagnostic to given problems list or to console.<br>
     * If no problem exists, nothing will be printed.
     * 
     * @param diagnostic - <code>NonNull;<code><br>
     *            Diagnostic data of the EMF model validation;
     * @param depth - <code>int;<code><br>
     *            Depth of printing... used to keep the tabulation of the text;
     * @param fileName - <code>Nullable;<code><br>
     *            File validated file name;<br>
     *            Null if model didn't come from a file;
     * @param problems - <code>Nullable;<code><br>
     *            TStringList where the diagnostic will be recorded;<br>
     *            If null, diagnostic will be printed into the console.
     */
    private static void printDiagnostic(Diagnostic diagnostic, int depth, String fileName,
            @Nullable TStringList problems) {
        String message = null;
        boolean error = false;
        // CANCEL has no case of its own. It reaches default, which trips the
        // assertion only when assertions are enabled, and then falls through to be printed as INFO.
        switch (diagnostic.getSeverity()) {
        // Returning here also skips the children, so nothing below an OK node is ever printed.
        case Diagnostic.OK:
            // ! This is an empty outcome... no need to printout anything !
            return;
        case Diagnostic.WARNING:
            message = "WARNING: " + diagnostic.getMessage();
            break;
        default:
            assert (false);
            // other severities are reported as information
        case Diagnostic.INFO:
            message = "INFO: " + diagnostic.getMessage();
            break;
        case Diagnostic.ERROR:
            message = "ERROR: " + diagnostic.getMessage();
            error = true;
            break;
        }
        
        /* Print file name only once - when fileName is available */
        if (fileName != null && !fileName.equals("")) {
            // replace inserts the name literally, so a '%' in the file name is not treated as a
            // format directive. Recursive calls pass null, so only the root line carries the name.
            message += " - File %s doesn't match the XSD schema.".replace("%s", fileName);
        }
        
        // Each pass prepends one prefix, so the arrow ends up leftmost. For depth 2, pass 0 adds "
        // " and pass 1 adds "-> ", giving "->    ERROR: ...". Depth 0 adds nothing.
        for (int i = 0; i < depth; i++) {
            message = (i == depth - 1 ? "-> " : "   ") + message;
        }
        
        // A null list means console output, with errors sent to the error log and every other
        // severity to the normal log.
        if (problems == null) {
            if (error) {
                Utils_Console.logConsoleError_Internal(message);
            } else {
                Utils_Console.logConsole_Internal(message);
            }
        } else {
            problems.add(message);
        }
        
        // Children are printed after their parent, depth first, one level deeper each.
        for (Iterator<Diagnostic> i = diagnostic.getChildren().iterator(); i.hasNext();) {
            printDiagnostic(i.next(), depth + 1, null, problems);
        }
    }
    
    @Override
    public void run() {
        Diagnostician validator = Diagnostician.INSTANCE;
        Diagnostic diagnostic = null;
        
        // A null context uses the context-free overload.
        if (context != null) {
            diagnostic = validator.validate(modelFromXml, context);
        } else {
            diagnostic = validator.validate(modelFromXml);
        }
        
        // Printing of the diagnostics is serialized across all validators
        synchronized (RunnableEmfValidator.class) {
            // Validation runs outside the lock, so validators still work in parallel. Only
            // printing is serialized, which keeps one model's tree contiguous in a shared console
            // or list.
            printDiagnostic(diagnostic, 0, fileName, problems);
        }
    }
    
    /* ***************************************************
     * 
     *          schedule validation (more than one) 
     *          
     * ***************************************************
     */
    
    @NonNull
    private final static Object executorLock = new Object();
    /**
     * volatile lets the unlocked null check in scheduleValidation see a pool that is fully
     * configured before it was published.
     */
    private static volatile ThreadPoolExecutor executor = null;
    
    /**
     * Runs the validator on a shared, lazily created low-priority pool. Returns false, without
     * running it, when the pool is saturated.
     */
    public static boolean scheduleValidation(Runnable validator) {
        if (executor == null) {
            synchronized (executorLock) {
                if (executor == null) {
                    int cores = Runtime.getRuntime().availableProcessors();
                    if (cores > 1) {
                        // On a single-core machine the maximum stays 1.
                        cores--; // leave one core free
                    }
                    
                    // One core thread plus a queue of 4. Extra threads up to the maximum start
                    // only once the queue is full, and AbortPolicy rejects beyond that. With 8
                    // cores: 7 running plus 4 queued, so the 12th concurrent submission is
                    // rejected.
                    ThreadPoolExecutor executorLocal = new ThreadPoolExecutor(1, cores, 500L, TimeUnit.MILLISECONDS,
                            new ArrayBlockingQueue<Runnable>(4), new ThreadPoolExecutor.AbortPolicy());
                    // Lets even the core thread die after 500 ms idle, so an unused pool holds no
                    // threads.
                    executorLocal.allowCoreThreadTimeOut(true);
                    executorLocal.setThreadFactory(new ThreadFactoryMinPriority(executorLocal.getThreadFactory()));
                    // Assigned only after setup, so other threads never use a half-configured
                    // pool.
                    executor = executorLocal;
                } /* else other thread finished first */
            }
        }
        try {
            executor.execute(validator);
            return true;
        } catch (RejectedExecutionException e) {
            // Validator was rejected -> do nothing.
            return false;
        }
    }
}
