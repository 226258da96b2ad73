/*
 * A singleton filter that decides whether the eFUSE tool supports a configuration. It requires the
 * efuse_model database, listing the DB_TYPE_VERSION_1_0 and DB_TYPE_VERSION_2_0 constants, through
 * the base class's requirement list. The private constructor registers that requirement once on
 * the shared instance, and isSupported delegates the check to the base class.
 */
package com.ralvelor.swtools.efuse.model.mcu;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.AProcessorFilterForSwTools;
import com.ralvelor.swtools.expert.processordb.IProcessorFilterForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;

import java.util.logging.Logger;

public class ProcessorFilterForEfuse extends AProcessorFilterForSwTools
{
	private static final Logger LOGGER = LogManager.getLogger(ProcessorFilterForEfuse.class);

	/**
	 * This is the same database name McuFactory looks up to locate the XML model, so the two must
	 * stay in step.
	 */
	public static final IProcessorFilterForSwTools.RequiredDbType DB_TYPE_EFUSE_MODEL = new IProcessorFilterForSwTools.RequiredDbType("efuse_model",
			DB_TYPE_VERSION_1_0, DB_TYPE_VERSION_2_0);

	private static final ProcessorFilterForEfuse INSTANCE = new ProcessorFilterForEfuse();

	private ProcessorFilterForEfuse()
	{
		addRequrement(DB_TYPE_EFUSE_MODEL);
	}

	@Override
	public String getToolId()
	{
		return "eFUSE";
	}

	@Override
	protected Logger getLogger()
	{
		return LOGGER;
	}

	public static ProcessorFilterForEfuse getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param configuration the configuration to be checked
	 * @return true if EFuse is supported for the given configuration
	 */
	public static boolean isSupported(final ICommonConfig configuration)
	{
		return INSTANCE.isConfigurationSupported(configuration);
	}

}
