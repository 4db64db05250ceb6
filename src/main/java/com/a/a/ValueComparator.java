/*
 * Sorts keys so that those mapped to larger integers in the bootstrap's indexMap come first.
 */
package com.a.a;

import java.util.Comparator;

/* Orders keys by descending value in the bootstrap's index map. */
final class ValueComparator implements Comparator{

    private ValueComparator(Bootstrap bootstrap) {
        this.bootstrap = bootstrap;
    }

    ValueComparator(Bootstrap bootstrap, byte unused) {
        this(bootstrap);
    }


    @Override
    public final int compare(Object key1, Object key2) {
        // Returns 1 when key1's value is smaller, so values 7 and 3 give -1 and key1 sorts first;
        // equal values give 0.
        return ((Integer) bootstrap.indexMap.get(key1)).intValue() < ((Integer) bootstrap.indexMap.get(key2)).intValue() ? 1
                : (((Integer) bootstrap.indexMap.get(key1)).intValue() == ((Integer) bootstrap.indexMap.get(key2)).intValue() ? 0 : -1);
    }



    final Bootstrap bootstrap;
}
