package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Base of the configurations stored for one master or slave, identified by its id. Subclasses
 * add their settings and the YAML form.
 */
public abstract class AStorageTeeBaseMasterSlaveConfig implements IYamlConvertible {

    /**
     * Master or slave id. The "" default covers the no-arg constructor used for XML reading.
     */
    @Attribute(name = StorageTeeIds.ID, required = true)
    protected String id = ""; //$NON-NLS-1$

    /** Default constructor used for XML/YAML serialization */
    public AStorageTeeBaseMasterSlaveConfig() {
        super();
    }

    /**
     * @param id master/slave id
     */
    public AStorageTeeBaseMasterSlaveConfig(final String id) {
        super();
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return Objects.equals(id, ((AStorageTeeBaseMasterSlaveConfig) obj).id);
    }

    @Override
    public String toString() {
        return "id=" + id; //$NON-NLS-1$
    }
}
