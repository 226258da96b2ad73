/*
 * Checks the storage client against a live server using tool id 1 and API version "1.0", so each
 * result depends on the server's content. The tests cover listing the root, walking to a file and
 * reading it, downloading a directory as a zip, and resolving paths with findEntry. Each test
 * receives a new client from the Before method.
 */
package com.ralvelor.swtools.kex.storage.test;

import com.ralvelor.swtools.kex.storage.CloudStorageFactory;
import com.ralvelor.swtools.kex.storage.ICloudDirectory;
import com.ralvelor.swtools.kex.storage.ICloudEntry;
import com.ralvelor.swtools.kex.storage.ICloudFile;
import com.ralvelor.swtools.kex.storage.ICloudStorageClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CloudStorageClientTest {
	
	ICloudStorageClient client;
	
	@Before
	public void initialize() {
		client = CloudStorageFactory.createCloudStorageClient(1, "1.0");
	}

	@Test
	public void testGetRootDirectory() {
		ICloudDirectory rootDir = client.getRootDirectory();
		Collection<ICloudEntry> list = rootDir.list();
		Assert.assertNotNull(list);
		Assert.assertFalse(list.isEmpty());
	}
	
	@Test
	public void testGetFile() throws IOException {
		ICloudDirectory rootDir = client.getRootDirectory();
		ICloudDirectory dir1 = rootDir.getDirectory("resources");
		Assert.assertNotNull(dir1);
		ICloudDirectory dir2 = dir1.getDirectory("data");
		Assert.assertNotNull(dir2);
		ICloudFile file1 = dir2.getFile("mcuversions.properties");
		Assert.assertNotNull(file1);
		InputStream is = file1.getAsStream();
		Assert.assertNotNull(is);
		int b;
		// Prints each byte as a char, which shows single-byte text correctly.
		while ((b = is.read()) != -1) {
			System.out.print((char)b);
		}
		System.out.println();
		is.close();
	}

	@Test
	public void testGetDirCompressed() throws IOException {
		ICloudDirectory rootDir = client.getRootDirectory();
		ICloudDirectory dir1 = rootDir.getDirectory("resources");
		Assert.assertNotNull(dir1);
		ICloudDirectory dir2 = dir1.getDirectory("data");
		Assert.assertNotNull(dir2);
		InputStream is = dir2.getContentAsZippedStream(false);
		Assert.assertNotNull(is);
		ZipInputStream zipInputStream = new ZipInputStream(is);
		ZipEntry entry;
		int cnt = 0;
		while ((entry = zipInputStream.getNextEntry()) != null) {
			// The temp file is named after the last path segment of the zip entry and is deleted
			// once its bytes have been copied.
			File tmpf = File.createTempFile(new File(entry.getName()).getName(), ".cloud");
			FileOutputStream os = new FileOutputStream(tmpf);
			byte[] buff = new byte[4096];
			int len = 0;
			while ((len = zipInputStream.read(buff)) > 0) {
				os.write(buff, 0, len);
			}
			os.close();
			tmpf.delete();
			++cnt;
		}
		// The recursive flag is false, so this passes as long as the directory holds at least one
		// direct entry.
		Assert.assertTrue(cnt > 0);
		zipInputStream.close();
	}
	
	@Test
	public void testFindEntry() {
		// The name includes spaces and "&", which exercises findEntry with names containing those
		// characters.
		ICloudEntry entry = client.findEntry("/resources/data/Kinetis K/MK22F12810/MK22F12810_CMP0 & 6-bit DAC0_equation_Decrypted.xml");
		Assert.assertNotNull(entry);
		entry = client.findEntry("/resources/data/Kinetis K/MK22F12810");
		Assert.assertNotNull(entry);
		entry = client.findEntry("/resources/data/Kinetis K/K22FN128");
		// This path is expected not to exist, so findEntry must return null.
		Assert.assertNull(entry);
	}
	
}
