/*
 * JSON shape of a DLC query, in which absent keys stay null after Gson parsing.
 */
package com.gardazo.main.datas;

import java.util.List;

public class DLCRequestData {
    public List<String> productIds;
    public String extension;
}
