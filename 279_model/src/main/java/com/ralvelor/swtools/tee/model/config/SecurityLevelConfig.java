package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBaseEx;

import java.util.Objects;

/**
 * Holder of the security level chosen for one model object (slave, pin ...). Owners share the
 * holder, and setSecurityLevel replaces the level inside it.
 *
 * @param <T> type of the model object
 */
public class SecurityLevelConfig<T extends IModelBaseEx> extends AModelConfigBase<T> implements IModelSecurityConfig<T> {

    private ISecurityLevel securityLevel;

    public SecurityLevelConfig(T model, ISecurityLevel securityLevel) {
        super(model);
        this.securityLevel = securityLevel;
    }

    @Override
    public ISecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    @Override
    public void setSecurityLevel(ISecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + Objects.hashCode(securityLevel);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        final SecurityLevelConfig<?> other = (SecurityLevelConfig<?>) obj;
        return Objects.equals(securityLevel, other.securityLevel);
    }

    @Override
    public String toString() {
        return String.format("%s [model=%s, securityLevel=%s]", getClass().getSimpleName(), getId(),
                securityLevel.getId());
    }
}
