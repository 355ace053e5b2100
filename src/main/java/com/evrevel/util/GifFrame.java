/*
 * Holds decoded GIF frames as bitmaps and cycles through them in a loop. GreateGifImage feeds each
 * decoded frame in, getImage returns the frame at the current index, and nextFrame advances that
 * index.
 */
package com.evrevel.util;

import android.graphics.Bitmap;

import java.util.Vector;

public class GifFrame {
	private Vector<Bitmap> frames = new Vector<Bitmap>(1);
	private int index = 0 ;
	
	public void addImage(Bitmap image)
	{
		frames.addElement(image);
	}
	
	public int size()
	{
		return frames.size();
	}
	public Bitmap getImage()
	{
		return size() ==0 ? null : frames.elementAt(index);
	}
	/**
	 * Wraps to frame 0 after the last one; with three frames the index runs 0, 1, 2, 0.
	 */
	public void nextFrame()
	{
		if(index+1 <size())
		{
			index++;
		}
		else
		{
			index = 0 ;
		}
	}

	/**
	 * Returns an empty GifFrame when no frame decodes. Returns null only if building, advancing or
	 * clearing the decoder throws. A frame that throws while decoding stops the loop, and earlier
	 * frames are kept.
	 */
	public static GifFrame GreateGifImage(byte[] data)
	{
		GifFrame gifFrame = null;
		try {
	        gifFrame = new GifFrame();
	        GifDecoder  gifdecoder = new GifDecoder(data);
	    	while (gifdecoder.moreFrames())
	    	{
	    		try {
		    	    Bitmap image = gifdecoder.decodeImage();
		    	    if (gifFrame != null && image != null)
		    	    {
		    	    	gifFrame.addImage(image);
		    	    }
	    		} catch (Exception e) {
					e.printStackTrace();
					break;
				}
				gifdecoder.nextFrame();
	    	}
	    	gifdecoder.clear();
		} catch (Exception e) {
			e.printStackTrace();
			gifFrame = null;
		}
		
		return gifFrame;
	
	}
}
