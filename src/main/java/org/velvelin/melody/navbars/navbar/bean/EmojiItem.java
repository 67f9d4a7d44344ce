/*
 * Simple holder pairing one emoji key with four string values, read and written through plain
 * getters and setters.
 */
package org.velvelin.melody.navbars.navbar.bean;

/**
 * Every field starts as null and the setters accept any value, null included, without checks.
 */
public class EmojiItem {
    private String emojiKey;
    private String emojiValue1;
    private String emojiValue2;
    private String emojiValue3;
    private String emojiValue4;

    public String getEmojiValue1() {
        return emojiValue1;
    }

    public void setEmojiValue1(String emojiValue1) {
        this.emojiValue1 = emojiValue1;
    }

    public String getEmojiValue2() {
        return emojiValue2;
    }

    public void setEmojiValue2(String emojiValue2) {
        this.emojiValue2 = emojiValue2;
    }

    public String getEmojiValue3() {
        return emojiValue3;
    }

    public void setEmojiValue3(String emojiValue3) {
        this.emojiValue3 = emojiValue3;
    }

    public String getEmojiValue4() {
        return emojiValue4;
    }

    public void setEmojiValue4(String emojiValue4) {
        this.emojiValue4 = emojiValue4;
    }

    public String getEmojiKey() {
        return emojiKey;
    }

    public void setEmojiKey(String emojiKey) {
        this.emojiKey = emojiKey;
    }

    @Override
    public String toString() {
        // Null fields print inside quotes as 'null', for example emojiValue1='null'.
        return "EmojiItem{" +
                "emojiKey='" + emojiKey + '\'' +
                ", emojiValue1='" + emojiValue1 + '\'' +
                ", emojiValue2='" + emojiValue2 + '\'' +
                ", emojiValue3='" + emojiValue3 + '\'' +
                ", emojiValue4='" + emojiValue4 + '\'' +
                '}';
    }
}
