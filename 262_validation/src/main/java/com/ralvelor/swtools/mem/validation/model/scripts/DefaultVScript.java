package com.ralvelor.swtools.mem.validation.model.scripts;

import com.ralvelor.swtools.common.utils.Nullable;

/** This class represents a single default dscript linked to a table in the golden tests group.
 */
public class DefaultVScript {

	/** The ID of the script.
	 */
	private String scriptId;

	/** The script represented by this class.
	 */
	@Nullable
	protected VScript script;

	/** The number of loops this variation of the scripts needs to run.
	 */
	private int count;
	
	/** Construct a new Default Script object.
     * 
     * @param _scriptId the ID of the script
     * @param _count the number of loops this variation of the script needs to run
     */
	public DefaultVScript(String _scriptId, int _count) {
		this.scriptId = _scriptId;
		// Stored as given; zero or negative loop counts are not rejected.
		this.count = _count;
		
	}
	
	/** @return the number of loops this variation of the scripts needs to run.
	 */
	public int getCount() {
		return count;
	}
	
	/** @return the script represented by this class.
	 */
	public @Nullable VScript getScript() {
		// Null until the protected field is set outside the constructor;
		// Scripts.getDefaultScriptConfigs throws NullPointerException on null.
		return script;		
	}
	
	/** @return the ID of the script.
	 */
	public String getScriptId() {
		return scriptId;
	}
}
