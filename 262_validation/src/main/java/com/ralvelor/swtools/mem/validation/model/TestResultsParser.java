package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.FileUtils;
import com.ralvelor.swtools.mem.validation.utils.StringUtils;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.util.logging.Logger;

/**
 * Parse test results
 */
public class TestResultsParser {

	private static final Logger LOGGER = LogManager.getLogger(TestResultsParser.class);

	
	// Prefix of the result string of an auto test 
	public static final String RESULT_PREFIX = "test-prefix : ";

	// Postfix of the result string of an auto test 
	public static final String RESULT_POSTFIX = "****DONE****";
	
	public static final String EXECUTING_QUIT = "DEBUG:backend:Executing: quit";

	
	public static final String CUSTOM_RESULT_PREFIX = "****CUSTOM_RESULT****";

	// Integer to hex string digit number 
	public static final int INT_HEXDIGITS = 8;
	
	// Error capturing registers number
	public static final int NUM_ERR_CAPT_REGS = 10;

	// Debugging registers number
	public static final int NUM_DEBUG_REGS = 64;

	// Number of unsigned results data available in a test result for P4080 	
	public static final int NUM_DATA_SLOTS_PPC = 300;
	
	// Number of unsigned results data available in a test result for LayerScape
	public static final int NUM_DATA_SLOTS_LS = 20;
	
	// Result file byte size for Powerpc
	public static final int RESULT_BYTE_SIZE_PPC = 1508;
	
	// Result file byte size for LayerScape
	public static final int RESULT_BYTE_SIZE_LS = 380;

	/**
	 * DMA channel register blocks start at 0x100 and repeat every 0x80 bytes.
	 */
	public static final int DMA_CHANNELS_OFFSET = 0x100;

	public static final int DMA_CHANNEL_SIZE = 0x80;
	
	// Table id position inside the results array
	public static final int TABLE_DATA_IDX = 10;

	// Row id position inside the results array
	public static final int ROW_DATA_IDX = TABLE_DATA_IDX + 1;

	// Col id position inside the results array
	public static final int COL_DATA_IDX = TABLE_DATA_IDX + 2;

	// Iteration id position inside the results array
	public static final int ITERATION_DATA_IDX = TABLE_DATA_IDX + 3;

	// Flags position inside the results array
	public static final int RWM_DATA_FLAGS = TABLE_DATA_IDX + 4;
	
	// Trained Vref value  position inside the results array
	public static final int TRAINED_VREF_DATA_IDX = TABLE_DATA_IDX + 5;

	// Next row id position inside the results array
	public static final int NEXT_ROW_DATA_IDX = TABLE_DATA_IDX + 6;
	
	// Next column id position inside the results array
	public static final int NEXT_COL_DATA_IDX = TABLE_DATA_IDX + 7;
	
	// Next iteration id position inside the results array
	public static final int NEXT_ITERATION_DATA_IDX = TABLE_DATA_IDX + 8;
	
	public static final long SPECIAL_TEST_GROUP_ID = 0xffffffffL;
	
	public static final int ADVANCED_LOGGING_START_IDX = 1;

	public static final int ERR_CAPTURE_REGS_DATA_IDX_LS = ADVANCED_LOGGING_START_IDX + 3; 
	/**
	 * Error capture data starts at index 4 on LayerScape and index 12 on PowerPC.
	 */
	public static final int ERR_CAPTURE_REGS_DATA_IDX_PPC = ADVANCED_LOGGING_START_IDX + 11; 
	
	/** Table finished */
	public static final long RWM_FLAG_TABLE_FINISH = 0x2;

	/** Last result in the table */
	public static final long RWM_FLAG_LAST_RESULT = 0x1;
		
		
	/**
	 * Ids match the 4-bit stage field of a slot header. Ids 2..14 are rejected by getById.
	 */
	public enum TestStage {
		INIT(0, "(Pre-testing)"),
		MIDDLE(1, "(Mid-testing)"),
		FINISH(15, "(Post-testing)");

		public final int id;
		public final String prefix;

		TestStage(int id, String prefix) {
			this.id = id;
			this.prefix = prefix;
		}

		public static TestStage getById(int id) {
			for(TestStage stage : TestStage.values()) {
				if(stage.id == id)
					return stage;
			}
			throw new IllegalArgumentException("Unexpected id for the TestStage: " + id);
		}
	}

	public enum ModuleType {
		DDR(0x0),
		DMA(0x1);

		public final int id;

		ModuleType(int id) {
			this.id = id;
		}

		public static ModuleType getById(int id) {
			for(ModuleType type : ModuleType.values()) {
				if(type.id == id)
					return type;
			}
			throw new IllegalArgumentException("Unexpected id for the ModuleType: " + id);
		}
	}
	
	/**
	 * Size counts the header word plus its payload words and sets how far decodeDataRegion
	 * advances. Id 0x7 is not defined and throws.
	 */
	public enum DataSlotType {
		READ_REGISTER(0x0, 2),
		WRITE_REGISTER(0x1, 2),
		POLL_REGISTER(0x2, 4),
		DMA_TRANSFERS(0x3, 1),
		READ_DDR_ERR_CAPT_REGISTERS(0x4, 1),
		READ_DDR_DEBUG_REGISTERS(0x5, 1),
		UPDATE_REGISTER(0x6, 3),
		RESET_DDR_ERR_CAPT_REGISTERS(0x8, 1),
		LAST_SLOT(0x9, 1);

		public final int id;
		public final int size;

		private DataSlotType(int id, int size) {
			this.id = id;
			this.size = size;
		}

		public static DataSlotType getById(int id) {
			for(DataSlotType type : DataSlotType.values()) {
				if(type.id == id)
					return type;
			}
			throw new IllegalArgumentException("Unexpected id for the DataSlotType: " + id);
		}
	}
	
	// Error capturing registers header displayed in the Advanced logs 
	public static final String ERR_CAPT_REGS_HEADER = "Err. capture registers:";

	// Memory dump header displayed in the Advanced logs
	public static final String MEM_DUMP_HEADER = "Dump:";

	// Specific data header displayed in the Advanced logs
	public static final String SPECIFIC_DATA_HEADER = "Data:";

	// Configuration register interaction header displayed in the Advanced logs
	public static final String CONFIG_REG_UPDATES_HEADER = "Configuration register interactions: ";
	

	/**
	 * Uses the first-byte-most-significant order, so {0x12, 0x34, 0x56, 0x78} decodes to
	 * 0x12345678.
	 */
	public static long decode4bytes(int[] bytes, int startPos) {
		return decode4bytes(bytes, startPos, true);
	}
	
	/**
	 * Decode 4 bytes into a long value
	 */
	public static long decode4bytes(int[] bytes, int startPos, boolean littleEndian) {
		// Checked only when assertions are enabled. Otherwise a short array fails later with
		// ArrayIndexOutOfBoundsException.
		assert(bytes != null && bytes.length >= startPos + 4) : "Invalid byte array!";

		long res = 0;
		if (littleEndian) {
			// Parts are added, not ORed, so each element must hold 0..255 or it carries into the
			// next byte.
			res = 
				( ((long)bytes[startPos + 0]) << 0x18) +
				( ((long)bytes[startPos + 1]) << 0x10) +
				( ((long)bytes[startPos + 2]) << 0x08) +
				( ((long)bytes[startPos + 3]) << 0x00);
		} else {
			// With littleEndian false the order reverses: {0x12, 0x34, 0x56, 0x78} decodes to
			// 0x78563412.
			res = 
				( ((long)bytes[startPos + 3]) << 0x18) +
				( ((long)bytes[startPos + 2]) << 0x10) +
				( ((long)bytes[startPos + 1]) << 0x08) +
				( ((long)bytes[startPos + 0]) << 0x00);
		}

		return res;
	}

	//XXX: this doesn't anticipate any data after the error capturing registers
	public static int getTestResultSize() {
		// These getters always return the LayerScape layout, whatever the target.
		return RESULT_BYTE_SIZE_LS;
	}

	public static int getTestResultErrorCaptureRegisterDataStartIndex() {
		return ERR_CAPTURE_REGS_DATA_IDX_LS;
	}
	
	
	//XXX: this doesn't anticipate any data after the error capturing registers
	public static int getTestResultDataSlots() {
		return NUM_DATA_SLOTS_LS;
	}

	public static void decodeDataRegion(StringBuilder buff, long[] dataSlots) {

		final String lineSep = System.getProperty("line.separator");

		buff.append(lineSep + lineSep);
		buff.append(TestResultsParser.CONFIG_REG_UPDATES_HEADER +  lineSep);

		int i = ADVANCED_LOGGING_START_IDX;
		boolean finish = false;
		// The loop stops only at a LAST_SLOT header. Without one it runs past the array end. Slot
		// 0 is never read.
		while(!finish) {
			long slotHeader = dataSlots[i];
			// Header layout: bits 31-28 stage, 27-24 module index, 23-20 module type, 19-16 slot
			// type, 15-0 offset. For example, 0xF1100010 is FINISH, module 1, DMA, READ_REGISTER,
			// offset 0x10.
			int stageId = (int)((slotHeader & 0xf0000000) >> 28);
			int moduleId = (int)((slotHeader & 0xf000000) >> 24);
			int moduleTypeId = (int)((slotHeader & 0xf00000) >> 20);
			int slotTypeId = (int)((slotHeader & 0xf0000) >> 16);
			int addrOffset = (int)((slotHeader & 0xffff)); 

			// An unknown id throws here. Text already appended for earlier slots stays in buff.
			DataSlotType slotType = DataSlotType.getById(slotTypeId);
			ModuleType moduleType = ModuleType.getById(moduleTypeId);
			TestStage stage = TestStage.getById(stageId);

			// DMA offsets are per channel. The example header gives 0x10 + 0x100 + 1 * 0x80 =
			// 0x190. For DMA_TRANSFERS the 16-bit field is a transfer count, so it is left
			// unshifted.
			if (moduleType == TestResultsParser.ModuleType.DMA && slotType != DataSlotType.DMA_TRANSFERS) {
				addrOffset += TestResultsParser.DMA_CHANNELS_OFFSET + (moduleId * TestResultsParser.DMA_CHANNEL_SIZE);	
			}
			
			switch(slotType) {

			case READ_REGISTER: {
				long regValue = dataSlots[i+1];
				buff.append(stage.prefix + " Read " + moduleType.name() + " register ");
				buff.append(StringUtils.toPrettyHex(addrOffset, 4) + ": " + StringUtils.toPrettyHex(regValue, INT_HEXDIGITS));
				buff.append("." + lineSep);
				break;
			}
			
			case WRITE_REGISTER: {
				long regValue = dataSlots[i+1];
				buff.append(stage.prefix + " Write " + moduleType.name() + " register ");
				buff.append(StringUtils.toPrettyHex(addrOffset, 4) + ": " + StringUtils.toPrettyHex(regValue, INT_HEXDIGITS));
				buff.append("." + lineSep);
				break;
			}
			
			case POLL_REGISTER: {
				long regValue = dataSlots[i+1];
				long regValue2 = dataSlots[i+2];
				long regValue3 = dataSlots[i+3];
				buff.append(stage.prefix + " Polled " + moduleType.name() + " register ");
				buff.append(StringUtils.toPrettyHex(addrOffset, 4) + " " + regValue3 + " times.");
				buff.append(". First value: " + StringUtils.toPrettyHex(regValue, INT_HEXDIGITS) + ". Last value: " +
						StringUtils.toPrettyHex(regValue2,INT_HEXDIGITS));
				buff.append("." + lineSep);
				break;
			}

			case UPDATE_REGISTER: {
				long regValue = dataSlots[i+1];
				long regValue2 = dataSlots[i+2];
				buff.append(stage.prefix + " Updating " + moduleType.name() + " register ");
				buff.append(StringUtils.toPrettyHex(addrOffset, 4) + " from " + StringUtils.toPrettyHex(regValue, INT_HEXDIGITS) + " to " +
						StringUtils.toPrettyHex(regValue2, INT_HEXDIGITS));
				buff.append("." + lineSep);
				break;
			}
						
			case READ_DDR_ERR_CAPT_REGISTERS: {
				buff.append(stage.prefix + " Reading all DDR error capture registers." + lineSep);
				break;
			}
			
			case RESET_DDR_ERR_CAPT_REGISTERS: {
				buff.append(stage.prefix + " Reseting to 0 all DDR error capture registers." + lineSep);
				break;
			}

			case READ_DDR_DEBUG_REGISTERS: {
				buff.append(stage.prefix + " Reading all DDR debug registers." + lineSep);
				break;
			}
			
			case DMA_TRANSFERS: {
				buff.append(stage.prefix + " Executing " + addrOffset);
				buff.append(" DMA transfers (logging only the 1st and the last one)." + lineSep);
				break;
			}
			
			case LAST_SLOT: {
				finish = true;
				break;
			}
			}
			
			// Each case must read no more than size - 1 payload words. POLL_REGISTER reads
			// i+1..i+3, so its size is 4.
			i += slotType.size;
		}
	}

	public static void trace(String message) {
		LOGGER.info(message);
	}

	// Return the string value of a custom result
	public static String getCustomResultFromLog(VTable t, VParamVariation cell) {
		String logFilePath = TestResultsLogger.getLogFilePath(t, cell);
		String logStr = FileUtils.readTextFile(logFilePath);

		//DEBUG:backend:Debug: ****CUSTOM_RESULT****:true

		String customResult = null;
		
		// Splits on the platform line separator and returns the text after the last colon of the
		// first matching line. For example, "DEBUG:backend:Debug: ****CUSTOM_RESULT****:true"
		// gives "true".
		String[] lines = logStr.split(System.lineSeparator());
		for(String line : lines) {
			if (line.contains(CUSTOM_RESULT_PREFIX)) {
				customResult = line.substring(line.lastIndexOf(":") + 1);
				return customResult != null ? customResult : "";
			}
		}

		// no custom result logged
		return "";
	}
}
