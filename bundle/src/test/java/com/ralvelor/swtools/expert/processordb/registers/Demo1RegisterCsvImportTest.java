package com.ralvelor.swtools.expert.processordb.registers;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegisterCsvStorage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.osgi.framework.Version;

/**
 * The registers view's CSV import (RegisterCsvStorage) on DEMO1's registers database from the
 * sample data: a row whose value does not parse is skipped, not imported as zero.
 */
public class Demo1RegisterCsvImportTest {

	private static final File PART = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0");

	@Test
	public void rowWithAValueThatDoesNotParseIsSkipped() throws Exception {
		RegistersFactory.DocumentProvider provider = new RegistersFactory.DocumentProvider(PART.getPath());
		RegistersDB db = RegistersDB.load(provider.loadDocument("registers" + File.separator + "registers.xml"),
				new Version(1, 0, 0), provider.getSubDocumentProvider(new File(PART, "registers").getPath()));
		String csv = "PORTA->PCR0,MUX,0x2\nPORTA->PCR1,MUX,two\n";
		List<BitFieldInfo> bitFields = RegisterCsvStorage.parse(new ByteArrayInputStream(csv.getBytes(StandardCharsets.US_ASCII)), db);
		assertEquals(1, bitFields.size());
		assertEquals(BigInteger.valueOf(2), bitFields.get(0).getValue());
	}
}
