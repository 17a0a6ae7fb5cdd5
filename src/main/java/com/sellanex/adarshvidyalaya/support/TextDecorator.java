/*
 * Colours case-insensitive matches of a search key inside a text.
 */
package com.sellanex.adarshvidyalaya.support;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sellanex.adarshvidyalaya.R;

public class TextDecorator {

    /**
     * The text with every occurrence of key, whatever its case, in the highlight colour.
     */
    public static SpannableString getHighlightedText(Activity activity, String text, String key) {
        SpannableString highlighted = new SpannableString(text);
        // An empty key would match at every index without advancing, so the text is returned
        // unstyled.
        if (key == null || key.isEmpty())
            return highlighted;
        String lowerText = text.toLowerCase();
        String lowerKey = key.toLowerCase();
        // Searching resumes after each match, so matches never overlap. For text "Ravi Kumar" and
        // key "KU", the match is at 5 and spans 5 to 7; the next search, from 7, finds nothing.
        for (int start = lowerText.indexOf(lowerKey); start >= 0; start = lowerText.indexOf(lowerKey, start + lowerKey.length())) {
            highlighted.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.colorAt)),
                    start, start + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return highlighted;
    }
}
