package com.ralvelor.swtools.utils.wizards;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.jface.wizard.Wizard;

/**
 * Abstract class for KEx Wizards.
 * This class is mainly used to implement the analytic logging
 *
 */
public abstract class KExWizard extends Wizard {

	
	/**
	 * Default constructor
	 */
	public KExWizard(){
		IAnalytics analytics = SWToolsPlatform.getAnalytics();
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// This runs inside the constructor, so an override of getWizardAnalyticsId executes before
		// subclass fields are initialized and must not depend on instance state. One action is
		// logged per wizard instance created.
		analytics.logUserAction(config.getUUID(), "wizard", getWizardAnalyticsId());
	}
	
	/**
	 * This method can be overridden by the extending classes. It can be used as a general pattern
	 * for the Wizard Analytics ID in order to standardize the name of every Wizard implementing {@link KExWizard}.
	 * 
	 * Default implementation provides the full class name (getClass().getName()) in a safeString.
	 * 
	 * @return the id to be associated to the Wizard Analytic
	 */
	@NonNull
	protected String getWizardAnalyticsId(){
		// Uses the runtime class, so each subclass reports its own fully qualified name without
		// overriding.
		return UtilsText.safeString(getClass().getName());
	}
}
