// Stand-in for the ad service's ad item: picture URL, picture size, display time in seconds
// (0 = the banner's default) and the link a click opens.
package com.solnorix.ad.mode;

public class AdContent {
    public String picUrl;
    public int width;
    public int height;
    public int length;
    public String link;
}
