package com.ralvelor.s32ds.ext.orbit.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class OrbitCollections {

    /**
     * Groups the elements of the list by the key the producer returns for each,
     * keeping the list's order within each group.
     */
    public static <K, O> Map<K, List<O>> map(List<O> list, Function<O, K> keyProducer) {
        // HashMap keeps no order among groups, and a null key from the producer forms its own
        // group.
        Map<K, List<O>> map = new HashMap<>();

        // An empty list yields an empty map.
        list.stream().forEach(object -> {
            K k = keyProducer.apply(object);

            List<O> objects = map.get(k);
            if (objects == null) {
                objects = new ArrayList<>();
                map.put(k, objects);
            }

            objects.add(object);
        });

        return map;
    }

}
