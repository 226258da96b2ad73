/*
 * JUnit test that runs the shared session-storage checks against in-memory storage, with no setup
 * or cleanup.
 */
package com.ralvelor.swtools.kex.sessions.test;

import com.ralvelor.swtools.kex.sessions.ISessionStorage;
import com.ralvelor.swtools.kex.sessions.SessionStorageFactory;

import java.io.IOException;

import org.junit.Test;

public class SessionLocalMemoryTest extends SessionLocalTestBase {

	@Test
	public void testAll() throws IOException {
		ISessionStorage client = SessionStorageFactory.createMemoryStorage(1, 1);
		super.testAll(client);
	}
}
