/*
 * The only implementation of ModularFactory, building packs, features and repositories with plain
 * constructor calls. The instance lives in a nested holder class, so it is created when
 * getInstance first touches the holder. The JVM's class initialization makes that creation happen
 * just once, and ModularFactory.FACTORY is set from this same call.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.rcp.modular.ModularFactory;
import com.ralvelor.s32ds.rcp.modular.ModularFeature;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.Repository;

import java.net.URI;
import java.util.Map;

public class ModularFactoryImplementation implements ModularFactory {
    /**
     * Private, so the holder's FACTORY is the only instance.
     */
    private ModularFactoryImplementation() {

    }

    private static class ModularFactoryHolder {
        private static final ModularFactoryImplementation FACTORY = new ModularFactoryImplementation();
    }

    public static synchronized ModularFactory getInstance() {
        return ModularFactoryImplementation.ModularFactoryHolder.FACTORY;
    }

    @Override
    public ModularPack createPack(String aId, String aName, String aDescription, String aVersion, URI aUri) {
        return new ModularPackImplementation(aId, aName, aDescription, aVersion, aUri);
    }

    @Override
    public ModularFeature createFeature(String aId, String aName, String aDescription, String aVersion, URI aUri) {
        return new ModularFeatureImplementation(aId, aName, aDescription, aVersion, aUri);
    }

    @Override
    public Repository createRepository(String aName, URI aLocation) {
        // RepositoryImplementation takes the location before the name, the reverse of this
        // method's parameter order.
        return new RepositoryImplementation(aLocation, aName);
    }

    @Override
    public ModularPack createPack(String aId, String aName, String aDescription, String aVersion, URI aUri,
            Map<String, String> aProperties) {
        // Only this overload stores properties; packs built with the five-argument overload answer
        // getProperty with an empty string for every key.
        return new ModularPackImplementation(aId, aName, aDescription, aVersion, aUri, aProperties);
    }

}
