/*
 * Carries the outcome of a file validity check as a mutable holder: a validity flag, optional
 * expected and actual values and a header component that can describe a mismatch, and a flag for a
 * raw binary file. A checker fills in what it finds through the setters, and the caller reads the
 * result through the getters.
 */
package com.ralvelor.swtools.common.uct.validation;

import com.ralvelor.swtools.common.utils.Nullable;

public class IsFileValidResult
{
    private boolean fileValid;
    @Nullable
    private String expectedValue;
    @Nullable
    private String actualValue;
    @Nullable
    private String headerComponent;
    private boolean binaryFileRaw;

    /**
     * Starts as valid, with no mismatch details and not raw, so a check only has to call setters
     * when it finds a problem.
     */
    public IsFileValidResult()
    {
        this.fileValid = true;
        this.expectedValue = null;
        this.actualValue = null;
        this.headerComponent = null;
        this.binaryFileRaw = false;
    }

    public boolean isFileValid()
    {
        return fileValid;
    }

    public void setFileValid(boolean fileValid)
    {
        this.fileValid = fileValid;
    }

    @Nullable
    public String getExpectedValue()
    {
        return expectedValue;
    }

    public void setExpectedValue(String expectedValue)
    {
        this.expectedValue = expectedValue;
    }

    @Nullable
    public String getActualValue()
    {
        return actualValue;
    }

    public void setActualValue(String actualValue)
    {
        this.actualValue = actualValue;
    }

    @Nullable
    public String getHeaderComponent()
    {
        return headerComponent;
    }

    public void setHeaderComponent(String headerComponent)
    {
        this.headerComponent = headerComponent;
    }

    public void setBinaryFileRaw(boolean structureValue)
    {
        this.binaryFileRaw = structureValue;
    }

    public boolean isBinaryFileRaw()
    {
        return binaryFileRaw;
    }
}
