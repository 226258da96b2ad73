package com.ralvelor.s32ds.cle.ide.variables.internal.preferences;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariable;
import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariableCategory;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpConfigurationElementDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * Wrapper for {@link CleVariableCategory}
 */
public class CleVariableCategoryImpl implements CleVariableCategory {

    /**
     * The configuration element descriptor
     */
    private final RcpConfigurationElementDescriptor descriptor;

    /**
     * The name of the category
     */
    private final String name;

    /**
     * Variables that belongs to this category
     */
    private final Collection<CleVariableImpl> variables;

    /**
     * Constructor
     * 
     * @param descriptor The configuration element descriptor
     * @param variables  Variables that belongs to this category
     */
    public CleVariableCategoryImpl(RcpConfigurationElementDescriptor descriptor,
                                   Collection<CleVariableImpl> variables) {

        this.descriptor = descriptor;
        this.name = descriptor.getName();
        this.variables = variables;
        // Each variable is pointed at this category, so a variable belongs to whichever category
        // adopted it last.
        variables.forEach(v -> v.setCategory(this));
    }

    /**
     * Constructor
     * 
     * @param name         The name of the category
     * @param variables    Variables that belongs to this category
     */
    public CleVariableCategoryImpl(String name,
                                   Collection<CleVariableImpl> variables) {

        // Categories built by name, such as the uncategorized one, have no descriptor, and
        // getDescriptor() returns null for them.
        this.descriptor = null;
        this.name = name;
        this.variables = variables;
        variables.forEach(v -> v.setCategory(this));
    }

    public RcpConfigurationElementDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Collection<CleVariable> getVariables() {
        // The view is read-only but live, so variables added later through addVariables() show up
        // in it.
        return Collections.unmodifiableCollection(variables);
    }

    /**
     * Gets the variables in implementation type
     * 
     * @return The variables in implementation type
     */
    public Collection<CleVariableImpl> getVariablesImpl() {
        // Returns the backing collection itself, so changes made through it alter this category.
        return variables;
    }

    /**
     * Adds the list of variables
     * 
     * @param variables The list of variables
     */
    public void addVariables(Collection<CleVariableImpl> variables) {
        // The collection given to the constructor must be modifiable, or addAll throws.
        this.variables.addAll(variables);
        variables.forEach(v -> v.setCategory(this));
    }

    @Override
    public int hashCode() {
        // Equality and hashing use only the name. Same-named categories are equal whatever their
        // variables, and can merge into one entry in a set or map.
        return Objects.hash(name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CleVariableCategory)) {
            return false;
        }
        CleVariableCategory other = (CleVariableCategory) obj;
        return Objects.equals(name, other.getName());
    }
}
