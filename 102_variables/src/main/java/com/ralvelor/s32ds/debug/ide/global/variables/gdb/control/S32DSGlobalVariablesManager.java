/*
 * Process-wide registry from DSF session id to its GlobalVariablesService. Each service adds
 * itself when constructed, and callers look a service up by session id. Registering again under
 * the same id replaces the earlier service, and entries are never removed.
 */
package com.ralvelor.s32ds.debug.ide.global.variables.gdb.control;

import java.util.HashMap;

/**
 * This class aims to keep one GlobalVariableService per session.
 */
public class S32DSGlobalVariablesManager {
	/*
	 * Singleton instance
	 */
	private static S32DSGlobalVariablesManager instance = null;

	private HashMap<String, GlobalVariablesService> session2globalVariablesService = null;

	private S32DSGlobalVariablesManager() {
		session2globalVariablesService = new HashMap<>();
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls still produce a single instance.
	 */
	public static synchronized S32DSGlobalVariablesManager getInstance() {
		if (instance == null) {
			instance = new S32DSGlobalVariablesManager();
		}
		return instance;
	}

	public GlobalVariablesService getGlobalVariablesService(String sessionId) {
		// The map is locked on each access because services register from whichever thread builds
		// them.
		synchronized (session2globalVariablesService) {
			return session2globalVariablesService.get(sessionId);
		}
	}

	public void addGlobalVaraiblesForThisSession(GlobalVariablesService globalVariablesService, String sessionId) {
		synchronized (session2globalVariablesService) {
			session2globalVariablesService.put(sessionId, globalVariablesService);
		}
	}

}
