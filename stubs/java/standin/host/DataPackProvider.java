// Stand-in for the game's vanilla data pack provider and Fabric API's mod data packs: the vanilla pack from the classpath folder standin/vanilla/, one pack per mod's own data/.
package standin.host;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2561;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_7367;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

public final class DataPackProvider implements class_3285 {
    @Override
    public void method_14453(Consumer<class_3288> profileAdder) {
        try {
            Path vanilla = Path.of(DataPackProvider.class.getResource("/standin/vanilla/pack.mcmeta").toURI()).getParent();
            add(profileAdder, "vanilla", vanilla, new class_9225(true, class_3288.class_3289.field_14281, true));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in vanilla data missing", e);
        }
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String id = mod.getMetadata().getId();
            mod.findPath("data").ifPresent(data ->
                    add(profileAdder, id, data.getParent(), new class_9225(false, class_3288.class_3289.field_14280, false)));
        }
    }

    private static void add(Consumer<class_3288> profileAdder, String id, Path root, class_9225 position) {
        class_9224 info = new class_9224(id, class_2561.method_43470(id), class_5352.field_25348, Optional.empty());
        class_3288.class_7680 factory = new class_3288.class_7680() {
            @Override public class_3262 method_52424(class_9224 i) { return new Pack(i, root); }
            @Override public class_3262 method_52425(class_9224 i, class_3288.class_7679 metadata) { return new Pack(i, root); }
        };
        class_3288 profile = class_3288.method_45275(info, factory, class_3264.field_14190, position);
        if (profile != null) profileAdder.accept(profile);
    }

    /** A folder pack; a mod root without pack.mcmeta gets one made up, as Fabric API does. */
    private static final class Pack extends class_3259 {
        Pack(class_9224 info, Path root) { super(info, root); }

        @Override
        public class_7367<InputStream> method_14410(String... segments) {
            class_7367<InputStream> in = super.method_14410(segments);
            if (in != null || !String.join("/", segments).equals("pack.mcmeta")) return in;
            String meta = "{\"pack\":{\"pack_format\":48,\"description\":\"" + method_14409() + " data\"}}";
            return () -> new ByteArrayInputStream(meta.getBytes(StandardCharsets.UTF_8));
        }
    }
}
