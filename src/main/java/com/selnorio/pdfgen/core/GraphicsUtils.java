/*
 * Static drawing helpers: one shared set of quality-oriented rendering hints, font metrics from
 * the default toolkit, and a Color copy.
 */
package com.selnorio.pdfgen.core;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.Serializable;

public class GraphicsUtils implements Serializable 
{
    /**
     * Created with bilinear interpolation; the static block adds the remaining hints once, when
     * the class loads.
     */
    private static RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

    
    static
    {
	    renderingHints.put(RenderingHints.KEY_RENDERING, 
		        		   RenderingHints.VALUE_RENDER_QUALITY);

		renderingHints.put(RenderingHints.KEY_ANTIALIASING, 
						   RenderingHints.VALUE_ANTIALIAS_ON);
		
        renderingHints.put(RenderingHints.KEY_DITHERING, 
		            	   RenderingHints.VALUE_DITHER_ENABLE);
        
		renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, 
						   RenderingHints.VALUE_COLOR_RENDER_QUALITY);

		renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, 
            	           RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }
    
    public final static RenderingHints getRenderingHints()
    {
    	// Returns a clone so callers can change their own hints without altering the shared set.
    	return (RenderingHints)renderingHints.clone();
    }
    
    public static FontMetrics getFontMetrics(Font font) {
	    return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}	

	public final static Color copyColor(Color color)
	{
        // null gives null; otherwise a new Color with the same red, green, blue and alpha.
        if (color == null){
		  return null;      
        }
		else {
  		  int red   = color.getRed(); 
  		  int green = color.getGreen();
  		  int blue  = color.getBlue();
  		  int alpha = color.getAlpha();
  		  return new Color(red, green, blue, alpha);
        }
	}
}
