package com.selnorio.pdfgen.graphics;

import com.selnorio.pdfgen.content.ImageElement;
import com.selnorio.pdfgen.content.PdfImage;
import com.selnorio.pdfgen.content.PdfPage;
import com.selnorio.pdfgen.content.ShapeElement;
import com.selnorio.pdfgen.content.TextElement;
import com.selnorio.pdfgen.core.ContentList;
import com.selnorio.pdfgen.core.GraphicsUtils;
import com.selnorio.pdfgen.font.FontMap;
import com.selnorio.pdfgen.font.FontResource;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PdfGraphics extends Graphics2D {

    private Stroke defaultStroke = new BasicStroke();

    private FontMap fontMap;
    private PdfPage page;
    private ContentList imageFactory;
    private Font currentFont;
    private Font defaultFont;
    private FontResource pdfFont;
    private Stroke stroke;
    private Composite composite;
    private Color foreground;
    private Color background;
    private Area clip;
    private FontRenderContext fontContext;
    private RenderingHints renderingHints;
    private AffineTransform identityTransform;
    private AffineTransform transform;
    private Rectangle bounds;
    private  boolean embedFonts =false;

    public PdfGraphics(FontMap fontMap, ContentList imageFactory, PdfPage page, boolean embedFonts) {
        this.page = page;
        this.imageFactory = imageFactory;

        this.fontMap = fontMap;
        this.embedFonts = embedFonts;

        defaultFont = new Font("Times New Roman", Font.PLAIN, 12);
        // Must come after page, fontMap and embedFonts are assigned, because setFont reads all
        // three.
        setFont(defaultFont);

        foreground = Color.black;
        background = Color.white;
        // The initial clip covers the page format's width and height, starting at the origin in
        // untransformed coordinates.
        clip = new Area(new Rectangle2D.Double(0, 0, page.getPageFormat().getWidth(), page.getPageFormat().getHeight()));
        transform = new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f);
        // Uses a null transform (identity), with antialiasing and fractional metrics on. Glyph
        // outlines and run widths in drawString are measured under these settings.
        fontContext = new FontRenderContext(null, true, true);
        stroke = defaultStroke;

        // Stored and returned only; no drawing method reads it.
        composite = AlphaComposite.SrcOver;

        renderingHints = GraphicsUtils.getRenderingHints();
    }

    /**
     * Ignored; the current rendering hints are left unchanged.
     *
     * @param hints The RenderingHints that would be added to the present
     * rendering hints.
     */
    public void addRenderingHints(Map<?, ?> hints) {
    // do nothing here
    }

    /**
     * Clears the specified rectangle by filling it with the background color of
     * the current drawing surface.
     *
     * @param x The x coordinate of the rectangle to clear
     * @param y The y coordinate of the rectangle to clear
     * @param width The width of the rectangle to clear
     * @param height The height of the rectangle to clear
     */
    public void clearRect(int x, int y, int width, int height) {
        // Adds a filled rectangle in the background colour over whatever is already recorded;
        // nothing earlier is removed.
        page.addShape(new ShapeElement(new Rectangle2D.Double(x, y, width, height), transform, background, true, clip, bounds, page));
    }

    /**
     * Intersects the current clip with the specified shape and sets the current
     * clip to the resulting intersection. The specified shape is transformed
     * with the current Graphics2D transform before being intersected with the
     * current clip. This method is used to make the current clip smaller. To
     * make the clip larger, use setClip.
     *
     * @param s The shape to be used to intersect the current clip.
     * @see #setClip(Shape)
     * @see Graphics#setClip(Shape)
     * @see #getClip()
     * @see #getClipBounds()
     * @see #getClipBounds(Rectangle)
     */
    public void clip(Shape s) {
        // The new shape is transformed now, so later transform changes do not move the clip.
        // Intersecting only ever shrinks the clip; use setClip to enlarge it.
        Area newClip = (new Area(s)).createTransformedArea(transform);

        newClip.intersect(clip);
        this.clip = newClip;
    }

    /**
     * Intersects the current clip with the specified rectangle and sets the
     * current clip to the resulting intersection. The specified rectangle is
     * transformed with the current Graphics2D transform before being intersected
     * with the current clip. This method is used to make the current clip
     * smaller. To make the clip larger, use setClip.
     *
     * @param x The x coordinate of the rectangle to intersect with the current
     * clip.
     * @param y The y coordinate of the rectangle to intersect with the current
     * clip.
     * @param width The width of the rectangle to intersect with the current
     * clip.
     * @param height The height of the rectangle to intersect with the current
     * clip.
     * @see #setClip(Shape)
     * @see Graphics#setClip(int, int, int, int)
     * @see #getClip()
     * @see #getClipBounds()
     * @see #getClipBounds(Rectangle)
     */
    public void clipRect(int x, int y, int width, int height) {
        Area newClip = (new Area(new Rectangle2D.Double(x, y, width, height))).createTransformedArea(transform);

        newClip.intersect(clip);
        this.clip = newClip;
    }

    /**
     * Not supported; does nothing.
     *
     * @param x The x coordinate of the source rectangle.
     * @param y The y coordinate of the source rectangle.
     * @param width The width of the source rectangle.
     * @param height The height of the source rectangle.
     * @param dx The horizontal distance to copy the pixels.
     * @param dy The vertical distance to copy the pixels.
     */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    //DO NOTHING
    }

    /**
     * No copy is made; all drawing goes to the same page.
     *
     * @return this graphics context.
     */
    public Graphics create() {
        // Every state change made through the returned context affects this one, because they are
        // the same object. A caller that creates a context, translates it and disposes it leaves
        // the translation in place for later drawing.
        return this;
    }

    /**
     * Does nothing; this graphics context holds no system resources.
     */
    public void dispose() {
    }

    /**
     * Strokes the outline of a Shape using the current stroke, color,
     * transform and clip.
     *
     * @param s The shape to be drawn.
     * @see #setStroke
     * @see #setPaint
     * @see java.awt.Graphics#setColor
     * @see #transform
     * @see #setTransform
     * @see #setClip
     */
    public void draw(Shape s) {
        // This is an identity check against the instance created with this object, not equals(). A
        // separately constructed new BasicStroke() counts as custom and goes down the outline
        // path. With the default stroke the shape is recorded unfilled; any other stroke is first
        // turned into an outline and recorded as a filled shape.
        if (stroke != defaultStroke) {
            Shape strokedShape = stroke.createStrokedShape(s);

            page.addShape(new ShapeElement(strokedShape, transform, GraphicsUtils.copyColor(foreground), true, clip, bounds, page));
        } else {
            page.addShape(new ShapeElement(s, transform, GraphicsUtils.copyColor(foreground), false, clip, bounds, page));
        }
    }

    /**
     * Fills the interior of a Shape using the current color, transform and
     * clip.
     * @param s the <code>Shape</code> to be rendered
     * @see    #setPaint
     * @see java.awt.Graphics#setColor
     * @see    #transform
     * @see    #setTransform
     * @see    #clip
     * @see    #setClip
     */
    public void fill(Shape s) {
        Color mainColor = GraphicsUtils.copyColor(foreground);

        page.addShape(new ShapeElement(s, transform, mainColor, true, clip, bounds, page));
    }

    /**
     * Draws the outline of a circular or elliptical arc covering the specified
     * rectangle.
     *
     * @param x the x coordinate of the upper-left corner of the arc to be drawn
     * @param y  the y coordinate of the upper-left corner of the arc to be
     * drawn
     * @param width  the width of the arc to be drawn
     * @param height  the height of the arc to be drawn
     * @param startAngle  the beginning angle
     * @param arcAngle  the angular extent of the arc, relative to the start
     * angle
     */
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        draw(new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    /**
     * Fills the outline of the specified {@link GlyphVector} using the current
     * color, transform and clip.
     *
     * @param g The {@link GlyphVector} to be rendered.
     * @param x, y The coordinates where the glyphs should be rendered.
     * @see Font#createGlyphVector
     * @see GlyphVector
     * @see #setPaint
     * @see java.awt.Graphics#setColor
     * @see #transform
     * @see #setTransform
     * @see #setClip
     */
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        page.addShape(new ShapeElement(g.getOutline(x, y), transform, GraphicsUtils.copyColor(foreground), true, clip, bounds, page));
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        // With a null destination, the op creates a new image for the result.
        drawImage(op.filter(img, null), x, y, null);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        // Source and destination sizes are the corner differences. With dx1 = 10 and dx2 = 110 the
        // width is 100. Swapped corners give negative sizes, which are passed on unchanged.
        PdfImage pdfImage = imageFactory.intern(new PdfImage(img, sx1, sy1, sx2 - sx1, sy2 - sy1));

        page.addImageElement(
            new ImageElement(dx1, dy1, dx2 - dx1, dy2 - dy1, pdfImage, bgcolor, transform, clip, bounds, page));
        
        // The interned instance returned above, not the one constructed, is what both the element
        // and the page reference.
        page.addImage(pdfImage);

        // Always returns false; the observer is never called.
        return false;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        PdfImage pdfImage = imageFactory.intern(new PdfImage(img, sx1, sy1, sx2 - sx1, sy2 - sy1));

        page.addImageElement(
            new ImageElement(dx1, dy1, dx2 - dx1, dy2 - dy1, pdfImage, null, transform, clip, bounds, page));

        page.addImage(pdfImage);
        return false;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        PdfImage pdfImage = imageFactory.intern(new PdfImage(img));

        page.addImageElement(
            new ImageElement(x, y, width, height, pdfImage, bgcolor, transform, clip, bounds, page));

        page.addImage(pdfImage);
        return false;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        PdfImage pdfImage = imageFactory.intern(new PdfImage(img));
        page.addImageElement(
            new ImageElement(x, y, width, height, pdfImage, null, transform, clip, bounds, page));

        page.addImage(pdfImage);
        return false;
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        PdfImage pdfImage = imageFactory.intern(new PdfImage(img));
        page.addImageElement(
            new ImageElement(x, y, pdfImage, bgcolor, transform, clip, bounds, page));

        page.addImage(pdfImage);
        return false;
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        PdfImage pdfImage = imageFactory.intern(new PdfImage(img));
        page.addImageElement(
            new ImageElement(x, y, pdfImage, null, transform, clip, bounds, page));

        page.addImage(pdfImage);
        return false;
    }

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver observer) {
        AffineTransform oldTransform = this.transform;
        // A copy is changed so that the saved original stays untouched and can be restored
        // afterwards. xform is applied to image coordinates first, then the current transform.
        AffineTransform newTransform = new AffineTransform(this.transform);

        newTransform.concatenate(xform);
        this.transform = newTransform;
        boolean result = drawImage(img, 0, 0, observer);
        this.transform = oldTransform;
        return result;
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Double(x1, y1, x2, y2));
    }

    public void drawOval(int x, int y, int width, int height) {
        draw(new Arc2D.Double(x, y, width, height, 0, 360, Arc2D.OPEN));
    }

    public void drawPolygon(int[] xpoints, int[] ypoints, int npoints) {
        draw(new Polygon(xpoints, ypoints, npoints));
    }

    public void drawPolyline(int[] xpoints, int[] ypoints, int npoints) {
        // Draws npoints - 1 separate segments, so fewer than two points draw nothing. Each segment
        // is its own element, with no joins between them.
        for (int i = 0; i < npoints - 1; i++) {
            drawLine(xpoints[i], ypoints[i], xpoints[i + 1], ypoints[i + 1]);
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        draw(new Rectangle(x, y, width, height));
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        // Fractional sizes are truncated, and a width or height below 1 makes the BufferedImage
        // constructor throw. The image is rendered at identity into the buffer; only xform is
        // applied when it is drawn.
        BufferedImage convertedImg = new BufferedImage((int) img.getWidth(), (int) img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = convertedImg.createGraphics();

        g2d.drawRenderableImage(img, new AffineTransform());
        drawImage(convertedImg, xform, null);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        BufferedImage convertedImg = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = convertedImg.createGraphics();

        g2d.drawRenderedImage(img, new AffineTransform());
        drawImage(convertedImg, xform, null);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    public void drawString(String str, float x, float y) {
        // Without a PDF font, which is always the case when embedFonts is false, text becomes
        // filled glyph outlines rather than text elements.
        if (pdfFont == null) {
            GlyphVector gv = currentFont.createGlyphVector(fontContext, str);

            drawGlyphVector(gv, x, y);
        } else {
            // getSize() is an int, so a 10.5 point font is recorded at size 10.
            page.addText(
                new TextElement(x, y, str, pdfFont, currentFont.getSize(), GraphicsUtils.copyColor(foreground), transform, clip, bounds, page));
        }
    }

    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    /**
     * Every run is drawn as glyph outlines whatever embedFonts is set to, and the baseline y never
     * changes. The iterator is left at its end index.
     */
    public void drawString(AttributedCharacterIterator aci, float x, float y) {
        StringBuffer strBuf = new StringBuffer();
        char currChar = aci.first();

        while (currChar != CharacterIterator.DONE) {
            strBuf.append(currChar);
            currChar = aci.next();
        }

        String str = strBuf.substring(0);

        if (str == null) {
            return;
        }

        // Rewinds after the copy loop above moved the iterator to DONE.
        aci.first();

        Set<AttributedCharacterIterator.Attribute> keys = new HashSet<AttributedCharacterIterator.Attribute>();
        keys.add(TextAttribute.FONT);                   //possible reference to a Font object if not null
        keys.add(TextAttribute.SIZE);                   //a Float requested size for the font
        keys.add(TextAttribute.WEIGHT);                 //a Float requested weight for the font
        keys.add(TextAttribute.POSTURE);                //a Float requested posture for the font
        keys.add(TextAttribute.FAMILY);                 //a String requested family for the font

        int runStart, runLimit;
        while (true) {
            // A run ends wherever any of the five keys changes value.
            runStart = aci.getRunStart(keys);
            runLimit = aci.getRunLimit(keys);
            Font f;

            // An explicit FONT attribute wins, and the other four keys are then ignored for that
            // run.
            if (aci.getAttribute(TextAttribute.FONT) != null) {
                f = (Font) aci.getAttribute(TextAttribute.FONT);
            }
            else {
                // Derivation starts from the default font, not the font set by setFont.
                f = defaultFont;

                int size = this.defaultFont.getSize();

                if (aci.getAttribute(TextAttribute.FAMILY) != null) {
                    String family = (String) aci.getAttribute(TextAttribute.FAMILY);

                    // The family replaces the base font but keeps the default style and size.
                    // Later steps build on this font.
                    f = new Font(family, this.defaultFont.getStyle(), this.defaultFont.getSize());

                }
                if (aci.getAttribute(TextAttribute.SIZE) != null) {
                    // Fractional sizes are truncated, so 13.7f becomes 13.
                    size = ((Float) aci.getAttribute(TextAttribute.SIZE)).intValue();
                }
                if (aci.getAttribute(TextAttribute.WEIGHT) != null) {
                    Float weight = (Float) aci.getAttribute(TextAttribute.WEIGHT);

                    // Only these exact constants give bold. Other values, such as WEIGHT_SEMIBOLD
                    // or 1.75f, leave the weight unchanged.
                    if (TextAttribute.WEIGHT_BOLD.equals(weight)
                        || TextAttribute.WEIGHT_DEMIBOLD.equals(weight)
                        || TextAttribute.WEIGHT_EXTRABOLD.equals(weight)
                        || TextAttribute.WEIGHT_HEAVY.equals(weight)
                        || TextAttribute.WEIGHT_ULTRABOLD.equals(weight)) {
                        // Sets the style to BOLD only. This is safe here because italic is added
                        // afterwards.
                        f = f.deriveFont(Font.BOLD);
                    }
                }

                if (aci.getAttribute(TextAttribute.POSTURE) != null) {
                    // Only POSTURE_OBLIQUE adds italic; any other posture value is ignored.
                    if (TextAttribute.POSTURE_OBLIQUE.equals(aci.getAttribute(TextAttribute.POSTURE))) {
                        f = f.deriveFont(f.getStyle() | Font.ITALIC);
                    }
                }
                // Size is applied last so the style changes above keep it.
                f = f.deriveFont((float) size);
            }

            // Advances past this run before drawing; the end check below depends on this.
            aci.setIndex(runLimit);

            // str starts at the iterator's begin index, so run positions are offset by it. With
            // begin index 5 and a run from 5 to 8, the substring is 0 to 3.
            GlyphVector gv = f.createGlyphVector(this.fontContext, str.substring(runStart - aci.getBeginIndex(),
                runLimit - aci.getBeginIndex()));

            drawGlyphVector(gv, x, y);
            // Each run starts where the previous run's logical width ended.
            x += gv.getLogicalBounds().getWidth();

            // An empty iterator still makes one pass with an empty run before stopping here.
            if (aci.getIndex() >= aci.getEndIndex()) {
                break;
            }
        }
    }

    public void drawString(AttributedCharacterIterator aci, int x, int y) {
        drawString(aci, (float) x, (float) y);
    }

    public void fillArc(int x, int y, int width, int height,
        int startAngle, int arcAngle) {
        // PIE closes the arc through the centre, so the filled region is a wedge; drawArc uses
        // OPEN.
        Arc2D.Double arc = new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE);

        page.addShape(new ShapeElement(arc, transform, GraphicsUtils.copyColor(foreground), true, clip, bounds, page));
    }

    public void fillOval(int x, int y, int width, int height) {
        // A 360-degree arc closes on itself, so OPEN still fills the whole ellipse.
        Arc2D.Double oval = new Arc2D.Double(x, y, width, height, 0, 360, Arc2D.OPEN);

        page.addShape(new ShapeElement(oval, transform, GraphicsUtils.copyColor(foreground), true, clip, bounds, page));
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        Polygon polygon = new Polygon(xPoints, yPoints, nPoints);

        page.addShape(new ShapeElement(polygon, transform, GraphicsUtils.copyColor(foreground), true, clip, bounds, page));
    }

    public void fillRect(int x, int y, int width, int height) {
        Rectangle2D.Double rect = new Rectangle2D.Double(x, y, width, height);

        page.addShape(new ShapeElement(rect, transform, GraphicsUtils.copyColor(foreground), true, clip, bounds, page));
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        RoundRectangle2D.Double rect = new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight);

        page.addShape(new ShapeElement(rect, transform, GraphicsUtils.copyColor(foreground), true, clip, bounds, page));

    }

    public void finalize() {
       
    }

    /**
     * Gets the background color in the current <code>Graphics2D</code> context.
     *
     * @return the background <code>Color</code> in the current graphics
     * context.
     * @see #setBackground
     * @see #getColor
     */
    public Color getBackground() {
        return background;
    }

    /**
     * Returns a copy of the current clipping area, which is kept already
     * transformed by the transform in effect when it was set.
     *
     * @return a <code>Shape</code> object representing the current clipping
     * area, or null if there is none.
     * @see #setClip
     * @see #clip
     * @see #getClipBounds
     */
    public Shape getClip() {
        // The clip is stored already mapped through the transform in effect when it was set, and
        // this returns that device-space shape rather than one in current user space. For example,
        // after translate(10, 0) and setClip(0, 0, 100, 100), the stored clip spans x 10 to 110.
        // Passing getClip() straight back to setClip would transform it again, giving x 20 to 120.
        if (this.clip != null) {
            return (Shape) this.clip.clone();
        }

        return null;
    }

    /**
     * Returns the bounding rectangle of the current clipping area, mapped back
     * through the inverse of the current transform.
     *
     * @return The bounding rectangle of the current clipping area.
     */
    public Rectangle getClipBounds() {

        try {
            // Maps the stored device-space clip back through the inverse of the current transform,
            // so the result is in current user space. With translate(10, 0) in effect and a stored
            // clip spanning x 10 to 110, this returns x 0, width 100.
            AffineTransform at = transform.createInverse();

            return this.clip.createTransformedArea(at).getBounds();
        } catch (NoninvertibleTransformException ex) {
            // A non-invertible transform, such as one left by scale(0, 0), ends up here and makes
            // every call fail.
            throw new RuntimeException("Error");
        }

    }

    /**
     * Gets this graphics context's current color.
     *
     * @return this graphics context's current color.
     * @see #setColor
     */
    public Color getColor() {
        return foreground;
    }

    /**
     * Returns the current Composite in the Graphics2D context.
     *
     * @return the current <code>Composite</code> of the
     * <code>Graphics2D</code> context.
     * @see #setComposite
     * @see #setPaint
     * @see java.awt.Graphics#setColor
     */
    public Composite getComposite() {
        return this.composite;
    }

    /**
     * Returns the default configuration of the default screen device.
     */
    public GraphicsConfiguration getDeviceConfiguration() {
        // Requires a screen device; in a headless environment this throws rather than returning
        // null.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().
            getDefaultScreenDevice().getDefaultConfiguration();
    }

    /**
     * Gets the current font.
     *
     * @return this graphics context's current font.
     * @see #setFont
     */
    public Font getFont() {
        return currentFont;
    }

    /**
     * Gets the font metrics for the specified font.
     *
     * @return the font metrics for the specified font.
     * @see #getFont
     * @see java.awt.FontMetrics
     * @see #getFontRenderContext
     */
    public FontMetrics getFontMetrics(Font theFont) {
        return GraphicsUtils.getFontMetrics(theFont);
    }

    /**
     * Gets the font render context.
     *
     * @return the font render context.
     */
    public FontRenderContext getFontRenderContext() {
        return this.fontContext;
    }

    /**
     * Returns the current Paint of the Graphics2D context.
     *
     * @return the current color, used as the paint.
     * @see #setPaint
     * @see java.awt.Graphics#setColor
     */
    public Paint getPaint() {
        return foreground;
    }

    /**
     * Gets the value of a single preference for the rendering algorithms.
     *
     * @param hintKey The key corresponding to the hint to get.
     * @see RenderingHints#KEY_ANTIALIASING
     * @see RenderingHints#KEY_RENDERING
     * @see RenderingHints#KEY_DITHERING
     * @see RenderingHints#KEY_FRACTIONALMETRICS
     * @see RenderingHints#KEY_INTERPOLATION
     * @see RenderingHints#KEY_TEXT_ANTIALIASING
     * @see RenderingHints#KEY_COLOR_RENDERING
     * @see RenderingHints#KEY_STROKE_CONTROL
     */
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return this.renderingHints.get(hintKey);
    }

    /**
     * Gets the preferences for the rendering algorithms.
     *
     * @return a reference to an instance of RenderingHints that contains the
     * current preferences.
     */
    public RenderingHints getRenderingHints() {
        // Returns the live object; changes made through it affect this context.
        return this.renderingHints;
    }

    /**
     * Returns the current Stroke in the Graphics2D context.
     *
     * @return the current <code>Stroke</code> of the <code>Graphics2D</code>
     * context.
     * @see #setStroke
     */
    public Stroke getStroke() {
        return this.stroke;
    }

    /**
     * Returns a copy of the current Transform in the Graphics2D context.
     *
     * @return the current <code>AffineTransform</code>in the
     * <code>Graphics2D</code> context.
     * @see #transform
     * @see #setTransform
     */
    public AffineTransform getTransform() {
        if (this.transform != null) {
            // A clone, because the methods that add a transform modify the stored object in place.
            return (AffineTransform) this.transform.clone();
        }

        return null;
    }

    /**
     * Checks whether or not the specified <code>Shape</code> intersects the
     * specified <code>Rectangle</code>. The stroke flag, the clip and the
     * current transform are not taken into account.
     * @param rect the area to check for a hit
     * @param s the <code>Shape</code> to check for a hit
     * @param onStroke ignored
     * @return <code>true</code> if there is a hit; <code>false</code> otherwise.
     */
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        return s.intersects(new Rectangle2D.Double(rect.getX(), rect.getY(),
            rect.getWidth(), rect.getHeight()));
    }

    /**
     * Concatenates the current Graphics2D Transform with a rotation transform.
     * Subsequent rendering is rotated by the specified radians relative to the
     * previous origin. This is equivalent to calling transform(R), where R is
     * an AffineTransform represented by the following matrix: <pre>
     *    [   cos(theta)    -sin(theta)    0   ]
     *    [   sin(theta)     cos(theta)    0   ]
     *    [       0              0         1   ]
     *</pre>
     * Rotating with a positive angle theta rotates points on the positive x
     * axis toward the positive y axis.
     *
     * @param theta The angle of rotation in radians
     */
    public void rotate(double theta) {
        AffineTransform t = new AffineTransform();


        t.setToRotation(theta);
        // rotate, scale, shear, transform and translate all modify the current transform object in
        // place rather than replacing it.
        transform.concatenate(t);
    }

    /**
     * Concatenates the current transform with a rotation about the specified
     * coordinates by the specified radians value. This is equivalent to
     * calling the following methods: <pre>
     *    translate(x,y)
     *    rotate(theta)
     *    translate(-x,-y)
     * </pre>
     *
     * @param theta The angle to rotate in radians.
     * @param x The x coordinate of the rotation origin.
     * @param y The y coordinate of the rotation origin.
     * @see #rotate(double)
     */
    public void rotate(double theta, double x, double y) {
        AffineTransform t = new AffineTransform();


        t.setToRotation(theta, x, y);
        transform.concatenate(t);
    }

    /**
     * Concatenates the current Graphics2D Transform with a scaling
     * Transformation. Subsequent rendering is resized according to the specified
     * scaling factors relative to the previous scaling. This is equivalent to
     * calling transform(S), where S is an AffineTransform represented by the
     * following matrix: <pre>
     *   [ sx  0   0 ]
     *   [ 0   sy  0 ]
     *   [ 0   0   1 ]
     *</pre>
     *
     * @param sx, sy The factors by which to scale the X and Y axes,
     * respectively.
     */
    public void scale(double sx, double sy) {
        AffineTransform tf = new AffineTransform();


        tf.setToScale(sx, sy);
        transform.concatenate(tf);
    }

    /**
     * Sets the background color for the Graphics2D context. The background
     * color is used for clearing a region. Setting the background color does
     * not change the current drawing color.
     *
     * @param c The background color used by clearRect.
     */
    public void setBackground(Color c) {
        this.background = c;
    }

    /**
     * Replaces the current clip with the rectangle specified by the given
     * coordinates, transformed by the current transform.
     *
     * @param x The x coordinate of the new clip rectangle.
     * @param y The y coordinate of the new clip rectangle.
     * @param width The width of the new clip rectangle.
     * @param height The height of the new clip rectangle.
     */
    public void setClip(int x, int y, int width, int height) {
        this.clip = (new Area(new Rectangle2D.Double(x, y, width, height))).createTransformedArea(transform);
    }

    /**
     * Replaces the current clipping area with the given shape, transformed by
     * the current transform.
     *
     * @param clip the <code>Shape</code> to use to set the clip
     * @see #getClip()
     */
    public void setClip(Shape clip) {
        this.clip = (new Area(clip)).createTransformedArea(transform);
    }

    /**
     * Sets this graphics context's current color to the specified color. All
     * subsequent graphics operations using this graphics context use this
     * specified color.
     *
     * @param c the new rendering color.
     */
    public void setColor(Color c) {
        this.foreground = c;
    }

    /**
     * Stores the Composite for the Graphics2D context; it is not applied when
     * drawing.
     *
     * @param comp The Composite object to be stored.
     * @see #getComposite
     */
    public void setComposite(Composite comp) {
        this.composite = comp;
    }

    /**
     * Sets this graphics context's current font to the specified font. When
     * fonts are embedded, the matching PDF font is registered with the page;
     * otherwise text is drawn as glyph outlines.
     *
     * @param font the new font.
     * @see #getFont
     * @see #drawString(String, int, int)
     */
    public void setFont(Font font) {
        if(this.embedFonts) {
            currentFont = font;
            // The resource is registered with the page on every call, including repeated fonts.
            pdfFont = fontMap.useFont(font);
            page.addFont(pdfFont);
        }
        else {
            currentFont = font;
            pdfFont = null;
            page.addFont(pdfFont);
        }
    }

    /**
     * Sets the Paint attribute for the Graphics2D context. Only
     * <code>Color</code> paints are used; a <code>null</code> or any other
     * Paint object has no effect.
     *
     * @see #getPaint
     * @see java.awt.Graphics#setColor
     */
    public void setPaint(Paint paint) {
        // Non-Color paints and null leave the current colour unchanged, and getPaint keeps
        // returning it.
        if (paint instanceof Color) {
            foreground = (Color) paint;
        }
    }

    /**
     * Not supported; does nothing.
     */
    public void setPaintMode() {
    }

    /**
     * Sets the value of a single preference for the rendering algorithms.
     *
     * @param hintKey The key of the hint to be set.
     * @param hintValue The value indicating preferences for the specified hint
     * category.
     * @see RenderingHints#KEY_ANTIALIASING
     * @see RenderingHints#KEY_RENDERING
     * @see RenderingHints#KEY_DITHERING
     * @see RenderingHints#KEY_FRACTIONALMETRICS
     * @see RenderingHints#KEY_INTERPOLATION
     * @see RenderingHints#KEY_TEXT_ANTIALIASING
     * @see RenderingHints#KEY_COLOR_RENDERING
     * @see RenderingHints#KEY_STROKE_CONTROL
     */
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        this.renderingHints.put(hintKey, hintValue);
    }

    /**
     * Replaces all of the rendering hints with the given map.
     *
     * @param hints Rendering hints to be set.
     * @see java.awt.Graphics2D#addRenderingHints
     */
    public void setRenderingHints(Map<?, ?> hints) {
        // The old hints are cleared before the new map is read, so a null map leaves this context
        // with no hints when it throws.
        this.renderingHints.clear();
        this.renderingHints.putAll(hints);
    }

    /**
     * Sets the Stroke for the Graphics2D context; <code>null</code> restores
     * the default stroke.
     *
     * @param s the Stroke object to be used to stroke a Shape during the
     * rendering process
     * @see BasicStroke
     * @see #getStroke
     */
    public void setStroke(Stroke s) {
        // Keeps stroke non-null, which draw relies on, and restores the default-stroke path there.
        if (s == null) {
            this.stroke = this.defaultStroke;
        } else {
            this.stroke = s;
        }
    }

    /**
     * Overwrites the Transform in the Graphics2D context with a copy of the
     * given transform. To add a coordinate transform, the method transform
     * should be used instead of setTransform.
     *
     * @param tf The Transform object to be used in the rendering process.
     * @see #getTransform
     * @see #transform
     */
    public void setTransform(AffineTransform tf) {
        // Concatenating onto a fresh identity gives a private copy of tf. Later in-place changes
        // from rotate, scale and the like then do not alter the caller's object. A null tf fails
        // after the transform has already been reset.
        transform = new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f);
        transform.concatenate(tf);
    }

    /**
     * Not supported; does nothing.
     *
     * @param c1 The alternation color.
     */
    public void setXORMode(Color c1) {
    }

    /**
     * Concatenates the current Graphics2D Transform with a shearing transform.
     * Subsequent renderings are sheared by the specified multiplier relative to
     * the previous position. This is equivalent to calling transform(SH), where
     * SH is an AffineTransform represented by the following matrix: <pre>
     *   [   1   shx   0   ]
     *   [  shy   1    0   ]
     *   [   0    0    1   ]
     *</pre>
     *
     * @param shx, shy The multipliers by which coordinates are shifted in the
     * direction of the positive X and Y axis as a function of their Y and X
     * coordinates respectively.
     */
    public void shear(double shx, double shy) {
        AffineTransform sh = new AffineTransform();


        sh.setToShear(shx, shy);
        transform.concatenate(sh);
    }

    /**
     * Composes an AffineTransform object with the Transform in this
     * Graphics2D according to the rule last-specified-first-applied. If the
     * current Transform is Cx, the result of composition with Tx is a new
     * Transform Cx'. Cx' becomes the current Transform for this Graphics2D.
     * In matrix notation: <pre>
     *     Cx' = Cx Tx
     *</pre>
     *
     * @param tf The AffineTransform object representing the transform to be
     * concatenated with the current transform.
     * @see #getTransform
     * @see #setTransform
     */
    public void transform(AffineTransform tf) {
        transform.concatenate(tf);
    }

    /**
     * Concatenates the current Graphics2D Transform with a translation
     * transform. Subsequent rendering is translated by the specified distance
     * relative to the previous position. This is equivalent to calling
     * transform(T), where T is an AffineTransform represented by the following
     * matrix: <pre>
     *
     *   [   1    0    tx  ]
     *   [   0    1    ty  ]
     *   [   0    0    1   ]
     *
     *</pre>
     *
     * @param tx, ty The distance to translate along the x and y axis
     * respectively.
     */
    public void translate(double tx, double ty) {
        AffineTransform tf = new AffineTransform(1.0, 0.0, 0.0, 1.0, tx, ty);

        transform.concatenate(tf);
    }

    /**
     * This method is the same as translate(double,double) (it accepts int
     * inputs instead of double.)
     */
    public void translate(int x, int y) {
        translate((double) x, (double) y);
    }
}
