/*
 * Reads the platform extension registry and builds an ExpectedFeature for each "license"
 * configuration element that plug-ins contribute to the setup extension point. list() walks every
 * extension and element and hands each match to createFeature. createFeature reads the attributes
 * through createParamMap and takes the text of the first child of each of the two how-to elements.
 * A contribution that throws while it is built is logged as an error and skipped, so the other
 * contributions are still returned, in registry order.
 */
package com.ralvelor.s32ds.rcp.license.ui.internal;

import com.ralvelor.s32ds.rcp.license.core.LicenseCoreActivator;
import com.ralvelor.s32ds.rcp.license.ui.ExpectedFeature;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * Collects the license features that plug-ins declare through the
 * "com.ralvelor.s32ds.rcp.license.ui.setup" extension point. Returns an empty array when nothing is
 * declared.
 */
public class ExpectedLicenses {
	
	/**
	 * One shared zero-length result, returned both when the extension point is absent and when it
	 * has no extensions; having no slots, it cannot be altered by callers.
	 */
	private static final ExpectedFeature[] EMPTY_LICENSES_ARRAY = new ExpectedFeature[0];
	
	/**
	 * Attribute names, and the two child element names, that are read from each license element.
	 */
	private static final String PARAM_FEATURE_REQUIRED = "required";
	private static final String PARAM_FEATURE_PRODUCT_NAME = "productName";
	private static final String PARAM_FEATURE_ID = "featureId";
	private static final String PARAM_FEATURE_VERSION = "featureVersion";
	private static final String PARAM_FEATURE_LABEL = "featureLabel";
	private static final String PARAM_FEATURE_HOWTO_ACTIVATE = "howToActivate";
	private static final String PARAM_FEATURE_HOWTO_PROLONGE = "howToProlonge";
	
	
	public static ExpectedFeature[] list() {
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ralvelor.s32ds.rcp.license.ui.setup");
		if (extensionPoint == null) {
			return EMPTY_LICENSES_ARRAY;
		}
		
		IExtension[] extensions = extensionPoint.getExtensions();
		
		if (extensions == null || extensions.length == 0) {
			return EMPTY_LICENSES_ARRAY;
		}
		
		List<ExpectedFeature> featureList = new LinkedList<ExpectedFeature>();
		
		for (IExtension ext : extensions) {
			for (IConfigurationElement el : ext.getConfigurationElements()) {
				// Elements with any other name are ignored without logging.
				if (el.getName().equals("license")) {
					try {
						featureList.add(createFeature(el));
					} catch (Throwable t) {
						LicenseCoreActivator.log(IStatus.ERROR, t.getMessage());
					}
				}
			}
		}
				
		return featureList.toArray(new ExpectedFeature[featureList.size()]);
	}
	
	

	/**
	 * Missing productName, featureId or featureVersion attributes come back as null and pass
	 * through to the ExpectedFeature unchanged. featureLabel and both how-to texts fall back to
	 * the empty string.
	 */
	private static ExpectedFeature createFeature(IConfigurationElement el) throws Exception {
		Map<String, String> paramMap = createParamMap(el, PARAM_FEATURE_PRODUCT_NAME, PARAM_FEATURE_ID, PARAM_FEATURE_VERSION);
		String productName = paramMap.get(PARAM_FEATURE_PRODUCT_NAME);
		String featureId = paramMap.get(PARAM_FEATURE_ID);
		String version = paramMap.get(PARAM_FEATURE_VERSION);
		// Boolean.valueOf gives true only for "true" in any letter case, so "TRUE" yields true,
		// while "yes" or a missing attribute (null) yields false.
		boolean required = Boolean.valueOf(el.getAttribute(PARAM_FEATURE_REQUIRED));
		
		String featureLabel = "";
		if (el.getAttribute(PARAM_FEATURE_LABEL) != null) {
			featureLabel = el.getAttribute(PARAM_FEATURE_LABEL);
		}
		
		String howToActivate = "";
		IConfigurationElement[] ch = el.getChildren(PARAM_FEATURE_HOWTO_ACTIVATE);
		// Only the first child element with this name is used; any further ones are ignored.
		if (ch.length > 0) {
			howToActivate = ch[0].getValue();
		}
			
		String howToProlonge = "";
		ch = el.getChildren(PARAM_FEATURE_HOWTO_PROLONGE);
		if (ch.length > 0) {
			howToProlonge = ch[0].getValue();
		}
			
		return new ExpectedFeature(productName, featureId, version, required, featureLabel, howToActivate, howToProlonge);
	}
	
	
	
	/**
	 * Maps each requested attribute name to its value on the element. An absent attribute is
	 * stored as null, so get() cannot tell it apart from a name that was never requested.
	 */
	private static Map<String, String> createParamMap(IConfigurationElement el, String ... attrs) {
		Map<String, String> paramMap = new HashMap<String, String>();
		for (String attr : attrs) {
			paramMap.put(attr, el.getAttribute(attr));
		}
		return paramMap;
	}

}
