/*
 * Builds a key string from text. Characters in U+4E00–U+9FA5 become their uppercase, toneless
 * pinyin, using the converter's first reading. Whitespace is dropped, and every other character is
 * copied as is, with no case change. When the first character is whitespace or falls outside
 * 'A'..'z', the result starts with '{', which comes right after 'z' in character order.
 */
package com.sytenix.timclientlib.utils;

import android.util.Log;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import pinyinconvert.PinyinConverter;
import app.pinyin.PinyinCase;
import app.pinyin.PinyinFormat;
import app.pinyin.ToneStyle;

public class PinyinUtils {
    public final static char UN_NORMAL = '{';

    public static String getPinyin(String input) {
        PinyinFormat format = new PinyinFormat();
        format.setCaseStyle(PinyinCase.UPPERCASE);
        format.setToneStyle(ToneStyle.withoutTone);
        StringBuilder sBuilder = new StringBuilder();
        char[] srcChartArray = input.toCharArray();
        for (int i = 0; i < srcChartArray.length; i++) {
            char src = srcChartArray[i];
            // Only whitespace at index 0 adds the marker. For example, " x" gives "{x".
            if (Character.isWhitespace(src)) {
                //不处理空格
                if (i == 0) {
                    sBuilder.append(UN_NORMAL);
                }
                continue;
            }
            if (src >= 0x4E00 && src <= 0x9FA5) {//是汉字
                String dest = "";
                try {
                    // Index 0 takes only the first reading when the library returns several.
                    dest = PinyinConverter.toPinyinStringArray(src, format)[0];
                    sBuilder.append(dest);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    //转拼音失败
                    Log.e("TAG", e.toString());
                    // On failure dest is still "", so the character adds nothing beyond the
                    // possible marker.
                    if (i == 0) {
                        sBuilder.append(UN_NORMAL);
                    }
                    sBuilder.append(dest);
                }

            } else {//不是汉字，直接追加
                // The range 'A'..'z' also takes in the six characters between 'Z' and 'a', such as
                // '_', so those get no marker. For example, "1a" gives "{1a", but "_a" stays "_a".
                if (i == 0 && (src < 'A' || src > 'z')) {
                    sBuilder.append(UN_NORMAL);
                }
                sBuilder.append(src);
            }
        }
        return sBuilder.toString();
    }
}
