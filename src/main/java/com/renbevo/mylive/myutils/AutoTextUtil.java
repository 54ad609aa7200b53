/*
 * autoSplitText rebuilds a TextView's text with explicit line breaks, measured with the view's own
 * Paint. A source line that fits the width inside the padding is kept whole. A longer one is cut
 * each time the next code point would overflow. The view must already be laid out: with a width of
 * 0 or less the text comes back unchanged.
 */
package com.renbevo.mylive.myutils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Breaks a TextView's text into lines that fit its width, so lines break between characters
 * rather than where the system's word breaking would put them.
 */
public class AutoTextUtil {

    public static String autoSplitText(TextView textView) {
        String rawText = textView.getText().toString();
        Paint paint = textView.getPaint();
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return rawText;
        }
        // Carriage returns are dropped so that \r\n counts as one break. split also drops trailing
        // empty strings, which the check after the loop makes up for.
        String[] rawLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder result = new StringBuilder();
        for (String rawLine : rawLines) {
            if (paint.measureText(rawLine) <= width) {
                result.append(rawLine);
            } else {
                float lineWidth = 0;
                for (int i = 0; i < rawLine.length(); ) {
                    // Steps by code point, so a surrogate pair is measured and kept as one unit.
                    String ch = rawLine.substring(i, i + Character.charCount(rawLine.codePointAt(i)));
                    i += ch.length();
                    float charWidth = paint.measureText(ch);
                    // The lineWidth > 0 test means a character wider than the whole line still
                    // goes on a line of its own, with no empty line before it.
                    if (lineWidth > 0 && lineWidth + charWidth > width) {
                        result.append("\n");
                        lineWidth = 0;
                    }
                    result.append(ch);
                    lineWidth += charWidth;
                }
            }
            result.append("\n");
        }
        // Every line got a trailing newline; the last one is removed again unless the input itself
        // ended with one.
        if (!rawText.endsWith("\n")) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }
}
