/*
 * Mutable result of a file check. It holds a validity flag, the name of the header component that
 * was compared with its expected and actual values, and a raw-binary flag. A new result is valid,
 * has null strings and is not raw. The setters overwrite each field on its own and never check it
 * against the others.
 */
package com.ralvelor.swtools.bootimage.validation;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Result of file validation. Basically collects several information about header component being checked for value
 * equality.
 *
 */
public class IsFileValidResult {

    /**
     * Defaults to true, so a result that is never marked invalid reports the file as valid.
     */
    private boolean fileValid = true;

    /**
     * The three strings stay null until their setters are called, which is why the getters are
     * marked nullable.
     */
    @Nullable
    private String expectedValue = null;

    @Nullable
    private String actualValue = null;

    @Nullable
    private String headerComponent = null;

    private boolean binaryFileRaw = false;

    public boolean isFileValid() {
        return fileValid;
    }

    public void setFileValid(boolean fileValid) {
        this.fileValid = fileValid;
    }

    public @Nullable String getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    public @Nullable String getActualValue() {
        return actualValue;
    }

    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }

    public @Nullable String getHeaderComponent() {
        return headerComponent;
    }

    public void setHeaderComponent(String headerComponent) {
        this.headerComponent = headerComponent;
    }

    /**
     * The structureValue argument is stored as the raw-binary flag returned by isBinaryFileRaw.
     */
    public void setBinaryFileRaw(boolean structureValue) {
        this.binaryFileRaw = structureValue;

    }

    public boolean isBinaryFileRaw() {
        return this.binaryFileRaw;
    }

}
