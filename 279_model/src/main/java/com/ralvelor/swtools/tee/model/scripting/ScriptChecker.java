/*
 * A value object for a checker visible to scripts, identified only by its id and type id; getName
 * returns the id because no separate name is stored.
 */
package com.ralvelor.swtools.tee.model.scripting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptChecker;

import java.util.Objects;

/**
 * Checker exposed to scripts that has no model element of its own (AHBSC MPC and PPC, APUs). The
 * id also serves as its name.
 */
public class ScriptChecker implements IScriptChecker {
    private final String id;
    private final String typeId;

    public ScriptChecker(String id, String typeId) {
        this.id = id;
        this.typeId = typeId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return id;
    }

    @Override
    public String getTypeId() {
        return typeId;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so checkers that are equal always get
        // the same hash.
        return Objects.hash(id, typeId);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a ScriptChecker, which keeps equals symmetric.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        ScriptChecker other = (ScriptChecker) obj;
        return id.equals(other.id) && typeId.equals(other.typeId);
    }

    @Override
    public String toString() {
        return String.format("%s [id=%s, typeId=%s]", ScriptChecker.class.getSimpleName(), id, typeId);
    }
}
