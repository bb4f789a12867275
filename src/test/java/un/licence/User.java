package un.licence;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the dialogs of the desktop as a user does, in the order they show. An answer is the text
 * of the button to press, "tick:TEXT" to tick a box first, or "file:PATH" to choose a file.
 */
public final class User {
  private static final Deque<String> ANSWERS = new ConcurrentLinkedDeque<>();
  private static final List<String> SEEN = Collections.synchronizedList(new ArrayList<>());
  private static final Set<Window> SHOWN = Collections.newSetFromMap(new WeakHashMap<>());
  private static final Set<Window> DONE = Collections.newSetFromMap(new WeakHashMap<>());

  static {
    Thread t = new Thread(User::watch, "user");
    t.setDaemon(true);
    t.start();
  }

  private User() {
  }

  /** The answers to give to the next dialogs; forgets what was seen before. */
  public static void will(String... answers) {
    ANSWERS.clear();
    SEEN.clear();
    Collections.addAll(ANSWERS, answers);
  }

  /** The texts of the dialogs answered since the last will. */
  public static List<String> seen() {
    return new ArrayList<>(SEEN);
  }

  /** Whether every answer was given. */
  public static boolean answeredAll() {
    return ANSWERS.isEmpty();
  }

  private static void watch() {
    while (true) {
      try {
        Thread.sleep(150);
        for (Window w : Window.getWindows()) {
          // A dialog is answered once it has shown for a while, as a user would: an option pane
          // resets its value when its shown event comes.
          if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal() && !SHOWN.add(w)
              && DONE.add(w)) {
            SwingUtilities.invokeAndWait(() -> answer(w));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private static void answer(Window w) {
    SEEN.add(text(w));
    String a;
    while ((a = ANSWERS.poll()) != null) {
      if (a.startsWith("tick:")) {
        AbstractButton b = find(w, a.substring(5));
        b.setSelected(true);
      } else if (a.startsWith("file:")) {
        JFileChooser c = all(w, JFileChooser.class).get(0);
        c.setSelectedFile(new File(a.substring(5)));
        c.approveSelection();
        return;
      } else {
        find(w, a).doClick();
        return;
      }
    }
    w.dispose();
  }

  private static String text(Window w) {
    StringBuilder b = new StringBuilder();
    for (JOptionPane p : all(w, JOptionPane.class)) {
      b.append(p.getMessage()).append(' ');
    }
    for (JLabel l : all(w, JLabel.class)) {
      b.append(l.getText()).append(' ');
    }
    return b.toString().trim();
  }

  private static AbstractButton find(Container c, String text) {
    for (AbstractButton b : all(c, AbstractButton.class)) {
      if (text.equals(b.getText())) {
        return b;
      }
    }
    throw new IllegalStateException("No button " + text);
  }

  private static <T> List<T> all(Container c, Class<T> type) {
    List<T> out = new ArrayList<>();
    for (Component x : c.getComponents()) {
      if (type.isInstance(x)) {
        out.add(type.cast(x));
      }
      if (x instanceof Container) {
        out.addAll(all((Container) x, type));
      }
    }
    return out;
  }
}
