/*
 * Runs a piece of work, logs whether it completed, was canceled or failed, and passes any thrown
 * error on unchanged. A LogEntry carries the operation name and a preformatted argument string
 * built by logEntry, with strings and objects as varargs helpers for its arrays. wrapCoreException
 * calls wrap, so logging happens once, then lets a CoreException escape as a declared checked
 * exception.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class MigrationLogger
{
    public static class LogEntry
    {
        public final String name;
        public final String args;

        public LogEntry(String name, String args)
        {
            this.name = name;
            this.args = args;
        }
    }

    public static interface Executable
    {
        void exec() throws Throwable;
    }

    public static void wrapCoreException(LogEntry logEntry, Executable executable) throws CoreException
    {
        try
        {
            wrap(logEntry, executable);
        }
        catch(Throwable e)
        {
            if(e instanceof CoreException)
            {
                throw (CoreException) e;
            }
            else
            {
                // Any other throwable, checked or not, is rethrown unchanged by the same generic
                // cast.
                MigrationLogger.<RuntimeException> throwsUnchecked(e);
            }
        }
    }

    public static void wrap(LogEntry logEntry, Executable executable)
    {
        try
        {
            executable.exec();
            MigrationUiActivator.getInstance().logInfo(NLS.bind(Messages.MigrationLogger_0_completed_successfully1, logEntry.name, logEntry.args));
        }
        catch(Throwable e)
        {
            if(e instanceof OperationCanceledException)
            {
                // Cancellation is logged at info level, not as an error.
                MigrationUiActivator.getInstance().logInfo(NLS.bind(Messages.MigrationLogger_0_canceled1, logEntry.name, logEntry.args));
            }
            else
            {
                MigrationUiActivator.getInstance().logError(NLS.bind(Messages.MigrationLogger_0_failed1, logEntry.name, logEntry.args), e);
            }

            // After logging, the original throwable is rethrown as is; the generic cast is erased,
            // so checked exceptions pass through without being declared.
            MigrationLogger.<RuntimeException> throwsUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwsUnchecked(Throwable toThrow) throws T
    {
        throw (T) toThrow;
    }

    public static LogEntry logEntry(String name, String[] argsNames, Object[] argsValues)
    {
        // Names and values pair by index; e.g. names {"project", "mode"} with values {p, m} give
        // two bound segments appended in order, while lengths 2 and 1 throw.
        if(argsNames.length != argsValues.length)
        {
            throw new IllegalStateException("Different number of names and values");
        }

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < argsNames.length; i++)
        {
            builder.append(NLS.bind(Messages.MigrationDescriptorsUtil_br_0_1, argsNames[i], argsValues[i]));
        }

        return new LogEntry(name, builder.toString());
    }

    public static String[] strings(String... strings)
    {
        return strings;
    }

    public static Object[] objects(Object... objects)
    {
        return objects;
    }
}
