/*
 * Describes read, write and optional execute access, plus an optional security level and region
 * flag, as one rule serialized through XML attributes. The XML layer uses the String getter and
 * setter pairs, which carry the access fields as AccessType constant names such as ALLOW or BLOCK.
 * Callers can also set access by the abbreviations that AccessType.findBy resolves. Read and write
 * start as BLOCK so a new rule always has the required attributes; execute and region stay null
 * until set.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * AStorageTee RWX access rule
 */
@Root(strict = false)
@Order(attributes = {"read", "write", "execute", "security_level", "region"})
public abstract class AStorageTeeRwxAccessRule
{
    private static final String READ_ID = "read";
    private static final String SECURITY_LEVEL_ID = "security_level";
    private static final String WRITE_ID = "write";
    private static final String EXECUTE_ID = "execute";
    private static final String REGION_ID = "region";

    @Nullable private String securityLevel;
    // default values for required fields
    private AccessType read = AccessType.BLOCK;
    private AccessType write = AccessType.BLOCK;
    @Nullable private AccessType execute;
    @Nullable private Boolean region;

    public AStorageTeeRwxAccessRule()
    {
        // required for serialization
    }
    public AStorageTeeRwxAccessRule(@Nullable String securityLevel)
    {
        this.securityLevel = securityLevel;
    }

    @Attribute(name=SECURITY_LEVEL_ID, required = false)
    public void setSecurityLevelString(@Nullable String securityLevelString)
    {
        this.securityLevel = securityLevelString;
    }

    @Attribute(name=SECURITY_LEVEL_ID, required = false)
    public @Nullable String getSecurityLevelString()
    {
        return securityLevel;
    }

    // Simple XML binds each attribute through a setter and a getter that carry the same attribute
    // name.
    @Attribute(name=READ_ID, required = true)
    public void setReadString(String readString)
    {
        // Enum.valueOf expects the constant name, not the abbreviation, and throws
        // IllegalArgumentException for any other text, including lower case.
        read = AccessType.valueOf(readString);
    }

    @Attribute(name=READ_ID, required = true)
    public String getReadString()
    {
        return read.name();
    }

    @Attribute(name=WRITE_ID, required = true)
    public void setWriteString(String writeString)
    {
        write = AccessType.valueOf(writeString);
    }

    @Attribute(name=WRITE_ID, required = true)
    public String getWriteString()
    {
        return write.name();
    }

    @Attribute(name=EXECUTE_ID, required = false)
    public void setExecuteString(@Nullable String executeString)
    {
        // A missing attribute leaves execute null instead of defaulting it to BLOCK.
        execute = executeString != null ? AccessType.valueOf(executeString) : null;
    }

    @Attribute(name=EXECUTE_ID, required = false)
    public String getExecuteString()
    {
        // A null execute is written as BLOCK, so reading that XML back sets execute to BLOCK, not
        // null, which equals and hashCode treat as a different rule.
        return execute != null ? execute.name() : AccessType.BLOCK.name();
    }

    @Attribute(name=REGION_ID, required = false)
    public void setRegionString(@Nullable String regionString) {
        // Boolean.valueOf yields true only for "true" in any letter case; any other non-null text
        // becomes false.
        this.region = regionString != null ? Boolean.valueOf(regionString) : null;
    }

    @Attribute(name=REGION_ID, required = false)
    public @Nullable String getRegionString()
    {
        return this.region != null ? this.region.toString() : null;
    }

    public void setReadByAbbreviation(String abbreviation)
    {
        // findBy returns null for an unknown abbreviation, which leaves the current value
        // unchanged; for example "1" gives ALLOW and "0" gives BLOCK.
        AccessType readAccess = AccessType.findBy(abbreviation);
        if (readAccess != null) {
            this.read = readAccess;
        }
    }

    public void setWriteByAbbreviation(String abbreviation)
    {
        AccessType writeAccess = AccessType.findBy(abbreviation);
        if (writeAccess != null) {
            this.write = writeAccess;
        }
    }

    public void setExecuteByAbbreviation(String abbreviation)
    {
        // Unlike setExecuteString, an unknown abbreviation never clears execute back to null.
        AccessType executeAccess = AccessType.findBy(abbreviation);
        if (executeAccess != null) {
            this.execute = executeAccess;
        }

    }

    public void setRead(AccessType read)
    {
        this.read = read;
    }

    public AccessType getRead()
    {
        return this.read;
    }

    public AccessType getWrite() {
        return write;
    }

    public @Nullable AccessType getExecute() {
        return execute;
    }

    public void setWrite(AccessType write) {
        this.write = write;
    }

    public void setExecute(@Nullable AccessType execute) {
        this.execute = execute;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields that equals compares, so equal rules hash alike.
        return Objects.hash(securityLevel, execute, read, write, region);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AStorageTeeRwxAccessRule other = (AStorageTeeRwxAccessRule) obj;
        if (Objects.equals(securityLevel, other.securityLevel)
                && Objects.equals(execute, other.execute) && Objects.equals(read, other.read) &&
                Objects.equals(write, other.write) && Objects.equals(region, other.region)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Region is not part of the text, and a null execute prints as BLOCK through
        // getExecuteString.
        return String.format("%s [securityLevel=%s, read=%s, write=%s, execute=%s]",
                getClass().getSimpleName(), getSecurityLevelString(), getReadString(), getWriteString(),
                getExecuteString());
    }
}
