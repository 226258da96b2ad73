package com.ralvelor.swtools.tee.model.data.trust_model.trigger;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Each trigger_output is an input of the TRDC (e.g. a DMA channel). Its id is the decimal output index used to resolve
 * the register and bit-field names of the trigger inputs connected to it.
 *
 */
@Root(name = "trigger_output", strict = false)
public class TriggerOutput extends ElementWithId {

    /**
     * Short text shown for the output; the name is used when it is absent.
     */
    @Attribute(name = "alias", required = false)
    private @Nullable String alias;

    @Attribute(name = "description", required = false)
    private @Nullable String description;

    /**
     * Return the alias of the output, or its name when no alias is given.
     */
    public String getAlias() {
        return !UtilsText.isEmpty(alias) ? UtilsText.safeString(alias) : getName();
    }

    public void setAlias(@Nullable String alias) {
        this.alias = alias;
    }

    /**
     * Return the description, empty when not given.
     */
    public String getDescription() {
        return UtilsText.safeString(description);
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hash(alias, description);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof TriggerOutput))
            return false;
        TriggerOutput other = (TriggerOutput) obj;
        return Objects.equals(alias, other.alias) && Objects.equals(description, other.description);
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s]", TriggerOutput.class.getSimpleName(), super.toString(), "alias",
            alias, "description", description);
    }
}
