package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler to allow opening web browser with Processor part information.
 */
public class ProcessorInformationHandler extends AbstractHandler {
	/**
	 * Constructor
	 */
	public ProcessorInformationHandler() {
		//do nothing
	}

	@Override
	public @Nullable Object execute(@NonNull final ExecutionEvent event) throws ExecutionException {
		final ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// The assert fires only when assertions are enabled. Otherwise an empty configuration
		// makes the command a silent no-op.
		if (config.isEmpty()) {
			assert false : "This command should be enabled in plugin.xml only if processor is selected";
		} else {
			final String partNumber = config.getCommonConfig().getPackage();
			SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(getLinkToProcessorInformation(partNumber));
		}
		return null;
	}

	/**
	 * Return link which should be opened in web browser (external) when handler is executed for given part number.
	 * @param partNumber the selected part number which will be passed to website to show appropriate Processor
	 * @return link to be open
	 */
	public static @NonNull String getLinkToProcessorInformation(@NonNull final String partNumber) {
		return MessageFormat.format("https://www.ralvelor.com/part/{0}", partNumber); //$NON-NLS-1$
	}

}
