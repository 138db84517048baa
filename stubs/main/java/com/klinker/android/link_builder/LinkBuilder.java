// Stand-in for the link_builder library's LinkBuilder (not served by any registry): puts a clickable
// span on every place a Link's text occurs in a TextView's text.
package com.klinker.android.link_builder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * build copies the view's text and spans each non-overlapping match of every non-empty Link text.
 * The last Link with a positive alpha sets the highlight colour, and LinkMovementMethod is
 * installed so the spans get taps.
 */
public class LinkBuilder {
    private final TextView mTextView;
    private final List<Link> mLinks = new ArrayList<>();

    private LinkBuilder(TextView textView) {
        mTextView = textView;
    }

    public static LinkBuilder on(TextView textView) {
        return new LinkBuilder(textView);
    }

    public LinkBuilder addLink(Link link) {
        mLinks.add(link);
        return this;
    }

    public void build() {
        SpannableString text = new SpannableString(mTextView.getText());
        String plain = text.toString();
        for (final Link link : mLinks) {
            if (link.text.isEmpty()) {
                continue;
            }
            for (int start = plain.indexOf(link.text); start >= 0; start = plain.indexOf(link.text, start + link.text.length())) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (link.clickListener != null) {
                            link.clickListener.onClick(link.text);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(link.textColor);
                        ds.setUnderlineText(link.underlined);
                        ds.setFakeBoldText(link.bold);
                    }
                }, start, start + link.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (link.highlightAlpha > 0) {
                int color = link.textColor;
                mTextView.setHighlightColor(Color.argb(Math.round(link.highlightAlpha * Color.alpha(color)),
                        Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
        mTextView.setText(text);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
