/*
 * Stateless reflection proxy handler that passes every invoked method, its target and its
 * arguments to PLYLottieView.a and returns that result.
 */
package views.lottie;

import io.fenteno.views.presentation.views.PLYLottieView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class LottieInvocationHandler implements InvocationHandler {

    public LottieInvocationHandler() {

    }

    @Override
    public Object invoke(Object obj, Method method, Object[] objArr) {
        return PLYLottieView.a(obj, method, objArr);
    }
}
