// Stand-in for the Facebook Audience Network SDK, which is an ad service and not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
