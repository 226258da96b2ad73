package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;
import com.ralvelor.swtools.sdkmanifest.loader.MultipleManifestLoader;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Describes a single core configuration of a particular Device.
 */
public class SdkDeviceCore {
    @NonNull
    protected final static Logger LOGGER = LogManager.getLogger(SdkDeviceCore.class);

    /** Default boot roles value. If not specified in a manifest file, all the roles are allowed. */
    @NonNull
    static final Set<CoreBootRole> DEFAULT_BOOT_ROLES;

    static {
        // Holds every CoreBootRole. It is shared by all cores without a boot_role attribute, so it
        // is made unmodifiable to keep one core from changing it for the others.
        final Set<CoreBootRole> defaultBootRoles = Collections.unmodifiableSet(EnumSet.allOf(CoreBootRole.class));
        assert defaultBootRoles != null;
        DEFAULT_BOOT_ROLES = defaultBootRoles;
    }

    /// Set of recognized identifiers for particular attributes specific for 'core' element.
    /** Specifies the 'boot' roles satisfied by this core in a device configuration. */
    @NonNull
    private static final String BOOT_ROLES_ATTR = "boot_role";

    /** Specifies the identifiers of slave roles that shall be satisfied to include this core config in device config. */
    @NonNull
    private static final String SLAVE_ROLES_ATTR = "slave_roles";

    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Name of the core. It is expected in lower case without leading or trailing spaces; the only exception allowed
     * is the name "CoRe".
     */
    @NonNull
    private final String coreName;

    /**
     * Core type to be used to address this core within the originating device if necessary. Defaults to the core ID
     * if not specified.
     */
    @NonNull
    private final String coreType;

    @NonNull
    private final String coreId;

    private boolean hasFPU, hasDSP, hasSAU, hasMPU, hasTZ;

    /**
     * Specifies the 'boot' roles satisfied by this core in a device configuration. Software entities that have certain
     * requirements of boot cores can query this set to find out what boot cores can be used.
     */
    @NonNull
    private final Set<CoreBootRole> bootRoles;

    /**
     * Specifies the set of roles these slaves should satisfy when included in a particular device configuration.
     */
    @Nullable
    private final Set<@NonNull String> slaveRoles;

    public
        SdkDeviceCore(@NonNull String coreId,
            @NonNull String coreName,
            @NonNull String coreType,
            boolean hasFPU,
            boolean hasDSP,
            boolean hasSAU,
            boolean hasMPU,
            boolean hasTZ,
            @NonNull Set<CoreBootRole> bootRoles,
            @Nullable Set<@NonNull String> slaveRoles)
            throws IllegalArgumentException {

        // An empty name is rejected because the ID, and through it the type, fall back to the
        // name.
        if (UtilsText.isEmpty(coreName)) {
            throw new IllegalArgumentException("Parameter cannot be empty");
        }

        this.coreName = coreName;
        // Names with surrounding spaces or not in lower case are only logged and asserted. With
        // assertions off, they are still accepted as given.
        if (!coreName.equals(coreName.trim())) {
            LOGGER.log(Level.SEVERE,
                "The core name contains some leading or trailing spaces. Identifier expected. '" + coreName + '\'');
            assert false;
        }
        if (!(coreName.equals(coreName.toLowerCase(Locale.ENGLISH)) || coreName.equals("CoRe"))) {
            // All the core names are expected in lower case
            LOGGER.log(Level.SEVERE, "The core name extected in lower case: '" + coreName + '\'');
            assert false;
        }

        // An empty ID falls back to the name. A warning is logged only when the minimum manifest
        // format version is 3.0 or higher.
        if (coreId.isEmpty()) {
            this.coreId = coreName;
            if (MultipleManifestLoader.getMinFormatVersion() >= 3.0) {
                LOGGER.log(Level.WARNING, "`id` attr not specified in `core` element");
            }
        } else {
            this.coreId = coreId;
        }

        // An empty type falls back to the ID already resolved above, so when both are empty it
        // ends up equal to the name. The ID must therefore be set first.
        if (coreType.isEmpty()) {
            this.coreType = this.coreId;
            if (MultipleManifestLoader.getMinFormatVersion() >= 3.0) {
                LOGGER.log(Level.WARNING, "`type` attr not specified in `core` element");
            }
        } else {
            this.coreType = coreType;
        }

        this.hasFPU = hasFPU;
        this.bootRoles = bootRoles;
        this.slaveRoles = slaveRoles;
        this.hasDSP = hasDSP;
        this.hasSAU = hasSAU;
        this.hasMPU = hasMPU;
        this.hasTZ = hasTZ;
    }

    public SdkDeviceCore(@NonNull Element coreElem) throws IllegalArgumentException {
        // A missing boot_role attribute gives DEFAULT_BOOT_ROLES (all roles). A missing
        // slave_roles attribute gives null. Slave roles are split on single spaces, so two spaces
        // in a row yield an empty role.
        this(UtilsText.safeString(coreElem.getAttribute("id")),
            UtilsText.safeString(coreElem.getAttribute("name")),
            UtilsText.safeString(coreElem.getAttribute("type")),
            ManifestLoaderUtils.isXmlTrue(coreElem.getAttribute("fpu")),
            ManifestLoaderUtils.isXmlTrue(coreElem.getAttribute("dsp")),
            ManifestLoaderUtils.isXmlTrue(coreElem.getAttribute("sau")),
            ManifestLoaderUtils.isXmlTrue(coreElem.getAttribute("mpu")),
            ManifestLoaderUtils.isXmlTrue(coreElem.getAttribute("tz")),
            coreElem.hasAttribute(BOOT_ROLES_ATTR)
                    ? CoreBootRole.loadBootRoles(UtilsText.safeString(coreElem.getAttribute(BOOT_ROLES_ATTR)))
                    : DEFAULT_BOOT_ROLES,
            coreElem.hasAttribute(SLAVE_ROLES_ATTR) ? new HashSet<>(Arrays.asList(coreElem
                    .getAttribute(SLAVE_ROLES_ATTR)
                    .split(" ")))
                    : null);
    }


    public @Nullable Collection<@NonNull String> getSlavesRoles() {
        return slaveRoles;
    }

    public @NonNull String getCoreId() {
        return coreId;
    }

    public @NonNull String getCoreName() {
        return coreName;
    }

    public @NonNull String getCoreType() {
        return coreType;
    }

    public boolean hasFPU() {
        return hasFPU;
    }

    public boolean hasDSP() {
        return hasDSP;
    }

    public boolean hasSAU() {
        return hasSAU;
    }

    public boolean hasMPU() {
        return hasMPU;
    }

    public boolean hasTZ() {
        return hasTZ;
    }


    /** @return <code>true</code> if this core has "primary" boot role and thus can be used as the first core to boot. */
    public boolean canBootPrimary() {
        // This is true by default, since cores without a boot_role attribute get all roles.
        return bootRoles.contains(CoreBootRole.PRIMARY);
    }

    /** @return <code>true</code> if this core has "secondary" boot role */
    public boolean canBootSecondary() {
        return bootRoles.contains(CoreBootRole.SECONDARY);
    }

    @Override
    public String toString(){
        // Gives "id/name/type", for example "cm4/cm4/cm4" when only the name is given.
        return this.coreId+'/'+this.coreName+'/'+this.coreType;
    }

    public boolean isCortexM(){
        // Only a type starting with lowercase "cm" counts. The type defaults to the core ID.
        return coreType.startsWith("cm");
    }

}
