/*
 * JUnit interceptor that skips the normal call of each test method and instead runs the method on
 * a new instance of the class, loaded by name through a new loader from Launcher.newLoader(). The
 * thread's context loader points at that loader only for the call and is restored afterwards.
 */
package net.zenvolin.compatapi.testkit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;
import standin.host.Launcher;

/** Runs each test method of the class again inside a fresh game class loader (mixins applied, fresh statics). No-arg methods only. */
public class InGame implements InvocationInterceptor {
    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> call, ExtensionContext ext) throws Throwable {
        invocation.skip();
        ClassLoader loader = Launcher.newLoader(), old = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class<?> c = Class.forName(call.getTargetClass().getName(), true, loader);
            var k = c.getDeclaredConstructor();
            k.setAccessible(true);
            // Looked up with no parameter types, so a test method that takes arguments is not
            // found.
            Method m = c.getDeclaredMethod(call.getExecutable().getName());
            m.setAccessible(true);
            m.invoke(k.newInstance());
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so a failed assertion reaches JUnit as the test's own
            // failure.
            throw e.getCause();
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }
}
