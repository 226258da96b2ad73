/*
 * Immutable value object that carries one reported problem: the tool id, a numeric level, and
 * message, source, resource and tooltip strings. The constructor stores them as given, and each
 * getter returns its field. equals and hashCode both use all six fields, so two problems with the
 * same values are interchangeable as map keys or set members. toString shows every field except
 * the tooltip.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

public class GenericProblem implements IGenericProblem {

    @NonNull private final String toolId;
        
    private final int level;
    
    @NonNull private final String message;
    
    @NonNull private final String source;
    
    @NonNull private final String resource;

    @NonNull private final String tooltip;
    
    public GenericProblem(@NonNull String toolId, int level,
            @NonNull String message, @NonNull String source, @NonNull String resource, @NonNull String tooltip) {
        this.toolId = toolId;
        this.level = level;
        this.message = message;
        this.source = source;
        this.resource = resource;
        this.tooltip = tooltip;
    }

    @Override
    public String getToolId() {
        return toolId;
    }

    @Override
    public int getProblemLevel() {
        return level;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getResource() {
        return resource;
    }

    @Override
    public String getTooltip() {
        return tooltip;
    }

    /**
     * The tooltip is left out of this text even though it takes part in equals, so two unequal
     * problems can print identically.
     */
    @Override
    public String toString() {
        return new StringBuilder("GenericProblem [toolId=").append(toolId).append(", level=").append(level).append(", resource=")
                .append(resource).append(", message=").append(message).append(", source=").append(source)
                .append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ 
    }

    @Override
    public int hashCode() {
        // The level is mixed in first and then the hash of the five strings. For example, level 2
        // gives 31 * 1 + 2 = 33, and the final value is 31 * 33 + h = 1023 + h, where h is the
        // Objects.hash result.
        final int prime = 31;
        int result = 1;
        result = prime * result + level;
        result = prime * result + Objects.hash(message, source, toolId, resource, tooltip);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // This compares exact classes rather than using instanceof, so a subclass such as
        // GenericProblemWithShowProblemDetails is never equal to a plain GenericProblem with the
        // same field values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GenericProblem other = (GenericProblem) obj;
        if (level != other.level) {
            return false;
        }
        if (!Objects.equals(message, other.message)) {
            return false;
        }
        if (!Objects.equals(source, other.source)) {
            return false;
        }
        if (!Objects.equals(toolId, other.toolId)) {
            return false;
        }
        if (!Objects.equals(resource, other.resource)) {
            return false;
        }
        if (!Objects.equals(tooltip, other.tooltip)) {
            return false;
        }

        return true;
    }    
}
