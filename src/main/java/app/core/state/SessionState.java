package app.core.state;

/**
 * Whether the app runs for a guest or for a logged-in user.
 */
public interface SessionState {
}
