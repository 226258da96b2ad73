/*
 * Records an error-only conflict tying a requirement owner to a peripheral connection whose routed
 * direction failed validation. The constructor stores one owner, one message and the connection,
 * and looks up the connection's enclosing IConfigurable once. getErrors returns the stored
 * messages and getWarnings is always empty. isFixed re-reads the routes configured on that parent
 * and re-validates the direction of any route still held by the first owner for the same
 * connection.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigurable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class InvalidDirectionConflict extends AbstractConflict {
    private @NonNull ArrayList<IReqOwner> owners = new ArrayList<>();
    private @NonNull ArrayList<String> errorMessages = new ArrayList<>();
    @NonNull
    private IPeripheralConnection routedPeripheralConnection;
    @Nullable
    IConfigurable configurable = null;

    public InvalidDirectionConflict(@NonNull IReqOwner owner, @NonNull String errorMessage,
            @NonNull IPeripheralConnection peripheralConnection) {
        owners.add(owner);
        errorMessages.add(errorMessage);
        routedPeripheralConnection = peripheralConnection;
        try {
            // If the lookup throws, the error is logged and configurable stays null, which later
            // makes isFixed answer false.
            configurable = Utils.getParent(routedPeripheralConnection, IConfigurable.class);
        } catch (ModelException e) {
            ServiceActivator.logError(e);
        }

    }

    @Override
    public String[] getErrors() {
        return errorMessages.toArray(new String[errorMessages.size()]);
    }

    @Override
    public String[] getWarnings() {
        return new String[] {};
    }

    @Override
    public Collection<IReqOwner> getOwners() throws PinsModelException {
        // The internal list is returned as is, so a caller that changes it changes this conflict's
        // owners.
        return owners;
    }

    /**
     * Returns false while a matching route still fails validation or when the parent is unknown,
     * and true otherwise, including when the parent's type exposes no route set.
     */
    public boolean isFixed() {
        // return true if the direction conflict is not produced anymore
        if (configurable != null) {
            Set<RouteConfig> routes = null;
            // Only these two parent types expose routes; for any other configurable, routes stays
            // null and the conflict is reported as fixed.
            if (configurable instanceof IPinConnection) {
                routes = ((IPinConnection) configurable).getConfigSet();
            } else if (configurable instanceof ISignalRouteType) {
                routes = ((ISignalRouteType) configurable).getConfigurator().getConfiguredRoutes();

            }

            if (routes != null) {
                // Only the first owner is checked; with an empty list owner is null, nothing
                // matches and the result is true.
                IReqOwner owner = CollectionsUtils.first(owners);
                for (RouteConfig routeConfigured : routes) {
                    if (owner != null && owner.equals(routeConfigured.getOwner())) {
                        // Identity comparison: the route must point at the very connection object
                        // this conflict was built with.
                        if (routeConfigured.getPeripheralConnection() == routedPeripheralConnection) {
                            try {
                                String validationMsg = ConfiguredRoute.validateDirectionForPeripheral(
                                        routeConfigured.getPeripheralConnection(), routeConfigured.getDirection());
                                if (validationMsg != null) {
                                    // an invalid mapping still exists; conflict was not fixed
                                    return false;
                                }
                            } catch (ModelException ex) {
                                // A route whose validation throws is logged and then treated as
                                // valid, so the loop moves on.
                                ServiceActivator.logError(ex);
                            }
                        }
                    }
                }
                return true; // conflict was fixed
            }
            return true; // configuration was deleted; conflict is fixed.
        }
        return false; // can't tell
    }

}
