/*
 * Tests CopyTask2 three ways: how mergeTasks splits sub-tasks by MAX_MERGED_SUB_TASKS, how
 * unzipStream writes files and empty directories, and a full run. The run uses a proxy client
 * whose getDirsAndFilesAsZippedStream answers the zip from CopyTaskTest.zip and whose every other
 * method answers null. Each test writes under a fresh temporary folder.
 */
package com.ralvelor.swtools.kex.storage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.kex.storage.ICloudStorageClient;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The download of processor data files (CopyTask2, as KExProcessorsProvider runs it): the merge of
 * the sub-tasks into requests and the unzip of the answer into the data folder.
 */
public class CopyTask2Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mergedRequestsHoldAtMostTheMaximumOfSubTasks() {
		// No client is given, since only the merge is checked and nothing is downloaded.
		CopyTask2 task = new CopyTask2(null);
		Path target = tmp.getRoot().toPath();
		// One sub-task more than the maximum, each of one file. With a maximum of N, the merge
		// should give one request of N files and one of 1.
		for (int i = 0; i < CopyTask2.MAX_MERGED_SUB_TASKS + 1; i++) {
			task.addSubTask(new String[] { "/file" + i }, new String[0], target, false, null, "task" + i);
		}
		List<Integer> sizes = new ArrayList<>();
		for (CopyTask2.CopyEntry entry : task.mergeTasks()) {
			sizes.add(entry.getSourceFiles().length);
		}
		assertEquals(List.of(CopyTask2.MAX_MERGED_SUB_TASKS, 1), sizes);
	}

	@Test
	public void unzipCreatesAnEmptyDirectory() throws Exception {
		Path target = tmp.getRoot().toPath().resolve("data");
		// The "data" folder does not exist beforehand, so the unzip has to create it.
		CopyTask2.unzipStream(new ByteArrayInputStream(CopyTaskTest.zip()), target, null);
		assertEquals("text", Files.readString(target.resolve("sdk/readme.txt")));
		// "sdk/empty/" is a zip entry with no file under it, so only its own directory entry can
		// create it.
		assertTrue(Files.isDirectory(target.resolve("sdk/empty")));
	}

	@Test
	public void deleteTaskIntoAFolderThatIsNotThereYet() throws Exception {
		byte[] zip = CopyTaskTest.zip();
		// The proxy answers the zip for the download call and null for any other client method.
		ICloudStorageClient client = (ICloudStorageClient) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICloudStorageClient.class }, (proxy, method, args) -> "getDirsAndFilesAsZippedStream".equals(method.getName())
						? new ByteArrayInputStream(zip) : null);
		CopyTask2 task = new CopyTask2(client);
		Path target = tmp.getRoot().toPath().resolve("data");
		// No files and one directory. The true flag, a delete as the test's name has it, targets a
		// folder that is not there yet, and the run must still succeed.
		task.addSubTask(new String[0], new String[] { "/sdk" }, target, true, null, "sdk");
		assertTrue(task.run());
		assertEquals("text", Files.readString(target.resolve("sdk/readme.txt")));
		assertTrue(Files.isDirectory(target.resolve("sdk/empty")));
	}
}
