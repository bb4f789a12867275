// Stand-in for the desktop host: a named content holder that carries rules by event id.
package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {
  protected String name;
  protected Object content;
  protected DataSet parent;
  private final Map<Integer, List<Rule>> rules = new LinkedHashMap<>();

  public Data() {
    this(null);
  }

  public Data(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public DataSet getParentSet() {
    return parent;
  }

  public Object getContent() {
    return content;
  }

  public boolean tryToSetContent(Object o) {
    content = o;
    return true;
  }

  public void addRule(Rule rule, int id) {
    rules.computeIfAbsent(id, k -> new ArrayList<>()).add(rule);
  }

  public void addRule(Rule rule, KernelEvent event) {
    addRule(rule, event.getID());
  }

  public void addRules(Rule rule, int[] ids) {
    for (int id : ids) {
      addRule(rule, id);
    }
  }

  public boolean hasRules(int id) {
    return rules.containsKey(id);
  }

  public Map<Integer, List<Rule>> getRules() {
    return rules;
  }

  /** Runs the rules of the event's id in the order they were added, up to the first that consumes. */
  public void fire(KernelEvent e) {
    for (Rule r : new ArrayList<>(rules.getOrDefault(e.getID(), List.of()))) {
      r.run(e);
      if (e.isConsumed()) {
        return;
      }
    }
  }

  /** The document this belongs to, found through the parents. */
  public Document getDocument() {
    Data d = this;
    while (d != null && !(d instanceof Document)) {
      d = d.parent;
    }
    return (Document) d;
  }
}
