/*
 * Empty marker the session state holds while no user is stored.
 */
package app.core.state;

public class GuestSession implements SessionState {
}
