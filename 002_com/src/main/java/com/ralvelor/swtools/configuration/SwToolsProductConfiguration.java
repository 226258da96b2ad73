/*
 * Builds the set of tool products from "product" elements contributed to an extension point,
 * keying each SwToolsProduct by its id. Unless a test map has been injected, it does this again on
 * every call. The lookups by id and by perspective, and the sorted listing, all go through that
 * map builder. isProductRegistered memoizes its presence answers in a static cache.
 * setProductsForJUnitTest clears that cache, so injected products are never answered from stale
 * entries.
 */
package com.ralvelor.swtools.configuration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class SwToolsProductConfiguration {
  /**
   * When non-null, this map is returned in place of any registry lookup.
   */
  private static @Nullable Map<@NonNull String, @NonNull SwToolsProduct> productsForJUnitTest = null;
  /**
   * Holds both true and false answers per id; only setProductsForJUnitTest clears it.
   */
  private static Map<@NonNull String, Boolean> productCache = new HashMap<>();

  public static final void setProductsForJUnitTest(@Nullable Map<String, @NonNull SwToolsProduct> products) {
    productsForJUnitTest = products;
    // Empty the cache
    productCache.clear();
  }

  
  public static Collection<SwToolsProduct> getRegisteredProducts() {
    Collection<SwToolsProduct> products = getMapOfRegistredProduct().values();
    assert products != null;
    return products;
  }

  public static List<SwToolsProduct> getRegisteredProductsSorted() {
    Collection<SwToolsProduct> products = getRegisteredProducts();
    assert products != null;
    // Ascending by sort key, for example 10, 20, then 67. Products with equal keys come out in
    // HashMap value order, which is unspecified.
    List<SwToolsProduct> productList = products.stream().sorted((a, b) -> a.getSortOrderInt() - b.getSortOrderInt()).collect(Collectors.toList());
    assert productList != null;
    return productList;
  }
  
  /**
   * Returns the injected test map itself when one is set. Otherwise it builds a new map.
   */
  static Map<String, SwToolsProduct> getMapOfRegistredProduct() {
    Map<@NonNull String, @NonNull SwToolsProduct> productsForJUnitTestLoc = productsForJUnitTest;
    if (productsForJUnitTestLoc != null) {
      return productsForJUnitTestLoc;
    }
    IExtensionRegistry reg = Platform.getExtensionRegistry();
    HashMap<String, @NonNull SwToolsProduct> productCollection = new HashMap<>();
    // A missing registry and a missing extension point both yield an empty map after logging.
    if (reg == null) {
      PEConfigurationActivator.logAppend(IStatus.ERROR, "NXP Configuration tools product registration is NULL");
      return productCollection;
    }

    IExtensionPoint ep = reg.getExtensionPoint("com.ralvelor.swtools.configuration");
    if (ep == null) {
      PEConfigurationActivator.logAppend(IStatus.ERROR, "NXP Configuration tools product registration is NULL");
      return productCollection;
    }

    IExtension[] extensions = ep.getExtensions();
    for (IExtension  ext : extensions) {
      IConfigurationElement[] configElements = ext.getConfigurationElements();
      for (IConfigurationElement  cfgElement : configElements) {
        // Configuration elements with any other name are ignored.
        if ("product".equals(cfgElement.getName())) {
          @NonNull String productId = UtilsText.safeString(cfgElement.getAttribute("id"));
          String productName = UtilsText.safeString(cfgElement.getAttribute("name"));
          String version = UtilsText.safeString(cfgElement.getAttribute(SwToolsProduct.PRODUCT_VERSION_PROPERTY));
          String perspectiveID = UtilsText.safeString(cfgElement.getAttribute("perspectiveId"));
          String icon = UtilsText.safeString(cfgElement.getAttribute("icon"));
          // Unlike the attributes above, these three stay nullable; SwToolsProduct handles null
          // for each.
          String description = cfgElement.getAttribute("description");
          String cmdApp = cfgElement.getAttribute("commandline_app");
          String sortOrder = cfgElement.getAttribute("sort_order");
          // The contributor's name becomes the bundle that getCmdApp later uses to load the
          // command-line class.
          String bundle = ext.getContributor().getName();
          // Absent, or anything other than "true" in any letter case, gives false.
          boolean headless = Boolean.parseBoolean(cfgElement.getAttribute("headless"));
          // If two contributions share an id, the one put later replaces the earlier.
          productCollection
              .put(productId, new SwToolsProduct(productId, productName, version, perspectiveID, icon, description, cmdApp, sortOrder, bundle, headless));
        }
      }
    }

    return productCollection;
  }


  public static @Nullable SwToolsProduct getRegisteredProduct(String productId) {
    return getMapOfRegistredProduct().get(productId);
  }
  
  public static @Nullable SwToolsProduct getRegisteredProductForPerspective(String perspectiveID) {
    // If several products share a perspective, findAny may return any of them; null when none
    // match.
    return CollectionsUtils.nullableOptionalGet(
        getMapOfRegistredProduct().values().stream()
        .filter(x -> Objects.equals(x.getPerspectiveID(), perspectiveID))
        .findAny());
  }
  
  public static boolean isProductRegistered(String productId) {
    Boolean cachedValue = productCache.get(productId);
    if (cachedValue != null) {
      return cachedValue;
    }
    // The map built here is discarded after the lookup; only the boolean is cached.
    boolean registered = getRegisteredProduct(productId) != null;
    productCache.put(productId, registered);
    return registered;
  }
}
