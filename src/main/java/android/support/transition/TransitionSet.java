/*
 * Groups child u_2 objects into one u_2 that forwards each setup call to its children and runs
 * them either all together or one after another. a(int) picks the mode in h, and b(u_2) appends a
 * child to g and sets the child's d to this set. When e() runs, k() attaches one shared listener
 * of class a to every child and sets the counter i to the child count. That listener calls f() on
 * the set when the first child reports through d, and g() when the last child reports through its
 * a callback. In sequential mode each child's a callback calls e() on the next child, so only the
 * first child is started directly.
 */
package android.support.transition;

import android.support.annotation.RestrictTo;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TransitionSet extends u_2 {

    /**
     * Children in insertion order; this order is also the run order when h is false.
     */
    private ArrayList<u_2> g = new ArrayList<u_2>();
    /**
     * True runs the children together (ordering 0); false runs them one after another (ordering
     * 1).
     */
    private boolean h = true;

    /**
     * Number of children whose a callback has not yet reached the shared listener; k() sets it and
     * the listener counts it down to zero.
     */
    private int i;
    /**
     * Set when the first child reports through d, so f() on the set runs once per run; cleared
     * when i reaches zero.
     */
    private boolean j = false;

    /**
     * Accepts only 0 and 1; any other value throws AndroidRuntimeException and leaves h unchanged.
     */
    public TransitionSet a(int ordering) {
        switch (ordering) {
            case 1:
                h = false;
                break;
            case 0:
                h = true;
                break;
            default:
                throw new AndroidRuntimeException("Invalid parameter for TransitionSet " +
                        "ordering: " + ordering);
        }
        return this;
    }

    public TransitionSet b(u_2 transition) {
        g.add(transition);
        transition.d = this;
        // A child gets the set's a_4 only when a_4 is zero or more, which is the same test c(long)
        // uses, so a child added later matches the children added before it.
        if (a_4 >= 0) {
            transition.a(a_4);
        }
        return this;
    }

    @Override
    public u_2 a(long duration) {
        return c(duration);
    }

    /**
     * Stores the value through super.a first, then copies it to every current child, but only when
     * a_4 is non-negative afterwards.
     */
    public TransitionSet c(long duration) {
        super.a(duration);
        if (a_4 >= 0) {
            int numTransitions = g.size();
            for (int i = 0; i < numTransitions; ++i) {
                g.get(i).a(duration);
            }
        }
        return this;

    }

    @Override
    public u_2 b(long startDelay) {
        return d(startDelay);
    }

    public TransitionSet d(long startDelay) {
        // Unlike c(long), this does not push the value to the children; a(ViewGroup, ...) adds the
        // set's c() to them when it runs.
        return (TransitionSet) super.b(startDelay);
    }

    @Override
    public u_2 a(u_2.b epicenterCallback) {
        return c(epicenterCallback);
    }

    public TransitionSet c(u_2.b epicenterCallback) {
        return (TransitionSet) super.a(epicenterCallback);
    }

    @Override
    public u_2 b(u_2.b epicenterCallback) {
        return d(epicenterCallback);
    }

    public TransitionSet d(u_2.b epicenterCallback) {
        return (TransitionSet) super.b(epicenterCallback);
    }

    /**
     * Needs a fresh listener for each run, and i reset to the child count so the count-down
     * matches this run. Example: with three children, i is 3 and g() fires after the third child
     * reports.
     */
    private void k() {
        TransitionSet.a childListener = new TransitionSet.a(this);
        for (u_2 childTransition : g) {
            childTransition.a(childListener);
        }
        i = g.size();
    }

    @Override
    @RestrictTo
    protected void a(ViewGroup sceneRoot, ab startValues, ab endValues,
                          ArrayList<aa> startValuesList,
                          ArrayList<aa> endValuesList) {
        long startDelay = c();
        int numTransitions = g.size();
        for (int i = 0; i < numTransitions; ++i) {
            u_2 transition = g.get(i);
            // In parallel mode the set's c() is added to every child's own c(); in sequential mode
            // it is added only to the first child, because the later children start after earlier
            // ones report. Example: a set value of 100 and a child value of 50 give 150; a child
            // at 0 gets 100.
            if (startDelay > 0 && (h || i == 0)) {
                long childStartDelay = transition.c();
                if (childStartDelay > 0) {
                    transition.b(childStartDelay + startDelay);
                } else {
                    transition.b(startDelay);
                }
            }
            transition.a(sceneRoot, startValues, endValues, startValuesList, endValuesList);
        }
    }

    @Override
    @RestrictTo
    protected void e() {
        // With no children, f() and g() run back to back, so listeners still receive both calls.
        if (g.isEmpty()) {
            f();
            g();
            return;
        }
        k();
        if (!h) {
            // Chains each child to the next one: when child i-1 calls back through a, child i gets
            // e(), and the one-use listener then passes itself to b on the child that reported.
            for (int i = 1; i < g.size(); ++i) {
                final u_2 previousTransition = g.get(i - 1);
                final u_2 nextTransition = g.get(i);
                previousTransition.a(new v() {
                    @Override
                    public void a(u_2 transition) {
                        nextTransition.e();
                        transition.b(this);
                    }
                });
            }
            u_2 first = g.get(0);
            if (first != null) {
                first.e();
            }
        } else {
            for (u_2 childTransition : g) {
                childTransition.e();
            }
        }
    }

    @Override
    public void a(aa transitionValues) {
        // Values are gathered only when the set's a(View) accepts the view, and then only by
        // children whose own a(View) accepts it; each such child is recorded in the values' c
        // list.
        if (a(transitionValues.b)) {
            for (u_2 child : g) {
                if (child.a(transitionValues.b)) {
                    child.a(transitionValues);
                    transitionValues.c.add(child);
                }
            }
        }
    }

    @Override
    public void b(aa transitionValues) {
        if (a(transitionValues.b)) {
            for (u_2 child : g) {
                if (child.a(transitionValues.b)) {
                    child.b(transitionValues);
                    transitionValues.c.add(child);
                }
            }
        }
    }

    @Override
    void c(aa transitionValues) {
        super.c(transitionValues);
        int numTransitions = g.size();
        for (int i = 0; i < numTransitions; ++i) {
            g.get(i).c(transitionValues);
        }
    }

    @Override
    @RestrictTo
    public void b(View sceneRoot) {
        super.b(sceneRoot);
        int numTransitions = g.size();
        for (int i = 0; i < numTransitions; ++i) {
            g.get(i).b(sceneRoot);
        }
    }

    @Override
    @RestrictTo
    public void c(View sceneRoot) {
        super.c(sceneRoot);
        int numTransitions = g.size();
        for (int i = 0; i < numTransitions; ++i) {
            g.get(i).c(sceneRoot);
        }
    }

    @Override
    String a(String indent) {
        String result = super.a(indent);
        for (int i = 0; i < g.size(); ++i) {
            result += "\n" + g.get(i).a(indent + "  ");
        }
        return result;
    }

    @Override
    public u_2 i() {
        // Gives the clone a new g before re-adding children, so adding to the clone does not touch
        // this set's list; each child is copied with i() and attached through b(u_2), which sets
        // its d to the clone.
        TransitionSet clone = (TransitionSet) super.i();
        clone.g = new ArrayList<u_2>();
        int numTransitions = g.size();
        for (int i = 0; i < numTransitions; ++i) {
            clone.b(g.get(i).i());
        }
        return clone;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to i(), so both paths copy the children the same way.
        return i();
    }

    /**
     * One instance is shared by all children of a set for a single run, and it tracks progress
     * through that set's i and j.
     */
    static class a extends v {
        TransitionSet a;

        a(TransitionSet transitionSet) {
            this.a = transitionSet;
        }

        @Override
        public void d(u_2 transition) {
            if (!a.j) {
                a.f();
                a.j = true;
            }
        }

        @Override
        public void a(u_2 transition) {
            // Each report lowers i; the report that brings it to zero clears j and calls g() on
            // the set. The listener then passes itself to b on that child.
            --a.i;
            if (a.i == 0) {
                a.j = false;
                a.g();
            }
            transition.b(this);
        }

    }
}
