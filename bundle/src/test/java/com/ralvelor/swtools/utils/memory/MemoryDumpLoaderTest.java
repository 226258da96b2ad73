package com.ralvelor.swtools.utils.memory;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.utils.registers.IDumpSection;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import org.junit.Test;

/**
 * Loading a memory dump for the register import: an S-record file as the usual tools write it,
 * with a record-count line, and a 32-bit value read from it.
 */
public class MemoryDumpLoaderTest {

	/** A registers database that only tells its endianness, which is all the loader asks. */
	private static IRegistersDatabaseAPI littleEndianDb() {
		return (IRegistersDatabaseAPI) Proxy.newProxyInstance(MemoryDumpLoaderTest.class.getClassLoader(),
				new Class<?>[] { IRegistersDatabaseAPI.class },
				(proxy, method, args) -> "getEndian".equals(method.getName()) ? "little" : null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void sRecordFileWithCountLineGivesUnsignedWord() {
		String srec = "S00600004844521B\n" //$NON-NLS-1$
				+ "S1071000785634F2F4\n" //$NON-NLS-1$
				+ "S5030001FB\n" //$NON-NLS-1$
				+ "S9030000FC\n"; //$NON-NLS-1$
		Collection<IDumpSection> dump = MemoryDumpLoader.loadMemoryDump(
				new ByteArrayInputStream(srec.getBytes(StandardCharsets.US_ASCII)), littleEndianDb());

		assertEquals(1, dump.size());
		IDumpSection section = dump.iterator().next();
		assertEquals(BigInteger.valueOf(0x1000), section.getAddress());
		assertEquals(0xF2345678L, section.getLong(BigInteger.valueOf(0x1000), "little")); //$NON-NLS-1$
	}
}
