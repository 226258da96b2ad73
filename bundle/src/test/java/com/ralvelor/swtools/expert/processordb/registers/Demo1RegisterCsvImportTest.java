package com.ralvelor.swtools.expert.processordb.registers;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegisterCsvStorage;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/**
 * The registers view's CSV import (RegisterCsvStorage) on DEMO1's registers database from the
 * sample data: a row whose value does not parse is skipped, not imported as zero.
 */
public class Demo1RegisterCsvImportTest {

	@Test
	public void rowWithAValueThatDoesNotParseIsSkipped() throws Exception {
		String csv = "PORTA->PCR0,MUX,0x2\nPORTA->PCR1,MUX,two\n";
		List<BitFieldInfo> bitFields = RegisterCsvStorage.parse(new ByteArrayInputStream(csv.getBytes(StandardCharsets.US_ASCII)),
				Demo1SampleDataTest.registers());
		assertEquals(1, bitFields.size());
		assertEquals(BigInteger.valueOf(2), bitFields.get(0).getValue());
	}
}
