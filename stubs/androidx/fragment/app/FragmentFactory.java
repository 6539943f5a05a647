// Stand-in for androidx.fragment's FragmentFactory: builds a fragment from its class name.
package androidx.fragment.app;

public class FragmentFactory {
    public Fragment instantiate(ClassLoader classLoader, String className) {
        try {
            return (Fragment) Class.forName(className, false, classLoader).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // androidx throws Fragment.InstantiationException here.
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }
}
