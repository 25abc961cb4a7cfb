package console;

import melvara.Melvara;

/**
 * The console window under the name the top level uses for it.
 */
public interface Console extends Melvara {
}
