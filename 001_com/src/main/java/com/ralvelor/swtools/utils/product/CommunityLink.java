package com.ralvelor.swtools.utils.product;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.runtime.ExtensionUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

/**
 * The Class CommunityLink is model item, which contains information about product specific link
 */
@NonNullByDefault
public class CommunityLink {

	private static final String ELEMENT_PRODUCT = "product";
	private static final String ELEMENT_COMMUNITY = "community";

	private static final String ATTR_PRODUCT_ID = "product_id";
	private static final String ATTR_URL = "url";
	private static final String ATTR_NAME = "name";

	private String name;
	private String url;

	/**
	 * Instantiates a new community link.
	 *
	 * @param name the name
	 * @param url the url
	 */
	public CommunityLink(String name, String url) {
		super();
		this.name = name;
		this.url = url;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Community [name=").append(name).append(", url=").append(url).append("]");
		return sb.toString();
	}

	/**
	 * Creates the comunity.
	 *
	 * @param element the element
	 * @return the community link
	 */
	static CommunityLink createComunity(IConfigurationElement element) {
		// getAttribute returns null for a missing attribute, so name or url can be null here
		// despite the non-null default.
		return new CommunityLink(element.getAttribute(ATTR_NAME), element.getAttribute(ATTR_URL));
	}

	/**
	 * Gets the community links.
	 *
	 * @return Collection<CommunityLink> from extension point
	 */
	public static Collection<CommunityLink> getCommunityLinks() {
		final IProduct product = Platform.getProduct();
		ExtensionUtils.IConfigurationElementFilter filter = null;
		if (product != null) {
			// Keeps every element that is not a product element, product elements whose product_id
			// is missing or empty, and product elements whose product_id equals the running
			// product's id.
			filter = element -> {
				IConfigurationElement e = element;
				return !Objects.equals(e.getName(), ELEMENT_PRODUCT)
						|| !UtilsText.nonEmpty(e.getAttribute(ATTR_PRODUCT_ID))
						|| Objects.equals(product.getId(), e.getAttribute(ATTR_PRODUCT_ID));
			};
		}
		// Without a running product the filter stays null. Each community element found becomes
		// one link, and a new list is built on every call.
		return ExtensionUtils
				.getAllConfigurationElements("com.ralvelor.swtools.product", filter, ELEMENT_PRODUCT, ELEMENT_COMMUNITY)
				.map(CommunityLink::createComunity).collect(Collectors.toList());
	}
}
