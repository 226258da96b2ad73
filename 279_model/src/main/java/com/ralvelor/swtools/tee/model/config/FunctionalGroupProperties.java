/*
 * Keeps the editable properties of a functional group: a name, an identifier prefix, a description
 * and two flags. applyToStorage and updateFromStorage copy these five values to and from a
 * StorageTeeFunctionalGroup, the two mirroring each other through the same getters and setters. No
 * setter checks its input.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeFunctionalGroup;

public class FunctionalGroupProperties implements IFunctionalGroupProperties{

    private String name;
    private String prefix;
    private String descr;
    private boolean calledFromDefaultInit;
    private boolean prefixUserDefined;
    
    public FunctionalGroupProperties(String name, String prefix, String descr, boolean calledFromDefaultInit, boolean prefixUserDefined) {
        this.name = name;
        this.prefix = prefix;
        this.descr = descr;
        this.calledFromDefaultInit = calledFromDefaultInit;
        this.prefixUserDefined = prefixUserDefined;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPrefix() {
        return this.prefix;
    }

    @Override
    public boolean isPrefixUserDefined() {
        return this.prefixUserDefined;
    }

    @Override
    public String getDescription() {
        return this.descr;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void setPrefixUserDefined(boolean userDefined) {
        this.prefixUserDefined = userDefined;
    }

    @Override
    public void setDescription(String descr) {
        this.descr = descr;
    }

    @Override
    public boolean isCalledFromDefaultInit() {
        return this.calledFromDefaultInit;
    }

    @Override
    public void setCalledFromDefaultInit(boolean calledFromDefaultInit) {
        this.calledFromDefaultInit = calledFromDefaultInit;
    }
    
    /**
     * Writes every property into the storage object, the prefix through setIdPrefix and the
     * default-init flag through setCalledFromInit; a round trip through updateFromStorage restores
     * the same five values.
     */
    public void applyToStorage(StorageTeeFunctionalGroup storage) {
        storage.setName(getName());
        storage.setIdPrefix(getPrefix());
        storage.setPrefixUserDefined(isPrefixUserDefined());
        storage.setDescription(getDescription());
        storage.setCalledFromInit(isCalledFromDefaultInit());
    }    
    
    /**
     * Overwrites all five properties from storage through this class's setters, so a later
     * applyToStorage writes the same values back; no value is checked, so nulls from storage are
     * taken as they are.
     */
    public void updateFromStorage(StorageTeeFunctionalGroup storage) {
        setName(storage.getName());
        setPrefix(storage.getIdPrefix());
        setPrefixUserDefined(storage.isPrefixUserDefined());
        setDescription(storage.getDescription());
        setCalledFromDefaultInit(storage.isCalledFromInit());

    }
    
    @Override
    public String toString() {
        // Shows only the name and the default-init flag; the prefix, description and prefix flag
        // are left out.
        return String.format(
                // @formatter:off
                "%s [name=%s, calledFromDefaultInit=%s]", //$NON-NLS-1$
                // @formatter:on
                getClass().getSimpleName(), this.name, this.calledFromDefaultInit);
    }

}
