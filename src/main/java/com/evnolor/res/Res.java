/*
 * Empty final class with no members.
 */
package com.evnolor.res;

public final class Res {}
