/*
 * Plain data holder pairing an image or its link with text and a text link.
 */
package com.evrevel.obj;

import android.graphics.drawable.Drawable;

public class Custom {
	public int type;
	public Drawable image;	//图片
	public String imageLink;//图片链接
	public String description;//文字
	public String link;//文字链接
}
