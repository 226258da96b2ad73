package com.ralvelor.s32ds.rcp.modular;

import java.net.URI;

public interface Repository {

    /**
     * Contains no regex metacharacters, so as a pattern it matches " ! " literally.
     */
    public static final String REGEX = " ! ";

    /**
     * Return the name of {@link Repository}
     *
     * @return string
     */
    String getName();

    /**
     * Return the {@link URI} of {@link Repository}
     *
     * @return {@link URI}
     */
    URI getLocation();

    /**
     * Sets {@link Repository} name
     *
     */
    void setName(String name);

    /**
     * Set {@link Repository} Location
     *
     */
    void setLocation(URI uri);

}
