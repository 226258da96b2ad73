/*
 * Runs a CopyTask against the live server with two subtasks: the "resources" directory with flag
 * true and one file found by path with flag false, both going into a new temp directory. After run
 * reports success, it checks that the file exists at its relative path under the target, then
 * deletes the target.
 */
package com.ralvelor.swtools.kex.storage.test;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.storage.CloudStorageFactory;
import com.ralvelor.swtools.kex.storage.ICloudDirectory;
import com.ralvelor.swtools.kex.storage.ICloudEntry;
import com.ralvelor.swtools.kex.storage.ICloudStorageClient;
import com.ralvelor.swtools.kex.storage.utils.CopyTask;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CopyTaskTest {
	
	@NonNull
	private static final String XML_FILE1 = "resources/data/Kinetis K/MKV30F12810/MKV30F12810_Decrypted.xml";
	ICloudStorageClient client;
	
	@Before
	public void initialize() {
		client = CloudStorageFactory.createCloudStorageClient(1, "1.0");
	}

	@Test
	public void testAll() throws IOException {
		CopyTask copyTask = new CopyTask();
		ICloudDirectory rootDir = client.getRootDirectory();
		ICloudDirectory dir1 = rootDir.getDirectory("resources");
		Assert.assertNotNull(dir1);
		Path target = Files.createTempDirectory(getClass().getSimpleName());
		Assert.assertNotNull(target);
		
		copyTask.addSubTask(dir1, target, true);
		
		ICloudEntry file1 = client.findEntry("/" + XML_FILE1);
		Assert.assertNotNull(file1);
		copyTask.addSubTask(file1, target, false);
		
		Assert.assertTrue(copyTask.run());
		
		Assert.assertTrue(Files.exists(target.resolve(XML_FILE1)));
		
		// Cleanup is part of the test, since the assertion that follows requires the target
		// directory to be gone.
		CopyTask.deleteDirectory(target);
		Assert.assertFalse(Files.exists(target));

	}
}
