package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Resolves the category of the items of an {@link InstantSearchList}; the list shows the items grouped by their
 * categories.
 */
@FunctionalInterface
public interface IClassifier
{
    /**
     * @param item item of the list
     * @return category of the item; null or empty for the default category
     */
    @Nullable String getCategory(String item);
}
