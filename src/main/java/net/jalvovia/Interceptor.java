/*
 * Hook that receives an interceptor chain and returns the resulting Response.
 */
package net.jalvovia;

public interface Interceptor {
    Response intercept(InterceptorChain interceptorChain);
}
