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

/**
 *
 * Derived items shall contain information of their nested objects.
 *
 * @param <T> type of the list items
 *
 */
@Root(strict=false, name="list")
public class YamlStorableList<T extends IYamlStorable> implements IYamlStorable {
    @NonNull
    @Attribute
    private String id;

    @NonNull
    private Collection<T> children;

    /**
     * Not annotated for the serializer, so a list read back always has null flow, meaning no
     * forced style.
     */
    private Boolean flow;

    /**
     * Holds only nested lists. It is filled by prepare() before writing or by the serializer when
     * reading, and commit() moves it into children. At other times it is null.
     */
    @Nullable
    @ElementList(required = false, inline = true, name = "children", type=YamlStorableList.class)
    private ArrayList<T> storageChildren;

    @Nullable
    @ElementList(required = false, inline = true, name = "value", type=YamlStorableValue.class)
    private ArrayList<T> storageValues;

    /**
     * Not serialized, so a list read back always reports false here.
     */
    private boolean unnamedList = false;

    /**
     * Empty constructor used by serializer. Do not use it.
     */
    YamlStorableList() {
        // Placeholders only. The serializer sets id from the attribute, and commit() refills
        // children.
        id = "";
        children = new ArrayList<>();
        flow = null;
    }

    /**
     * Creates a YamlList
     *
     * @param id Name of the list
     * @param children collection of the list items
     * @param flow promote flow style
     */
    public YamlStorableList(final @NonNull String id, final @NonNull Collection<T> children, final @Nullable Boolean flow) {
        // The id must be non-empty. This is checked only when assertions are enabled.
        assert !id.isEmpty();
        this.id = id;
        this.children = children;
        this.flow = flow;
    }

    /**
     * Creates a YamlList
     *
     * @param id of the list
     * @param children of the list
     * @param flow style support
     * @param unnamedList if true the list is unnamed
     */
    public YamlStorableList(final @NonNull String id, final @NonNull Collection<T> children, final @Nullable Boolean flow,
            final boolean unnamedList) {
        assert !id.isEmpty();
        this.id = id;
        this.children = children;
        this.flow = flow;
        this.unnamedList = unnamedList;
    }

    @Override
    public boolean hasYamlState() {
        return false;
    }

    @Override
    public String getYamlId() {
        return id;
    }

    @Override
    public String getYamlValue() {
        // A list has no state value. This trips the assertion, and with assertions disabled it
        // returns an empty string.
        assert false;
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
    public Collection<T> getYamlChildren() {
        return children;
    }

    @Override
    public Boolean getYamlFlowStyle() {
        return flow;
    }

    @Override
    public boolean setYamlValue(final @NonNull String value, final @NonNull StringBuffer errorMessage) {
        return false;
    }

    public boolean isUnnamedList() {
        return unnamedList;
    }

    /**
     * After reading, children holds all nested lists first and then all values, whatever their
     * order was when written.
     */
    @Commit
    public void commit() {
        // Serializer calls the constructor of the object so the state is reset.
        // Commit is called finally. We can copy there our restored lists to children.
        children.clear();
        if (storageChildren != null) {
            children.addAll(storageChildren);
        }
        if (storageValues != null) {
            children.addAll(storageValues);
        }
    }

    /**
     * Runs before writing. It splits children by runtime type, and everything that is not a
     * YamlStorableList goes to the "value" element list declared with type YamlStorableValue.
     */
    @Persist
    public void prepare() {
        storageChildren = new ArrayList<>();
        storageValues = new ArrayList<>();
        final ArrayList<T> storageChildrenTmp = storageChildren;
        final ArrayList<T> storageValuesTmp = storageValues;
        if (storageChildrenTmp != null && storageValuesTmp != null) {
            // assigning the T object in a list which will be serialized. They are always of type YamlValue or YamlList.
            // The type is determined by class type which is chosen when the storage list is created.
            children.forEach(i-> {
                if (i instanceof YamlStorableList) {
                    storageChildrenTmp.add(i);
                } else {
                    // YamlValue
                    storageValuesTmp.add(i);
                }
            });
        }
    }

    /**
     * Runs after writing. Dropping the split lists leaves children as the only copy of the items.
     */
    @Complete
    public void release() {
        storageChildren = null;
        storageValues = null;
    }

    @Override
    public String toString() {
        return new StringBuilder("YamlList: ").append(id).append(":").append(getYamlChildren()).toString();
    }
}
