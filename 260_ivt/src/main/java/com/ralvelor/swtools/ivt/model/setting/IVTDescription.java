package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Model class that represents the description objects contained in the XML definition of the IVT object.
 */
@Root(name = "description", strict = false)
public class IVTDescription {

    /** Represent the description text */
    @Text(required = false)
    @Nullable
    private String descriptionTxt;

    /**
     * Constructor for creating instance of this class. Nothing else is initialised.
     * @param description
     *            for the IVT component label.
     */
    public IVTDescription(@Nullable final String description) {
        // This may be null, and it stays null when the description element has no text.
        this.descriptionTxt = description;
    }

    /**
     * Constructor for creating default instance of this class.
     */
    public IVTDescription() {

    }
}
