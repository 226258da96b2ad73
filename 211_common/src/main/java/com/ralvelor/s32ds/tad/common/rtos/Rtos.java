package com.ralvelor.s32ds.tad.common.rtos;

import java.util.HashMap;
import java.util.Map;

public class Rtos {

	/** The macro configuration map. */
	protected Map<IRtosConfig, Boolean> config;

	/** The struct names map. */
	protected Map<String, String> structs;

	/** The availability status. */
	protected RtosAvailability availability;
	
	/** RTOS version **/
	protected double version;

	/**
	 * Instantiates a new RTOS environment.
	 */
	public Rtos() {

		this.config = new HashMap<>();
		this.structs = new HashMap<>();
		// 0 stays until initStructs sets a version.
		this.version = 0;
		// A new instance starts with availability UNKNOWN; init() resets it there again.
		init();
	}

	/**
	 * Resets the availability status to unknown.
	 */
	public void init() {

		this.availability = RtosAvailability.UNKNOWN;
	}
	
	/**
	 * Get the current setting of RTOS macro configuration.
	 * 
	 * @param macro
	 *            macro identifier
	 * @return <code>true</code> means that the macro option is enabled
	 */
	public boolean isMacroEnabled(IRtosConfig macro) {

		// Unboxing throws NullPointerException for a macro with no entry in the map.
		return config.get(macro).booleanValue();
	}
	
	/**
	 * Enable or disable RTOS macro in the configuration table.
	 * 
	 * @param macro
	 *            macro identifier
	 * @param enable
	 *            <code>true</code> if the macro should be enabled
	 */
	public void enableMacro(IRtosConfig macro, boolean enable) {
		
	}
	
	/**
	 * Gets the RTOS availability status.
	 *
	 * @return the availability
	 */
	public RtosAvailability getAvailability() {

		return availability;
    }

	/**
	 * Sets the RTOS availability status.
	 *
	 * @param availability the new availability
	 */
	public void setAvailability(RtosAvailability availability) {

		this.availability = availability;
    }

	/**
	 * @return the version
	 */
	public double getVersion() {
		return version;
	}

	/**
	 * Initialize RTOS structure names according to the RTOS version.
	 * 
	 * @param version
	 *            RTOS version
	 */
	public void initStructs(double version) {

		// Clearing first stops names from an earlier version from surviving. Lookups return null
		// until entries are added.
		structs.clear();

		this.version = version;
    }

	/**
	 * Get a RTOS structure name.
	 * 
	 * @param key
	 *            key identifying the structure
	 * @return the structure name
	 */
	public String getStruct(String key) {

		// Returns null for an unknown key.
		return structs.get(key);
    }
}
