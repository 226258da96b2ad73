package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Class CommandHeader.
 *
 */
@Root(name = "header", strict = false)
public class CommandHeader extends CustomHeader {
    
    /** The parameters. */
    @Element(name = "parameters")
    private HeaderParameters parameters;

    /**
     * Instantiates a new command header.
     */
    public CommandHeader() {
        super();
        // Parameters start non-null, matching the @NonNull getter below.
        this.parameters = new HeaderParameters();
    }

    /**
     * Instantiates a new command header.
     *
     * @param parameters the parameters
     * @param size the size
     * @param tag the tag
     * @param length the length
     */
    public CommandHeader(HeaderParameters parameters, int size, Tag tag, Length length) {
        super(size, tag, length);
        // Stored as given; passing null here would break the @NonNull contract of getParameters.
        this.parameters = parameters;
    }

    /**
     * Gets the parameters.
     *
     * @return the parameters
     */
    @Override
    public @NonNull HeaderParameters getParameters() {
        return parameters;
    }

    /**
     * Sets the parameters.
     *
     * @param parameters the new parameters
     */
    public void setParameters(HeaderParameters parameters) {
        this.parameters = parameters;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Objects.hashCode(parameters);
        return result;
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
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        CommandHeader other = (CommandHeader)obj;
        // Reached only when CustomHeader.equals and the class check hold; the parameters must also
        // match.
        return Objects.equals(parameters, other.parameters);
    }
}
