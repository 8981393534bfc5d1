package dynamite;

/**
 * Declares no members; CursorHolder takes one and ignores it.
 */
public final class Config {
}
