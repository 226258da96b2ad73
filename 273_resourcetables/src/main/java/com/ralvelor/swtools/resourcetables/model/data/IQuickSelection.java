/*
 * Describes a quick selection: its description, its availability and its quick settings, which can
 * be listed, extended, or looked up by id, giving null for an unknown id.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IAvailable;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.IUIName;

import java.util.List;

public interface IQuickSelection extends IID, IAvailable, IUIName {
   @Nullable
   IQuickSetting getSetting(String id);

   List<IQuickSetting> getSettings();

   String getDescription();

   void addSetting(IQuickSetting setting);
}
