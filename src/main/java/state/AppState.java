package state;

/**
 * Process-wide holder that TrimVideoActivity creates once, on its first onDestroy.
 */
public final class AppState {
    public static volatile AppState instance;
}
