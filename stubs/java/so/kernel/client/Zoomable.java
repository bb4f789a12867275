// Stand-in for the desktop host: marks a visual document that may be zoomed.
package so.kernel.client;

public interface Zoomable {
}
