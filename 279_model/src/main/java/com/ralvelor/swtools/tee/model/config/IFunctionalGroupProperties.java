/*
 * Mutable name, prefix and description of a functional group. It also holds a flag recording
 * whether the prefix was user-defined and a flag marking calls from default initialization.
 */
package com.ralvelor.swtools.tee.model.config;

public interface IFunctionalGroupProperties {
    String getName();

    String getPrefix();

    boolean isPrefixUserDefined();

    String getDescription();

    void setName(String name);

    void setPrefix(String prefix);

    void setPrefixUserDefined(boolean prefixUserDefined);

    void setDescription(String description);

    boolean isCalledFromDefaultInit();

    void setCalledFromDefaultInit(boolean calledFromDefaultInit);
}
