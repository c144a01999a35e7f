/*
 * Translates AWT fonts into twelve standard PDF fonts (Helvetica, Courier and Times, each in four
 * styles) and records which of them a document actually used. Construction fills four style tables
 * keyed by lowercase font name, plus a fallback per style and a default font. These all live in
 * the outer fields but are written by the inner FontLookup helper. A lookup picks the table by
 * style, then the entry by name. useFont also sets the embedded flag on the shared resource, and
 * getAvailableFonts returns only flagged resources, so it reflects just the useFont calls made
 * before it.
 */
package com.selnorio.pdfgen.font;

import com.selnorio.common.utils.AtDebug;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class FontMap implements Serializable{
    /**
     * Set once by initDefaultFont; it ends up as the plain Times-Roman resource.
     */
    private FontResource defaultFont;
    /**
     * Every resource created during construction: twelve in all, three per style in the order
     * plain, bold, italic, bold-italic, each as Helvetica, Courier, Times. getAvailableFonts scans
     * this list.
     */
    private Vector fonts;
    /**
     * Each style table maps many lowercase names to one of three shared resource objects. Marking
     * a resource through one name, such as "arial", therefore also marks it for "dialog",
     * "verdana" and the rest.
     */
    private Hashtable plainFonts;
    private Hashtable boldFonts;
    private Hashtable italicFonts;
    private Hashtable boldItalicFonts;
    /**
     * Each fallback is the Times resource of its style, used when a font name has no table entry.
     */
    private FontResource plainFallback;
    private FontResource boldFallback;
    private FontResource italicFallback;
    private FontResource boldItalicFallback;


    /**
     * A field initializer runs before the constructor body, so the tables and their mapper already
     * exist when initAll is called.
     */
    private Tables tables = new Tables();

    public FontMap () {
        this.fonts = new Vector();
        // fonts must be created before this call, because every init method appends to it;
        // otherwise the first addElement throws a NullPointerException.
        this.tables.mapper.initAll();
    }

    public FontResource getDefaultFont() {
        return this.defaultFont;
    }

    /**
     * Looks up without marking anything, so the result never appears in getAvailableFonts through
     * this call; a null font gives null.
     */
    public FontResource lookupFont(Font font) {
        return this.tables.mapper.findFont(font);
    }

    /** Returns only the fonts that have been marked as used. */
    public Vector getAvailableFonts() {
        return this.tables.mapper.listAvailableFonts();
    }

    /** Finds the PDF font for the given Java font and marks it as used. */
    public FontResource useFont (Font font) {
        // Returns the same resource as lookupFont, and additionally flags it as embedded when one
        // is found.
        return this.tables.mapper.findAndMarkFont(font);
    }

    /**
     * pdfFont is logged even when font is null, so the second line also appears for a failed
     * lookup.
     */
    private void logFontMapping (Font font, FontResource pdfFont) {
        if (font != null) {
            String fontName = font.getName();
            String fontFamily = font.getFontName();
            int fontSize = font.getSize();
            String fontStyle = styleName(font.getStyle());
            AtDebug.debug("Java font: [name=" + fontName + "(fn:" + fontFamily + "), size=" + fontSize + ", styel=" + fontStyle + "]");
        }
        AtDebug.debug("Found PDF font: [" + pdfFont + "]");
    }

    /**
     * AWT style codes are PLAIN 0, BOLD 1, ITALIC 2 and their combination 3; any other value gives
     * "UNKNOW: " followed by the number.
     */
    private String styleName(int fontStyle) {
        if (fontStyle == Font.PLAIN) return "PLAIN";
        if (fontStyle == Font.BOLD) return "BOLD";
        if (fontStyle == Font.ITALIC) return "ITALIC";
        if (fontStyle == (Font.BOLD | Font.ITALIC)) return "BOLD_ITALIC";
        return "UNKNOW: " + String.valueOf(fontStyle);
    }

    /**
     * Tables and FontLookup are non-static inner classes, so their methods read and assign the
     * enclosing FontMap's fields directly.
     */
    class Tables implements Serializable{
        FontLookup mapper = new FontLookup();

        class FontLookup implements Serializable{
            /**
             * Only the last call depends on order: initDefaultFont reads plainFonts, so it must
             * come after initPlainFonts.
             */
            void initAll () {
                this.initPlainFonts();
                this.initBoldFonts();
                this.initItalicFonts();
                this.initBoldItalicFonts();
                this.initDefaultFont();
            }

            /**
             * Keys must be lowercase because findFont lowercases the font name before lookup; a
             * key with capitals could never match.
             */
            void initPlainFonts() {
                plainFonts = new Hashtable();
                FontResource helvetica = new FontResource("Helvetica");
                fonts.addElement(helvetica);
                FontResource courier   = new FontResource("Courier");
                fonts.addElement(courier);
                FontResource times     = new FontResource("Times-Roman");
                fonts.addElement(times);

                plainFonts.put("dialog", helvetica);
                plainFonts.put("helvetica", helvetica);
                plainFonts.put("sansserif", helvetica);
                plainFonts.put("sans serif", helvetica);
                plainFonts.put("ms sans serif", helvetica);
                plainFonts.put("bookman", helvetica);
                plainFonts.put("microsoft sans serif", helvetica);
                plainFonts.put("courier", courier);
                plainFonts.put("courier new", courier);
                plainFonts.put("tahoma", helvetica);
                plainFonts.put("times", times);
                plainFonts.put("times roman", times);
                plainFonts.put("times new roman", times);
                plainFonts.put("verdana", helvetica);
                plainFonts.put("century", times);
                plainFonts.put("arial", helvetica);
                plainFonts.put("lucida", helvetica);
                plainFonts.put("lucida console", helvetica);

                // Unknown names fall back to Times, not Helvetica, even though most known names
                // map to Helvetica.
                plainFallback = times;
            }

            /**
             * Uses the same keys as the plain table, mapped to the bold variants. A new name must
             * be added to all four tables for it to resolve the same way in every style.
             */
            void initBoldFonts() {
                boldFonts = new Hashtable();
                FontResource helvetica = new FontResource("Helvetica-Bold");
                fonts.addElement(helvetica);
                FontResource courier   = new FontResource("Courier-Bold");
                fonts.addElement(courier);
                FontResource times     = new FontResource("Times-Bold");
                fonts.addElement(times);

                boldFonts.put("dialog", helvetica);
                boldFonts.put("helvetica", helvetica);
                boldFonts.put("sansserif", helvetica);
                boldFonts.put("sans serif", helvetica);
                boldFonts.put("ms sans serif", helvetica);
                boldFonts.put("bookman", helvetica);
                boldFonts.put("microsoft sans serif", helvetica);
                boldFonts.put("courier", courier);
                boldFonts.put("courier new", courier);
                boldFonts.put("tahoma", helvetica);
                boldFonts.put("times", times);
                boldFonts.put("times roman", times);
                boldFonts.put("times new roman", times);
                boldFonts.put("verdana", helvetica);
                boldFonts.put("century", times);
                boldFonts.put("arial", helvetica);
                boldFonts.put("lucida", helvetica);
                boldFonts.put("lucida console", helvetica);

                boldFallback = times;
            }

            void initItalicFonts() {
                italicFonts = new Hashtable();
                FontResource helvetica = new FontResource("Helvetica-Oblique");
                fonts.addElement(helvetica);
                FontResource courier   = new FontResource("Courier-Oblique");
                fonts.addElement(courier);
                FontResource times     = new FontResource("Times-Italic");
                fonts.addElement(times);

                italicFonts.put("dialog", helvetica);
                italicFonts.put("helvetica", helvetica);
                italicFonts.put("sansserif", helvetica);
                italicFonts.put("sans serif", helvetica);
                italicFonts.put("ms sans serif", helvetica);
                italicFonts.put("bookman", helvetica);
                italicFonts.put("microsoft sans serif", helvetica);
                italicFonts.put("courier", courier);
                italicFonts.put("courier new", courier);
                italicFonts.put("tahoma", helvetica);
                italicFonts.put("times", times);
                italicFonts.put("times roman", times);
                italicFonts.put("times new roman", times);
                italicFonts.put("verdana", helvetica);
                italicFonts.put("century", times);
                italicFonts.put("arial", helvetica);
                italicFonts.put("lucida", helvetica);
                italicFonts.put("lucida console", helvetica);

                italicFallback = times;
            }

            void initBoldItalicFonts() {
                boldItalicFonts = new Hashtable();
                FontResource helvetica = new FontResource("Helvetica-BoldOblique");
                fonts.addElement(helvetica);
                FontResource courier   = new FontResource("Courier-BoldOblique");
                fonts.addElement(courier);
                FontResource times     = new FontResource("Times-BoldItalic");
                fonts.addElement(times);

                boldItalicFonts.put("dialog", helvetica);
                boldItalicFonts.put("helvetica", helvetica);
                boldItalicFonts.put("sansserif", helvetica);
                boldItalicFonts.put("sans serif", helvetica);
                boldItalicFonts.put("ms sans serif", helvetica);
                boldItalicFonts.put("bookman", helvetica);
                boldItalicFonts.put("microsoft sans serif", helvetica);
                boldItalicFonts.put("courier", courier);
                boldItalicFonts.put("courier new", courier);
                boldItalicFonts.put("tahoma", helvetica);
                boldItalicFonts.put("times", times);
                boldItalicFonts.put("times roman", times);
                boldItalicFonts.put("times new roman", times);
                boldItalicFonts.put("verdana", helvetica);
                boldItalicFonts.put("century", times);
                boldItalicFonts.put("arial", helvetica);
                boldItalicFonts.put("lucida", helvetica);
                boldItalicFonts.put("lucida console", helvetica);

                boldItalicFallback = times;
            }

            void initDefaultFont() {
                // plainFonts has no "serif" key, so this returns null and the next lookup supplies
                // the plain Times-Roman resource.
                defaultFont = (FontResource)plainFonts.get("serif");
                if (defaultFont == null) {
                    defaultFont = (FontResource)plainFonts.get("times roman");
                }
                // Prints the resource itself, so the log shows "null" only when both lookups fail.
                AtDebug.debug("is Default font NULL? " + defaultFont);
            }

            FontResource findFont(Font font) {
                if (font == null) {
                    AtDebug.debug("font: null (trying to find a PDF font map using null Font)");
                    return null;
                }

                Hashtable fontMappingTable = null;
                // The style decides the table before the name is considered.
                int fontStyle = font.getStyle();

                switch(fontStyle) {
                    case Font.PLAIN:
                        fontMappingTable = plainFonts;
                        break;
                    case Font.BOLD:
                        fontMappingTable = boldFonts;
                        break;
                    case Font.ITALIC:
                        fontMappingTable = italicFonts;
                        break;
                    case (Font.BOLD | Font.ITALIC):
                        fontMappingTable = boldItalicFonts;
                        break;
                    // A style value outside the four known codes searches the plain table.
                    default:
                        fontMappingTable = plainFonts;
                }

                // For example, Font("Arial", Font.BOLD, 12) has style 1, selects boldFonts, and
                // "arial" yields Helvetica-Bold.
                FontResource fontRes = (FontResource)fontMappingTable.get(font.getName().toLowerCase());
                // Unknown font names fall back to the Times font of the same style
                if (fontRes == null) {
                    // For example, an italic "Garamond" misses the table and gets italicFallback,
                    // Times-Italic. For a style outside the four codes, a miss matches no branch,
                    // so fontRes stays null.
                    if (font.getStyle() == Font.PLAIN) {
                        fontRes = plainFallback;
                    } else if (font.getStyle() == Font.BOLD) {
                        fontRes = boldFallback;
                    } else if (font.getStyle() == Font.ITALIC) {
                        fontRes = italicFallback;
                    } else if (font.getStyle() == (Font.BOLD | Font.ITALIC)) {
                        fontRes = boldItalicFallback;
                    }
                }

                return fontRes;
            }

            /**
             * Builds a new Vector on each call, keeping creation order; it is empty until useFont
             * has found at least one font.
             */
            Vector listAvailableFonts() {
                Vector result = new Vector();
                for (int i=0; i < fonts.size(); i++) {
                    FontResource r = (FontResource)fonts.elementAt(i);
                    if (r.isEmbedded()) 
                        result.addElement(r);
                }

                return result;
            }

            /**
             * The embedded flag is only ever set here and stays set; a null font or a null result
             * leaves every resource unmarked.
             */
            FontResource findAndMarkFont(Font font) {
                FontResource r = this.findFont(font);
                if (r != null) 
                    r.setEmbedded(true);
                return r;
            }
        }

    }
}
