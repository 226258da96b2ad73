package com.ralvelor.swtools.common.uct.validation;

/**
 * Base of the text field validators that check the value against a width (a number of bits or of characters,
 * depending on the validator).
 */
public abstract class ATextfieldWidthValidator implements ITextFieldValidator
{
    /** The width the validated value is checked against */
    private final int width;

    /**
     * @param width
     *            The width the validated value is checked against
     */
    protected ATextfieldWidthValidator(int width)
    {
        this.width = width;
    }

    /**
     * @return The width the validated value is checked against
     */
    public int getWidth()
    {
        return width;
    }
}
