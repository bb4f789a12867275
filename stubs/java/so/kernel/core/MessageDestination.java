// Stand-in for the desktop host: what an error message can be attached to.
package so.kernel.core;

public interface MessageDestination {
  void setMessage(String message);
}
