/*
 * Abstract base for one master of a generic RDC, adding a list of domain assignments to the master
 * and slave base. Subclasses own the storage of that list through the get and set methods and
 * supply empty assignment objects through getInstanceOfT. When saving, a master node is written
 * with the id followed by a domain_assignments sequence. Loading rebuilds the id and the
 * assignments from such a node. equals, hashCode and toString add the assignments to the
 * superclass's parts.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Configuration used for each master of generic RDC present in storage TEE.<br/>
 * Configuration defines list of domains assigned to a master (and associated privileges)
 *
 *
 * @param <T> Type of domain assignment, extending {@link StorageTeeGenericRdcMasterDomainAssignmentBase}
 */
public abstract class AStorageTeeGenericRdcMasterConfig<T extends StorageTeeGenericRdcMasterDomainAssignmentBase> extends AStorageTeeBaseMasterSlaveConfig {

    /** XML/YAML id for list of assignments */
    protected static final String ASSIGNMENTS = "domain_assignments"; //$NON-NLS-1$
    /** XML/YAML id for assignment */
    protected static final String ASSIGNMENT = "domain_assignment"; //$NON-NLS-1$

    /** Default constructor used for XML/YAML serialization */
    public AStorageTeeGenericRdcMasterConfig() {
        super();
    }

    /**
     * Constructor with most relevant values initialized
     * @param id master ID
     */
    public AStorageTeeGenericRdcMasterConfig(final String id) {
        super(id);
    }

    /** Returns list of domain assignments for that master. **/
    abstract public List<T> getDomainAssignments();

    /** Set list of domain assignments. **/
    abstract public void setDomainAssignments(final List<T> domainAssignments);

    /** Return an instance of T **/
    abstract protected T getInstanceOfT();

    @Override
    public void fillYamlStorable(final @NonNull IYamlStorable yaml) {
        List<IYamlStorable> storable = new ArrayList<>();

        // The id is always written first, before the assignments, in the master node.
        storable.add(new YamlStorableValue("id", getId())); //$NON-NLS-1$
        final YamlStorableList<IYamlStorable> yamlStorable = new YamlStorableList("master", storable, Boolean.TRUE); //$NON-NLS-1$
        yaml.addYamlChild(yamlStorable);

        final YamlStorableList<IYamlStorable> daStorable = new YamlStorableList(ASSIGNMENTS, new ArrayList<IYamlStorable>(),
                Boolean.TRUE);
        // Assignments are forced into sequence form, and each assignment adds its own child to
        // daStorable.
        daStorable.setForceSequence(true);
        getDomainAssignments().forEach(each -> each.fillYamlStorable(daStorable));
        storable.add(daStorable);
    }

    @Override
    public boolean updateFromYamlStorable(final IYamlStorable yaml) {
        // The defaults apply when a child is missing: no id gives an empty string and no
        // assignments gives an empty list.
        final List<T> assignmentsLoc = new ArrayList<>();
        String idLoc = ""; //$NON-NLS-1$

        // Unlike the AHB-SC loader, the node's own ID is never checked here.
        final Collection<IYamlStorable> children = YamlStorableHelper.getChildrenAndSkipMapLayer(yaml);
        
        for (IYamlStorable childYaml : children) {
            if (childYaml instanceof YamlStorableValue) {
                if (childYaml.getYamlId().equals("id")) { //$NON-NLS-1$
                    idLoc = childYaml.getYamlValue();
                }
            } else if (childYaml instanceof YamlStorableList) {
                if (childYaml.getYamlId().equals(ASSIGNMENTS)) {
                    if (childYaml instanceof YamlStorableList) {
                        // Removes the domain_assignment map layer so that each child passed to the
                        // assignment is a single entry.
                        childYaml = YamlStorableHelper.skipMapLayer((YamlStorableList) childYaml, ASSIGNMENT);
                    }

                    for (IYamlStorable assignYaml : CollectionsUtils.safeCollection(childYaml.getYamlChildren())) {
                        // A new object is needed for each entry because every parsed assignment is
                        // kept. If getInstanceOfT returned a shared instance, the entries would
                        // alias one another.
                        T assign = getInstanceOfT();
                        // Entries that fail to parse are dropped without any error.
                        if (assign.updateFromYamlStorable(assignYaml)) {
                            assignmentsLoc.add(assign);
                        }
                    }
                }
            }
        }

        // Sets the inherited id field directly and then replaces the assignments, both only after
        // all children have been read.
        this.id = idLoc;
        this.setDomainAssignments(assignmentsLoc);

        // Always returns true, even if no id or assignments were found.
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + super.hashCode();
        // Folds in the superclass hash and then the assignments, matching what equals compares.
        return 31 * result + this.getDomainAssignments().hashCode();
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        AStorageTeeGenericRdcMasterConfig<?> other = (AStorageTeeGenericRdcMasterConfig) obj;
        // Assignments are compared first, and the superclass fields are checked only when the
        // assignments match.
        if (!Objects.equals(this.getDomainAssignments(), other.getDomainAssignments())) {
            return false;
        }

        return super.equals(other);
    }
 
    @Override
    public String toString() {
        // Prints the superclass text followed by the assignments under their YAML key.
        return new StringBuilder(this.getClass().getSimpleName()).append(" [").append(super.toString()) //$NON-NLS-1$
                .append(", ").append(ASSIGNMENTS).append("=").append(this.getDomainAssignments()) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                .append("]").toString(); //$NON-NLS-1$
    }
}
