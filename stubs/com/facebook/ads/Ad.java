// Stand-in for Audience Network's ad description.
package com.facebook.ads;

public interface Ad {
}
