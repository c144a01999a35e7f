/*
 * Checks the two font tables that map AWT fonts to standard PDF fonts. FontMapper gives one lookup
 * per style and returns null for an unknown family, while FontMap falls back to Times. FontMap
 * also records which fonts were used: only useFont marks a font, and the used fonts are listed in
 * the order they were first used.
 */
package com.selnorio.pdfgen.font;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Font;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class FontTablesTest {

    /**
     * Compares fonts by name and passes a missing font through as null.
     */
    private static String name(FontResource font) {
        return font == null ? null : font.getName();
    }

    @Test
    void fontMapperFindsTheStandardFontForEachStyle() {
        FontMapper mapper = new FontMapper();
        // Each row holds a family, then the expected font for regular, bold, italic and bold
        // italic. "HELVETICA" shows the match ignores case, and the unknown family gets null in
        // every style.
        String[][] expected = {
            {"Arial", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
            {"HELVETICA", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
            {"Courier New", "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique"},
            {"Times", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic"},
            {"NoSuchFamily", null, null, null, null},
        };
        for (String[] row : expected) {
            // The Font is always plain, because the style is chosen by which find method is
            // called.
            Font font = new Font(row[0], Font.PLAIN, 12);
            assertEquals(row[1], name(mapper.findRegular(font)), row[0]);
            assertEquals(row[2], name(mapper.findBold(font)), row[0]);
            assertEquals(row[3], name(mapper.findItalic(font)), row[0]);
            assertEquals(row[4], name(mapper.findBoldItalic(font)), row[0]);
        }

        // Times is the mapper's default in every style.
        assertEquals("Times-Roman", name(mapper.getRegular()));
        assertEquals("Times-Bold", name(mapper.getBold()));
        assertEquals("Times-Italic", name(mapper.getItalic()));
        assertEquals("Times-BoldItalic", name(mapper.getBoldItalic()));

        Set<String> names = new HashSet<>();
        for (Object font : mapper.getAllFonts()) {
            names.add(name((FontResource) font));
        }
        // All 32 fonts have distinct names, as the set of names has the same size as the list.
        assertEquals(32, mapper.getAllFonts().size());
        assertEquals(32, names.size());
        // Clearing the returned collection leaves the mapper's own list untouched, so the count is
        // unchanged.
        mapper.getAllFonts().clear();
        assertEquals(32, mapper.getAllFonts().size(), "a copy is handed out");
    }

    @Test
    void fontMapMapsByNameAndStyleWithTimesAsFallback() {
        FontMap map = new FontMap();
        String[][] expected = {
            {"Dialog", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
            {"Arial", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
            {"SansSerif", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
            {"Verdana", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"},
            {"Courier New", "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique"},
            {"Times New Roman", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic"},
            {"NoSuchFamily", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic"},
        };
        // The style order matches the table's columns after the family.
        int[] styles = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};
        for (String[] row : expected) {
            for (int s = 0; s < styles.length; s++) {
                assertEquals(row[s + 1], name(map.lookupFont(new Font(row[0], styles[s], 12))), row[0] + " " + styles[s]);
            }
        }
        // A null font gives null rather than the fallback.
        assertNull(map.lookupFont(null));
        assertEquals("Times-Roman", name(map.getDefaultFont()));
    }

    @Test
    void onlyUsedFontsAreAvailable() {
        FontMap map = new FontMap();
        assertEquals(0, map.getAvailableFonts().size());
        map.lookupFont(new Font("Arial", Font.PLAIN, 12));
        // A lookup alone leaves the list of available fonts empty.
        assertEquals(0, map.getAvailableFonts().size(), "a lookup does not mark the font used");

        FontResource courier = map.useFont(new Font("Courier New", Font.BOLD, 12));
        // The family matches regardless of case and the size is ignored, so the same instance
        // comes back and nothing new is added.
        assertSame(courier, map.useFont(new Font("courier", Font.BOLD, 10)));
        // The unknown family falls back to Times-Italic, and that fallback is still recorded as
        // used.
        map.useFont(new Font("NoSuchFamily", Font.ITALIC, 12));
        Vector available = map.getAvailableFonts();
        assertEquals(2, available.size());
        // The available fonts are listed in the order of their first use.
        assertSame(courier, available.elementAt(0));
        assertEquals("Times-Italic", name((FontResource) available.elementAt(1)));
    }
}
