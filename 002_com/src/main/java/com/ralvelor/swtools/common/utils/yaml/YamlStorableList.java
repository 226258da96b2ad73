/*
 * Container node of the YamlStorable tree: an id with an ordered collection of child nodes, a
 * nullable flow style and two flags, unnamedList and forceSequence. It is also a Simple XML list
 * element. Because its children are of two kinds, they are split into separate inline element
 * lists before writing and joined back into children after reading, through the Persist, Complete
 * and Commit callbacks.
 */
package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict = false, name = "list")
public class YamlStorableList<T extends IYamlStorable> implements IYamlStorable {

    @NonNull
    @Attribute
    private String id = "";

    /**
     * Holds the live children; it has no XML annotation and is filled by commit after reading.
     */
    @NonNull
    private Collection<T> children = new ArrayList<>();

    /**
     * Null means no flow style is chosen here. Like unnamedList and forceSequence, it has no XML
     * annotation, so a list read from XML keeps its initial values.
     */
    private Boolean flow = null;

    /**
     * Set only between prepare and release when writing, and from parsing until commit when
     * reading; it holds the nested lists.
     */
    @Nullable
    @ElementList(required = false, inline = true, name = "children", type = YamlStorableList.class)
    private ArrayList<T> storageChildren;

    @Nullable
    @ElementList(required = false, inline = true, name = "value", type = YamlStorableValue.class)
    private ArrayList<T> storageValues;

    private boolean unnamedList = false;

    private boolean forceSequence = false;

    @SuppressWarnings("unused")
    YamlStorableList() {
        // for serialization
    }

    /**
     * The id must be non-empty, which is checked only when assertions are enabled.
     */
    public YamlStorableList(final @NonNull String id, final @Nullable Boolean flow) {
        assert (!id.isEmpty());
        this.id = id;
        this.children = new ArrayList<>();
        this.flow = flow;
    }

    public YamlStorableList(final @NonNull String id, final @NonNull Collection<T> coll,
            final @Nullable Boolean flow) {
        assert (!id.isEmpty());
        this.id = id;
        // The given collection itself is kept, not copied, so addYamlChild and commit change the
        // caller's collection too.
        this.children = coll;
        this.flow = flow;
    }

    /** @param unnamedList whether the list is unnamed */
    public YamlStorableList(final @NonNull String id, final @Nullable Boolean flow, final boolean unnamedList) {
        assert (!id.isEmpty());
        this.id = id;
        this.children = new ArrayList<>();
        this.flow = flow;
        this.unnamedList = unnamedList;
    }

    /** @param unnamedList whether the list is unnamed */
    public YamlStorableList(final @NonNull String id, final @NonNull Collection<T> coll, final @Nullable Boolean flow,
            final boolean unnamedList) {
        assert (!id.isEmpty());
        this.id = id;
        this.children = coll;
        this.flow = flow;
        this.unnamedList = unnamedList;
    }

    public YamlStorableList(final @NonNull String id, final @NonNull Collection<T> coll, final @Nullable Boolean flow,
            final boolean unnamedList, final boolean forceSequence) {
        this(id, coll, flow, unnamedList);
        this.forceSequence = forceSequence;
    }

    /** @param unnamedList whether the list is unnamed */
    public YamlStorableList(final @NonNull String id, final @Nullable Boolean flow, final boolean unnamedList,
            final boolean forceSequence) {
        this(id, flow, unnamedList);
        this.forceSequence = forceSequence;
    }

    @Override
    public boolean hasYamlState() {
        return false;
    }

    @Override
    public String getYamlId() {
        return this.id;
    }

    @Override
    public String getYamlValue() {
        return "";
    }

    @Override
    public boolean hasYamlChildrenStructure() {
        return true;
    }

    @Override
    public Collection<Collection<IYamlStorable>> getYamlChildrenStructure() {
        return null;
    }

    @Override
    public Collection<@NonNull T> getYamlChildren() {
        return children;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean addYamlChild(final IYamlStorable yaml) {
        // The cast is unchecked, so any IYamlStorable is accepted regardless of T.
        return this.children.add((T) yaml);
    }

    @Override
    public Boolean getYamlFlowStyle() {
        return flow;
    }

    @Override
    public boolean setYamlValue(final @NonNull String value, final @NonNull StringBuffer errorMessage) {
        // do nothing
        return false;
    }

    /**
     * @return {@code true} if the list is unnamed
     */
    public boolean isUnnamedList() {
        return unnamedList;
    }

    @Commit
    public void commit() {
        // Clearing first keeps a repeated commit from duplicating children. Lists are added before
        // values, so a round trip of [value a, list b, value c] gives [list b, value a, value c].
        children.clear();
        final ArrayList<T> storedChildren = storageChildren;
        if (storedChildren != null) {
            children.addAll(storedChildren);
        }
        final ArrayList<T> storedValues = storageValues;
        if (storedValues != null) {
            children.addAll(storedValues);
        }
    }

    @Persist
    public void prepare() {
        // Fresh lists are made each time, so writing twice does not duplicate entries. Each child
        // goes by its runtime type: nested YamlStorableList instances to storageChildren and
        // everything else to storageValues.
        storageChildren = new ArrayList<>();
        storageValues = new ArrayList<>();
        final ArrayList<T> storageChildrenTmp = storageChildren;
        final ArrayList<T> storageValuesTmp = storageValues;
        if ((storageChildrenTmp != null) && (storageValuesTmp != null)) {
            children.forEach(i -> {
                if (i instanceof YamlStorableList) {
                    storageChildrenTmp.add(i);
                } else {
                    storageValuesTmp.add(i);
                }
            });
        }
    }

    @Complete
    public void release() {
        // Drops the split lists after writing so they no longer hold references to the children.
        storageChildren = null;
        storageValues = null;
    }

    @Override
    public String toString() {
        return "YamlList: " + id + ":" + getYamlChildren();
    }

    @Override
    public boolean forceSequence() {
        return forceSequence;
    }

    public void setForceSequence(boolean forceSequence) {
        this.forceSequence = forceSequence;
    }
}
