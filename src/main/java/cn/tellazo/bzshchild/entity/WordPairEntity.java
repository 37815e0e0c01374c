package cn.tellazo.bzshchild.entity;

import java.io.Serializable;

/**
 * One card of the pairing game: the Chinese or the English side of a word, with the word uuid.
 */
public class WordPairEntity implements Serializable {

    private String word;
    /**
     * Both cards of one word carry the same uuid; that shared uuid is what pairs them.
     */
    private String uuid;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
