/*
 * Builds a ConfigFileInfo from the inherited name, version and attributes plus a directory flag,
 * which stays false unless setDirectory is called.
 */
package com.ralvelor.swtools.kex.api.internal;

class ConfigFileInfoBuilder extends InfoBuilder {

    private boolean directory = false;

    public ConfigFileInfoBuilder() {

    }

    public void setDirectory(boolean value) {
        this.directory = value;
    }

    /**
     * Only name and version are required; attributes is passed as it stands.
     */
    public ConfigFileInfo build() {
        String nameL = this.name;
        String versionL = this.version;

        if (nameL == null || versionL == null)
            throw new IllegalStateException();

        return new ConfigFileInfo(nameL, versionL, this.directory, this.attributes);
    }
}
