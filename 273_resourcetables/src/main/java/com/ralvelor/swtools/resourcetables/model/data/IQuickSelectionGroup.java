/*
 * Holds a group's quick selections and its default choice, which can be set by object or by id;
 * setting by id accepts null and may throw IllegalArgumentException.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

public interface IQuickSelectionGroup {
   List<IQuickSelection> getDefaultQS();

   List<IQuickSelection> getQuickSelections();

   boolean hasQuickSelections();

   boolean addQuickSelection(IQuickSelection quickSelection);

   void setDefaultQS(IQuickSelection quickSelection);

   void setDefaultQuickSelectionById(@Nullable String id) throws IllegalArgumentException;

   @Nullable
   String getDefaultQuickSelectionId();
}
