// Stand-in for androidx.fragment's FragmentTransaction: the adds are carried out on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Object[]> adds = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        adds.add(new Object[] {containerViewId, fragment, tag});
        return this;
    }

    /** Adds the fragments at once; returns -1, as no back stack entry is made. */
    public int commit() {
        // androidx's commit only schedules this work on the main thread.
        for (Object[] add : adds) {
            manager.addFragment((Integer) add[0], (Fragment) add[1], (String) add[2]);
        }
        adds.clear();
        return -1;
    }
}
