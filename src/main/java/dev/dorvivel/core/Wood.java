/*
 * Reduces a log block id to a wood family. fromBlockId removes a leading "stripped_" and then the
 * first matching suffix among _log, _wood, _stem and _hyphae; for example, "minecraft" with
 * "stripped_oak_wood" gives minecraft:oak. Construction rejects a null or blank id.
 */
package dev.dorvivel.core;

import java.util.List;

/** Wood family identifier derived from a log block id. */
public record Wood(String id) {
    public static final Wood OAK = new Wood("minecraft:oak");
    public static final Wood SPRUCE = new Wood("minecraft:spruce");
    public static final Wood BIRCH = new Wood("minecraft:birch");

    public Wood {
        if (id == null || id.isBlank()) throw new IllegalArgumentException("Wood family identifier is required");
    }

    public static Wood fromBlockId(String namespace, String path) {
        String name = path.startsWith("stripped_") ? path.substring("stripped_".length()) : path;
        return new Wood(namespace + ':' + withoutSuffix(name));
    }

    private static String withoutSuffix(String name) {
        // Checked in order, and at most one suffix is removed.
        for (String suffix : List.of("_log", "_wood", "_stem", "_hyphae")) {
            if (name.endsWith(suffix)) return name.substring(0, name.length() - suffix.length());
        }
        return name;
    }
}
