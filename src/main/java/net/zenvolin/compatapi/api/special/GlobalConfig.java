package net.zenvolin.compatapi.api.special;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Global settings shared by all owners. An empty string means unset.
 */
public final class GlobalConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<String> TIMEZONE;
    public static final ForgeConfigSpec.ConfigValue<String> BIRTHDAY;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
         // A blank value makes `SpecialGate` fall back to the system default zone.
         TIMEZONE = b.define("timezone", "");
         BIRTHDAY = b.define("birthday", "");
        // Every define must come before `build()`, which fixes the spec.
        SPEC = b.build();
    }

    /// Registers the common config `compatapi.toml`.
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC, "compatapi.toml");
    }

    private GlobalConfig(){}
}
