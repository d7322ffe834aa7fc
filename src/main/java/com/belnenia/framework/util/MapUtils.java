/*
 * Builds new HashMaps from existing ones: one keeps only the entries whose keys also appear in a
 * second map, the other copies every entry. In both, the new map holds the same key and value
 * references as the source.
 */
package com.belnenia.framework.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapUtils {
    public MapUtils(){}

    /**
     * 將多個欄位資料的Map根據僅有的欄位過濾，然後產生出一個新的Map。
     * @param allFieldMap 多個欄位資料的Map
     * @param fewFieldMap 僅有欄位的Map
     * @return 過濾後的新Map
     */
     public static HashMap removeUnrelatedFields(Map allFieldMap,Map fewFieldMap) {
         HashMap filtered = new HashMap();

         Set allKeys = allFieldMap.keySet();
         Iterator itr = allKeys.iterator();
         while(itr.hasNext()) {
             Object key = itr.next();

             // Only the keys of fewFieldMap matter, not its values: {a=1, b=2} filtered by
             // {a=null} gives {a=1}.
             if(fewFieldMap.containsKey(key)) {
                 filtered.put(key,allFieldMap.get(key));
             }
         }

         return filtered;
     }

     public static HashMap cloneHashMap(HashMap orginalMap) {
         HashMap clonedMap = new HashMap();

         Set allKeys = orginalMap.keySet();
         Iterator itr = allKeys.iterator();
         while(itr.hasNext()) {
             Object key = itr.next();
             clonedMap.put(key,orginalMap.get(key));
         }

         return clonedMap;
     }
}
