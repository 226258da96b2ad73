package com.ralvelor.swtools.docannotations.linker;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Help page linker interface. <br>
 * Implement this interface to provide functionality to set links on existing
 * html Help pages
 */
public interface DynamicHelpLinker {

	/**
	 * Inserts links into the given html String
	 * 
	 * @param inHtml
	 *            html source code for which links shall get added
	 * @return the input html source code containing new links, null if nothing
	 *         needs to be linked
	 */
	@Nullable String addLinks(@Nullable String inHtml);

	/**
	 * Pass data required for linking to the linker.
	 * <p>
	 * Valid arguments are:
	 * <ul>
	 * <li>ONE: {@link Collection}&lt;{@link IDynamicHelp}&gt; to link against</li>
	 * <li>TWO: {@link IDynamicHelp} to link against and the current HREF string
	 * (used to prevent self-reference)</li>
	 * <li>null: resets the current HREF</li>
	 * </ul>
	 * 
	 * @param inData
	 *            Either an array containing the {@link IDynamicHelp}s to link
	 *            against or contextual data used for linking
	 */
	void set(@Nullable Object... inData);
}
