// Stand-in for the desktop host: a rule whose perform runs in a background thread. A wait event on
// a data (such as DO_CLOSE_DOCUMENT on the document) holds that event until the running performs end.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public abstract class AsynchronousRule extends Rule {
  private final List<Thread> running = new ArrayList<>();
  private boolean multiThread;

  public abstract void perform(KernelEvent e);

  @Override
  public void apply(KernelEvent e) {
    perform(e);
  }

  /** True lets a new perform start while another runs; false makes it wait for the one before. */
  public void supportMultiThread(boolean multiThread) {
    this.multiThread = multiThread;
  }

  public void addWaitEvent(Data data, int id) {
    data.addRule(new Rule() {
      @Override
      public void apply(KernelEvent e) {
        waitForPerforms();
      }
    }, id);
  }

  @Override
  public void run(KernelEvent e) {
    if (!multiThread) {
      waitForPerforms();
    }
    Thread t = new Thread(() -> {
      try {
        perform(e);
      } finally {
        synchronized (running) {
          running.remove(Thread.currentThread());
        }
      }
    }, getClass().getSimpleName());
    synchronized (running) {
      running.add(t);
    }
    t.start();
  }

  /** Waits until no perform runs. */
  public void waitForPerforms() {
    List<Thread> now;
    synchronized (running) {
      now = new ArrayList<>(running);
    }
    for (Thread t : now) {
      try {
        t.join();
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
