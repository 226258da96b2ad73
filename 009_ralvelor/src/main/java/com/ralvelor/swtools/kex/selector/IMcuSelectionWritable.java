package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;

/**
 * Setter side of IMcuSelection.
 */
public interface IMcuSelectionWritable extends IMcuSelection {
	void setSessionIndex(int index);

	void setMcu(String mcu);

	/**
	 * Accepts null even though getPackage is declared non-null, so implementations must supply a
	 * non-null value on read.
	 */
	void setPackage(@Nullable String packageID);

	public void setBoard(@Nullable String board);

	public void setKit(@Nullable String kit);

	public void setSdkVersion(@Nullable String sdkVersion);

	@Deprecated
	public void setExample(@Nullable String example);
	
	/* name of the user board */
	public void setName(@Nullable String name);

	/* description of the user board */
	public void setDescription(@Nullable String description);

	/* board revision, e.g. A/B/C */
	void setBoardRevision(@Nullable String boardRevision);
}
