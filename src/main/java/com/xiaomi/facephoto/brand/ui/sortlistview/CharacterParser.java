package com.xiaomi.facephoto.brand.ui.sortlistview;

import java.nio.charset.Charset;

/**
 * Turns a name into a sortable spelling: each common Chinese character (GB2312 level 1) becomes
 * the lower-case initial of its pinyin, found from the GB2312 code ranges, which are ordered by
 * pinyin; every other character is kept as it is. "张三" gives "zs", "Tom" stays "Tom".
 */
public class CharacterParser {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final int[] INITIAL_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC,
            0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    private static final CharacterParser sInstance = new CharacterParser();

    public static CharacterParser getInstance() {
        return sInstance;
    }

    public String getSelling(String chinese) {
        StringBuilder sb = new StringBuilder(chinese.length());
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            sb.append(c < 0x80 ? c : initialOf(c));
        }
        return sb.toString();
    }

    private char initialOf(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= INITIAL_STARTS[i] && code < INITIAL_STARTS[i + 1]) {
                    return INITIALS.charAt(i);
                }
            }
        }
        return c;
    }
}
