package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.periphs.model.data.Constraint;
import com.ralvelor.swtools.periphs.model.data.Validation;

import java.util.List;

/** A setting extends a module. It provides various mechanisms like conditions, conditional settings. Each setting can be
 * enabled/disabled/made visible/invisible. */
public interface ISetting extends IBaseModel, IPublic {

    /** Create a setting based on the input which is a reference setting.
     *
     * @param ref reference to the setting */
    @NonNull
    ISetting fromReference(@NonNull ReferenceSetting ref);

    /** @return validation collection that could be attached to the item. */
    @Nullable
    Validation getValidation();

    /** Collect constraints that are violated by the settings values. All constraints contributed by the setting are
     * taken into account. If the setting contains other settings (like conditioned settings) then those constraints will
     * be included into the result too.
     *
     * @return list of violated constraints. {@code null} if the settings doesn't have any constraints. */
    @Nullable
    List<@NonNull Constraint> collectViolatedConstraints(@NonNull IContext expressionContext);

}
