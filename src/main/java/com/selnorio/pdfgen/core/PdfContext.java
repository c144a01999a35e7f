/*
 * Bundles the per-document state used by both page drawing and writing: the font map, the content
 * list, the xref table and the proc set object number.
 */
package com.selnorio.pdfgen.core;

import com.selnorio.pdfgen.content2.XrefTable;
import com.selnorio.pdfgen.font.FontMap;

import java.io.Serializable;

public class PdfContext implements Serializable {
    private FontMap fonts=new FontMap();
    private ContentList contents=new ContentList();
    private XrefTable xref=new XrefTable();
    /**
     * Set once in the constructor; PdfWriter passes 3.
     */
    private int procSetObjectNumber;

    public PdfContext(int procSetObjectNumber) {
       this.procSetObjectNumber=procSetObjectNumber;
    }
    public FontMap getFonts() {
        return fonts;
    }
    public ContentList getContents() {
        return contents;
    }
    public int getProcSetObjectNumber() { return procSetObjectNumber; }
    public XrefTable getXref() {
        return xref;
    }
}
