// Stand-in for Minecraft 1.21.1 ResourcePackInfo (class_9224): a pack's id, title, source and known-pack info.
package net.minecraft;

import java.util.Optional;

public record class_9224(String comp_2329, class_2561 comp_2330, class_5352 comp_2331, Optional<class_9226> comp_2332) {
}
