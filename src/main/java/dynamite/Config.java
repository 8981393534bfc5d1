package dynamite;

/**
 * Declares no members; RefreshLayout takes one and ignores it.
 */
public final class Config {
}
