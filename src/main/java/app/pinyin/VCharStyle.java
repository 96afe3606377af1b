/*
 * Names how ü is written in pinyin output through three shared instances; PinyinFormat defaults to
 * withUAndColon. setName is public, so even a shared instance's label can change.
 */
package app.pinyin;

/**
 * 生成拼音时 ü 的显示风格
 */
public class VCharStyle {
    public static final VCharStyle withUAndColon = new VCharStyle("WITH_U_AND_COLON");

    public static final VCharStyle withV = new VCharStyle("WITH_V");

    public static final VCharStyle withUUnicode = new VCharStyle("WITH_U_UNICODE");

    public VCharStyle(String name) {
        setName(name);
    }

    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
