/* Stand-in (stubs/) for Facebook Audience Network, which no registry here serves: it answers every load with "no fill". */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    private final int width, height;

    public AdSize(int width, int height) { this.width = width; this.height = height; }
    public int getHeight() { return height; }
}
