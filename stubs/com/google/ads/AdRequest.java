// Stand-in for the AdMob library's ad request (com.google.ads), which is not to be had here: the
// activities only create one and hand it to AdView.loadAd.
package com.google.ads;

public class AdRequest
{
}
