// Stand-in for EMF Transaction's NotificationFilter (no registry serves EMF Transaction): a test
// that tells which model notifications a listener wants.
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.notify.Notification;

/**
 * Decides whether a notification is of interest.
 */
public abstract class NotificationFilter {

	/**
	 * Lets every notification through.
	 */
	public static final NotificationFilter ANY = new NotificationFilter() {
		@Override
		public boolean matches(Notification notification) {
			return true;
		}
	};

	/**
	 * Tells whether the notification passes this filter.
	 */
	public abstract boolean matches(Notification notification);
}
