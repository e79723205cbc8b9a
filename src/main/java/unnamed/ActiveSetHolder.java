package unnamed;

import java.util.LinkedHashSet;

public abstract class ActiveSetHolder {
    public static final LinkedHashSet pool = new LinkedHashSet();
}
