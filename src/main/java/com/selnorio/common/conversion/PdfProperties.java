package com.selnorio.common.conversion;

import java.io.Serializable;

/**
 Options of a PDF conversion.
 */
public class PdfProperties implements Serializable {
    /** true writes text in the standard PDF fonts, false draws it as glyph outlines. */
    public boolean substituteFont;
    /** true Flate-compresses the page contents and images. */
    public boolean useCompression;
}
