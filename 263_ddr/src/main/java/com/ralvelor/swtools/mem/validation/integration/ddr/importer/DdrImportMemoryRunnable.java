/*
 * Runs a compiled DDR import script on a background thread and blocks the calling progress
 * operation until it finishes. The worker thread sets a shared volatile flag after generation, and
 * waitImportFinished polls that flag. Cancelling the monitor or reaching the poll limit raises
 * InterruptedException. With no compiled script, the run does nothing.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.mem.validation.integration.ddr.Messages;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.lang.reflect.InvocationTargetException;

import javax.script.CompiledScript;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class DdrImportMemoryRunnable implements IRunnableWithProgress {

    IProfileProvider profileProvider;
    @Nullable
    CompiledScript compiled;
    ScriptFileProvider resourceFileProvider;
    /**
     * The flag is volatile because it is written by the worker thread and read by the polling
     * thread.
     */
    volatile boolean importFinished;

    /**
     * Counts poll iterations, not milliseconds; each poll sleeps 900 ms.
     */
    public static final long IMPORT_TIMEOUT = 500000;

    public DdrImportMemoryRunnable(IProfileProvider profileProvider, @Nullable CompiledScript compiled,
            ScriptFileProvider resourceFileProvider) {
        this.profileProvider = profileProvider;
        this.compiled = compiled;
        this.resourceFileProvider = resourceFileProvider;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        SubMonitor subMonitor = SubMonitor.convert(monitor);

        subMonitor.beginTask(Messages.ImportDDRConfigDialog_2, 100);

        // When no script is compiled, the method returns without starting a thread or calling
        // done() on either monitor.
        if (compiled != null) {
            final CompiledScript compiledScript = compiled;
            final DDRController controller = DDRController.getInstance();
            importFinished = false;

            // If generate throws, the flag stays false, and the wait ends only by cancel or
            // timeout.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new CodeGenerator(profileProvider, resourceFileProvider,
                            controller.getSharedConfiguration().getPreferences()).generate(compiledScript);
                    importFinished = true;
                }
            }).start();

            // wait end of import
            final boolean importFinished = waitImportFinished(subMonitor);

            // This local shadows the field and holds the wait's outcome.
            if (!importFinished) {
                throw new InterruptedException(Messages.ImportDDRTargetFailedTimeout);
            }

            subMonitor.done();
            monitor.done();

        }
    }

    /**
     * Trace: total starts at 0 and grows by 1 per pass, so the loop ends when total reaches
     * 500001, after 500001 sleeps of 900 ms (about 450000 seconds). The flag is not rechecked
     * after the final sleep.
     */
    public boolean waitImportFinished(IProgressMonitor monitor) throws InterruptedException {
        long total = 0;
        int step = 1;
        do {
            if (importFinished) {
                return true;
            }
            if (monitor.isCanceled()) {
                throw new InterruptedException();
            }
            total += step;
            Thread.sleep(900);
            // used to enable cancel button
            monitor.worked(step);
        } while (IMPORT_TIMEOUT >= total);
        return false;
    }

}
