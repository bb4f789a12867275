// Stand-in for the desktop host: what the host runs when an event is fired.
package so.kernel.core;

import java.util.Arrays;

public abstract class Rule {
  public abstract void apply(KernelEvent e);

  /** How the host runs the rule; an asynchronous rule overrides it. */
  public void run(KernelEvent e) {
    apply(e);
  }

  public MessageDestination getList(MessageDestination[] destinations) {
    return message -> Arrays.stream(destinations).forEach(d -> d.setMessage(message));
  }

  public void setError(MessageDestination destination, String message, int eventId) {
    destination.setMessage(message);
  }
}
