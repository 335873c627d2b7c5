/*
 * Keeps a per-level saved set of block positions that have been marked as manually placed, stored
 * as packed longs. get loads or creates it from the level's data storage under a fixed name. load
 * and method_75 convert it to and from a ManualPlaced list of longs. mark and unmark flag the data
 * for saving only when the set actually changes.
 */
package net.zenvolin.compatapi.block.worldgen;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2503;
import net.minecraft.class_2520;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

public class SpawnStructurePlacedData extends class_18 {
    private static final class_18.class_8645<SpawnStructurePlacedData> FACTORY = new class_18.class_8645<>(SpawnStructurePlacedData::new, SpawnStructurePlacedData::load, class_4284.field_19212);

    /**
     * Positions are keyed by their packed long form, so equal coordinates collapse into one entry.
     */
    private final Set<Long> manualPlaced = new HashSet<>();

    public static SpawnStructurePlacedData get(class_3218 level) {
        return level.method_17983().method_17924(FACTORY, "compatapi_spawn_structure_placed");
    }

    public static SpawnStructurePlacedData load(class_2487 tag, class_7225.class_7874 registries) {
        SpawnStructurePlacedData data = new SpawnStructurePlacedData();
        // The list is read as long tags; a tag without ManualPlaced gives an empty list, so a
        // fresh tag loads an empty set.
        class_2499 list = tag.method_10554("ManualPlaced", class_2520.field_33254);
        for (int i = 0; i < list.size(); i++) {
            data.manualPlaced.add(((class_2503) list.method_10534(i)).method_10699());
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (long pos : manualPlaced) {
            list.add(class_2503.method_23251(pos));
        }
        tag.method_10566("ManualPlaced", list);
        return tag;
    }

    public void mark(class_2338 pos) {
        // Set.add returns false for a duplicate, so marking an already marked position does not
        // dirty the data; unmark behaves the same way for absent positions.
        if (manualPlaced.add(pos.method_10063())) {
            method_80();
        }
    }

    public void unmark(class_2338 pos) {
        if (manualPlaced.remove(pos.method_10063())) {
            method_80();
        }
    }

    public boolean isMarked(class_2338 pos) {
        return manualPlaced.contains(pos.method_10063());
    }
}
