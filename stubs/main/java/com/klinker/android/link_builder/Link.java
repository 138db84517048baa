// Stand-in for the link_builder library's Link (not served by any registry): a piece of text to make
// clickable, with its colour, press highlight, underline, weight and click listener.
package com.klinker.android.link_builder;

public class Link {
    final String text;
    int textColor;
    float highlightAlpha;
    boolean underlined = true;
    boolean bold;
    OnClickListener clickListener;

    public Link(String text) {
        this.text = text;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Link setHighlightAlpha(float highlightAlpha) {
        this.highlightAlpha = highlightAlpha;
        return this;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public Link setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface OnClickListener {
        void onClick(String clickedText);
    }
}
