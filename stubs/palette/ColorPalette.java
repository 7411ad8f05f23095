/* Stand-in for the palette helper the files call; hands on to androidx.palette's dominant colour. */
package palette;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public final class ColorPalette {

    private final Palette palette;

    private ColorPalette(Palette palette) {
        this.palette = palette;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(Palette.from(bitmap));
    }

    /** The bitmap's most common colour, or the fallback when it has none. */
    public int pickColor(int fallback) {
        return palette.getDominantColor(fallback);
    }

    public static final class Builder {

        private final Palette.Builder builder;

        private Builder(Palette.Builder builder) {
            this.builder = builder;
        }

        public ColorPalette generate() {
            return new ColorPalette(builder.generate());
        }
    }
}
