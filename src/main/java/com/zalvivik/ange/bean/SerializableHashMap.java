package com.zalvivik.ange.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries the verification form's values from screen to screen inside a Bundle.
 */
public class SerializableHashMap implements Serializable {

    private HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
