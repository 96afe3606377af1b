/*
 * Converts one character to its Hanyu pinyin readings. It translates the app's case, tone and
 * v-character styles into a pinyin4j output format, then asks PinyinHelper for the readings.
 */
package pinyinconvert;

import app.pinyin.PinyinCase;
import app.pinyin.PinyinFormat;
import app.pinyin.ToneStyle;
import app.pinyin.VCharStyle;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Hanyu pinyin of a Chinese character in the app's PinyinFormat, read through pinyin4j.
 */
public class PinyinConverter {

    /**
     * All readings of the character; null when it has none.
     */
    public static String[] toPinyinStringArray(char ch, PinyinFormat format) throws BadHanyuPinyinOutputFormatCombination {
        // A new format is built on every call, so concurrent calls share no mutable state.
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        // Styles are matched by their name strings, and any case name other than uppercase gives
        // lowercase.
        outputFormat.setCaseType(PinyinCase.UPPERCASE.name.equals(format.getCaseStyle().name)
                ? HanyuPinyinCaseType.UPPERCASE : HanyuPinyinCaseType.LOWERCASE);
        String tone = format.getToneStyle().name;
        // withoutTone and withToneMark are checked in turn, and every other tone name falls back
        // to tone numbers.
        outputFormat.setToneType(ToneStyle.withoutTone.name.equals(tone) ? HanyuPinyinToneType.WITHOUT_TONE
                : ToneStyle.withToneMark.name.equals(tone) ? HanyuPinyinToneType.WITH_TONE_MARK : HanyuPinyinToneType.WITH_TONE_NUMBER);
        String vChar = format.getVCharStyle().name;
        // Any v-style other than withV or withUUnicode gives u with a colon. pinyin4j throws
        // BadHanyuPinyinOutputFormatCombination when tone marks are combined with a non-Unicode ü.
        outputFormat.setVCharType(VCharStyle.withV.name.equals(vChar) ? HanyuPinyinVCharType.WITH_V
                : VCharStyle.withUUnicode.name.equals(vChar) ? HanyuPinyinVCharType.WITH_U_UNICODE : HanyuPinyinVCharType.WITH_U_AND_COLON);
        return PinyinHelper.toHanyuPinyinStringArray(ch, outputFormat);
    }
}
