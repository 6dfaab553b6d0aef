// Stand-in for the Audience Network ad SDK (not served here): any loaded ad.
package com.facebook.ads;

public interface Ad { void destroy(); }
