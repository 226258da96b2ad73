/*
 * Feature entry of a pack: besides the base fields, it keeps a reference back to its parent pack
 * and its own list of licences. The parent is set by ModularFactory.addModularFeatureToPack, which
 * also adds the feature to the pack. Until then getPack returns null.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.rcp.modular.ModularFeature;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.equinox.p2.metadata.ILicense;

public class ModularFeatureImplementation extends ModularObjectImplementation implements ModularFeature {

    private ModularPack modularPack;
    private Collection<ILicense> licenses = new ArrayList<>();

    public ModularFeatureImplementation(String aId, String aName, String aDescription, String aVersion, URI aUri) {
        super(aId, aName, aDescription, aVersion, aUri);
    }

    public void setPack(ModularPack aModularPack) {
        this.modularPack = aModularPack;
    }

    @Override
    public ModularPack getPack() {
        return modularPack;
    }

    @Override
    public Collection<ILicense> getLicenses() {
        // A read-only view, so licences added later through addLicense show up in it.
        return Collections.unmodifiableCollection(licenses);
    }

    public void addLicense(ILicense aLicense) {
        licenses.add(aLicense);
    }
}
