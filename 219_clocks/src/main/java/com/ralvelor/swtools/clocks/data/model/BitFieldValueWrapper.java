/*
 * Stands in for one bit-field value when no bit-field metadata is known: it holds a single long
 * and answers the value API as a one-element set, with a fixed name and no alias.
 */
package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;

import java.util.Collections;
import java.util.List;

/**
 * Wraps a bit-field value without any knowledge about the actual bit-field.
 */
public class BitFieldValueWrapper implements IRegBitFieldValueAPI {

    @NonNull
    private static final String COMMON_NAME = "BitFieldValue";
    private long value;

    public BitFieldValueWrapper(long value) {
        super();
        this.value = value;
    }

    /**
     * longValue() narrows the number, so a BigInteger wider than 64 bits keeps only its low 64
     * bits and a Double loses its fraction.
     */
    public BitFieldValueWrapper(@NonNull Number value) {
        this(value.longValue());
    }

    public @NonNull
    String getName() {
        return COMMON_NAME;
    }

    public @Nullable
    String getAlias(@NonNull String typeName) {
        return null;
    }

    public @NonNull
    String getSafeAlias(@NonNull String typeName) {
        return COMMON_NAME;
    }

    @Override
    public long getValue() {
        return value;
    }

    /**
     * Matches only exact equality with the stored value; no mask is applied.
     */
    @Override
    public boolean matchesValue(long bitFieldValue) {
        if (value == bitFieldValue) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public @NonNull
    String getDescription() {
        return UtilsText.safeString(COMMON_NAME);
    }

    @Override
    public long numberOfValues() {
        return 1;
    }

    /**
     * Pages over the single value: getValues(0, 5) gives a one-item list, while getValues(1, 10)
     * or getValues(0, 0) gives an empty list.
     */
    @Override
    public @NonNull
    List<@NonNull Long> getValues(long firstIndex, int maxSize) {
        if (maxSize > 0 && firstIndex == 0) {
            return CollectionsUtils.asList(value);
        }
        return Collections.emptyList();
    }

}
