package com.ralvelor.swtools.provider.configuration.storage.quadspi;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Groups general settings, registers and data sequences under one quadspi_records element; unknown
 * child elements are ignored.
 */
@Root(name = StorageQuadSPIRecords.TAG_QUADSPI_RECORDS, strict = false)
public class StorageQuadSPIRecords {
	
	/** Storage XSD/XML tag name: &lt;quadspi_records&gt; */
	static final String TAG_QUADSPI_RECORDS = "quadspi_records";
	
	/** Storage XSD/XML tag name: &lt;general_settings&gt; */
	static final String TAG_GENERAL_SETTINGS = "general_settings";
	
	/** Storage XSD/XML tag name: &lt;quadspi_registers&gt; */
	static final String TAG_QUADSPI_REGISTERS = "quadspi_registers";
	
	/** Storage XSD/XML tag name: &lt;quadspi_register&gt; */
	static final String TAG_QUADSPI_REGISTER = "quadspi_register";
	
	/** Storage XSD/XML tag name: &lt;data_sequences&gt; */
	static final String TAG_DATA_SEQUENCES = "data_sequences";
	
	/*
	 * XML elements
	 */
	
	/** QuadSPI general settings */
	@Element(name = TAG_GENERAL_SETTINGS, required = false)
	private StorageQuadSPIGeneralSettings generalSettings;
	
	/** QuadSPI registers list */
	@ElementList(name = TAG_QUADSPI_REGISTERS, entry = TAG_QUADSPI_REGISTER, empty = false, required = false, inline = true)
	private ArrayList<StorageQuadSPIRegister> registers;
	
	/** QuadSPI data sequences */
	@Element(name = TAG_DATA_SEQUENCES, required = false)
	private StorageQuadSPISequences dataSequences;
	
	/**
	 * All three parts start non-null, so getters and lookups work even if the XML omits them.
	 */
	public StorageQuadSPIRecords() {
		generalSettings = new StorageQuadSPIGeneralSettings();
		registers = new ArrayList<>();
		dataSequences = new StorageQuadSPISequences();
	}
	
	/**
	 * Returns QuadSPI general settings
	 */
	public StorageQuadSPIGeneralSettings getGeneralSettings() {
		return generalSettings;
	}
	
	/**
	 * Sets QuadSPI general settings
	 */
	public void setGeneralSettings(StorageQuadSPIGeneralSettings generalSettings) {
		this.generalSettings = generalSettings;
	}
	
	/**
	 * Returns QuadSPI registers list
	 */
	public ArrayList<StorageQuadSPIRegister> getRegistersList() {
		return registers;
	}
	
	/**
	 * Sets QuadSPI registers list
	 */
	public void setRegisters(ArrayList<StorageQuadSPIRegister> registers) {
		this.registers = registers;
	}
	
	/**
	 * Returns register from QuadSPI register list by specified name
	 */
	public @Nullable StorageQuadSPIRegister getRegisterByName(String regName) {
		// The first register whose name matches is returned; null when none matches or the list is
		// empty.
		for (StorageQuadSPIRegister quadspiReg : registers) {
			if (quadspiReg.getName().equals(regName)) {
				return quadspiReg;
			}
		}
		return null;
	}
	
	/**
	 * Returns QuadSPI data sequences
	 */
	public StorageQuadSPISequences getDataSequences() {
		return dataSequences;
	}
	
	/**
	 * Sets QuadSPI data sequences
	 */
	public void setDataSequences(StorageQuadSPISequences dataSequences) {
		this.dataSequences = dataSequences;
	}
	
	/**
	 * Returns structure setting with specified name, looked up in general settings first, then in data sequences
	 */
	public @Nullable StorageBootStructSetting getStorageStructSettingByName(String structName) {
		// Order matters: general settings are searched first, so a name present in both is taken
		// from there and the data sequence entry is shadowed.
		StorageBootStructSetting stStructSetting = generalSettings.getStructSettingByName(structName);
		
		if (stStructSetting == null) {
			stStructSetting = dataSequences.getStructSettingByName(structName);
		}		
		
		return stStructSetting;
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		StorageQuadSPIRecords other = (StorageQuadSPIRecords) obj;

		// All three parts must match; Objects.equals keeps a null field from throwing.
		if (!Objects.equals(generalSettings, other.generalSettings) ||
			!Objects.equals(registers, other.registers) ||
			!Objects.equals(dataSequences, other.dataSequences)) {
			return false;
		}
		
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Combines the parts with the usual 31 multiplier; generalSettings and dataSequences are
		// called directly, so they must be non-null here, unlike registers.
		result = result * 31 + generalSettings.hashCode();
		result = result * 31 + Objects.hashCode(registers);
		result = result * 31 + dataSequences.hashCode();
		
		return result;
	}
}
