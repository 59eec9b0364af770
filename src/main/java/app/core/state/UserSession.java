/*
 * Empty marker the session state holds once a stored user is found.
 */
package app.core.state;

public class UserSession implements SessionState {
}
