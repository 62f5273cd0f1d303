/*
 * A JUnit runner built on Robolectric's. Before each test, it tells the sandbox's test environment
 * to install the manifest's content providers, runs Robolectric's own setup, then connects the
 * host network. The provider flag must be set before super.beforeTest, which sets up the
 * application, and the network is connected after it.
 */
package com.ldf.elle.view.host;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with the host's part a device does at process start: the content providers the
 * manifest declares are created before Application.onCreate (Robolectric leaves them out unless
 * asked), and the host network is connected (HostNetwork). Use it as @RunWith(HostRunner.class).
 */
public class HostRunner extends RobolectricTestRunner {
  public HostRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
    Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
    // The environment is reached as a plain Object through the sandbox, so its setter is called
    // reflectively.
    environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
    super.beforeTest(sandbox, method, bootstrappedMethod);
    // Inside the sandbox: the class as the test's Android classes see it.
    sandbox.getRobolectricClassLoader().loadClass(HostNetwork.class.getName()).getMethod("connect").invoke(null);
  }
}
