package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Class that hold the collection of IAssign and IDisallow elements<br>
 * This class also provide basic operation on this collection (like add, remove, copy).<br>
 * It is used to centralize all operations done on this collection.<br>
 */
public class RegistersSettings {

    /** The collection of IAssign elements */
    @NonNull
    private Collection<@NonNull IAssign> assignments;

    /** The collection of IDisallow elements */
    @NonNull
    private Collection<IDisallow> disallows;

    /**
     * Creates an empty {@code RegistersSettings}
     */
    public RegistersSettings() {
        // Sets here drop duplicate elements, while the copying constructors use lists that keep
        // them.
        assignments = new HashSet<>();
        disallows = new HashSet<>();
    }

    /**
     * Creates a new {@code RegistersSettings} with copied collections
     *
     * @param assignments not null
     * @param disallows not null
     */
    public RegistersSettings(
            Collection<? extends IAssign> assignments,
            Collection<? extends IDisallow> disallows) {
        // Only the collections are copied; the element objects are shared with the source.
        this.assignments = new ArrayList<>(assignments);
        this.disallows = new ArrayList<>(disallows);
    }

    /**
     * Creates a <code>RegistersSettings</code> by copying an existing one
     *
     * @param settings not null
     */
    public RegistersSettings(RegistersSettings settings) {
        // The copy is independent of the source collections, but not of their elements.
        this(settings.getAssignments(), settings.getDisallows());
    }

    /**
     * Gets the collection of IAssign
     *
     * @return The collection of {@code IAssign}
     */
    public @NonNull Collection<@NonNull IAssign> getAssignments() {
        // This is the live collection, so changes made through it change this object.
        return assignments;
    }

    /**
     * Gets a copy of the set of IAssign
     *
     * @return A copy of the set of {@code IAssign}
     */
    public @NonNull Collection<IAssign> getAssignmentsCopy() {
        // The result is a list even when the backing collection is a set.
        return new ArrayList<>(assignments);
    }

    /**
     * Gets the collection of IDisallow
     *
     * @return The collection of {@code IDisallow}
     */
    public @NonNull Collection<IDisallow> getDisallows() {
        return disallows;
    }

    /**
     * Add all of other {@code RegistersSettings} elements into the current one
     *
     * @param otherSettings not null
     * @return {@code Boolean} The method return true if the {@code RegistersSettings} has changed as a result of the call.
     */
    public boolean add(RegistersSettings otherSettings) {
        // On list-backed settings this can add duplicates and still return true.
        boolean assignedChanged = assignments.addAll(otherSettings.getAssignments());
        boolean disallowsChanged = disallows.addAll(otherSettings.getDisallows());
        return (assignedChanged || disallowsChanged) ? true : false;
    }

    /**
     * Remove all of other {@code RegistersSettings} elements into the current one
     *
     * @param otherSettings not null
     * @return {@code Boolean} The method return true if the {@code RegistersSettings} has changed as a result of the call.
     */
    public boolean remove(RegistersSettings otherSettings) {
        boolean assignedChanged = assignments.removeAll(otherSettings.getAssignments());
        boolean disallowsChanged = disallows.removeAll(otherSettings.getDisallows());
        return (assignedChanged || disallowsChanged) ? true : false;
    }

    /**
     * Add a collection of ISetClearMask into the current RegistersSettings
     *
     * @param registerRestrictions not null
     * @return The method return true if the {@code RegistersSettings} has changed as a result of the call.
     */
    public boolean add(Collection<? extends ISetClearMask> registerRestrictions) {
        // Elements that are neither IAssign nor IDisallow are ignored without changing the result.
        boolean result = false;

        for (ISetClearMask registerRestriction : registerRestrictions) {
            if (registerRestriction instanceof IAssign) {
                boolean assignedChanged = assignments.add((IAssign) registerRestriction);
                result = result || assignedChanged;
            } else if (registerRestriction instanceof IDisallow) {
                boolean disallowsChanged = disallows.add((IDisallow) registerRestriction);
                result = result || disallowsChanged;
            }
        }

        return result;
    }

    /**
     * Remove a collection of ISetClearMask from the current RegistersSettings
     *
     * @param registerRestrictions not null
     * @return The method return true if the {@code RegistersSettings} has changed as a result of the call.
     */
    public boolean remove(Collection<? extends ISetClearMask> registerRestrictions) {
        boolean result = false;

        for (ISetClearMask registerRestriction : registerRestrictions) {
            if (registerRestriction instanceof IAssign) {
                // On a list-backed collection this removes only the first equal element.
                boolean assignedChanged = assignments.remove(registerRestriction);
                result = result || assignedChanged;
            } else if (registerRestriction instanceof IDisallow) {
                boolean disallowsChanged = disallows.remove(registerRestriction);
                result = result || disallowsChanged;
            }
        }

        return result;
    }

    /**
     * Gets the collection of ISetClearMask elements<br>
     * It returns a list containing all of the elements in the either assignments or disallows collections
     *
     * @return All ISetClearMask elements
     */
    public @NonNull List<ISetClearMask> getAllRegisterRestrictions() {
        // Assignments come first, then disallows. The list is new, so changes to it do not affect
        // this object.
        ArrayList<ISetClearMask> result = new ArrayList<>(getAssignments());
        result.addAll(getDisallows());
        return result;
    }

    /**
     * Check the identity between two {@code RegistersSettings}.
     *
     * @param rs not null
     * @return {@code Boolean} The method return true if the given {@code RegistersSettings} contains all the assignments and disallows elements of this one
     */
    public boolean isTheSame(RegistersSettings rs) {
        // The check runs in one direction only: it is true when rs holds at least this object's
        // elements, so an empty object always passes.
        if (rs.assignments.containsAll(assignments) && rs.disallows.containsAll(disallows)) {
            return true;
        }

        return false;
    }

    public void clear() {
        this.assignments.clear();
        this.disallows.clear();
    }

    public boolean isEmpty() {
        if (this.assignments.isEmpty() && this.disallows.isEmpty()) {
            return true;
        }

        return false;
    }
}
