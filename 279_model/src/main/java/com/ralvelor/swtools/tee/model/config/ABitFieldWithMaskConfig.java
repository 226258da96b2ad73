package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;

import java.util.Objects;

/**
 * ABitFieldWithMaskConfig is model prototype for security configuration items for domain data access masked by specific mask
 * values.
 * In addition to being ABitFieldConfig configuration object it references particular mask item.
 *
 */
public abstract class ABitFieldWithMaskConfig
        extends ABitFieldConfig
        implements IBitFieldWithMaskConfig
{

    /**
     * The mask is mutable but takes part in equals and hashCode. Changing it while the object sits
     * in a hash-based collection breaks lookups there.
     */
    private MaskedFlag mask;

    /**
     * Constructor of ABitFieldWithMaskConfig
     *
     * @param model model element referenced by configuration
     * @param mask mask flag of the configuration
     */
    protected ABitFieldWithMaskConfig(final ElementWithIdAndBitField model, final MaskedFlag mask)
    {
        super(model);
        this.mask = mask;
    }

    @Override
    public MaskedFlag getMask()
    {
        return this.mask;
    }

    @Override
    public void setMask(final MaskedFlag mask)
    {
        this.mask = mask;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode() + Objects.hash(this.mask);
    }

    @Override
    public boolean equals(final @Nullable Object obj)
    {
        if (!super.equals(obj)) {
            return false;
        }

        // super.equals has already returned true, so obj is not null here.
        assert obj != null;
        // Exact class match, so two different subclasses with the same model and mask are never
        // equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ABitFieldWithMaskConfig other = (ABitFieldWithMaskConfig) obj;
        return Objects.equals(this.mask, other.mask);
    }

    @Override
    public String toString()
    {
        // Requires a non-null mask.
        return String.format("%s [model=%s, mask=%s]", this.getClass().getSimpleName(), this.getId(),
                this.mask.getName());
    }

}
