package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;

import java.util.Objects;

/**
 * Base of the configs wrapping one trust model object. The id and name are those of the model.
 *
 * @param <T> type of the wrapped model object
 */
public abstract class AModelConfigBase<T extends IModelBase> implements IModelConfigBase<T> {

    /**
     * The model element is fixed at construction.
     */
    private final T model;

    protected AModelConfigBase(T model) {
        this.model = model;
    }

    @Override
    public T getModel() {
        return model;
    }

    @Override
    public String getId() {
        return model.getId();
    }

    @Override
    public String getName() {
        return model.getName();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(model);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        final AModelConfigBase<?> other = (AModelConfigBase<?>) obj;
        return Objects.equals(model, other.model);
    }

    @Override
    public String toString() {
        return String.format("%s [model=%s]", getClass().getSimpleName(), getId());
    }
}
