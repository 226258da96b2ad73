/*
 * Represents an inclusive interval of comparable values, where a null bound leaves that side open.
 * contains, isBeforeRange and isAfterRange test a value against the bounds, and each returns false
 * for a null value. intersection combines two ranges into one that may be empty, which isValid
 * detects.
 */
package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

public class Range<T extends Comparable<T>> {
    
    /**
     * Null means there is no lower limit; the field is never changed after construction.
     */
    private final T min;
    
    private final T max;
    
    /**
     * Bounds are not checked here, so min above max is accepted and only isValid reports it.
     */
    public Range(T min, T max) {
        this.min = min;
        this.max = max;
    }
    
    public boolean contains(T value) {
        if (null == value) {
            return false;
        }
        
        T minLoc = min;
        T maxLoc = max;
        
        // Both bounds are inclusive, so a value equal to min or max counts as inside; e.g. [1,5]
        // contains 5 but not 6.
        if (((null != minLoc) && (minLoc.compareTo(value) > 0)) || ((null != maxLoc) && (maxLoc.compareTo(value) < 0))) {
            return false;
        }
        
        return true;
    }
    
    public boolean isBeforeRange(T value) {
        if (null == value) {
            return false;
        }

        T minLoc = min;

        if (null == minLoc) {
            return false;
        }

        return (minLoc.compareTo(value) > 0);
    }
    
    public boolean isAfterRange(T value) {
        if (null == value) {
            return false;
        }

        T maxLoc = max;

        if (null == maxLoc) {
            return false;
        }

        return (maxLoc.compareTo(value) < 0);
    }
    
    /**
     * Keeps the larger minimum and the smaller maximum, treating null as unbounded; e.g. [1,5] and
     * [3,null] give [3,5], while [1,2] and [4,6] give [4,2], which isValid rejects.
     */
    public @NonNull Range<T> intersection(@NonNull Range<T> other) {
        T min1 = getMin();
        T min2 = other.getMin();
        
        T max1 = getMax();
        T max2 = other.getMax();
        
        T minLoc;
        
        if (null == min1) {
            minLoc = min2;
        } else if (null == min2) {
            minLoc = min1;
        } else {
            minLoc = (min1.compareTo(min2) < 0) ? min2 : min1;
        }
        
        T maxLoc;
        
        if (null == max1) {
            maxLoc = max2;
        } else if (null == max2) {
            maxLoc = max1;
        } else {
            maxLoc = (max1.compareTo(max2) < 0) ? max1 : max2;
        }
        
        return new Range<>(minLoc, maxLoc);
    }
    
    public T getMax() {
        return max;
    }
    
    public T getMin() {
        return min;
    }
    
    /**
     * A range with a null bound is always valid; min equal to max is a valid one-value range.
     */
    public boolean isValid() {
        T minLoc = min;
        T maxLoc = max;
        
        if ((null != minLoc) && (null != maxLoc) && (minLoc.compareTo(maxLoc) > 0)) {
            return false;
        }
        
        return true;
    }

    /**
     * Hashes the same two fields that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int prevRes = 1;
        prevRes = (prime * prevRes) + Objects.hashCode(max);
        prevRes = (prime * prevRes) + Objects.hashCode(min);
        return prevRes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Range<?> other = (Range<?>) obj;
        if (!Objects.equals(max, other.max)) {
            return false;
        }
        if (!Objects.equals(min, other.min)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Range [max=" + max + ", min=" + min + "]";
    }
    
    
}
