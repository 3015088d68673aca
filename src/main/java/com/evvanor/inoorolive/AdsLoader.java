package com.evvanor.inoorolive;

/**
 * Made by the player as it sets up its ads; the player's banner and interstitials come from its
 * ads provider, so there is nothing for it to load yet.
 */
public class AdsLoader {
}
