package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Handler to allow opening web browser with Kit/Board information.
 */
public class KitBoardInformationHandler extends AbstractHandler {

	/** Url path that should be added to the base server URL */
	final static String URL_PATH = "/get_product_page?product_name="; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public KitBoardInformationHandler() {
		//do nothing
	}

	@Override
	public @Nullable Object execute(@NonNull final ExecutionEvent event) throws ExecutionException {
		final ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// The assert fires only when assertions are enabled. Otherwise an empty configuration
		// makes the command a silent no-op.
		if (config.isEmpty()) {
			assert false : "This command should be enabled in plugin.xml only if board or kit is selected";
		} else {
			final String name = config.getCommonConfig().getKitOrBoard();
			assert name != null;
			final String link = getLinkToKitBoardInformation(name);
			SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(link);
		}
		return null;
	}

	/**
	 * Returns link address that may be used to open the site with information about selected board kit
	 * @param name board/kit name
	 * @return link address
	 */
	public static @NonNull String getLinkToKitBoardInformation(@NonNull final String name) {
		// The name is appended URL encoded as UTF-8. For example, name "ABC" gives the base
		// server URL followed by "/get_product_page?product_name=ABC".
		return MfactApiFactory.getBaseServerUrl() + URL_PATH + URLEncoder.encode(name, StandardCharsets.UTF_8);

	}

}
