/*
 * A quick setting pairs a setting id with an optional value string and an optional resource
 * expression.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

public interface IQuickSetting extends IID {
   @Nullable
   String getValue();

   @Nullable
   Expression getResourceExpr();
}
