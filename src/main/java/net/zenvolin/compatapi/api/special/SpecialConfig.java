package net.zenvolin.compatapi.api.special;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.zenvolin.compatapi.api.CompatLog;
import net.zenvolin.compatapi.api.Discovery;

/** Per-owner special config, stored as JSON in the config directory. */
public final class SpecialConfig {
  /**
   * Field names are the JSON keys Gson reads and writes, so renaming one drops that setting from
   * existing files.
   */
  public static final class Holder {
    /** Global disable for all specials of this owner. */
    public boolean disableSpecials = false;
    /** Specials known for this owner. */
    public List<String> availableSpecials = List.of();
    /** Specials to force-on regardless of schedule. */
    public List<String> forceSpecials = List.of();
    /** Specials to disable (even if scheduled). */
    public List<String> disabledSpecials = List.of();
  }

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private static final Map<String, Holder> BY_OWNER = new ConcurrentHashMap<>();

  /** Loads the owner's config, merges in the discovered special ids and saves it. */
  public static void registerAndLoad(String owner) {
    Set<String> ids = Discovery.getAllSpecialIdsForOwner(owner);
    List<String> sorted = new ArrayList<>(ids);
    // The case-insensitive sort gives a stable order for ids newly written to the file.
    sorted.sort(String::compareToIgnoreCase);

    Holder loaded = load(owner);
    Holder h = loaded == null ? new Holder() : loaded;
    // A missing or empty list takes the discovered ids. Otherwise existing entries keep their
    // order and new ids are appended. Duplicates drop out, and ids no longer discovered stay
    // listed.
    if (h.availableSpecials == null || h.availableSpecials.isEmpty()) h.availableSpecials = sorted;
    else {
      LinkedHashSet<String> merged = new LinkedHashSet<>(h.availableSpecials);
      merged.addAll(sorted);
      h.availableSpecials = new ArrayList<>(merged);
    }
    // A JSON null overrides the field defaults, so these are reset to empty lists.
    if (h.forceSpecials == null) h.forceSpecials = List.of();
    if (h.disabledSpecials == null) h.disabledSpecials = List.of();

    BY_OWNER.put(owner, h);
    // Saving right away writes the merged list back, so the file shows every discovered id. A
    // file that does not parse is left for the user to mend.
    if (loaded != null) save(owner);
  }

  public static Holder get(String owner) { return BY_OWNER.get(owner); }

  private static Path file(String owner) {
    // Owner "abc" maps to "compatapi-abc-specials.json" in the config directory.
    return FabricLoader.getInstance().getConfigDir().resolve("compatapi-" + owner + "-specials.json");
  }

  private static Holder load(String owner) {
    Path f = file(owner);
    // A missing or unreadable file, or one that parses to null, yields defaults rather than an
    // exception; a malformed one yields null.
    if (!Files.exists(f)) return new Holder();
    try {
      String json = Files.readString(f, StandardCharsets.UTF_8);
      Holder h = GSON.fromJson(json, Holder.class);
      return h == null ? new Holder() : h;
    } catch (JsonParseException e) {
      CompatLog.error("[compatapi] " + f + " does not parse; defaults are used and the file is left as it is", e);
      return null;
    } catch (Exception ignored) { return new Holder(); }
  }


    /**
     * Does nothing for an owner never registered. Write errors are ignored, so the file may stay
     * stale.
     */
    public static void save(String owner) {
        Holder h = BY_OWNER.get(owner);
        if (h == null) return;
        try {
            Path f = file(owner);
            Files.createDirectories(f.getParent());
            Files.writeString(f, GSON.toJson(h), StandardCharsets.UTF_8);
        } catch (Exception ignored) {}
    }

  private SpecialConfig() {}
}
