package com.ralvelor.swtools.utils.about;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

/**
 * Static helper utilities class.
 */
public class AboutConstants {

	/**
	 * The name of the property in the product record (plugin.xml) for Community (Forum) site link  
	 */
	@NonNull
	private static final String PLATFORM_PRODUCT_PROPERTY_COMMUNITY_LINK = "communityLink";
	
	/**
	 * Fallback link, used whenever the running product gives no usable community link.
	 */
	@NonNull
	private static final String DEFAULT_COMMUNITY_LINK = 
			"https://community.example/forum/config-tools";
	
	/**
	 * Gets the link to the related community (called Forum from user). If the property is not defined a default value is returned.
	 * @return community link (never <code>null</code>)
	 */
	@NonNull
	public static String getCommunityLink(){		
		IProduct product = Platform.getProduct();
		String link = null;
		if(product != null){
			link = product.getProperty(AboutConstants.PLATFORM_PRODUCT_PROPERTY_COMMUNITY_LINK);
		}
		// Covers both a missing product and a product whose property is unset or empty.
		if(UtilsText.isEmpty(link)){
			link = DEFAULT_COMMUNITY_LINK;
		}
		
		// The link is always set by now; this only yields the non-null type.
		return UtilsText.safeString(link);
	}
	
}
