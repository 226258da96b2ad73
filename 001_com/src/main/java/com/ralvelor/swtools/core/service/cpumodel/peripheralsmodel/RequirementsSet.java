package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.core.service.ServiceActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This specific implementation of {@link HashSet} is needed for log/debug purpose only.<br>
 * It allows to put trace on requirement addition/removal at runtime.<br>
 * This is only needed for dev/debug purpose to understand where requirements are added/removed and what requirement are involved.<br>
 * It is possible to filter thanks to {@link ServiceActivator#DEBUG_PROPERTY_FILTER} the requirements concerned by the trace.<br>
 * this filter is a coma separated String.<br>
 * <br>
 * The trace is filtered if the requirement text contains none of the filters.<br>
 */
public class RequirementsSet<E> extends HashSet<E> {

    /**
     * Both fields are transient and are not restored when the set is deserialized.
     */
    private static final long serialVersionUID = -5377869380886509532L;

    private transient IConfigurable owner;
    private transient ArrayList<String> propertyOwners = new ArrayList<>();

    /**
     * Constructor.<br>
     * Get filters properties if needed.<br>
     *
     * @param requirementsOwner the owner of the requirements, used in the trace
     */
    public RequirementsSet(IConfigurable requirementsOwner) {
        this.owner = requirementsOwner;
        // The filter is read once per set, so later changes to the property do not affect existing
        // sets.
        String filtersString = ServiceActivator.DEBUG_PROPERTY_FILTER;

        if (filtersString != null && filtersString.length() != 0) {
            // Tokens are not trimmed. An empty token between two commas matches every element,
            // because every string contains "".
            String[] filters = filtersString.split(",");

            for (String filter : filters) {
                this.propertyOwners.add(filter);
            }
        }
    }

    @Override
    public boolean add(E e) {
        // The membership test runs before super.add, so only elements that are really new are
        // traced.
        if (checksConfig(e) && !this.contains(e)) {
            System.out.println("Added requirement for " + owner + " : ");
            System.out.println("\t" + e);
        }

        return super.add(e);
    }

    private boolean checksConfig(Object e) {
        // With no filters, every element is traced.
        if (propertyOwners.size() == 0) {
            return true;
        } else {
            for (String property : propertyOwners) {
                if (e.toString().contains(property)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean remove(Object o) {
        // Only elements actually present are traced as removed.
        if (checksConfig(o) && this.contains(o)) {
            System.out.println("Removed requirement for " + owner + " : ");
            System.out.println("\t" + o);
        }

        return super.remove(o);
    }

    @Override
    public void clear() {
        StringBuilder sb = new StringBuilder();
        sb.append("Clear all requirements for " + owner);
        sb.append("\n");
        boolean addToLog = false;
        Iterator<E> iterator = this.iterator();
        while (iterator.hasNext()) {
            E element = iterator.next();
            if (checksConfig(element)) {
                sb.append("\t" + element);
                sb.append("\n");
                addToLog = true;
            }
        }

        // Nothing is printed unless at least one element matches the filter.
        if (addToLog) {
            System.out.print(sb.toString());
        }

        super.clear();
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        StringBuilder sb = new StringBuilder();
        // The header gives the size of the argument, not how many elements are actually removed.
        sb.append("Removed " + c.size() + " requirements for " + owner + " : ");
        sb.append("\n");
        boolean addToLog = false;
        Iterator<?> iterator = c.iterator();
        while (iterator.hasNext()) {
            Object req = iterator.next();
            if (checksConfig(req) && this.contains(req)) {
                sb.append("\t" + req);
                sb.append("\n");
                addToLog = true;
            }
        }

        if (addToLog) {
            System.out.print(sb.toString());
        }

        boolean modified = false;
        for (Object req : c) {
            modified |= super.remove(req);
        }
        return modified;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        StringBuilder sb = new StringBuilder();
        sb.append("Added " + c.size() + " requirements for " + owner + " : ");
        sb.append("\n");

        boolean addToLog = false;
        Iterator<?> iterator = c.iterator();
        while (iterator.hasNext()) {
            Object req = iterator.next();
            // An element that occurs twice in c and is not yet in this set is traced twice.
            if (checksConfig(req) && !this.contains(req)) {
                sb.append("\t" + req);
                sb.append("\n");
                addToLog = true;
            }
        }

        if (addToLog) {
            System.out.print(sb.toString());
        }

        boolean modified = false;
        for (E req : c) {
            modified |= super.add(req);
        }
        return modified;
    }
}
