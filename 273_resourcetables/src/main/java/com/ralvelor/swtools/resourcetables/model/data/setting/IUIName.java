package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

public interface IUIName
{
    /**
     * Return the UI name of the {@linkplain ISetting}. This is either directly the literal UI name or the result
     * from the evaluation of the attached UI name expression.
     * @return The UI name {@linkplain String}.
     */
    String getUIName(IContext ctx);

    /**
     * Returns the expression which evaluates the value related to the UI name.
     * @return The literal expression {@linkplain String}.
     */
    @Nullable
    String getUINameExprString();

    /**
     * Returns the UI name of the {@linkplain ISetting}. This is the literal UI name.
     * @return The literal UI name {@linkplain String}.
     */
    @Nullable
    String getUINameString();

    /**
     * Picks the (literal, expression) UI name pair for a derived setting. If prioritySetting
     * defines either one, both come from it, even when the other is null. Only when it defines
     * neither are both taken from setting.
     */
    static CollectionsUtils.Pair<@Nullable String, @Nullable String> getUiNames(IUIName prioritySetting, IUIName setting)
    {
        String uiName = prioritySetting.getUINameString();
        String uiNameExpr = prioritySetting.getUINameExprString();

        if(uiName == null && uiNameExpr == null)
        {
            uiName = setting.getUINameString();
            uiNameExpr = setting.getUINameExprString();
            return new CollectionsUtils.Pair<>(uiName, uiNameExpr);
        }

        return new CollectionsUtils.Pair<>(uiName, uiNameExpr);
    }

}
