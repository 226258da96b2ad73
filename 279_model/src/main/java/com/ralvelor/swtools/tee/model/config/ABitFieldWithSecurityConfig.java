/*
 * Configures one bit-field item together with its security level, which lives in a
 * SecurityLevelConfig holder. Getters and setters go through that holder, and the holder also
 * takes part in equality, hash code and text form.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;

import java.util.Objects;

/**
 * ABitFieldWithSecurityConfig is model prototype for security configuration items for bit-field based secured region access
 * settings and the like.
 *
 */
public abstract class ABitFieldWithSecurityConfig
        extends ABitFieldConfig
        implements IBitFieldWithSecurityConfig
{

    /**
     * setSecurityLevel changes this holder in place rather than replacing it, so any other object
     * sharing the same holder sees the new level.
     */
    private SecurityLevelConfig securityLevel;

    /**
     * Constructor of ABitFieldWithSecurityConfig
     *
     * @param model model element referenced by configuration
     * @param securityLevel security level configuration
     */
    protected ABitFieldWithSecurityConfig(final ElementWithIdAndBitField model, final SecurityLevelConfig securityLevel)
    {
        super(model);

        this.securityLevel = securityLevel;
    }

    @Override
    public ISecurityLevel getSecurityLevel()
    {
        return this.securityLevel.getSecurityLevel();
    }

    @Override
    public void setSecurityLevel(final ISecurityLevel securityLevel)
    {
        this.securityLevel.setSecurityLevel(securityLevel);
    }

    @Override
    public int hashCode()
    {
        // Adds the holder's hash to the base hash; this fits equals, which needs both the base
        // equality and an equal holder.
        return super.hashCode() + Objects.hash(this.securityLevel);
    }

    @Override
    public boolean equals(final @Nullable Object obj)
    {
        if (!super.equals(obj)) {
            return false;
        }

        // The exact-class check keeps configs of different subclasses unequal even when model and
        // level match.
        assert obj != null;
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ABitFieldWithSecurityConfig other = (ABitFieldWithSecurityConfig) obj;
        return Objects.equals(this.securityLevel, other.securityLevel);
    }

    @Override
    public String toString()
    {
        // The text uses the element id and the holder's name, not the level object itself.
        return String.format("%s [model=%s, securityLevel=%s]", this.getClass().getSimpleName(), this.getId(),
                this.securityLevel.getName());
    }
}
