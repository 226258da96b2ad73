/*
 * Holds the descriptive data of one tool product, as read from a product contribution, and derives
 * an integer sort key from it once, at construction. getCmdApp uses the stored contributing bundle
 * name and class name to load and instantiate that product's command-line application on demand.
 * The static helpers ask the running platform which product is active, so callers can branch on
 * the product family without holding an instance.
 */
package com.ralvelor.swtools.configuration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.cmd.ICmdApplication;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class SwToolsProduct {
  private static final @NonNull Logger LOGGER = LogManager.getLogger(SwToolsProduct.class);
  
  private static final @NonNull String FORMAT_NAME_WITH_VERSION = "{0} v{1}";
  // The first string is main bundle or product name
  // The second string is version
  public static final String PRODUCT_ID_MUX_TOOL = "Pins";
  public static final String PRODUCT_ID_CLOCKS_TOOL = "Clocks";
  @Deprecated
  public static final @NonNull String PRODUCT_ID_PRJ_CLONER = "PrjCloner";
  public static final @NonNull String PROJECT_CLONER_NAME = "PrjCloner";
  public static final @NonNull String PRODUCT_ID_PERIPHERALS_TOOL = "Peripherals";
  public static final @NonNull String PRODUCT_ID_DDR_TOOL = "DDR";
  public static final @NonNull String PRODUCT_ID_DCD_TOOL = "DCD";
  public static final @NonNull String PRODUCT_ID_DCDX_TOOL = "DCDx";
  public static final @NonNull String PRODUCT_ID_TEE_TOOL = "TEE";
  public static final @NonNull String PRODUCT_ID_IVT_TOOL = "IVT";
  
  public static final String MCU_CONFIGURATION = "McuConfiguration";
  public static final String TOOLCHAIN_PROJECT = "Toolchain/IDE project";

  /**
   * Name of the product version property. Neither change this value, the value is read from the product xml. 
   */
  public static final String PRODUCT_VERSION_PROPERTY = "version";

  private String id;
  private String name; 
  private String version;
  private String perspectiveID;
  private @Nullable String iconLocation;
  private @Nullable String description;
  private @Nullable String classCmdApp;
  private @Nullable String sortOrder;
  /**
   * Fallback sort key, kept when no sort order is given and the name is empty, or when the given
   * sort order does not parse as an integer.
   */
  private int sortOrderInt = 99;
  private @Nullable String sourceBundle;
  private boolean headless;
  
  public SwToolsProduct(@NonNull String id, @NonNull String name, String version, @NonNull String perspectiveID, @Nullable String iconLocation,
      @Nullable String description, @Nullable String cmdAppClassName, @Nullable String sortOrder, @Nullable String sourceBundle) {
    // Delegates with headless set to false.
    this(id, name, version, perspectiveID, iconLocation, description, cmdAppClassName, sortOrder, sourceBundle, false);
  }
  
  public SwToolsProduct(@NonNull String id, @NonNull String name, String version, @NonNull String perspectiveID, @Nullable String iconLocation,
      @Nullable String description, @Nullable String cmdAppClassName, @Nullable String sortOrder, @Nullable String sourceBundle, boolean headless) {
    this.id = id;
    this.name = name;
    this.version = version;
    this.perspectiveID = perspectiveID;
    this.iconLocation = iconLocation;
    this.description = description;
    this.classCmdApp = cmdAppClassName;
    this.sortOrder = sortOrder;
    this.sourceBundle = sourceBundle;
    this.headless = headless;
    // Must stay after the field assignments, because the sort key is computed from name and
    // sortOrder.
    calculateSortNumber();
  }
  
  /**
   * Looks up the contributing bundle by its symbolic name and creates a new instance of the
   * command-line class through that bundle's class loader on every call. It returns null, after
   * logging, when the bundle is not installed or the class cannot be loaded or instantiated.
   */
  public @Nullable ICmdApplication getCmdApp() {
    ICmdApplication result = null;
    try {
      Bundle swtBundle = Platform.getBundle(sourceBundle);
      if (swtBundle == null) {
        LOGGER.severe("Cannot get bundle instance: " + sourceBundle);
        return result;
      }
      result = (ICmdApplication)swtBundle.loadClass(classCmdApp).newInstance();
    } catch (NullPointerException | InstantiationException | IllegalAccessException | ClassNotFoundException e) {
      String msg = "Cannot create instance of \"" + sourceBundle + "." + classCmdApp + "\""; 
      LOGGER.log(Level.SEVERE, msg, e);
    }
    return result;
  }
  
  public @NonNull String getProductId() {
    return id;
  }

  public @NonNull String getProductName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  public @NonNull String getProductNameWithVersion() {
    // Example: name "Pins" and version "1.0" give "Pins v1.0"; the id variant below uses the same
    // pattern.
    return UtilsText.safeString(MessageFormat.format(FORMAT_NAME_WITH_VERSION, getProductName(), getVersion()));
  }
  
  public @NonNull String getProductIDWithVersion() {
    return UtilsText.safeString(MessageFormat.format(FORMAT_NAME_WITH_VERSION, getProductId(), getVersion()));
  }
  
  public @NonNull String getPerspectiveID() {
    return perspectiveID;
  }

  public @Nullable String getIconLocation() {
    return iconLocation;
  }

  public @NonNull String getProductDescription() {
    return UtilsText.safeString(description);
  }

  /**
   * An explicit sort_order is parsed as an integer, for example "10" gives 10. When it is empty,
   * the character code of the first letter of the name is used. "Clocks" gives 67 and "Pins" gives
   * 80, so Clocks sorts first. When the value is not a number, for example "abc", the error is
   * logged and 99 is kept.
   */
  private void calculateSortNumber() {
    int order = sortOrderInt;
    if (UtilsText.isEmpty(sortOrder)) {
      LOGGER.info("sort order is not defined for the tool " + name);
      if (name.length() > 0) {
        order = name.charAt(0);
      }
    } else {
      try {
        assert sortOrder != null;
        order = Integer.parseInt(sortOrder);
      } catch (NumberFormatException e) {
        LOGGER.log(Level.SEVERE, "sort order is not a number for tool " + name, e);
      }
    }
    sortOrderInt = order;
  }
  
  public int getSortOrderInt() {
    return sortOrderInt;
  }

  public boolean isHeadless() {
    return headless;
  }

  @Override
  public String toString() {
    // Produces "name/id", for example "Pins/Pins".
    return getProductName() + '/' + getProductId();
  }

  /**
   * @return PlatformProduct id or null if Platform product is not set
   */
  public static @Nullable String getPlatformProductId() {
    IProduct product = Platform.getProduct();
    return product !=null?product.getId():null;
  }

  /**
   * Compares against one fixed product id; it is false when no platform product is set, because
   * the id is then null.
   */
  public static boolean isImxProduct(){
    return "com.ralvelor.swtools.framework.imx.product".equals(SwToolsProduct.getPlatformProductId());
  }

  /**
   * True when the running product matches either of two fixed ids. Failing that, it is also true
   * when a particular bundle is installed, even if another product is running.
   */
  public static boolean isUctProduct(){
    IProduct product = Platform.getProduct();
    if (product != null && ("com.ralvelor.swtools.framework.uct.product".equals(product.getId()) || 
       ("com.ralvelor.swtools.framework.periphs.uct.product".equals(product.getId())))){
      return true;
    }
    // Otherwise check whether the UCT bundle is installed
    Bundle bundle = Platform.getBundle("com.ralvelor.swtools.framework.uct");
    if ( bundle != null){
      return true;
    }
    return false;
  }
}
