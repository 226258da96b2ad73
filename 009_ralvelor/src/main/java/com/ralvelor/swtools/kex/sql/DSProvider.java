/*
 * Builds a PostgreSQL DataSource from four servlet context init parameters: server name, database,
 * user and password. Each call creates a new, unpooled PGSimpleDataSource. If any of the four
 * parameters is absent, null is returned and no connection is attempted.
 */
package com.ralvelor.swtools.kex.sql;

import com.ralvelor.annotation.Nullable;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

/** Example class implementing IDataSourceProvider. Can be used as single instance
 *  class with entry method getDataSource() for REST resources */
@Deprecated
public class DSProvider implements IDataSourceProvider {

    @Override
    public @Nullable DataSource getDataSource(ServletContext context) {
        final PGSimpleDataSource source = new PGSimpleDataSource();
        final String databaseServerName = context.getInitParameter("kpet.db.servername");
        final String databaseName = context.getInitParameter("kpet.db.database");
        final String databaseUser = context.getInitParameter("kpet.db.user");
        final String databasePass = context.getInitParameter("kpet.db.password");

    	// All four values must be present, so a partial configuration yields null rather than a
    	// half-configured source.
    	if (databaseServerName != null && databaseName != null && databaseUser != null && databasePass != null) {
	        source.setServerName(databaseServerName);
			source.setDatabaseName(databaseName);
	        source.setUser(databaseUser);
	        source.setPassword(databasePass);
	        return source;
    	} else {
    		// FIXME error handling / exception
    		return null;
    	}
    }
}
