/*
 * Splits comma-separated id strings into lists, either parsed as Integer or kept as strings.
 */
package com.zk.acc.util.api;

import java.util.ArrayList;
import java.util.List;

public class AccCommonApiUtil {
	/**
	 * Each part must parse as an int, so "1, 2" or an empty string throws NumberFormatException;
	 * "3,4" gives [3, 4].
	 */
	public static List<Integer> stringToList(String idString) {
		String[] idArray = idString.split(",");
		return toList(idArray);
	}
    public static List<Integer> toList(String[] idArray) {
        List<Integer> idList = new ArrayList<Integer>();
        for (String id : idArray) {
            idList.add(Integer.parseInt(id));
        }
        
        return idList;
    }
    
    /**
     * Parts are kept untrimmed, and split drops trailing empty parts, so "a,b," gives [a, b].
     */
    public static List<String> strToList(String idString) {
		String[] idArray = idString.split(",");
		return list(idArray);
	}
    public static List<String> list(String[] idArray) {
        List<String> idList = new ArrayList<String>();
        for (String id : idArray) {
            idList.add(id);
        }
        
        return idList;
    }
}
