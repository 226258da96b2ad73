package com.ralvelor.swtools.configuration;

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

/**
 * Represent specific product in SW Tools framework.<br>
 * In case that product has associated command-line application it is accessible via {@link #getCmdApp()} method.
 */
public class SwToolsProduct {

    private static final Logger LOGGER = LogManager.getLogger(SwToolsProduct.class);

    /**
     * Produces, for example, "Pins v15.0". Both arguments are strings, so no number formatting
     * applies.
     */
    private static final String FORMAT_NAME_WITH_VERSION = "{0} v{1}";

    /**
     * Product identifiers
     */
    public static final String PRODUCT_ID_MUX_TOOL = "Pins";
    public static final String PRODUCT_ID_CLOCKS_TOOL = "Clocks";
    /**
     * Same value as PROJECT_CLONER_NAME.
     */
    @Deprecated
    public static final String PRODUCT_ID_PRJ_CLONER = "PrjCloner";
    public static final String PROJECT_CLONER_NAME = "PrjCloner";
    public static final String PRODUCT_ID_PERIPHERALS_TOOL = "Peripherals";
    public static final String PRODUCT_ID_DDR_TOOL = "DDR";
    public static final String PRODUCT_ID_DCD_TOOL = "DCD";
    public static final String PRODUCT_ID_DCDX_TOOL = "DCDx";
    public static final String PRODUCT_ID_TEE_TOOL = "TEE";
    public static final String PRODUCT_ID_IVT_TOOL = "IVT";
    public static final String PRODUCT_ID_QUADSPI_TOOL = "QuadSPI";
    public static final String PRODUCT_ID_EFUSE_TOOL = "eFUSE";
    public static final String PRODUCT_ID_GTM_TOOL = "GTM";
    public static final String PRODUCT_ID_ICE_TOOL = "ICE";
    public static final String PRODUCT_ID_PBL_TOOL = "PBL";
    public static final String PRODUCT_ID_SERDES_TOOL = "SERDES";
    public static final String MCU_CONFIGURATION = "McuConfiguration";
    public static final String FRAMEWORK = "Framework";
    public static final String TOOLCHAIN_PROJECT = "Toolchain/IDE project";

    public static final String PRODUCT_VERSION_PROPERTY = "version";

    /**
     * Unified product identifier
     */
    private String id;

    /** Text representing product name */
    private String name;

    /** Version number of the current Product */
    private String version;

    /** Perspective ID */
    private String perspectiveID;

    /** Icon path */
    private @Nullable String iconLocation;

    /** Product description */
    private @Nullable String description;

    /** Class of command-line method */
    private @Nullable String classCmdApp;

    /** String representation of integer value for ordering tools */
    private @Nullable String sortOrder;

    /** Integer value determining order of product icon in GUI */
    private int sortOrderInt = 99;

    /** Symbolic name of the bundle providing the command-line application */
    private @Nullable String sourceBundle;

    /** Determines whether product is headless or not */
    private boolean headless;

    /** Determines whether product is active or not */
    private boolean active = true;

    /**
     * No activation bundle and not headless, so a product built this way is always active.
     */
    public SwToolsProduct(final String id, final String name, final String version, final String perspectiveID,
            final @Nullable String iconLocation, final @Nullable String description,
            final @Nullable String cmdAppClassName,
            final @Nullable String sortOrder, final @Nullable String sourceBundle) {
        this(id, name, version, perspectiveID, iconLocation, description, cmdAppClassName, sortOrder, sourceBundle, null,
                false);
    }

    /**
     * No activation bundle, so a product built this way is always active.
     */
    public SwToolsProduct(final String id, final String name, final String version, final String perspectiveID,
            final @Nullable String iconLocation, final @Nullable String description,
            final @Nullable String cmdAppClassName,
            final @Nullable String sortOrder, final @Nullable String sourceBundle, final boolean headless) {
        this(id, name, version, perspectiveID, iconLocation, description, cmdAppClassName, sortOrder, sourceBundle, null,
                headless);
    }

    public SwToolsProduct(final String id, final String name, final String version, final String perspectiveID,
            final @Nullable String iconLocation, final @Nullable String description,
            final @Nullable String cmdAppClassName,
            final @Nullable String sortOrder, final @Nullable String sourceBundle,
            final @Nullable String bundleActivation, final boolean headless) {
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

        // When an activation bundle is named, the product is active only if that bundle is
        // installed. A null or empty name leaves it active.
        if (UtilsText.nonEmpty(bundleActivation)) {
            Bundle bundle = Platform.getBundle(UtilsText.safeString(bundleActivation));
            active = (bundle != null) ? true : false;
        }

        // Must run after name and sortOrder are assigned, since it reads both.
        calculateSortNumber();
    }

    /**
     * Get command-line method used to process command
     *
     * @return command-line application or null
     */
    public @Nullable ICmdApplication getCmdApp() {
        ICmdApplication result = null;

        // Returns null if the bundle is missing or the class cannot be loaded or instantiated.
        // Both cases are logged as severe. newInstance needs an accessible no-argument
        // constructor.
        try {
            /* Get bundle exporting specific command-line application */
            Bundle swtBundle = Platform.getBundle(UtilsText.safeString(sourceBundle));
            if (swtBundle != null) {
                /* Create a new instance of specific command-line application */
                result = (ICmdApplication) swtBundle.loadClass(classCmdApp).newInstance();
            } else {
                LOGGER.severe("Cannot get bundle instance: " + sourceBundle);
            }
        } catch (NullPointerException | InstantiationException | IllegalAccessException | ClassNotFoundException e1) {
            String msg = "Cannot create instance of \"" + sourceBundle + "." + classCmdApp + "\"";
            LOGGER.log(Level.SEVERE, msg, e1);
        }

        return result;
    }

    public String getProductId() {
        return id;
    }

    /**
     * Method gives name text which represents the specific product
     *
     * @return String name of specific product
     */
    public String getProductName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Method gives product name and product version
     *
     * @return String Product name and version
     */
    public String getProductNameWithVersion() {
        return UtilsText.safeString(MessageFormat.format(FORMAT_NAME_WITH_VERSION, getProductName(), getVersion()));
    }

    public String getProductIDWithVersion() {
        return UtilsText.safeString(MessageFormat.format(FORMAT_NAME_WITH_VERSION, getProductId(), getVersion()));
    }

    public String getPerspectiveID() {
        return perspectiveID;
    }

    public @Nullable String getIconLocation() {
        return iconLocation;
    }

    public String getProductDescription() {
        return UtilsText.safeString(description);
    }

    /**
     * Method calculates the integer value which determines ordering of product icons
     */
    private void calculateSortNumber() {
        // Stays 99 when sortOrder is not a number, or when it is empty and name is empty.
        int order = sortOrderInt;

        if (UtilsText.isEmpty(sortOrder)) {
            LOGGER.info("sort order is not defined for the tool " + name);
            if (name.length() > 0) {
                // Without an explicit order the first character's code is used: "Pins" gives 80
                // and "Clocks" gives 67, so Clocks sorts first. Uppercase initials sort before
                // lowercase ones.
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

    /**
     * Method determines whether product is headless or not.<br>
     * Defines whether the product may be opened in configuration application without user interface.
     *
     * @return Product is headless or not
     */
    public boolean isHeadless() {
        return headless;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        // Gives, for example, "Pins/Pins".
        return getProductName() + '/' + getProductId();
    }

    /* ***********************************************************************************************/
    /* static methods for platform products */
    /* ***********************************************************************************************/
    public static @Nullable String getPlatformProductId() {
        IProduct product = Platform.getProduct();
        return (product != null) ? product.getId() : null;
    }

    public static boolean isImxProduct() {
        return "com.ralvelor.swtools.framework.imx.product".equals(getPlatformProductId());
    }

    public static boolean isUctProduct() {
        IProduct product = Platform.getProduct();
        // A UCT product is recognised by either product ID. It is also recognised by the UCT
        // bundle being installed, whatever the running product is.
        if ((product != null) && (("com.ralvelor.swtools.framework.uct.product".equals(product.getId()))
                                || ("com.ralvelor.swtools.framework.periphs.uct.product".equals(product.getId())))) {
            return true;
        }
        Bundle bundle = Platform.getBundle("com.ralvelor.swtools.framework.uct");
        if (bundle != null) {
            return true;
        }

        return false;
    }

    // Bundle ID used to store default preferences of the current product
    public static String getDefaultPreferencesBundleId() {
        String defaultPrefBundleId = "";
        // UCT is checked first, so an installed UCT bundle selects the UCT preferences even under
        // the i.MX product. Anything else falls back to Kinetis.
        if (isUctProduct()) {
            defaultPrefBundleId = "com.ralvelor.swtools.framework.uct";
        } else if (isImxProduct()) {
            defaultPrefBundleId = "com.ralvelor.swtools.framework.imx";
        } else {
            defaultPrefBundleId = "com.ralvelor.swtools.framework.kinetis";
        }
        return defaultPrefBundleId;
    }

    public static String getProductVersion(final IProduct product, final Bundle bundle) {
        // The product's "version" property wins. Only when it is absent is the bundle's
        // major.minor used, for example "15.1".
        String version = product.getProperty(PRODUCT_VERSION_PROPERTY);
        if (version == null) {
            // use bundle version if product version is missed
            version = formatBudleVersionMajorMinor(bundle);
        }
        return version;
    }

    public static String formatBudleVersionMajorMinor(final Bundle bundle) {
        // Integer.toString keeps MessageFormat from applying locale grouping: 1000 stays "1000"
        // instead of "1,000".
        return MessageFormat.format("{0}.{1}", Integer.toString(bundle.getVersion().getMajor()),
                Integer.toString(bundle.getVersion().getMinor()));
    }
}
