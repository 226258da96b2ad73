package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * Identifies what a {@link ComponentSettingView} shows: a component instance by its UUID, or by
 * component type and instance name. An input with a type but neither an instance name nor a UUID
 * stands for the global configuration of that component type.
 */
public class ComponentSettingViewInput {
    private @NonNull String componentType;
    private @NonNull String component;
    private @NonNull String uuid = "";

    public ComponentSettingViewInput(@NonNull String componentType, @NonNull String component) {
        this.componentType = componentType;
        this.component = component;
    }

    public @NonNull String getComponentType() {
        return componentType;
    }

    /**
     * @return name of the component instance, empty when the view was opened by UUID
     */
    public @NonNull String getComponent() {
        return component;
    }

    /**
     * Set when the instance is renamed, so the input keeps naming the same instance.
     */
    public void setComponent(@NonNull String component) {
        this.component = component;
    }

    public @NonNull String getUUID() {
        return uuid;
    }

    public void setUUID(@NonNull String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return {@code true} if the input names a component type only, i.e. its global configuration
     */
    public boolean isGlobalConfig() {
        return !componentType.isEmpty() && component.isEmpty() && uuid.isEmpty();
    }

    @Override
    public int hashCode() {
        return Objects.hash(componentType, component, uuid);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ComponentSettingViewInput other = (ComponentSettingViewInput) obj;
        return componentType.equals(other.componentType) && component.equals(other.component) && uuid.equals(other.uuid);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [componentType=" + componentType + ", component=" + component + ", uuid=" + uuid + "]";
    }
}
