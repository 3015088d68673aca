// Stand-in for the Audience Network ad SDK, which no registry serves usably: an ad unit.
package com.facebook.ads;

public interface Ad {
}
