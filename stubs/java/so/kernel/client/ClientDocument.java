// Stand-in for the desktop host: the base of a document's client; the host calls its package
// private initRules(doc) and initRules(doc, vd).
package so.kernel.client;

public abstract class ClientDocument {
}
