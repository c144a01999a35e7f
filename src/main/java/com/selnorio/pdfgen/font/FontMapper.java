/*
 * Maps Java font names to standard PDF base fonts, one lookup table per style. The constructor
 * fills a list of all 32 base-font resources and four tables keyed by lower-case family names.
 * Each find method lower-cases Font.getName() and looks it up only in its own style's table,
 * returning null when the name is absent, so callers decide the style and the fallback. The
 * default getters always return the Times family.
 */
package com.selnorio.pdfgen.font;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class FontMapper implements Serializable {

    /**
     * All 32 base fonts, ordered plain, then italic or oblique, bold, and bold italic; getAllFonts
     * returns them in this order.
     */
    private Vector fonts = new Vector();
    /**
     * Each style table has its own key set, so a name found for one style can be missing for
     * another; symbol, for example, is only in plainNames.
     */
    private Hashtable plainNames = new Hashtable();
    private Hashtable boldNames = new Hashtable();
    private Hashtable italicNames = new Hashtable();
    private Hashtable boldItalicNames = new Hashtable();

    // standard font resources
  
private static FontResource courier=new FontResource("Courier");
/**
 * These resources are static, so every FontMapper hands out the same objects; an object number or
 * embedded flag set on one is seen through all mappers.
 */
private static FontResource courierBold=new FontResource("Courier-Bold");
private static FontResource courierBoldOblique=new FontResource("Courier-BoldOblique");
private static FontResource courierOblique=new FontResource("Courier-Oblique");
private static FontResource helvetica=new FontResource("Helvetica");
private static FontResource helveticaBold=new FontResource("Helvetica-Bold");
private static FontResource helveticaBoldOblique=new FontResource("Helvetica-BoldOblique");
private static FontResource helveticaNarrow=new FontResource("Helvetica-Narrow");
private static FontResource helveticaNarrowBold=new FontResource("Helvetica-NarrowBold");
private static FontResource helveticaNarrowBoldOblique=new FontResource("Helvetica-NarrowBoldOblique");
private static FontResource helveticaOblique=new FontResource("Helvetica-Oblique");
private static FontResource symbol=new FontResource("Symbol");
private static FontResource timesBold=new FontResource("Times-Bold");
private static FontResource timesBoldItalic=new FontResource("Times-BoldItalic");
private static FontResource timesItalic=new FontResource("Times-Italic");
private static FontResource timesRoman=new FontResource("Times-Roman");
private static FontResource  avantGardeBook = new FontResource("AvantGarde-Book");
private static FontResource  avantGardeBookOblique = new FontResource("AvantGarde-BookOblique");
private static FontResource  avantGardeDemi = new FontResource("AvantGarde-Demi");
private static FontResource  avantGardeDemiOblique = new FontResource("AvantGarde-DemiOblique");
private static FontResource  bookmanDemi = new FontResource("Bookman-Demi");
private static FontResource  bookmanDemiItalic = new FontResource("Bookman-DemiItalic");
private static FontResource  bookmanLight = new FontResource("Bookman-Light");
private static FontResource  bookmanLightItalic = new FontResource("Bookman-LightItalic");
private static FontResource  newCenturySchoolbookBold = new FontResource("NewCenturySchlbk-Bold");
private static FontResource  newCenturySchoolbookBoldItalic = new FontResource("NewCenturySchlbk-BoldItalic");
private static FontResource  newCenturySchoolbookItalic = new FontResource("NewCenturySchlbk-Italic");
private static FontResource  newCenturySchoolbookRoman = new FontResource("NewCenturySchlbk-Roman");
private static FontResource  palatinoBold = new FontResource("Palatino-Bold");
private static FontResource  palatinoBoldItalic = new FontResource("Palatino-BoldItalic");
private static FontResource  palatinoItalic = new FontResource("Palatino-Italic");
private static FontResource  palatinoRoman = new FontResource("Palatino-Roman");


// current selected fonts
    private FontResource regularFont = timesRoman;
    /**
     * Private and not reassigned anywhere in this class, so the get methods always return
     * Times-Roman, Times-Bold, Times-Italic and Times-BoldItalic.
     */
    private FontResource boldFont = timesBold;
    private FontResource italicFont = timesItalic;
    private FontResource boldItalicFont = timesBoldItalic;

    public FontMapper() {
        fonts.add(avantGardeBook);
        fonts.add(avantGardeDemi);
        fonts.add(bookmanDemi);
        fonts.add(bookmanLight);
        fonts.add(courier);
        fonts.add(helvetica);
        fonts.add(helveticaNarrow);
        fonts.add(newCenturySchoolbookRoman);
        fonts.add(palatinoRoman);
        fonts.add(symbol);
        fonts.add(timesRoman);
        fonts.add(timesItalic);
        fonts.add(palatinoItalic);
        fonts.add(newCenturySchoolbookItalic);
        fonts.add(avantGardeBookOblique);
        fonts.add(avantGardeDemiOblique);
        fonts.add(bookmanDemiItalic);
        fonts.add(bookmanLightItalic);
        fonts.add(courierOblique);
        fonts.add(helveticaOblique);
        fonts.add(courierBold);
        fonts.add(helveticaBold);
        fonts.add(helveticaNarrowBold);
        fonts.add(newCenturySchoolbookBold);
        fonts.add(palatinoBold);
        fonts.add(timesBold);
        fonts.add(courierBoldOblique);
        fonts.add(helveticaBoldOblique);
        fonts.add(helveticaNarrowBoldOblique);
        fonts.add(newCenturySchoolbookBoldItalic);
        fonts.add(timesBoldItalic);
        fonts.add(palatinoBoldItalic);
     
        // Keys must be lower case because every lookup lower-cases the font name first; arial,
        // sans serif and ms sans serif all lead to Helvetica here and to Helvetica-Bold in the
        // bold table.
        plainNames.put("arial",helvetica);
        plainNames.put("sans serif",helvetica);
        plainNames.put("ms sans serif",helvetica);

        plainNames.put("times",timesRoman);
        plainNames.put("times new",timesRoman);
        plainNames.put("times roman",timesRoman);
        plainNames.put("times new roman",timesRoman);
        plainNames.put("symbol",symbol);

        plainNames.put("palatino",palatinoRoman);
        plainNames.put("palatino roman",palatinoRoman);

        plainNames.put("newcenturycchlbk roman",newCenturySchoolbookRoman);
        plainNames.put("newnenturynchlbk",newCenturySchoolbookRoman);

        plainNames.put("helvetica narrow",helveticaNarrow);
        // Compressed and condensed spellings all lead to Helvetica-Narrow, while black and light
        // weights fall back to plain Helvetica.
        plainNames.put("helvetica compressed",helveticaNarrow);
        plainNames.put("helvetica condensed",helveticaNarrow);
        plainNames.put("helvetica condensed light",helveticaNarrow);
        plainNames.put("helvetica",helvetica);
        plainNames.put("helvetica black",helvetica);
        plainNames.put("helvetica light",helvetica);

        plainNames.put("courier",courier);
        plainNames.put("courier new",courier);
        plainNames.put("courier narrow",courier);

        plainNames.put("bookman light",bookmanLight);
        plainNames.put("bookman itc light bt",bookmanLight);

        plainNames.put("bookman demi",bookmanDemi);
        plainNames.put("bookman medium",bookmanDemi);
        plainNames.put("bookman itc demi bt",bookmanDemi);
        // Every listed bookman spelling leads to Bookman-Light or Bookman-Demi; a bare bookman has
        // no plain entry and gives null.
        plainNames.put("bookman old style",bookmanDemi);

        plainNames.put("avantgarde demi",avantGardeDemi);

        plainNames.put("avantgarde book",avantGardeBook);
        // Several avant garde spellings, with and without the space, reach AvantGarde-Book;
        // AvantGarde-Demi is reached only through avantgarde demi.
        plainNames.put("avant garde book bt",avantGardeBook);
        plainNames.put("avant garde book",avantGardeBook);
        plainNames.put("avant garde",avantGardeBook);
        plainNames.put("avant garde medium bt",avantGardeBook);
        plainNames.put("avant garde medium",avantGardeBook);



        // Bold lookups for names with no entry here, such as symbol, bookman or avant garde,
        // return null.
        boldNames.put("arial",helveticaBold);
        boldNames.put("sans serif",helveticaBold);
        boldNames.put("ms sans serif",helveticaBold);

        boldNames.put("times",timesBold);
        boldNames.put("times new",timesBold);
        boldNames.put("times new roman",timesBold);
        boldNames.put("times new bold",timesBold);
        boldNames.put("times new roman bold",timesBold);

        boldNames.put("palatino",palatinoBold);
        boldNames.put("palatino bold",palatinoBold);
        boldNames.put("palatino linotype bold",palatinoBold);

        boldNames.put("newcenturyschlbk bold",newCenturySchoolbookBold);

        boldNames.put("helvetica narrow",helveticaNarrowBold);
        boldNames.put("helvetica narrow bold",helveticaNarrowBold);
        boldNames.put("helvetica",helveticaBold);
        boldNames.put("helvetica bold",helveticaBold);

        boldNames.put("courier",courierBold);
        boldNames.put("courier new",courierBold);
        boldNames.put("courier bold",courierBold);
        boldNames.put("courier new bold",courierBold);
        
        // Sans and courier names map to oblique faces, times names to Times-Italic.
        italicNames.put("arial",helveticaOblique);
        italicNames.put("sans serif",helveticaOblique);
        italicNames.put("ms sans serif",helveticaOblique);

        italicNames.put("times",timesItalic);

        italicNames.put("times new",timesItalic);
        italicNames.put("times new roman",timesItalic);
        italicNames.put("times italic",timesItalic);
        italicNames.put("times new italic",timesItalic);
        italicNames.put("times roman italic",timesItalic);
        italicNames.put("times new roman italic",timesItalic);

        italicNames.put("courier",courierOblique);
        italicNames.put("courier new",courierOblique);
        italicNames.put("courier oblique",courierOblique);
        italicNames.put("courier new italic",courierOblique);

        italicNames.put("helvetica",helveticaOblique);
        italicNames.put("helvetica narrow",helveticaOblique);
        italicNames.put("helvetica narrow oblique",helveticaOblique);

        // Bookman names mostly lead to Bookman-DemiItalic; only lightitalic, mediumitalic and the
        // itc light spelling reach Bookman-LightItalic.
        italicNames.put("bookman",bookmanDemiItalic);
        italicNames.put("bookman new",bookmanDemiItalic);
        italicNames.put("bookman demi",bookmanDemiItalic);
        italicNames.put("bookman demiitalic",bookmanDemiItalic);
        italicNames.put("bookman old style italic",bookmanDemiItalic);
        italicNames.put("bookman antiqua italic",bookmanDemiItalic);
        italicNames.put("bookman itc demi italic bt",bookmanDemiItalic);

        italicNames.put("bookman lightitalic",bookmanLightItalic);

        italicNames.put("bookman mediumitalic",bookmanLightItalic);
        italicNames.put("bookman itc light italic bt",bookmanLightItalic);

        boldItalicNames.put("arial",helveticaBoldOblique);
        boldItalicNames.put("sans serif",helveticaBoldOblique);
        boldItalicNames.put("ms sans serif",helveticaBoldOblique);

        boldItalicNames.put("times",timesBoldItalic);
        boldItalicNames.put("times new",timesBoldItalic);
        boldItalicNames.put("times roman",timesBoldItalic);
        boldItalicNames.put("times new roman",timesBoldItalic);

        boldItalicNames.put("palatino",palatinoBoldItalic);
        boldItalicNames.put("palatino roman",palatinoBoldItalic);

        boldItalicNames.put("helvetica",helveticaOblique);
        boldItalicNames.put("helvetica narrow",helveticaOblique);
        boldItalicNames.put("helvetica narrow",helveticaNarrowBoldOblique);
        boldItalicNames.put("helvetica compressed",helveticaNarrowBoldOblique);
        boldItalicNames.put("helvetica condensed",helveticaNarrowBoldOblique);
        boldItalicNames.put("helvetica condensed light",helveticaNarrowBoldOblique);
        boldItalicNames.put("helvetica",helveticaBoldOblique);
        boldItalicNames.put("helvetica black",helveticaBoldOblique);
        boldItalicNames.put("helvetica light",helveticaBoldOblique);

        boldItalicNames.put("courier",courierBoldOblique);
        boldItalicNames.put("courier new",courierBoldOblique);
        boldItalicNames.put("courier narrow",courierBoldOblique);
    }


     public FontResource getRegular() {
         return regularFont;
     }
     public FontResource getBold() {
         return boldFont;
     }
     public FontResource getItalic() {
         return italicFont;
     }
     public FontResource getBoldItalic() {
         return boldItalicFont;
     }

    /**
     * Example: new Font("Times New Roman", Font.PLAIN, 12) gives the key times new roman and so
     * Times-Roman; a family with no entry gives null.
     */
    public FontResource findRegular(Font f) {
      return (FontResource)plainNames.get(f.getName().toLowerCase());
    }
    /**
     * Only the bold table is consulted and the Font's own style is ignored, so a plain Courier New
     * still yields Courier-Bold.
     */
    public FontResource findBold(Font f) {
        return (FontResource)boldNames.get(f.getName().toLowerCase());
    }
    public FontResource findItalic(Font f) {
        return (FontResource)italicNames.get(f.getName().toLowerCase());
    }
    /**
     * Hashtable.put replaces an existing key, so for any key put twice in the constructor the last
     * mapping is the one returned.
     */
    public FontResource findBoldItalic(Font f) {
      return (FontResource)boldItalicNames.get(f.getName().toLowerCase());
    }

    /**
     * Shallow copy: adding or removing elements leaves the mapper's list unchanged, but the
     * elements are the shared static FontResource objects.
     */
    public Vector getAllFonts() {
        return (Vector)fonts.clone();
    }
}
