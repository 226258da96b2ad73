/*
 * Builds a PostgreSQL DataSource like the servlet-based provider, but reads the same four
 * kpet.db.* keys from JVM system properties and ignores the ServletContext argument. It can
 * therefore be configured with -D flags on the command line. Each call creates a new source, and
 * null is returned when any key is unset.
 */
package com.ralvelor.swtools.kex.sql;

import com.ralvelor.annotation.Nullable;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

/** Example class implementing IDataSourceProvider. Can be used as single instance
 *  class with entry method getDataSource() for REST resources */
public class DSProviderDebug implements IDataSourceProvider {

    @Override
    public @Nullable DataSource getDataSource(ServletContext context) {
        final PGSimpleDataSource source = new PGSimpleDataSource();
        final String databaseServerName = System.getProperty("kpet.db.servername");
        final String databaseName = System.getProperty("kpet.db.database");
        final String databaseUser = System.getProperty("kpet.db.user");
        final String databasePass = System.getProperty("kpet.db.password");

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
