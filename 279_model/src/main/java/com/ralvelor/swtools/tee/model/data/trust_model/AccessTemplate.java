/*
 * Access template whose inline XML "access" entries are RwxAccessRule items. getAccess and
 * setAccess are overridden only to attach the Simple annotations with the concrete element type.
 * The remaining methods are shortcuts for the four regions ns_user, ns_priv, s_user and s_priv.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeAccessTemplateConfig;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class AccessTemplate extends AStorageTeeAccessTemplateConfig<RwxAccessRule> {

    @Override
    @ElementList(entry = "access", inline = true, required = true, type = RwxAccessRule.class)
    public List<RwxAccessRule> getAccess() {
        return super.getAccess();
    }

    @Override
    @ElementList(entry = "access", inline = true, required = true, type = RwxAccessRule.class)
    public void setAccess(List<RwxAccessRule> access) {
        super.setAccess(access);
    }    

    /**
     * Passes a new default rule, named after the region, to the inherited getAccess lookup.
     */
    @Nullable
    public RwxAccessRule getNonSecureUserAccess() {
        return getAccess("ns_user", new RwxAccessRule("ns_user"));
    }

    /**
     * The addNewIfNull flag is forwarded unchanged to the inherited getAccessForRegion, together
     * with a new default rule for the region.
     */
    @Nullable
    public RwxAccessRule getNonSecureUserAccess(boolean addNewIfNull) {
        return getAccessForRegion("ns_user", new RwxAccessRule("ns_user"), addNewIfNull);
    }

    @Nullable
    public RwxAccessRule getNonSecurePrivilegedAccess() {
        return getAccess("ns_priv", new RwxAccessRule("ns_priv"));
    }

    @Nullable
    public RwxAccessRule getNonSecurePrivilegedAccess(boolean addNewIfNull) {
        return getAccessForRegion("ns_priv", new RwxAccessRule("ns_priv"), addNewIfNull);
    }

    @Nullable
    public RwxAccessRule getSecureUserAccess() {
        return getAccess("s_user", new RwxAccessRule("s_user"));
    }

    @Nullable
    public RwxAccessRule getSecureUserAccess(boolean addNewIfNull) {
        return getAccessForRegion("s_user", new RwxAccessRule("s_user"), addNewIfNull);
    }

    @Nullable
    public RwxAccessRule getSecurePrivilegedAccess() {
        return getAccess("s_priv", new RwxAccessRule("s_priv"));
    }

    @Nullable
    public RwxAccessRule getSecurePrivilegedAccess(boolean addNewIfNull) {
        return getAccessForRegion("s_priv", new RwxAccessRule("s_priv"), addNewIfNull);
    }

}
