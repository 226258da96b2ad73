package com.ralvelor.swtools.clocks.data.elements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvelor.s32ds.testing.FolderDocuments;
import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.expression.RegistersContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Version;

/**
 * Solves the bit field values of an expression for a required result, as the clocks tool does for
 * a prescaler's value map, on the sample processor DEMO1's registers (CLK::CTRL[DIV], 3 bits).
 */
public class CalculusTest {

	private static final File REGISTERS = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/registers");

	private static BitFieldsCache registers;

	private static String verify;

	@BeforeClass
	public static void loadRegisters() {
		// given on the command line, the property is read before the (absent) Eclipse preferences
		verify = System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false");
		FolderDocuments documents = new FolderDocuments(REGISTERS);
		IRegistersDatabaseAPI db = RegistersFactory.loadRegistersDB(documents.loadDocument("registers.xml"), new Version(1, 0, 0),
				documents, "CalculusTest/registers.xml");
		assertNotNull(db);
		registers = new BitFieldsCache(db);
	}

	@AfterClass
	public static void restoreVerification() {
		if (verify == null) {
			System.clearProperty(SWToolsProperties.VERIFICATION_FLAG);
		} else {
			System.setProperty(SWToolsProperties.VERIFICATION_FLAG, verify);
		}
	}

	private static CollectionsUtils.Pair<BigRational, Long[]> calculate(String expression, long required) {
		return new Calculus(registers, Expression.create(expression, new RegistersContext(registers))).calculate(new BigRational(required));
	}

	@Test
	public void solvesFieldLeftAloneAfterFoldingConstant() {
		// 2 * DIV = 6 needs DIV = 3
		CollectionsUtils.Pair<BigRational, Long[]> result = calculate("CLK::CTRL[DIV] * 2", 6);

		assertNotNull(result);
		assertArrayEquals(new Long[] { 3L }, result.getSecond());
		assertEquals(new BigRational(6), result.getFirst());
	}

	@Test
	public void rejectsNegativeFieldValue() {
		// DIV + 10 = 5 needs DIV = -5, which no bit field holds
		assertNull(calculate("CLK::CTRL[DIV] + 10", 5));
	}
}
