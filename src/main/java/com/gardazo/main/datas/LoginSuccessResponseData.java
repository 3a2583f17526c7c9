/*
 * Login result for Unity, in which extras serializes as a JSON object and putExtra on a repeated
 * key replaces its value.
 */
package com.gardazo.main.datas;

import java.util.HashMap;
import java.util.Map;

public class LoginSuccessResponseData {
    public Map<String, String> extras = new HashMap<>();

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }
}
