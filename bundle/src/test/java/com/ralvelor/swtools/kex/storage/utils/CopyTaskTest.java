/*
 * Tests CopyTask on storage entries made as dynamic proxies. A directory entry hands out a zip,
 * and a file entry hands out its plain content. The tests cover a directory and a file copied with
 * the delete flag into folders that do not exist yet, and a failing download whose stream must be
 * closed although run throws. zip() is also used by CopyTask2Test.
 */
package com.ralvelor.swtools.kex.storage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.kex.storage.ICloudDirectory;
import com.ralvelor.swtools.kex.storage.ICloudEntry;
import com.ralvelor.swtools.kex.storage.ICloudFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The copy of storage entries (CopyTask): a directory's zip and a single file, with and without the
 * delete flag, into a data folder.
 */
public class CopyTaskTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A zip of a file and an empty directory, as the storage answers for a directory or a request. */
	static byte[] zip() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("sdk/readme.txt"));
			zip.write("text".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			// The trailing '/' makes this a directory entry.
			zip.putNextEntry(new ZipEntry("sdk/empty/"));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** A storage entry of the type, at the path, whose content is the stream. */
	private <T extends ICloudEntry> T entry(Class<T> type, String path, InputStream content) {
		// getName returns what follows the last '/', so "/sdk/docs/readme.txt" gives "readme.txt"
		// and "/sdk" gives "sdk". isDirectory is true only for ICloudDirectory. Both stream
		// methods return the same stream object, and any other method returns null.
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> switch (method.getName()) {
				case "getPath" -> path;
				case "getName" -> path.substring(path.lastIndexOf('/') + 1);
				case "isDirectory" -> type == ICloudDirectory.class;
				case "getAsStream", "getContentAsZippedStream" -> content;
				default -> null;
				}));
	}

	@Test
	public void directoryWithDeleteIntoAFolderThatIsNotThereYet() throws Exception {
		CopyTask task = new CopyTask();
		Path target = tmp.getRoot().toPath().resolve("data");
		// The zip's entries start with "sdk/", so the directory's content lands in target/sdk.
		task.addSubTask(entry(ICloudDirectory.class, "/sdk", new ByteArrayInputStream(zip())), target, true);
		assertTrue(task.run());
		assertEquals("text", Files.readString(target.resolve("sdk/readme.txt")));
		assertTrue(Files.isDirectory(target.resolve("sdk/empty")));
	}

	@Test
	public void fileWithDeleteIntoFoldersThatAreNotThereYet() throws Exception {
		CopyTask task = new CopyTask();
		Path target = tmp.getRoot().toPath().resolve("data");
		// The file's path has two folders, so sdk/docs must be created under the missing target.
		task.addSubTask(entry(ICloudFile.class, "/sdk/docs/readme.txt",
				new ByteArrayInputStream("text".getBytes(StandardCharsets.UTF_8))), target, true);
		assertTrue(task.run());
		assertEquals("text", Files.readString(target.resolve("sdk/docs/readme.txt")));
	}

	@Test
	public void downloadClosedWhenItFails() throws Exception {
		boolean[] closed = new boolean[1];
		// The first read fails at once, and close records that it was called.
		InputStream failing = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}

			@Override
			public void close() {
				closed[0] = true;
			}
		};
		CopyTask task = new CopyTask();
		task.addSubTask(entry(ICloudFile.class, "/sdk/readme.txt", failing), tmp.getRoot().toPath(), false);
		// run passes the IOException on rather than returning false, and the stream must still be
		// closed.
		assertThrows(IOException.class, task::run);
		assertTrue(closed[0]);
	}
}
