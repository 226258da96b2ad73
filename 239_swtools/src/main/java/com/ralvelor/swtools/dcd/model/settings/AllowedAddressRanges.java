package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * The Class AllowedAddressRanges.
 * Container for {@link AddressRange} elements.
 */
@Root(name = "allowed_address_ranges", strict = false)
public class AllowedAddressRanges {
    
    /** The address ranges. */
    @ElementList(inline = true)
    private List<AddressRange> addressRanges;

    /**
     * Instantiates a new allowed address ranges.
     */
    protected AllowedAddressRanges() {
        // Starts with an empty, mutable list, so ranges can be added before any are deserialized.
        this(new ArrayList<AddressRange>());
    }

    /**
     * Instantiates a new allowed address ranges.
     *
     * @param addressRanges the address ranges
     */
    public AllowedAddressRanges(List<AddressRange> addressRanges) {
        // Copies the argument, so later changes to the caller's list do not show here; a null
        // argument throws NullPointerException.
        this.addressRanges = new ArrayList<>(addressRanges);
    }

    /**
     * Gets the address ranges.
     *
     * @return the address ranges
     */
    public List<AddressRange> getAddressRanges() {
        // Returns the held list itself, not a copy; changes made through it alter this object and
        // its equality.
        return addressRanges;
    }

    /**
     * Sets the address ranges.
     *
     * @param addressRanges the new address ranges
     */
    public void setAddressRanges(List<AddressRange> addressRanges) {
        // Stores the given reference without copying, unlike the constructor, so caller and this
        // object share one list.
        this.addressRanges = addressRanges;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Objects.hashCode(addressRanges);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AllowedAddressRanges other = (AllowedAddressRanges)obj;
        // Compares list contents element by element in order, so the same ranges in a different
        // order are not equal.
        return Objects.equals(addressRanges, other.addressRanges);
    }

    /**
     * The Class AddressRange.
     */
    @Root(name = "address_range", strict = false)
    public static class AddressRange {
        
        /** The Constant LOGGER. */
        private static final Logger LOGGER = LogManager.getLogger(AddressRange.class);
        
        /** The name. */
        @Attribute(name = "name", required = true)
        private String name;
        
        /** The lower boundary. */
        @Attribute(name = "lower_boundary", required = true)
        private String lowerBoundary;
        
        /** The upper boundary. */
        @Attribute(name = "upper_boundary", required = true)
        private String upperBoundary;
        
        /**
         * lower bound for Address range
         */
        private BigInteger lowerBoundaryBigInt;
        
        /**
         * upper bound for Address range
         */
        private BigInteger upperBoundaryBigInt;

        /**
         * Instantiates a new address range.
         */
        protected AddressRange() {
            // Empty name and boundaries; the parsed boundaries stay zero until validate() runs.
            this("","","");
        }

        /**
         * Instantiates a new address range.
         *
         * @param name the name
         * @param lowerBoundary the lower boundary
         * @param upperBoundary the upper boundary
         */
        public AddressRange(String name, String lowerBoundary, String upperBoundary) {
            this.name = name;
            this.lowerBoundary = lowerBoundary;
            this.upperBoundary = upperBoundary;
            // Both parsed values are zero until validate() is called; constructing a range in code
            // never parses the strings.
            lowerBoundaryBigInt = BigInteger.ZERO;
            upperBoundaryBigInt = BigInteger.ZERO;
        }

        /**
         * Gets the name.
         *
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the name.
         *
         * @param name the new name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Gets the lower boundary.
         *
         * @return the lower boundary
         */
        public String getLowerBoundary() {
            return lowerBoundary;
        }

        /**
         * Sets the lower boundary.
         *
         * @param lowerBoundary the new lower boundary
         */
        public void setLowerBoundary(String lowerBoundary) {
            // Does not refresh lowerBoundaryBigInt; only validate() derives it.
            this.lowerBoundary = lowerBoundary;
        }

        /**
         * @return the lowerBoundaryBigInt
         */
        public BigInteger getLowerBoundaryBigInt() {
            // Reflects lowerBoundary as of the last validate() call, or zero if it was never
            // called or parsing failed.
            return lowerBoundaryBigInt;
        }

        /**
         * Gets the upper boundary.
         *
         * @return the upper boundary
         */
        public String getUpperBoundary() {
            return upperBoundary;
        }

        /**
         * Sets the upper boundary.
         *
         * @param upperBoundary the new upper boundary
         */
        public void setUpperBoundary(String upperBoundary) {
            // Does not refresh upperBoundaryBigInt; only validate() derives it.
            this.upperBoundary = upperBoundary;
        }

        /**
         * @return the upperBoundaryBigInt
         */
        public BigInteger getUpperBoundaryBigInt() {
            return upperBoundaryBigInt;
        }

        /**
         * Parses the boundaries into numbers after deserialization; invalid values fall back to zero.
         */
        @Validate
        public void validate() {

            try {
                // If the lower value parses but the upper one throws, the catch below resets both,
                // so a range is never left half-parsed.
                lowerBoundaryBigInt = NumberFormatter.getBigIntegerWithSuffix(lowerBoundary);
                upperBoundaryBigInt = NumberFormatter.getBigIntegerWithSuffix(upperBoundary);

            } catch (NumberFormatException e) {
                LOGGER.severe(MessageFormat.format("Invalid lowerBoundary ''{0}'' or upperBoundary ''{1}'' for address range ''{2}''",
                                                   lowerBoundary, upperBoundary, name));
                // Zero for both on failure; only NumberFormatException is caught, so any other
                // exception propagates to the caller.
                lowerBoundaryBigInt = BigInteger.ZERO;
                upperBoundaryBigInt = BigInteger.ZERO;
            }
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + Objects.hashCode(name);
            result = prime * result + Objects.hashCode(lowerBoundary);
            result = prime * result + Objects.hashCode(upperBoundary);
            return result;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            AddressRange other = (AddressRange)obj;
            // Compares the boundary text as written, not the parsed numbers, and ignores whether
            // validate() has run.
            return Objects.equals(name, other.name) && Objects.equals(upperBoundary, other.upperBoundary) && Objects.equals(lowerBoundary, other.lowerBoundary);
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return "AddressRange [name=" + name + ", lowerBoundary=" + lowerBoundary + ", upperBoundary=" + upperBoundary + "]";
        }

    }

}
