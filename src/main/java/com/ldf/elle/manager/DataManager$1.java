/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ldf.elle.manager;

class DataManager$1 {}
