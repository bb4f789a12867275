// Stand-in for the desktop host: the documents of the modules.
package so.kernel.core;

public abstract class KDocument extends Document {
}
