/*
 * Names a letter case for pinyin output, with UPPERCASE and LOWERCASE as shared instances;
 * PinyinFormat defaults to LOWERCASE.
 */
package app.pinyin;

public class PinyinCase {

    public static final PinyinCase UPPERCASE = new PinyinCase("UPPERCASE");

    public static final PinyinCase LOWERCASE = new PinyinCase("LOWERCASE");

    public PinyinCase(String name) {
        setName(name);
    }

    public String name;

    public void setName(String name) {
        this.name = name;
    }
}
