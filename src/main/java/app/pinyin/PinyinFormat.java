/*
 * Groups the pinyin output options: letter case, tone style and how ü is written, each chosen from
 * shared constant instances. The constructor calls resetDefaults, so a new format starts with
 * LOWERCASE, withToneNumber and withUAndColon.
 */
package app.pinyin;

/**
 * 生成汉语拼音时的一些选项
 */
public final class PinyinFormat {

    public PinyinFormat() {
        resetDefaults();
    }

    /**
     * 大小写风格
     */
    public PinyinCase caseStyle;

    /**
     * 音标风格
     */
    public ToneStyle toneStyle;

    /**
     * ü 的表示方法
     */
    public VCharStyle vCharStyle;

    public PinyinCase getCaseStyle() {
        return caseStyle;
    }

    public ToneStyle getToneStyle() {
        return toneStyle;
    }

    /**
     * No setter exists for vCharStyle, so only resetDefaults or a direct write to the public field
     * changes it.
     */
    public VCharStyle getVCharStyle() {
        return vCharStyle;
    }

    /**
     * Reset to default pinyin format
     */
    public void resetDefaults() {
        // resetDefaults also restores any styles changed through the setters.
        vCharStyle = VCharStyle.withUAndColon;
        caseStyle = PinyinCase.LOWERCASE;
        toneStyle = ToneStyle.withToneNumber;
    }

    public void setCaseStyle(PinyinCase caseStyle) {
        this.caseStyle = caseStyle;
    }

    public void setToneStyle(ToneStyle toneStyle) {
        this.toneStyle = toneStyle;
    }
}
