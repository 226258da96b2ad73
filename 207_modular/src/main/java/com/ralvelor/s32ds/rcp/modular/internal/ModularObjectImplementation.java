package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.rcp.modular.ModularObject;

import java.net.URI;

/**
 * What packs and features share: id, name, description, version and the location they come from.
 */
public abstract class ModularObjectImplementation implements ModularObject {

    protected final String id;
    protected final String name;
    protected final String description;
    protected final String version;
    protected final URI uri;

    protected ModularObjectImplementation(String aId, String aName, String aDescription, String aVersion, URI aUri) {
        this.id = aId;
        this.name = aName;
        this.description = aDescription;
        this.version = aVersion;
        this.uri = aUri;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    /**
     * A feature is installed through the p2 feature of its own id; packs name theirs separately.
     */
    @Override
    public String getP2featureId() {
        return id;
    }
}
