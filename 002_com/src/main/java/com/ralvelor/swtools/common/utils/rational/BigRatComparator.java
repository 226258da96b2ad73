package com.ralvelor.swtools.common.utils.rational;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Class used for comparing two rationals by using their numerical values.
 */
public class BigRatComparator implements Comparator<BigRational>, Serializable {
    
    private static final long serialVersionUID = 38322503646806945L;

    @Override
    public int compare(BigRational a, BigRational b) {
        // Uses BigRational's natural order; a null first argument throws NullPointerException.
        return a.compareTo(b);
    }

}
