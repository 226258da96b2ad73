/*
 * Holds a set of owners, error and warning strings, and optionally peripheral connections, and
 * derives a per-owner error code from them. The fixed flag is only changed through setFixed, and
 * isStillValid reports its negation. The connections are only consulted to refine the error code
 * by the owner's routing requirement direction.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;

import java.util.ArrayList;
import java.util.Collection;

public class GenericConflict extends AbstractConflict {
    /**
     * Duplicates are allowed; addOwner and addOwners append without checking, unlike
     * addPeripheralConnection.
     */
    @NonNull
    protected ArrayList<IReqOwner> owners = new ArrayList<>();
    protected String[] errors;
    protected String[] warnings;
    private boolean isFixed;
    @NonNull
    private ArrayList<IPeripheralConnection> periphs = new ArrayList<>();

    /**
     * The connection is added directly, without the duplicate check done by
     * addPeripheralConnection.
     */
    public GenericConflict(IPeripheralConnection periph, Collection<IReqOwner> owners, String[] errors, String[] warnings) {
        this(owners, errors, warnings);
        this.periphs.add(periph);
    }

    public GenericConflict(Collection<IReqOwner> owners, String[] errors, String[] warnings) {
        this.owners.addAll(owners);
        this.errors = errors;
        this.warnings = warnings;
    }

    public GenericConflict(Collection<IReqOwner> owners, String[] errors) {
        this(owners, errors, new String[0]);
    }

    @Override
    public String[] getErrors() {
        return errors;
    }

    @Override
    public String[] getWarnings() {
        return warnings;
    }

    @Override
    public Collection<IReqOwner> getOwners() throws ModelException {
        return owners;
    }

    public void addOwners(Collection<IReqOwner> newOwners) {
        this.owners.addAll(newOwners);
    }

    /**
     * Uses contains, so a connection equal to one already held is not added again.
     */
    public void addPeripheralConnection(IPeripheralConnection periph) {
        if (this.periphs.contains(periph) == false) {
            this.periphs.add(periph);
        }
    }

    public void addOwner(IReqOwner newOwner) {
        this.owners.add(newOwner);
    }

    public void setFixed(boolean fixed) {
        this.isFixed = fixed;
    }

    public boolean isFixed() {
        return isFixed;
    }

    @Override
    public boolean isStillValid() {
        return !isFixed();
    }

    /**
     * Starts from 128 when there are errors, else 2 when there are warnings, else returns 0. The
     * code then becomes 8 when this owner's requirement has a direction other than NOT_SPECIFIED.
     * Example: warnings present and the owner's requirement direction specified gives 8, not 2.
     */
    @Override
    public int getErrorCode(IReqOwner owner) {
        int errorCode = 0;

        if (getErrors().length > 0) {
            errorCode = 128;
        } else if (getWarnings().length > 0) {
            errorCode = 2;
        } else {
            return 0;
        }

        // use a distinct code when the owner's requirement has a specified direction
        if (!this.periphs.isEmpty()) {
            boolean hasRequirement = false;
            SignalDirection direction = null;
            for (IPeripheralConnection periph : this.periphs) {
                // Null connections and connections without requirements are passed over.
                Collection<RoutingRequirement> requirements = periph != null ? periph.getRoutingRequirements() : null;
                if (requirements != null) {
                    for (RoutingRequirement requirement : requirements) {
                        if (owner != null && owner.equals(requirement.getOwner())) {
                            hasRequirement = true;
                            direction = requirement.getDirection();
                            // Only the first requirement found for this owner across all
                            // connections is used; later ones are ignored.
                            break;
                        }
                    }
                }
                if (hasRequirement) {
                    break;
                }
            }

            if (hasRequirement && direction != null && direction != SignalDirection.NOT_SPECIFIED) {
                errorCode = 8;
            }
        }

        return errorCode;
    }
}
