/*
 * Names how tones appear in pinyin output through three shared instances; PinyinFormat defaults to
 * withToneNumber. setName is public, so even a shared instance's label can change.
 */
package app.pinyin;

/**
 * 音标风格
 */
public class ToneStyle {

    public static final ToneStyle withToneNumber = new ToneStyle("WITH_TONE_NUMBER");

    public static final ToneStyle withoutTone = new ToneStyle("WITHOUT_TONE");

    public static final ToneStyle withToneMark = new ToneStyle("WITH_TONE_MARK");

    public ToneStyle(String name) {
        setName(name);
    }

    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
