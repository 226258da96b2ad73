/*
 * Maps the file XML element to a setting that records which FileType its value has. Equality,
 * hashing and fromReference follow the same pattern as the other settings, with the type added.
 * Static helpers split a string at the first SEPARATOR into the part before it and the part after
 * it.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.resourcetables.model.data.OptionsExpr;

import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Order fixes the attribute order on write, with type last.
 */
@SuppressWarnings("javadoc")
@Root(name = "file", strict = false)
@Order(attributes = { "id", "label", "label_expr", "available", "public", "enable", "options", "type" })
public class FileSetting extends ASetting {

    // Only the first occurrence of this separator matters to getContentPart and getTypePart.
    public static final String SEPARATOR = "=";
    public static final String LINK = "LINK";
    public static final String CONTENT = "CONTENT";

    public enum FileType {
        binary, text, image, directory,
    }

    // Required on read; the deprecated constructor defaults it to text.
    @Attribute(name = "type")
    private FileType fileType;

    public FileSetting(final String pId, final @Nullable String pName, final @Nullable String pNameExpr,
            final @Nullable Description pDescription, final FileType pFileType, final @Nullable String pAvailableCond,
            final @Nullable String pEnableCond, final @Nullable String pPublicCond, final @Nullable String pOptions,
            final @Nullable OptionsExpr pOptionsExpr) {
        super(pId, pName, pNameExpr, pDescription, pAvailableCond, pEnableCond, pPublicCond, pOptions, pOptionsExpr);

        fileType = pFileType;
    }

    @Deprecated
    protected FileSetting() {
        this("", null, null, null, FileType.text, null, null, null, null, null);
    }

    public FileType getType() {
        return fileType;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [" + super.toString() + "," + " " + "type" + "=" + getType() + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // fileType is hashed without a null guard, so it must be set.
        result = prime * result + fileType.hashCode();
        return result;
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        // Adds its own exact-class check on top of super.equals before the cast.
        if (!super.equals(obj) || this.getClass() != obj.getClass()) {
            return false;
        }
        FileSetting other = (FileSetting) obj;

        if (fileType != other.fileType) {
            return false;
        }
        return true;
    }

    @Override
    public FileSetting fromReference(final ReferenceSetting pRef) {
        // Keeps this setting's file type. Names and description combine the reference with this
        // setting, and each condition is joined by andConditions.
        FileSetting setting = new FileSetting(pRef.getId(), IUIName.getUiNames(pRef, this).getFirst(),
                IUIName.getUiNames(pRef, this).getSecond(), getDescription(pRef.getDescription()), fileType,
                andConditions(pRef.getAvailableExprString(), getAvailableExprString()),
                andConditions(pRef.getEnableExprString(), getEnableExprString()),
                andConditions(pRef.getPublicCondition(), getPublicCondition()), null, null);
        // Options and validations are merged, migrations come from the reference, and assigns from
        // both sides are merged, reference first, before verify checks the result.
        setting.setOptionsMap(createOptionsMap(getOptionsMap(), pRef.getOptionsMap()));
        setting.setValidation(mergeValidations(pRef.getValidation(), getValidation()));
        setting.setMigrations(pRef.getMigrations());
        setting.setAssigns(CollectionsUtils.mergeToList(new Collection[] { pRef.getAssigns(), getAssigns() }));
        setting.verify();
        return setting;
    }

    // helpers
    public static final String getContentPart(final String pString) {
        // Example: for LINK=a=b the first separator is at index 4, so the content part is a=b;
        // without any separator the result is empty.
        final int i = pString.indexOf(SEPARATOR);
        if (i == -1) {
            return "";
        }
        return pString.substring(i + 1);
    }

    public static final String getTypePart(final String pString) {
        // The same example yields LINK. With no separator, including empty input, the result is
        // the empty string, as it also is for =x, so a missing separator and an empty type part
        // look alike.
        final int i = pString.indexOf(SEPARATOR);
        if (i == -1) {
            return "";
        }
        return pString.substring(0, i);
    }

    @Override
    public @NonNull String getTypeName() {
        return "file";
    }
}
