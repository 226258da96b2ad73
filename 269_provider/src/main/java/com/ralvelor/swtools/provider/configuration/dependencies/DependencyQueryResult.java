/*
 * Carries one tool's answer to a dependency query: the value, the answering tool, the dependencies
 * configuration, a reset flag and an optional message explaining a null value. Only nullError can
 * change after construction, through setNullError; the constructors fix the other values.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.IDependenciesConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;

public class DependencyQueryResult implements IDependencyQueryResult {

    @Nullable
    private Object value;
    private final INamedTool sourceTool;
    private final IDependenciesConfiguration configuration;

    /**
     * Starts as "", so the three-argument constructor and its afterResetState overload keep an
     * empty message. DependencyQueryFactory's verification reports that empty message when the
     * value is null. The nullError constructors may set null instead, which that check skips.
     */
    @Nullable
    private String nullError = "";

    /**
     * Indicates that this query was made after this resource get reset. 
     */
    private boolean afterResetState = false; 

    public DependencyQueryResult(@Nullable Object value, INamedTool sourceTool, IDependenciesConfiguration configuration, 
            boolean afterResetState) {
        // Delegates to the three-argument form, so nullError stays at its empty default.
        this(value, sourceTool, configuration);
        this.afterResetState = afterResetState;
    }
    
    public DependencyQueryResult(@Nullable Object value, INamedTool sourceTool, IDependenciesConfiguration configuration) {
        this.value = value;
        this.sourceTool = sourceTool;
        this.configuration = configuration;
    }

    /**
     * 
     * @param value
     * @param sourceTool
     * @param configuration
     * @param afterResetState   See {@link #afterResetState}.
     * @param nullError         See {@link #nullError}.
     */
    public DependencyQueryResult(@Nullable Object value, INamedTool sourceTool, 
            IDependenciesConfiguration configuration, boolean afterResetState, @Nullable String nullError) {
        // Delegates to the nullError form first, then overrides the reset flag, which that form
        // leaves false.
        this(value, sourceTool, configuration, nullError);
        this.afterResetState = afterResetState;
    }

    /**
     * 
     * @param value
     * @param sourceTool
     * @param configuration
     * @param nullError Error message when the value is null.
     */
    public DependencyQueryResult(@Nullable Object value, INamedTool sourceTool, IDependenciesConfiguration configuration, @Nullable String nullError) {
        // Does not chain to another constructor, so afterResetState keeps its field default of
        // false.
        this.value = value;
        this.sourceTool = sourceTool;
        this.configuration = configuration;
        this.nullError = nullError;
    }

    @Override
    public boolean isAfterResetState() {
        return afterResetState;
    }

    @Override
    public @Nullable Object getValue() {
        return value;
    }

    @Override
    public @NonNull INamedTool getSourceTool() {
        return sourceTool;
    }

    @Override
    public @NonNull IDependenciesConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public @Nullable String getNullError() {
        return nullError;
    }

    /**
     * Leaves out nullError and afterResetState, so two results that differ only in those print the
     * same.
     */
    @Override
    public String toString() {
        return new StringBuilder("DependencyQueryResult [value=") //$NON-NLS-1$
                .append(value)
                .append(", sourceTool=").append(sourceTool) //$NON-NLS-1$
                .append(", configuration=").append(configuration) //$NON-NLS-1$
                .append("]").toString(); //$NON-NLS-1$
    }

    @Override
    public void setNullError(@Nullable String message) {
        this.nullError = message;
    }
    
    
}
