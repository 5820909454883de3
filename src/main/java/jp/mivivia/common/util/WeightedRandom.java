package jp.mivivia.common.util;

import jp.pridatra.ilibrary.utils.GWeightedRandom;

/**
 * Picks an element with a probability by its weight: the library's GWeightedRandom, under the name
 * this library's callers use.
 */
public class WeightedRandom<T> extends GWeightedRandom<T> {
}
