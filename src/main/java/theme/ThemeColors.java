package theme;

import common.R;

/** Colours that a live skin without its own falls back to. */
public final class ThemeColors {

    public static final int patternLine = R.color.pattern_line;

    private ThemeColors() {
    }
}
