/*
 * Shared checks for any ISessionStorage. testAll writes one blob, expects it to be the only listed
 * key, reads it back, deletes it and expects an empty key list. Each step depends on the one
 * before and on an initially empty store, so the order must stay as it is.
 */
package com.ralvelor.swtools.kex.sessions.test;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.junit.Assert;

public class SessionLocalTestBase {
	
	@NonNull
	private static final String BLOB1 = "blob1";
	@NonNull
	private static final String DATA_1 = "data\r\n ksdjhd fkhafkghsafkjas khsadg fkghsak";

	public void writeBlobDataTest(@NonNull ISessionStorage client) {
		client.writeBlobData(BLOB1, new ByteArrayInputStream(DATA_1.getBytes()));
	}

	public void listBlobKeysTest(@NonNull ISessionStorage client) {
		Collection<String> keys = client.listBlobKeys();
		Assert.assertTrue(keys.size() == 1);
		Assert.assertEquals(BLOB1, keys.iterator().next());
	}
	
	public void readBlobDataTest(@NonNull ISessionStorage client) throws IOException {
		InputStream is = client.readBlobData(BLOB1);
		Assert.assertNotNull(is);
		// The buffer is sized from the string's character count. This equals the written byte
		// count because the test data is plain ASCII.
		byte[] data = new byte[DATA_1.length()];
		int cnt = is.read(data);
		Assert.assertTrue(cnt == data.length);
		Assert.assertTrue(is.available() == 0);
		is.close();
	}
	
	public void deleteBlob(@NonNull ISessionStorage client) {
		client.deleteBlobData(BLOB1);
	}
	
	public void testAll(@NonNull ISessionStorage client) throws IOException {
		writeBlobDataTest(client);
		listBlobKeysTest(client);
		readBlobDataTest(client);
		deleteBlob(client);
		Collection<String> keys = client.listBlobKeys();
		Assert.assertTrue(keys.size() == 0);
	}

}
