package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.mcu.ICommonMcu;

import java.util.Map;

/**
 * Subclass sharing its parent's simple name, so the parent is referenced fully qualified. Each
 * constructor only forwards to the parent.
 */
public class StructConfig extends com.ralvelor.swtools.resourcetables.model.config.StructConfig{

	/**
	 * Used internally to duplicate the class
	 * @param copiedSetting
	 */
	public StructConfig(final com.ralvelor.swtools.resourcetables.model.config.StructConfig copiedSetting) {
		super(copiedSetting);		
	}	


	/**
	 * Constructor for in-session configuration
	 * 
	 * @param id
	 * @param name
	 * @param setting
	 * @param context
	 * @param mcu
	 */
	public StructConfig(final String id, final String name, final ISetting setting, final ChildContext context,
			final ICommonMcu mcu) {
		super(id, name, setting, context, mcu);		
	}

	/**
	 * Constructor for in-session configuration restored from a storage object
	 * 
	 * @param id
	 * @param setting
	 * @param context
	 * @param storage
	 * @param mcu
	 */
	protected StructConfig(final String id,final ISetting setting, final ChildContext context,
			final StoragePeriphsStructSetting storage, final ICommonMcu mcu) {
		// Protected, so the restore path is reached through the factory in this package. No name
		// is passed here.
		super(id, setting, context, storage, mcu);		
	}
	
	/**
	 * Variant taking already built sub-settings instead of deriving them.
	 */
	public StructConfig(final String id, final String name, final ISetting setting,
			final ChildContext context, final Map<String, ISettingConfig> subSettings, final ICommonMcu mcu) {
		super(id, name, setting, context, subSettings, mcu);
	}

}
