/*
 * Holds a repository's location and name, both changeable through setters, and compares
 * repositories by location alone, so two entries with different names but one location count as
 * one repository.
 */
package com.ralvelor.s32ds.rcp.modular.internal;

import com.ralvelor.s32ds.rcp.modular.Repository;

import java.net.URI;
import java.util.Objects;

/**
 * A p2 repository the modular installer reads packs from.
 */
public class RepositoryImplementation implements Repository {

    private URI location;
    private String name;

    public RepositoryImplementation(URI aLocation, String aName) {
        this.location = aLocation;
        this.name = aName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public URI getLocation() {
        return location;
    }

    @Override
    public void setName(String aName) {
        this.name = aName;
    }

    @Override
    public void setLocation(URI aUri) {
        this.location = aUri;
    }

    /**
     * Repositories are the same when their locations are.
     */
    @Override
    public int hashCode() {
        // Only the location is hashed, matching equals; a null location hashes to 0. Calling
        // setLocation on a repository held in a hash set or map leaves it filed under its old
        // hash.
        return Objects.hashCode(location);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RepositoryImplementation)) {
            return false;
        }
        return Objects.equals(location, ((RepositoryImplementation) o).location);
    }

    /**
     * "name ! location", the form repositories are stored in.
     */
    @Override
    public String toString() {
        // String concatenation prints a null name or location as the text null.
        return name + REGEX + location;
    }
}
