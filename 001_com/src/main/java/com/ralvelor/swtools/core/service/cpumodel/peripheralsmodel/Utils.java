package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.ServiceActivator;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;

/**
 * Utility class containing commonly used methods from all the plugins.
 */
public class Utils {
    
    /**
     * Get the nearest container (or the object itself) of the given type for the given {@link EObject}
     * 
     * @param obj - the object whose containers are searched
     * @param parent - the requested type
     * @return the object itself or its nearest container of the requested type, or <code>null</code> if the
     *         uppermost container is reached without a match
     * @throws ModelException - when the uppermost container (eContainer() == null) is not reached within 500 steps.
     */
    public static <T> @Nullable T getParent(EObject obj, Class<T> parent) throws ModelException {
        // The object itself is tested first. isAssignableFrom on the runtime class lets interface
        // types match.
        if (parent.isAssignableFrom(obj.getClass())) {
            return parent.cast(obj);
        }
        
        EObject grandParent = obj.eContainer();
        // The step limit stops an endless walk if containment forms a cycle. The body checks 500
        // containers. A chain of exactly 500 non-matching containers also ends in the exception
        // rather than null, because the 501st container is never tested for null.
        int tryCount = 500;
        do {
            if (grandParent == null) {
                return null;
            }
            
            if (parent.isAssignableFrom(grandParent.getClass())) {
                return parent.cast(grandParent);
            }
            grandParent = grandParent.eContainer();
            
        } while (--tryCount > 0);
        
        // If this exception is thrown, grandparent is maybe not found even if it exists in the model.
        // This exception could be thrown even if the model is good, if the model is
        // cyclic in its container references, and grandParent is too far up in the cycle.
        // So, check for containment cycles where they are not expected!
        throw new ModelException("Container of type " + parent.toString() + " for " + obj.toString()
                + " couldn't be obtained. Cyclic containment is suspected in the model.");
    }
    
    /**
     * Verifies if the provided configurable has any configuration routes with user specified owner
     * (i.e. owner!=auto/internal).
     * 
     * @param configurable
     * @return true - if configurable has at least one route with user defined owner<br>
     *         false - if there are no routes with user defined owners (routes can still exist which have auto as owner)
     */
    public static boolean hasUserRequirements(IConfigurable configurable) {
        // A route counts as user-defined only when its owner is non-null and not the very
        // AUTO_OWNER instance; the comparison is by identity.
        Collection<? extends @NonNull IConfig> routes = configurable.getConfigurations();
        for (IConfig route : routes) {
            Object owner = route.getOwner();
            if (owner != null && owner != IConfig.AUTO_OWNER) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get the {@link IGlobalContextProvider} of the given element.
     * 
     * @param emfObject - the element whose containers are searched
     * @return the nearest {@link IGlobalContextProvider} of the element
     */
    public static @NonNull IGlobalContextProvider getGlobalContextProvider(@NonNull EObject emfObject) {
        IGlobalContextProvider contextProvider = null;
        try {
            // The search includes emfObject itself, so a provider that is the root returns
            // immediately.
            contextProvider = getParent(emfObject, IGlobalContextProvider.class);
        } catch (ModelException ex) {
            // Root element not reached; a missing provider is reported by the assertion below.
            ServiceActivator.logAppend(IStatus.ERROR, String.format("Can't reach the root element from %s!", emfObject
                    .toString()), ex);
        }
        assert contextProvider != null : "The root element reached and no context provider found!"; // Non null
        return contextProvider;
    }
}
