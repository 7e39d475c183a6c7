/*
 * Immutable word record. It is Serializable so that WordFragment can keep it in its argument
 * Bundle, which survives the fragment being recreated.
 */
package com.ralraro.pojo;

import java.io.Serializable;

/**
 * One word of a unit. The key is the spelling itself: it is what gets spoken and it names the
 * word's audio cache file.
 */
public class Word implements Serializable {
    private final String key;
    private final String phonetic;
    private final String meaning;

    public Word(String key, String phonetic, String meaning) {
        this.key = key;
        this.phonetic = phonetic;
        this.meaning = meaning;
    }

    public String getKey() {
        return key;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getMeaning() {
        return meaning;
    }
}
