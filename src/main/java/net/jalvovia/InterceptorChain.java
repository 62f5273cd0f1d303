/*
 * Empty interface passed to Interceptor.intercept; it declares no methods.
 */
package net.jalvovia;

public interface InterceptorChain {
}
