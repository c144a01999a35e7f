package com.selnorio.pdfgen.core;

import com.selnorio.pdfgen.content2.XrefTable;
import com.selnorio.pdfgen.font.FontMap;

import java.io.Serializable;

public class PdfContext implements Serializable {
    private FontMap fonts=new FontMap();
    private ContentList contents=new ContentList();
    private XrefTable xref=new XrefTable();
    private int version;

    public PdfContext(int version) {
       this.version=version;
    }
    public FontMap getFonts() {
        return fonts;
    }
    public com.selnorio.pdfgen.core.ContentList getContents() {
        return contents;
    }
    public int getVersion() { return version; };
    public XrefTable getXref() {
        return xref;
    }
}
