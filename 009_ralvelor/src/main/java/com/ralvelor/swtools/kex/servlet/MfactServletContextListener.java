package com.ralvelor.swtools.kex.servlet;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.MfactConstants;
import com.ralvelor.swtools.kex.sql.IDataSourceProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Registered as a servlet context listener; it exposes the configured data source to the rest of
 * the web application.
 */
public class MfactServletContextListener implements ServletContextListener {

	@NonNull
	static Logger LOGGER = Logger.getLogger(MfactServletContextListener.class.getName());

	@Override
	public void contextDestroyed(final ServletContextEvent sce) {
		// Swallow as we don't need to do anything
	}

	@Override
	public void contextInitialized(final ServletContextEvent sce) {
		final ServletContext context = sce.getServletContext();
		if (context == null) {
			// We do absolutely nothing without a valid servlet context
			return;
		}
		initializeContext(context);

	}

	/**
	 * The provider class name comes from the "sql.datasource.provider" init parameter. Without it,
	 * no data source attribute is set, and createRemoteStorage then returns null.
	 */
	public static void initializeContext(@NonNull final ServletContext context) {
		// Try to instantiate a data source provider and set it as a servlet context attribute
		final String sqlProviderClass = context.getInitParameter("sql.datasource.provider");
		if (sqlProviderClass != null) {
			try {
				final Class<?> dsProviderClazz = Class.forName(sqlProviderClass);
				if (dsProviderClazz != null) {
					// The provider class needs a no-argument constructor and must implement
					// IDataSourceProvider.
					final IDataSourceProvider dsProvider = (IDataSourceProvider) dsProviderClazz.newInstance();
					assert dsProvider != null;
					context.setAttribute(MfactConstants.SQL_DATA_SOURCE_ATTR, dsProvider.getDataSource(context));
				}
			} catch (final ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				// Failures are only logged, so the context still starts, just without a data
				// source.
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

}

/* EOF */
