/*
 * JUnit test that runs the shared session-storage checks against file-backed local storage. Each
 * test gets a fresh temporary directory, which is removed afterwards.
 */
package com.ralvelor.swtools.kex.sessions.test;

import com.ralvelor.swtools.kex.sessions.ISessionStorage;
import com.ralvelor.swtools.kex.sessions.SessionStorageFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SessionLocalBackendTest extends SessionLocalTestBase {
	
	private File tmpDir;

	@Before
	public void setUp() throws IOException {
		Path tmpDirPath =  Files.createTempDirectory("slbt");
		tmpDir = tmpDirPath.toFile();
	}
	
	@After
	public void tearDown() {
		// delete fails on a non-empty directory, so in that case the directory is scheduled for
		// deletion at JVM exit.
		if(!tmpDir.delete()) {
			tmpDir.deleteOnExit();
		}
	}
	
	@Test
	public void testAll() throws IOException {
		ISessionStorage client = SessionStorageFactory.createLocalStorage(1, 1, tmpDir.toString());
		super.testAll(client);
	}
}
