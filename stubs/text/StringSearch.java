/* Stand-in for Kotlin's default-argument bridge of CharSequence.contains; hands on to kotlin-stdlib. */
package text;

import kotlin.text.StringsKt;

public final class StringSearch {

    private StringSearch() {
    }

    /** Mask bit 2 gives ignoreCase its default, false. */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return StringsKt.contains(text, other, ignoreCase);
    }
}
