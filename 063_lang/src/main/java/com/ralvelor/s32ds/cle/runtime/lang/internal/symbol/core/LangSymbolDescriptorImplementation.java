package com.ralvelor.s32ds.cle.runtime.lang.internal.symbol.core;

import com.ralvelor.s32ds.cle.runtime.lang.symbol.LangSymbolDescriptor;
import com.ralvelor.s32ds.cle.runtime.lang.symbol.core.LangSymbolCore;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Implementation of the LangSymbolDescriptor interface.
 */
public class LangSymbolDescriptorImplementation extends ConfigurationElementDescriptor  implements LangSymbolDescriptor {

	/**
	 * Constructs a new LangSymbolDescriptorImplementation instance wrapping the original configuration element.
	 * 
	 * @param configurationElement The original configuration element.
	 * 
	 */
	public LangSymbolDescriptorImplementation(IConfigurationElement configurationElement) {
		super(configurationElement);
	
		// The names sourceId and targetId are mapped to the id and symbolId attributes; getLangId
		// and getSymbolId read through getSourceId and getTargetId.
		addSubstitution("sourceId", LangSymbolCore.LANG_SYMBOL_ID_ATTRIBUTE);
		addSubstitution("targetId", LangSymbolCore.LANG_SYMBOL_SYMBOL_ID_ATTRIBUTE);
	}
	
	public String getLangId() {
		return getSourceId();
	}

	public String getSymbolId() {
		return getTargetId();
	}
}
