/*
 * Starts a u_2 on a ViewGroup and keeps, per thread, a map from each ViewGroup to the u_2 objects
 * currently listed for it. a(ViewGroup, u_2) copies the given u_2 or the default, handles whatever
 * was on the root before, and registers a listener of class a. That listener's onPreDraw adds the
 * copy to the root's list, calls c(root) on the earlier entries, and then calls a(root) on the
 * copy. The list c holds each root from the request until the next pre-draw or detach, so a second
 * request for the same root during that window is ignored.
 */
package android.support.transition;

import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class w {
    /**
     * 默认的转换动画
     */
    private static u_2 a = new e();
    /**
     * 各ViewGroup上正在执行的动画集合
     */
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<u_2>>>> b = new ThreadLocal<>();
    /**
     * 等待执行转化的ViewGroup
     */
    private static ArrayList<ViewGroup> c = new ArrayList<ViewGroup>();

    /**
     * The map is held through a WeakReference inside a ThreadLocal, so the garbage collector can
     * drop it; when it is gone, a new empty map is created and stored for this thread.
     */
    static ArrayMap<ViewGroup, ArrayList<u_2>> a() {
        WeakReference<ArrayMap<ViewGroup, ArrayList<u_2>>> runningTransitions = b.get();
        if (runningTransitions == null || runningTransitions.get() == null) {
            ArrayMap<ViewGroup, ArrayList<u_2>> transitions = new ArrayMap<ViewGroup, ArrayList<u_2>>();
            runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<u_2>>>(transitions);
            b.set(runningTransitions);
        }
        return runningTransitions.get();
    }

    /**
     * 开始转换动画
     */
    public static void a(ViewGroup sceneRoot, u_2 transition) {
        // A request is dropped when the root is already waiting in c or has not been laid out yet.
        if (!c.contains(sceneRoot)
                && ViewCompat.isLaidOut(sceneRoot)) {
            c.add(sceneRoot);
            if (transition == null) {
                transition = a;
            }
            // The u_2 passed in, or the default in a, is never run itself; only the value returned
            // by i() goes on, so the same instance can be passed again in later calls.
            u_2 transitionClone = transition.i();
            c(sceneRoot, transitionClone);
            t.a(sceneRoot, null);
            b(sceneRoot, transitionClone);
        }
    }

    /**
     * 处理sceneRoot上原有的动画和场景
     */
    private static void c(ViewGroup sceneRoot, u_2 transition) {
        // Every u_2 still listed for this root gets b(sceneRoot) before the new one is set up.
        ArrayList<u_2> previousTransitions = a().get(sceneRoot);
        if (previousTransitions != null && previousTransitions.size() > 0) {
            for (u_2 pendingTransition : previousTransitions) {
                pendingTransition.b(sceneRoot);
            }
        }
        if (transition != null) {
            transition.a(sceneRoot, true);
        }
        t previousScene = t.a(sceneRoot);
        if (previousScene != null) {
            previousScene.a();
        }
    }

    /**
     * 在sceneRoot上注册转换任务的监听
     */
    private static void b(ViewGroup sceneRoot, u_2 transition) {
        if (transition != null && sceneRoot != null) {
            // One object serves as both listeners, so whichever fires first can remove both of
            // them through a().
            a starter = new a(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(starter);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(starter);
        }
    }

    /**
     * 转换任务
     */
    private static class a implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

        ViewGroup b;
        u_2 a;

        a(u_2 transition, ViewGroup sceneRoot) {
            this.a = transition;
            this.b = sceneRoot;
        }

        /**
         * Removes both listeners so each starter acts at most once.
         */
        private void a() {
            b.getViewTreeObserver().removeOnPreDrawListener(this);
            b.removeOnAttachStateChangeListener(this);
        }

        /**
         * sceneRoot从窗口移除时，移除监听并结束当前动画
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            a();
            w.c.remove(b);
            ArrayList<u_2> previousTransitions = w.a().get(b);
            if (previousTransitions != null && previousTransitions.size() > 0) {
                for (u_2 pendingTransition : previousTransitions) {
                    pendingTransition.c(b);
                }
            }
            a.a(true);
        }

        /**
         * 将transition加入正在执行的集合，处理原先的动画后执行当前动画
         */
        @Override
        public boolean onPreDraw() {
            a();
            // remove returns false when the root has already left c, for example through a detach,
            // and then nothing runs.
            if (!w.c.remove(b)) {
                return true;
            }
            final ArrayMap<ViewGroup, ArrayList<u_2>> runningTransitions = w.a();
            ArrayList<u_2> currentTransitions = runningTransitions.get(b);
            ArrayList<u_2> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<u_2>();
                runningTransitions.put(b, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // Copies the list before the new entry is added, so the loop below reaches only
                // the older entries.
                previousRunningTransitions = new ArrayList<u_2>(currentTransitions);
            }
            currentTransitions.add(a);
            // Removes the u_2 from the root's list once it calls back through a, so the map keeps
            // only what is still listed as running.
            a.a(new v() {
                @Override
                public void a(u_2 transition) {
                    ArrayList<u_2> currentTransitions = runningTransitions.get(a.this.b);
                    currentTransitions.remove(transition);
                }
            });
            a.a(b, false);
            if (previousRunningTransitions != null) {
                for (u_2 runningTransition : previousRunningTransitions) {
                    runningTransition.c(b);
                }
            }
            a.a(b);
            return true;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }
    }
}
