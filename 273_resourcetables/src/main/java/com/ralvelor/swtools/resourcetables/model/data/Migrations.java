package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Class Migrations. This class holds information about optional components for migration process.
 */
@Root(name = "migrations", strict = false)
public class Migrations {

    /** The optional migration components list */
    @ElementList(inline = true, required = false)
    private List<MigrationComponent> migrationComponents = new ArrayList<>();

    /**
     * Instantiates a new migrations.
     *
     * @param migrationComponents the migration components
     */
    public Migrations(List<MigrationComponent> migrationComponents) {
        // The list is stored as given, not copied, so later changes by the caller show up here.
        this.migrationComponents = migrationComponents;
    }


    /**
     * Gets the optional migration components list
     * @return the optional migration components list
     */
    public List<MigrationComponent> getMigrationComponents() {
        // Returns the live list. Changing it changes this object's equals and hashCode.
        return migrationComponents;
    }


    /**
     * Sets the optional migration components.
     *
     * @param migrationComponents the new optional migration components
     */
    public void setMigrationComponents(List<MigrationComponent> migrationComponents) {
        this.migrationComponents = migrationComponents;
    }


    /**
     * Instantiates a new migrations.
     *
     */
    @Deprecated // use only for XML parsing
    protected Migrations() {
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + "migration_component" + " = "
                + getMigrationComponents() + "]";
    }


    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hash and equality rest only on the component list. Keep the two in step if fields are
        // added.
        return Objects.hash(migrationComponents);
    }


    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain Migrations.
        if (getClass() != obj.getClass())
            return false;
        Migrations other = (Migrations) obj;
        if (!Objects.equals(migrationComponents, other.migrationComponents))
            return false;
        return true;
    }
}
