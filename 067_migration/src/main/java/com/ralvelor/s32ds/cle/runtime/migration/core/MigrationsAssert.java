/*
 * Static helpers for migration checks: two overloads turn a failing IStatus into a thrown
 * CoreException, one builds an error status naming an expected property, and two treat null and
 * empty strings or lists alike.
 */
package com.ralvelor.s32ds.cle.runtime.migration.core;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.Messages;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

/**
 * {@link MigrationsAssert} provides some useful methods to work with migration assertions.
 */
public class MigrationsAssert {

    private MigrationsAssert() {
    }

    public static void assertIsOk(IStatus status) throws CoreException {
        if (!status.isOK()) {
            throw new CoreException(status);
        }
    }

    /**
     * Only the first non-OK status is thrown and the rest of the stream is not inspected; an empty
     * stream passes without error.
     */
    public static void assertIsOk(Stream<IStatus> stream) throws CoreException {
        Optional<IStatus> fail = stream.filter(s -> !s.isOK()).findFirst();
        
        if (fail.isPresent()) {
            throw new CoreException(fail.get());
        }
    }

    public static IStatus propertyExpected(String propertyName) {
        return MigrationCoreActivator.getInstance()
            .createError(NLS.bind(Messages.MigrationsAssert_property_0_expected, propertyName));
    }

    /**
     * A string of only whitespace counts as empty, because it is trimmed before the check.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(List<?> l) {
        return l == null || l.isEmpty();
    }
}
