package app.text;

import b6.d_2;

/**
 * Declares no members. Everything comes from d_2.
 */
public class StringsBase extends d_2 {
}
