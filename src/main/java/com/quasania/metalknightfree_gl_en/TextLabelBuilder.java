/*
 * Thin wrapper around a HashMap of text labels.
 */
package com.quasania.metalknightfree_gl_en;

import java.util.HashMap;

/** A key/value store of text labels. */
final class TextLabelBuilder {
    final HashMap<String, String> values = new HashMap<String, String>();

    void putString(String key, String value) {
        // A second put with the same key replaces the earlier value.
        values.put(key, value);
    }
}
