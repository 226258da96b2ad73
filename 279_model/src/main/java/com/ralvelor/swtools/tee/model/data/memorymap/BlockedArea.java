/*
 * Holds an address range, stored as one BigIntRegion, plus an optional description, mapped to XML
 * attributes through paired getter and setter annotations of the Simple XML library. The address
 * and size setters each rebuild the region while keeping the other half, so the two attributes can
 * be read in either order.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.math.BigInteger;

import org.simpleframework.xml.Attribute;

public class BlockedArea {
    @Nullable
    private String description = null;
    private BigIntRegion region = new BigIntRegion(BigInteger.ZERO, BigInteger.ZERO);

    /**
     * Writes the start in decimal, because BigInteger.toString uses base 10, whatever notation the
     * input used.
     */
    @Attribute(name = "address", required = true)
    public String getAddrString() {
        return getAddress().toString();
    }

    public BigIntRegion getRegion() {
        return region;
    }

    public BigInteger getAddress() {
        return region.getStart();
    }

    /**
     * Underscores are stripped before parsing, so "1_000" is parsed as "1000". The current size is
     * kept.
     */
    @Attribute(name = "address", required = true)
    public void setAddrString(String addr) {
        region = BigIntRegion.create(NumberFormatter.getBigInteger(addr.replace("_", "")), region.getSize());
    }

    @Attribute(name = "size", required = true)
    public String getSizeString() {
        return getSize().toString();
    }

    public BigInteger getSize() {
        return region.getSize();
    }

    @Attribute(name = "size", required = true)
    public void setSizeString(String size) {
        setSize(NumberFormatter.getBigInteger(size.replace("_", "")));
    }

    @Attribute(name = "description", required = false)
    public @Nullable String getDescription() {
        return description;
    }

    @Attribute(name = "description", required = false)
    public void setDescription(@Nullable String descr) {
        description = descr;
    }

    public void setSize(BigInteger size) {
        region = BigIntRegion.create(region.getStart(), size);
    }
}
