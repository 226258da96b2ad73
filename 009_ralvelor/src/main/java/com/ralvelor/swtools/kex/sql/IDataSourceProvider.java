package com.ralvelor.swtools.kex.sql;

import com.ralvelor.annotation.Nullable;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

/** Entry point for database access for REST resources, which get kpet.db.parameters
 *  from web.xml and supply a active DataSource
 *  To be implemented as singleton class */
public interface IDataSourceProvider {
	
	/**
	 * These keys must stay equal to the literal names the implementations look up, as init
	 * parameters or system properties.
	 */
	static final String KPET_DB_PASSWORD = "kpet.db.password";
	static final String KPET_DB_USER = "kpet.db.user";
	static final String DB_DATABASE = "kpet.db.database";
	static final String DB_SERVERNAME = "kpet.db.servername";

    @Nullable
	DataSource getDataSource(ServletContext context);
}
