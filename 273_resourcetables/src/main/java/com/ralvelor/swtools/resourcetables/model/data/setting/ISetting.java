package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Validation;

/**
 * Interface used to encapsulate {@link ASetting}.
 */
public interface ISetting extends IBaseModel, IPublic
{

    /**
     * Creates a {@link ISetting} to a  {@link ReferenceSetting}.
     * @param referenceSetting The source {@link ReferenceSetting}.
     * @return The newly created {@link ISetting}.
     */
    ISetting fromReference(ReferenceSetting referenceSetting);


    /**
     * Returns the value validation status on runtime based on the implemented settings specific validation mechanisms.
     * @return The {@link Validation} object, or {@code null} if there is none.
     */
    @Nullable
    Validation getValidation();


    /**
     * Returns the setting's type name as string. IntegerSetting would return "integer" e.g.
     * @return A {@linkplain String} with the types name.
     */
    String getTypeName();
}
