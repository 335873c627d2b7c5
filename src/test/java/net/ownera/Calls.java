package net.ownera;

import java.util.ArrayList;
import java.util.List;

/** What the test owner classes did, in order. */
public final class Calls {
    public static final List<String> LOG = new ArrayList<>();
}
