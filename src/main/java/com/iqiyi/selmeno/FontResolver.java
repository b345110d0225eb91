package com.iqiyi.selmeno;

import android.graphics.Typeface;

/**
 * Resolves font names and typefaces; this default resolves nothing
 */
public class FontResolver {

    /**
     * Resolves a font name; returns null here
     */
    public String resolveFontName(String fontName){
        // Subclasses override this. Callers here must accept null.
        return null;
    }


    /**
     * Loads the Typeface of a font name; returns null here
     */
    public Typeface loadTypeface(String fontName){
        return null;
    }
}
