/*
 * Logs session data once, when constructed. The data holds the Eclipse product id, which is null
 * when no product is defined, and a mode string of ide or rcp.
 */
package com.ralvelor.swtools.provider.analytics;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.kex.analytics.DesktopAnalytics;
import com.ralvelor.swtools.kex.analytics.DesktopAnalyticsHelper;
import com.ralvelor.swtools.kex.analytics.IAnalyticDataProvider;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

public class GeneralAnalytics implements IAnalyticDataProvider {


	public GeneralAnalytics(@NonNull final DesktopAnalytics analytics) {
		saveSessionInformation(analytics);
	}


	public void saveSessionInformation(@NonNull final DesktopAnalytics analytics) {

		final IProduct product = Platform.getProduct();
		analytics.logSessionData(DesktopAnalyticsHelper.populateSessionData(
				(product != null)?product.getId():null,
				SWToolsPlatform.isRunningInMCUXpressoIde() ? "ide" : "rcp"));
	}

	/**
	 * No per-session data is kept here, so there is nothing to flush.
	 */
	@Override
	public void flushData(@NonNull final IAnalytics analytics) {

	}
}
