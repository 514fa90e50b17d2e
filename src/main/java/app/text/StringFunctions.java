/*
 * String helpers written against the Kotlin runtime: searching, region matching, prefix tests,
 * suffix extraction and trimming. The int mask parameters select defaults, resetting ignoreCase or
 * startIndex when a given bit is set. contains relies on indexOf with a case-sensitive search.
 */
package app.text;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;

public class StringFunctions extends StringsBase {

    /**
     * Returns the first index where str occurs in charSequence, or -1. A case-sensitive search in
     * a String goes to String.indexOf; otherwise every start from 0 to length inclusive is tried
     * in turn. Example: indexOf("Hello", "LL", true, 0) fails at 0 and 1, then matches "ll" at 2.
     * An empty needle matches at 0 on every path.
     */
    public static int indexOf(CharSequence charSequence, String str, boolean ignoreCase, int mask) {
        int index = 0;
        // bit 4 of the mask restores the default of ignoreCase
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase && charSequence instanceof String) {
            index = ((String) charSequence).indexOf(str, 0);
        } else {
            int length = charSequence.length();
            int sequenceLength;
            IntProgression indices = new IntRange(0, length > (sequenceLength = charSequence.length()) ? sequenceLength : length);
            boolean isString = charSequence instanceof String;
            int step = indices.getStep();
            int last = indices.getLast();
            if (isString) {
                if (step > 0 && last >= 0 || step < 0 && last <= 0) {
                    while (true) {
                        String other = (String) charSequence;
                        // String.regionMatches returns false instead of throwing when the region
                        // runs past the end, so starts near the end simply fail.
                        if (regionMatches(0, index, str.length(), str, other, ignoreCase)) {
                            return index;
                        }
                        if (index == last) {
                            break;
                        }
                        index += step;
                    }
                }
            } else if (step > 0 && last >= 0 || step < 0 && last <= 0) {
                index = 0;
                while (true) {
                    int needleLength = str.length();
                    boolean matches = false;
                    // Starts too close to the end for the whole needle are rejected before any
                    // char is read, which keeps charAt in range.
                    if (index >= 0 && str.length() - needleLength >= 0
                            && index <= charSequence.length() - needleLength) {
                        matches = true;
                        for (int offset = 0; offset < needleLength; offset++) {
                            if (!CharsKt.equals(str.charAt(offset), charSequence.charAt(index + offset), ignoreCase)) {
                                matches = false;
                                break;
                            }
                        }
                    }
                    if (matches) {
                        return index;
                    }
                    if (index == last) {
                        break;
                    }
                    index += step;
                }
            }
            index = -1;
        }
        return index;
    }

    public static int indexOfChar(String str, char c, int startIndex, int mask) {
        // Bit 2 discards startIndex; String.indexOf treats a negative start as 0 and a start past
        // the end as not found.
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        return str.indexOf(c, startIndex);
    }

    public static boolean contains(String str, String str2) {
        // Mask 2 leaves bit 4 clear and ignoreCase is false, so this is a plain case-sensitive
        // String.indexOf.
        return indexOf(str, str2, false, 2) >= 0 == true;
    }

    public static final boolean equalsIgnoreCase(String str, String str2) {
        // Two nulls are equal; a null on only one side is not, since String.equalsIgnoreCase
        // returns false for null.
        if (str == null) {
            return str2 == null;
        } else {
            return str.equalsIgnoreCase(str2);
        }
    }

    public static final boolean regionMatches(int thisOffset, int otherOffset, int length, String str, String other, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        if (!ignoreCase) {
            return str.regionMatches(thisOffset, other, otherOffset, length);
        }
        return str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static boolean startsWith(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        return str.startsWith(str2);
    }

    public static String substringAfterLast(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(str, "missingDelimiterValue");
        // Returns the text after the last character with code 46, or the whole string when it has
        // none; a match in the final position yields an empty string.
        int lastIndexOf = str.lastIndexOf(46, str.length() - 1);
        if (lastIndexOf != -1) {
            str = str.substring(lastIndexOf + 1, str.length());
            Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        return str;
    }


    /**
     * Advances startIndex past leading blanks, then, once a non-blank is found, moves endIndex
     * back past trailing ones. isSpaceChar also catches Unicode space separators such as no-break
     * space, which isWhitespace rejects. Example: "  ab " ends with start 2 and end 3, giving
     * "ab"; an empty or all-blank string gives an empty sequence.
     */
    public static final CharSequence trim(String str) {
        int index;
        boolean isWhitespace;
        int endIndex = str.length() - 1;
        int startIndex = 0;
        boolean startFound = false;
        while (startIndex <= endIndex) {
            if (startFound) {
                index = endIndex;
            } else {
                index = startIndex;
            }
            char ch = str.charAt(index);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                isWhitespace = false;
            } else {
                isWhitespace = true;
            }

            if (startFound) {
                if (!isWhitespace) {
                    break;
                }
                endIndex--;
            } else {
                if (!isWhitespace) {
                    startFound = true;
                } else {
                    startIndex++;
                }
            }
        }
        return str.subSequence(startIndex, endIndex + 1);
    }

}
