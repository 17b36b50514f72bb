// Stand-in for Audience Network 4.x (see README, "Stand-ins"): no ad is ever served.
package com.facebook.ads;

/** Any ad: the object that a listener's callbacks name. */
public interface Ad {
}
