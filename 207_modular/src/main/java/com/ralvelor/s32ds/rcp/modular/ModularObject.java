package com.ralvelor.s32ds.rcp.modular;

import java.net.URI;
import java.util.Collection;

import org.eclipse.equinox.p2.metadata.ILicense;

/**
 * Read-only view shared by packs and features. There are no setters here, so values change through
 * ModularFactory or the implementation classes.
 */
public interface ModularObject {

    /**
     * @return modular object's name.
     */
    String getName();

    /**
     * @return modular object's id.
     */
    String getId();

    /**
     * @return modular object's description.
     */
    String getDescription();

    /**
     * @return modular object's version.
     */
    String getVersion();

    /**
     * @return modular object's URI.
     */
    URI getUri();

    /**
     * @return modular object's licenses.
     */
    Collection<ILicense> getLicenses();

    /**
     * @return modular object's corresponding feature ID from p2.
     */
    String getP2featureId();

}
