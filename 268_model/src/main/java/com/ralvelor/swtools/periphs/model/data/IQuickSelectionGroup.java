package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

/**
 * Hold set of {@link QuickSelection}
 */
public interface IQuickSelectionGroup {

	/**
	 * @return {@link List} of optional {@link QuickSelection}
	 */
	List<QuickSelection> getQuickSelections();

	/**
	 * @return default {@link QuickSelection} if there is some, <code>null</code> if there is none
	 */
	@Nullable
	QuickSelection getDefaultQS();

	/**
	 * @return <code>true</code> if there is at least single {@link QuickSelection} in the group
	 */
	boolean hasQuickSelections();

}
