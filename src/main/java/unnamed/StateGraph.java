/*
 * Keeps named states with key-triggered transitions, and any state may own a nested StateGraph.
 * onInput queues up to three keys (further keys are dropped) and passes each key down to the
 * active child. update fires the first matching transition of the current state for the earliest
 * queued key, then updates the active child and empties the queue. Entering a state hides the
 * previous state's screen and shows the new one on GameApp's stage, found by label or, when that
 * is null, by name.
 */
package unnamed;

import java.util.Vector;

/**
 * State machine for State-Based Events.
 * Supports hierarchical states and input-based transitions.
 */
public final class StateGraph extends ErrorHandler {
    public Vector states;      // List of StateNodes
    public StateNode current;  // Current active state
    public StateGraph parent;  // Parent graph for returns
    public String exitName; // Name of the state that ends the program, set through addAndName
    
    // Input Queue (Capacity 3)
    public int[] inputs;
    public int inputCount;

    public StateGraph() {
        reset();
    }

    /**
     * getSubState uses this constructor, and linking the node means later calls return the same
     * child graph.
     */
    private StateGraph(StateNode host, StateGraph owner) {
        host.subGraph = this;
        parent = owner;
        reset();
    }

    private void reset() {
        states = new Vector();
        inputs = new int[3];
        inputCount = 0;
    }

    public final boolean addState(String name) {
        if (indexOf(name) < 0) {
            StateNode state = new StateNode();
            states.addElement(state);
            state.name = name;
            return true;
        }
        return false;
    }

    /**
     * The state is entered whether it was newly added or already present.
     */
    public final boolean addAndEnter(String name) {
        boolean added = addState(name);
        enterState(stateAt(indexOf(name)));
        return added;
    }
    
    /**
     * Only records the name; isCurrentNamed later compares against it ignoring case.
     */
    public final boolean addAndName(String name) {
        boolean added = addState(name);
        exitName = name;
        return added;
    }
    
    public final boolean isCurrentNamed() {
        if (null != current)
            return current.name.equalsIgnoreCase(exitName);
        return false;
    }

    /**
     * Returns false when the target is found in neither graph. If the start state has a sub-graph,
     * only that sub-graph is searched and the parent is not.
     */
    public final boolean addTransition(String startName, int input, String condition, String endName) {
        int startIndex = indexOf(startName);
        int endIndex = indexOf(endName);

        // Target not in this graph: look in the start state's sub-graph, then in the parent graph
        if (endIndex < 0) {
            StateNode start = stateAt(startIndex);
            if (null != start.subGraph) {
                int subIndex = start.subGraph.indexOf(endName);
                if (subIndex >= 0) {
                    // Transitions that cross graphs are flagged isReturn, so update enters the
                    // target in the graph that owns it.
                    start.addTransition(start.subGraph.stateAt(subIndex), input, condition).isReturn = true;
                    return true;
                }
                return false;
            }
            if (null != parent) {
                int parentIndex = parent.indexOf(endName);
                if (parentIndex >= 0) {
                    start.addTransition(parent.stateAt(parentIndex), input, condition).isReturn = true;
                    return true;
                }
                return false;
            }
            return false;
        }
        
        stateAt(startIndex).addTransition(stateAt(endIndex), input, condition);
        return true;
    }

    /**
     * Creates the child graph on first request. The name should belong to a state in this graph.
     */
    public final StateGraph getSubState(String name) {
        int index = indexOf(name);
        StateNode node = stateAt(index);
        if (null == node.subGraph)
            return new StateGraph(node, this);
        return node.subGraph;
    }

    public final boolean update(float dt) {
        boolean eventHandled = false;

        // Process Inputs
        for (int i = 0; i < inputCount && !eventHandled; i++) {
            for (int j = 0; j < current.transitions.size(); j++) {
                Transition t = (Transition) current.transitions.elementAt(j);
                
                // A null condition always passes; otherwise progress.evaluateCondition decides.
                if (inputs[i] == t.input && (null == t.condition || GameApp.getInstance().progress.evaluateCondition(t.condition))) {
                    // A return transition enters its target in the current state's sub-graph when
                    // there is one. Otherwise the parent enters the target (unless it is already
                    // current there), and this graph is left with no current state, which hides
                    // its screen.
                    if (!t.isReturn) {
                        enterState(t.target);
                    } else {
                        // Hierarchy handling
                        if (null != current.subGraph)
                            current.subGraph.enterState(t.target);
                        else {
                            if (t.target != parent.current)
                                parent.enterState(t.target);
                            enterState(null);
                        }
                    }
                    eventHandled = true;
                    break;
                }
            }
        }

        // Propagate update to child graph if active
        if (null != current && null != current.subGraph && null != current.subGraph.current)
            eventHandled = current.subGraph.update(dt) || eventHandled;

        // The queue is cleared only after the child update; the child has its own queue, which
        // onInput fills.
        inputCount = 0;
        return eventHandled;
    }

    /**
     * Passing null only hides the current screen. The exit state is entered without showing any
     * screen.
     */
    private void enterState(StateNode newNode) {
        if (null != current)
            GameApp.getInstance().stage.hideScreen(null != current.label ? current.label : current.name);
        current = newNode;
        if (null != current && !isCurrentNamed())
            GameApp.getInstance().stage.showScreen(null != current.label ? current.label : current.name);
    }

    /**
     * The key still goes down to the child when this queue is full. Only the page manager's graph
     * returns the stage's result, and every other graph returns false.
     */
    public final boolean onInput(int key) {
        if (inputCount < 3) {
            inputs[inputCount] = key;
            inputCount++;
        }

        // Pass down to child
        if (null != current && null != current.subGraph && null != current.subGraph.current)
            current.subGraph.onInput(key);

        // Forward to the stage if this is the page manager's graph
        if (this == GameApp.getInstance().pageManager)
             return GameApp.getInstance().stage.handleKey(key);
             
        return false;
    }

    public final String getCurrentName() {
        if (null == current)
            return "";
        return current.name;   
    }

    /**
     * Matches names exactly, unlike the case-insensitive check in isCurrentNamed.
     */
    private int indexOf(String name) {
        for (int i = 0; i < states.size(); i++)
            if (stateAt(i).name.equals(name))
                return i;
        return -1;
    }
    
    /**
     * An index at or past the end gives null.
     */
    private StateNode stateAt(int i) {
        return (states.size() > i) ? (StateNode) states.elementAt(i) : null;
    }
    
    // --- Inner Classes ---

    private class StateNode {
        {
            transitions = new Vector();
        }
        public Vector transitions;
        /**
         * Returns the transition just added so the caller can set isReturn on it.
         */
        public Transition addTransition(StateNode target, int input, String condition) {
            transitions.addElement(new Transition(target, input, condition));
            return (Transition) transitions.lastElement();
        }

        public String name;
        public String label;
        public StateGraph subGraph;
    }

    private static class Transition {
        public Transition(StateNode target, int input, String condition) {
            this.target = target;
            this.input = input;
            this.condition = condition;
        }

        public boolean isReturn;
        public int input;
        public StateNode target;
        public String condition;
    }
}
