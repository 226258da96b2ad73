/*
 * Memoizes register bit-field lookups per register ID, resolving misses through BitField.valueOf
 * against the wrapped registers database.
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.utils.registers.BitField;

import java.util.HashMap;
import java.util.Map;

public class BitFieldsCache {
	@NonNull private final IRegistersDatabaseAPI registersDb;
	@NonNull private final Map<@NonNull String, @NonNull BitField> bitFields = new HashMap<>();

	public BitFieldsCache(@NonNull IRegistersDatabaseAPI regDb) {
		registersDb = regDb;
	}

	/**
	 * Only successful lookups are stored, so an ID that resolves to null is looked up in the
	 * database again on each call rather than cached as a miss.
	 */
	public @Nullable BitField getBitField(@NonNull String regID){
		BitField bitField = bitFields.get(regID);
		if (bitField != null) {
			return bitField;
		}
		bitField = BitField.valueOf(regID, registersDb);
		if (bitField != null) {
			bitFields.put(regID, bitField);
		}
		return bitField;
	}

	public @NonNull IRegistersDatabaseAPI getRegistersDb() {
		return registersDb;
	}

}
