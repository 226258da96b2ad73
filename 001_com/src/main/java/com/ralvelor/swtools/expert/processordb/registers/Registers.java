/*
 * Holds the registers of one peripheral definition document, keyed by register name. load checks
 * the root element, parses each register child with Register.load, rejects duplicate names and
 * passes the result to a shared cache. getEmptyRegisters builds an empty instance through the same
 * cache, for callers that need a non-null container when loading fails.
 */
package com.ralvelor.swtools.expert.processordb.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.GenericCache;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.expert.Messages;
import com.ralvelor.swtools.expert.processordb.DatabaseLoadingException;
import com.ralvelor.swtools.expert.processordb.DatabaseXmlLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class Registers {
	/**
	 * Shared by load and getEmptyRegisters; every instance built here goes through nonNullCache.
	 */
	private static @NonNull final GenericCache<@Nullable Registers> cachedRegisters = new GenericCache<>();

	/**
	 * Map of registers indexed by register name.
	 */
	@NonNull
	final Map<@NonNull String, Register> registers;

	static @NonNull Registers load(@NonNull Document doc) throws DatabaseLoadingException {
		HashMap<@NonNull String, Register> regsMap = new HashMap<>();
		Element rootElem = doc.getDocumentElement();
		// The document's root element must be the regs:peripheral element. Any other root is
		// rejected.
		if (rootElem == null || !"regs:peripheral".equals(rootElem.getNodeName())) {
			DatabaseXmlLoader.throwInvalidFormatException(
					Messages.get().REGDB_ERR_INVALID_PERIPHERAL_ROOT, null);
			// Reached only if throwInvalidFormatException returns; the caller then gets an empty
			// container.
			return getEmptyRegisters();
		}
		List<Element> registersElemList = DatabaseXmlLoader.getChildElements(rootElem, "register", false);
		for (Element registerElem : registersElemList) {
			assert (registerElem != null);
			@NonNull
			Register reg = Register.load(registerElem);
			// put returns the previous mapping, so a non-null result means two registers share the
			// name.
			if (regsMap.put(reg.getName(), reg) != null) {
				DatabaseXmlLoader.throwInvalidFormatException(
						new StringBuilder(Messages.get().REGDB_ERR_DUPLICATED_REG).append(reg.getName()).toString(),
						rootElem);
			}
		}
		Registers regs = new Registers(regsMap);
		return cachedRegisters.nonNullCache(regs);
	}

	static @NonNull Registers getEmptyRegisters() {
		Map<@NonNull String, @NonNull Register> map = CollectionsUtils.emptyUnmodifiableMap();
		return cachedRegisters.nonNullCache(new Registers(map));		
	}
	
	Registers(@NonNull Map<@NonNull String, @NonNull Register> registers) {
		super();
		// Wrapped so the map cannot change once the instance is in use.
		this.registers = CollectionsUtils.unmodifiableMap(registers); 
	}

	public @NonNull Collection<@NonNull IRegisterAPI> getRegisters() {
		// Returns a view of the map values, not a copy. The unchecked cast holds because every
		// value is a Register, which implements IRegisterAPI.
		Collection<?> result = registers.values();
		assert (result != null);
		@SuppressWarnings("unchecked")
		Collection<@NonNull IRegisterAPI> resultCasted = (Collection<@NonNull IRegisterAPI>) result;
		return resultCasted;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Registers)) {
			return false;
		}
		Registers objRegs = (Registers) obj;
		// Requires the same number of names and equal registers under each name. A name missing
		// from obj yields null there and fails Objects.equals against a loaded register.
		Set<String> myRegNames = registers.keySet();
		Set<String> objRegNames = objRegs.registers.keySet();
		if (myRegNames.size() != objRegNames.size()) {
			return false;
		}
		for (String regName : myRegNames) {
			if (!Objects.equals(registers.get(regName), objRegs.registers.get(regName))) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		// Sums the name hashes only, so the result does not depend on iteration order; equal
		// containers have equal key sets and therefore equal hashes.
		int hashCode = 0;
		for (String regName : registers.keySet()) {
			hashCode+=regName.hashCode();
		}
		return hashCode;
	}
}
