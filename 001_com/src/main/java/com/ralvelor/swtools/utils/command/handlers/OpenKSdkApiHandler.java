/*
 * Opens the hardware API documentation page in the external browser for the configured kit, board
 * or MCU. The URL is the server base URL plus a query that names that subject. The command is
 * enabled only while a non-empty name exists.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class OpenKSdkApiHandler extends AbstractHandler {
	
	@NonNull
	private static final String URL_PATH = "/getdoc?hw_platform_name="; //$NON-NLS-1$
	
	@Override
	public boolean isEnabled() {
		// The name is recomputed on every call, so enablement follows configuration changes.
		if(super.isEnabled() && !UtilsText.isEmpty(getSelectedSubjectName())) {
			return true;
		}
		
		return false;
	}
	
	protected @NonNull String getSelectedSubjectName() {
	 
		IMcuIdentification configMci = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getMcuIdentification();
		String mcuID = configMci.getKit();
		// Kit wins over board, and board over MCU; for example, with no kit but a board set, the
		// board value is used.
		if(mcuID == null) {
			mcuID = configMci.getBoard();
			if(mcuID == null) {
				mcuID = configMci.getMcu();
			}
		}
		
		return mcuID;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(getMcuSdkApiUrl());
		
		return null;
	}
	
	protected @NonNull String getMcuSdkApiUrl() {
		String url = MfactApiFactory.getBaseServerUrl();
		return url+URL_PATH+getSelectedSubjectName();
	}

}
