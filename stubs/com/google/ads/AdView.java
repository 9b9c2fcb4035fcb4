// Stand-in for the AdMob banner of the com.google.ads library, which is not to be had here: a
// plain view that keeps the banner's room on screen and shows no ads. Only what the activities call.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.Width * density));
		setMinimumHeight((int) (adSize.Height * density));
		setBackgroundColor(Color.LTGRAY);
	}

	/** Takes the banner's own size, within what the parent allows, not all the room it offers. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/** No ad is ever served: the banner stays a plain grey strip. */
	public void loadAd(AdRequest request)
	{
	}

	public void destroy()
	{
	}
}
