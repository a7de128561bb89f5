package app.texthelper;

import app.textstyle.TypefaceCallback;

/**
 * The FontHolder through which a TypefaceCallback reaches its TextHelper.
 */
public class TextHelperFontHolder implements TypefaceCallback.FontHolder {
    public final TextHelper helper;

    /**
     * Holds only the helper; no callback is registered here.
     */
    public TextHelperFontHolder(TextHelper helper) {
        this.helper = helper;
    }
}
