// Stand-in for the AdMob library's banner sizes (com.google.ads), which is not to be had here:
// the two sizes the activities ask for, in dp.
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize IAB_BANNER = new AdSize(468, 60);

	final int Width;
	final int Height;

	private AdSize(int width, int height)
	{
		Width = width;
		Height = height;
	}
}
