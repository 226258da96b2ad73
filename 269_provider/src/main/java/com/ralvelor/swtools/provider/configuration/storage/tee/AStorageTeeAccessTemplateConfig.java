package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Generic class for access template.<br/>
 * See subclasses for more details.
 *
 *
 * @param <T> Type of access
 */
@Root(strict = false)
@Order(attributes = { "id", "name", "locked" })
public abstract class AStorageTeeAccessTemplateConfig<T extends AStorageTeeRwxAccessRule> {
    /** Never change the following CONSTANTS; may be stored in .sgfw.yml configuration files **/
    /** Security level IDs to be used in .sgfw.yml configuration file: Non-secured user mode */
    public static final String NS_USER_MODE_ID = "ns_user";
    /** Security level IDs to be used in .sgfw.yml configuration file: Non-secured privileged mode */
    public static final String NS_PRIV_MODE_ID = "ns_priv";
    /** Security level IDs to be used in .sgfw.yml configuration file: Secured user mode */
    public static final String S_USER_MODE_ID = "s_user";
    /** Security level IDs to be used in .sgfw.yml configuration file: Secured privileged mode */
    public static final String S_PRIV_MODE_ID = "s_priv";

    @Attribute(name = "id", required = true)
    private String id = "";

    @Attribute(name = "name", required = false)
    private @Nullable String name;

    @Attribute(name = "locked", required = false)
    private @Nullable Boolean locked;

    @Attribute(name = "editable", required = false)
    private @Nullable Boolean editable;

    @Attribute(name = "bitfield", required = false)
    private @Nullable String bitfieldName;

    private List<T> access = new ArrayList<>();

    /**
     * Get the appropriate access rule associated to a given security or privilege level
     * @param securityLevel Requested security level
     * @param defaultValue default value to return if the rule wasn't found, could be null.
     * @return the found Access rule config associated to that security level
     */
    public @Nullable T getAccess(final String securityLevel, final @Nullable T defaultValue) {
        // Lookup order is an exact security-level match first, then a rule with no security level,
        // which acts as a catch-all for every level, then defaultValue. An empty list therefore
        // always yields defaultValue.
        @Nullable T resultAccess = CollectionsUtils.findAny(access, a -> securityLevel.equals(a.getSecurityLevelString()));

        if (resultAccess == null) {
            // The catch-all step ignores the region flag, so it applies to region and non-region
            // lookups alike.
            resultAccess = CollectionsUtils.findAny(access, a -> a.getSecurityLevelString() == null);
        }

        if (resultAccess == null) {
            resultAccess = defaultValue;
        }

        return resultAccess;
    }

    /**
     * Get the appropriate access rule associated to a given security or privilege level for a specific region if exists
     * @param securityLevel Requested security level
     * @param defaultValue default value to return if the rule wasn't found, could be null.
     * @param region true if access is for a region, false if it's defining default access for the entity using this
     * template
     * @return the found Access rule config associated to that security level
     */
    public @Nullable T getAccessForRegion(final String securityLevel, final @Nullable T defaultValue, boolean region) {
        // The region flag is compared as the string "true" or "false" against getRegionString(). A
        // rule whose region string is null never matches this first step, even for the right
        // level.
        @Nullable T resultAccess = CollectionsUtils.findAny(access, a -> Boolean.toString(region)
                .equals(a.getRegionString()) && securityLevel.equals(a.getSecurityLevelString()));

        if (resultAccess == null) {
            // This fallback ignores the region string, so a catch-all rule written for regions
            // also serves non-region lookups, and the reverse.
            resultAccess = CollectionsUtils.findAny(access, a -> a.getSecurityLevelString() == null);
        }

        if (resultAccess == null) {
            resultAccess = defaultValue;
        }

        return resultAccess;
    }

    /**
     * Set access rule for a specific security level.
     * @param rwxAccess access rule to set
     */
    public void setAccess(final T rwxAccess) {
        // Every rule with the same security level is removed before adding, whatever its region
        // string. Null equals null here, so setting a catch-all replaces the previous catch-all.
        // This keeps at most one rule per level in the list.
        access.removeIf(a -> Objects.equals(rwxAccess.getSecurityLevelString(), a.getSecurityLevelString()));
        access.add(rwxAccess);
    }

    /** Returns the ID of the template **/
    public String getId() {
        return id;
    }

    /** Returns the name of the template (if exists) **/
    public @Nullable String getName() {
        return name;
    }

    /** Returns the access list. Access rules are associated to security levels. Access can be global or
     * specific to a region (see {@link AStorageTeeRwxAccessRule#getRegionString()}). See {@link #getAccess(String, AStorageTeeRwxAccessRule)}. **/
    public List<T> getAccess() {
        // The live list is returned, so changes made by the caller affect this template and its
        // equality.
        return access;
    }

    /** Returns the locked state, null if no lock is specifically defined (common use) **/
    public @Nullable Boolean getLocked() {
        return locked;
    }

    /** Returns the editable state, null if no definition (common use) **/
    public @Nullable Boolean getEditable() {
        return editable;
    }

    /** Returns the bitfield Name, null if no definition (common use) **/
    public @Nullable String getBitfieldName() {
        return bitfieldName;
    }

    /** Tells if the template actually has a lock defined **/
    public boolean hasLock() {
        return locked != null;
    }

    /** Tells if current template is locked or not (if locked is false or null it's not locked) **/
    public boolean isLocked() {
        // A null lock (undefined) counts as unlocked, the same as false.
        return (locked != null) && locked;
    }

    /** Id used to reference the rule **/
    public void setId(final String id) {
        this.id = id;
    }

    /** Name (optional) to describe the template (to interpret the role of the access rule) **/
    public void setName(final @Nullable String name) {
        this.name = name;
    }

    /** Set the list of rules **/
    public void setAccess(final List<T> access) {
        // The given list is stored as is, without a copy.
        this.access = access;
    }

    /** Use to set the lock state to true or false **/
    public void setLock(final boolean lock) {
        // This can only set true or false; use setLocked(null) to go back to the undefined state.
        this.locked = lock;
    }

    /** Use to set the lock state (tri-state) to true or false, or null if no definition (common case) **/
    public void setLocked(final @Nullable Boolean locked) {
        this.locked = locked;
    }

    /** Use to set the editable state (tri-state) to true or false, or null if no definition (common case) **/
    public void setEditable(final @Nullable Boolean editable) {
        this.editable = editable;
    }

    /** Use to set the bitfield name, or null if no definition (common case) **/
    public void setBitfield(final @Nullable String bitfield) {
        this.bitfieldName = bitfield;
    }

    @Override
    public int hashCode() {
        // editable and bitfieldName are left out of both hashCode and equals. Two templates that
        // differ only in those fields are equal.
        return Objects.hash(id, name, locked, access);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // The unchecked cast is harmless because the fields are only compared through
        // Objects.equals.
        @SuppressWarnings("unchecked")
        AStorageTeeAccessTemplateConfig<T> other = (AStorageTeeAccessTemplateConfig<T>) obj;
        if (Objects.equals(id, other.id)
            && Objects.equals(name, other.name)
            && Objects.equals(locked, other.locked)
            && Objects.equals(access, other.access)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s [id=%s, name=%s, locked=%s, access=%s]", getClass().getSimpleName(), id, name, locked,
                access);
    }
}
