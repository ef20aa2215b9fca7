package com.telnolia.carsharing.util;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Shows the middle of a text as '*', keeping a quarter of it readable at each end; the view's own
 * text (getText) keeps the real value.
 */
public class MaskTransformation implements TransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The wrapper reads the source each time it is asked, so the text itself is never copied
        // or changed.
        return new MaskedText(source);
    }

    /**
     * Masking does not depend on focus, so nothing happens here.
     */
    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    /**
     * Reads through to the source, so the mask follows the text as it is typed.
     */
    private static class MaskedText implements CharSequence {
        private final CharSequence source;

        MaskedText(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            // Recomputed on every call so the mask follows edits. For "13700001111" (11 chars),
            // kept is 2 and the result is "13*******11". Below 4 characters, kept is 0 and every
            // character is '*'.
            int kept = source.length() / 4;
            return index < kept || index >= source.length() - kept ? source.charAt(index) : '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Built from charAt, so any slice of the text comes out masked as well.
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                builder.append(charAt(i));
            }
            return builder.toString();
        }

        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }
    }
}
