/*
 * Resolves an object to a requested type, returning null for null input and the object itself when
 * it already is an instance.
 */
package com.ralvelor.swtools.common.utils.runtime;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;

public class AdapterHelper {
    
    public static <T> @Nullable T getAdapter(@Nullable Object adaptable, @NonNull Class<T> adapter) {
        if (adaptable == null) {
            return null;
        }
        if (adapter.isInstance(adaptable)) {
            //noinspection unchecked
            return (T) adaptable;
        }

        // Tries the platform adapter manager first; only when it yields null is an IAdaptable
        // object's own getAdapter asked, so a null result means both found nothing.
        T resolvedObject = Platform.getAdapterManager().getAdapter(adaptable, adapter);
        if (Objects.isNull(resolvedObject)) {
            if (adaptable instanceof IAdaptable) {
                resolvedObject = ((IAdaptable) adaptable).getAdapter(adapter);
            }
        }

        return resolvedObject;
    }
    
}
