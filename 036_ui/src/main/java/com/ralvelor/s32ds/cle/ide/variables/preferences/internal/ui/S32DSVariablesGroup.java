/*
 * Named group of variables that forms one root of the variables tree. Building it copies the given
 * collection and points each variable's parent at the group. Equality and hash code use only the
 * name, so variables in groups with the same name compare by their CLE variable alone.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class S32DSVariablesGroup {

    private String name;

    private List<S32DSVariable> children;

    public S32DSVariablesGroup(String name, Collection<S32DSVariable> children) {
        this.name = name;
        // The copy keeps the caller's collection apart; getChildren hands out this internal
        // ArrayList itself.
        this.children = new ArrayList<>(children);
        children.forEach(c -> c.setParent(this));
    }

    /**
     * @return the name of this group
     */
    public String getName() {
        return name;
    }

    /**
     * @return the children contained in this group
     */
    public List<S32DSVariable> getChildren() {
        return children;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof S32DSVariablesGroup)) {
            return false;
        } else {
            final S32DSVariablesGroup other = (S32DSVariablesGroup) obj;
            return Objects.equals(this.name, other.name);
        }
    }

}
