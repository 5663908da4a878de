/*
 * Plain mutable holder for a width and height in pixels.
 */
package kr.co.lanleno.dmpcontrol.util;

/**
 * Pixel size of a downloaded image, filled by Utils.downloadImage.
 */
public class ImageSize {
	public int width;
	public int height;

	public ImageSize() {
	}
}
