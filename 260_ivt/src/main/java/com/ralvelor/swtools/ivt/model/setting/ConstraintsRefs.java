package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Holds references to constraints as the text of each element.
 */
@Root(name = "constraints_refs", strict = false)
public class ConstraintsRefs {

    /**
     * Several inline lists share this element, and entries are told apart by the root element name
     * of each entry type. Lists with no entries stay empty, never null.
     */
    @ElementList(inline = true, required = false)
    @NonNull
    private List<@NonNull ReservedValuesRef> reservedValuesRefList = new ArrayList<ReservedValuesRef>();
    /**
     * At most one align reference. Null when the element is absent.
     */
    @Element(name = "align_to_value_ref", required = false)
    @Nullable
    private AlignToValueRef         alignToValueRef;
    @ElementList(inline = true, required = false)
    @NonNull
    private List<@NonNull LimitValuesRef>    limitValuesRefList  = new ArrayList<LimitValuesRef>();

    /**
     * Gets the reserved values ref list.
     *
     * @return the reserved values ref list
     */
    public @NonNull List<@NonNull ReservedValuesRef> getReservedValuesRefList() {
        // Returns the live list, so changes made by callers show up here.
        return this.reservedValuesRefList;
    }

    /**
     * Gets the align to value ref.
     *
     * @return the align to value ref
     */
    public @Nullable AlignToValueRef getAlignToValueRef() {
        return this.alignToValueRef;
    }

    /**
     * Gets the limit values list.
     *
     * @return the limit values list
     */
    public @NonNull List<@NonNull LimitValuesRef> getLimitValuesRefList() {
        return this.limitValuesRefList;
    }

    @Root(name = "reserved_values_ref", strict = false)
    public static class ReservedValuesRef {

        /**
         * An empty or textless element leaves the reference as an empty string.
         */
        @Text(required = false)
        @NonNull
        private String reservedValuesRef;

        /**
         * Instantiates a new reserved values ref.
         *
         * @param reservedValuesRef the reserved values ref
         */
        public ReservedValuesRef(@NonNull String reservedValuesRef) {
            this.reservedValuesRef = reservedValuesRef;
        }

        /**
         * Instantiates a new reserved values ref.
         */
        public ReservedValuesRef() {
            this.reservedValuesRef = "";
        }

        /**
         * Gets the reserved values ref.
         *
         * @return the reserved values ref
         */
        public @NonNull String getReservedValuesReference() {
            return this.reservedValuesRef;
        }
    }

    /**
     * Same shape as ReservedValuesRef: the element text is the whole reference, and an empty
     * element gives an empty string.
     */
    @Root(name = "align_to_value_ref", strict = false)
    public static class AlignToValueRef {

        @Text(required = false)
        @NonNull
        private String alignToValueRef;

        /**
         * Instantiates a new align to value ref.
         *
         * @param alignToValueRef the align to value ref
         */
        public AlignToValueRef(@NonNull String alignToValueRef) {
            this.alignToValueRef = alignToValueRef;
        }

        /**
         * Instantiates a new align to value ref.
         */
        public AlignToValueRef() {
            this.alignToValueRef = "";
        }

        /**
         * Gets the align to value ref.
         *
         * @return the align to value ref
         */
        public @NonNull String getAlignToValueReference() {
            return this.alignToValueRef;
        }
    }

    /**
     * Same shape again. Several limit_values_ref elements each become one entry of the inline
     * list.
     */
    @Root(name = "limit_values_ref", strict = false)
    public static class LimitValuesRef {

        @Text(required = false)
        @NonNull
        private String limitValuesRef;

        /**
         * Instantiates a new limit values reference.
         *
         * @param limitValuesRef the limit values ref
         */
        public LimitValuesRef(@NonNull String limitValuesRef) {
            this.limitValuesRef = limitValuesRef;
        }

        /**
         * Instantiates a new limit values reference.
         */
        public LimitValuesRef() {
            this.limitValuesRef = "";
        }

        /**
         * Gets the limit values ref.
         *
         * @return the limit values ref
         */
        public @NonNull String getLimitValuesReference() {
            return this.limitValuesRef;
        }
    }

}
