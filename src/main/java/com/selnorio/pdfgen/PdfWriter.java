/*
 * Turns a java.awt.print Pageable into a PDF byte stream. saveAsPdf first draws every page through
 * a PdfGraphics into a PdfPage, and all pages share one PdfContext holding the font map, the image
 * content list and the cross-reference table; only then does it write output. Output goes in a
 * fixed order: catalog, proc set and info objects, then fonts, contents, page objects and the page
 * tree, and last the xref table and trailer. Object numbers are handed out in that same order, and
 * each object's start is recorded in the xref just before its text is written.
 */
package com.selnorio.pdfgen;

import com.selnorio.common.conversion.PdfProperties;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.pdfgen.content.PdfPage;
import com.selnorio.pdfgen.content2.CountingOutputStream;
import com.selnorio.pdfgen.core.PdfContext;
import com.selnorio.pdfgen.font.FontResource;
import com.selnorio.pdfgen.graphics.PdfGraphics;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Has no fields; every saveAsPdf call builds a fresh PdfContext, so one writer can produce several
 * documents.
 */
public class PdfWriter implements Serializable {

    /**
     * pdfprops must not be null, since substituteFont and useCompression are read from it. Object
     * numbers 1 to 4 are fixed: 1 catalog, 2 page tree, 3 proc set, 4 document info, with fonts
     * starting at 5.
     */
    public void saveAsPdf(OutputStream os,Pageable pp,PdfProperties  pdfprops) throws Throwable {

      // 3 must match the proc set array that writeHeader writes as object 3.
      PdfContext context=new PdfContext(3);
      Vector pages=new Vector();
      AtDebug.debug("Page count received from caller: "+pp.getNumberOfPages());

      for(int i=0;pp!=null && i< pp.getNumberOfPages();i++) {
          PageFormat pf=pp.getPageFormat(i); 
          Printable pprint=pp.getPrintable(i);
          PdfPage page=new PdfPage(pf);
        
          // Each page gets its own graphics, but all of them share the context's font map and
          // content list, so fonts and images used anywhere end up in one place and are written
          // once.
          PdfGraphics graphics=new PdfGraphics(context.getFonts(),context.getContents(),page,pdfprops.substituteFont); 
          // test if we have an instance of AbstractPage
          if(pprint instanceof AbstractPage)  { 
              // The index differs by type: AbstractPage gets -1, any other Printable gets its
              // one-based page number i+1.
              pprint.print(graphics,pf,-1);   
          }
          else {
              pprint.print(graphics,pf,i+1);   
          }

          // Pages stay in memory until all are drawn, because writing starts only after the font
          // and content lists are complete.
          pages.addElement(page);
      }

      try {
          // Wraps the caller's stream; its running count is what each addEntry records as an
          // object's position.
          CountingOutputStream cos=new CountingOutputStream(os);    
          // Returns the next free object number after fonts and contents, and page objects are
          // numbered from there; writePages must follow writeHeader, once each font has its object
          // number set.
          int objectNumber=writeHeader(cos,context,pdfprops.useCompression);
          writePages(context,objectNumber,cos,pages,pdfprops.useCompression);
          writeTrailer(context,cos);
          cos.close();
      }
      catch(IOException ioe) {
          // Only IOException is translated, into a PrinterException carrying the resource-bundle
          // message without the original exception; anything else thrown passes straight out.
          String msg=AtCommonResource.MESSAGE_RESOURCE.getText("ERROR_WRITING_TO_PDF");
          throw new PrinterException(msg);
      }
     
    }


    int writeHeader(CountingOutputStream stream,PdfContext context,boolean useCompression) throws IOException { 
        stream.writeString("%PDF-1.3\n");
        // Each addEntry records the current count as where the following object begins, so it must
        // come directly before that object's text.
        context.getXref().addEntry(1,stream.getCount());
        // The catalog refers to the page tree as object 2, which writePages writes only at the
        // very end.
        stream.writeString("1 0 obj\n<<\n/Type /Catalog\n/Pages 2 0 R\n/URI (http://www.vendor.example)>>\nendobj\n");
        context.getXref().addEntry(3,stream.getCount());
        stream.writeString("3 0 obj\n[/PDF /Text]\nendobj\n");  
        context.getXref().addEntry(4,stream.getCount());
        // getDocumentInfo must emit object 4, since the entry just recorded and the trailer's
        // /Info both point to 4.
        stream.writeString(getDocumentInfo());   
        // writeFonts returns the next free number: for example three fonts take 5, 6 and 7 and it
        // returns 8.
        int objectNumber=writeFonts(5,stream,context); 
        // writeContents returns how many objects it used rather than the next number, hence +=;
        // with 8 from fonts and contents using 3 objects, pages start at 11.
        objectNumber+=writeContents(objectNumber,stream,context,useCompression);
        return objectNumber; 
     }


    /**
     * Builds object 4 as text with fixed producer, title and creator, the current time in
     * Date.toString form and the user name as author; an override must still produce object 4.
     */
    protected String getDocumentInfo()
    {
        String user = "Unknown";
        try {
        	// System.getProperty may throw SecurityException; that case keeps Unknown as the
        	// author.
        	user = System.getProperty("user.name");
        } catch(Throwable t) {
            //ignore
        }
        StringBuffer buff = new StringBuffer();
        buff.append("4 0 obj\n");
        buff.append("<<\n");
        buff.append("/Producer (Sample Vendor, Inc. http://www.vendor.example)\n");
        buff.append("/Title (PDF Gen)\n");
        buff.append("/Creator (Sample Vendor PDF Writer)\n");
        buff.append("/CreationDate (" + (new Date().toString()) + ")\n");
        buff.append("/Author (" + user + ")\n");
        buff.append(">>\n");
        buff.append("endobj\n");
        return buff.toString();
    }

    /**
     * Writes each page in drawing order, then object 2, the page tree listing them all.
     */
    private void writePages(PdfContext context,int firstObjectNumber,CountingOutputStream stream,
                           Vector pages,boolean useCompression) throws IOException {

       // create a list of page refs at the end
       Vector pageRefs =new Vector();
       int  objectNumber=firstObjectNumber;

       for(int i=0;pages!=null && i < pages.size();i++) {
           PdfPage page=(PdfPage)pages.elementAt(i);     
           // writePage numbers its objects from objectNumber and returns how many it used, so the
           // next page starts right after them.
           int length=page.writePage(context,objectNumber,stream,useCompression);
           objectNumber+=length;
           // References are gathered here because object 2 must list every page yet is written
           // after all of them.
           pageRefs.addElement(page.getPageObjectId()+" 0 R\n");
       }

       context.getXref().addEntry(2,stream.getCount());
       stream.writeString("2 0 obj\n<<\n/Type /Pages\n/Kids [\n");

       for(int i=0;i<pageRefs.size();i++) {
          stream.writeString((String)pageRefs.elementAt(i));
       }
       // /Count is the number of references, one per page, 0 if no pages were drawn.
       stream.writeString("]\n/Count "+pageRefs.size()+"\n>>\nendobj\n");
    }

    /**
     * The xref is written first; writeTo returns where it starts, which startxref must name.
     */
    private void writeTrailer(PdfContext context,CountingOutputStream stream) throws IOException {

      long xrefOffset=context.getXref().writeTo(stream);
      // /Size is the xref size plus one; /Root and /Info name the fixed objects 1 and 4.
      stream.writeString("trailer\n<<\n/Size "+ (context.getXref().size()+1) +"\n/Root 1 0 R\n/Info 4 0 R\n>>\n"+
                         "startxref\n"+xrefOffset+"\n");
      stream.writeString("%%EOF\n");
    }

    /**
     * Writes one font dictionary per available font, numbered consecutively from objectId, and
     * stores that number in the FontResource for later lookup. Returns the first unused number,
     * which is objectId itself when there are no fonts.
     */
    private int writeFonts(int objectId,CountingOutputStream stream,PdfContext context) throws IOException {

        Vector fonts=context.getFonts().getAvailableFonts();
        int i=0;

        for(i=0;i<fonts.size();i++) {
            context.getXref().addEntry(objectId+i,stream.getCount());
            FontResource font=(FontResource)fonts.elementAt(i);
            stream.writeString(""+(objectId+i)+" 0 obj\n"+
                               "<<\n"+
                               "/Type /Font\n"+
                               "/Subtype /TrueType\n"+
                               "/Name /"+font.getName()+"\n");

            stream.writeString("/BaseFont /"+font.getName()+"\n"+
                               "/Encoding /WinAnsiEncoding\n"+
                               ">>\n"+
                               "endobj\n");
            font.setObjectNumber(objectId+i);
        }

        return objectId+i;
    }
    /**
     * Writes each content in list order, each numbering its objects from the running objectId.
     * Returns the total objects used, 0 for an empty list.
     */
    private int writeContents(int objectId,CountingOutputStream stream,PdfContext context,boolean useCompression) throws IOException {

        int size=0;
        for(int i=0;i<context.getContents().size();i++) {
           int length=context.getContents().getContent(i).write(objectId,context,stream,useCompression);
           size+=length;
           objectId+=length;
        }
       
        return size;
    }
}
