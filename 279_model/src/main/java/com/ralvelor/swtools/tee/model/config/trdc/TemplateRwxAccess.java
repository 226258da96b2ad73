package com.ralvelor.swtools.tee.model.config.trdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTrdcTemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.trust_model.RwxAccessRule;

import java.util.Objects;

/**
 * Generic RWX access
 *
 */
public class TemplateRwxAccess {

    /**
     * Read access type
     */
    private AccessType readAccess;

    /**
     * Write access type
     */
    private AccessType writeAccess;

    /**
     * Execute access type
     */
    @Nullable
    private AccessType executeAccess;

    /**
     * Predefined rwx with all ALLOW accesses
     */
    public static TemplateRwxAccess ALLOWED_ALL =
        new TemplateRwxAccess( AccessType.ALLOW, AccessType.ALLOW, AccessType.ALLOW );

    /**
     * Predefined rwx with all BLOCK accesses
     */
    public static TemplateRwxAccess BLOCKED_ALL =
        new TemplateRwxAccess( AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK );

    /**
     * Constructor
     *
     * @param readAccess read access type
     * @param writeAccess write access type
     * @param executeAccess execute access type, can be null
     */
    public TemplateRwxAccess( AccessType readAccess, AccessType writeAccess,
        @Nullable AccessType executeAccess ) {
        super();

        this.readAccess = readAccess;
        this.writeAccess = writeAccess;
        this.executeAccess = executeAccess;
    }

    /**
     * Copy constructor
     *
     * @param original instance to copy accesses from
     */
    public TemplateRwxAccess( TemplateRwxAccess original ) {
        super();

        // Only the access values are copied, so later setter calls on either instance do not
        // affect the other.
        readAccess = original.getReadAccess();
        writeAccess = original.getWriteAccess();
        executeAccess = original.getExecuteAccess();
    }

    /**
     * Creates a template RWX access from given {@link RwxAccessRule} from storage.
     *
     * @param rule can be null. In this case 'BLOCK' all is set.
     * @return a non null rwx access instance.
     */
    public static TemplateRwxAccess createFromStorage( @Nullable RwxAccessRule rule ) {
        // Each call builds its own instance instead of returning BLOCKED_ALL, so a caller using
        // the setters on the result never alters that shared constant.
        return ( rule != null )
            ? new TemplateRwxAccess( rule.getRead(), rule.getWrite(), rule.getExecute() )
            : new TemplateRwxAccess( AccessType.BLOCK, AccessType.BLOCK, AccessType.BLOCK );
    }

    /**
     * Creates a template RWX access from given {@link StorageTeeTrdcTemplateRwxAccess} from storage.
     *
     * @param storage cannot be null at all
     * @return a non null rwx access instance.
     */
    public static TemplateRwxAccess createFromStorage( StorageTeeTrdcTemplateRwxAccess storage ) {
        // A bare null literal passed to createFromStorage does not compile, because both overloads
        // accept it. The argument's declared type picks the overload, and only the RwxAccessRule
        // one maps null to all BLOCK.
        return new TemplateRwxAccess( storage.getRead(), storage.getWrite(), storage.getExecute() );
    }

    /**
     * @return the readAccess
     */
    public AccessType getReadAccess() {
        return readAccess;
    }

    /**
     * @return the writeAccess
     */
    public AccessType getWriteAccess() {
        return writeAccess;
    }

    /**
     * @return the executeAccess
     */
    @Nullable
    public AccessType getExecuteAccess() {
        return executeAccess;
    }

    /**
     * @param readAccess the readAccess to set
     */
    public void setReadAccess( AccessType readAccess ) {
        this.readAccess = readAccess;
    }

    /**
     * @param writeAccess the writeAccess to set
     */
    public void setWriteAccess( AccessType writeAccess ) {
        this.writeAccess = writeAccess;
    }

    /**
     * @param executeAccess the executeAccess to set
     */
    public void setExecuteAccess( @Nullable AccessType executeAccess ) {
        this.executeAccess = executeAccess;
    }

    /**
     * Applies this configuration to given storage
     *
     * @param storage TRDC template RWX access from storage
     */
    public void applyToStorage( StorageTeeTrdcTemplateRwxAccess storage ) {
        storage.setRead( readAccess );
        storage.setWrite( writeAccess );
        // A null execute access is written through as null, not as BLOCK.
        storage.setExecute( executeAccess );
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes.
        return Objects.hash( executeAccess, readAccess, writeAccess );
    }

    @Override
    public boolean equals( @Nullable Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        TemplateRwxAccess other = (TemplateRwxAccess) obj;
        // A null execute access only equals another null execute access here.
        if ( executeAccess != other.executeAccess || readAccess != other.readAccess
            || writeAccess != other.writeAccess )
            return false;
        return true;
    }

    /**
     * Tells if given instance owns equal accesses. The execute access is compared
     * only if it is set in both instances.
     *
     * @param other instance to compare with
     * @return true if equals
     */
    public boolean areAccessesEqual( TemplateRwxAccess other ) {
        // Unlike equals, a null execute access on either side matches any execute value. This
        // relation is not transitive: (ALLOW, ALLOW, null) matches both (ALLOW, ALLOW, ALLOW) and
        // (ALLOW, ALLOW, BLOCK), yet those two do not match each other.
        if ( readAccess != other.readAccess
            || writeAccess != other.writeAccess ) {
            return false;
        }
        if ( executeAccess != null && other.executeAccess != null ) {
            if ( executeAccess != other.executeAccess ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format( "%s [readAccess=%s, writeAccess=%s, executeAccess=%s]",
            getClass().getSimpleName(),
            readAccess.getAbbreviation(), writeAccess.getAbbreviation(),
            executeAccess != null ? executeAccess.getAbbreviation() : null );
    }

    /**
     * Merge given two RWX as the most restrictive one
     *
     * @param rwxAccess1 first RWX to merge. Null allowed.
     * @param rwxAccess2 second RWX to merge. Null allowed.
     * @return Merged RWX or the non null value among both.
     */
    public static @Nullable TemplateRwxAccess mergeAsMostRestrictive(
        @Nullable TemplateRwxAccess rwxAccess1,
        @Nullable TemplateRwxAccess rwxAccess2 ) {
        // When one side is null, the other instance itself is returned, not a copy, so changing
        // the result changes that input. Two nulls give null.
        if( rwxAccess1 == null ) {
            return rwxAccess2;
        }
        if( rwxAccess2 == null ) {
            return rwxAccess1;
        }

        // Each of the three accesses is merged on its own, so the result may match neither input.
        // The execute access goes through the nullable variant because it may be unset on either
        // side.
        return new TemplateRwxAccess(
            AccessType.moreRestrictive( rwxAccess1.getReadAccess(), rwxAccess2.getReadAccess() ),
            AccessType.moreRestrictive( rwxAccess1.getWriteAccess(), rwxAccess2.getWriteAccess() ),
            AccessType.moreRestrictiveNullable( rwxAccess1.getExecuteAccess(),
                rwxAccess2.getExecuteAccess() ) );
    }

    /**
     * Merge given two RWX as the least restrictive one
     *
     * @param rwxAccess1 first RWX to merge. Null allowed.
     * @param rwxAccess2 second RWX to merge. Null allowed.
     * @return Merged RWX or the non null value among both.
     */
    public static @Nullable TemplateRwxAccess mergeAsLeastRestrictive(
        @Nullable TemplateRwxAccess rwxAccess1,
        @Nullable TemplateRwxAccess rwxAccess2 ) {
        if( rwxAccess1 == null ) {
            return rwxAccess2;
        }
        if( rwxAccess2 == null ) {
            return rwxAccess1;
        }

        // Mirrors mergeAsMostRestrictive, with each access resolved toward the less restrictive
        // value.
        return new TemplateRwxAccess(
            AccessType.lessRestrictive( rwxAccess1.getReadAccess(), rwxAccess2.getReadAccess() ),
            AccessType.lessRestrictive( rwxAccess1.getWriteAccess(), rwxAccess2.getWriteAccess() ),
            AccessType.lessRestrictiveNullable( rwxAccess1.getExecuteAccess(),
                rwxAccess2.getExecuteAccess() ) );
    }

    /**
     * Build a string like 'RWX'/'---'/'RW-'/'RW'/... The execute part is omitted when
     * the execute access is not set.
     *
     * @return RWX string.
     */
    public String toRwxString() {
        // Any value other than ALLOW shows as "-". A null execute access drops the third
        // character, so (ALLOW, BLOCK, null) gives "R-", a two-character string.
        return new StringBuilder( ( readAccess == AccessType.ALLOW ) ? "R" : "-" )
            .append( ( writeAccess == AccessType.ALLOW ) ? "W" : "-" )
            .append( ( executeAccess == AccessType.ALLOW ) ? "X" : ( executeAccess == null ) ? "" : "-" )
            .toString();
    }

    /**
     * Return true if one of access is ALLOW
     */
    public boolean hasAnyAccess() {
        // A null execute access counts as no access.
        return ( readAccess == AccessType.ALLOW ) || ( writeAccess == AccessType.ALLOW )
            || ( executeAccess == AccessType.ALLOW );
    }
}
