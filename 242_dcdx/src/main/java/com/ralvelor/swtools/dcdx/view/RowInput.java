/*
 * Holds a list of groups, copying it both when it is built and when it is read, so callers never
 * share its internal list.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.dcdx.utils.Group;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RowInput {

    private List<Group> groups = new ArrayList<>();

    public RowInput(final Collection<Group> groups) {
        this.groups = new ArrayList<>(groups);
    }

    public List<Group> getGroups() {
        return new ArrayList<>(groups);
    }
}
