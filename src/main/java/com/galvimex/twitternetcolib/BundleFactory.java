package com.galvimex.twitternetcolib;

import android.os.Bundle;

/**
 * Class used to create some common bundle used in manager.
 */
public final class BundleFactory {

    /**
     * Create a bundle with a string and a long id.
     * @param text The text.
     * @param id The id.
     * @return The bundle.
     */
    public static Bundle createTextIdBundle(final String text, final long id) {
        // Readers must use the same keys, "text" and "id".
        final Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putLong("id", id);
        return bundle;
    }

    /**
     * Create a bundle with a long id.
     * @param id The id.
     * @return The bundle.
     */
    public static Bundle createIdBundle(final long id) {
        final Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        return bundle;
    }

    /**
     * Create a bundle with the id stored as a string.
     * @param id The id.
     * @return The bundle.
     */
    public static Bundle createIdStringBundle(final long id) {
        final Bundle bundle = new Bundle();
        // The id is stored as a string, e.g. 42 becomes "42". getLong("id") on this bundle
        // therefore returns the default, not the id.
        bundle.putString("id", String.valueOf(id));
        return  bundle;
    }
}
