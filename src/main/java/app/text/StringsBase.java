package app.text;

/**
 * Declares no members; StringFunctions builds on it.
 */
public class StringsBase {
}
