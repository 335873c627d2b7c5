/*
 * Keeps a process-wide list of handler methods taken from classes marked with CompatSubscribe, and
 * calls them by method name. tryRegisterClass scans a class's declared methods, builds at most one
 * shared instance for its non-static methods, turns each method into a MethodHandle and appends a
 * Sub to the shared list. fireNamed walks that list in registration order and keeps a Sub only if
 * CodeLoader.shouldRun allows it, the name is equal and match accepts the arguments; it then
 * invokes the handle, putting the instance first for instance methods. Nothing is ever removed or
 * de-duplicated, so registering a class twice adds its methods and a new instance a second time.
 */
package net.zenvolin.compatapi.autoevent;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.zenvolin.compatapi.api.CodeLoader;
import net.zenvolin.compatapi.api.CompatLog;

/**
 * Forge-like @Mod.EventBusSubscriber, but at runtime:
 * classes annotated with @CompatSubscribe get all their declared methods registered
 * and are called by method name from fireNamed.
 *
 * - static methods are invoked with the event arguments only
 * - instance methods are invoked on one instance made by the no-arg constructor
 * - private/protected methods are made accessible first
 *
 * Performance: MethodHandle invoke.
 */
public final class CompatAutoEventBus {
    private CompatAutoEventBus() {}

    /**
     * fireNamed iterates a snapshot of this list, so a class registered while a fire is running is
     * seen only by later fires.
     */
    private static final List<Sub> SUBS = new CopyOnWriteArrayList<>();
    /**
     * Read once when the class loads from the system property compatapi.debugFire, so setting it
     * later has no effect.
     */
    private static final boolean DEBUG_FIRE = Boolean.getBoolean("compatapi.debugFire");

    /**
     * owner is kept with each Sub and passed, together with the class name, to
     * CodeLoader.shouldRun on every fire; a null or unmarked class is ignored silently.
     */
    public static void tryRegisterClass(String owner, Class<?> cls) {
        if (cls == null) return;
        if (!cls.isAnnotationPresent(CompatSubscribe.class)) return;

        Method[] methods;
        try {
            // If reflection fails here, for example because a parameter type cannot be loaded, the
            // whole class is skipped.
            methods = cls.getDeclaredMethods();
        } catch (Throwable t) {
            return;
        }

        // Created only when the first non-static method appears, so a class with only static
        // methods is never constructed.
        Object instance = null;
        for (Method m : methods) {
            // Compiler-generated bridge and synthetic methods are skipped so they are not
            // registered under their generated names.
            if (m.isSynthetic() || m.isBridge()) continue;
            if (m.getDeclaringClass() == Object.class) continue;

            boolean isStatic = Modifier.isStatic(m.getModifiers());

            if (!isStatic) {
                if (instance == null) instance = tryCreateInstance(cls);
                // When no instance can be made, each instance method is dropped, but static
                // methods are still registered; construction is tried again for every later
                // instance method because instance stays null.
                if (instance == null) continue;
            }

            try {
                // A failure to open access is swallowed; unreflect below then fails and the method
                // is skipped.
                if (!m.canAccess(isStatic ? null : instance)) {
                    m.setAccessible(true);
                }
            } catch (Throwable ignored) {
                // no-op
            }
            final MethodHandle mh;
            try {
                // For an instance method the handle takes the receiver as its first parameter,
                // which is why fireNamed puts the instance first.
                mh = MethodHandles.lookup().unreflect(m);
            } catch (Throwable t) {
                continue;
            }

            // Static methods store a null instance; fireNamed uses that null to choose the call
            // path.
            SUBS.add(new Sub(owner, cls.getName(), isStatic ? null : instance, m, mh));
        }
    }

    public static void fireNamed(String methodName, Object... args) {
        // With varargs, a call such as fireNamed("x", (Object[]) null) becomes zero arguments and
        // so reaches only methods without parameters.
        Object[] safeArgs = (args == null) ? new Object[0] : args;

        if (DEBUG_FIRE) {
            CompatLog.info("fireNamed: " + methodName + " " + safeArgs.length);
        }

        for (Sub s : SUBS) {
            try {
                if (!CodeLoader.shouldRun(s.owner, s.fqcn)) continue;
                if (!s.methodName.equals(methodName)) continue;
                // Because arity and types are checked, overloads with the same name each receive
                // only the fires that suit them, and every matching overload is called.
                if (!match(s.paramTypes, safeArgs)) continue;

                if (s.instance == null) {
                    // invokeWithArguments unboxes as needed, so a Boolean argument can reach a
                    // boolean parameter.
                    if (s.paramTypes.length == 0) s.handle.invokeWithArguments();
                    else s.handle.invokeWithArguments(safeArgs);
                } else {
                    if (s.paramTypes.length == 0) s.handle.bindTo(s.instance).invokeWithArguments();
                    else {
                        // For arguments (server, world) the call array becomes [instance, server,
                        // world].
                        Object[] full = new Object[safeArgs.length + 1];
                        full[0] = s.instance;
                        System.arraycopy(safeArgs, 0, full, 1, safeArgs.length);
                        s.handle.invokeWithArguments(full);
                    }
                }
            } catch (Throwable t) {
                // Catching here means that an exception thrown by one handler is logged and the
                // loop goes on to the next subscriber.
                CompatLog.error("[compatapi] autoevent fail " + s.fqcn + "#" + s.methodName, t);
            }
        }
    }

    /**
     * A null argument matches any reference parameter but never a primitive one.
     * A primitive parameter matches its boxed argument (the bridges pass a boolean boxed).
     */
    private static boolean match(Class<?>[] params, Object[] args) {
        // There is no widening: an Integer argument matches an int or Integer parameter, because
        // wrap turns int into Integer, but it does not match a long parameter, because
        // Long.isInstance(Integer) is false.
        if (params.length != args.length) return false;
        for (int i = 0; i < params.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                if (params[i].isPrimitive()) return false;
            } else if (!MethodType.methodType(params[i]).wrap().returnType().isInstance(arg)) return false;
        }
        return true;
    }

    /**
     * Any failure, such as a missing no-arg constructor or an exception thrown in the constructor,
     * yields null instead of an error.
     */
    private static Object tryCreateInstance(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            if (!Modifier.isPublic(c.getModifiers()) || !c.canAccess(null)) {
                c.setAccessible(true);
            }
            return c.newInstance();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * The name and parameter types are captured at registration, so fireNamed needs no reflection
     * per call.
     */
    private static final class Sub {
        final String owner;
        final String fqcn;
        final Object instance;
        final MethodHandle handle;
        final Class<?>[] paramTypes;
        final String methodName;

        Sub(String owner, String fqcn, Object instance, Method method, MethodHandle handle) {
            this.owner = owner;
            this.fqcn = fqcn;
            this.instance = instance;
            this.handle = handle;
            this.paramTypes = method.getParameterTypes();
            this.methodName = method.getName();
        }

        @Override
        public String toString() {
            return "Sub{" + owner + ":" + fqcn + "#" + methodName + " " + Arrays.toString(paramTypes) + "}";
        }
    }
}
