package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.view.IViewContentProvider;

import java.util.Collection;

/**
 * Interface used for getting {@link BitFieldInfo} as content for {@link BitFieldsContentProvider} (as Registers
 * {@link IViewContentProvider})
 *
 */
public interface IRegistersContentProvider extends IViewContentProvider {

	/**
	 * Redeclared to fix the content element type to BitFieldInfo.
	 */
	@Override
	public @NonNull Collection<@NonNull BitFieldInfo> getContent();

}
