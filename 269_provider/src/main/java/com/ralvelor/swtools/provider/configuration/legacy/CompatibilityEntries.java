package com.ralvelor.swtools.provider.configuration.legacy;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Top level class for compatibility.xml as is used to convert projects between different SDK versions.
 */
@Root(name = "compatibility", strict = false)
public class CompatibilityEntries {

    /**
     * Optional list. When the element is absent, the initial empty list stays, so processors is
     * never null.
     */
    @ElementList(name = "processors", entry = "processor", empty = false, required = false)
    private ArrayList<CompatibilityEntry> processors = new ArrayList<>();

    /**
     * Optional like processors. A file without boards leaves this empty.
     */
    @ElementList(name = "boards", entry = "board", empty = false, required = false)
    private ArrayList<CompatibilityEntry> boards = new ArrayList<>();

    /**
     * Gets all processor mappings.
     *
     * @return collection of processor mappings
     */
    public Collection<CompatibilityEntry> getProcessors() {
        return CollectionsUtils.unmodifiableCollection(processors);
    }

    /**
     * Gets all board mappings.
     *
     * @return collection of board mappings
     */
    public Collection<CompatibilityEntry> getBoards() {
        return CollectionsUtils.unmodifiableCollection(boards);
    }
}
